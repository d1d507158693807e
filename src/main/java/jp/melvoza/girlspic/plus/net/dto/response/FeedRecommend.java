/*
 * One Gson-mapped feed recommendation entry. Several JSON keys are renamed on the Java side, so a
 * JSON key has to be matched against the @SerializedName values, not the field names.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import com.google.gson.annotations.SerializedName;

public class FeedRecommend {
    public int feedRecommendTypeId;
    /**
     * JSON globalId is read into articleId and postTypeId into articleTypeId.
     */
    @SerializedName("globalId")
    public long articleId;
    @SerializedName("postTypeId")
    public int articleTypeId;
    public String title;
    public String description;
    public String imageUrl;
    public String thumbnailUrl;
    public String analyticsName;
    public String bannerUrl;
    public String linkUrl;
    public String formatTime;
    public String userName;
    public String profileImageUrl;
    public int userId;
    @SerializedName("totalLike")
    public int likeCnt;
    @SerializedName("totalPlus")
    public int plusCnt;
    /**
     * The JSON booleans like, plus and myPostImage map to isLike, isPlus and isMyPost.
     */
    @SerializedName("like")
    public boolean isLike;
    @SerializedName("plus")
    public boolean isPlus;
    @SerializedName("myPostImage")
    public boolean isMyPost;
}
