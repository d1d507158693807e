/*
 * Routes a camera or gallery request to the matching system screen and passes the result through a
 * square crop to ImageEditActivity. The caller picks the source with an int extra that isRequested
 * checks. A camera shot is written to a content provider URI created beforehand, kept in
 * mOutputUri and saved across recreation. onActivityResult chains the steps by request code, which
 * is the ordinal of IMAGE_FLAG: a camera or gallery result leads to the crop screen, and the crop
 * result opens the editor and finishes this screen. A result that is not OK removes the pending
 * provider entry and finishes.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.manager.GalleryManager;
import jp.melvoza.girlspic.plus.util.ContentImageUtil;
import jp.melvoza.girlspic.plus.util.ExternalStorageUtil;
import jp.melvoza.girlspic.plus.util.ImageUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;

public class ImageProxyActivity extends ImageBaseActivity {

    // フィールド *****************************************************
    public static final String CROP_TMPIMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator+"tmp"+File.separator+"girlspic_cropped.jpg";


    /** 列挙型 */
    public static enum IMAGE_FLAG { REQUEST_CAMERA, REQUEST_GALLERY, REQUEST_CROP }

    /** 変数 */
    private Uri mOutputUri = null;
    /**
     * Camera file name, set only on a fresh camera request and not kept in the saved instance
     * state.
     */
    private String mFilename = null;
    /**
     * Built in onCreate with the temp crop path; it makes the crop intents and later reports the
     * cropped image URI.
     */
    private GalleryManager mGallareyManager = null;
    /**
     * Bundle key under which mOutputUri survives recreation.
     */
    private static final String STATE_OUTPUT_URI = "ImageProxyActivity.mOutputUri";

    public enum INTENT_FLAG { IMAGE_URI }


    // メソッド *******************************************************


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_proxy);
        mGallareyManager = new GalleryManager(CROP_TMPIMAGE_PATH);
        // After recreation the camera or gallery screen was already launched, so only the URI is
        // restored and onCreate returns; the pending result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            mOutputUri = savedInstanceState.getParcelable(STATE_OUTPUT_URI);
            return;
        }

        /**
         * リクエストがカメラの場合カメラアクティビティにインテント
         * リクエストがギャラリーの場合ギャラリーアクティビティにインテント
         */
        if (this.isRequested(IMAGE_FLAG.REQUEST_CAMERA, this.getIntent())) {
            LogUtil.mrt("POST camera intent");

            // The name is the current time in milliseconds followed by ".jpg".
            mFilename = Calendar.getInstance().getTimeInMillis() + ".jpg";      //ファイル名取得

            if (ExternalStorageUtil.isAvailable()) {   //外部ストレージのチェック

                // The entry is created before launching so the camera writes straight into it
                // through EXTRA_OUTPUT.
                mOutputUri = ContentImageUtil.getExternalStorageContentProviderImageUri(
                        this.getContentResolver(),
                        mFilename);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
                // Request code 0, the ordinal of REQUEST_CAMERA.
                this.startActivityForResult(intent, IMAGE_FLAG.REQUEST_CAMERA.ordinal());

            } else {
                Toast.makeText(this,
                        this.getString(R.string.toast_no_sdcard) + " " + ExternalStorageUtil.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
                // Without external storage the request is dropped: a toast with the storage error,
                // then finish.
                this.finish();
            }

        } else if (this.isRequested(IMAGE_FLAG.REQUEST_GALLERY, this.getIntent())) {

            LogUtil.mrt("POST gallery intent");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Request code 1, the ordinal of REQUEST_GALLERY; any image type may be picked.
            this.startActivityForResult(intent, IMAGE_FLAG.REQUEST_GALLERY.ordinal());
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so the camera result can still locate the photo if the activity is recreated
        // while the camera is in front.
        outState.putParcelable(STATE_OUTPUT_URI, mOutputUri);
    }


    /**
     * <p>撮影or選択された画像を受け取る</p>
     * <p>トリミング後の画像URIを編集アクティビティに渡す</p>
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.md("#####CHECK_RESULT =["+requestCode+", "+resultCode+"]");

        /**
         * activityResultCodeにより投稿タイプ判断・処理分岐
         */
        if (resultCode != RESULT_OK) {	//結果確認(取り消し・カメラの異常・・・)

            LogUtil.mrt("ActivityResultCode is not OK");
            // A cancel or failure at any step removes the entry for mOutputUri and finishes this
            // screen.
            ContentImageUtil.removeContentProvider(this.getContentResolver(), this.mOutputUri);//リクエスト削除
            finish();

        } else if (requestCode == IMAGE_FLAG.REQUEST_CAMERA.ordinal()) {

            /********************************
             * 撮影された場合 & 撮影時(カメラ)コンテントプロバイダーに保存
             *
             * ContentProviderに登録された画像ファイルからOrientationを取得
             *******************************/
            LogUtil.mrt("ActivityResult called from Camera");

            // mOutputUri is restored from the saved state after recreation; if it is still null
            // this branch does nothing and the screen stays open.
            if (this.mOutputUri != null) {

                LogUtil.md("#####CEHCK_PHOTOURI = ["+this.mOutputUri.toString()+"]");

                /**
                 * 撮影時(カメラ)コンテントプロバイダーのORIENTATIONを更新
                 */
                int orientation = ImageUtil.getImageOrientation(this, this.mOutputUri);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.ORIENTATION, orientation);
                getContentResolver().update(this.mOutputUri, values, null, null);

                /** トリミング画面呼び出し */
                Intent intent = mGallareyManager.callImageCroppingSquare(
                        this.mOutputUri,
                        ApplicationConst.Image.PHOTO_CROP_SIZE);
                // The crop is square at PHOTO_CROP_SIZE, and its result returns with request code
                // 2, the ordinal of REQUEST_CROP.
                this.startActivityForResult(intent, IMAGE_FLAG.REQUEST_CROP.ordinal());
            }
        } else if (requestCode == IMAGE_FLAG.REQUEST_GALLERY.ordinal()) {

            /*********************************
             * 選択(ギャラリー)された場合
             ********************************/
            LogUtil.mrt("ActivityResult called from gallery");

            // Base class helpers decide whether the picked data holds a usable image URI;
            // otherwise a bad image toast is shown and the screen finishes.
            if (this.isAvailableImageUri(data)) {

                Uri imageUri = this.getImageUri(data);
                LogUtil.md("#####CEHCK_PHOTOURI = ["+imageUri.toString()+"]");

                /** トリミング画面呼び出し */
                Intent intent = mGallareyManager.callImageCroppingSquare(
                        imageUri,
                        ApplicationConst.Image.PHOTO_CROP_SIZE);
                this.startActivityForResult(intent, IMAGE_FLAG.REQUEST_CROP.ordinal());

            } else {
                Toast.makeText(this, R.string.exception_bad_image, Toast.LENGTH_LONG).show();
                this.finish();
            }

        } else if (requestCode == IMAGE_FLAG.REQUEST_CROP.ordinal()) {
            /**デフォルトCROP後 */
            LogUtil.mrt("ActivityResult called from default crop");

            // The cropped URI comes from the gallery manager, not from the result intent data.
            if (mGallareyManager.getCroppedImageUri() != null) {

                Uri imageUri = mGallareyManager.getCroppedImageUri();
                LogUtil.md("#####CEHCK_PHOTOURI = ["+imageUri.toString()+"]");

                Intent intent = new Intent(this, ImageEditActivity.class);
                // The URI is passed as intent data, not as EXTRA_IMAGE_URI, so ImageEditActivity
                // skips its first branch and reads it through its fallback.
                intent.setData(imageUri);
                this.startActivity(intent);
                this.finish();
            }
        } else {
            // Other request codes only remove the provider entry; the screen is not finished.
            LogUtil.mrt("ActivityResult callse from other");
            ContentImageUtil.removeContentProvider(this.getContentResolver(), mOutputUri);//リクエスト削除
        }
    }


    /**
     * リクエスト種別確認
     *
     * @param called
     *     -IMAGE_FLAG（目的の種別）
     * @param intent
     *     -前画面からのインテント
     * @return boolean -true / false
     */
    private boolean isRequested(IMAGE_FLAG called, Intent intent) {
        boolean requested = false;

        LogUtil.mrt("min-mout");

        if (intent != null) {

            // The extra keyed by the flag's name must equal its ordinal, e.g. REQUEST_GALLERY
            // needs "REQUEST_GALLERY" = 1; a missing extra reads as -1, and a null intent gives
            // false.
            int requestCode = intent.getIntExtra(called.name(), -1);
            if (requestCode == called.ordinal()) {
                requested = true;
            }
        }

        return requested;
    }
}
