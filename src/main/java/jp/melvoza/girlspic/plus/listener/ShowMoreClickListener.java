/*
 * Callback for a show-more button click that takes no arguments.
 */
package jp.melvoza.girlspic.plus.listener;

public interface ShowMoreClickListener {
    /**
     * もっとみる/もっとみたい ボタンクリック時の処理
     */
    void onShowMoreClickListener();
}
