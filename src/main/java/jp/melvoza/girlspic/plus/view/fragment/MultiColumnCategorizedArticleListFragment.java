/*
 * Shows a categorized article list as a grid with a configurable column count. newInstance stores
 * the category, referer and column size in the arguments. createAdapter and onCreateView both read
 * the column size with the same default of 2, so the adapter and the grid agree. onCreateView runs
 * the parent's setup, then sets a GridLayoutManager whose span lookup gives the footer a full row.
 * It also adds the two-column or three-column spacing decoration, both of which inject supplies.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.adapter.ArticleAdapter;
import jp.melvoza.girlspic.plus.adapter.MultiColumnArticleAdapter;
import jp.melvoza.girlspic.plus.decoration.ThreeColumnDecoration;
import jp.melvoza.girlspic.plus.decoration.TwoColumnDecoration;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Referer;

public class MultiColumnCategorizedArticleListFragment extends CategorizedArticleListFragment {

    public static final String BUNDLE_COLUMN_SIZE = "column_size";
    private static final int DEFAULT_COLUMN_SIZE = 2;

    @Inject
    TwoColumnDecoration mTwoColumnDecoration;
    @Inject
    ThreeColumnDecoration mThreeColumnDecoration;

    @NonNull
    public static MultiColumnCategorizedArticleListFragment newInstance(CategoryType type, @NonNull Referer referer, final int columnSize) {
        Bundle args = new Bundle();
        args.putSerializable("bundle_category_id", type);
        args.putInt(BUNDLE_COLUMN_SIZE, columnSize);
        args.putSerializable("bundle_referer", referer);
        MultiColumnCategorizedArticleListFragment fragment = new MultiColumnCategorizedArticleListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // getInt falls back to 2 only when the key is absent; a stored 0 is read as 0.
        final int columnSize = getArguments().getInt(BUNDLE_COLUMN_SIZE, DEFAULT_COLUMN_SIZE);

        // Runs first because mRecyclerView, mAdapter and mView are used below. Its returned view
        // is ignored and mView is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        //noinspection WrongConstant
        GridLayoutManager layoutManager = new GridLayoutManager(container.getContext(), columnSize == 0 ? 2 : columnSize);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // フッターは1行全体を使う
                if (mAdapter.isAvailableFooter() && i == mAdapter.getItemCount() - 1) {
                    return columnSize;
                }
                return 1;
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        // Exactly 2 columns gets the two-column decoration; any other size gets the three-column
        // one.
        if (columnSize == DEFAULT_COLUMN_SIZE) {
            mRecyclerView.addItemDecoration(mTwoColumnDecoration);
        } else {
            mRecyclerView.addItemDecoration(mThreeColumnDecoration);
        }

        return mView;
    }

    @NonNull
    @Override
    public ArticleAdapter createAdapter() {
        // Reads the same argument with the same default as onCreateView, so the adapter is built
        // for the grid's column count.
        return new MultiColumnArticleAdapter(getArguments().getInt(BUNDLE_COLUMN_SIZE, DEFAULT_COLUMN_SIZE));
    }

    @Override
    protected void inject() {
        // Adds a FragmentModule built from the activity to the application graph and injects this
        // fragment's fields, including both decorations.
        getApplicationComponent()
                .addSubGraph(new FragmentModule(getActivity()))
                .inject(this);
    }
}
