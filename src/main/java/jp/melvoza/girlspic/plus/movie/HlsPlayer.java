/*
 * Wraps one ExoPlayer that plays onto a SurfaceView and exposes it to a MediaController. One of
 * the create overloads must run first: it builds the player through ExoPlayerFactory, keeps the
 * view and wraps the player in a PlayerControl. While no player exists, prepare and release do
 * nothing and getCurrentPosition returns 0. release clears the player so a later create can set a
 * new one.
 */
package jp.melvoza.girlspic.plus.movie;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.util.PlayerControl;

public class HlsPlayer {

	private SurfaceView mSurfaceView;
	@Nullable private ExoPlayer mExoPlayer;
	@Nullable private PlayerControl mPlayerControl;

	/**
	 * The factory resolves content Uris to a file path; the player starts paused at startPos.
	 */
	public void create(@NonNull Context context, @NonNull Uri moviePath, @NonNull SurfaceView surfaceView, final long startPos) {
		Log.w(HlsPlayer.class.getSimpleName(), "create(Uri)");
		mExoPlayer = ExoPlayerFactory.newInstance(context, moviePath, startPos, surfaceView.getHolder().getSurface());
		mPlayerControl = new PlayerControl(mExoPlayer);
		mSurfaceView = surfaceView;
	}

	/**
	 * Takes a path or URL string as is, with the same paused start as the Uri form.
	 */
	public void create(@NonNull Context context, @NonNull String moviePath, @NonNull SurfaceView surfaceView, final long startPos) {
		Log.w(HlsPlayer.class.getSimpleName(), "create(String)");
		mExoPlayer = ExoPlayerFactory.newInstance(context, moviePath, startPos, surfaceView.getHolder().getSurface());
		mSurfaceView = surfaceView;
		mPlayerControl = new PlayerControl(mExoPlayer);
	}

	/**
	 * Meant for renderers from HlsRendererBuilder; plays at once only when startPos is 0.
	 */
	public void create(
		@NonNull MediaCodecVideoTrackRenderer videoTrackRenderer,
		@NonNull MediaCodecAudioTrackRenderer audioTrackRenderer,
		@NonNull SurfaceView surfaceView,
		final long startPos) {

		Log.w(HlsPlayer.class.getSimpleName(), "create(String)");
		mExoPlayer = ExoPlayerFactory.newInstance(videoTrackRenderer, audioTrackRenderer, surfaceView.getHolder().getSurface(), startPos);
		mSurfaceView = surfaceView;
		mPlayerControl = new PlayerControl(mExoPlayer);
	}

	/**
	 * Restarts from the beginning with autoplay on, whatever startPos create used.
	 */
	public void prepare() {
		Log.w(HlsPlayer.class.getSimpleName(), "prepare");
		if (mExoPlayer != null) {
			mExoPlayer.setPlayWhenReady(true);
			mExoPlayer.seekTo(0);
		}
	}

	/**
	 * stop comes before release, and the field is cleared so later calls see no player.
	 */
	public void release() {
		Log.w(HlsPlayer.class.getSimpleName(), "release");
		if (mExoPlayer != null) {
			mExoPlayer.stop();
			mExoPlayer.release();
			mExoPlayer = null;
		}
	}

	public long getCurrentPosition() {
		Log.w(HlsPlayer.class.getSimpleName(), "getCurrentPosition");
		return mExoPlayer == null ? 0 : mExoPlayer.getCurrentPosition();
	}

	/**
	 * Needs a prior create, since it hands over mPlayerControl and anchors to mSurfaceView;
	 * show(0) keeps the controller visible until it is hidden.
	 */
	public void setPlayControl(MediaController mediaController) {
		Log.w(HlsPlayer.class.getSimpleName(), "setPlayControl");
		mediaController.setMediaPlayer(mPlayerControl);
		mediaController.setEnabled(true);
		mediaController.show(0);
		mediaController.setAnchorView(mSurfaceView);
	}

}
