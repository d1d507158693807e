/*
 * Top deco screen: shows the pack listing fragment under the top-style header, plus an event
 * banner fetched from the server when one exists. Tapping the banner opens DecoDetailActivity for
 * the banner's pack with REQUEST_DECO_DETAIL_CODE. The returned result decides whether this screen
 * closes or refreshes its pack display.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.util.ImageLoaderUtils;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.fragment.DecoHeaderFragment;
import jp.melvoza.girlspic.plus.view.fragment.DecoTopFragment;

import org.apache.commons.lang3.StringUtils;

public class DecoTopActivity extends BaseDecoActivity {

    /**
     * Kept as a field because the asynchronous banner callbacks set its visibility and click
     * handler after onCreate returns.
     */
    private ImageView mDecoBannerImageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deco_top);

        mDecoHeaderFragment = (DecoHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerView);
        mDecoHeaderFragment.setDispType(DecoHeaderFragment.HeaderType.DecoTop);

        //イベントバナーを取得して表示する
        mDecoBannerImageView = (ImageView) findViewById(R.id.decoBannerImageView);
        // Asynchronous fetch; the banner is shown or hidden only inside these callbacks.
        mPlusClient.getEventBanner(new RequestListener<DecoPackDto>() {

            @Override
            public void onSuccess(final DecoPackDto result) {
                LogUtil.mrt("#####SUCCESS event banner");
                String bannerUrl = result.banner;
                // A null or empty banner URL hides the view, so no click handler is attached in
                // that case.
                if (!StringUtils.isEmpty(bannerUrl)) {
                    mDecoBannerImageView.setVisibility(View.VISIBLE);
                    mDecoBannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    ImageLoader.getInstance().displayImage(bannerUrl, mDecoBannerImageView, ImageLoaderUtils.getImageLoaderCacheOnOptions());
                    mDecoBannerImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DecoTopActivity.this, DecoDetailActivity.class);
                            // The whole DecoPackDto from the banner request becomes
                            // DecoDetailActivity's required EXTRA_DECO_DTO.
                            intent.putExtra(DecoDetailActivity.EXTRA_DECO_DTO, result);
                            startActivityForResult(intent, DecoDetailActivity.REQUEST_DECO_DETAIL_CODE);
                            overridePendingTransition(R.anim.open_next, R.anim.close_previous);
                        }
                    });
                } else {
                    mDecoBannerImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                LogUtil.mrt("#####FAILURE event banner");
                // On failure the banner is hidden rather than left in its layout state, and the
                // error is logged.
                mDecoBannerImageView.setVisibility(View.GONE);
                LogUtil.me(t);
            }
        });

        setLoadingProgressBarEnable(true);
    }

    /**
     * アクティビティから戻ってきた時に同期処理をする
     * アプリ内(Android端末)でパックの削除をしたか否かで動作が変わる
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DecoDetailActivity.REQUEST_DECO_DETAIL_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Unlike DecoEditActivity, this screen finishes without setting a result of its own.
            if (bundle.get(DecoDetailActivity.RESP_MODAL_CLOSE_ID) != null) {
                //モーダルなのでclose処理をします
                finish();
            } else {
                setLoadingProgressBarEnable(true);
                //どのパックをダウンロードしたか、削除したかを取得する
                int downloadPackId = bundle.getInt(DecoDetailActivity.RESP_PACK_DOWNLOAD_ID, DecoDetailActivity.RESP_TARGET_PACK_NOTHING);
                int deletePackId = bundle.getInt(DecoDetailActivity.RESP_PACK_DELETE_ID, DecoDetailActivity.RESP_TARGET_PACK_NOTHING);

                // Either id triggers the same full refresh, e.g. download 5 with delete -1 still
                // calls packDispUpdate.
                if (downloadPackId != DecoDetailActivity.RESP_TARGET_PACK_NOTHING || deletePackId != DecoDetailActivity.RESP_TARGET_PACK_NOTHING) {
                    //パック表示を更新
                    DecoTopFragment fragment = (DecoTopFragment) getSupportFragmentManager().findFragmentById(R.id.decoTopFlagment);
                    fragment.packDispUpdate();
                    setLoadingProgressBarEnable(false);
                }
            }
        }
    }
}
