/*
 * Supplies a CategoryPagerFragment with its dependencies in two steps. It runs the
 * BaseDaggerFragment injector first and then assigns a CategoryListPresenter from the provider to
 * the fragment's mPresenter field. The only order it needs is that the inherited fields are filled
 * before the subclass field.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.presenter.CategoryListPresenter;

/**
 * Sets the presenter of CategoryPagerFragment after the BaseDaggerFragment fields.
 */
public final class CategoryPagerFragment_MembersInjector implements MembersInjector<CategoryPagerFragment> {
  private final MembersInjector<BaseDaggerFragment> supertypeInjector;
  private final Provider<CategoryListPresenter> mPresenterProvider;

  /**
   * The asserts only check for null when assertions are enabled; without them a null is accepted
   * here and fails on the first injection.
   */
  public CategoryPagerFragment_MembersInjector(MembersInjector<BaseDaggerFragment> supertypeInjector, Provider<CategoryListPresenter> mPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(CategoryPagerFragment instance) {  
    // A null instance is rejected before either injector touches it, so nothing is half injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A new call to the provider is made for each injectMembers call, and the result overwrites
    // any presenter already in the field.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<CategoryPagerFragment> create(MembersInjector<BaseDaggerFragment> supertypeInjector, Provider<CategoryListPresenter> mPresenterProvider) {  
      return new CategoryPagerFragment_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
