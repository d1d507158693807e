/*
 * Wraps a FilterEngineView in a support-library Fragment and forwards nearly every call to it
 * through a weak reference, returning a neutral value (this, false, null or 0) when the view is
 * gone. While the engine reports that it cannot capture yet, each setImage variant also decodes
 * the image itself and lays it over the engine view as a placeholder ImageView. When the engine
 * signals that capture is ready, the placeholder is removed after a short delay and the caller's
 * callback runs. The placeholder, layout and view references are shared fields, and onCreateView
 * must run before the other methods, since most of them call get() on _filterEngineView, which
 * starts null.
 */
package jp.co.renralix;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * フィルターエンジンフラグメント
 * 要素としては{@link FilterEngineView}を内包しています。
 * 
 * @see FilterEngineView
 */
public class FilterEngineFragment extends Fragment {
	/**
	 * フレームレイアウト
	 */
	private WeakReference<FrameLayout> _frameLayout = null;
	/**
	 * フィルターエンジンレイアウト
	 */
	private WeakReference<FilterEngineView> _filterEngineView = null;
	/**
	 * イメージビュー（キャプチャが準備完了していないときに表示される）
	 */
	private WeakReference<ImageView> _imageView = null;
	/**
	 * キャプチャー準備完了時のコールバック関数
	 */
	private Runnable _onCaptureReady = null;

