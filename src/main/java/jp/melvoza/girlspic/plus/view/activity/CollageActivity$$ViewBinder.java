/*
 * Binds CollageActivity's toolbar field: ButterKnife.bind(activity) finds this class by name, bind
 * looks up app_toolbar, and unbind releases the reference.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;

public class CollageActivity$$ViewBinder<T extends CollageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks app_toolbar, and the field description appears
    // in that error.
    view = finder.findRequiredView(source, R.id.app_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.app_toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(final T target) {
    target.mToolbar = null;
  }
}
