/*
 * Binds PhotoArticleContentViewHolder. It stores the view pager and both arrow buttons in the
 * holder's fields and hooks each button to its click method, so one found view serves as both
 * field and click source. unbind nulls the three fields.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class PhotoArticleContentViewHolder$$ViewBinder<T extends PhotoArticleContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.photo_view_pager, "field 'mViewPager'");
    // The description names both the field and the method, so a missing id reports everything that
    // depended on it.
    view = finder.findRequiredView(source, R.id.photo_flick_back_forward, "field 'mBackForwardButton' and method 'onBackForwardClick'");
    target.mBackForwardButton = finder.castView(view, R.id.photo_flick_back_forward, "field 'mBackForwardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackForwardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_flick_forward, "field 'mForwardButton' and method 'onForwardClick'");
    target.mForwardButton = finder.castView(view, R.id.photo_flick_forward, "field 'mForwardButton'");
    // Taps arrive through DebouncingOnClickListener, which filters quick repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onForwardClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mBackForwardButton = null;
    target.mForwardButton = null;
  }
}
