package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's codec queries (com.google.android.exoplayer.MediaCodecUtil): only
 * the error of a failed decoder query. The stand-in queries no decoders, so it is never raised.
 */
public final class MediaCodecUtil {

    public static class DecoderQueryException extends Exception {
    }

    private MediaCodecUtil() {
    }
}
