package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the old GCM client library's receiver (com.google.android.gcm.GCMBroadcastReceiver).
 * It hands each GCM broadcast on, with its action and extras, to the app's push service, the class
 * GCMIntentService in the app's package.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        final Intent service = new Intent(intent);
        service.setClassName(context, context.getPackageName() + ".GCMIntentService");
        // Unlike the library's receiver, this stub takes no wake lock before starting the service.
        context.startService(service);
    }
}
