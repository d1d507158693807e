/*
 * Callback for a screen that renders a list of articles, and through its parent reports lost
 * connectivity.
 */
package jp.melvoza.girlspic.plus.view;

import java.util.List;

import jp.melvoza.girlspic.plus.model.Article;

public interface ArticleListView extends NetworkStateView {

    void onRenderArticle(List<Article> items);
}
