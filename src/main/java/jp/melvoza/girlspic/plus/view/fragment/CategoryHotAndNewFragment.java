/*
 * Shows one category as two tabs, HOT and NEW, and each tab hosts a child list fragment whose
 * class depends on that tab's column count. newInstance stores the category, referer and both
 * column counts in the arguments. onCreateView reads them back, builds a separate argument Bundle
 * for each tab and adds the tabs in HOT-then-NEW order, so HOT is index 0 and NEW index 1. The tab
 * widget slides out while content scrolls and slides back in when scrolling is idle or a refresh
 * animation ends; when a refresh starts it is hidden without animation. Tab selection is posted to
 * the main thread after a delay.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.OnRefreshAnimationListener;
import jp.melvoza.girlspic.plus.listener.ScrollListener;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Referer;

/**
 * カテゴリのうち、人気/新着を表示するクラスです
 */
public class CategoryHotAndNewFragment extends Fragment implements ScrollListener, OnRefreshAnimationListener {

    /**
     * HOT の Column size の KEY の Bundle KEY
     */
    private static final String BUNDLE_HOT_COLUMN_SIZE = "bundle_hot_column_size";

    /**
     * NEW の Column size の KEY の Bundle KEY
     */
    private static final String BUNDLE_NEW_COLUMN_SIZE = "bundle_new_column_size";

    /**
     * デフォルトのカラム数
     */
    private static final int DEFAULT_COLUMN_SIZE = 1;

    /**
     * 人気新着タブレイアウト
     */
    @Bind(android.R.id.tabhost)
    FragmentTabHost mFragmentTabHost;

    /**
     * タブ
     */
    @Bind(android.R.id.tabs)
    TabWidget mTabWidget;

    /**
     * インスタンス生成
     *
     * @param categoryType 表示したいカテゴリ
     * @param hotColumnSize HOT のカラム数
     * @param newColumnSize NEW のカラム数
     * @param referer リファラ
     * @return CategoryHotAndNewFragment
     */
    public static CategoryHotAndNewFragment newInstance(CategoryType categoryType, int hotColumnSize, int newColumnSize, @NonNull Referer referer) {
        // The category and referer keys are plain literals; onCreateView reads them back with the
        // same strings.
        Bundle args = new Bundle();
        args.putInt(BUNDLE_HOT_COLUMN_SIZE, hotColumnSize);
        args.putInt(BUNDLE_NEW_COLUMN_SIZE, newColumnSize);
        args.putSerializable("bundle_category_id", categoryType);
        args.putSerializable("bundle_referer", referer);
        CategoryHotAndNewFragment fragment = new CategoryHotAndNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_hot_and_new, container, false);
        ButterKnife.bind(this, view);

        // setup must come before any addTab call; child fragments go into the container with id
        // android.R.id.tabcontent and are managed by the child fragment manager.
        mFragmentTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        // 渡ってきているリファラを取得
        Bundle srcArgs = getArguments();
        // This may be null if the arguments lack the key; setCurrentTab then falls through to the
        // NEW tab, since only HOT maps to index 0.
        Referer selectedReferer = ((Referer) srcArgs.getSerializable("bundle_referer"));

        // カラム数
        int hotColumnSize = srcArgs.getInt(BUNDLE_HOT_COLUMN_SIZE, DEFAULT_COLUMN_SIZE);
        int newColumnSize = srcArgs.getInt(BUNDLE_NEW_COLUMN_SIZE, DEFAULT_COLUMN_SIZE);

        // HOT タブの Fragment に渡す Bundle
        Bundle hotFragmentBundle = new Bundle();
        // Both tab bundles carry the same category but a fixed referer, so each child knows
        // whether it lists HOT or NEW regardless of which tab was requested.
        hotFragmentBundle.putSerializable("bundle_category_id", srcArgs.getSerializable("bundle_category_id"));
        hotFragmentBundle.putSerializable("bundle_referer", Referer.HOT);
        hotFragmentBundle.putInt("column_size", hotColumnSize);

        // NEW タブの Fragment に渡す Bundle
        Bundle newFragmentBundle = new Bundle();
        newFragmentBundle.putSerializable("bundle_category_id", srcArgs.getSerializable("bundle_category_id"));
        newFragmentBundle.putSerializable("bundle_referer", Referer.NEW);
        newFragmentBundle.putInt("column_size", newColumnSize);

