/*
 * Extends the article binder for MultiColumnArticleViewHolder. It stores the column footer and the
 * image layout used as a tint frame, and unbind clears both after the parent's fields.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife.Finder;

import jp.melvoza.girlspic.plus.R;

public class MultiColumnArticleViewHolder$$ViewBinder<T extends MultiColumnArticleViewHolder> extends ArticleViewHolder$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.column_footer, "field 'mColumnFooter'");
    // Each castView call converts the found view to the field's type, ViewGroup here and
    // FrameLayout below.
    target.mColumnFooter = finder.castView(view, R.id.column_footer, "field 'mColumnFooter'");
    view = finder.findRequiredView(source, R.id.column_image_layout, "field 'mTintLayout'");
    target.mTintLayout = finder.castView(view, R.id.column_image_layout, "field 'mTintLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mColumnFooter = null;
    target.mTintLayout = null;
  }
}
