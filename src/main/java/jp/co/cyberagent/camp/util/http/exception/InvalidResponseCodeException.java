package jp.co.cyberagent.camp.util.http.exception;

/** HTTPレスポンスコードが異常. */
public class InvalidResponseCodeException extends Exception {

	/** SUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * The constructor method with one argument: HTTP status code.
	 * @param statusCode HTTP status code
	 */
	public InvalidResponseCodeException(final int statusCode) {
		// Only the status code is kept, and only as text in the message.
		super("HTTP CODE:" + statusCode);
	}
}
