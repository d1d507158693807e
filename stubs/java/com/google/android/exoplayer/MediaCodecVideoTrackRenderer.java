package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for ExoPlayer r1's video renderer (com.google.android.exoplayer): it decodes and draws
 * nothing, so the surface sent with {@link #MSG_SET_SURFACE} is not used.
 */
public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    /**
     * Would be told of decoded frames; the stand-in decodes none.
     */
    public interface EventListener {
    }

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, int videoScalingMode) {
    }

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, int videoScalingMode,
        long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify) {
    }
}
