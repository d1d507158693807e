/*
 * Lists deco packs for editing, each row showing the pack image and a button that shows or hides
 * the pack. Packs are added, and deleted by id, through synchronized methods that refresh the
 * list. Each row binding starts a DecoPackTask, which on the UI thread loads the image through the
 * shared ImageLoader and wires both clicks. An image click goes to the optional listener. A
 * show/hide click flips the state in the DecoDataManager, on the pack and in the icon, then sends
 * a tracking page view.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.listener.OnDecoImageClickListener;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.net.TrackingClient;
import jp.melvoza.girlspic.plus.util.LogUtil;

import org.apache.commons.lang3.StringUtils;

public class DecoEditAdapter extends ArrayAdapter<DecoPackDto> {

    @NonNull
    private final TrackingClient mTrackingClient;

	/**
	 * This is the adapter's own backing list; the ArrayAdapter storage passed to super stays
	 * empty.
	 */
	@NonNull
	private List<DecoPackDto> mDecoPackDtoLst = new ArrayList<DecoPackDto>();

	@NonNull
    private final DecoDataManager mController;

	/**
	 * The listener is optional, and image clicks are ignored while it is null.
	 */
	@Nullable
    OnDecoImageClickListener mDecoImageClickListener;

	private LayoutInflater mInflater;

    @Inject
    public DecoEditAdapter(@NonNull Context context, @NonNull TrackingClient trackingClient) {
        super(context, 0);
        mTrackingClient = trackingClient;
        // The shared manager holds each pack's shown state, which the show/hide button reads and
        // toggles.
        mController = DecoDataManager.get(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnDecoImageClickListener(@Nullable OnDecoImageClickListener listener) {
        mDecoImageClickListener = listener;
    }

	/**
	 * デコDTO追加
	 */
	@Override
	public synchronized void add(DecoPackDto info) {
		mDecoPackDtoLst.add(info);
		notifyDataSetChanged();
	}

	/**
	 * デコDTO削除
	 */
	public synchronized void delete(int packId) {
		// Only the first pack with the given id is found, so any later duplicates stay in the
		// list.
		DecoPackDto delDto = null;
		for (DecoPackDto dto : mDecoPackDtoLst) {

			if (dto.packId == packId) {
				delDto = dto;
				break;
			}
		}

		// With no match delDto is null, and remove(null) leaves the list unchanged unless the list
		// holds a null entry.
		mDecoPackDtoLst.remove(delDto);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDecoPackDtoLst.size();
	}

	@Override
    @Nullable
	public DecoPackDto getItem(int position) {
		// A position past the end gives null, and getItemId then returns 0.
		DecoPackDto item = (mDecoPackDtoLst.size() > position) ? mDecoPackDtoLst.get(position) : null;
		return item;
	}

	@Override
	public long getItemId(int position) {
		DecoPackDto info = getItem(position);
		long id = (info != null) ? info.packId : 0;
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.mrt("viewIndex = [" + position + "]");
		// create view
		convertView = mInflater.inflate(R.layout.component_deco_edit_view, null);

		// The row was freshly inflated rather than taken from convertView, so no image or listener
		// from another pack carries over.
		View view = convertView;
		if (mDecoPackDtoLst.get(position) != null) {
			DecoPackDto info = mDecoPackDtoLst.get(position);
			if (info != null) {
				// The pack travels on the view's tag, and the task reads it back from there.
				view.setTag(info);
				new DecoPackTask(view).execute();
			}
		}
		return convertView;
	}

	/**
	 * 個別ダウンロードパッケージ表示タスク
	 */
	class DecoPackTask extends AsyncTask<Void, Void, DecoPackDto> {

		View _view;

		public DecoPackTask(View view) {
			_view = view;
		}

		/**
		 * This only reads the view's tag; the actual binding happens in onPostExecute on the UI
		 * thread.
		 */
		protected DecoPackDto doInBackground(Void... params) {
			DecoPackDto info = (DecoPackDto) _view.getTag();
            return info;
		}

		@Override
		protected void onPostExecute(final DecoPackDto result) {

			_view.setTag(result);

			ImageView decoDownloadImageView = (ImageView) _view.findViewById(R.id.decoDownloadImageView);
			// With an empty image URL the image view is left as inflated.
			if (!StringUtils.isEmpty(result.imgUrl)) {
                decoDownloadImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(result.imgUrl, decoDownloadImageView);
			}
			decoDownloadImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mDecoImageClickListener != null) {
                        mDecoImageClickListener.onDecoImageClick(result);
                    }
				}
			});

			// 個別表示・非表示操作
			ImageView decoDownloadOperationImageView = (ImageView) _view
                    .findViewById(R.id.decoDownloadOperationImageView);
			// The icon's first state comes from the pack's own showFlag, not from the manager.
			setDownloadOperationEnable(result.showFlag);
			decoDownloadOperationImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The icon is set from the manager's state before the switch, negated, so it
					// matches the state after switchIsShow. Example: the manager says shown, so
					// the icon turns to hidden, and the manager then flips to hidden.
					setDownloadOperationEnable(!mController.getIsShow(result.packId));
					mController.switchIsShow(result.packId);
					result.showFlag = !result.showFlag;
                    mTrackingClient.sendPv("app_action_deco_showhide");
				}
			});
		}

		/**
		 * 個別ダウンロードオペレーション設定
		 *
		 * @param enable
		 */
		public void setDownloadOperationEnable(boolean enable) {
			ImageView decoDownloadOperationImageView = (ImageView) _view
                    .findViewById(R.id.decoDownloadOperationImageView);
			// btn_display is used for a shown pack and btn_hide for a hidden one.
			int iconConst = (enable) ? R.drawable.btn_display : R.drawable.btn_hide;
			decoDownloadOperationImageView.setImageResource(iconConst);
		}
	}

}
