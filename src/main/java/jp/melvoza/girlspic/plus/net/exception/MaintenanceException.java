/*
 * Unchecked exception that ResponseJsonMapper throws when a response body reports status 503.
 */
package jp.melvoza.girlspic.plus.net.exception;

public class MaintenanceException extends RuntimeException {
}
