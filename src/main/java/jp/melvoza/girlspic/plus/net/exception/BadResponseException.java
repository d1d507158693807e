/*
 * Unchecked exception with no fields; FeedPresenter answers it by notifying a BadRequestView.
 */
package jp.melvoza.girlspic.plus.net.exception;

public class BadResponseException extends RuntimeException {
}
