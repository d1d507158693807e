/*
 * Adds movie-only fields to Article; its constructor presets articleType to MOVIE.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * 動画記事 (postTypeId 2)。一覧では imageUrl と description の代わりに thumbnailUrl と title を出す。
 */
public class MovieArticle extends Article {
    public String title;
    /**
     * The title as it stands in the article's share URL.
     */
    public String urlTitle;
    public String thumbnailUrl;
    /**
     * HLS playlist that the player loads.
     */
    public String videoHlsUrl;

    /**
     * Gson builds the movies of ModuleList through this constructor, without ArticleDeserializer.
     */
    public MovieArticle() {
        articleType = ArticleType.MOVIE;
    }
}
