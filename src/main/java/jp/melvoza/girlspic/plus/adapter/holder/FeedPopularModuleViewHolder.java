/*
 * Feed item holder that inflates its own popular-article layout, binds its views and forwards taps
 * to optional listeners. The setters return the holder so configuration calls can be chained. A
 * tap on the footer area goes to the trend listener. A tap on the user name or profile image hands
 * the article's user to the inherited user listener.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.TrendClickListener;

public class FeedPopularModuleViewHolder extends BaseFeedArticleViewHolder {
  @Bind(R.id.column_footer_text) TextView mFooterText;
  @Nullable
  private TrendClickListener mTrendClickListener;

  public FeedPopularModuleViewHolder(@NonNull ViewGroup viewGroup) {
    super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_feed_recommend_popular_article, viewGroup, false), false);
    ButterKnife.bind(this, itemView);
  }

  public FeedPopularModuleViewHolder setFooterText(@StringRes int stringRes) {
    mFooterText.setText(stringRes);
    return this;
  }

  public FeedPopularModuleViewHolder setOnTrendClickListener(@Nullable TrendClickListener listener) {
    mTrendClickListener = listener;
    return this;
  }

  @OnClick(R.id.content_footer)
  void onTrendClick() {
    if (mTrendClickListener != null) {
      mTrendClickListener.onTrendClick();
    }
  }

  /**
   * Both views share this handler, and nothing happens unless a user listener and an article have
   * already been set on the holder.
   */
  @OnClick({R.id.column_user_name, R.id.column_profile_image})
  @Override
  void onUserClick() {
    if (mUserClickListener != null && mArticle != null) {
      mUserClickListener.onUserClick(mArticle.user);
    }
  }
}
