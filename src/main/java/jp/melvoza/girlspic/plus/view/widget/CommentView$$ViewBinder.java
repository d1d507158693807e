/*
 * Looks up each child view of a CommentView by resource id, stores it in the matching field of the
 * target, and attaches click listeners that call back into the target; unbind clears those fields
 * again. bind must run before the target reads any of these fields, which is why CommentView binds
 * in its constructor. The user image and the user name both route to onUserClick, so tapping
 * either one has the same effect.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class CommentView$$ViewBinder<T extends CommentView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method, so the error raised when the id is
    // missing from source says which binding failed.
    view = finder.findRequiredView(source, R.id.comment_user_image, "field 'mUserIconImageView' and method 'onUserClick'");
    target.mUserIconImageView = finder.castView(view, R.id.comment_user_image, "field 'mUserIconImageView'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap does not call onUserClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserClick();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_post_time_text, "field 'mPostTimeTextView'");
    target.mPostTimeTextView = finder.castView(view, R.id.comment_post_time_text, "field 'mPostTimeTextView'");
    view = finder.findRequiredView(source, R.id.comment_user_name_text, "field 'mUserNameTextView' and method 'onUserClick'");
    target.mUserNameTextView = finder.castView(view, R.id.comment_user_name_text, "field 'mUserNameTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserClick();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_text, "field 'mCommentTextView'");
    target.mCommentTextView = finder.castView(view, R.id.comment_text, "field 'mCommentTextView'");
    view = finder.findRequiredView(source, R.id.comment_reply_text, "field 'mReplyTextView' and method 'onCommentReplyClick'");
    target.mReplyTextView = finder.castView(view, R.id.comment_reply_text, "field 'mReplyTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentReplyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_delete_button, "field 'mDeleteImageView' and method 'onCommentDeleteClick'");
    target.mDeleteImageView = finder.castView(view, R.id.comment_delete_button, "field 'mDeleteImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentDeleteClick();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mUserIconImageView = null;
    target.mPostTimeTextView = null;
    target.mUserNameTextView = null;
    target.mCommentTextView = null;
    target.mReplyTextView = null;
    target.mDeleteImageView = null;
  }
}
