/*
 * Pages come only from addItems, which appends and redraws. Each page is a new ImageView that
 * Glide fills asynchronously from the article's image URL, and a tap opens the image viewer with
 * that same URL.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.model.PhotoArticle;
import jp.melvoza.girlspic.plus.view.activity.ImageViewerActivity;

/**
 * 画像記事の画像をフリックで切り替えるページャのアダプタ。1ページに1枚の画像を出す。
 */
public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Starts empty and is never replaced, so getCount returns 0 until the first addItems.
     */
    @NonNull
    private List<PhotoArticle> mList = new ArrayList<>();

    @Inject
    public PhotoPagerAdapter() {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final String imageUrl = mList.get(position).imageUrl;
        Glide.with(container.getContext()).load(imageUrl).into(imageView);
        // タップで拡大表示
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewerActivity.startActivity(v.getContext(), imageUrl);
            }
        });
        container.addView(imageView);
        // The view itself is the page key: isViewFromObject compares by identity, and destroyItem
        // removes this same object.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public long getItemArticleId(int position) {
        // position must lie within the pages added so far, or List.get throws
        // IndexOutOfBoundsException.
        return mList.get(position).globalId;
    }

    /**
     * 次のページの画像を後ろに足す
     */
    public void addItems(@NonNull List<PhotoArticle> photoArticleList) {
        mList.addAll(photoArticleList);
        notifyDataSetChanged();
    }
}
