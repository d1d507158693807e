/*
 * Article detail holder for movie articles. It inflates the detail layout and binds the view count
 * text. On setArticle it adds the view count, description and title to what the base class fills
 * in.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.MovieArticle;
import jp.melvoza.girlspic.plus.util.StringUtil;

public class MovieArticleDetailViewHolder extends ArticleDetailViewHolder {
  @Bind(R.id.detail_view_count) TextView mViewCountTextView;

  public MovieArticleDetailViewHolder(@NonNull ViewGroup viewGroup) {
    super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_article_detail, viewGroup, false), false);
    ButterKnife.bind(this, itemView);
  }

  private void setViewCount(int viewCount) {
    // StringUtil.delimitDigits groups the count's digits, and the result goes into the
    // label_movie_view_count format string.
    String displayViewCount = itemView.getContext().getString(R.string.label_movie_view_count, StringUtil.delimitDigits(viewCount));
    mViewCountTextView.setText(displayViewCount);
  }

  @Override
  public void setArticle(@NonNull Article article) {
    super.setArticle(article);

    setViewCount(article.viewCnt);

    // 記事詳細情報
    setDescription(article.description);
    // The cast needs a MovieArticle; any other Article type throws ClassCastException after the
    // earlier fields have already been set.
    setTitle(((MovieArticle) article).title);
  }

}
