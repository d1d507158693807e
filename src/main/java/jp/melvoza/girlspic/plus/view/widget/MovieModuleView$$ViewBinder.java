/*
 * Adds the view-count text to the ArticleModuleView binding. The parent binder runs first, then
 * movie_module_view_count_text is looked up and stored. unbind clears it after the parent's
 * fields.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;

public class MovieModuleView$$ViewBinder<T extends MovieModuleView> extends ArticleModuleView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.movie_module_view_count_text, "field 'mMovieViewCountTextView'");
    target.mMovieViewCountTextView = finder.castView(view, R.id.movie_module_view_count_text, "field 'mMovieViewCountTextView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mMovieViewCountTextView = null;
  }
}
