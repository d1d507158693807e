package jp.co.cyberagent.notification.gcm.common.external.dto;

/**
 * Stand-in for the push-notification SDK's message (jp.co.cyberagent.notification.gcm): the
 * fields of one received push.
 */
public class MessageDto {
    public String ticker;
    public String title;
    public String message;
    public int actionType;
    public String action;
    public String extendInfo;
}
