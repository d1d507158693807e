/*
 * Wraps a native image-filter engine in a GLSurfaceView that is also its own renderer, so every
 * native call runs on the GL thread. Each public setter checks _createdFlag. Before the surface
 * exists it stores its arguments in fields, and onSurfaceCreated replays them once the native
 * handle is made. After that it posts a Runnable through _addQueue to queueEvent. Getters that
 * need a result block the caller on a lock object until the GL-thread task fills it and calls
 * notifyAll. onPause queues destruction of the handle, and _captureReady moves back to the main
 * thread to mark that an image has loaded.
 */
package jp.co.renralix;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.SparseArray;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FilterEngineView extends GLSurfaceView implements GLSurfaceView.Renderer {
	// private variable
	private final static boolean DEBUG_FLAG = false;
	/**
	 * Native engine handle returned by _create, and set back to 0 by the destroy task queued in
	 * onPause; every native method takes it as its first argument.
	 */
	private long _pointer = 0;
	/**
	 * Staging queue for GL-thread tasks: each add in _addQueue is followed by one poll that hands
	 * a task to queueEvent.
	 */
	private ConcurrentLinkedQueue<Runnable> _queue = new ConcurrentLinkedQueue<Runnable>();
	/**
	 * Main-looper handler that runs the _onDrawn and capture-ready callbacks off the GL thread.
	 */
	private Handler _handler = null;
	/**
	 * GL thread recorded in onSurfaceCreated, so that a handler given later can be attached to it
	 * directly.
	 */
	private Thread _thread = null;
	/**
	 * Handler kept until the GL thread exists; onSurfaceCreated installs it and then clears this
	 * field.
	 */
	private Thread.UncaughtExceptionHandler _uncaughtExceptionHandler = null;
	/**
	 * Cached result of _isTegra3; null means the renderer has not been queried yet.
	 */
	private Boolean _isTegra3 = null;
	/**
	 * Surface size from onSurfaceChanged, used as the capture size when _isTegra3 is true.
	 */
	private int _width = 0;
	private int _height = 0;
	/**
	 * True from onSurfaceCreated until onPause; it decides whether setters queue their work now or
	 * store it for replay.
	 */
	private boolean _createdFlag = false;
	/**
	 * Pending image sources stored before the surface exists; replay uses only the first non-null
	 * one of _bitmap, _path, _assetsPath and _data, in that order.
	 */
	private Bitmap _bitmap = null;
	private String _path = null;
	private String _assetsPath = null;
	private Data _data = null;
	/**
	 * Holds a pixel array together with its size until it can be passed to the native engine.
	 */
	private static class Data {
		private int[] _pixels = null;
		private int _width = 0;
		private int _height = 0;
		
		public Data(final int[] pixels, final int width, final int height) {
			_pixels = pixels;
			_width = width;
			_height = height;
		}
		
		public int[] getPixels() {
			return _pixels;
		}
		
		public int getWidth() {
			return _width;
		}
		
		public int getHeight() {
			return _height;
		}
	}
	
	/**
	 * Layers set before the surface exists, keyed by layer number; the TreeMap replays them in
	 * ascending number order, and a second put for the same number keeps only the last JSON.
	 */
	private TreeMap<Integer, String> _layer = new TreeMap<Integer, String>();
	/**
	 * Pending cache mode, replayed before the image is set.
	 */
	private Integer _cache = null;
	private ArrayList<Effect> _effect = null;
	/**
	 * Vertex and fragment source pair kept for replay through createEffect.
	 */
	private static class Effect {
		private String _name = null;
		private String _vertexShaderSource = null;
		private String _fragmentShaderSource = null;
		
		public Effect(final String name, final String vertexShaderSource, final String fragmentShaderSource) {
			_name = name;
			_vertexShaderSource = vertexShaderSource;
			_fragmentShaderSource = fragmentShaderSource;
		}
		
		public String getName() {
			return _name;
		}
		
		public String getVertexShaderSource() {
			return _vertexShaderSource;
		}
		
		public String getFragmentShaderSource() {
			return _fragmentShaderSource;
		}
	}
	
	private ArrayList<EffectWithShaderType> _effectWithShaderTypes = null;
	/**
	 * Single shader source kept for replay, tagged with its stage.
	 */
	private static class EffectWithShaderType {
		private String _name = null;
		private SHADER_TYPE _shaderType = null;
		private String _shaderSource = null;
		
		public EffectWithShaderType(final String name, final SHADER_TYPE shaderType, final String shaderSource) {
			_name = name;
			_shaderType = shaderType;
			_shaderSource = shaderSource;
		}
		
		public String getName() {
			return _name;
		}
		
		public SHADER_TYPE getShaderType() {
			return _shaderType;
		}
		
		public String getShaderSource() {
			return _shaderSource;
		}
	}
	
	/**
	 * Set on the main thread once an image task has finished, and cleared by onPause.
	 */
	private boolean _canCapture = false;
	/**
	 * One-shot callback that _captureReady runs and then clears.
	 */
	private Runnable _onCaptureReady = null;
	/**
	 * Posted to the main thread after every drawn frame.
	 */
	private Runnable _onDrawn = null;
	/**
	 * Layer snapshot that saveLayer writes on the GL thread and restoreLayer reads there.
	 */
	private SparseArray<String> _saveJSON = null;
	/**
	 * When true, each image and layer change requests a render.
	 */
	private boolean _autoDrawFlag = true;
	
	// public constant variable
	public static final int NO_CACHE = 1;
	/**
	 * Cache modes passed through cache() to the native engine; the values are distinct powers of
	 * two.
	 */
	public static final int VIEW_CACHE = 2;
	public static final int LAYER_CACHE = 4;

	/**
	 * Named values for setAutoDrawFlag.
	 */
	public static final boolean AUTO_DRAW = true;
	public static final boolean NOT_AUTO_DRAW = false;
	
	/**
	 * Shader stage passed to the single-shader createEffect overload.
	 */
	public enum SHADER_TYPE { VERTEX, FRAGMENT }
	
	// private native method
	private native long _create();
	/**
	 * Native entry points; in the shown code they are only called from renderer callbacks or from
	 * tasks queued onto the GL thread.
	 */
	private native void _destroy(final long pointer);
	private native void _setSize(final long pointer, final int x, final int y, final int width, final int height);
	private native void _setImageFromBitmap(final long pointer, final Bitmap bitmap);
	private native void _setImageFromPath(final long pointer, final String path);
	private native void _setImageFromPixels(final long pointer, final int[] pixels, final int width, final int height);
	private native void _setImageFromAssets(final long pointer, final AssetManager assetManager, final String assetsPath);
	private native void _setLayer(final long pointer, final int number, final String json);
	private native void _removeLayer(final long pointer, final int number);
	private native void _removeAllLayer(final long pointer);
	private native boolean _hasLayer(final long pointer, final int number);
	private native String _getLayerJSON(final long pointer, final int number);
	private native SparseArray<String> _getAllLayerJSON(final long pointer);
	private native void _cache(final long pointer, final int cache);
	private native void _getImage(final long pointer, final Bitmap bitmap);
	private native void _saveImage(final long pointer, final int width, final int height, final String path);
	private native void _getSimpleThumbnail(final long pointer, final Bitmap bitmap, final String json);
	private native void _createEffect(final long pointer, final String prefix, final String vertexShaderSource, final String fragmentShaderSource);
	private native void _createEffectWithShaderType(final long pointer, final String prefix, final SHADER_TYPE shaderType, final String shaderSource);
	private native void _draw(final long pointer);

	// static initializer
	static {
		// Loads the native library when the class loads, before any native method can be called.
		System.loadLibrary("FilterEngine");
	}
	
	// constructor
	public FilterEngineView(final Context context) {
		super(context);
		_filterEngine(context);
	}
	
	public FilterEngineView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		_filterEngine(context);
	}
	
	/**
	 * Shared constructor setup: a main-thread handler, an OpenGL ES 2.0 context, and this view as
	 * its own renderer. RENDERMODE_WHEN_DIRTY draws frames only after requestRender, which draw()
	 * calls.
	 */
	private void _filterEngine(final Context context) {
		_handler = new Handler(context.getApplicationContext().getMainLooper());
		
		// The client version must be set before setRenderer, as GLSurfaceView requires.
		setEGLContextClientVersion(2);
		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	// Renderer implementation
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// This runs on the GL thread, so the thread is recorded here and any exception handler
		// given earlier is handed over.
		_thread = Thread.currentThread();
		if (_uncaughtExceptionHandler != null) {
			_thread.setUncaughtExceptionHandler(_uncaughtExceptionHandler);
			_uncaughtExceptionHandler = null;
		}
		
		// The handle and the flag are set before the replay below, so the setters it calls queue
		// their work instead of storing it again.
		_pointer = _create();
		_createdFlag = true;
		
		// The cache mode is replayed before the image so it applies when the image loads.
		if (_cache != null) {
			cache(_cache);
			_cache = null;
		}
		
		// Only one pending image source is applied; the other fields are left as they are.
		if (_bitmap != null) {
			setImage(_bitmap);
			_bitmap = null;
		} else if (_path != null) {
			setImage(_path);
			_path = null;
		} else if (_assetsPath != null) {
			setImageFromAssets(_assetsPath);
			_assetsPath = null;
		} else if (_data != null) {
			setImage(_data.getPixels(), _data.getWidth(), _data.getHeight());
			_data = null;
		}
		
		// Plain effects are replayed first, then effects with shader types.
		if (_effect != null) {
			for (Effect effect : _effect) {
				createEffect(effect.getName(), effect.getVertexShaderSource(), effect.getFragmentShaderSource());
			}
			_effect = null;
		}
		
		if (_effectWithShaderTypes != null) {
			for (EffectWithShaderType effectWithShaderType : _effectWithShaderTypes) {
				createEffect(effectWithShaderType.getName(), effectWithShaderType.getShaderType(), effectWithShaderType.getShaderSource());
			}
			
			_effectWithShaderTypes.clear();
			_effectWithShaderTypes = null;
		}
		
		// Layers are replayed after the image and effects, in ascending layer number.
		if (_layer.size() > 0) {
			for (Map.Entry<Integer, String> entry : _layer.entrySet()) {
				setLayer(entry.getKey(), entry.getValue());
			}
			
			_layer.clear();
		}
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Gives the engine the full viewport and records the size for the capture path.
		_setSize(_pointer, 0, 0, width, height);
		_width = width;
		_height = height;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Draws one frame; _onDrawn then runs later on the main thread, not inside this frame.
		_draw(_pointer);
		
		if (_onDrawn != null) {
			_handler.post(_onDrawn);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Cleared at once so that calls made after this point store their arguments instead of
		// queuing onto a surface that is going away; the queued task clears them again on the GL
		// thread after destroying the handle.
		_createdFlag = false;
		_canCapture = false;
		
		_addQueue(new Runnable() {
			@Override
			public void run() {
				_destroy(_pointer);
				_pointer = 0;
				_createdFlag = false;
				_canCapture = false;
			}
		});
		
		super.onPause();
	}
	
	// public method
	public FilterEngineView setExceptionHandler(final Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
		// After creation the handler goes straight onto the GL thread; before that it waits for
		// onSurfaceCreated.
		if (_createdFlag) {
			_thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
		} else {
			_uncaughtExceptionHandler = uncaughtExceptionHandler;
		}
		
		return this;
	}
	
	/**
	 * The bitmap is recycled right after the native call, so callers must not use it again.
	 */
	public FilterEngineView setImage(final Bitmap bitmap) {
		if (_createdFlag) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_setImageFromBitmap(_pointer, bitmap);
					bitmap.recycle();
					
					if (_autoDrawFlag) {
						draw();
					}
					
					_captureReady();
				}
			});
		} else {
			_bitmap = bitmap;
		}
		
		return this;
	}
	
	public FilterEngineView setImage(final String path) {
		if (_createdFlag) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					if (_isContentScheme(path)) {
						final String contentPath = _getPathFromContentPath(path);
						
						if (contentPath != null) {
							_setImageFromPath(_pointer, contentPath);
						}
					} else if (_isFileScheme(path)) {
						_setImageFromPath(_pointer, _getPathFromFilePath(path));
					} else {
						_setImageFromPath(_pointer, path);
					}
						
					if (_autoDrawFlag) {
						draw();
					}
					
					_captureReady();
				}
			});
		} else {
			_path = path;
		}
		
		return this;
	}
	
	public FilterEngineView setImage(final File file) {
		setImage(file.getAbsolutePath());
		
		return this;
	}
	
	/**
	 * If the URI cannot be resolved to a path, nothing is set.
	 */
	public FilterEngineView setImage(final Uri uri) {
		final String path = _getPathFromURI(uri);
		
		if (path != null) {
			setImage(path);
		}
		
		return this;
	}
	
	public FilterEngineView setImage(final int id) {
		// Decodes the resource into a Bitmap and passes it on, so it is recycled like any other
		// bitmap.
		setImage(BitmapFactory.decodeResource(getContext().getResources(), id));
		
		return this;
	}
	
	public FilterEngineView setImage(final Drawable drawable) {
		// Accepts only a BitmapDrawable; any other Drawable fails the cast.
		setImage(((BitmapDrawable)drawable).getBitmap());
		
		return this;
	}
	
	public FilterEngineView setImage(final int[] pixels, final int width, final int height) {
		if (_createdFlag) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_setImageFromPixels(_pointer, pixels, width, height);
					
					if (_autoDrawFlag) {
						draw();
					}
					
					_captureReady();
				}
			});
		} else {
			// The array is kept by reference until replay.
			_data = new Data(pixels, width, height);
		}
		
		return this;
	}
	
	public FilterEngineView setImageFromAssets(final String assetsPath) {
		if (_createdFlag) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_setImageFromAssets(_pointer, getContext().getResources().getAssets(), assetsPath);
					
					if (_autoDrawFlag) {
						draw();
					}
					
					_captureReady();
				}
			});
		} else {
			_assetsPath = assetsPath;
		}
		
		return this;
	}
	
	/**
	 * Before the surface exists, the JSON is stored by layer number, so a later call for the same
	 * number replaces it.
	 */
	public FilterEngineView setLayer(final int number, final String json) {
		if (_createdFlag) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_setLayer(_pointer, number, json);
					
					if (_autoDrawFlag) {
						draw();
					}
				}
			});
		} else {
			_layer.put(number, json);
		}
		
		return this;
	}
	
	public FilterEngineView removeLayer(final int number) {
		if (_createdFlag) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_removeLayer(_pointer, number);
					
					if (_autoDrawFlag) {
						draw();
					}
				}
			});
		} else {
			_layer.remove(number);
		}
		
		return this;
	}
	
	public FilterEngineView removeAllLayer() {
		if (_createdFlag) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_removeAllLayer(_pointer);
					
					if (_autoDrawFlag) {
						draw();
					}
				}
			});
		} else {
			_layer.clear();
		}
		
		return this;
	}
	
	/**
	 * Blocks the caller until the GL thread answers. The Bundle is both the result holder and the
	 * monitor: the caller holds its lock while queuing, and wait releases that lock so the task
	 * can take it to notify.
	 */
	public boolean hasLayer(final int number) {
		final Bundle data = new Bundle(1);
		
		synchronized (data) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					data.putBoolean("flag", _hasLayer(_pointer, number));
					
					synchronized (data) {
						data.notifyAll();
					}
				}
			});
			
			try {
				data.wait();
			} catch (InterruptedException e) {
			}
			
			// If the wait is interrupted before the task runs, the key is missing and getBoolean
			// returns false.
			return data.getBoolean("flag");
		}
	}
	
	/**
	 * Same blocking pattern as hasLayer, with the StringBuffer as the monitor; appending a null
	 * native result writes the text "null".
	 */
	public String getLayerJSON(final int number) {
		final StringBuffer json = new StringBuffer();
		
		synchronized (json) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					json.append(_getLayerJSON(_pointer, number));
					
					synchronized (json) {
						json.notifyAll();
					}
				}
			});
			
			try {
				json.wait();
			} catch (InterruptedException e) {
			}
			
			return json.toString();
		}
	}
	
	/**
	 * Copies the native result into a new SparseArray, so the caller gets an empty array rather
	 * than null when the engine returns null.
	 */
	public SparseArray<String> getAllLayerJSON() {
		final SparseArray<String> layerJSON = new SparseArray<String>();
		
		synchronized (layerJSON) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					final SparseArray<String> data = _getAllLayerJSON(_pointer);
					
					if (data != null) {
						for (int i = 0, size = data.size(); i < size; i++) {
							layerJSON.append(data.keyAt(i), data.valueAt(i));
						}
					}
					
					synchronized (layerJSON) {
						layerJSON.notifyAll();
					}
				}
			});
			
			try {
				layerJSON.wait();
			} catch (InterruptedException e) {
			}
			
			return layerJSON;
		}
	}
	
	public FilterEngineView cache(final int cache) {
		if (_createdFlag) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_cache(_pointer, cache);
				}
			});
		} else {
			_cache = cache;
		}
		
		return this;
	}
	
	/**
	 * On the matched renderer the native read fills a bitmap of the full surface size, which is
	 * then scaled to the requested size. For example, a 1080x1920 surface asked for 540x960 is
	 * read at 1080x1920 and then scaled down. On other renderers the bitmap is created at the
	 * requested size.
	 */
	public Bitmap getImage(final int width, final int height) {
		int _w = width;
		int _h = height;
		
		// The first call blocks until the GL thread reports the renderer name.
		if (_isTegra3()) {
			_w = _width;
			_h = _height;
		}

		final Bitmap bitmap = Bitmap.createBitmap(_w, _h, Bitmap.Config.ARGB_8888);
		
		synchronized (bitmap) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_getImage(_pointer, bitmap);
					
					synchronized (bitmap) {
						bitmap.notifyAll();
					}
				}
			});
			
			try {
				bitmap.wait();
			} catch (InterruptedException e) {
			}
			
			Bitmap _bitmap = bitmap;
			
			if (_isTegra3()) {
				_bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				bitmap.recycle();
			}
			
			return _bitmap;
		}
	}
	
	/**
	 * On the matched renderer the image is captured through getImage and compressed here at
	 * quality 100; on other renderers the native engine writes the file on the GL thread, and this
	 * method returns before it finishes.
	 */
	public FilterEngineView saveImage(final int width, final int height, final String path) throws IOException, Exception.FilterEngineUnsupportImageFormatException {
		if (_isTegra3()) {
			// The path is lowercased for the extension check only: "A.JPG" becomes "a.jpg" and
			// selects JPEG, names ending in ".png" select PNG, and any other name throws.
			final String _path = path.toLowerCase(getContext().getResources().getConfiguration().locale);
			Bitmap.CompressFormat format;
			
			if (_path.endsWith(".png")) {
				format = Bitmap.CompressFormat.PNG;
			} else if (_path.endsWith("jpg")) {
				format = Bitmap.CompressFormat.JPEG;
			} else if (_path.endsWith("jpeg")) {
				format = Bitmap.CompressFormat.JPEG;
			} else {
				throw new Exception.FilterEngineUnsupportImageFormatException("");
			}
			
			final Bitmap bitmap = getImage(width, height);
			final File file = new File(path);
			final FileOutputStream fos = new FileOutputStream(file);
			
			// The nested finally blocks close the buffered stream and recycle the bitmap, then
			// close the file stream, even if compress throws.
			try {
				final BufferedOutputStream bos = new BufferedOutputStream(fos);
				
				try {
					bitmap.compress(format, 100, bos);
				} finally {
					bos.close();
					bitmap.recycle();
				}
			} finally {
				fos.close();
			}
		} else {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_saveImage(_pointer, width, height, path);
				}
			});
		}
		
		return this;
	}
	
	/**
	 * Same capture-and-scale path as getImage, with the JSON passed to the native thumbnail call.
	 */
	public Bitmap getSimpleThumbnail(final int width, final int height, final String json) {
		int _w = width;
		int _h = height;
		
		if (_isTegra3()) {
			_w = _width;
			_h = _height;
		}
		
		final Bitmap bitmap = Bitmap.createBitmap(_w, _h, Bitmap.Config.ARGB_8888);
		
		synchronized (bitmap) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_getSimpleThumbnail(_pointer, bitmap, json);
					
					synchronized (bitmap) {
						bitmap.notifyAll();
					}
				}
			});
			
			try {
				bitmap.wait();
			} catch (InterruptedException e) {
			}
			
			Bitmap _bitmap = bitmap;
			
			if (_isTegra3()) {
				_bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				bitmap.recycle();
			}
			
			return _bitmap;
		}
	}
	
	/**
	 * Before the surface exists, the sources are added to a list and replayed in call order.
	 */
	public FilterEngineView createEffect(final String prefix, final String vertexShaderSource, final String fragmentShaderSource) {
		if (_createdFlag) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_createEffect(_pointer, prefix, vertexShaderSource, fragmentShaderSource);
				}
			});
		} else {
			if (_effect == null) {
				_effect = new ArrayList<Effect>();
			}
			
			_effect.add(new Effect(prefix, vertexShaderSource, fragmentShaderSource));
		}
		
		return this;
	}
	
	public FilterEngineView createEffect(final String prefix, final SHADER_TYPE shaderType, final String shaderSource) {
		if (_createdFlag) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					_createEffectWithShaderType(_pointer, prefix, shaderType, shaderSource);
				}
			});
		} else {
			if (_effectWithShaderTypes == null) {
				_effectWithShaderTypes = new ArrayList<EffectWithShaderType>();
			}
			
			_effectWithShaderTypes.add(new EffectWithShaderType(prefix, shaderType, shaderSource));
		}
		
		return this;
	}
	
	/**
	 * If an image is already loaded, a non-null action runs at once on the calling thread and is
	 * not stored; otherwise it is stored for _captureReady to run once. Passing null clears any
	 * stored action.
	 */
	public FilterEngineView setOnCaptureReady(final Runnable action) {
		if (_canCapture) {
			if (action != null) {
				action.run();
			} else {
				_onCaptureReady = action;
			}
		} else {
			_onCaptureReady = action;
		}
		
		return this;
	}
	
	/**
	 * The stored action is posted after every frame until it is replaced with null.
	 */
	public FilterEngineView setOnDrawn(final Runnable action) {
		_onDrawn = action;
		
		return this;
	}
	
	public boolean canCapture() {
		return _canCapture;
	}

	/**
	 * The snapshot is taken on the GL thread, so it includes layer tasks queued before it.
	 */
	public FilterEngineView saveLayer() {
		_addQueue(new Runnable() {
			@Override
			public void run() {
				_saveJSON = _getAllLayerJSON(_pointer);
			}
		});
		
		return this;
	}
	
	/**
	 * Reapplies each saved layer with carriage returns and line feeds removed. It requests no
	 * render and keeps the snapshot, so the same snapshot can be restored again.
	 */
	public FilterEngineView restoreLayer() {
		_addQueue(new Runnable() {
			@Override
			public void run() {
				if (_saveJSON != null) {
					for (int i = 0, size = _saveJSON.size(); i < size; i++) {
						_setLayer(
							_pointer,
							_saveJSON.keyAt(i),
							_saveJSON.valueAt(i).replaceAll("\r", "").replaceAll("\n", "")
						);
					}
				}
			}
		});
		
		return this;
	}
	
	public FilterEngineView setAutoDrawFlag(final boolean autoDrawFlag) {
		_autoDrawFlag = autoDrawFlag;
		
		return this;
	}
	
	/**
	 * Only marks the view dirty; the frame is drawn later on the GL thread.
	 */
	public FilterEngineView draw() {
		requestRender();
		
		return this;
	}

	// private method
	private void _addQueue(final Runnable r) {
		try {
			_queue.add(r);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		_pollQueue();
	}
	
	private void _pollQueue() {
		if (_queue.size() > 0) {
			queueEvent(_queue.poll());
		}
	}
	
	private boolean _isContentScheme(final String path) {
		return path.startsWith(ContentResolver.SCHEME_CONTENT + "://");
	}
	
	private boolean _isFileScheme(final String path) {
		return path.startsWith(ContentResolver.SCHEME_FILE + "://");
	}
	
	/**
	 * Reads the MediaStore data column of the first row, returning null when the column is missing
	 * or the cursor is empty.
	 */
	private String _getPathFromContentPath(final String path) {
		final Uri uri = Uri.parse(path);
		final Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
		String _path = null;
		
		try {
			final int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			
			if (index >= 0 && cursor.moveToFirst()) {
				_path = cursor.getString(index);
			}
		} finally {
			cursor.close();
		}
		
		return _path;
	}
	
	private String _getPathFromFilePath(final String path) {
		return path.substring(ContentResolver.SCHEME_FILE.length() + 3);
	}
	
	/**
	 * URIs that are not content URIs, including those with no scheme, use their path directly;
	 * content URIs query the image data column and take the first row.
	 */
	private String _getPathFromURI(final Uri uri) {
		String path = null;
		final String scheme = uri.getScheme();
		
		if (scheme == null || !scheme.equals(ContentResolver.SCHEME_CONTENT)) {
			path = uri.getPath();
		} else {
			final ContentResolver contentResolver = getContext().getContentResolver();
			final String[] projection = { MediaStore.Images.Media.DATA };
			final Cursor cursor = contentResolver.query(uri, projection, null, null, null);
			
			try {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		
		return path;
	}
	
	/**
	 * Posted to the main thread so the flag and the callback are handled there rather than on the
	 * GL thread that called this.
	 */
	private void _captureReady() {
		_handler.post(new Runnable() {
			@Override
			public void run() {
				_canCapture = true;
				
				if (_onCaptureReady != null) {
					_onCaptureReady.run();
					_onCaptureReady = null;
				}
			}
		});
	}
	
	// Queries the GL renderer name on the GL thread once and caches the result
	private boolean _isTegra3() {
		// After the first query the answer is cached, so later calls never touch the GL thread.
		if (_isTegra3 != null) {
			return _isTegra3;
		}
		
		final Bundle data = new Bundle(1);
		
		synchronized (data) {
			_addQueue(new Runnable() {
				@Override
				public void run() {
					// Compares the renderer string with one fixed name; a null string counts as no
					// match.
					String renderer = GLES10.glGetString(GL10.GL_RENDERER);
					final boolean flag;
					
					if (renderer != null && renderer.equals("NVIDIA Tegra 3")) {
						flag = true;
					} else {
						flag = false;
					}
				
					data.putBoolean("flag", flag);
					
					synchronized (data) {
						data.notifyAll();
					}
				}
			});
			
			try {
				data.wait();
			} catch (InterruptedException e) {
			}
		}
		
		// Read after the wait ends; if the wait was interrupted before the task ran, the missing
		// key gives false, and false is cached.
		_isTegra3 = data.getBoolean("flag");
		return _isTegra3;
	}
}
