package jp.co.cyberagent.notification.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import net.arnx.jsonic.JSON;

import jp.co.cyberagent.notification.gcm.common.external.dto.MessageDto;

/**
 * Stand-in for the push-notification SDK's service base (jp.co.cyberagent.notification.gcm). Each
 * push is delivered to it as GCM does, as an Intent whose extras hold the message, and goes to
 * {@link #onMessage(Context, Intent)}. By default the "dto" extra, a JSON object with the fields
 * of {@link MessageDto}, is decoded and shown through {@link #showMessage(Context, Intent, MessageDto)}.
 */
public abstract class BaseGcmService extends IntentService {

    public BaseGcmService() {
        super("BaseGcmService");
    }

    /**
     * The id of the user this device receives pushes for.
     */
    public abstract String getId(Context context);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
        final MessageDto dto = JSON.decode(intent.getStringExtra("dto"), MessageDto.class);
        showMessage(context, intent, dto);
    }

    protected abstract void showMessage(Context context, Intent intent, MessageDto dto);
}
