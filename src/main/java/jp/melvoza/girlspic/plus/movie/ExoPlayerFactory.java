package jp.melvoza.girlspic.plus.movie;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.chunk.VideoFormatSelectorUtil;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

@SuppressWarnings("all")
public class ExoPlayerFactory {

	private static final String USER_AGENT = "user_agent;";
	/**
	 * Each allocator segment is 64 KiB; multiplied by BUFFER_SEGMENTS_COUNT, the extractor's
	 * buffer cap is 65,536 × 256 = 16,777,216 bytes (16 MiB).
	 */
	private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
	private static final int BUFFER_SEGMENTS_COUNT = 256;
	/**
	 * Renderer count passed to ExoPlayer.Factory; it matches the two renderers given to prepare.
	 */
	private static final int RENDERER_SIZE = 2;

	/**
	 * Resolves the Uri to a path string first, so a content Uri with no matching row throws
	 * IllegalStateException from here before any player exists.
	 */
	public static ExoPlayer newInstance(final Context context, final Uri movieUri, final long startPos, final Surface surface) {
		return newInstance(context, getFilePath(context, movieUri), startPos, surface);
	}

	@TargetApi(VERSION_CODES.JELLY_BEAN) public static ExoPlayer newInstance(final Context context, final String localPath, final long startPos,
		final Surface surface) {

		final Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
		final DataSource dataSource = new DefaultUriDataSource(context, USER_AGENT);
		// Both renderers read from this single source, which demuxes the file itself; the last
		// argument caps buffered data at 16 MiB.
		final ExtractorSampleSource sampleSource = new ExtractorSampleSource(Uri.parse(localPath), dataSource, allocator, BUFFER_SEGMENT_SIZE * BUFFER_SEGMENTS_COUNT);

		final ExoPlayer exoPlayer = ExoPlayer.Factory.newInstance(RENDERER_SIZE);
		final MediaCodecVideoTrackRenderer videoTrackRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource, 1);
		final MediaCodecAudioTrackRenderer audioTrackRenderer = new MediaCodecAudioTrackRenderer(sampleSource);
		// Seeking before prepare sets the start position in milliseconds, so playback begins at
		// startPos instead of 0.
		exoPlayer.seekTo(startPos);
		exoPlayer.prepare(videoTrackRenderer, audioTrackRenderer);
		// The surface reaches the video renderer only through this message, which is addressed to
		// that renderer.
		exoPlayer.sendMessage(videoTrackRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
		// Left paused; HlsPlayer.prepare later turns playback on and seeks back to 0.
		exoPlayer.setPlayWhenReady(false);

		return exoPlayer;
	}

