/*
 * Unchecked ServerCallException subtype with no state of its own. Each of its four constructors
 * forwards the message and cause to the parent unchanged, so callers can catch this case on its
 * own.
 */
package jp.melvoza.girlspic.plus.exception;

public class AuthorizedCancelByUserException extends ServerCallException {

    private static final long serialVersionUID = 1L;

    public AuthorizedCancelByUserException() {
        super();
    }

    public AuthorizedCancelByUserException(String detailMessage) {
        super(detailMessage);
    }

    public AuthorizedCancelByUserException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AuthorizedCancelByUserException(Throwable cause) {
        super(cause);
    }
}
