/*
 * Shows a swipeable photo pager inside a RecyclerView item, with back and forward arrow buttons.
 * The caller must set a PagerAdapter first, because the forward handler and initArrowVisibility
 * read its count. addOnPageChangeListener registers the caller's listener plus one that re-runs
 * initArrowVisibility on each page change. That listener hides the back arrow on the first page
 * and the forward arrow on the last.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.melvoza.girlspic.plus.R;

public class PhotoArticleContentViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.photo_view_pager)
    ViewPager mViewPager;

    @Bind(R.id.photo_flick_back_forward)
    ImageButton mBackForwardButton;

    @Bind(R.id.photo_flick_forward)
    ImageButton mForwardButton;

    @OnClick(R.id.photo_flick_forward)
    void onForwardClick() {
        int count = mViewPager.getAdapter().getCount();
        int pageIndex = mViewPager.getCurrentItem();
        // With a count of 5 on page 2, this smoothly scrolls to page 3.
        mViewPager.setCurrentItem(count > pageIndex ? pageIndex + 1 : count - 1, true);
    }

    @OnClick(R.id.photo_flick_back_forward)
    void onBackForwardClick() {
        int pageIndex = mViewPager.getCurrentItem();
        // On page 0 the index stays 0, so a tap on the first page moves nothing.
        mViewPager.setCurrentItem(pageIndex > 0 ? pageIndex - 1 : pageIndex, true);
    }

    public void initArrowVisibility(int position) {
        mBackForwardButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // With a single page both arrows are hidden, because position 0 is also the last index.
        mForwardButton.setVisibility(position == (mViewPager.getAdapter().getCount() - 1) ? View.GONE : View.VISIBLE);
    }

    public void setAdapter(@NonNull PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public void addOnPageChangeListener(@Nullable ViewPager.OnPageChangeListener listener) {
        if (listener != null) {
            mViewPager.addOnPageChangeListener(listener);
        }
        // Added on every call, so calling this twice registers two arrow listeners.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                initArrowVisibility(position);
            }
        });
    }

    public PhotoArticleContentViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_photo_article_detail_content, parent, false));
        ButterKnife.bind(this, itemView);
        // Keeps three pages on each side of the current one built while flicking.
        mViewPager.setOffscreenPageLimit(3);
    }
}
