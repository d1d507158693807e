/*
 * Envelope whose data has a plus count plus user and follow flags.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

public class PlusCommon extends ResponseStatus {
    public Data data;

    public static class Data {
        public int userId;
        public int plusCnt;
        public boolean isFollowed;
        public boolean isRecommendFollow;
        public String userName;

        /**
         * Gson calls this no-arg constructor, so userName stays "" rather than null when the JSON
         * omits it.
         */
        public Data() {
            userName = "";
        }
    }
}
