/*
 * Callback a presenter uses to hand a non-null list of articles to a screen that shows article
 * modules.
 */
package jp.melvoza.girlspic.plus.view;

import android.support.annotation.NonNull;

import java.util.List;

import jp.melvoza.girlspic.plus.model.Article;

public interface ArticleModuleListView {
    void renderModuleList(@NonNull List<Article> articleModuleListView);
}
