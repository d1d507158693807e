/*
 * Abstract base for RecyclerView rows that show a group of articles with a show-more control. It
 * holds the optional article and show-more listeners, and it forwards show-more taps when a
 * listener is set. Subclasses supply how a list of articles is added and are expected to use
 * mArticleClickListener for item taps.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.ArticleClickListener;
import jp.melvoza.girlspic.plus.listener.ShowMoreClickListener;
import jp.melvoza.girlspic.plus.model.Article;

public abstract class ArticleModuleViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    protected ArticleClickListener mArticleClickListener;
    @Nullable
    protected ShowMoreClickListener mShowMoreClickListener;

    /**
     * If binding is disabled, the show-more click handler is never attached.
     */
    public ArticleModuleViewHolder(@NonNull View convertView, final boolean isButterKnifeBindEnabled) {
        super(convertView);
        if (isButterKnifeBindEnabled) {
            ButterKnife.bind(this, itemView);
        }
    }

    @OnClick(R.id.module_show_more_layout)
    void onShowMoreClick() {
        // With no listener registered, the tap is ignored.
        if (mShowMoreClickListener != null) {
            mShowMoreClickListener.onShowMoreClickListener();
        }
    }

    public void setOnShowMoreListener(@Nullable ShowMoreClickListener listener) {
        mShowMoreClickListener = listener;
    }

    public void setOnArticleClickListener(@Nullable ArticleClickListener listener) {
        mArticleClickListener = listener;
    }

    /**
     * Subclasses receive the articles to display. The base class imposes no size or ordering rule.
     */
    public abstract void addArticleModuleList(@NonNull List<Article> articleList);
}
