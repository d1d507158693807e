package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's audio renderer (com.google.android.exoplayer): it decodes and plays
 * nothing.
 */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    public MediaCodecAudioTrackRenderer(SampleSource source) {
    }
}
