/*
 * Binds the banner holder's image and footer text views and makes both the image and the footer
 * area call onBannerClick. It implements the binder interface directly rather than extending
 * another binder, so no parent bind runs and unbind clears only these two fields.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class FeedRecommendBannerModuleViewHolder$$ViewBinder<T extends FeedRecommendBannerModuleViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, and the description names both uses
    // because a missing view breaks each of them.
    view = finder.findRequiredView(source, R.id.feed_banner_image, "field 'mBannerImageView' and method 'onBannerClick'");
    target.mBannerImageView = finder.castView(view, R.id.feed_banner_image, "field 'mBannerImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBannerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.column_footer_text, "field 'mFooterText'");
    target.mFooterText = finder.castView(view, R.id.column_footer_text, "field 'mFooterText'");
    view = finder.findRequiredView(source, R.id.content_footer, "method 'onBannerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBannerClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBannerImageView = null;
    target.mFooterText = null;
  }
}
