/*
 * Gson-mapped envelope whose data field holds a list of Article.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import java.util.List;

import jp.melvoza.girlspic.plus.model.Article;

public class ArticleList extends ResponseStatus {
    public List<Article> data;
}
