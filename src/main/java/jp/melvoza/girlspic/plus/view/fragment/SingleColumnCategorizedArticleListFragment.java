/*
 * Shows a categorized article list as a single vertical column. It does this by plugging
 * SingleColumnArticleAdapter and a LinearLayoutManager into the list view that
 * CategorizedArticleListFragment creates.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.melvoza.girlspic.plus.adapter.ArticleAdapter;
import jp.melvoza.girlspic.plus.adapter.SingleColumnArticleAdapter;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Referer;

public class SingleColumnCategorizedArticleListFragment extends CategorizedArticleListFragment {

    @NonNull
    public static SingleColumnCategorizedArticleListFragment newInstance(CategoryType articleListCategoryId,
            @NonNull Referer referer) {
        // Category and referer are stored as serializable fragment arguments under fixed keys, so
        // they survive the fragment being recreated.
        SingleColumnCategorizedArticleListFragment f = new SingleColumnCategorizedArticleListFragment();
        Bundle b = new Bundle();
        b.putSerializable("bundle_category_id", articleListCategoryId);
        b.putSerializable("bundle_referer", referer);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent call must have set mRecyclerView, mAdapter and mView, since all three are
        // used right after. Its return value is discarded and mView is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(container.getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return mView;
    }

    @NonNull
    @Override
    public ArticleAdapter createAdapter() {
        // Chooses the single-column adapter type for this list.
        return new SingleColumnArticleAdapter();
    }

    @Override
    protected void inject() {
        // Builds a sub-graph with a FragmentModule for the current activity and injects this
        // fragment's dependencies from it.
        getApplicationComponent().addSubGraph(new FragmentModule(getActivity())).inject(this);
    }
}
