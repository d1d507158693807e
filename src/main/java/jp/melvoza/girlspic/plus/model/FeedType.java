/*
 * Row kinds returned by the FeedItem implementations, one for each class.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * フィードの行の種類。
 */
public enum FeedType {
    ARTICLE,
    POPULAR_ARTICLE,
    BANNER
}
