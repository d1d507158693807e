/*
 * Reports whether an active network is connected, treating a missing service or no active network
 * as offline.
 */
package jp.melvoza.girlspic.plus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * ネットワーク用ユーティリティ
 */
public class NetworkUtil {

    /**
     * ネットワークに接続しているか
     *
     * @param context コンテキスト
     * @return true: 接続している
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo can be null when no network is active, so either null leads to
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
