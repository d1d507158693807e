/*
 * Fills the two injected fields of MovieArticleDetailActivity. Inherited injection is handed to
 * the LoginBroadcastActivity injector and runs before the presenter and the category column
 * repository are taken from their providers.
 */
package jp.melvoza.girlspic.plus.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.presenter.MovieArticleDetailPresenter;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;

/**
 * Injects the LoginBroadcastActivity fields first, then the presenter and the category column
 * repository.
 */
public final class MovieArticleDetailActivity_MembersInjector implements MembersInjector<MovieArticleDetailActivity> {
  private final MembersInjector<LoginBroadcastActivity> supertypeInjector;
  private final Provider<MovieArticleDetailPresenter> mPresenterProvider;
  private final Provider<CategoryColumnRepository> mCategoryColumnRepositoryProvider;

  /**
   * Each assert is evaluated only when assertions are enabled, so otherwise a null provider passes
   * here and fails on the first injection.
   */
  public MovieArticleDetailActivity_MembersInjector(MembersInjector<LoginBroadcastActivity> supertypeInjector, Provider<MovieArticleDetailPresenter> mPresenterProvider, Provider<CategoryColumnRepository> mCategoryColumnRepositoryProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mCategoryColumnRepositoryProvider != null;
    this.mCategoryColumnRepositoryProvider = mCategoryColumnRepositoryProvider;
  }

  @Override
  public void injectMembers(MovieArticleDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so each activity gets its own instance unless the
    // provider's scope shares one.
    instance.mPresenter = mPresenterProvider.get();
    instance.mCategoryColumnRepository = mCategoryColumnRepositoryProvider.get();
  }

  /**
   * This static factory does the same as the constructor.
   */
  public static MembersInjector<MovieArticleDetailActivity> create(MembersInjector<LoginBroadcastActivity> supertypeInjector, Provider<MovieArticleDetailPresenter> mPresenterProvider, Provider<CategoryColumnRepository> mCategoryColumnRepositoryProvider) {  
      return new MovieArticleDetailActivity_MembersInjector(supertypeInjector, mPresenterProvider, mCategoryColumnRepositoryProvider);
  }
}
