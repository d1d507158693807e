/*
 * Binds the tab host and tab widget of CategoryHotAndNewFragment from the framework ids
 * android.R.id.tabhost and android.R.id.tabs, and clears both fields on unbind.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabWidget;

import butterknife.ButterKnife;

public class CategoryHotAndNewFragment$$ViewBinder<T extends jp.melvoza.girlspic.plus.view.fragment.CategoryHotAndNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the view is absent, and castView
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mFragmentTabHost'");
    target.mFragmentTabHost = finder.castView(view, android.R.id.tabhost, "field 'mFragmentTabHost'");
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'mTabWidget'");
    target.mTabWidget = finder.castView(view, android.R.id.tabs, "field 'mTabWidget'");
  }

  @Override
  public void unbind(T target) {
    target.mFragmentTabHost = null;
    target.mTabWidget = null;
  }
}
