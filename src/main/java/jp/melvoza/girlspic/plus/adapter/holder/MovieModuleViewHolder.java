/*
 * Module holder that lists articles as MovieModuleView entries inside a bound container, and each
 * addArticleModuleList call rebuilds that list from scratch.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.view.widget.MovieModuleView;

public class MovieModuleViewHolder extends ArticleModuleViewHolder {

  @Bind(R.id.movie_list_view_group) ViewGroup mMovieListViewGroup;

  public MovieModuleViewHolder(@NonNull ViewGroup viewGroup) {
    super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_movie_module, viewGroup, false), false);

    ButterKnife.bind(this, itemView);
  }

  @Override
  public void addArticleModuleList(@NonNull List<Article> articleList) {
    // Removing the old entries first makes repeated calls replace the list rather than add to it,
    // and an empty list leaves the container empty.
    mMovieListViewGroup.removeAllViews();
    for (Article article : articleList) {
      MovieModuleView movieModuleView = new MovieModuleView(itemView.getContext());
      movieModuleView.setArticle(article);
      // Each entry gets the listener current at this moment, so setting a new listener later does
      // not reach entries already built.
      movieModuleView.setOnArticleClickListener(mArticleClickListener);

      mMovieListViewGroup.addView(movieModuleView);
    }
  }
}
