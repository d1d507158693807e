/*
 * Checked exception without a message or cause, so callers tell it apart by its type alone.
 */
package jp.co.cyberagent.camp.util.exception;

/** ファイル保存に失敗. */
public class FileSaveException extends Exception {

	/** SUID. */
	private static final long serialVersionUID = 1L;

	/** No-arg constructor. */
	public FileSaveException() {
		super();
	}
}
