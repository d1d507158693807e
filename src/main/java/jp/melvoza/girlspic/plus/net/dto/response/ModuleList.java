/*
 * Envelope whose data holds two lists: a categoryHotModule list of Article and a newOneMinMovies
 * list of MovieArticle.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import java.util.List;

import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.MovieArticle;

public class ModuleList extends ResponseStatus {
    public Data data;

    public static class Data {
        public List<Article> categoryHotModule;
        public List<MovieArticle> newOneMinMovies;
    }
}
