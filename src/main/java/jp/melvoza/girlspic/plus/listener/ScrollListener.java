/*
 * Reports changes in scroll state as one of two values, IDLE or DRAGGING.
 */
package jp.melvoza.girlspic.plus.listener;

import android.support.annotation.NonNull;

public interface ScrollListener {

    /** スクロールステート */
    enum State {
        IDLE,
        DRAGGING
    }
    void onScrollState(@NonNull State state);
}
