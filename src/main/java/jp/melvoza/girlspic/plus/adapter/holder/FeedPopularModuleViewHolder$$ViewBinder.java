/*
 * Looks up the views of a FeedPopularModuleViewHolder item, stores the footer text view in the
 * holder, and sends taps on the footer area, user name and profile image to the holder's handlers.
 * bind runs the parent binder first so the inherited fields are set before these. unbind clears
 * the footer field after the parent's fields and leaves the click listeners on the views.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class FeedPopularModuleViewHolder$$ViewBinder<T extends FeedPopularModuleViewHolder> extends BaseFeedArticleViewHolder$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.column_footer_text, "field 'mFooterText'");
    target.mFooterText = finder.castView(view, R.id.column_footer_text, "field 'mFooterText'");
    view = finder.findRequiredView(source, R.id.content_footer, "method 'onTrendClick'");
    // The debouncing listener drops a click that arrives before it re-enables, so a quick double
    // tap reaches onTrendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTrendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.column_user_name, "method 'onUserClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserClick();
      }
    });
    view = finder.findRequiredView(source, R.id.column_profile_image, "method 'onUserClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mFooterText = null;
  }
}
