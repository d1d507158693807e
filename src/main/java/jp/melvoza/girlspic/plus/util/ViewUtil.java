/*
 * Static helpers for views: running a Runnable on the main thread now or after a delay, disabling
 * a view to block taps, and drawing a view into a new bitmap. The methods share no state and can
 * be called in any order from any thread.
 */
package jp.melvoza.girlspic.plus.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * View 用ユーティリティ
 */
public class ViewUtil {

    /**
     * UI スレッドで実行する
     */
    public static void postUiThread(Runnable runnable) {
        // A new Handler bound to the main looper is made on each call, so the runnable is queued
        // and runs later on the main thread, not inline, even when called from that thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * UI スレッドで指定ミリ秒後に実行する
     */
    public static void postUiThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * View をロックしてタップを受け付けなくする、またはロックを解除する
     *
     * @param isLock true: ロック
     * @param view   対象の View
     */
    public static void setViewLock(boolean isLock, View view) {
        // Locking only turns off the enabled state, so the view stays visible, and passing false
        // enables it again.
        view.setEnabled(!isLock);
    }

    /**
     * View の表示内容を Bitmap にする
     */
    public static Bitmap getBitmapFromView(View view) {
        // This uses the current laid-out size, so it must run after layout, because
        // Bitmap.createBitmap throws when the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
