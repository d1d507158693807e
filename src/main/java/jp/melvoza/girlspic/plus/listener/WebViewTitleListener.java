/*
 * Callback that receives a title string through onRecieveTitle for WebView use.
 */
package jp.melvoza.girlspic.plus.listener;

public interface WebViewTitleListener {

    void onRecieveTitle(String title);
}
