/*
 * Callback fired once a delete operation has completed.
 */
package jp.melvoza.girlspic.plus.view;

public interface DeleteView {
    void onDeleted();
}
