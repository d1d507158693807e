/*
 * Feed holder for a recommendation banner. Callers configure it through chained setters with the
 * banner data, the image address, the footer text and a click listener. Taps on the image or the
 * footer report the banner's link and analytics name. setRecommendFeedBanner must be called before
 * a tap reaches a set listener, or the click throws.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.BannerClickListener;
import jp.melvoza.girlspic.plus.model.FeedItemBanner;

public class FeedRecommendBannerModuleViewHolder extends RecyclerView.ViewHolder {
  @Bind(R.id.feed_banner_image) ImageView mBannerImageView;
  @Bind(R.id.column_footer_text) TextView mFooterText;
  @Nullable
  private FeedItemBanner mFeedItemBanner;
  @Nullable
  private BannerClickListener mBannerClickListener;

  public FeedRecommendBannerModuleViewHolder(@NonNull ViewGroup viewGroup) {
    super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_feed_recommend_banner, viewGroup, false));
    ButterKnife.bind(this, itemView);
  }

  public FeedRecommendBannerModuleViewHolder setRecommendFeedBanner(@NonNull FeedItemBanner feedItemBanner) {
    mFeedItemBanner = feedItemBanner;
    return this;
  }

  public FeedRecommendBannerModuleViewHolder setBannerImage(@NonNull String imageUrl) {
    // Glide loads the image asynchronously, ties the request to the item view's context, and
    // places it in the banner view when it is ready.
    Glide.with(itemView.getContext())
        .load(imageUrl)
        .into(mBannerImageView);
    return this;
  }

  public FeedRecommendBannerModuleViewHolder setFooterText(@StringRes int stringRes) {
    mFooterText.setText(stringRes);
    return this;
  }

  public FeedRecommendBannerModuleViewHolder setOnBannerClickListener(@Nullable BannerClickListener listener) {
    mBannerClickListener = listener;
    return this;
  }

  @OnClick({R.id.feed_banner_image, R.id.content_footer})
  void onBannerClick() {
    // With no listener a tap is ignored even if no banner is set; only a listener without a banner
    // raises IllegalStateException.
    if (mBannerClickListener != null) {
      if (mFeedItemBanner != null) {
        mBannerClickListener.onBannerClick(mFeedItemBanner.linkUrl, mFeedItemBanner.analyticsName);
      } else {
        throw new IllegalStateException("no banner. must call setRecommendFeedBanner() method.");
      }
    }
  }
}
