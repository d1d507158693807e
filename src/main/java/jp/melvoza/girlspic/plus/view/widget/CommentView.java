/*
 * Shows one comment by inflating component_comment into this frame, binding its child views and
 * filling them from the Comment given to setComment. The viewer's own user id is read from the
 * cookie once, at construction, and compared with the comment author's id. That comparison decides
 * which action is offered: delete on the viewer's own comments, reply on everyone else's. Taps are
 * forwarded to optional listeners, and the click handlers read mComment, so setComment must be
 * called before the views can be tapped.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Comment;
import jp.melvoza.girlspic.plus.util.WebCookieUtil;

public class CommentView extends FrameLayout {

    /**
     * Receives the comment id and the author name as currently displayed, so a reply can be
     * started.
     */
    public interface CommentReplyListener {
        public void onCommentReplyClick(String commentId, String userName);
    }

    /**
     * Receives the id of the comment whose delete button was tapped.
     */
    public interface CommentDeleteListener {
        public void CommentDeleteClickListener(String commentId);
    }

    private Comment mComment;

    /**
     * Viewer's user id parsed from the cookie, or -1 when the cookie holds no id.
     */
    private int mOwnUserId;

    @Nullable
    CommentReplyListener mCommentReplyListener;

    @Nullable
    CommentDeleteListener mCommentDeleteListener;

    @Nullable
    UserClickListener mUserClickListener;

    @Bind(R.id.comment_user_image)
    ImageView mUserIconImageView;

    @Bind(R.id.comment_post_time_text)
    TextView mPostTimeTextView;

    @Bind(R.id.comment_user_name_text)
    TextView mUserNameTextView;

    @Bind(R.id.comment_text)
    TextView mCommentTextView;

    @Bind(R.id.comment_reply_text)
    TextView mReplyTextView;

    @Bind(R.id.comment_delete_button)
    ImageView mDeleteImageView;

    public CommentView(Context context) {
        super(context);

        // The layout is inflated without a parent and then added as this frame's child;
        // ButterKnife.bind finds the ids inside it, so the bind call must come after addView.
        View view = LayoutInflater.from(context).inflate(R.layout.component_comment, null, false);
        addView(view);
        ButterKnife.bind(this);

        // The own id is ready before any setComment call, so both visibility checks compare
        // against it.
        setOwnUserId();
        setUnderlineReplyTextView();
    }

    private void setDeleteButtonVisibility() {

        // Example: with cookie id 42, an author id of 42 shows the button and any other author id
        // hides it; with no cookie the id is -1.
        mDeleteImageView.setVisibility(mOwnUserId == mComment.user.id ? VISIBLE : GONE);

    }

    private void setOwnUserId() {

        String userId = WebCookieUtil.getUserIdFromCookie();

        // A null or empty cookie value becomes -1; Integer.valueOf throws NumberFormatException if
        // the cookie holds non-digits.
        userId = !TextUtils.isEmpty(userId) ? userId : "-1";

        mOwnUserId = Integer.valueOf(userId);

    }

    /**
     * comment.user must be non-null, because the field setters and both visibility checks read
     * from it.
     */
    public void setComment(@NonNull Comment comment) {

        mComment = comment;
        setUserName(comment.user.name);
        setUserIcon(comment.user.profileImageUrl);
        setCommentText(comment.message);
        setPostTime(comment.formatTime);

        setDeleteButtonVisibility();
        setReplyTextVisibility();

    }

    private void setUserIcon(@NonNull String imageUrl) {
        // Glide loads the image asynchronously, so the icon can appear after setComment has
        // returned.
        Glide.with(getContext()).load(imageUrl).into(mUserIconImageView);
    }

    private void setPostTime(@NonNull String postTime) {
        mPostTimeTextView.setText(postTime);
    }

    private void setUserName(@NonNull String userName) {
        mUserNameTextView.setText(userName);
    }

    private void setCommentText(@NonNull String commentText) {
        mCommentTextView.setText(commentText);
    }

    private void setUnderlineReplyTextView() {
        String str = mReplyTextView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // The span covers the whole current text from 0 to its length, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end from being underlined.
        builder.setSpan(new UnderlineSpan(), 0, str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mReplyTextView.setText(builder);
    }

    private void setReplyTextVisibility() {
        // This is the reverse of setDeleteButtonVisibility: the reply link is hidden on the
        // viewer's own comments and shown on all others.
        mReplyTextView.setVisibility(mOwnUserId == mComment.user.id ? GONE : VISIBLE);
    }

    public void setOnCommentReplyListener(@Nullable CommentReplyListener listener) {
        mCommentReplyListener = listener;
    }

    public void setOnCommentDeleteListener(@Nullable CommentDeleteListener listener) {
        mCommentDeleteListener = listener;
    }

    public void setOnUserClickListener(@Nullable UserClickListener listener) {
        mUserClickListener = listener;
    }

    @OnClick(R.id.comment_reply_text)
    void onCommentReplyClick() {
        // Nothing happens without a listener or when the comment id is empty; the name passed on
        // is read back from the TextView that setComment filled.
        if (mCommentReplyListener != null && !TextUtils.isEmpty(mComment.commentId)) {
            mCommentReplyListener.onCommentReplyClick(mComment.commentId, mUserNameTextView.getText().toString());
        }
    }

    @OnClick(R.id.comment_delete_button)
    void onCommentDeleteClick() {
        if (mCommentDeleteListener != null && !TextUtils.isEmpty(mComment.commentId)) {
            mCommentDeleteListener.CommentDeleteClickListener(mComment.commentId);
        }
    }

    @OnClick({R.id.comment_user_image,R.id.comment_user_name_text})
    void  onUserClick() {
        // Shared by the icon and the name; nothing happens if no listener is set or the comment
        // has no user.
        if (mUserClickListener != null && mComment.user != null) {
           mUserClickListener.onUserClick(mComment.user);
        }
    }
}
