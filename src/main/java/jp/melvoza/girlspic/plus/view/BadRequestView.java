/*
 * Callback raised when a request is rejected as a bad request.
 */
package jp.melvoza.girlspic.plus.view;

public interface BadRequestView {

    void onBadRequest();
}
