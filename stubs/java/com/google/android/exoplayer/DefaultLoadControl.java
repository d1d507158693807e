package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.Allocator;

/**
 * Stand-in for ExoPlayer r1's default buffering policy (com.google.android.exoplayer). The
 * stand-in buffers nothing.
 */
public class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl(Allocator allocator) {
    }
}
