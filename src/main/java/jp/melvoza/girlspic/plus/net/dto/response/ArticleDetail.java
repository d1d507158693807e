/*
 * Gson-mapped envelope whose data field holds a single Article.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import jp.melvoza.girlspic.plus.model.Article;

public class ArticleDetail extends ResponseStatus {
    public Article data;
}
