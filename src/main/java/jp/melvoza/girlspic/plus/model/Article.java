/*
 * Holds one post as Gson decodes it from the API JSON, with subclasses adding fields per post
 * type. The counts and the viewer's own like, plus and ownership flags arrive under the renamed
 * keys given in the annotations.
 */
package jp.melvoza.girlspic.plus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * API からの投稿記事。postTypeId により ArticleDeserializer が {@link PhotoArticle} か
 * {@link MovieArticle} として作る。
 */
public class Article {
    public long globalId;
    /**
     * Set by ArticleDeserializer from the JSON's postTypeId, not read under its own name.
     */
    public ArticleType articleType;
    /**
     * 0 for a published article; ApiClient drops the others from the article lists.
     */
    public int status;
    public String description;
    public String imageUrl;
    public String formatTime;
    /**
     * Null when the JSON has no tags key, since Gson leaves a missing field at its default.
     */
    public List<String> tags;
    public int viewCnt;
    public User user;
    public Category category;
    /**
     * Same JSON keys as FeedRecommend: totalLike, totalPlus, like, plus and myPostImage.
     */
    @SerializedName("totalLike")
    public int likeCnt;
    @SerializedName("totalPlus")
    public int plusCnt;
    @SerializedName("like")
    public boolean isLike;
    @SerializedName("plus")
    public boolean isPlus;
    @SerializedName("myPostImage")
    public boolean isMyPost;
}
