/*
 * Extends the article-module binder for MixedModuleViewHolder. After the parent binds the shared
 * views, it stores the row container, the category name text and the show-more icon in the holder.
 * It sends taps on the show-more layout to onShowMoreClick. unbind calls the parent and then
 * clears these three fields.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class MixedModuleViewHolder$$ViewBinder<T extends MixedModuleViewHolder> extends ArticleModuleViewHolder$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.mixed_linear_layout, "field 'mHorizontalScrollView'");
    target.mHorizontalScrollView = finder.castView(view, R.id.mixed_linear_layout, "field 'mHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.module_category_name_text_view, "field 'mCategoryNameTextView'");
    target.mCategoryNameTextView = finder.castView(view, R.id.module_category_name_text_view, "field 'mCategoryNameTextView'");
    view = finder.findRequiredView(source, R.id.mixed_show_more_icon, "field 'mShowMoreView'");
    // The show-more icon is kept as a plain View, so no cast is needed.
    target.mShowMoreView = view;
    view = finder.findRequiredView(source, R.id.module_show_more_layout, "method 'onShowMoreClick'");
    // Taps are taken on the show-more layout, a separate view from the icon, and onShowMoreClick
    // decides whether they do anything.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowMoreClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mHorizontalScrollView = null;
    target.mCategoryNameTextView = null;
    target.mShowMoreView = null;
  }
}
