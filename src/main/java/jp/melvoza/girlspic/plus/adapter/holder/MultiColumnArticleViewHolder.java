/*
 * Article holder for grid layouts that inflates its own multi-column layout and can strip its
 * decoration when many columns are shown.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;

public class MultiColumnArticleViewHolder extends ArticleViewHolder {
  @Bind(R.id.column_footer) ViewGroup mColumnFooter;
  @Bind(R.id.column_image_layout) FrameLayout mTintLayout;

  public MultiColumnArticleViewHolder(@NonNull ViewGroup viewGroup) {
    super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_multi_column_article, viewGroup, false), false);
    ButterKnife.bind(this, itemView);
  }

  public ArticleViewHolder initDesignByColumnSize(int columnSize) {
    // Only sizes above 2 change anything. At 3 the footer and title are hidden and the image's
    // foreground is removed, while at 2 or less the views stay as they are.
    if(columnSize > 2) {
      mColumnFooter.setVisibility(View.GONE);
      mTitleTextView.setVisibility(View.GONE);
      mTintLayout.setForeground(null);
    }
    return this;
  }

}
