/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException. Because it is unchecked, methods that throw it need no throws clause.
 */
package jp.melvoza.girlspic.plus.exception;

public class ServerCallException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ServerCallException() {
        super();
    }

    public ServerCallException(String detailMessage) {
        super(detailMessage);
    }

    public ServerCallException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ServerCallException(Throwable cause) {
        super(cause);
    }
}
