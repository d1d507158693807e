/*
 * Callback through which an article screen learns the new state of an item's two toggles.
 */
package jp.melvoza.girlspic.plus.view;

/**
 * 記事データ表示用 RootView インタフェース
 */
public interface ArticleView {
    void updatePlus(long deco_code, int instance_code, boolean plus_txt);

    void updateLike(long deco_code, int instance_code, boolean like_txt);
}
