/*
 * Binds a comment-section item view to CommentModuleViewHolder. It finds the header text, the
 * read-more text and the list container by id and casts each into the holder's field. Taps on the
 * read-more text call setOnCommentReadMoreClick through a debouncing listener. unbind clears the
 * three fields.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class CommentModuleViewHolder$$ViewBinder<T extends CommentModuleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_header_text, "field 'mCommentHeaderTextView'");
    target.mCommentHeaderTextView = finder.castView(view, R.id.comment_header_text, "field 'mCommentHeaderTextView'");
    // Taps on the read-more text go to setOnCommentReadMoreClick, which forwards only when a
    // read-more listener has been set.
    view = finder.findRequiredView(source, R.id.comment_read_more_text, "field 'mCommentReadMoreTextView' and method 'setOnCommentReadMoreClick'");
    target.mCommentReadMoreTextView = finder.castView(view, R.id.comment_read_more_text, "field 'mCommentReadMoreTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnCommentReadMoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_list_view_group, "field 'mCommentListViewGroup'");
    target.mCommentListViewGroup = finder.castView(view, R.id.comment_list_view_group, "field 'mCommentListViewGroup'");
  }

  @Override public void unbind(T target) {
    target.mCommentHeaderTextView = null;
    target.mCommentReadMoreTextView = null;
    target.mCommentListViewGroup = null;
  }
}
