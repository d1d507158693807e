/*
 * Unchecked exception that ResponseJsonMapper throws when a response body reports status 401.
 */
package jp.melvoza.girlspic.plus.net.exception;

public class UnAuthorizedException extends RuntimeException {
}
