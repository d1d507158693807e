/*
 * Declares a debug flag, fixed at false, and two trace callbacks.
 */
package jp.melvoza.girlspic.plus.debug;

public interface DebugTrace {
	boolean IS_DEBUG = false;

	void DebugTrace(String str);

	void DebugTrace(String str, Throwable throwable);
}
