/*
 * Article detail row for photo articles. It reuses the shared article detail layout, hides the
 * view count, and passes a null title after the parent has applied the article.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.model.Article;

public class PhotoArticleDetailViewHolder extends ArticleDetailViewHolder {

    @Bind(R.id.detail_view_count)
    TextView mViewCountTextView;

    @Override
    public void setArticle(@NonNull Article article) {
        super.setArticle(article);
        // Called after super.setArticle, so it comes after anything the parent does with the
        // title.
        setTitle(null);
    }

    public PhotoArticleDetailViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_article_detail, parent, false), false);
        ButterKnife.bind(this, itemView);
        mViewCountTextView.setVisibility(View.GONE);
    }
}
