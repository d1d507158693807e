/*
 * Shows the photo being edited, its frame overlay and a filter view, and saves the composed screen
 * as a JPEG. setImage records the file path, decodes the picture through getOriginalBitmap and
 * hands the URI to the filter view; setPreviewImage and setFrameImage then swap in other bitmaps.
 * saveImageFromView renders the whole fragment view, writes it under DCIM/girlspic and registers
 * it with the media store. The decoded original stays cached in mOriginalBitmap until
 * onReleaseResouce recycles it. The most recently constructed instance is reachable statically
 * through getInstance.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.util.ContentImageUtil;
import jp.melvoza.girlspic.plus.util.GoogleAnalyticsUtil;
import jp.melvoza.girlspic.plus.util.ImageUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.util.ViewUtil;
import jp.melvoza.girlspic.plus.view.widget.SquareImageView;
import jp.co.renralix.FilterEngineView;

/**
 * 加工用画像表示画面のFragment
 *
 */
public class ImagePreviewFragment extends ImageBaseFragment {

	static private ImagePreviewFragment mInstance = null;
	public ImagePreviewFragment() {

		// Each construction overwrites the static reference, so getInstance returns the latest
		// instance whether or not its view still exists.
		mInstance  = this;
	}
	static public ImagePreviewFragment getInstance() {
		LogUtil.mrt("min-mout");

		return mInstance;
	}

	// ImageView
    @Bind(R.id.imageviewPreview)
	SquareImageView mPreviewImageView;
    @Bind(R.id.imageviewFrame)
	SquareImageView mFrameImageView;
    @Bind(R.id.filterEngineView)
	FilterEngineView mFilterEngineView;
	private Bitmap mOriginalBitmap = null;

	private String mOriginalFilePath = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// mView is the layout root that saveImageFromView later renders into a bitmap.
		mView = inflater.inflate(R.layout.fragment_image_preview, container, false);
		ButterKnife.bind(this, mView);

		return mView;
	}

    @OnClick(R.id.stampFrame)
    void onClickStampFrameLayout() {
        mTrackingClient.sendPv("app_view_convert_image", "stamp_");
    }

	/**
	 * 画像表示
	 *
	 */
	public void setPreviewImage(Bitmap bmp) {

		// The bound view is null before onCreateView has bound it, and in that case the call does
		// nothing.
		if ( mPreviewImageView != null ){

			// Caches the original once so later calls reach it without decoding again. The bitmap
			// displayed is the one passed in, not the original.
			if( mOriginalBitmap == null )
				mOriginalBitmap = this.getOriginalBitmap();
			mPreviewImageView.setImageBitmap( bmp );
		}
	}

	public void setFrameImage(Bitmap bmp) {

		if ( mFrameImageView != null ){
			mFrameImageView.setImageBitmap( bmp );
		}
	}

	/**
	 * 画像表示
	 *
	 */
	public void setImage(Uri uri) {

		if ( mPreviewImageView != null ){

			// 初期画像表示
			mOriginalFilePath = uri.getPath();
			// Drops any bitmap kept from an earlier image so the new path is decoded.
			mOriginalBitmap = null;
			// With the cache cleared, getOriginalBitmap decodes the new path, and the result is
			// stored so it is both shown and kept.
			mOriginalBitmap = this.getOriginalBitmap();
			mPreviewImageView.setImageBitmap( mOriginalBitmap );

			mFilterEngineView.setImage(uri);
		}
	}
	/**
	 * FilterEngineViewの取得
	 *
	 * @return FilterEngineView
	 */
	public FilterEngineView getFilterEngineView() {

		if ( mFilterEngineView != null ){
			return mFilterEngineView;
		}

		return null;
	}

	/**
	 * 保持している原寸のイメージを取得する
	 * @return 原寸画像
	 */
	public Bitmap getOriginalBitmap() {

		// Only callers store the decoded result, so with a path but no cache each call decodes the
		// file afresh.
		if( mOriginalBitmap != null ){
			return mOriginalBitmap;
		}else if( mOriginalFilePath != null ){
			return ImageUtil.decodeBitmapFromFile( mOriginalFilePath, ImageUtil.DEVICE_MAX_SIZE, ImageUtil.DEVICE_MAX_SIZE );
		}else{
			return null;
		}
	}

	/**
	 * ViewからImageを生成し、Deviceに保存
	 *
	 * @return 保存先のUri
	 * @throws OutOfMemoryError
	 */
	public Uri saveImageFromView() throws OutOfMemoryError {

		// 保存ファイル
        String saveDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/girlspic/";
        File savePath = new File(saveDirectory);

        // 保存ディレクトリが無かったら、作成する
        if(!savePath.exists()){
        	// mkdir creates only the last directory level, so DCIM itself must already exist.
        	savePath.mkdir();
        }

        // ファイル名(yyyyMMddhhmmss.jpg)
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddhhmmss");
        // The pattern yields fourteen digits, so two saves within the same second produce the same
        // name, and saveBitmap then leaves the existing file as it is.
        String fileName = dateformat.format(new Date()) + ".jpg";

		// Bitmap生成
		final Bitmap masterImage = ViewUtil.getBitmapFromView( mView );

		// 保存
		Uri imageUri = this.saveBitmap( masterImage, saveDirectory, fileName );
        // ContentProviderに問い合わせて、存在するかどうかチェック
        Throwable contentStatus = ContentImageUtil.checkContents( getActivity().getContentResolver(), imageUri );
        // A null status means the content check found the file. Only then is a media store row
        // inserted and its content URI returned in place of the file URI; otherwise the caller
        // gets null.
        if ( contentStatus == null ) {

        	// 保存完了Toast
        	Toast.makeText( getActivity(), R.string.toast_success_saveImage, Toast.LENGTH_LONG).show();

    		ContentValues values = new ContentValues();
    		values.put(MediaStore.Images.Media.TITLE, fileName);
    		values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
    		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    		values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
    		String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/girlspic/" + fileName;
    		values.put(MediaStore.Images.Media.DATA, filePath);

    		imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }else{

        	imageUri = null;
        }

        return imageUri;
	}

	/**
	 * Bitmapの保存
	 *
	 * @param bitmap Bitmap
	 * @param saveDirectory Saveパス
	 * @param fileName ファイル名
	 * @return 保存先のUri
	 */
	private Uri saveBitmap( Bitmap bitmap,String saveDirectory, String fileName )
	{
		File file = new File( saveDirectory, fileName );

		try{
			// createNewFile returns false when the file already exists, and then nothing is
			// written. The file URI is still returned in that case and after a logged and reported
			// failure, leaving the content check in saveImageFromView to decide.
			if( file.createNewFile() ){
				FileOutputStream output = new FileOutputStream(file);
 				// Quality 100 is the JPEG maximum.
 				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.close();
			}
        } catch (FileNotFoundException e) {

        	LogUtil.me(e);
        	GoogleAnalyticsUtil.sendException(getActivity(), "saveBitmap", e);

        } catch (IOException e) {

        	LogUtil.me(e);
        	GoogleAnalyticsUtil.sendException(getActivity(), "saveBitmap", e);
        }

		return Uri.fromFile(file);
	}

	/***
	 * リソース開放
	 */
	@Override
	protected void onReleaseResouce() {

		// Checking isRecycled avoids recycling twice. Nulling the field makes the next
		// setPreviewImage or getOriginalBitmap decode the file again.
		if ( mOriginalBitmap != null && !mOriginalBitmap.isRecycled() ){
			mOriginalBitmap.recycle();
			mOriginalBitmap = null;
		}
	}
}
