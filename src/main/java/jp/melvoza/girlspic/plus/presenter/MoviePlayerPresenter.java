/*
 * Drives HLS video playback on a given surface. init builds the player and media controller and
 * mutes the device music stream, playHlsVideo starts a renderer builder, and setRenderers rebuilds
 * the player from the renderers at a stored position. mPausePosition is the shared state:
 * onViewPause and getPausePosition record it, and setRenderers resumes from it. Every other method
 * does nothing until init has run, and onViewDestroy releases the player, clears it and restores
 * the saved volume.
 */
package jp.melvoza.girlspic.plus.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.hls.HlsSampleSource;

import jp.melvoza.girlspic.plus.movie.ExoPlayerFactory;
import jp.melvoza.girlspic.plus.movie.HlsPlayer;

public abstract class MoviePlayerPresenter<T> implements Presenter<T> {

    @Nullable
    protected HlsPlayer mPlayer;
    @Nullable
    protected MediaController mMediaController;
    @Nullable
    protected SurfaceView mSurfaceView;

    /**
     * Playback position in milliseconds that is passed to HlsPlayer.create. It stays 0 until a
     * pause, a getPausePosition call or an explicit setRenderers position changes it.
     */
    private long mPausePosition;

    @Nullable
    private AudioManager mAudioManager;
    /**
     * -1 means no volume is saved. muteAudio fills it once, and onViewDestroy restores it and sets
     * it back to -1.
     */
    private int mSavedMusicVolume = -1;

    public MoviePlayerPresenter() {
    }

    public void init(@NonNull Context context, @NonNull SurfaceView surface) {
        mSurfaceView = surface;
        mPlayer = new HlsPlayer();
        mMediaController = new MediaController(context);
        // Every init sets the music stream volume to zero for the whole device, not just for this
        // player, until onViewDestroy restores the earlier volume.
        muteAudio(context);
    }

    private void muteAudio(@NonNull Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The level is saved only once, so a second init does not overwrite it with the 0 set
        // below. With volume 7, the first init saves 7, a second init keeps 7, and onViewDestroy
        // restores 7.
        if (mSavedMusicVolume < 0) {
            mSavedMusicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        mAudioManager = am;
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    public void onViewPause() {
        if (mPlayer != null) {
            // The player is released but mPlayer is kept, so a later setRenderers can rebuild it
            // from this position.
            mPausePosition = mPlayer.getCurrentPosition();
            mPlayer.release();
        }
    }

    public void onViewDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mAudioManager != null && mSavedMusicVolume >= 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSavedMusicVolume, 0);
            mSavedMusicVolume = -1;
        }
    }

    public void toggleMediaController() {
        if (mMediaController != null) {
            if (!mMediaController.isShowing()) {
                mMediaController.show();
            } else {
                mMediaController.hide();
            }
        }
    }

    public void playHlsVideo(Context context, String videoUrl, ExoPlayerFactory.HlsRendererBuilder.RendererCallback callback, HlsSampleSource.EventListener exoPlayerListener, MediaCodecVideoTrackRenderer.EventListener eventListener) {
        if (mPlayer != null) {
            // This runs only while a player exists, that is after init and before onViewDestroy.
            // The builder instance is not stored here.
            new ExoPlayerFactory.HlsRendererBuilder(context, videoUrl, callback, exoPlayerListener, eventListener);
        }
    }

    public void setRenderers(@NonNull MediaCodecVideoTrackRenderer videoRenderers, @NonNull MediaCodecAudioTrackRenderer audioRenderers) {
        // Resumes from the last recorded position, or from 0 if none was recorded.
        setRenderers(videoRenderers, audioRenderers, mPausePosition);
    }

    public void setRenderers(@NonNull MediaCodecVideoTrackRenderer videoRenderers, @NonNull MediaCodecAudioTrackRenderer audioRenderers, long positionMs) {
        // All three fields are set only by init, and onViewDestroy clears mPlayer, so after
        // destroy the renderers are ignored. The old player is released before create so that only
        // one instance holds the surface.
        if (mPlayer != null && mSurfaceView != null && mMediaController != null) {
            mPausePosition = positionMs;
            mPlayer.release();
            mPlayer.create(videoRenderers, audioRenderers, mSurfaceView, mPausePosition);
            mPlayer.setPlayControl(mMediaController);
            mMediaController.setEnabled(true);
            mMediaController.show();
        }
    }

    public long getPausePosition() {
        if (mPlayer == null) {
            return 0;
        } else {
            // Reading the position also stores it, so a later two-argument setRenderers resumes
            // from here.
            mPausePosition = mPlayer.getCurrentPosition();
            return mPausePosition;
        }
    }

}
