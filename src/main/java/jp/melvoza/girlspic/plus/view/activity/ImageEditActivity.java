/*
 * Shows a picked or captured image for decorating and turns the result into a saved picture that
 * is handed to the posting screen. onCreate first passes the image URI from the intent to the
 * preview fragment, then wires the save and back buttons, and shows a deco download tutorial while
 * a stored preference flag is unset. Saving checks external storage, shows a progress dialog,
 * reports each stamp in use and clears stamp boundaries. Then, 200 ms later, it writes the preview
 * to a file, starts PostActivity with its URI and finishes. The back button and the system back
 * key both go through one confirmation dialog that refuses duplicates.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.manager.PersistentManager;
import jp.melvoza.girlspic.plus.util.ExternalStorageUtil;
import jp.melvoza.girlspic.plus.util.GoogleAnalyticsUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.util.MemoryUtil;
import jp.melvoza.girlspic.plus.util.ViewUtil;
import jp.melvoza.girlspic.plus.view.fragment.ImageEditFragment;
import jp.melvoza.girlspic.plus.view.fragment.ImagePreviewFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.BranchDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.ProgressDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.TutorialDownloadDecoDialogFragment;
import jp.melvoza.girlspic.plus.view.widget.SquareStampFrameLayout;

public class ImageEditActivity extends ImageBaseActivity {

    // フィールド *****************************************************
    // 定数
    private static final String EXTRA_IMAGE_URI = "extra_image_uri";

    /** 変数 */
    private ImagePreviewFragment mPreviewFragment;

    // メソッド *******************************************************
    public static Intent createIntent(Context context, Uri uri) {
        // Builds the intent other screens use to open this editor; the URI goes under
        // EXTRA_IMAGE_URI, which initializePreview checks before any other image source.
        Intent intent = new Intent(context, ImageEditActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, uri);
        return intent;
    }


    /*
     * <h1>onCreate</h1>
     * アクティビティ作成イベント</br>
     * アクティビティが作成されたときに呼び出される
     *
     * @param savedInstanceState : Bundle
     * @return void
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        this.initializePreview();
        this.initializeSubmitButton();
        this.initializeBackButton();

        // The tutorial check runs after the views are wired; the popup itself is posted 200 ms
        // later, so onCreate is not held up by it.
        if(this.isFirstTimeEditImage()){
            showDownloadDecoPopup();
        }

        mTrackingClient.sendPv("app_view_edit_image");
        GoogleAnalyticsUtil.sendScreen(this, "/image/edit");
    }


    /*
     * <h1>onResume</h1>
     * アクティビティ復旧イベント</br>
     * アクティビティが復旧されたときに呼び出される
     *
     * @param : void
     * @return void
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    /*
     * <h1>onDestroy</h1>
     * アクティビティ停止イベント</br>
     * アクティビティが停止されたときに呼び出される
     *
     * @param : void
     * @return void
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        /** ビューの解放 */
        try {
            // Drops drawable references under the root layout when the screen is destroyed; any
            // exception is only logged, so teardown does not fail here.
            MemoryUtil.unbindDrawables(this.findViewById(R.id.imageEditLayout));
            System.gc();
        }
        catch (Exception e) { LogUtil.me(e); }
    }


    /**
     * <h1>initializeSubmitButton</h1>
     * 保存ボタン初期化</br>
     * タップ時に画像を保存するイベントを登録する
     *
     * @param : void
     * @return void
     */
    protected void initializeSubmitButton() {

        /** 保存ボタン初期化 */
        ImageButton buttonSave = (ImageButton)this.findViewById(R.id.saveButton);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without external storage the save is refused with a toast that appends the
                // storage error text, and nothing else happens.
                if (!ExternalStorageUtil.isAvailable()) {
                    Toast.makeText(
                            ImageEditActivity.this,
                            ImageEditActivity.this.getString(R.string.toast_no_sdcard) + " " + ExternalStorageUtil.getErrorMessage(),
                            Toast.LENGTH_LONG).show();
                } else {
                    //ダイアログ出現
                    final ProgressDialogFragment progress = ProgressDialogFragment.showDialog(getSupportFragmentManager(), R.string.label_saving);

                    /** スタンプ情報 */
                    DecoDataManager controller = DecoDataManager.get(ImageEditActivity.this);
                    // Each stamp id currently used on the canvas is mapped to its analytics name
                    // and sent as both a page view and an apply action, e.g. a stamp whose
                    // analytics name is "heart" is reported as "stamp_heart".
                    List<String> stampIdLst = SquareStampFrameLayout.getUseImageStampIdLst(false);
                    for(String stampId : stampIdLst){
                        String stampName = controller.getAnaliticsById(DecoDataManager.DecoType.STAMP, stampId);
                        mTrackingClient.sendPv("app_view_convert_image", "stamp_" + stampName);
                        mTrackingClient.sendApplyAction("stamp_" + stampName);
                    }
                    // Boundaries are cleared before the delayed save is posted, so the save runs
                    // against the cleared state.
                    SquareStampFrameLayout.clearBoundary();

                    // 少し遅らせて画像保存を実行する
                    ViewUtil.postUiThread(new Runnable() {
                        // The progress dialog reference is final so this delayed task can dismiss
                        // it after the save.
                        @Override
                        public void run() {
                            /** 画像保存 */
                            saveImage();

                            // Stamps are released only after saveImage returns, whether it started
                            // PostActivity or showed its failure toast.
                            SquareStampFrameLayout.setStampRelease();
                            /** プログレス終了 */
                            if (progress != null && progress.isAdded()) {
                                // isAdded skips a dialog that is not attached, and
                                // dismissAllowingStateLoss avoids the exception a plain dismiss
                                // throws if the activity saved its state during the delay.
                                progress.dismissAllowingStateLoss();
                            }
                        }
                    },200);


                }
            }
        });
    }


    /**
     * <h1>initializeBackButton</h1>
     * バックボタン初期化</br>
     * 戻るイベント
     *
     * @param : void
     * @return void
     */
    protected void initializeBackButton() {
        ImageButton buttonBack = (ImageButton)this.findViewById(R.id.backButton);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button shares showConfirmDialog with onBackPressed, so both paths ask
                // the same question.
                showConfirmDialog();
            }
        });
    }


    /**
     * <h1>initializePreview</h1>
     * イメージプレヴュー初期化</br>
     * 選択・撮影された画像をインテントから
     * プレヴューフラグメントに伝達する
     *
     * @param : void
     * @return void
     */
    protected void initializePreview() {
        /** 変数 */
        Intent intent = this.getIntent();

        try {
            // An explicit EXTRA_IMAGE_URI wins; otherwise the base class helpers are asked for a
            // usable image URI from the intent; with neither, only a log line is written and
            // mPreviewFragment stays null.
            if (intent.hasExtra(EXTRA_IMAGE_URI)) {
                Uri uri = intent.getParcelableExtra(EXTRA_IMAGE_URI);
                this.mPreviewFragment = ImagePreviewFragment.getInstance();
                this.mPreviewFragment.setImage(uri);
            } else if (this.isAvailableImageUri(intent)) {

                /*
                 * 選択・撮影された画像をプレヴューフラグメントに渡す
                 */
                this.mPreviewFragment = ImagePreviewFragment.getInstance();
                LogUtil.mrt("#####CHECK_PHOTOURI = [" +this.getImageUri(this.getIntent()).toString()+ "]");
                this.mPreviewFragment.setImage(this.getImageUri(this.getIntent()));
            } else {
                LogUtil.mrt("#####CHECK_PHOTOURI = [ImageUri is None]");
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while loading the image is logged and a garbage collection is
            // requested; the screen stays open.
            LogUtil.me(e);
            System.gc();
        } catch (Exception e) {
            LogUtil.me(e);
        }
    }


    /**
     * <h1>saveImage</h1>
     * 画像保存</br>
     * デコレーション情報をもとに、
     * 画像を結合し、投稿アクティビティ
     * に渡す
     *
     * @param    : void
     * @return void
     */
    private void saveImage() {
        try {
            // Resources of the edit fragment are released first, then the preview view is written
            // out and the URI of the stored image returned.
            ImageEditFragment.getInstance().onReleaseResouce();
            /*
             * プレヴュー画像を保存する
             * 合成画像保存後、投稿アクティビティへ渡す
             */
            Uri bitmapUri = this.mPreviewFragment.saveImageFromView();
            Intent intent = new Intent(this, PostActivity.class);
            // The saved URI goes under the name of PostActivity.INTENT_FLAG.URI, the key
            // PostActivity receives the image by.
            intent.putExtra(PostActivity.INTENT_FLAG.URI.name(), bitmapUri);

            this.startActivity(intent);
            this.overridePendingTransition(R.anim.open_next, R.anim.close_previous);
            // finish comes after startActivity, so the editor leaves the back stack and back from
            // the post screen does not return here.
            this.finish();

        } catch (OutOfMemoryError e) {
            // Both error paths end in the same failure toast and leave the editor open, so the
            // user can try saving again.
            LogUtil.me(e);
            System.gc();
            Toast.makeText(this, R.string.toast_failure_saveImage, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            LogUtil.me(e);
            Toast.makeText(this, R.string.toast_failure_saveImage, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * <h1>onBackPressed</h1>
     * バックボタン押下時のイベント</br>
     * 確認ダイアログ表示
     *
     * @see android.app.Activity#onBackPressed()
     * @param : void
     * @return void
     */
    @Override
    public void onBackPressed() {
        // The system back key never closes the editor directly; it always goes through the
        // confirmation dialog.
        showConfirmDialog();
    }

    private void showConfirmDialog() {
        // Activityが破棄されている場合は処理させない.
        if(this.isFinishing()) return;

        // ダイアログが表示されている場合は処理させない.
        String fragmentTag = BranchDialogFragment.class.getSimpleName();
        // A second request while the dialog is attached is ignored, found by the dialog class's
        // simple name as tag; a finishing activity shows nothing.
        if(this.getSupportFragmentManager().findFragmentByTag(fragmentTag) != null) return;

        BranchDialogFragment.Builder builder = new BranchDialogFragment.Builder(this);
        builder.setMessageText(this.getString(R.string.dialog_back_confirm));
        BranchDialogFragment.showDialog(
                this.getSupportFragmentManager(),
                builder,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming finishes the editor with the reverse transition, then sends
                        // the back tap page view.
                        ImageEditActivity.this.finish();
                        ImageEditActivity.this.overridePendingTransition(R.anim.open_previous, R.anim.close_next);
                        mTrackingClient.sendPv("app_action_tap_back");
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancelling only dismisses the dialog; the editor stays open with its
                        // edits.
                        BranchDialogFragment.dismissDialog(ImageEditActivity.this.getSupportFragmentManager());

                    }
                }, null
        );
    }


    /**
     * <h1>isFirstTimeEditImage</h1>
     * デコ追加チュートリアルが未表示かどうか
     */
    private boolean isFirstTimeEditImage(){
        // True until the preference flag is stored as true, which showDownloadDecoPopup does only
        // when it actually shows the dialog.
        return !PersistentManager.getBooleanFromPreferences(this, "is_showed_download_deco");
    }


    /**
     * <h1>showDownloadDecoPopup</h1>
     * <dl>アセット追加する為のチュートリアルダイアログを表示し、前ダイアログの表示履歴フラグを更新</dl>
     */
    public void showDownloadDecoPopup(){
        // The Handler binds to the looper of the calling thread, here the UI thread from onCreate,
        // and the dialog is shown 200 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Activityが破棄されている場合は表示しない.
                if(!ImageEditActivity.this.isFinishing()
                        && ImageEditActivity.this.getSupportFragmentManager().findFragmentByTag(TutorialDownloadDecoDialogFragment.TAG) == null) {
                    // Checked again after the delay because the activity may be finishing by then;
                    // the tag lookup keeps a second copy from being added if one is already
                    // attached.
                    TutorialDownloadDecoDialogFragment downloadDecoDialog = new TutorialDownloadDecoDialogFragment();
                    downloadDecoDialog.show(ImageEditActivity.this.getSupportFragmentManager(), TutorialDownloadDecoDialogFragment.TAG);
                    // The flag is stored only after showing, so if the check above fails the
                    // tutorial is tried again on the next edit.
                    PersistentManager.saveBooleanToPreferences(ImageEditActivity.this, "is_showed_download_deco", true);
                }

            }
        }, 200);
    }

}
