package com.google.android.exoplayer.hls;

/**
 * Stand-in for ExoPlayer r1's HLS playlist (com.google.android.exoplayer.hls): a media playlist,
 * or a {@link HlsMasterPlaylist}, read from baseUri.
 */
public class HlsPlaylist {

    public final String baseUri;

    public HlsPlaylist(String baseUri) {
        this.baseUri = baseUri;
    }
}
