/*
 * Callback telling a screen that no network connection is available; several view interfaces
 * extend it.
 */
package jp.melvoza.girlspic.plus.view;

public interface NetworkStateView {
    void onNotConnected();
}
