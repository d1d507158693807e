/*
 * Adapter behind a list of frame packs: each row inflates a title plus a grid and fills the grid
 * with a fresh DecoFrameItemAdapter of frame ids, picked by the static tab type in
 * ImageFrameFragment. On the all-frames tab a row shows one pack's frame ids, or a single no-frame
 * cell for a null pack; on the latest tab it shows the frame history with the title hidden. A
 * chosen frame id is kept here and pushed to every grid adapter made so far. The inner
 * FrameAsyncTask copies a bitmap and draws a frame on the copy through the static FrameSetUtil
 * that the context constructor sets up.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.task.CallbackAsyncTask;
import jp.melvoza.girlspic.plus.util.FrameSetUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.fragment.FrameSelectFragment;
import jp.melvoza.girlspic.plus.view.fragment.ImageFrameFragment;

import org.apache.commons.lang3.StringUtils;

public class FrameAdapter extends AbsBaseAdapter {

    /**
     * Nothing is read from the parcel: the result comes from the private constructor, so it has no
     * context, inflater or lists, and getCount reports 0 for it.
     */
    public static final Parcelable.Creator<FrameAdapter> CREATOR =
            new Parcelable.Creator<FrameAdapter>() {
        public FrameAdapter createFromParcel(Parcel in) {
            return new FrameAdapter();
        }
        public FrameAdapter[] newArray(int size) {
            return new FrameAdapter[size];
        }
    };

    /**
     * Static, so all adapters and every FrameAsyncTask share one helper; each context constructor
     * replaces it, and a FrameAsyncTask needs it set before doInBackground runs.
     */
    public static FrameSetUtil sFrameSetUtil = null;

    protected Context mContext = null;

    /**
     * Set by selectItem(String) and returned by getSelectedItem; selection is tracked by frame id,
     * and the int overload and getSelectedIndex leave it alone.
     */
    protected String mSelectFrameId = null;

    private List<DecoPackDto> mDecoPackDtoLst = null;

    /**
     * Grows by one grid adapter on every getView call; selectItem(String) walks all of them.
     */
    private List<DecoFrameItemAdapter> adapterLst;

    private LayoutInflater mInflater = null;

    /**
     * Pack of the row most recently bound by getView.
     */
    private DecoPackDto mCurrentDecoPackDto = null;


    /**
     *
     * The Class ViewHolder.
     *
     */
    static class ViewHolder {

        TextView title;

        GridView contents;
    }

    /**
     * Used only by CREATOR, so every field keeps its default value.
     */
    private FrameAdapter() {
    }

    /**
     *
     * @param context
     */
    public FrameAdapter(Context context) {

        this.mContext = context;

        this.sFrameSetUtil = new FrameSetUtil(context);

        this.mDecoPackDtoLst = new ArrayList<>();
        this.adapterLst = new ArrayList<>();

        this.mInflater = (LayoutInflater)this.mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void clear() {

        this.mDecoPackDtoLst.clear();
        super.notifyDataSetChanged();
    }

    /**
     * A null entry is accepted; on the all-frames tab getView turns it into the no-frame row.
     */
    public synchronized void add(final DecoPackDto info) {

        this.mDecoPackDtoLst.add(info);
        super.notifyDataSetChanged();
    }

    /**
     * @see android.widget.Adapter#getView(int,
     * android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int viewIndex,
                        final View convertView,
                        final ViewGroup parentView) {

        LogUtil.mrt("viewIndex = [" + viewIndex + "]");

        View rowView = null;

        ViewHolder viewHodler = null;

        if (convertView == null) {

            rowView = this.mInflater.inflate(R.layout.component_stamp_table, null);

            // 表示オブジェクト群
            viewHodler = new ViewHolder();

            viewHodler.title = (TextView)rowView
                    .findViewById(R.id.titleView);

            viewHodler.contents = (GridView)rowView
                    .findViewById(R.id.contentGrid);

            viewHodler.title.setVisibility(View.VISIBLE);
            viewHodler.contents.setVisibility(View.VISIBLE);

            rowView.setTag(viewHodler);
        } else  {

            rowView = convertView;
            viewHodler = (ViewHolder)rowView.getTag();

            // Visibility is reset on every bind because an earlier bind of this recycled row may
            // have hidden the title or the whole row.
            viewHodler.title.setVisibility(View.VISIBLE);
            viewHodler.contents.setVisibility(View.VISIBLE);
        }

        // Example on the all-frames tab with the list [null, packA]: row 0 gets the no-frame label
        // and one empty-id cell, row 1 gets packA's title and its frame ids.
        this.mCurrentDecoPackDto = this.mDecoPackDtoLst.get(viewIndex);

        // A new grid adapter per bind, so a recycled row never keeps cells from the pack it showed
        // before.
        DecoFrameItemAdapter adapter =
                new DecoFrameItemAdapter(this.mContext, 0);

        adapterLst.add(adapter);

        if (ImageFrameFragment.mTabType == FrameSelectFragment.FrameTabs.FRAME_ALL &&
                this.mCurrentDecoPackDto == null) {
            viewHodler.title.setText(R.string.label_frame_no_txt);
            viewHodler.contents.setAdapter(adapter);
            // FrameAsyncTask likewise treats an empty id as no frame.
            adapter.add("");
        } else if (this.mCurrentDecoPackDto != null) {

            viewHodler.title.setText(this.mCurrentDecoPackDto.toString());

            viewHodler.contents.setAdapter(adapter);

            DecoDataManager controller = DecoDataManager.get(this.mContext);

            String[] frameIdLst = null;
            if (ImageFrameFragment.mTabType == FrameSelectFragment.FrameTabs.FRAME_ALL) {

                frameIdLst = controller.getFrameIdLst(this.mCurrentDecoPackDto.packId);
            } else if (ImageFrameFragment.mTabType == FrameSelectFragment.FrameTabs.FRAME_LATEST) {
                // The history does not depend on the row's pack, so on this tab the pack only
                // decides that the row is drawn.
                frameIdLst = controller.getHistoryIdLst(DecoDataManager.DecoType.FRAME);
                // ヘッダの消去
                viewHodler.title.setVisibility(View.GONE);
            }
            for (String id : frameIdLst) {
                // StringUtils.isEmpty skips both null and empty ids, so only the no-frame row
                // holds an empty-id cell.
                if (StringUtils.isEmpty(id))continue;

                adapter.add(id);
            }
        } else {

            // Reached for a null pack on any tab but all-frames; the row stays in the list but
            // takes no space.
            viewHodler.title.setVisibility(View.GONE);
            viewHodler.contents.setVisibility(View.GONE);
        }

        return rowView;

    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {

        // Returns 0 once onReleaseResouce has nulled the list.
        return (this.mDecoPackDtoLst != null)? this.mDecoPackDtoLst.size() : 0;
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public DecoPackDto getItem(int position) {

        // Gives null past the end of the list, after release, or for a null entry.
        return (this.mDecoPackDtoLst != null && this.mDecoPackDtoLst.size() > position)?
                this.mDecoPackDtoLst.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        DecoPackDto dto = this.getItem(position);

        // Falls back to 0 whenever getItem gives null.
        return (dto != null)? dto.packId : 0L;
    }

    @Override
    public void onReleaseResouce() {

        // The helper is shared, so destroying it here affects every FrameAdapter and any
        // FrameAsyncTask still to run.
        if (FrameAdapter.sFrameSetUtil != null) {
            FrameAdapter.sFrameSetUtil.destroy();
        }

        this.mDecoPackDtoLst = null;
        this.mCurrentDecoPackDto = null;

        this.adapterLst = null;

    }

    /**
     * @see android.os.Parcelable#describeContents()
     */
    public int describeContents() {

        return 0;
    }

    @Override
    public void selectItem(int position) {

    }

    public void selectItem(String id) {

        this.mSelectFrameId = id;

        // Only on the all-frames tab is each grid adapter updated before the outer list is
        // redrawn; other tabs just redraw.
        if (ImageFrameFragment.mTabType == FrameSelectFragment.FrameTabs.FRAME_ALL) {

            for (DecoFrameItemAdapter adapter : this.adapterLst) {

                adapter.notSelectedItemUpdate();
            }
        }

        super.notifyDataSetChanged();
    }

    @Override
    public int getSelectedIndex() { return 0; }

    public String getSelectedItem() {

        return this.mSelectFrameId;
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    public void writeToParcel(Parcel out, int flags) {

    }

    /**
     * フレームを合成したビットマップを作成するタスク
     */
    public class FrameAsyncTask extends CallbackAsyncTask<String, Void, Bitmap> {

        /**
         * Only read by the copy in doInBackground; recycled when the task is cancelled.
         */
        private Bitmap _sourceBitmap = null;

        private ImageView _distImageView = null;

        private RequestListener<Bitmap> _listener = null;

        private Bitmap.Config _bitmapConfig = null;

        /**
         * Filled when framing fails in doInBackground; onPostExecute then reports it instead of
         * success.
         */
        private IllegalStateException _error = null;

        /**
         *
         * @param srcBitmap
         * @param listener
         */
        public FrameAsyncTask(Bitmap srcBitmap,
                              RequestListener<Bitmap> listener) {

            this._listener      = listener;

            // コピー ソース画像を代入する
            this._sourceBitmap = srcBitmap;

            // 32bitカラー
            this._bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * @see android.os.AsyncTask#onCancelled()
         */
        @Override
        protected void onCancelled() {

            super.onCancelled();

            // リソースを解放
            this.onReleaseResource();


            // 親クラスの処理
            super.onCancelled();
        }

        /**
         * Expects exactly one argument, the frame id, and returns a mutable ARGB_8888 copy of the
         * source with that frame drawn on it, or null on failure.
         */
        protected Bitmap doInBackground(String... params) {

            // 引数のチェック
            if (params.length != 1) {

                throw new IllegalArgumentException("params.length != 1");
            }

            // フレームのID
            final String frameId = params[0];

            LogUtil.md("frameId=[" + frameId + "]");

            Bitmap result = null;

            try {

                // 32bitカラーでコピー
                result = this._sourceBitmap.copy(this._bitmapConfig, true);
                // ビットマップ結果がnull

                if (result == null) {

                    // A failed copy calls the listener's onFailure right here instead of going
                    // through _error.
                    IllegalStateException e =
                            new IllegalStateException("Failure bitmap copy");

                    if (this._listener != null) {

                        this._listener.onFailure(e);
                    }

                    return null;
                }

                // フレームのIDが無い場合は、NoFrameを指定する
                if (StringUtils.isEmpty(frameId)) {

                    // StringUtils.isEmpty is true for both null and "", so either draws the
                    // "normal" frame with 0 as the third argument.
                    FrameAdapter.sFrameSetUtil.setFrame(result, "normal", 0);

                } else {
                    // フレームを合成
                    FrameAdapter.sFrameSetUtil.setFrame(result, frameId);
                }

                return result;

            } catch (OutOfMemoryError e) {

                // OutOfMemoryError and IOException are both wrapped in IllegalStateException so
                // onPostExecute has one error type to pass on; other unchecked exceptions are not
                // caught here.
                LogUtil.me(e);
                this._error = new IllegalStateException(e);

            } catch (IOException e) {

                LogUtil.me(e);
                this._error = new IllegalStateException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            super.onPostExecute(result);

            // イメージビューSET
            if (this._distImageView != null) {

                LogUtil.mrt("SET ImageView.setImage");

                // Done before the callbacks and even when the result is null.
                this._distImageView.setImageBitmap(result);
            }

            // 結果をコールバック
            if (this._listener != null && this._error != null) {

                // A stored error wins over the result; otherwise onSuccess receives the result,
                // which may be null.
                this._listener.onFailure(this._error);
            } else if (this._listener != null) {

                LogUtil.mrt("RETURN Bitmap result");

                this._listener.onSuccess(result);
            }
        }

        protected void onReleaseResource() {

            // Nulling the field after recycling makes repeated calls do nothing.
            if (this._sourceBitmap != null && !this._sourceBitmap.isRecycled()) {

                this._sourceBitmap.recycle();
                this._sourceBitmap = null;
            }
        }
    }

}
