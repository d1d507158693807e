/*
 * Supplies a CategorizedArticleListFragment with its dependencies in two steps. It first runs the
 * BaseDaggerFragment injector on the instance, then stores a presenter taken from the provider.
 * The instance's own field is therefore set last, after every inherited field is already in place.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.presenter.CategorizedArticleListPresenter;

/**
 * Sets the presenter of CategorizedArticleListFragment after the BaseDaggerFragment fields.
 */
public final class CategorizedArticleListFragment_MembersInjector implements MembersInjector<CategorizedArticleListFragment> {
  /**
   * Fills the fields declared on BaseDaggerFragment. It always runs before the presenter is set.
   */
  private final MembersInjector<BaseDaggerFragment> supertypeInjector;
  private final Provider<CategorizedArticleListPresenter> mPresenterProvider;

  /**
   * The null checks are Java asserts, so they only run when assertions are enabled. Otherwise a
   * null argument is stored and fails later in injectMembers.
   */
  public CategorizedArticleListFragment_MembersInjector(MembersInjector<BaseDaggerFragment> supertypeInjector, Provider<CategorizedArticleListPresenter> mPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(CategorizedArticleListFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injection comes first so that the fragment is fully set up as a
    // BaseDaggerFragment before its own field is assigned.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection. Injecting the same fragment twice replaces
    // the presenter it already holds.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<CategorizedArticleListFragment> create(MembersInjector<BaseDaggerFragment> supertypeInjector, Provider<CategorizedArticleListPresenter> mPresenterProvider) {  
      return new CategorizedArticleListFragment_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
