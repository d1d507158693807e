/*
 * One page of feed rows. The list starts empty rather than null, so a page with no rows can be
 * iterated without a null check.
 */
package jp.melvoza.girlspic.plus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * フィードの1ページ。ページングの値は次の feedList の呼び出しにそのまま渡す。
 */
public class Feed {
    public List<FeedItem> feedItems = new ArrayList<>();
    public int page;
    public int hotPostOffset;
    public boolean isNoPost;
    public Long postOffset;
    public Long nextEventEntryUserId;
    public String nextEventId;
}
