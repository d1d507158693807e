package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's sample source (com.google.android.exoplayer): where a
 * {@link TrackRenderer} would read its media samples. The stand-in reads none.
 */
public interface SampleSource {
}
