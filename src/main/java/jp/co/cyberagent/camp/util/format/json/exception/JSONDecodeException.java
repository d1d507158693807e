/*
 * Checked exception carrying no message or cause; callers must catch or declare it.
 */
package jp.co.cyberagent.camp.util.format.json.exception;

/** JSON デコードに失敗. */
public class JSONDecodeException extends Exception {

	/** SUID. */
	private static final long serialVersionUID = 1L;

	/** No-arg constructor. */
	public JSONDecodeException() {
		super();
	}
}
