package com.google.android.exoplayer.hls;

import android.util.Log;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

/**
 * Stand-in for ExoPlayer r1's HLS chunk source (com.google.android.exoplayer.hls). It picks the
 * stream to play, the first selected variant of a master playlist or the media playlist itself,
 * and records it in the Android log; it loads no chunks.
 */
public class HlsChunkSource {

    public static final int ADAPTIVE_MODE_SPLICE = 3;

    public HlsChunkSource(DataSource dataSource, String playlistUrl, HlsPlaylist playlist,
        DefaultBandwidthMeter bandwidthMeter, int[] variantIndices, int adaptiveMode) {
        String url = playlist.baseUri;
        if (playlist instanceof HlsMasterPlaylist) {
            final HlsMasterPlaylist master = (HlsMasterPlaylist) playlist;
            // Only the first selected variant is used, and adaptiveMode and the bandwidth meter
            // are ignored, so this stub never switches variants; ExoPlayer's source switches by
            // measured bandwidth.
            url = master.variants.get(variantIndices == null ? 0 : variantIndices[0]).url;
        }
        Log.i(HlsChunkSource.class.getSimpleName(), "stream " + url);
    }
}
