/*
 * Checked exception with no message or cause; only its type tells what failed.
 */
package jp.co.cyberagent.camp.util.exception;

/** アプリケーションキーのデコードに失敗. */
public class AplKeyDecodeException extends Exception {

	/** SUID. */
	private static final long serialVersionUID = 1L;

	/** No-arg constructor. */
	public AplKeyDecodeException() {
		super();
	}
}
