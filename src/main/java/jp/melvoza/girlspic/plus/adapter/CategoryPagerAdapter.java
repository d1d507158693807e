/*
 * Supplies the pages of a category pager, one page per CategoryColumn, each titled by the column's
 * name. The top column gets a single web page fragment created along with the adapter. Every other
 * column gets a new hot-and-new fragment built from its category id and column counts. Columns are
 * only ever appended, through addItems, which then refreshes the pager.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.model.CategoryColumn;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepositoryImpl;
import jp.melvoza.girlspic.plus.view.fragment.CategoryHotAndNewFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.WebFragment;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    @NonNull
    private List<CategoryColumn> mList = new ArrayList<>();
    /**
     * The web fragment is created once per adapter, so the top column always gets this same
     * fragment instance.
     */
    @NonNull
    private WebFragment mWebFragment = WebFragment.newInstance(ApplicationConst.WebView.URL_TOP);

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        CategoryColumn categoryColumn = mList.get(position);

        // CategoryType.valueOf receives the column's categoryId, the hot and new column counts are
        // passed through, and Referer.HOT is given as the source.
        return categoryColumn.equals(CategoryColumnRepositoryImpl.CATEGORY_TOP) ?
                mWebFragment :
                CategoryHotAndNewFragment.newInstance(CategoryType.valueOf(categoryColumn.categoryId),
                                                      categoryColumn.hotColumnCount,
                                                      categoryColumn.newColumnCount,
                                                      Referer.HOT);

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void addItems(@NonNull List<CategoryColumn> categoryColumnList) {
        // New columns are appended after the existing ones, and nothing here replaces or removes a
        // column.
        mList.addAll(categoryColumnList);

        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).name;
    }
}
