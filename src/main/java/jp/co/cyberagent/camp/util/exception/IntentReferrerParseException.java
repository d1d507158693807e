/*
 * Checked exception with no message or cause, thrown by IntentReferrerParser.parse for any
 * malformed referrer.
 */
package jp.co.cyberagent.camp.util.exception;

/** Intent referrer の形式が不正. */
public class IntentReferrerParseException extends Exception {

	/** SUID. */
	private static final long serialVersionUID = 1L;

	/** No-arg constructor. */
	public IntentReferrerParseException() {
		super();
	}
}
