/*
 * Binds a list of Article items to article rows, and leaves any other holder type to
 * ProgressAdapter, which owns mList. Movie articles take their title and image from MovieArticle.
 * Other articles use the description and the image URL. Click listeners stored here are passed to
 * each holder on bind. updatePlusStatus and updateLikeStatus change a matching article in place
 * and redraw. They work only once the adapter is attached to a RecyclerView.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import jp.melvoza.girlspic.plus.adapter.holder.ArticleViewHolder;
import jp.melvoza.girlspic.plus.listener.ArticleClickListener;
import jp.melvoza.girlspic.plus.listener.LikeClickListener;
import jp.melvoza.girlspic.plus.listener.PlusClickListener;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.ArticleType;
import jp.melvoza.girlspic.plus.model.MovieArticle;

public class ArticleAdapter extends ProgressAdapter<Article> {

    @Nullable private PlusClickListener mPlusClickListener;
    @Nullable private LikeClickListener mLikeClickListener;
    @Nullable private ArticleClickListener mArticleClickListener;
    @Nullable private UserClickListener mUserClickListener;

    /**
     * Set in onAttachedToRecyclerView; while it is null, the two update methods do nothing.
     */
    @Nullable private RecyclerView mRecyclerView;


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not ArticleViewHolder fall through to ProgressAdapter's binding.
        if (holder instanceof ArticleViewHolder) {
            Article mediaItem = mList.get(position);
            ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
            // Movie articles are cast to MovieArticle for the title and the thumbnail, so an
            // article typed MOVIE must really be a MovieArticle, or the cast throws.
            boolean isMovie = mediaItem.articleType == ArticleType.MOVIE;
            // Listeners are passed to the holder even when null, so a rebind after clearing a
            // listener also clears it on the row.
            articleHolder.setArticle(mediaItem)
                .setTitle(isMovie ? ((MovieArticle)mediaItem).title :mediaItem.description)
                .setUserName(mediaItem.user.name)
                .setLikeCount(mediaItem.likeCnt)
                .setLikeIcon(mediaItem.isLike, mediaItem.isMyPost)
                .setPlusCount(mediaItem.plusCnt)
                .setPlusIcon(mediaItem.isPlus, mediaItem.isMyPost)
                .setMovieIcon(isMovie)
                .setImage(isMovie ? ((MovieArticle)mediaItem).thumbnailUrl : mediaItem.imageUrl)
                .setOnArticleClickListener(mArticleClickListener)
                .setOnPlusClickListener(mPlusClickListener)
                .setOnLikeClickListener(mLikeClickListener)
                .setOnUserClickListener(mUserClickListener);

        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Linear scan by globalId; only the first match is changed, the whole list is redrawn, and the
     * scan stops. If no article matches, nothing changes.
     */
    public void updatePlusStatus(long articleId, int plusCnt, boolean isPlused) {
        if (mRecyclerView != null) {
            for (int i = 0; i < mList.size(); i++) {
                Article article = mList.get(i);
                if (article.globalId == articleId) {
                    article.plusCnt = plusCnt;
                    article.isPlus = isPlused;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * likeMelvozaId is compared against globalId, the same key that updatePlusStatus uses.
     */
    public void updateLikeStatus(long likeMelvozaId, int cnt, boolean isLike) {
        // Same scan as updatePlusStatus: the first article whose globalId matches gets the new
        // count and flag, then the whole list is redrawn.
        if (mRecyclerView != null) {
            for (int i = 0; i < mList.size(); i++) {
                Article article = mList.get(i);
                if (article.globalId == likeMelvozaId) {
                    article.likeCnt = cnt;
                    article.isLike = isLike;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    public void setOnArticleClickListener(@Nullable ArticleClickListener listener) {
        mArticleClickListener = listener;
    }

    public void setOnPlusClickListener(@Nullable PlusClickListener listener) {
        mPlusClickListener = listener;
    }

    public void setOnLikeClickListener(@Nullable LikeClickListener listener) {
        mLikeClickListener = listener;
    }

    public void setOnUserClickListener(@Nullable UserClickListener listener) {
        mUserClickListener = listener;
    }

}
