/*
 * Timeline part of a feed page: a start global id, the next event id and entry user id, and the
 * posts.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import java.util.List;

import jp.melvoza.girlspic.plus.model.Article;

public class FeedTimelineInfo {
    public Long startGlobalId;
    public Long nextEventEntryUserId;
    public String nextEventId;
    public List<Article> postList;
}
