/*
 * Extends the article-detail binder by also storing the view count text view in
 * MovieArticleDetailViewHolder. unbind clears that field after the parent's fields.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import jp.melvoza.girlspic.plus.R;

public class MovieArticleDetailViewHolder$$ViewBinder<T extends MovieArticleDetailViewHolder> extends ArticleDetailViewHolder$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails and reports the description string if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.detail_view_count, "field 'mViewCountTextView'");
    target.mViewCountTextView = finder.castView(view, R.id.detail_view_count, "field 'mViewCountTextView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mViewCountTextView = null;
  }
}
