package com.google.android.exoplayer.util;

import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

/**
 * Stand-in for ExoPlayer r1's media controller bridge (com.google.android.exoplayer.util): lets a
 * {@link MediaController} play, pause and seek the player and show its position.
 */
public class PlayerControl implements MediaController.MediaPlayerControl {

    private final ExoPlayer mExoPlayer;

    public PlayerControl(ExoPlayer exoPlayer) {
        mExoPlayer = exoPlayer;
    }

    @Override
    public void start() {
        mExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        mExoPlayer.setPlayWhenReady(false);
    }

    @Override
    public int getDuration() {
        // UNKNOWN_TIME passes through as -1 here, where ExoPlayer's bridge maps it to 0.
        return (int) mExoPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) mExoPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int timeMillis) {
        mExoPlayer.seekTo(timeMillis);
    }

    @Override
    public boolean isPlaying() {
        return mExoPlayer.getPlayWhenReady();
    }

    @Override
    public int getBufferPercentage() {
        // This stub always gives 0, where ExoPlayer's bridge reports the player's buffered
        // percentage.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
