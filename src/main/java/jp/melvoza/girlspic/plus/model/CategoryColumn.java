/*
 * Plain field holder with no logic; the two column counts apply separately to the HOT and NEW
 * lists.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * カテゴリ一覧の1件。HOT と NEW の一覧を何列で出すかと、表示するかどうかを持つ。
 */
public class CategoryColumn {
    public int categoryId;
    public String name;
    public boolean isShow;
    public int hotColumnCount;
    public int newColumnCount;
}
