/*
 * Callbacks that drive a comment list: the first page and later pages each arrive with a total
 * count, and single deletions, input clearing and scrolling to the newest entry follow user
 * actions.
 */
package jp.melvoza.girlspic.plus.view;

import android.support.annotation.NonNull;

import java.util.List;

import jp.melvoza.girlspic.plus.model.Comment;

public interface CommentView {
    void renderCommentList(int totalSize, @NonNull List<Comment> data);

    void renderReadMoreCommentList(int totalSize, @NonNull List<Comment> data);

    void deleteComment(final String commentIndex);

    void clearInputComment();

    void moveToLatestComment();
}
