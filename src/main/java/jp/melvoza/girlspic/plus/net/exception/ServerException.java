/*
 * Unchecked exception that ResponseJsonMapper throws for body status codes of 500 and above,
 * keeping the code with the message.
 */
package jp.melvoza.girlspic.plus.net.exception;

public class ServerException extends RuntimeException {
    private int mStatusCode = -1;

    public ServerException(int statusCode, String detailMessage) {
        super(detailMessage);
        mStatusCode = statusCode;
    }
}