	/**
	 * ビューを生成する
	 * 
	 * @param inflater 設定をレイアウトに展開するインフレーター
	 * @param container 親ビュー
	 * @param savedInstanceState 以前に保存されたフラグメントの状態
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are built with the application context, and getActivity() must be non-null here,
		// so the fragment must be attached.
		Context context = getActivity().getApplicationContext();
		FrameLayout frameLayout = new FrameLayout(context);
		ViewGroup.LayoutParams parameters = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(parameters);

		FilterEngineView filterEngineView = new FilterEngineView(context);
		// Removal of the placeholder is posted to the main looper because it touches views; the
		// caller's callback is not posted and runs at once, before that removal happens.
		filterEngineView.setOnCaptureReady(new Runnable()
		{
			@Override
			public void run() {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable()
				{							
					@Override
					public void run() {
						// _imageView stays null when no setImage call ever added a placeholder.
						if (_imageView == null) {
							return;
						}
						ImageView imageView = _imageView.get();
						if (imageView == null) {
							return;
						}
						
						FrameLayout frameLayout = _frameLayout.get();
						if (frameLayout == null) {
							return;
						}

						// Only the most recently tracked placeholder is removed; it is the only
						// one left in the layout, since each new one replaces the previous.
						frameLayout.removeView(imageView);
					}
				}, 100);										
				if (_onCaptureReady != null) {
					_onCaptureReady.run();
				}
			}
		});
		
		// The engine view is added first, so any placeholder added later is drawn on top of it by
		// the FrameLayout.
		frameLayout.addView(filterEngineView);
		// Weak references keep the fragment from holding its views alive, which is why every
		// method below checks get() for null.
		_frameLayout = new WeakReference<FrameLayout>(frameLayout);
		_filterEngineView = new WeakReference<FilterEngineView>(filterEngineView);
		return frameLayout;
	}
	
	/**
	 * アクティビティが開始する際に呼び出される
	 * {@link FilterEngineView#onResume()}を呼び出している
	 */
	public void onResume() {
		super.onResume();
		
		// Runs only after onCreateView has set _filterEngineView; before that the field is null.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.onResume();
		}
	}

	/**
	 * アクティビティが停止する際に呼び出される
	 * {@link FilterEngineView#onPause()}を呼び出している
	 */
	public void onPause() {
		super.onPause();
		
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.onPause();
		}
	}

	/**
	 * 例外ハンドラをフィルターエンジンに設定する
	 * 
	 * @param uncaughtExceptionHandler 例外ハンドラ
	 */
	public FilterEngineFragment setExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
		// The handler is dropped, not stored, if the view is already gone.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.setExceptionHandler(uncaughtExceptionHandler);
		}
		
		return this;
	}

	/**
	 * イメージを設定する
	 * 
	 * @param bitmap ビットマップオブジェクト
	 */
	public FilterEngineFragment setImage(Bitmap bitmap) {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			// A placeholder is shown only while the engine cannot capture yet; in every case the
			// engine itself still receives the image below.
			if (filterEngineView.canCapture() == false) {
				ImageView imageView = new ImageView(getActivity().getApplicationContext());
				imageView.setImageBitmap(bitmap);
				FrameLayout frameLayout = _frameLayout.get();
				if (frameLayout != null) {
					removePlaceholder(frameLayout);
					frameLayout.addView(imageView);
				}
				// Only the latest placeholder is tracked; an earlier one is removed from the layout
				// first.
				_imageView = new WeakReference<ImageView>(imageView);
			}
			
			filterEngineView.setImage(bitmap);
		}
		
		
		return this;
	}

	/**
	 * イメージを設定する
	 * 
	 * @param path ファイルパス
	 */
	public FilterEngineFragment setImage(String path) {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			if (filterEngineView.canCapture() == false) {	
				Bitmap bitmap = null;
				// Remote images are fetched on a worker thread, as the UI thread may not use the network;
				// the placeholder is added on the UI thread once the image has come.
				if (path.startsWith("http://") || path.startsWith("https://")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Bitmap bitmap = null;
							// Any failure while connecting or decoding is printed and swallowed,
							// leaving bitmap null; the nested finally blocks close the buffered
							// stream and then the raw stream.
							try {
								URL url = new URL(path);
								HttpURLConnection connection = (HttpURLConnection) url.openConnection();
								connection.setDoInput(true);
								connection.connect();
						    
								InputStream is = connection.getInputStream();
								try {
									BufferedInputStream bis = new BufferedInputStream(is);
									try {
										bitmap = BitmapFactory.decodeStream(bis);
									} catch (java.lang.Exception e) {
										e.printStackTrace();
									} finally {
										bis.close();
									}
								} catch (java.lang.Exception e) {
									e.printStackTrace();
								} finally {
									is.close();
								}
							} catch (java.lang.Exception e) {
								e.printStackTrace();
							}
							// A final copy is needed so the anonymous Runnable posted to the main
							// thread can capture it.
							final Bitmap remoteBitmap = bitmap;
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									FilterEngineView filterEngineView = _filterEngineView.get();
									FrameLayout frameLayout = _frameLayout.get();
									// Conditions are checked again on the UI thread because the
									// engine may have become capture-ready during the download, in
									// which case no placeholder is shown.
									if (remoteBitmap != null && filterEngineView != null && filterEngineView.canCapture() == false
											&& frameLayout != null) {
										// The layout's own context is used here, as the fragment
										// may no longer be attached when the download ends.
										ImageView imageView = new ImageView(frameLayout.getContext());
										imageView.setImageBitmap(remoteBitmap);
										removePlaceholder(frameLayout);
										frameLayout.addView(imageView);
										_imageView = new WeakReference<ImageView>(imageView);
									}
								}
							});
						}
					}).start();
				} else if (path.startsWith("content://")) {
					Uri uri = Uri.parse(path);
					// The content URI is resolved to a file path through the MediaStore DATA
					// column; result stays null when the cursor has no first row or lacks that
					// column.
					Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
					String result = null;
					try {
						int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (cursor.moveToFirst() && index >= 0) {
							result = cursor.getString(index);
						}
					} finally {
						cursor.close();
					}

					bitmap = BitmapFactory.decodeFile(result);
				} else if (path.startsWith("file://")) {
					File file = new File(path);
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				} else {
					bitmap = BitmapFactory.decodeFile(path);
				}
		
				// The remote branch never assigns this outer bitmap, so this block only adds
				// placeholders for local sources that decoded successfully.
				if (bitmap != null) {
					ImageView imageView = new ImageView(getActivity().getApplicationContext());
					imageView.setImageBitmap(bitmap);
					FrameLayout frameLayout = _frameLayout.get();
					if (frameLayout != null) {
						removePlaceholder(frameLayout);
						frameLayout.addView(imageView);
					}
					_imageView = new WeakReference<ImageView>(imageView);
				}
			}
			
			// The engine receives the original path string at once, without waiting for a remote
			// placeholder download to finish.
			filterEngineView.setImage(path);
		}
		
		return this;
	}

	/**
	 * イメージを設定する
	 * 
	 * @param file ファイル
	 */
	public FilterEngineFragment setImage(File file) {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			if (filterEngineView.canCapture() == false) {
				// Unlike the String overload, the placeholder is added even when decoding yields
				// no bitmap.
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				ImageView imageView = new ImageView(getActivity().getApplicationContext());
				imageView.setImageBitmap(bitmap);
				FrameLayout frameLayout = _frameLayout.get();
				if (frameLayout != null) {
					removePlaceholder(frameLayout);
					frameLayout.addView(imageView);
				}
				_imageView = new WeakReference<ImageView>(imageView);
			}
			
			filterEngineView.setImage(file);
		}
		
		return this;
	}

	/**
	 * イメージを設定する
	 * 
	 * @param uri URI
	 */
	public FilterEngineFragment setImage(Uri uri) {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			if (filterEngineView.canCapture() == false) {
				ImageView imageView = new ImageView(getActivity().getApplicationContext());
				// The ImageView resolves the URI itself, so nothing is decoded here.
				imageView.setImageURI(uri);
				FrameLayout frameLayout = _frameLayout.get();
				if (frameLayout != null) {
					removePlaceholder(frameLayout);
					frameLayout.addView(imageView);
				}
				_imageView = new WeakReference<ImageView>(imageView);
			}
					
			filterEngineView.setImage(uri);
		}
		
		return this;
	}

	/**
	 * イメージを設定する
	 * 
	 * @param resourceId リソースID
	 */
	public FilterEngineFragment setImage(int resourceId) {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			if (filterEngineView.canCapture() == false) {
				// Decodes through the activity's resources, so the fragment must be attached.
				Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), resourceId);
				ImageView imageView = new ImageView(getActivity().getApplicationContext());
				imageView.setImageBitmap(bitmap);
				FrameLayout frameLayout = _frameLayout.get();
				if (frameLayout != null) {
					removePlaceholder(frameLayout);
					frameLayout.addView(imageView);
				}
				_imageView = new WeakReference<ImageView>(imageView);
			}
	
			filterEngineView.setImage(resourceId);
		}
		
		return this;
	}

	/**
	 * イメージを設定する
	 * 
	 * @param drawable ドローアブル
	 */
	public FilterEngineFragment setImage(Drawable drawable) {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			if (filterEngineView.canCapture() == false) {
				ImageView imageView = new ImageView(getActivity().getApplicationContext());
				// A BitmapDrawable is shown through its bitmap; another Drawable type is set as is.
				if (drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageDrawable(drawable);
				}
				FrameLayout frameLayout = _frameLayout.get();
				if (frameLayout != null) {
					removePlaceholder(frameLayout);
					frameLayout.addView(imageView);
				}
				_imageView = new WeakReference<ImageView>(imageView);
			}
	
			filterEngineView.setImage(drawable);
		}
		
		return this;
	}

	/**
	 * イメージを設定する
	 * 
	 * @param pixels ピクセルデータ（Android標準ARGB-8888フォーマット）
	 * @param width 幅
	 * @param height 高さ
	 */
	public FilterEngineFragment setImage(int[] pixels, int width, int height) {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			if (filterEngineView.canCapture() == false) {
				// The pixel array is read row-major with a stride equal to width, so it needs at
				// least width × height entries; for example width 4 and height 3 needs 12 ints.
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				ImageView imageView = new ImageView(getActivity().getApplicationContext());
				imageView.setImageBitmap(bitmap);
				FrameLayout frameLayout = _frameLayout.get();
				if (frameLayout != null) {
					removePlaceholder(frameLayout);
					frameLayout.addView(imageView);
				}
				_imageView = new WeakReference<ImageView>(imageView);
			}
						
			filterEngineView.setImage(pixels, width, height);
		}
		
		return this;
	}

	/**
	 * イメージを設定する
	 * 
	 * @param path ファイルパス
	 */
	public FilterEngineFragment setImageFromAssets(String path) {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			if (filterEngineView.canCapture() == false) {		
				// Any failure opening or decoding the asset is printed and swallowed; the engine
				// still receives the path afterwards.
				try {
					Resources resources = getResources();
					AssetManager assets = resources.getAssets();
					InputStream is = assets.open(path);
					try {
						BufferedInputStream bis = new BufferedInputStream(is);
						try {
							Bitmap bitmap = BitmapFactory.decodeStream(bis);
							ImageView imageView = new ImageView(getActivity().getApplicationContext());
							imageView.setImageBitmap(bitmap);
							FrameLayout frameLayout = _frameLayout.get();
							if (frameLayout != null) {
								removePlaceholder(frameLayout);
								frameLayout.addView(imageView);
							}
							_imageView = new WeakReference<ImageView>(imageView);
						} catch (java.lang.Exception e) {
							e.printStackTrace();
						} finally {
							// The buffered stream is closed first and the asset stream in the
							// outer finally, so both are closed even when decoding fails.
							bis.close();
						}
					} catch (java.lang.Exception e) {
						e.printStackTrace();
					} finally {
						is.close();
					}
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				}
			}
			filterEngineView.setImageFromAssets(path);
		}
		
		return this;
	}
	
	/**
	 * 指定した層{@code layer}にレイヤーを設定する
	 * 
	 * @param layer 層
	 * @param json JSONによる各種設定
	 */
	public FilterEngineFragment setLayer(int layer, String json) {
		// Layer calls only forward to the view and are silently skipped when it is gone.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.setLayer(layer, json);
		}
		
		return this;
	}
	
	/**
	 * 指定した層{@code layer}のレイヤーを削除する
	 * 
	 * @param layer 層
	 */
	public FilterEngineFragment removeLayer(int layer) {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.removeLayer(layer);
		}
		
		return this;
	}

	/**
	 * すべてのレイヤーを削除する
	 */
	public FilterEngineFragment removeAllLayer() {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.removeAllLayer();
		}
		
		return this;
	}
	
	/**
	 * 指定した層{@code layer}にレイヤーが存在するかを取得する
	 * 
	 * @param layer 層
	 * @return 取得できないときは{@code false}を、取得できたときは{@code true}を返す
	 */
	public boolean hasLayer(int layer) {
		// Returns false both when the layer is absent and when the view no longer exists, so the
		// two cases cannot be told apart here.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			return filterEngineView.hasLayer(layer);
		}
		
		return false;
	}
	
	/**
	 * 指定した層{@code layer}のJSONを取得する
	 * 
	 * @param layer 層
	 * @return JSONの文字列を返す
	 */
	public String getLayerJSON(int layer) {
		// Null here means the view is gone, not only that the layer is empty.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			return filterEngineView.getLayerJSON(layer);
		}
		
		return null;
	}

	public FilterEngineFragment cache(int cache) {
		// The value is forwarded unchanged; with no view the call does nothing.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.cache(cache);
		}
		
		return this;
	}

	public Bitmap getImage(int width, int height) {
		// Returns null instead of throwing when the view is gone.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			return filterEngineView.getImage(width, height);
		}
		
		return null;
	}

	/**
	 * Checked exceptions thrown by the view pass straight through; with no view the call does
	 * nothing and reports no error.
	 */
	public FilterEngineFragment saveImage(int width, int height, String path) throws Exception.FilterEngineUnsupportImageFormatException, IOException {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.saveImage(width, height, path);
		}
		
		return this;
	}

	public Bitmap getSimpleThumbnail(int width, int height, String json) {
		// Returns null when the view is gone.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			return filterEngineView.getSimpleThumbnail(width, height, json);
		}
		
		return null;
	}

	public FilterEngineFragment createEffect(String name, String vertexShaderSource, String fragmentShaderSource) {
		// Shader sources are forwarded unchanged; nothing is compiled or checked here.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.createEffect(name, vertexShaderSource, fragmentShaderSource);
		}
		
		return this;
	}

	public FilterEngineFragment createEffect(String name, FilterEngineView.SHADER_TYPE shaderType, String shaderSource) {
		// Same forwarding as the overload above, with one shader source whose type is given by
		// shaderType.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.createEffect(name, shaderType, shaderSource);
		}
		
		return this;
	}

	/**
	 * キャプチャー準備完了時のコールバック関数を設定する
	 * 
	 * @param onCaptureReady コールバック関数
	 * @return フラグメント自身（メソッドチェーン）
	 */
	public FilterEngineFragment setOnCaptureReady(Runnable onCaptureReady) {
		// Stored on the fragment rather than the view, and read each time capture becomes ready,
		// so it may be set or replaced at any time, even before onCreateView.
		_onCaptureReady = onCaptureReady;
		
		return this;
	}

	/**
	 * 描画完了したときに呼ばれるコールバック関数を設定する
	 * 内包している{@link FilterEngineView#setOnDrawn(Runnable)}へ移譲
	 * 
	 * @param onDrawn コールバック関数
	 * @return フラグメント自身（メソッドチェーン）
	 */
	public FilterEngineFragment setOnDrawn(Runnable onDrawn) {
		// Unlike the other forwarding methods, this one tolerates being called before
		// onCreateView, but the callback is then dropped rather than kept for later.
		if (_filterEngineView != null) {
			FilterEngineView filterEngineView = _filterEngineView.get();
			if (filterEngineView != null) {
				filterEngineView.setOnDrawn(onDrawn);
			}
		}
		
		return this;
	}
	
	/**
	 * フィルタレイヤー設定を保存する
	 * 内包している{@link FilterEngineView#saveLayer()}へ移譲
	 * 
	 * @return フラグメント自身（メソッドチェーン）
	 */
	public FilterEngineFragment saveLayer() {
		// Saving and restoring layers are forwarded as separate calls; nothing is stored in the
		// fragment.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.saveLayer();
		}
		
		return this;
	}

	/**
	 * フィルタレイヤー設定を復帰させる
	 * 内包している{@link FilterEngineView#restoreLayer()}へ移譲
	 * 
	 * @return フラグメント自身（メソッドチェーン）
	 */
	public FilterEngineFragment restoreLayer() {
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.restoreLayer();
		}
		
		return this;
	}

	/**
	 * 描画処理を行う
	 * 内包している{@link FilterEngineView#draw()}へ移譲
	 * 
	 * @return フラグメント自身（メソッドチェーン）
	 */
	public FilterEngineFragment draw() {
		// Forwards a draw request only; with no view nothing is drawn.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			filterEngineView.draw();
		}

		return this;
	}

	/**
	 * フィルタレイヤーの幅を取得する
	 * 
	 * @return 幅
	 */
	public int getWidth() {
		// Returns 0 when the view is gone, which cannot be told apart from a view of zero width.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			return filterEngineView.getWidth();
		}
		
		return 0;
	}

	/**
	 * フィルタレイヤーの高さを取得する
	 * 
	 * @return 高さ
	 */
	public int getHeight() {
		// Returns 0 when the view is gone, as getWidth does.
		FilterEngineView filterEngineView = _filterEngineView.get();
		if (filterEngineView != null) {
			return filterEngineView.getHeight();
		}
		
		return 0;
	}

	/**
	 * Removes the placeholder ImageView that is currently shown, if any.
	 */
	private void removePlaceholder(FrameLayout frameLayout) {
		// _imageView is null until the first placeholder is added, and the view it refers to may
		// already have been collected.
		ImageView imageView = (_imageView != null) ? _imageView.get() : null;
		if (imageView != null) {
			frameLayout.removeView(imageView);
		}
	}
}
