/*
 * Wires a NavigationItemViewHolder to its inflated row. bind looks up the icon, title and
 * new-badge views by id and stores them in the holder's fields. It also routes clicks on the row
 * layout to onNavigationItemClick. unbind clears the three view fields but leaves the click
 * listener on the view.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class NavigationItemViewHolder$$ViewBinder<T extends NavigationItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a renamed
    // or removed view breaks binding when the holder is created rather than later.
    view = finder.findRequiredView(source, R.id.navigation_item_icon, "field 'mIconImageView'");
    target.mIconImageView = finder.castView(view, R.id.navigation_item_icon, "field 'mIconImageView'");
    view = finder.findRequiredView(source, R.id.navigation_item_title_text, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.navigation_item_title_text, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.navigation_item_new_icon, "field 'mNewIconImageView'");
    target.mNewIconImageView = finder.castView(view, R.id.navigation_item_new_icon, "field 'mNewIconImageView'");
    view = finder.findRequiredView(source, R.id.navigation_item_layout, "method 'onNavigationItemClick'");
    // DebouncingOnClickListener filters rapid repeated taps before they reach the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNavigationItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIconImageView = null;
    target.mTitleTextView = null;
    target.mNewIconImageView = null;
  }
}
