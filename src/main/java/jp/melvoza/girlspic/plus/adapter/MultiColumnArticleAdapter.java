/*
 * Builds article rows whose design depends on the column count fixed at construction, and leaves
 * every other view type to ArticleAdapter.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import jp.melvoza.girlspic.plus.adapter.holder.MultiColumnArticleViewHolder;

/**
 * 複数カラムの記事一覧アダプタ。カラム数によって行の見た目を変える。
 */
public class MultiColumnArticleAdapter extends ArticleAdapter {

    private final int mColumnSize;

    public MultiColumnArticleAdapter(int columnSize) {
        mColumnSize = columnSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // フッター以外(-1)は記事の行
        if (viewType == -1) {
            MultiColumnArticleViewHolder holder = new MultiColumnArticleViewHolder(parent);
            // The design is set once when the holder is created, since the column count never
            // changes for this adapter.
            holder.initDesignByColumnSize(mColumnSize);
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
