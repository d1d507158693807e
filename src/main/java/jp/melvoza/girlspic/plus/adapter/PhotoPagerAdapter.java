package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.model.PhotoArticle;

/**
 * 画像記事をフリックで切り替えるページャのアダプタ。
 */
public class PhotoPagerAdapter extends PagerAdapter {

    @NonNull
    private List<PhotoArticle> mList = new ArrayList<>();

    @Inject
    public PhotoPagerAdapter() {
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
        return mList.get(position).globalId;
    }

    public void addItems(@NonNull List<PhotoArticle> photoArticleList) {
        mList.addAll(photoArticleList);
        notifyDataSetChanged();
    }
}
