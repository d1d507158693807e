package jp.co.cyberagent.notification.gcm.rpc;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Stand-in for the push-notification SDK's server access (jp.co.cyberagent.notification.gcm.rpc).
 * It talks to the app's own backend, GIRLPIC_PLUS_URL of the girlspicplus bundle, for the user
 * given here.
 */
public class RPCManager {

    private final String mUserId;
    private final String mServerUrl;

    public RPCManager(Context context, String userId) {
        mUserId = userId;
        mServerUrl = ResourceBundle.getBundle("girlspicplus").getString("GIRLPIC_PLUS_URL");
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Posts the form, URL-encoded, to the path on the backend; blocks until it answers. An answer
     * other than 2xx is an IOException.
     */
    public void post(String path, Map<String, String> form) throws IOException {
        final StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(mServerUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            final OutputStream out = connection.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            final int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("POST " + path + " answered " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
