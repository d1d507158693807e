/*
 * Runs once per process to fill static state and build app-wide services. onCreate stores the
 * display metrics and package version in statics, builds the Dagger component from an
 * ApplicationModule bound to this application, initializes the image loader with default settings
 * and creates the cookie sync manager. Other code reads these through the static getters and
 * getApplicationComponent, so they hold meaningful values only after onCreate has run. Trackers
 * are created lazily and cached per TrackerName.
 */
package jp.melvoza.girlspic.plus.model;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.webkit.CookieSyncManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.ResourceBundle;

import jp.melvoza.girlspic.plus.di.components.ApplicationComponent;
import jp.melvoza.girlspic.plus.di.components.DaggerApplicationComponent;
import jp.melvoza.girlspic.plus.di.modules.ApplicationModule;
import jp.melvoza.girlspic.plus.util.LogUtil;

/**
 * アプリケーションクラス.
 * DIのグラフ、画面サイズ、バージョン情報、GoogleAnalyticsのTrackerを保持し、
 * 画像ローダーとCookieの同期を初期化します.
 */
public class PlusApplication extends Application {

    /**
     * GoogleAnalyticsのTracker種別.
     */
    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * 端末の画面サイズ. onCreateで設定されます.
     */
    public static DisplayMetrics DISPLAY_METRICS;

    private static String sVersionName;
    private static int sVersionCode;

    private ApplicationComponent mApplicationComponent;
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        DISPLAY_METRICS = getResources().getDisplayMetrics();
        try {
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            sVersionName = packageInfo.versionName;
            sVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On this path the version name stays null and the version code stays 0, and onCreate
            // continues.
            LogUtil.me(e);
        }

        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // WebCookieUtil.setCookie syncs through CookieSyncManager, which must exist first.
        CookieSyncManager.createInstance(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    /**
     * 種別ごとのTrackerを返します. 初回に作成します.
     */
    public synchronized Tracker getTracker(final TrackerName trackerName) {
        // The method is synchronized, so two threads asking at once cannot both miss the map and
        // create two trackers for one name.
        Tracker tracker = mTrackers.get(trackerName);
        if (tracker == null) {
            // Every name maps to the same tracking id read from the girlspicplus bundle; a missing
            // bundle or key throws here on first use.
            tracker = GoogleAnalytics.getInstance(this)
                    .newTracker(ResourceBundle.getBundle("girlspicplus").getString("GA_TRACKING_ID"));
            mTrackers.put(trackerName, tracker);
        }
        return tracker;
    }

    public static String getApplicationVersionName() {
        return sVersionName;
    }

    public static int getApplicationVersionCode() {
        return sVersionCode;
    }
}
