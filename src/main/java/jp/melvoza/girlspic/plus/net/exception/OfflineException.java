/*
 * Unchecked exception that the presenters' subscribers answer by calling the view's
 * onNotConnected.
 */
package jp.melvoza.girlspic.plus.net.exception;

public class OfflineException extends RuntimeException {
}
