/*
 * Callback for a plus click, given a global ID and the clicked View.
 */
package jp.melvoza.girlspic.plus.listener;

import android.view.View;

public interface PlusClickListener {

    void onPlusClick(long globalId, View v);
}
