/*
 * Callback for a trend click that takes no arguments.
 */
package jp.melvoza.girlspic.plus.listener;

public interface TrendClickListener {
    /**
     * トレンドのクリックイベントリスナ
     */
    void onTrendClick();
}
