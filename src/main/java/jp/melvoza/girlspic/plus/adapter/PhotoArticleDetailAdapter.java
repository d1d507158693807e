/*
 * Article detail adapter whose content row holds a photo pager: the parent ArticleDetailAdapter
 * drives the rows, and this class supplies the three holder types, giving the content holder the
 * shared PhotoPagerAdapter and the module holder the category repository. Photo articles go both
 * to the pager adapter and into slot 0 of the inherited mList, after which position 0 is rebound.
 * The last selected page is tracked so the current article id can be read from the pager adapter.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.adapter.holder.ArticleDetailViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.ArticleModuleViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.MixedModuleViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.PhotoArticleContentViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.PhotoArticleDetailViewHolder;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.PhotoArticle;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;

public class PhotoArticleDetailAdapter extends ArticleDetailAdapter<Article> {

    private CategoryColumnRepository mRepository;
    private PhotoPagerAdapter mPagerAdapter;
    /**
     * A single slot: addOnPageChangeListener replaces it, and it reaches only content holders
     * created afterwards.
     */
    @Nullable
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Starts at 0 and changes only when a page is selected, so before any swipe
     * getCurrentArticleId reports the first page.
     */
    private int mCurrentPosition;

    @Inject
    public PhotoArticleDetailAdapter(@NonNull final CategoryColumnRepository repository,
            @NonNull final PhotoPagerAdapter photoPagerAdapter) {
        super();
        mRepository = repository;
        mPagerAdapter = photoPagerAdapter;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof PhotoArticleContentViewHolder) {
            final PhotoArticleContentViewHolder contentViewHolder =
                    (PhotoArticleContentViewHolder) holder;
            // Called with 0 on every bind of the content row, after the parent's binding.
            contentViewHolder.initArrowVisibility(0);
        }
    }

    @NonNull
    @Override
    protected ArticleDetailViewHolder getArticleDetailViewHolder(@NonNull final ViewGroup parent) {
        return new PhotoArticleDetailViewHolder(parent);
    }

    @NonNull
    @Override
    protected ArticleModuleViewHolder getArticleModuleViewHolder(@NonNull final ViewGroup parent) {
        return new MixedModuleViewHolder(parent, mRepository);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder getContentViewHolder(@NonNull final ViewGroup parent) {
        final PhotoArticleContentViewHolder contentViewHolder =
                new PhotoArticleContentViewHolder(parent);

        contentViewHolder.setAdapter(mPagerAdapter);
        contentViewHolder.addOnPageChangeListener(mOnPageChangeListener);
        // Every content holder reports its selected page here, so with several holders the latest
        // selection from any of them wins.
        contentViewHolder.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                mCurrentPosition = position;
            }
        });
        return contentViewHolder;
    }

    public int getPagerCount() {
        return mPagerAdapter.getCount();
    }

    public void addOnPageChangeListener(@NonNull final ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public long getCurrentArticleId() {
        return mPagerAdapter.getItemArticleId(mCurrentPosition);
    }

    public long getItemArticleId(final int index) {
        return mPagerAdapter.getItemArticleId(index);
    }

    /**
     * The pager adapter receives the articles first, so the rebind of position 0 sees them.
     */
    public void addItems(final List<PhotoArticle> photoArticleList) {
        mPagerAdapter.addItems(photoArticleList);
        mList[0] = photoArticleList;
        notifyItemChanged(0);
    }
}
