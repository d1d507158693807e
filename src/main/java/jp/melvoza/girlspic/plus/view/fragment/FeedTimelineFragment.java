package jp.melvoza.girlspic.plus.view.fragment;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.model.FeedItem;
import jp.melvoza.girlspic.plus.presenter.FeedPresenter;
import jp.melvoza.girlspic.plus.view.FeedView;

/**
 * ログインユーザーのフィード(タイムライン)を表示する Fragment。
 */
public class FeedTimelineFragment extends BaseDaggerFragment implements FeedView {

    public static final String TAG = FeedTimelineFragment.class.getSimpleName();

    @Inject
    FeedPresenter mPresenter;
    @Inject
    Context mApplicationContext;

    @Override
    public void renderFeed(@NonNull List<FeedItem> items) {
    }

    @Override
    public void updatePlus(long articleId, int plusCount, boolean isPlused) {
    }

    @Override
    public void updateLike(long articleId, int likeCount, boolean isLiked) {
    }

    @Override
    public void onNotConnected() {
    }
}
