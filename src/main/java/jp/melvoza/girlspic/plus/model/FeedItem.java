/*
 * Common type of feed rows; each implementation returns one fixed FeedType.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * フィードの1行。
 */
public interface FeedItem {
    FeedType getFeedType();
}
