/*
 * Callback for a like click, given a global ID and the clicked View.
 */
package jp.melvoza.girlspic.plus.listener;

import android.view.View;

public interface LikeClickListener {

    void onLikeClick(long globalId, View v);
}
