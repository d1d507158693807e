/*
 * Thin wrappers over android.util.Log. Three of them read the calling class and method from a
 * fresh stack trace and put them first, as in "Foo#bar: ".
 */
package jp.melvoza.girlspic.plus.util;

import android.util.Log;

/**
 * ログ出力用ユーティリティ。md・mrt・me は呼び出し元のクラスとメソッドをメッセージの頭に付ける。
 */
public class LogUtil {

    private static final String TAG = "GirlsPicPlus";

    /**
     * デバッグログ
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * 呼び出し元付きのデバッグログ
     */
    public static void md(String message) {
        Log.d(TAG, caller() + message);
    }

    /**
     * 呼び出し元付きの処理経路のトレースログ
     */
    public static void mrt(String message) {
        Log.v(TAG, caller() + message);
    }

    /**
     * 呼び出し元付きの例外ログ
     */
    public static void me(Throwable throwable) {
        Log.e(TAG, caller() + throwable, throwable);
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * Element 0 is this method, 1 the LogUtil method that called it, 2 that method's caller.
     */
    private static String caller() {
        // Index 2 is correct only while caller() is called directly from md, mrt or me; one more
        // level of nesting would name the wrong frame.
        StackTraceElement element = new Throwable().getStackTrace()[2];
        String className = element.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "#" + element.getMethodName() + ": ";
    }
}