        // タブを均等幅で配置する
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // One LayoutParams instance, with width 0 and weight 1.0, is applied to both indicators;
        // with equal weights each takes half the tab row.
        TextView hotTextView = (TextView) inflater.inflate(R.layout.tabwidget_hot_and_new, container, false);
        TextView newTextView = (TextView) inflater.inflate(R.layout.tabwidget_hot_and_new, container, false);
        // The enum names serve both as indicator text and as tab tags.
        hotTextView.setText(Referer.HOT.name());
        newTextView.setText(Referer.NEW.name());
        hotTextView.setLayoutParams(lp);
        newTextView.setLayoutParams(lp);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Referer.HOT.name()).setIndicator(hotTextView), selectFragmentByColumnSize(hotColumnSize), hotFragmentBundle);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Referer.NEW.name()).setIndicator(newTextView), selectFragmentByColumnSize(newColumnSize), newFragmentBundle);

        // リファラに合わせてタブを選択
        setCurrentTab(selectedReferer);

        return view;
    }

    /**
     * カラムサイズに合わせて View を切り替える
     *
     * @param columnSize Hot/New のカラムサイズ
     * @return 1 カラムならば 1 カラム用、それ以外は複数カラム用の Fragment
     */
    private Class<? extends Fragment> selectFragmentByColumnSize(int columnSize) {
        // Only exactly 1 picks the single-column fragment; 0, 2 or a negative count all get the
        // multi-column one.
        return (columnSize == 1) ? SingleColumnCategorizedArticleListFragment.class : MultiColumnCategorizedArticleListFragment.class;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The runnable that setCurrentTab posts checks this field for null, so a switch that fires
        // after the view is gone does nothing.
        mFragmentTabHost = null;
    }

    @Override
    public void onScrollState(@NonNull State state) {
        // IDLE shows the tabs; every other scroll state hides them.
        if (state == State.IDLE) {
            showTab();
        } else {
            hideTab();
        }
    }

    /**
     * タブをアニメーションして隠す
     */
    private void hideTab() {
        // Visibility becomes GONE only in onAnimationEnd, so a call made while the slide-out is
        // still running passes this check and starts the animation again.
        if (mTabWidget.getVisibility() != TabWidget.GONE) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Without this the widget would snap back after the slide-out, since a view
                    // animation does not change the view's real visibility.
                    mTabWidget.setVisibility(TabWidget.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mTabWidget.startAnimation(animation);
        }
    }

    /**
     * タブをアニメーションなく隠す
     */
    private void hideTabWithoutAnimation() {
        // Used when a refresh starts, where the tab should vanish at once rather than slide.
        if (mTabWidget.getVisibility() != TabWidget.GONE) {
            mTabWidget.setVisibility(TabWidget.GONE);
        }
    }

    /**
     * タブをアニメーションして表示する
     */
    private void showTab() {
        // This is skipped if the widget is already VISIBLE; during a slide-in the widget is still
        // GONE, so repeated calls restart the animation, as in hideTab.
        if (mTabWidget.getVisibility() != TabWidget.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTabWidget.setVisibility(TabWidget.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mTabWidget.startAnimation(animation);
        }
    }

    /**
     * Required by OnRefreshAnimationListener; the tab reacts only to the start and end of the
     * refresh animation, not to the refresh itself.
     */
    @Override
    public void onRefresh() {
        // do nothing.
    }

    @Override
    public void onStartRefreshAnimation() {
        hideTabWithoutAnimation();
    }

    @Override
    public void onEndRefreshAnimation() {
        // Brings the tab back with a slide-in once refreshing is over, matching the instant hide
        // at refresh start.
        showTab();
    }

    /**
     * カレントのタブを切り替える
     *
     * @param referer Hot/New/Recommend のリファラ
     */
    public void setCurrentTab(@NonNull final Referer referer) {
        // 少し遅らせてメインスレッドでタブを切り替える
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Runs 300 ms later on the main looper, so it can be called from any thread and right
        // after the tabs are added in onCreateView.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFragmentTabHost != null) {
                    // HOT selects index 0; NEW, or any other referer, selects index 1.
                    mFragmentTabHost.setCurrentTab(referer == Referer.HOT ? 0 : 1);
                }
            }
        }, 300);
    }
}
