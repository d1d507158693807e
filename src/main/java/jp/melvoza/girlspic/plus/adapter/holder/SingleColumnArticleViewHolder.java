/*
 * Article row for the single-column list; it inflates its own layout and prefixes the user name.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import jp.melvoza.girlspic.plus.R;

public class SingleColumnArticleViewHolder extends ArticleViewHolder {

    @Override
    public ArticleViewHolder setUserName(@NonNull String userName) {
        // For a user name of admin the text reads "by admin". Returning this keeps the chained
        // setter style.
        mUserNameTextView.setText(String.format("by %s", userName));
        return this;
    }

    public SingleColumnArticleViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_single_column_article, parent, false), true);
    }
}
