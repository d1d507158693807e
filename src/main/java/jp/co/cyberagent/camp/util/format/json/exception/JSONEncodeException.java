/*
 * Checked exception carrying neither a message nor a cause; its type is the only information.
 */
package jp.co.cyberagent.camp.util.format.json.exception;

/** JSON エンコードに失敗. */
public class JSONEncodeException extends Exception {

	/** SUID. */
	private static final long serialVersionUID = 1L;

	/** No-arg constructor. */
	public JSONEncodeException() {
		super();
	}
}
