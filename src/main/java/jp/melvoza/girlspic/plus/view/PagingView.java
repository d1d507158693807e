/*
 * Callbacks that bracket a paged load: a start, then a finish or an error.
 */
package jp.melvoza.girlspic.plus.view;

public interface PagingView {

    void onStartPaging();

    void onFinishPaging();

    void onErrorPaging();
}
