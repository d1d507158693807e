package com.google.android.exoplayer;

import android.os.SystemClock;

/**
 * Stand-in for ExoPlayer r1's player (com.google.android.exoplayer.ExoPlayer). It decodes and
 * shows nothing, but runs the player's states: once prepared with its renderers and told to play,
 * the position advances with the elapsed real time; pause (play when ready off), seek, stop and
 * release act on that position. The duration is not known.
 */
public final class ExoPlayer {

    public static final long UNKNOWN_TIME = -1;

    public static final class Factory {
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer(rendererCount);
        }
    }

    private final int mRendererCount;
    private TrackRenderer[] mRenderers;
    private boolean mPlayWhenReady;
    /**
     * The position at mClockMs, the elapsed real time when it was last set.
     */
    private long mPositionMs;
    private long mClockMs;

    private ExoPlayer(int rendererCount) {
        mRendererCount = rendererCount;
    }

    public synchronized void prepare(TrackRenderer... renderers) {
        if (renderers.length != mRendererCount) {
            throw new IllegalArgumentException(renderers.length + " renderers for " + mRendererCount);
        }
        mRenderers = renderers;
        mClockMs = SystemClock.elapsedRealtime();
    }

    /**
     * The stand-in's renderers take no messages (such as the surface to draw on): it is dropped.
     */
    public void sendMessage(TrackRenderer renderer, int messageType, Object message) {
    }

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        mPositionMs = getCurrentPosition();
        mClockMs = SystemClock.elapsedRealtime();
        mPlayWhenReady = playWhenReady;
    }

    public synchronized boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public synchronized void seekTo(long positionMs) {
        mPositionMs = positionMs;
        mClockMs = SystemClock.elapsedRealtime();
    }

    public synchronized long getCurrentPosition() {
        // Here the position keeps growing with elapsed real time while prepared and
        // play-when-ready is set, with no wait for buffering and no end point; ExoPlayer's
        // position advances only while its renderers are ready and stops at the end of the media.
        final boolean playing = mRenderers != null && mPlayWhenReady;
        return playing ? mPositionMs + SystemClock.elapsedRealtime() - mClockMs : mPositionMs;
    }

    public long getDuration() {
        return UNKNOWN_TIME;
    }

    /**
     * Back to idle: the renderers are dropped and the position stays where it was.
     */
    public synchronized void stop() {
        mPositionMs = getCurrentPosition();
        mRenderers = null;
    }

    public synchronized void release() {
        stop();
        mPlayWhenReady = false;
    }
}
