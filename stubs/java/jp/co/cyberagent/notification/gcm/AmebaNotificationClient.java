package jp.co.cyberagent.notification.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import jp.co.cyberagent.notification.gcm.rpc.RPCManager;

/**
 * Stand-in for the push-notification SDK's client (jp.co.cyberagent.notification.gcm). It
 * registers this device for the manager's user with the app's backend: POST
 * /notification/device, form fields userId, deviceId (the GCM registration id for SENDER_ID of
 * the notification bundle) and type=android.
 */
public class AmebaNotificationClient {

    private static final String TAG = AmebaNotificationClient.class.getSimpleName();
    private static final String PATH_DEVICE = "/notification/device";

    private final RPCManager mManager;
    private final Context mContext;

    public AmebaNotificationClient(RPCManager manager, Context context) {
        mManager = manager;
        mContext = context;
    }

    /**
     * Blocks until the backend answers, so it must run off the main thread. A failure is only
     * logged.
     */
    public void registDevice() {
        try {
            final String senderId = ResourceBundle.getBundle("notification").getString("SENDER_ID");
            final Map<String, String> form = new LinkedHashMap<String, String>();
            form.put("userId", mManager.getUserId());
            form.put("deviceId", GoogleCloudMessaging.getInstance(mContext).register(senderId));
            form.put("type", "android");
            mManager.post(PATH_DEVICE, form);
        } catch (IOException e) {
            Log.w(TAG, "registDevice failed", e);
        }
    }
}
