/*
 * Envelope with the user's name, image URLs and two counters.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import com.google.gson.annotations.SerializedName;

public class UserInfo extends ResponseStatus {
    public Data data;

    public static class Data {
        public String name;
        public String profileImageUrl;
        public String coverImageUrl;
        /**
         * JSON notiCnt is read into notificationCount and eventCnt into feedCount.
         */
        @SerializedName("notiCnt")
        public int notificationCount;
        @SerializedName("eventCnt")
        public int feedCount;
    }
}
