package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's renderer base (com.google.android.exoplayer): a renderer would take
 * its samples from a {@link SampleSource} and is handed messages through
 * {@link ExoPlayer#sendMessage(TrackRenderer, int, Object)}. The stand-in renders nothing.
 */
public abstract class TrackRenderer {

    protected void handleMessage(int messageType, Object message) {
    }
}
