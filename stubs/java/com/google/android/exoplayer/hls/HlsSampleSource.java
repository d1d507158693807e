package com.google.android.exoplayer.hls;

import android.os.Handler;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.SampleSource;

/**
 * Stand-in for ExoPlayer r1's HLS sample source (com.google.android.exoplayer.hls): it would load
 * the chunks that its {@link HlsChunkSource} picks; the stand-in loads none.
 */
public class HlsSampleSource implements SampleSource {

    /**
     * Would be told of chunk loads; the stand-in loads none.
     */
    public interface EventListener {
    }

    public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution,
        Handler eventHandler, EventListener eventListener, int eventSourceId) {
    }
}
