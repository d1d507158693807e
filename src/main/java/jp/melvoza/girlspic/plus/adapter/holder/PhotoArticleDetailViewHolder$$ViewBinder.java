/*
 * Binds PhotoArticleDetailViewHolder by letting the parent binder fill the article detail views,
 * then storing the view-count text view in its field. unbind clears the parent's fields and then
 * that one.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;

public class PhotoArticleDetailViewHolder$$ViewBinder<T extends PhotoArticleDetailViewHolder> extends ArticleDetailViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.detail_view_count, "field 'mViewCountTextView'");
    target.mViewCountTextView = finder.castView(view, R.id.detail_view_count, "field 'mViewCountTextView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mViewCountTextView = null;
  }
}
