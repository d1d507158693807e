/*
 * Carries the HTTP status code with the message, so a catcher can branch on the number instead of
 * parsing text.
 */
package jp.melvoza.girlspic.plus.exception;

/**
 * Thrown when the API answers with a status code other than 200 or 401.
 */
public class BadResponseCodeException extends ServerCallException {
    private static final long serialVersionUID = 1L;

    public final int statusCode;

    public BadResponseCodeException(String detailMessage, int statusCode) {
        super(detailMessage);
        this.statusCode = statusCode;
    }
}
