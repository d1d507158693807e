/*
 * Binds MainActivity's four view fields to the inflated layout and clears them again. bind looks
 * up each view by resource id as a required view, then casts it to the type of its field. unbind
 * sets the same four fields to null, so the activity holds no view references once it is unbound.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_recycler_view, "field 'mNavigationRecyclerView'");
    target.mNavigationRecyclerView = finder.castView(view, R.id.navigation_recycler_view, "field 'mNavigationRecyclerView'");
    view = finder.findRequiredView(source, R.id.navigation_drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.navigation_drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.app_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.app_toolbar, "field 'mToolbar'");
    // mToolbarLogo is declared as a plain View, so the found view is assigned directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.toolbar_logo, "field 'mToolbarLogo'");
    target.mToolbarLogo = view;
  }

  @Override public void unbind(final T target) {
    target.mNavigationRecyclerView = null;
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mToolbarLogo = null;
  }
}
