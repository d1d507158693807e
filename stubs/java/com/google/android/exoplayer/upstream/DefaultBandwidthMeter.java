package com.google.android.exoplayer.upstream;

/**
 * Stand-in for ExoPlayer r1's bandwidth meter (com.google.android.exoplayer.upstream). The
 * stand-in loads no media, so it has nothing to measure.
 */
public class DefaultBandwidthMeter {
}
