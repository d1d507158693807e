/*
 * Two separate unread counts, one for the feed and one for notifications.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * ナビゲーションに出す未読の件数。
 */
public class Notification {
    public int feedCount;
    public int notificationCount;
}
