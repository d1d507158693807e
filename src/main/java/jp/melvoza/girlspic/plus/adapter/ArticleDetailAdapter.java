/*
 * Drives an article detail screen made of exactly four fixed rows. Each row's position, view type
 * and slot in mList are the same number: 0 content, 1 detail header, 2 related-article module, 3
 * comment module. Subclasses create the holders for the first three rows. The setters fill the
 * slots and notify just that row. A null slot is still counted but is drawn GONE. Listeners are
 * handed to holders when the holders are created, so they must be set before the rows are first
 * built.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.melvoza.girlspic.plus.adapter.holder.ArticleDetailViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.ArticleModuleViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.CommentModuleViewHolder;
import jp.melvoza.girlspic.plus.listener.ArticleClickListener;
import jp.melvoza.girlspic.plus.listener.CategoryClickListener;
import jp.melvoza.girlspic.plus.listener.LikeClickListener;
import jp.melvoza.girlspic.plus.listener.PlusClickListener;
import jp.melvoza.girlspic.plus.listener.ShowMoreClickListener;
import jp.melvoza.girlspic.plus.listener.TagClickListener;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.Comment;
import jp.melvoza.girlspic.plus.view.widget.CommentView;

/**
 * 画像詳細用のRecyclerアダプタ。
 *
 * @param <M> ArticleModuleListに格納されたClass
 */
