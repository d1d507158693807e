/*
 * Adds the movie icon to the ArticleModuleView binding. bind lets the parent binder fill its
 * fields first and then looks up article_module_movie_icon. unbind clears the parent's fields
 * before clearing this one.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;

public class MixedModuleView$$ViewBinder<T extends MixedModuleView> extends ArticleModuleView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.article_module_movie_icon, "field 'mMovieIconImageView'");
    target.mMovieIconImageView = finder.castView(view, R.id.article_module_movie_icon, "field 'mMovieIconImageView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mMovieIconImageView = null;
  }
}
