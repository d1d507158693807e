/*
 * A WebViewActivity whose page to load is always the fixed URL_TODAYS_TREND address.
 */
package jp.melvoza.girlspic.plus.view.activity;

import jp.melvoza.girlspic.plus.constants.ApplicationConst;

/**
 * 今日のトレンドのページを表示するWebView
 */
public class TodaysTrendActivity extends WebViewActivity {

    @Override
    protected String getLoadUrl() {
        return ApplicationConst.WebView.URL_TODAYS_TREND;
    }
}
