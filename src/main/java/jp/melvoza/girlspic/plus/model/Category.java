/*
 * Plain Gson holder for the category attached to an article.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * 記事のカテゴリ。
 */
public class Category {
    public int categoryId;
    public String name;
}
