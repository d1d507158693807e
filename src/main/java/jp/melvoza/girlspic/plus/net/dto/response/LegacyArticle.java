/*
 * Element type of PhotoFlickList.Data.list: one photo with like and plus state and counts. Its
 * optional detail block holds the time, category, user and tags.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import android.support.annotation.Nullable;

import java.util.List;

import jp.melvoza.girlspic.plus.model.Category;
import jp.melvoza.girlspic.plus.model.User;

public class LegacyArticle {
    public long globalId;
    public String imageUrl;
    @Nullable
    public String description;
    public boolean isLike;
    public boolean isPlus;
    public int likeCnt;
    public int plusCnt;
    /**
     * Annotated nullable, so callers check it before reading the nested category, user or tags.
     */
    @Nullable
    public ImageDetailedInfo imageDetailedInfo;

    public static class ImageDetailedInfo {
        public String formatTime;
        public Category category;
        public User user;
        public List<String> tags;
    }
}
