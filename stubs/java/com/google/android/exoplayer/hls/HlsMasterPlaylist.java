package com.google.android.exoplayer.hls;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ExoPlayer r1's HLS master playlist (com.google.android.exoplayer.hls): the
 * variant streams it lists, in playlist order.
 */
public class HlsMasterPlaylist extends HlsPlaylist {

    public final List<Variant> variants;

    public HlsMasterPlaylist(String baseUri, List<Variant> variants) {
        super(baseUri);
        this.variants = Collections.unmodifiableList(variants);
    }
}
