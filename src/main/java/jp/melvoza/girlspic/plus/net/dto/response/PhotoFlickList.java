/*
 * Envelope for a list of LegacyArticle. Both the list and nextGlobalId are nullable, so callers
 * check each before use.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import android.support.annotation.Nullable;

import java.util.List;

public class PhotoFlickList extends ResponseStatus {
    public Data data;

    public static class Data {
        @Nullable
        public List<LegacyArticle> list;
        @Nullable
        public Long nextGlobalId;
    }
}
