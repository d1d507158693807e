/*
 * Presenter that shows the available categories from CategoryColumnRepository as soon as a view is
 * attached. setView stores the view and loads at once, so the findAvailable result is rendered
 * during that same call.
 */
package jp.melvoza.girlspic.plus.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.view.CategoryView;

/**
 * カテゴリ一覧を取得する {@link Presenter}
 */
public class CategoryListPresenter implements Presenter<CategoryView> {
    @NonNull
    private final CategoryColumnRepository mRepository;
    @Nullable
    private CategoryView mView;

    @Inject
    public CategoryListPresenter(@NonNull CategoryColumnRepository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(CategoryView categoryView) {
        mView = categoryView;

        getCategoryList();
    }

    private void getCategoryList() {
        // Passing null to setView reaches this check and throws IllegalStateException.
        if (mView == null) {
            throw new IllegalStateException("must call init or setView method.");
        }

        // Runs on the calling thread, and each setView call runs findAvailable again.
        mView.renderCategory(mRepository.findAvailable());
    }
}
