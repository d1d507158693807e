package com.google.android.exoplayer.upstream;

/**
 * Stand-in for ExoPlayer r1's buffer allocator (com.google.android.exoplayer.upstream). The
 * stand-in buffers nothing.
 */
public interface Allocator {
}
