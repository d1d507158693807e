package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for Google Play services GCM (com.google.android.gms.gcm.GoogleCloudMessaging). No
 * server is asked: the registration id is derived from this device (its ANDROID_ID), the app's
 * package and the sender ids, so the same device, app and sender always get the same id.
 */
public class GoogleCloudMessaging {

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // This stub returns a new object on each call, where the library's getInstance hands back
        // one shared instance.
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        final StringBuilder source = new StringBuilder(mContext.getPackageName());
        source.append(':').append(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        for (String senderId : senderIds) {
            source.append(':').append(senderId);
        }
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.toString().getBytes("UTF-8"));
            final StringBuilder id = new StringBuilder();
            for (byte b : digest) {
                id.append(String.format("%02x", b & 0xff));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
