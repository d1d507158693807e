/*
 * Binds CategoryPagerFragment's ViewPager and PagerSlidingTabStrip from the layout ids
 * category_view_pager and category_pager_tabstrip, and nulls both on unbind.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import jp.melvoza.girlspic.plus.R;

public class CategoryPagerFragment$$ViewBinder<T extends jp.melvoza.girlspic.plus.view.fragment.CategoryPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, so a layout lacking either id fails at bind time with
    // the quoted field name.
    view = finder.findRequiredView(source, R.id.category_view_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.category_view_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.category_pager_tabstrip, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.category_pager_tabstrip, "field 'mPagerSlidingTabStrip'");
  }

  @Override
  public void unbind(T target) {
    target.mPager = null;
    target.mPagerSlidingTabStrip = null;
  }
}
