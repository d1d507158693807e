/*
 * Shows a post's comment section: a header with the total comment count, a container with one
 * CommentView per comment, and a read-more label. The reply, delete and user listeners are stored
 * first and handed to each CommentView when addComment builds it. They must therefore be set
 * before addComment; later changes do not reach views already built. setCommentHeader must also
 * run before addComment, because the read-more label's visibility compares the stored total with
 * the number of views shown.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Comment;
import jp.melvoza.girlspic.plus.view.widget.CommentView;

/**
 * 記事コメント一覧表示用のViewHolderクラス.
 */
public class CommentModuleViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.comment_header_text)
    TextView mCommentHeaderTextView;

    @Bind(R.id.comment_read_more_text)
    TextView mCommentReadMoreTextView;

    @Bind(R.id.comment_list_view_group)
    ViewGroup mCommentListViewGroup;

    @Nullable
    private CommentView.CommentReplyListener mCommentReplyListener;

    @Nullable
    private CommentView.CommentDeleteListener mCommentDeleteListener;

    @Nullable
    private CommentReadMoreListener mCommentReadMoreListener;

    @Nullable
    private UserClickListener mUserClickListener;

    /**
     * Total from the latest setCommentHeader call; it stays 0 until then, which keeps the
     * read-more label hidden.
     */
    private int mTotalCommentCount;

    /**
     * Inflates the comment module layout without attaching it, as RecyclerView attaches item views
     * itself, then binds the fields.
     */
    public CommentModuleViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment_module, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * 返信ボタンのリスナー
     *
     * @param listener commentReplyListener
     */
    public void setOnCommentReplyListener(@Nullable CommentView.CommentReplyListener listener) {
        mCommentReplyListener = listener;
    }

    /**
     * 削除ボタンのリスナー
     *
     * @param listener commentDeleteListener
     */
    public void setOnCommentDeleteListener(@Nullable CommentView.CommentDeleteListener listener) {
        mCommentDeleteListener = listener;
    }

    /**
     * コメントもっと見るボタンのリスナー
     *
     * @param listener commentReadMoreListener
     */
    public void setOnCommentReadMoreListener(@Nullable CommentReadMoreListener listener) {
        mCommentReadMoreListener = listener;
    }

    /**
     * ユーザークリック時のリスナー
     *
     * @param listener userClickListener
     */
    public void setOnUserClickListener(@Nullable UserClickListener listener) {
        mUserClickListener = listener;
    }

    /**
     * コメントヘッダー View
     *
     * @param totalCommentCount total comment count
     */
    public void setCommentHeader(int totalCommentCount) {
        mTotalCommentCount = totalCommentCount;
        mCommentHeaderTextView.setText(itemView.getContext().getString(
                R.string.label_comment_count, totalCommentCount));
    }

    /**
     * コメントを追加
     *
     * @param commentList コメントリスト
     */
    public void addComment(@NonNull List<Comment> commentList) {
        // Clearing first means each call replaces the shown comments rather than adding to them;
        // an empty list leaves the container empty.
        mCommentListViewGroup.removeAllViews();
        for (Comment comment : commentList) {
            CommentView commentView = new CommentView(itemView.getContext());
            commentView.setComment(comment);
            commentView.setOnCommentReplyListener(mCommentReplyListener);
            commentView.setOnCommentDeleteListener(mCommentDeleteListener);
            commentView.setOnUserClickListener(mUserClickListener);
            mCommentListViewGroup.addView(commentView);
        }
        // Example: a total of 12 with 3 comments shown makes the label visible; a total of 3 with
        // 3 shown hides it.
        mCommentReadMoreTextView.setVisibility(
                mTotalCommentCount > mCommentListViewGroup.getChildCount() ? View.VISIBLE : View.GONE);
    }

    /**
     * もっと見るボタンのクリックイベント
     */
    @OnClick(R.id.comment_read_more_text)
    void setOnCommentReadMoreClick() {
        // With no listener set, taps on read-more do nothing.
        if(mCommentReadMoreListener != null) {
            mCommentReadMoreListener.onCommentReadMoreClick();
        }
    }

    /**
     * Callback for taps on the read-more label; it carries no arguments, so the receiver has to
     * track which post this module shows.
     */
    public interface CommentReadMoreListener {
        void onCommentReadMoreClick();
    }

}
