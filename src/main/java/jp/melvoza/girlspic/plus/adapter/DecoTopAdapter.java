/*
 * Shows the decoration packs on the deco module's top screen. It keeps its own list of DecoPackDto
 * objects and inflates one row per pack, each with a thumbnail and an operation button, and passes
 * clicks on either to listeners set from outside. Each row reads its download state from
 * DecoDataManager when it is bound, so calling update() after a download redraws the buttons. add
 * and clearItem change the list and refresh the view at once.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;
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
import jp.melvoza.girlspic.plus.util.ImageLoaderUtils;
import jp.melvoza.girlspic.plus.util.LogUtil;

import org.apache.commons.lang3.StringUtils;

/**
 デコモジュールトップのアダプター
 */
public class DecoTopAdapter extends ArrayAdapter<DecoPackDto> {

  /**
   * Holds the rows itself. ArrayAdapter's own storage is never filled, because getCount, getItem
   * and getView all read this list.
   */
  @NonNull
  private final List<DecoPackDto> mDecoPackDtoLst = new ArrayList<DecoPackDto>();
  @NonNull
  private final DecoDataManager mController;
  private LayoutInflater mInflater;
  @Nullable
  OnDecoDownLoadClickListener mDecoDownLoadClickListener;
  @Nullable
  OnDecoImageClickListener mDecoImageClickListener;

  public interface OnDecoDownLoadClickListener {
    void onDownloadClick(@NonNull DecoPackDto info);
  }

  @Inject
  public DecoTopAdapter(@NonNull Context context) {
    super(context, 0);
    mController = DecoDataManager.get(context);
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void setOnDecoImageClickListener(@Nullable OnDecoImageClickListener listener) {
    mDecoImageClickListener = listener;
  }

  public void setOnDecoDownloadClickListener(@Nullable OnDecoDownLoadClickListener listener) {
    mDecoDownLoadClickListener = listener;
  }

  @Override
  public synchronized void add(DecoPackDto info) {
    mDecoPackDtoLst.add(info);
    notifyDataSetChanged();
  }

  public synchronized void update() {
    notifyDataSetChanged();
  }


  @Override
  public int getCount() {
    return mDecoPackDtoLst.size();
  }

  @Nullable
  @Override
  public DecoPackDto getItem(int position) {
    // A position at or past the end gives null instead of throwing, and getItemId turns that null
    // into id 0.
    return (mDecoPackDtoLst.size() > position) ? mDecoPackDtoLst.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    final DecoPackDto dto = getItem(position);
    return (dto != null) ? dto.packId : 0;
  }

  public void clearItem() {
    mDecoPackDtoLst.clear();
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LogUtil.mrt("viewIndex = [" + position + "]");

    if (mDecoPackDtoLst.get(position) == null) {
      return null;
    }
    final ViewHolder viewHolder;
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.component_deco_pack_view, parent, false);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Reset both images first. A reused row still shows the previous pack's pictures until the new
    // load finishes, and keeps them for good when the new pack has no image URL.
    viewHolder.decoImage.setImageResource(android.R.color.transparent);
    viewHolder.operationImage.setImageResource(android.R.color.transparent);

    final DecoPackDto info = mDecoPackDtoLst.get(position);

    if (!StringUtils.isEmpty(info.imgUrl)) {
      ImageLoader.getInstance().displayImage(info.imgUrl, viewHolder.decoImage, ImageLoaderUtils
          .getImageLoaderCacheOnOptions());
    }
    //サムネールクリック時
    viewHolder.decoImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener field is read at click time, so a listener set after rows are shown still
        // gets clicks, with the pack this row was bound to.
        if (mDecoImageClickListener != null) {
          mDecoImageClickListener.onDecoImageClick(info);
        }
      }
    });

    // Re-enable first, because a reused row may have been disabled for a downloaded pack.
    // Downloaded packs get a disabled done icon. Other packs get the download selector, which is
    // replaced by the unavailable icon when isEvent is true and isAvailable is false.
    viewHolder.operationImage.setEnabled(true);
    if (mController.isPackageDownload(info.packId)) {
      viewHolder.operationImage.setEnabled(false);
      viewHolder.operationImage.setImageResource(R.drawable.btn_dl_done);
    } else {
      viewHolder.operationImage.setImageResource(R.drawable.selector_btn_dl);
      if (info.isEvent && !info.isAvailable) {//過去の場合
        viewHolder.operationImage.setImageResource(R.drawable.btn_dl_no);
      }
    }
    //ダウンロード or 完了ボタン　クリック時
    viewHolder.operationImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mDecoDownLoadClickListener != null) {
          mDecoDownLoadClickListener.onDownloadClick(info);
        }
      }
    });
    return convertView;
  }

  /**
   * Keeps the two image views found in the row layout, so reused rows skip findViewById.
   */
  public static class ViewHolder {
    ImageView decoImage;
    ImageView operationImage;

    public ViewHolder(View view) {
      decoImage = (ImageView) view.findViewById(R.id.decoImageView);
      operationImage = (ImageView) view.findViewById(R.id.decoOperationImageView);
    }
  }
}
