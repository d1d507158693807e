/*
 * Checked exception with no message or cause; only its type tells callers what went wrong.
 */
package jp.co.cyberagent.camp.util.io.exception;

/** アプリケーションファイルの書き込みに失敗. */
public class ApplicationFileWriteException extends Exception {

	/** SUID. */
	private static final long serialVersionUID = 1L;

	/** No-arg constructor. */
	public ApplicationFileWriteException() {
		super();
	}
}
