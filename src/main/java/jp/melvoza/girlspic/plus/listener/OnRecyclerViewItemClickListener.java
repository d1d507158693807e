package jp.melvoza.girlspic.plus.listener;

import android.view.View;

/**
 * Generic item tap callback for list adapters, passing the view, the item and its adapter
 * position.
 */
public interface OnRecyclerViewItemClickListener<T> {

    /**
     * アイテムのクリックイベントリスナ
     *
     * @param view     クリックされたView
     * @param item     アイテム
     * @param position アイテムの位置
     */
    void onItemClick(View view, T item, int position);
}
