package com.google.android.exoplayer.hls;

/**
 * Stand-in for ExoPlayer r1's HLS variant (com.google.android.exoplayer.hls): one stream of a
 * master playlist, from its #EXT-X-STREAM-INF tag and URI line. Width and height are -1 when the
 * tag gives no RESOLUTION, and codecs is null without CODECS.
 */
public class Variant {

    public final String url;
    public final int bandwidth;
    public final int width;
    public final int height;
    public final String codecs;

    public Variant(String url, int bandwidth, int width, int height, String codecs) {
        this.url = url;
        this.bandwidth = bandwidth;
        this.width = width;
        this.height = height;
        this.codecs = codecs;
    }
}
