/*
 * Fills the injectable fields of a PhotoArticleDetailActivity from providers held since
 * construction. injectMembers first runs the LoginBroadcastActivity injector on the same instance,
 * then assigns the presenter, the adapter and the category column repository in that order. Each
 * provider's get() is called once per injection. create is a static factory that only forwards to
 * the constructor.
 */
package jp.melvoza.girlspic.plus.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.adapter.PhotoArticleDetailAdapter;
import jp.melvoza.girlspic.plus.presenter.PhotoArticleDetailPresenter;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;

/**
 * Injects the LoginBroadcastActivity fields first, then the presenter, the adapter and the
 * category column repository.
 */
public final class PhotoArticleDetailActivity_MembersInjector implements MembersInjector<PhotoArticleDetailActivity> {
  private final MembersInjector<LoginBroadcastActivity> supertypeInjector;
  private final Provider<PhotoArticleDetailPresenter> mPresenterProvider;
  private final Provider<PhotoArticleDetailAdapter> mAdapterProvider;
  private final Provider<CategoryColumnRepository> mCategoryColumnRepositoryProvider;

  public PhotoArticleDetailActivity_MembersInjector(MembersInjector<LoginBroadcastActivity> supertypeInjector, Provider<PhotoArticleDetailPresenter> mPresenterProvider, Provider<PhotoArticleDetailAdapter> mAdapterProvider, Provider<CategoryColumnRepository> mCategoryColumnRepositoryProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // provider is stored and fails with a NullPointerException when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
    assert mCategoryColumnRepositoryProvider != null;
    this.mCategoryColumnRepositoryProvider = mCategoryColumnRepositoryProvider;
  }

  @Override
  public void injectMembers(PhotoArticleDetailActivity instance) {
    // A null instance is rejected before any injector or provider is touched, so no get() runs for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
    instance.mAdapter = mAdapterProvider.get();
    instance.mCategoryColumnRepository = mCategoryColumnRepositoryProvider.get();
  }

  public static MembersInjector<PhotoArticleDetailActivity> create(MembersInjector<LoginBroadcastActivity> supertypeInjector, Provider<PhotoArticleDetailPresenter> mPresenterProvider, Provider<PhotoArticleDetailAdapter> mAdapterProvider, Provider<CategoryColumnRepository> mCategoryColumnRepositoryProvider) {  
      return new PhotoArticleDetailActivity_MembersInjector(supertypeInjector, mPresenterProvider, mAdapterProvider, mCategoryColumnRepositoryProvider);
  }
}