public abstract class ArticleDetailAdapter<M> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * These constants serve as positions, view types and mList indexes at once, because
     * getItemViewType returns the position unchanged.
     */
    protected static final int TYPE_CONTENT = 0;
    private static final int TYPE_CONTENT_DETAIL = 1;
    private static final int TYPE_MODULE = 2;
    private static final int TYPE_COMMENT_MODULE = 3;
    /**
     * Its length of 4 fixes getItemCount at 4. No method here writes slot 0, but subclasses can,
     * because the field is protected.
     */
    @NonNull
    protected Object[] mList = new Object[4];

    /**
     * These are read only in onCreateViewHolder, so changing a listener later does not reach
     * holders that already exist.
     */
    @Nullable protected ArticleClickListener mArticleClickListener;
    @Nullable protected UserClickListener mUserClickListener;
    @Nullable protected PlusClickListener mPlusClickListener;
    @Nullable protected LikeClickListener mLikeClickListener;
    @Nullable protected ShowMoreClickListener mShowMoreClickListener;
    @Nullable protected CategoryClickListener mCategoryClickListener;
    @Nullable protected TagClickListener mTagClickListener;
    @Nullable protected CommentModuleViewHolder.CommentReadMoreListener mCommentReadMoreListener;
    @Nullable protected CommentView.CommentReplyListener mCommentReplyListener;
    @Nullable protected CommentView.CommentDeleteListener mCommentDeleteListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Because the view type equals the position, each row gets its own kind of holder.
        switch (viewType) {
            case TYPE_CONTENT:
                holder = getContentViewHolder(parent);
                break;
            case TYPE_CONTENT_DETAIL:
                ArticleDetailViewHolder detailHolder = getArticleDetailViewHolder(parent);
                holder = detailHolder;
                detailHolder.setOnCategoryClickListener(mCategoryClickListener);
                detailHolder.setOnLikeClickListener(mLikeClickListener);
                detailHolder.setOnPlusClickListener(mPlusClickListener);
                detailHolder.setOnUserClickListener(mUserClickListener);
                detailHolder.setOnTagClickListener(mTagClickListener);
                break;
            case TYPE_MODULE:
                ArticleModuleViewHolder moduleViewHolder = getArticleModuleViewHolder(parent);
                holder = moduleViewHolder;
                moduleViewHolder.setOnShowMoreListener(mShowMoreClickListener);
                moduleViewHolder.setOnArticleClickListener(mArticleClickListener);
                break;
            case TYPE_COMMENT_MODULE:
                // The comment holder is created here directly, unlike the other rows, which come
                // from subclass factory methods.
                CommentModuleViewHolder viewHolder = new CommentModuleViewHolder(parent);
                holder = viewHolder;
                viewHolder.setOnCommentReplyListener(mCommentReplyListener);
                viewHolder.setOnCommentDeleteListener(mCommentDeleteListener);
                viewHolder.setOnCommentReadMoreListener(mCommentReadMoreListener);
                viewHolder.setOnUserClickListener(mUserClickListener);
                break;
            default:
                // Reached only if getItemViewType or getItemCount is overridden to return
                // something outside 0 to 3.
                throw new IllegalStateException("wrong getItemViewType return value.");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty slot still takes its position, but the row is hidden with GONE so it takes no
        // space.
        holder.itemView.setVisibility(mList[position] == null ? View.GONE : View.VISIBLE);
        // Each branch binds only when its slot holds data; the content row at slot 0 is not bound
        // by this method.
        if (holder instanceof ArticleDetailViewHolder && mList[TYPE_CONTENT_DETAIL] != null) {
            ArticleDetailViewHolder detailHolder = (ArticleDetailViewHolder) holder;
            Article content = (Article) mList[1];
            detailHolder.setArticle(content);
        } else if (holder instanceof ArticleModuleViewHolder && mList[TYPE_MODULE] != null) {
            ArticleModuleViewHolder articleModuleViewHolder = (ArticleModuleViewHolder) holder;
            ArticleModule<Article> articleModule = (ArticleModule<Article>) mList[TYPE_MODULE];
            articleModuleViewHolder.addArticleModuleList(articleModule.getModuleList());
        } else if (holder instanceof CommentModuleViewHolder && mList[TYPE_COMMENT_MODULE] != null) {
            CommentModuleViewHolder viewHolder = (CommentModuleViewHolder) holder;
            CommentModule module = (CommentModule) mList[TYPE_COMMENT_MODULE];
            // The header uses the stored total count, which can be larger than the number of
            // comments loaded into the list.
            viewHolder.setCommentHeader(module.getTotalCommentCount());
            viewHolder.addComment(module.getCommentList());
        }
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.length;
    }

    @NonNull
    protected abstract ArticleDetailViewHolder getArticleDetailViewHolder(@NonNull ViewGroup parent);

    @NonNull
    protected abstract RecyclerView.ViewHolder getContentViewHolder(@NonNull ViewGroup parent);

    @NonNull
    protected abstract ArticleModuleViewHolder getArticleModuleViewHolder(@NonNull ViewGroup parent);

    /**
     * Only row 1 is redrawn, so the other rows keep their current binding.
     */
    public void setDetailHeader(@NonNull Article article) {
        mList[TYPE_CONTENT_DETAIL] = article;
        notifyItemChanged(TYPE_CONTENT_DETAIL);
    }

    public void setComment(@NonNull CommentModule commentModule) {
        setItem(commentModule, TYPE_COMMENT_MODULE);
    }


    /**
     * Prepends the new comments to the module already shown and takes the new total from the
     * argument. If no comment module is set yet, the call does nothing. Example: 3 loaded comments
     * with a total of 10, plus 1 new comment with a total of 11, gives 4 in the list and a header
     * of 11.
     */
    public void addFirstComment(@NonNull CommentModule comment) {
        CommentModule bean = (CommentModule) mList[TYPE_COMMENT_MODULE];
        if (bean != null) {
            bean.mCommentList.addAll(0, comment.mCommentList);
            bean.mTotalCommentCount = comment.mTotalCommentCount;
            notifyItemChanged(TYPE_COMMENT_MODULE);
        }
    }

    /**
     * Removes only the first comment whose ID matches and lowers the total by one. The row is
     * redrawn even when nothing matched. commentId must not be null, because equals is called on
     * it.
     */
    public void deleteComment(String commentId) {
        CommentModule bean = (CommentModule) mList[TYPE_COMMENT_MODULE];
        if (bean != null) {
            Iterator<Comment> it = bean.mCommentList.iterator();
            while (it.hasNext()) {
                Comment comment = it.next();
                if (commentId.equals(comment.commentId)) {
                    it.remove();
                    bean.mTotalCommentCount--;
                    break;
                }
            }
            notifyItemChanged(TYPE_COMMENT_MODULE);
        }
    }

    public void setArticleModuleList(@NonNull ArticleModule<M> articleModuleList) {
        setItem(articleModuleList, TYPE_MODULE);
    }

    /**
     * Used for slots 2 and 3 only; slot 1 is set through setDetailHeader.
     */
    private void setItem(@NonNull Object item, int position) {
        mList[position] = item;
        notifyItemChanged(position);
    }

    /**
     * Changes the Article passed to setDetailHeader in place, so the caller's reference sees the
     * new values too. Before a header is set, the call does nothing.
     */
    public void updatePlus(int count, boolean isPlused) {
        if (mList[TYPE_CONTENT_DETAIL] != null) {
            Article article = (Article) mList[TYPE_CONTENT_DETAIL];
            article.isPlus = isPlused;
            article.plusCnt = count;
            notifyItemChanged(TYPE_CONTENT_DETAIL);
        }
    }

    /**
     * Likeの状態を更新します。
     *
     * @param isLike trueの場合はいいねしている
     */
    public void updateLike(int count, boolean isLike) {
        // Same in-place update as updatePlus, applied to the like flag and count; before a header
        // is set, the call does nothing.
        if (mList[TYPE_CONTENT_DETAIL] != null) {
            Article article = (Article) mList[TYPE_CONTENT_DETAIL];
            article.isLike = isLike;
            article.likeCnt = count;
            notifyItemChanged(TYPE_CONTENT_DETAIL);
        }
    }

    public void setOnArticleModuleClickListener(@Nullable ArticleClickListener listener) {
        mArticleClickListener = listener;
    }

    public void setOnShowMoreClickListener(@Nullable ShowMoreClickListener listener) {
        mShowMoreClickListener = listener;
    }

    public void setOnCategoryClickListener(@Nullable CategoryClickListener listener) {
        mCategoryClickListener = listener;
    }

    public void setOnLikeClickListener(@Nullable LikeClickListener listener) {
        mLikeClickListener = listener;
    }

    public void setOnPlusClickListener(@Nullable PlusClickListener listener) {
        mPlusClickListener = listener;
    }

    public void setOnUserClickListener(@Nullable UserClickListener listener) {
        mUserClickListener = listener;
    }

    public void setOnTagClickListener(@Nullable TagClickListener listener) {
        mTagClickListener = listener;
    }

    public void setOnCommentReplyClickListener(@Nullable CommentView.CommentReplyListener listener) {
        mCommentReplyListener = listener;
    }

    public void setOnCommentDeleteClickListener(@Nullable CommentView.CommentDeleteListener listener) {
        mCommentDeleteListener = listener;
    }

    public void setOnCommentReadMoreClickListener(@Nullable CommentModuleViewHolder.CommentReadMoreListener listener) {
        mCommentReadMoreListener = listener;
    }


    /**
     * コンテンツの一覧を表すためのクラス
     *
     * @param <T> 一覧のClass
     */
    public static class ArticleModule<T> {
        /**
         * The constructor copies the given elements into this list, so later changes to the
         * caller's list do not affect it. getModuleList, however, returns this internal list
         * itself.
         */
        @NonNull
        private List<T> mModuleList = new ArrayList<>();

        public ArticleModule(@NonNull List<T> articleList) {
            mModuleList.addAll(articleList);
        }

        public List<T> getModuleList() {
            return mModuleList;
        }
    }

    /**
     * コメントの一覧を表すためのクラス
     */
    public static class CommentModule {
        /**
         * Copied from the constructor argument. The outer adapter changes this list directly in
         * addFirstComment and deleteComment.
         */
        @NonNull
        private List<Comment> mCommentList = new ArrayList<>();
        /**
         * Kept apart from the list size; addFirstComment overwrites it and deleteComment lowers
         * it.
         */
        public int mTotalCommentCount;

        public CommentModule(int count, @NonNull List<Comment> commentList) {
            mTotalCommentCount = count;
            mCommentList.addAll(commentList);
        }

        public List<Comment> getCommentList() {
            return mCommentList;
        }

        public int getTotalCommentCount() {
            return mTotalCommentCount;
        }
    }
}
