/*
 * Feed page envelope. Its data holds the page, hotImageOffset, a noImage flag, the timeline info
 * and the recommendation entries.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import java.util.List;

public class FeedList extends ResponseStatus {
    public Data data;

    public static class Data {
        public int page;
        public int hotImageOffset;
        public boolean noImage;
        public FeedTimelineInfo timelineInfo;
        public List<FeedRecommend> feedRecommends;
    }
}
