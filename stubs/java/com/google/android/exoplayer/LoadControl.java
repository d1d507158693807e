package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's buffering policy (com.google.android.exoplayer.LoadControl). The
 * stand-in buffers nothing.
 */
public interface LoadControl {
}