	/**
	 * Builds a player around renderers made elsewhere, such as by HlsRendererBuilder. Playback
	 * starts on its own only when startPos is 0: with 0 it plays once buffered, with 12000 it
	 * stays paused at 12 s.
	 */
	public static ExoPlayer newInstance(MediaCodecVideoTrackRenderer videoTrackRenderer, MediaCodecAudioTrackRenderer audioTrackRenderer, final Surface surface,
		final long startPos) {

		final ExoPlayer exoPlayer = ExoPlayer.Factory.newInstance(RENDERER_SIZE);
		exoPlayer.seekTo(startPos);
		exoPlayer.prepare(videoTrackRenderer, audioTrackRenderer);
		exoPlayer.sendMessage(videoTrackRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
		exoPlayer.setPlayWhenReady(startPos == 0);

		return exoPlayer;
	}

	private static String getFilePath(final Context context, final Uri movieUri) throws IllegalStateException {
		return !"content".equals(movieUri.getScheme()) ? movieUri.toString() : getFilePathByContentProvider(context, movieUri);
	}

	private static String getFilePathByContentProvider(final Context context, Uri movieUri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(movieUri, null, null, null, null);
			// An empty result (no row for this Uri) throws; a missing DATA column makes
			// getColumnIndexOrThrow throw IllegalArgumentException instead.
			if (!cursor.moveToFirst()) throw new IllegalStateException("cursor is empty.");
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		} finally {
			// Runs on both the return and the throw path; the null check covers a query that threw
			// before the cursor was assigned.
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Resolves an HLS URL into renderers asynchronously. Construction itself starts the playlist
	 * fetch, so the object is only used through its callbacks; the result or the error reaches
	 * RendererCallback on the main thread.
	 */
	public static class HlsRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist> {

		private final String mHlsUrl;
		private final HlsSampleSource.EventListener mHlsEventListener;
		private final MediaCodecVideoTrackRenderer.EventListener mVideoTrackListener;
		private Context mContext;
		private final RendererCallback mCallback;

		public HlsRendererBuilder(
			@NonNull final Context context,
			String url,
			RendererCallback rendererCallback,
			HlsSampleSource.EventListener eventListener,
			MediaCodecVideoTrackRenderer.EventListener videoTrackRendererEventListener) {

			mContext = context;
			mHlsUrl = url;
			mHlsEventListener = eventListener;
			mVideoTrackListener = videoTrackRendererEventListener;
			mCallback = rendererCallback;

			final HlsPlaylistParser parser = new HlsPlaylistParser();
			final ManifestFetcher<HlsPlaylist> fetcher = new ManifestFetcher<>(url, new DefaultUriDataSource(context, USER_AGENT), parser);
			// singleLoad delivers its result on the main looper, so onSingleManifest and
			// onSingleManifestError run on the UI thread.
			fetcher.singleLoad(Looper.getMainLooper(), this);
		}

		@TargetApi(VERSION_CODES.JELLY_BEAN) @Override public void onSingleManifest(HlsPlaylist hlsPlaylist) {

			Log.w(HlsRendererBuilder.class.getSimpleName(), "onSingleManifest");
			final Handler mainHandler = new Handler(Looper.getMainLooper());
			final LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(64 * 1024));
			final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
			// The bandwidth meter is shared with the chunk source, so measured throughput drives
			// which variant gets loaded.
			final DataSource dataSource = new DefaultUriDataSource(mContext, bandwidthMeter, "userAgent");

			int[] variantIndices = null;
			// A master playlist lists several variants, and only those the default display can
			// play are kept; a plain media playlist leaves variantIndices null.
			if (hlsPlaylist instanceof HlsMasterPlaylist) {
				final HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist)hlsPlaylist;
				try {
					variantIndices = VideoFormatSelectorUtil.selectVideoFormatsForDefaultDisplay(mContext, masterPlaylist.variants, null, false);
				} catch (MediaCodecUtil.DecoderQueryException e) {
					// A decoder query failure stops the build here, so no renderers are delivered.
					mCallback.onError(e);
					return;
				}
			}

			// ADAPTIVE_MODE_SPLICE lets the source switch variants mid-stream by splicing
			// segments.
			final HlsChunkSource chunkSource = new HlsChunkSource(dataSource, mHlsUrl, hlsPlaylist, bandwidthMeter,
				variantIndices, HlsChunkSource.ADAPTIVE_MODE_SPLICE);
			// Buffer cap of 16 × 1024 × 1024 = 16,777,216 bytes; events go to mHlsEventListener on
			// the main handler with source id 0.
			final HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl, 16 * 1024 * 1024, mainHandler, mHlsEventListener,
					0);

			// Scales video to fit the surface, allows 6000 ms to join, and reports dropped frames
			// to mVideoTrackListener once 60 have accumulated.
			final MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(mContext, sampleSource,
				MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 6000, mainHandler, mVideoTrackListener, 60);

			final MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);

			// The renderers are not yet attached to any player; HlsPlayer.create with renderers is
			// the path that attaches them.
			mCallback.onRender(videoRenderer, audioRenderer);
		}

		@Override public void onSingleManifestError(final IOException e) {

			Log.w(HlsRendererBuilder.class.getSimpleName(), "onSingleManifestError");
			mCallback.onError(e);
		}

		/**
		 * Each builder calls one of these: onRender after a successful build, or onError on a
		 * fetch or decoder query failure.
		 */
		public interface RendererCallback {
			void onRender(@NonNull final MediaCodecVideoTrackRenderer videoRenderer, @NonNull final MediaCodecAudioTrackRenderer audioRenderer);
			void onError(final Exception e);
		}
	}

}
