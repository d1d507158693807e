/*
 * Gson deserializer that chooses the concrete Article subclass from the postTypeId field of the
 * JSON object. The id is turned into an ArticleType, and the type's id looks up the class in a
 * static table. Gson's context then deserializes the same JSON into that class, and the resolved
 * type is stored on the result.
 */
package jp.melvoza.girlspic.plus.net.mapper.deserialize;

import android.util.SparseArray;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.ArticleType;
import jp.melvoza.girlspic.plus.model.MovieArticle;
import jp.melvoza.girlspic.plus.model.PhotoArticle;

/**
 * API からの投稿記事を所定の {@link Article} のサブクラスのオブジェクトに変換する
 */
public class ArticleDeserializer implements JsonDeserializer<Article> {

    /**
     * Maps an ArticleType id to its Article subclass. The static block fills it once with the
     * image and movie types.
     */
    private static SparseArray<Class> TYPE_PAIR = new SparseArray<>();

    static {
        TYPE_PAIR.append(ArticleType.IMAGE.getType(), PhotoArticle.class);
        TYPE_PAIR.append(ArticleType.MOVIE.getType(), MovieArticle.class);
    }

    @Override
    public Article deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // getAsJsonObject throws if the element is not a JSON object, so this reads postTypeId
        // only from object payloads.
        int postTypeId = json.getAsJsonObject().get("postTypeId").getAsInt();
        ArticleType articleType = ArticleType.valueOf(postTypeId);

        Article article = context.deserialize(json, TYPE_PAIR.get(articleType.getType()));
        // Set after deserialization, so the returned article always carries the type resolved from
        // postTypeId.
        article.articleType = articleType;
        return article;
    }
}
