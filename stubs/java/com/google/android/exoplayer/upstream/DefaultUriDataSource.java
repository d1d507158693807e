package com.google.android.exoplayer.upstream;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for ExoPlayer r1's URI data source (com.google.android.exoplayer.upstream): reads
 * http(s) URLs, sending the user agent, content URIs through the content resolver, and file URIs
 * or plain paths from the file system.
 */
public class DefaultUriDataSource implements DataSource {

    private final Context mContext;
    private final String mUserAgent;

    public DefaultUriDataSource(Context context, String userAgent) {
        mContext = context;
        mUserAgent = userAgent;
    }

    public DefaultUriDataSource(Context context, DefaultBandwidthMeter bandwidthMeter, String userAgent) {
        // The bandwidth meter is dropped in this stub, while ExoPlayer's source reports each
        // transfer to it.
        this(context, userAgent);
    }

    @Override
    public InputStream open(String uri) throws IOException {
        final String scheme = Uri.parse(uri).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            final HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setRequestProperty("User-Agent", mUserAgent);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("GET " + uri + " answered " + connection.getResponseCode());
            }
            return connection.getInputStream();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return mContext.getContentResolver().openInputStream(Uri.parse(uri));
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new FileInputStream(Uri.parse(uri).getPath());
        }
        return new FileInputStream(uri);
    }
}
