package jp.co.cyberagent.camp.util.exception;

/** CV URLの生成に失敗. */
public class CvUrlGenerateException extends Exception {

	/** SUID. */
	private static final long serialVersionUID = 1L;

	/** No-arg constructor. */
	public CvUrlGenerateException() {
		super();
	}

	/**
	 * The constructor method with one argument: Exception instance.
	 * @param exception Exception instance
	 */
	public CvUrlGenerateException(final Exception exception) {
		// Keeps the original exception as the cause.
		super(exception);
	}

}
