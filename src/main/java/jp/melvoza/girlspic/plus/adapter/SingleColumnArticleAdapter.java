/*
 * Creates a plain single-column article holder for view type -1 and passes all other types to
 * ArticleAdapter; it keeps no state of its own.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import jp.melvoza.girlspic.plus.adapter.holder.SingleColumnArticleViewHolder;

/**
 * 1カラムの記事一覧アダプタ。
 */
public class SingleColumnArticleAdapter extends ArticleAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // フッター以外(-1)は記事の行
        if (viewType == -1) {
            return new SingleColumnArticleViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
