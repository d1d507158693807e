/*
 * Article detail adapter for movie articles: the parent ArticleDetailAdapter drives the rows and
 * binding, and this class only answers its three factory methods, returning a
 * MovieArticleDetailViewHolder, a MovieModuleViewHolder and a MovieArticleContentViewHolder, each
 * built fresh on the given parent.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import jp.melvoza.girlspic.plus.adapter.holder.ArticleDetailViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.ArticleModuleViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.MovieArticleContentViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.MovieArticleDetailViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.MovieModuleViewHolder;
import jp.melvoza.girlspic.plus.model.MovieArticle;

public class MovieArticleDetailAdapter extends ArticleDetailAdapter<MovieArticle> {

    @NonNull
    @Override
    public ArticleDetailViewHolder getArticleDetailViewHolder(@NonNull final ViewGroup parent) {
        return new MovieArticleDetailViewHolder(parent);
    }

    @NonNull
    @Override
    protected ArticleModuleViewHolder getArticleModuleViewHolder(@NonNull final ViewGroup parent) {
        return new MovieModuleViewHolder(parent);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder getContentViewHolder(@NonNull final ViewGroup parent) {
        return new MovieArticleContentViewHolder(parent);
    }
}
