/*
 * Callbacks for a movie article screen: a stream URL, a detail header, a movie list, toggle
 * updates by position and the same comment-list operations as CommentView, plus the inherited
 * unauthorized notice.
 */
package jp.melvoza.girlspic.plus.view;

import android.support.annotation.NonNull;

import java.util.List;

import jp.melvoza.girlspic.plus.model.Comment;
import jp.melvoza.girlspic.plus.model.MovieArticle;

public interface MovieArticleView extends NeedAuthorizeView {
    void onLoadHlsUrl(@NonNull String hlsUrl);

    void renderDetailHeader(MovieArticle movieArticle);

    void renderMovieList(@NonNull List<MovieArticle> data);

    void updatePlus(int position, boolean isPlus);

    void updateLike(int position, boolean isLike);

    void renderCommentList(int totalSize, @NonNull List<Comment> data);

    void renderReadMoreCommentList(int totalSize, @NonNull List<Comment> data);

    void deleteComment(final String commentIndex);

    void clearInputComment();

    void moveToLatestComment();
}
