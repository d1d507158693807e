/*
 * Envelope whose data holds a comment list with a commentCnt and a separate totalCommentCnt.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import java.util.List;

import jp.melvoza.girlspic.plus.model.Comment;

public class CommentList extends ResponseStatus {
    public Data data;

    public static class Data {
        public int commentCnt;
        public int totalCommentCnt;
        public List<Comment> comments;
    }
}
