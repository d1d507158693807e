/*
 * Adds start and end notices for the pull-to-refresh animation to SwipeRefreshLayout's refresh
 * callback, so an implementer also receives onRefresh.
 */
package jp.melvoza.girlspic.plus.listener;

import android.support.v4.widget.SwipeRefreshLayout;

public interface OnRefreshAnimationListener extends SwipeRefreshLayout.OnRefreshListener {

    /**
     * 引っ張って更新アニメーションが開始されたことを通知
     */
    void onStartRefreshAnimation();

    /**
     * 引っ張って更新のアニメーションが終了したことを通知
     */
    void onEndRefreshAnimation();
}
