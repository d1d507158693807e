/*
 * Fills the injected fields of FeedTimelineFragment from providers. injectMembers runs the
 * BaseDaggerFragment injector first, then assigns mPresenter and mApplicationContext, with one get
 * call on each provider. Passing null throws NullPointerException before any provider is used, and
 * create builds the same injector as the constructor.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.presenter.FeedPresenter;

public final class FeedTimelineFragment_MembersInjector implements MembersInjector<FeedTimelineFragment> {
  private final MembersInjector<BaseDaggerFragment> supertypeInjector;
  private final Provider<FeedPresenter> mPresenterProvider;
  private final Provider<Context> mApplicationContextProvider;

  public FeedTimelineFragment_MembersInjector(
      MembersInjector<BaseDaggerFragment> supertypeInjector,
      Provider<FeedPresenter> mPresenterProvider,
      Provider<Context> mApplicationContextProvider) {  
    // With assertions disabled these checks are skipped, so a null provider is stored and fails
    // only when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mApplicationContextProvider != null;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  @Override
  public void injectMembers(FeedTimelineFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
    instance.mApplicationContext = mApplicationContextProvider.get();
  }

  public static MembersInjector<FeedTimelineFragment> create(
      MembersInjector<BaseDaggerFragment> supertypeInjector,
      Provider<FeedPresenter> mPresenterProvider,
      Provider<Context> mApplicationContextProvider) {  
    return new FeedTimelineFragment_MembersInjector(supertypeInjector, mPresenterProvider, mApplicationContextProvider);
  }
}
