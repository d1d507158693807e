/*
 * Fills a row with one MixedModuleView per article and keeps a category heading and a show-more
 * control in step with those articles. Each addArticleModuleList call rebuilds the row. For each
 * article it asks the category repository whether show-more is available and remembers the
 * category id when it is. A show-more tap passes that id on, but only to a
 * ShowMoreCategoryClickListener.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.ShowMoreCategoryClickListener;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.view.widget.MixedModuleView;

public class MixedModuleViewHolder extends ArticleModuleViewHolder {

  @Bind(R.id.mixed_linear_layout) LinearLayout mHorizontalScrollView;
  @Bind(R.id.module_category_name_text_view) TextView mCategoryNameTextView;
  @Bind(R.id.mixed_show_more_icon) View mShowMoreView;

  @NonNull
  private CategoryColumnRepository mRepository;
  @Nullable
  private Integer mCategoryId;

  public MixedModuleViewHolder(@NonNull ViewGroup viewGroup, @NonNull CategoryColumnRepository categoryColumnRepository) {
    super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_mixed_module, viewGroup, false), false);

    ButterKnife.bind(this, itemView);

    mRepository = categoryColumnRepository;
  }

  @Override
  public void addArticleModuleList(@NonNull List<Article> articleList) {
    // Clearing first stops a reused holder from keeping the previous articles' views.
    mHorizontalScrollView.removeAllViews();
    for (Article article : articleList) {
      MixedModuleView mixedModuleView = new MixedModuleView(itemView.getContext());
      mixedModuleView.setOnArticleClickListener(mArticleClickListener);
      mixedModuleView.setArticle(article);

      // Heading and show-more are reset for each article, so the last one decides: for categories
      // 3 then 5, category 5's label and availability remain. An empty list leaves both unchanged.
      setCategoryName(article.category.name);
      setShowMore(article.category.categoryId);
      mHorizontalScrollView.addView(mixedModuleView);
    }
  }

  private void setShowMore(int categoryId) {
    // もっと見るの表示切替
    boolean available = mRepository.isAvailableCategoryId(categoryId);
    mShowMoreView.setVisibility(available ? View.VISIBLE : View.GONE);

    // もっと見るのタップ可能非可能
    if (!available) {
      // mCategoryId keeps any earlier value here, and clearing the listener is what blocks the
      // tap.
      setOnShowMoreListener(null);
    } else {
      mCategoryId = categoryId;
    }
  }

  private void setCategoryName(String name) {
    mCategoryNameTextView.setText(itemView.getContext().getString(R.string.label_mixed_show_more, name));
  }

  @Override
  @OnClick(R.id.module_show_more_layout)
  void onShowMoreClick() {
    // A tap is ignored when there is no listener, no category id, or a listener of another type.
    if (mShowMoreClickListener != null && mCategoryId != null) {
      if (mShowMoreClickListener instanceof ShowMoreCategoryClickListener) {
        ((ShowMoreCategoryClickListener) mShowMoreClickListener).onShowMoreClickListener(mCategoryId);
      }
    }
  }
}
