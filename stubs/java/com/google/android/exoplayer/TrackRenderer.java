package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's renderer base (com.google.android.exoplayer): a renderer would take
 * its samples from a {@link SampleSource}. The stand-in renders nothing.
 */
public abstract class TrackRenderer {
}
