/*
 * Extends the article-module binder. After the parent's views are bound, it stores the container
 * that holds the movie entries, and unbind clears it after the parent's fields.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife.Finder;

import jp.melvoza.girlspic.plus.R;

public class MovieModuleViewHolder$$ViewBinder<T extends MovieModuleViewHolder> extends ArticleModuleViewHolder$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.movie_list_view_group, "field 'mMovieListViewGroup'");
    // castView converts the found view to the field's ViewGroup type.
    target.mMovieListViewGroup = finder.castView(view, R.id.movie_list_view_group, "field 'mMovieListViewGroup'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mMovieListViewGroup = null;
  }
}
