/*
 * Base activity for deco screens. On creation it builds an API client and gets the deco data
 * manager for subclasses, and it sends an analytics session start on each resume. Helpers set the
 * activity result for a pack download, a pack deletion or a modal close, and show or hide a
 * loading overlay. Its login and logout callbacks do nothing at this level.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.api.GirlspicplusClient;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.view.fragment.DecoHeaderFragment;
import jp.appAdForce.android.AnalyticsManager;

public class BaseDecoActivity extends LoginBroadcastActivity {

    protected DecoHeaderFragment mDecoHeaderFragment = null;
    /**
     * Both this and mController stay null until onCreate runs, so subclasses may use them only
     * after calling super.onCreate.
     */
    protected GirlspicplusClient mPlusClient = null;
    protected DecoDataManager mController = null;

    /**
     * Picks which result key setDecoUpdateActivityResult writes.
     */
    public enum RespType {
        DOWNLOAD,
        DELETE
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlusClient = new GirlspicplusClient(this);
        mController = DecoDataManager.get(this);
    }

    /**
     * All four login and logout outcome callbacks are empty here, so these outcomes are ignored
     * unless a subclass overrides them.
     */
    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFailure(final Throwable throwable) {

    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onLogoutFailure(final Throwable throwable) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the session start is sent again each time
        // the activity returns to the foreground.
        AnalyticsManager.sendStartSession(this);
    }

    /**
     * デコリダウンロードのactivityResultを登録
     *
     * @param type resType
     * @param id パックID
     */
    public void setDecoUpdateActivityResult(final RespType type, final int id) {

        // The id goes under a key chosen by type: DOWNLOAD with id 12 gives
        // response_pack_download_id = 12, and a null type adds no id, though RESULT_OK is still
        // set.
        Intent result = new Intent();

        // An empty Bundle is attached first, so the extras exist even when no id key is added.
        Bundle bundle = new Bundle();
        result.putExtras(bundle);

        if (type == RespType.DOWNLOAD) {
            result.putExtra("response_pack_download_id", id);
        } else if (type == RespType.DELETE) {
            result.putExtra("response_pack_delete_id", id);
        }

        // setResult only records the result; the caller receives it when this activity finishes.
        setResult(RESULT_OK, result);
    }

    /**
     * モーダルが閉じたときの返却を登録
     */
    public void setModalCloseActivityResult() {

        Intent result = new Intent();

        Bundle bundle = new Bundle();
        result.putExtras(bundle);

        // The caller tells a modal close apart by this boolean extra, not by the result code,
        // since both result setters here use RESULT_OK.
        result.putExtra("resp_modal_close_id", true);

        setResult(RESULT_OK, result);
        // mTrackingClient is only set when the concrete activity runs the injection done in
        // MelvozaTrackingActivity.onCreate.
        mTrackingClient.sendPv("app_action_modal_close");
    }


    /**
     * Both views are looked up on every call, so the current layout must contain progressLayer and
     * loadingImage, or this throws a NullPointerException.
     */
    public void setLoadingProgressBarEnable(boolean flag) {
        View progressLayer = findViewById(R.id.progressLayer);
        progressLayer.setDrawingCacheEnabled(true);

        ImageView loadingImg = (ImageView) findViewById(R.id.loadingImage);

        // Showing restarts the loading animation from its resource each time; hiding uses GONE so
        // the overlay takes no space, and it stops the animation.
        if (flag == true) {
            progressLayer.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_loading);
            loadingImg.startAnimation(anim);
        } else {
            progressLayer.setVisibility(View.GONE);
            loadingImg.clearAnimation();
        }
    }

}
