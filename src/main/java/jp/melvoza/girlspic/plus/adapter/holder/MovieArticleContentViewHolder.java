/*
 * Holder whose item is a new, empty View made with the parent's context, with nothing bound or
 * shown.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MovieArticleContentViewHolder extends RecyclerView.ViewHolder {

  public MovieArticleContentViewHolder(ViewGroup viewGroup) {
    super(new View(viewGroup.getContext()));
  }
}
