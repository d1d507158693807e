/*
 * Immutable description of one drawer entry: an icon and label by resource id, whether to show the
 * notification mark, and the page to open. Every field is set once in the constructor and only
 * read through getters, so an item can be shared freely after it is built.
 */
package jp.melvoza.girlspic.plus.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

/**
 * ナビゲーションドロワーの項目。
 */
public class NavigationItem {
    @DrawableRes
    private final int mIconResourceId;
    @StringRes
    private final int mTextResourceId;
    private final boolean mIsShowNotificationIcon;
    /**
     * Null for items that open a native screen rather than a web page.
     */
    @Nullable
    private final String mWebViewUrl;

    public NavigationItem(@DrawableRes int iconResourceId, @StringRes int textResourceId,
                          boolean isShowNotificationIcon, @Nullable String webViewUrl) {
        mIconResourceId = iconResourceId;
        mTextResourceId = textResourceId;
        mIsShowNotificationIcon = isShowNotificationIcon;
        mWebViewUrl = webViewUrl;
    }

    @DrawableRes
    public int getIconResourceId() {
        return mIconResourceId;
    }

    @StringRes
    public int getTextResourceId() {
        return mTextResourceId;
    }

    public boolean isShowNotificationIcon() {
        return mIsShowNotificationIcon;
    }

    @Nullable
    public String getWebViewUrl() {
        return mWebViewUrl;
    }
}
