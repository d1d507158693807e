/*
 * Plain holder for one comment and the user who posted it.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * 記事へのコメント。
 */
public class Comment {
    public String commentId;
    public String message;
    public String formatTime;
    public User user;
}
