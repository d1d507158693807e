/*
 * Callback for a banner click, given a non-null URL and a nullable second string.
 */
package jp.melvoza.girlspic.plus.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface BannerClickListener {

    void onBannerClick(@NonNull String bannerUrl, @Nullable String bannerClickable);
}
