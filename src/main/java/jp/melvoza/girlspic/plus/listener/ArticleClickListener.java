/*
 * Callback for a click on an article, receiving the non-null Article that was clicked.
 */
package jp.melvoza.girlspic.plus.listener;

import android.support.annotation.NonNull;

import jp.melvoza.girlspic.plus.model.Article;

public interface ArticleClickListener {
    /**
     * 記事部分のクリックイベントリスナ
     *
     * @param article 記事情報
     */
    void onArticleClick(@NonNull Article article);
}
