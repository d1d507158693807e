package jp.co.dimage.android;

/**
 * Stand-in for the F.O.X SDK's event dispatcher (jp.co.dimage.android.EventDispatcher). Only its
 * completion callback is used, by jp.co.dalrizo.fox.worker.CompletionListener.
 */
public class EventDispatcher {

    /**
     * Told when a dispatched event has been handled.
     */
    public interface OnCompleteListener {
        void onComplete();
    }
}
