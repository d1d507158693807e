/*
 * An AsyncTask that reports how it ends to an optional Handler instead of taking a listener.
 * Completion sends a TASK_FINISH message with the result as obj, and cancellation sends
 * TASK_CANCEL. These callbacks run on the main thread, and each message is then delivered on the
 * Handler's own looper.
 */
package jp.melvoza.girlspic.plus.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

public abstract class CallbackAsyncTask<P, Q, R> extends AsyncTask<P, Q, R> {
    public static final int TASK_FINISH = 0x00000001;
    public static final int TASK_CANCEL = 0x00000002;

    /**
     * Subclasses set this Handler. While it is null, finishing and cancelling send no message.
     */
    protected Handler mCallbackHander = null;

    private P[] mParams = null;

    public P[] getParams() {
        return mParams;
    }

    @Override
    protected void onPostExecute(R it) {
        if (mCallbackHander != null) {
            mCallbackHander.sendMessage(Message.obtain(mCallbackHander
                    , TASK_FINISH
                    , it));
        }
    }

    @Override
    protected void onCancelled() {
        if (mCallbackHander != null) {
            mCallbackHander.sendMessage(Message.obtain(mCallbackHander
                    , TASK_CANCEL));
        }
    }

    /**
     * This override does not call super, so the no-argument onCancelled is not chained from here.
     * Each cancellation therefore sends exactly one TASK_CANCEL, carrying whatever result the
     * background work returned, which may be null.
     */
    @Override
    protected void onCancelled(R it) {
        if (mCallbackHander != null) {
            mCallbackHander.sendMessage(Message.obtain(mCallbackHander, TASK_CANCEL, it));
        }
    }
}
