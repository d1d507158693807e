/*
 * Shows a list of categories, each row a CategoryView with a name, an icon and a selected state.
 * The adapter keeps its own list instead of the ArrayAdapter's storage, so getCount, getItem and
 * getItemId all read mList. Icons load off the UI thread, first from an external disk cache and
 * otherwise by an HTTP GET whose decoded bitmap is written back to that cache. Either result is
 * posted to the UI thread and applied only if the row still shows the same category id. The
 * selected row is tracked by index through setSelection and applied the next time a row is bound
 * in getView.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import jp.melvoza.girlspic.plus.api.dto.CategoryDto;
import jp.melvoza.girlspic.plus.http.AsyncHttpClient;
import jp.melvoza.girlspic.plus.http.HttpResponseCallable;
import jp.melvoza.girlspic.plus.http.RequestCallback;
import jp.melvoza.girlspic.plus.manager.ExternalCacheManager;
import jp.melvoza.girlspic.plus.util.GoogleAnalyticsUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.util.ViewUtil;
import jp.melvoza.girlspic.plus.view.widget.CategoryView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class CategoryListAdapter extends ArrayAdapter<CategoryDto> {

	/* リストデータ */
	protected List<CategoryDto> mList = null;

	/* 選択表示位置 */
	protected int mSelectedIndex = 0;

	/* ExternalCache管理クラス */
	protected ExternalCacheManager mExtCacheManager = null;

	public CategoryListAdapter(Context context, int resource, List<CategoryDto> objects) {
		// Only the resource goes to the superclass, and the list is held by reference rather than
		// copied. A null list makes the adapter report no rows.
		super(context, resource);
		mList = objects;
		try {
			mExtCacheManager = new ExternalCacheManager(context);
		} catch (Exception e) {
			LogUtil.me(e);
			// The failure is logged and reported but not rethrown, so mExtCacheManager stays null.
			// Every icon is then fetched over the network and never cached.
			GoogleAnalyticsUtil.sendException(context, "CategoryListAdapter", e);
		}
	}

	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public CategoryDto getItem(int position) {
		CategoryDto item = null;
		// A position at or past the end gives null instead of throwing, and callers check for that
		// null.
		if (mList != null && mList.size() > position) {
			item = mList.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		CategoryDto categoryDto = getItem(position);
		// A missing item maps to id 0.
		long id = (categoryDto != null) ? categoryDto.categoryId : 0;
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.mrt("viewIndex = [" + position + "]");
		if (convertView == null) {
			LogUtil.mrt("#####CREATE create CategoryView");
			// A new CategoryView is made only when the list hands over no recycled view.
			convertView = new CategoryView(getContext());
		}

		final CategoryDto dto = getItem(position);
		if (dto != null) {
			CategoryView view = (CategoryView) convertView;
			view.setCategoryId(dto.categoryId);
			view.setListIndex(position);
			view.setCategoryName(dto.name);
			// A recycled view may still show the previous category's icon, and clearing it first
			// keeps that icon from lingering while the new one loads.
			view.clearCategoryImage();
			setCategoryIcon(view, dto);
			// Example: after setSelection(2), only row 2 is marked selected, and every other row,
			// reused or not, is unmarked.
			if (position == mSelectedIndex) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}
		}
		return convertView;
	}

	/**
	 * カテゴリアイコンをセット
	 *
	 * @param view
	 * @param dto
	 */
	private void setCategoryIcon (final CategoryView view, final CategoryDto dto) {
		// One new thread is started per bound row, so fast scrolling can start many loads at once.
		// That is why each result is checked against the view's current category id.
		new Thread (new Runnable() {
			@Override
			public void run() {
				final String imageUrl = dto.iconPath;
				if (mExtCacheManager != null) {
					try {
						final Bitmap bitmap = mExtCacheManager.getAlphaBitmapFromDiskCache(imageUrl);
						if (bitmap != null) {
							ViewUtil.postUiThread (new Runnable() {
								@Override
								public void run() {
									try {
										// A view reused for another category meanwhile keeps its own icon.
										if (view.getCategoryId() == dto.categoryId) {
											view.setCategoryImage(bitmap);
										}
									} catch (OutOfMemoryError e) {
										LogUtil.me(e);
										GoogleAnalyticsUtil.sendException(getContext(), "CategoryListAdapter", e);
									}
								}
							}
							);
							// A cache hit ends the thread here and skips the network request.
							return;
						}
					} catch (OutOfMemoryError e) {
						// An OutOfMemoryError while reading the cache falls through to the network
						// load below.
						LogUtil.me(e);
					}
				}

				AsyncHttpClient<HttpResponse> http = new AsyncHttpClient<HttpResponse>() ;
				// Both callbacks only log on failure, and the row then keeps its cleared image.
				RequestCallback<HttpResponse> callback = new RequestCallback<HttpResponse>() {
					@Override
					public void onThrowable(Throwable t) {
						LogUtil.mrt ("#####FAILURE getCategoryIcon");
						LogUtil.me (t);
					}

					@Override
					public void onComplete(final HttpResponse arg) {

						HttpEntity entity = arg.getEntity();
						try {
							byte[] b_bufer = EntityUtils.toByteArray(entity);
							// An empty body is skipped, so nothing is cached or shown.
							if (b_bufer != null && b_bufer.length > 0) {
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inSampleSize = 1;
								options.inPreferredConfig = Bitmap.Config.ARGB_4444;
								options.inPurgeable = true;
								options.inTempStorage = new byte[16*1024];
								final Bitmap bitmap = BitmapFactory.decodeByteArray(b_bufer, 0, b_bufer.length);
								if (mExtCacheManager != null) {
									// The bitmap is cached under the icon URL, the same key the
									// disk-cache lookup above reads.
									mExtCacheManager.addAlphaBitmapToCache(imageUrl, bitmap);
								}

								ViewUtil.postUiThread (new Runnable() {
									@Override
									public void run() {
										try {
											if (view.getCategoryId() == dto.categoryId) {
												view.setCategoryImage(bitmap);
											}
										} catch (OutOfMemoryError e) {
											LogUtil.me(e);
											GoogleAnalyticsUtil.sendException(getContext(), "CategoryListAdapter", e);
											// If memory runs out while the image is set, the
											// bitmap is recycled to free its pixels.
											if (bitmap != null && !bitmap.isRecycled()) {
												bitmap.recycle();
											}
										}
									}
								});
							}
						} catch (OutOfMemoryError e) {
							// Both error kinds go to onThrowable, which only logs.
							onThrowable (e);
						} catch (Exception e) {
							onThrowable (e);
						}
					}
				};
				http.httpRequest (callback, new HttpResponseCallable (new HttpGet(imageUrl)));
			}
		}
		).start();
	}


	/**
	 * 選択位置をセット
	 *
	 * @param position
	 */
	public void setSelection (int position) {
		// This only stores the index, and rows change their selected state when they are next
		// bound in getView.
		mSelectedIndex = position;
	}
}
