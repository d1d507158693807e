/*
 * Checked exception with no message or cause; callers must catch or declare it.
 */
package jp.co.cyberagent.camp.util.format.url.exception;

/** 無効な URL. */
public class InvalidUrlException extends Exception {

	/** SUID. */
	private static final long serialVersionUID = 1L;

	/** No-arg constructor. */
	public InvalidUrlException() {
		super();
	}
}
