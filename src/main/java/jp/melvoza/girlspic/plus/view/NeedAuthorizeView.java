/*
 * Callback raised when an operation needs the user to be authorized and they are not.
 */
package jp.melvoza.girlspic.plus.view;

public interface NeedAuthorizeView {

    void onUnAuthorized();
}
