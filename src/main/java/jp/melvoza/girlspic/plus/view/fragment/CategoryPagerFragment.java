/*
 * Hosts one page per category in a ViewPager with a sliding tab strip, filled from a presenter
 * injected through the application component. onCreateView binds the views, injects, and then
 * wires the adapter, presenter and tab strip. renderCategory, the CategoryView method implemented
 * here, adds the category columns to the adapter. The arguments can name a category and a referer,
 * which onViewCreated uses to scroll to that page and pick its HOT/NEW tab. Back navigation is
 * passed to a WebFragment only when one sits on the first page and that page is current.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.CategoryPagerAdapter;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.model.CategoryColumn;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.presenter.CategoryListPresenter;
import jp.melvoza.girlspic.plus.view.CategoryView;
import jp.melvoza.girlspic.plus.view.fragment.dialog.WebFragment;

public class CategoryPagerFragment extends BaseDaggerFragment implements CategoryView {

    public static final String TAG = CategoryPagerFragment.class.getSimpleName();

    /**
     * カテゴリの Bundle Key
     */
    private static final String BUNDLE_CATEGORY_TYPE = "bundle.category.type";

    /**
     * リファラの Bundle Key
     */
    private static final String BUNDLE_REFERER = "bundle.referer.";

    /**
     * カテゴリビューのアダプタ
     */
    private CategoryPagerAdapter mAdapter;

    /**
     * {@link CategoryListPresenter}
     */
    @Inject
    CategoryListPresenter mPresenter;

    /**
     * カテゴリの ViewPager
     */
    @Bind(R.id.category_view_pager)
    ViewPager mPager;

    /**
     * カテゴリのリスト（タブ）
     */
    @Bind(R.id.category_pager_tabstrip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    /**
     * インスタンス生成
     *
     * @param categoryType カテゴリタイプ {@link CategoryType}
     * @param referer      リファラ {@link Referer}
     * @return CategoryPagerFragment
     */
    public static CategoryPagerFragment newInstance(@NonNull CategoryType categoryType, @Nullable Referer referer) {
        // The referer may be null; onViewCreated then skips the initial page and tab selection.
        CategoryPagerFragment fragment = new CategoryPagerFragment();

        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_CATEGORY_TYPE, categoryType);
        args.putSerializable(BUNDLE_REFERER, referer);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 注入をする
     */
    private void inject() {
        // Each call builds a subgraph with a new FragmentModule for the current activity and fills
        // the @Inject fields, here mPresenter.
        getApplicationComponent()
                .addSubGraph(new FragmentModule(getActivity()))
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_pager, container, false);
        ButterKnife.bind(this, view);
        // Injection must come before the presenter call below, which would otherwise hit a null
        // mPresenter.
        inject();

        mAdapter = new CategoryPagerAdapter(getChildFragmentManager());

        mPresenter.setView(this);

        mPager.setAdapter(mAdapter);
        mPager.setOffscreenPageLimit(5);    // 一覧を Offscreen な状態にして保持しておく
        // setViewPager needs the pager to have an adapter already, so the order of these two lines
        // matters.
        mPagerSlidingTabStrip.setViewPager(mPager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // リファラとカテゴリが引数に存在していればタブを切り替える
        Referer referer = (Referer) getArguments().getSerializable(BUNDLE_REFERER);
        // setSelection runs first because setCurrentTab acts on whichever page is current
        // afterwards.
        final CategoryType categoryType = (CategoryType) getArguments().getSerializable(BUNDLE_CATEGORY_TYPE);
        if (categoryType != null && referer != null) {
            setSelection(categoryType);
            setCurrentTab(referer);
        }
    }

    @Override
    public void renderCategory(@NonNull List<CategoryColumn> categoryColumnList) {
        // カテゴリの数分 OffscreenPageLimit を大きくしておく
        mPager.setOffscreenPageLimit(categoryColumnList.size());
        mAdapter.addItems(categoryColumnList);
    }

    /**
     * ViewPager で選択されているカテゴリを指定されたカテゴリに変更する
     *
     * @param categoryType 変更したいカテゴリ
     */
    public void setSelection(@NonNull CategoryType categoryType) {

        // Nothing happens before attachment or after detachment, and when no title matches the
        // current page stays unchanged.
        if (isAdded()) {   // Fragment が追加されている場合のみ処理する
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // ページタイトルとカテゴリ名を比較してカテゴリを判別する
                String title = mAdapter.getPageTitle(i).toString().toLowerCase();
                if (title.equals(categoryType.name().toLowerCase())) {
                    // カテゴリが一致したため、そのIndexへスクロールする
                    mPager.setCurrentItem(i, true);
                    return;
                }
            }
        }
    }

    /**
     * 戻れるかどうかを判断する
     */

    public boolean canGoBack() {
        // Only the first page is checked; on any other page, or if page 0 is not a WebFragment,
        // the answer is false.
        if (mPager.getCurrentItem() == 0) {
            Fragment fragment = mAdapter.getItem(0);  // アダプタが持っているFragmentを取得する
            if (fragment != null && fragment instanceof WebFragment) {  // Fragment が入っていて、かつ WebFragmentだとわかった場合
                return ((WebFragment) fragment).canGoBack();
            }
        }
        return false;
    }

    /**
     * ひとつ戻る
     */
    public void goBack() {

        // Mirrors canGoBack: this acts only when page 0 is current and holds a WebFragment, and
        // otherwise does nothing.
        if (mPager.getCurrentItem() == 0) {
            Fragment fragment = mAdapter.getItem(0);  // アダプタが持っているFragmentを取得する
            if (fragment != null && fragment instanceof WebFragment) {  // Fragment が入っていて、かつ WebFragmentだとわかった場合
                ((WebFragment) fragment).goBack();
            }
        }
    }

    /**
     * HOT/NEW の表示されているタブを変更する
     *
     * @param referer Hot/New/Recommend {@link Referer} のリファラ
     */
    public void setCurrentTab(@Nullable Referer referer) {
        if (isAdded() && referer != null) {  // Fragment が追加されている場合のみ処理する
            // The adapter is asked for the fragment at the current page; only a
            // CategoryHotAndNewFragment there gets the tab switch, which it applies after its own
            // delay.
            Object fragment = mAdapter.instantiateItem(mPager, mPager.getCurrentItem());
            if (fragment instanceof CategoryHotAndNewFragment) {
                ((CategoryHotAndNewFragment) fragment).setCurrentTab(referer);
            }
        }
    }
}
