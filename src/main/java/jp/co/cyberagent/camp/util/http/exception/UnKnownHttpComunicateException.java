package jp.co.cyberagent.camp.util.http.exception;

/** HTTP 通信エラー. */
public class UnKnownHttpComunicateException extends Exception {

	/** SUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * The constructor method with one argument: Exception instance.
	 * @param exception Exception instance
	 */
	public UnKnownHttpComunicateException(final Exception exception) {
		// Keeps the original exception as the cause.
		super(exception);
	}
}
