/*
 * The entry screen sends the first-launch conversion on a background thread and registers itself
 * as listener with VersionUpManager to learn whether an update exists. When there is no update, or
 * the check fails, it goes straight to MainActivity. An optional update shows a dialog with a
 * store button and a later button; a forced update offers only the store button. mIsStarted guards
 * both startMainActivity and the dialog, so repeated callbacks launch MainActivity at most once.
 * The launching Intent is copied, so MainActivity receives its action, data and extras.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ResourceBundle;

import jp.melvoza.girlspic.plus.manager.VersionUpManager;
import jp.melvoza.girlspic.plus.view.fragment.dialog.BranchDialogFragment;
import jp.co.cyberagent.camp.tracking.CampCvTracking;

/**
 * 起動画面.
 * 初回起動のCVを送信し、バージョンアップを確認してからMainActivityへ遷移します. 通知から起動された場合は
 * そのIntentのアクションとデータをMainActivityへ引き継ぎます.
 */
public class SplashActivity extends FragmentActivity implements VersionUpManager.VersionUpListener {

    /**
     * バージョンアップ情報が複数あるとリスナーが複数回呼ばれるため、遷移は一度だけにします.
     */
    private boolean mIsStarted = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendFirstLaunchConversion();
        new VersionUpManager().checkVersionUp(this);
    }

    /**
     * 初回起動のCVを送信します. 通信するためバックグラウンドで行います.
     */
    private void sendFirstLaunchConversion() {
        final Context context = getApplicationContext();
        // The id is read from a bundle named "camp" on the main thread; a missing bundle or key,
        // or a non-numeric value, throws here inside onCreate.
        final int cvId = Integer.parseInt(ResourceBundle.getBundle("camp").getString("CV_ID_FIRST_LAUNCH"));
        // Only the send runs on the shared AsyncTask pool, and the application context is captured
        // so the task holds no reference to this activity.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CampCvTracking.sendConversionForFirstLaunch(context, cvId);
            }
        });
    }

    @Override
    public void onVersionUp(final VersionUpManager.VerUpData verUpData) {
        showVersionUpDialog(verUpData, true);
    }

    @Override
    public void onForceVersionUp(final VersionUpManager.VerUpData verUpData) {
        showVersionUpDialog(verUpData, false);
    }

    @Override
    public void onNoVersionUp() {
        startMainActivity();
    }

    @Override
    public void onFailure(final Throwable throwable) {
        startMainActivity();
    }

    /**
     * バージョンアップダイアログを表示します.
     *
     * @param verUpData バージョンアップ情報
     * @param canSkip   falseの場合は強制アップデートのため、キャンセルできません
     */
    private void showVersionUpDialog(final VersionUpManager.VerUpData verUpData, final boolean canSkip) {
        // Once MainActivity has been started, later version callbacks show no dialog.
        if (isFinishing() || mIsStarted) return;

        final BranchDialogFragment.Builder builder = new BranchDialogFragment.Builder(this)
                .setTitleText(verUpData.title)
                .setMessageText(verUpData.description);

        BranchDialogFragment.showDialog(getSupportFragmentManager(), builder, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //ストアへ
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(verUpData.marketUrl)));
                // The app does not continue after opening the store: this screen closes without
                // starting MainActivity.
                finish();
            }
        }, canSkip ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //後でアップデート
                startMainActivity();
            }
        } : null, null);
    }

    private void startMainActivity() {
        if (mIsStarted) return;
        mIsStarted = true;

        final Intent intent = new Intent(getIntent());
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
