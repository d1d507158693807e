/*
 * A frame that shows one article as a thumbnail and a title, and reports taps on it as that
 * article. A caller sets the article and the listener. A tap forwards the stored article only when
 * both are set. The views are filled through setThumbnail and setTitle.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.ArticleClickListener;
import jp.melvoza.girlspic.plus.model.Article;

public class ArticleModuleView extends FrameLayout {

    /**
     * These fields are package-private so that ButterKnife's binder can assign them directly.
     */
    @Bind(R.id.article_module_thumbnail_image)
    ImageView mThumbNailImageView;
    @Bind(R.id.article_module_title_text)
    TextView mTitleTextView;

    @Nullable
    private Article mArticle;

    @Nullable ArticleClickListener mArticleClickListener;

    /**
     * Binding looks up the article views among this view's children. When the flag is false, the
     * bound fields stay null until something binds them later.
     */
    public ArticleModuleView(Context context ,boolean isButterKnifeBindEnabled) {
        super(context);
        if (isButterKnifeBindEnabled) {
            ButterKnife.bind(this);
        }
    }

    /**
     * Only stores the article for click reporting; it does not update the thumbnail or the title.
     */
    public void setArticle(Article article) {
        mArticle = article;
    }

    protected void setThumbnail(@NonNull String thumbnailUrl) {
        // Glide loads the image asynchronously and places it into the thumbnail view when it is
        // ready.
        Glide.with(getContext()).load(thumbnailUrl).into(mThumbNailImageView);
    }

    protected void setTitle(@NonNull String title) {
        mTitleTextView.setText(title);
    }

    public void setOnArticleClickListener(@Nullable ArticleClickListener listener) {
        mArticleClickListener = listener;
    }

    @OnClick(R.id.article_module_list_layout)
    void onArticleModuleClick() {
        // A tap is silently ignored if either the listener or the article has not been set yet.
        if (mArticleClickListener != null && mArticle != null) {
            mArticleClickListener.onArticleClick(mArticle);
        }
    }

}
