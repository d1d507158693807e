/*
 * Supplies the row of filter thumbnails and runs a chosen filter over a bitmap. The adapter reads
 * filter_name_list and splits each entry into an asset key and a display title. It builds one
 * ThumbnailView per filter up front and stores them in a static cache keyed by position. getView
 * reuses that cache and rebuilds any entry that is missing, and together with selectItem it keeps
 * the selection marker on the view at mSelectedIndex. FilterAsyncTask loads the source bitmap and
 * the effect into a FilterEngineView off the main thread and passes the rendered bitmap to a
 * listener.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.task.CallbackAsyncTask;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.util.MathUtil;
import jp.melvoza.girlspic.plus.view.dto.EffectDto;
import jp.melvoza.girlspic.plus.view.widget.ThumbnailView;
import jp.co.renralix.FilterEngineView;

public class FilterAdapter extends AbsBaseAdapter {

  /**
   * Parcel support restores only the source bitmap. See the private constructor.
   */
  public static final Parcelable.Creator<FilterAdapter> CREATOR =
      new Parcelable.Creator<FilterAdapter>() {
        @Override
        public FilterAdapter createFromParcel(Parcel source) {
          return new FilterAdapter(source);
        }

        @Override
        public FilterAdapter[] newArray(int size) {
          return new FilterAdapter[size];
        }
      };

  //ThumbnailViewのキャッシュ
  protected static Map<Integer, ThumbnailView> mViewCache = new WeakHashMap<Integer, ThumbnailView>();
  protected Context mContext = null;
  protected Bitmap mSourceBitmap = null;
  protected String[] mFilterNameList;
  /**
   * Position whose thumbnail shows the selection marker. It starts at the first filter.
   */
  protected int mSelectedIndex = 0;
  protected String[] mFilterNameListForAnalytics;

  public FilterAdapter(Context context, Bitmap sourceBitmap) {
    mContext = context;
    mSourceBitmap = sourceBitmap;
    // mContext must be set before this call, because building the views reads resources and
    // assets.
    createImageViews();
  }

  private FilterAdapter(Parcel in) {
    // Only the bitmap is restored here. mContext and both name arrays stay null.
    mSourceBitmap = in.readParcelable(Bitmap.class.getClassLoader());
  }

  /*
  * 各イメージビューを作成してキャッシュする
  */
  private void createImageViews() {

    //フィルター名リスト作成
    createFilterNameArray();

    ThumbnailView thumbnailView = null;
    InputStream inputStream = null;

    for (int i = 0; i < mFilterNameList.length; i++) {

      thumbnailView = new ThumbnailView(mContext, ThumbnailView.ThumbnailDispMode.DEFAULT_MODE);

      //フィルター名をセット
      thumbnailView.setTitle(mFilterNameList[i]);

      try {
        // The asset name comes from the first half of the pair. For example, an entry "key,Title"
        // loads filter_thumbnail/img_key.png and shows the title Title. A missing asset or an
        // out-of-memory decode is logged, and the view is kept without an image.
        inputStream = mContext.getAssets().open(
            "filter_thumbnail/img_" + mFilterNameListForAnalytics[i] + ".png");
        thumbnailView.setThumbnailImage(BitmapFactory.decodeStream(inputStream));
      } catch (IOException e) {
        LogUtil.me(e);
      } catch (OutOfMemoryError e) {
        LogUtil.me(e);
      }

      // Keys are positions, so a second adapter overwrites the first adapter's views in this
      // shared static map.
      mViewCache.put(i, thumbnailView);
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    LogUtil.mrt("min-mout");

    // A position missing from the cache, never built or since released, is rebuilt here with a
    // lighter decode.
    if (!mViewCache.containsKey(position)) {

      ThumbnailView thumbnailView =
          new ThumbnailView(mContext, ThumbnailView.ThumbnailDispMode.DEFAULT_MODE);
      thumbnailView.setTitle(mFilterNameList[position]);

      try {
        InputStream inputStream = mContext.getAssets().open(
            "filter_thumbnail/img_" + mFilterNameListForAnalytics[position] + ".png");

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 halves each side, so a 200x100 asset decodes as 100x50. RGB_565 stores
        // two bytes per pixel instead of four.
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inTempStorage = new byte[16 * 1024];

        thumbnailView.setThumbnailImage(BitmapFactory.decodeStream(inputStream, null, options));
      } catch (IOException e) {
        LogUtil.me(e);
      } catch (OutOfMemoryError e) {
        LogUtil.me(e);
      }

      mViewCache.put(position, thumbnailView);
    }

    final View cacheView = mViewCache.get(position);

    // Only sets the marker on the selected view. Clearing it on the other views is left to
    // selectItem.
    if(getSelectedIndex() == position){
      cacheView.setSelected(true);
      ((ThumbnailView)(cacheView)).showThumbnailChoice();
    }

    return cacheView;
  }

  /*
 * フィルター名リスト作成
 */
  private void createFilterNameArray() {

    int filterLenght = mContext.getResources().getStringArray(R.array.filter_name_list).length;

    mFilterNameList = new String[filterLenght];
    mFilterNameListForAnalytics = new String[filterLenght];

    // Each entry needs a comma: the part before it is the asset key and the part after it is the
    // title, and pairString[1] throws for an entry without one.
    String[] namePair = mContext.getResources().getStringArray(R.array.filter_name_list);

    for (int i = 0; i < namePair.length; i++) {
      String[] pairString = namePair[i].split(",");
      mFilterNameListForAnalytics[i] = pairString[0];
      mFilterNameList[i] = pairString[1];
    }
  }

  @Override
  public int getCount() {
    //フィルター名リストの数
    return mFilterNameList.length;
  }

  @Override
  public Object getItem(int position) {
    return mFilterNameList[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public void onReleaseResouce() {
    // Clears the shared cache, which drops the views of every adapter. getView rebuilds them on
    // demand.
    if (null != mViewCache && 0 != mViewCache.size()) {
      mViewCache.clear();
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Nothing is written when the bitmap is missing or recycled.
    if (null != mSourceBitmap && !mSourceBitmap.isRecycled()) {
      dest.writeParcelable(mSourceBitmap, flags);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void selectItem(int index) {
    // Every cached view is cleared first, so at most one marker remains. An index that is not in
    // the cache only updates mSelectedIndex.
    mSelectedIndex = index;
    for (Map.Entry<Integer, ThumbnailView> view : mViewCache.entrySet()) {
      view.getValue().setSelected(false);
      view.getValue().hideThumbnailChoice();
    }

    if (null != mViewCache && mViewCache.containsKey(index)) {
      mViewCache.get(index).setSelected(true);
      mViewCache.get(index).showThumbnailChoice();
    }
  }

  @Override
  public int getSelectedIndex() {
    return mSelectedIndex;
  }

  public class FilterAsyncTask extends CallbackAsyncTask<Integer, Void, Bitmap> {

    private ThumbnailView mThumbnailView = null;
    private Bitmap mSourceBitmap = null;
    private ImageView mDistImageView = null;
    private Context mContext = null;
    private FilterEngineView mFilterEngineView = null;
    private RequestListener<Bitmap> mListener = null;
    private EffectDto mEffectDto = null;

    public FilterAsyncTask(final FilterEngineView filterEngineView, final Bitmap srcBitmap,
        final EffectDto dto, final RequestListener<Bitmap> listenr) {
      mListener = listenr;
      mFilterEngineView = filterEngineView;
      mSourceBitmap = srcBitmap;
      mEffectDto = dto;
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();

      onReleaseResource();
      super.onCancelled();
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {

      Bitmap bitmap = null;

      // Exactly one argument, the filter index, is required.
      if (1 != params.length) {
        throw new IllegalArgumentException("params.length != 1");
      }

      // A recycled source bitmap is reported to the listener as a failure, and the task returns
      // null.
      if (mSourceBitmap.isRecycled()) {
        if (null != mListener) {
          mListener.onFailure(new IllegalStateException("Failure bitmap was recycled"));
        }
      } else {
        final Integer filterEffectIndex = params[0];

        LogUtil.md("EffectIndex=[" + filterEffectIndex + "]");

        // This is the source bitmap itself, not a copy, so the filter engine reads the caller's
        // bitmap.
        final Bitmap copyBitmap = (mSourceBitmap);

        if (null == copyBitmap) {
          if (null != mListener) {
            mListener.onFailure(new IllegalStateException("Failure bitmap copy"));
          }
        } else {
          // FilterEngineViewに対して画像とエフェクトをセット
          mFilterEngineView.setImage(copyBitmap);
          // An effect without JSON removes layer 0 if it exists. Otherwise the effect's JSON is
          // built for the bitmap's width and height and set as layer 0.
          if (TextUtils.isEmpty(mEffectDto.getJson())) {
            if (mFilterEngineView.hasLayer(0)) {
              mFilterEngineView.removeLayer(0);
            }
          } else {
            mFilterEngineView.setLayer(0,
                mEffectDto.getJson(copyBitmap.getWidth(), copyBitmap.getHeight()));
          }

          // Each output dimension is passed through MathUtil.toEven before rendering.
          bitmap = (mFilterEngineView.getImage(
              MathUtil.toEven(copyBitmap.getWidth()),
              MathUtil.toEven(copyBitmap.getHeight())));
        }
      }

      return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      super.onPostExecute(result);
      if (null != mThumbnailView) {
        LogUtil.mrt("SET ThmubnailView.setImage");
        mThumbnailView.getThumbnailImageView().setImageBitmap(result);
      } else if (null != mDistImageView) {
        LogUtil.mrt("SET ImageView.setImage");
        mDistImageView.setImageBitmap(result);
      }
      // On the null-returning paths in doInBackground, onSuccess still receives null after
      // onFailure has already been called.
      if (null != mListener) {
        LogUtil.mrt("RETURN Bitmap result");
        mListener.onSuccess(result);
      }
    }

    /**
     * Recycles the bitmap that was passed in, which is the caller's own bitmap, so the caller must
     * not use it after the task is cancelled.
     */
    protected void onReleaseResource() {
      if (null != mSourceBitmap && !mSourceBitmap.isRecycled()) {
        mSourceBitmap.recycle();
        mSourceBitmap = null;
      }
    }
  }
}
