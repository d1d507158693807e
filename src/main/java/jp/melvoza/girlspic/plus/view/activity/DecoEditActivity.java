/*
 * Hosts the user's own decoration pack list under the shared deco header and relays results coming
 * back from DecoDetailActivity. A result carrying RESP_MODAL_CLOSE_ID is passed upward by setting
 * a modal-close result and finishing. A download or delete result is re-reported upward, and a
 * delete also removes the pack from the DecoEditFragment list.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Intent;
import android.os.Bundle;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.util.GoogleAnalyticsUtil;
import jp.melvoza.girlspic.plus.view.fragment.DecoEditFragment;
import jp.melvoza.girlspic.plus.view.fragment.DecoHeaderFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.LoadingDialogFragment;

public class DecoEditActivity extends BaseDecoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deco_edit);

        mDecoHeaderFragment = (DecoHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerView);
        mDecoHeaderFragment.setDispType(DecoHeaderFragment.HeaderType.DecoOther);

        //PV送信を開始します
        mTrackingClient.sendPv("app_view_deco_mydeco");
        GoogleAnalyticsUtil.sendScreen(this, "/deco/edit");
    }

    /**
     * アクティビティから戻ってきた時に同期処理をする
     * アプリ内(Android端末)でパックの削除をしたか否かで動作が変わる
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are ignored; an OK result must carry extras,
        // since bundle is used without a null check.
        if (requestCode == DecoDetailActivity.REQUEST_DECO_DETAIL_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle.get(DecoDetailActivity.RESP_MODAL_CLOSE_ID) != null) {
                //モーダルなのでclose処理をします
                setModalCloseActivityResult();
                finish();
            } else {
                setLoadingProgressBarEnable(true);
                //どのパックをダウンロードしたか、削除したかを取得する
                int downloadPackId = bundle.getInt(DecoDetailActivity.RESP_PACK_DOWNLOAD_ID, DecoDetailActivity.RESP_TARGET_PACK_NOTHING);
                int deletePackId = bundle.getInt(DecoDetailActivity.RESP_PACK_DELETE_ID, DecoDetailActivity.RESP_TARGET_PACK_NOTHING);

                if (downloadPackId != DecoDetailActivity.RESP_TARGET_PACK_NOTHING) {
                    setDecoUpdateActivityResult(BaseDecoActivity.RespType.DOWNLOAD, downloadPackId);
                } else if (deletePackId != DecoDetailActivity.RESP_TARGET_PACK_NOTHING) {
                    //パック削除情報を設定します
                    setDecoUpdateActivityResult(BaseDecoActivity.RespType.DELETE, deletePackId);
                    //削除
                    DecoEditFragment fragment = (DecoEditFragment) getSupportFragmentManager().findFragmentById(R.id.decoEditFlagment);
                    // Only deletions change this screen's list; a download is only reported
                    // upward.
                    fragment.deleteDecoPack(deletePackId);
                    LoadingDialogFragment.dismiss(DecoEditActivity.this);
                }
                setLoadingProgressBarEnable(false);
            }
        }
    }
}
