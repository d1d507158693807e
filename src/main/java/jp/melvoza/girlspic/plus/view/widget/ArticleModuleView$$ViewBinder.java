/*
 * ButterKnife binder for ArticleModuleView. bind() looks up the thumbnail and title views by id
 * and stores them in the target's fields, then attaches a debouncing click listener to the list
 * layout that calls onArticleModuleClick(). unbind() clears the two fields but leaves the click
 * listener in place.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class ArticleModuleView$$ViewBinder<T extends ArticleModuleView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each string describes the member being bound and is used in ButterKnife's message when a
    // required view is missing.
    view = finder.findRequiredView(source, R.id.article_module_thumbnail_image, "field 'mThumbNailImageView'");
    target.mThumbNailImageView = finder.castView(view, R.id.article_module_thumbnail_image, "field 'mThumbNailImageView'");
    view = finder.findRequiredView(source, R.id.article_module_title_text, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.article_module_title_text, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.article_module_list_layout, "method 'onArticleModuleClick'");
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches
    // onArticleModuleClick() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onArticleModuleClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mThumbNailImageView = null;
    target.mTitleTextView = null;
  }
}
