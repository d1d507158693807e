/*
 * Receives the outcome of an asynchronous HTTP call and records the runtime class of T at
 * construction, which getType() hands back for decoding. The two UIThread methods post the given
 * callback's onComplete or onThrowable to the main looper. Work started on a background thread
 * therefore finishes on the UI thread.
 */
package jp.melvoza.girlspic.plus.http;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Type;

/**
 * 非同期 HTTP 通信の結果を受け取るコールバック。
 *
 * @param <T> 結果の型。AsyncHttpClient は HttpResponse 以外ならレスポンスの JSON をこの型にデコードする
 */
public abstract class RequestCallback<T> {

    private final Class<?> mType;

    /**
     * @param typeToken 渡さない。コンパイラが T の空配列を渡し、その要素型で実行時に T がわかる
     */
    @SafeVarargs
    public RequestCallback(T... typeToken) {
        // Because T is erased, the varargs array's component type is what survives; for a
        // parameterized T such as List<String>, only the raw class List is kept.
        mType = typeToken.getClass().getComponentType();
    }

    public abstract void onComplete(T result);

    public abstract void onThrowable(Throwable throwable);

    /**
     * @return 結果の型 T
     */
    public Type getType() {
        return mType;
    }

    /**
     * callback の onComplete を UI スレッドで呼ぶ
     */
    public void onCompleteUIThread(final RequestCallback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(result);
            }
        });
    }

    /**
     * callback の onThrowable を UI スレッドで呼ぶ
     */
    public void onThrowableUIThread(final RequestCallback<T> callback, final Throwable throwable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onThrowable(throwable);
            }
        });
    }
}
