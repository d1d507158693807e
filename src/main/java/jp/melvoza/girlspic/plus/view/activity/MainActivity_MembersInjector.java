/*
 * Fills MainActivity's injected fields from providers. The constructor stores one supertype
 * injector and three providers. injectMembers first runs the supertype injector on the instance,
 * then sets the login adapter, the no-login adapter and the presenter from each provider's get().
 * create is a static factory that only forwards to the constructor.
 */
package jp.melvoza.girlspic.plus.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.adapter.NavigationLoginAdapter;
import jp.melvoza.girlspic.plus.adapter.NavigationNoLoginAdapter;
import jp.melvoza.girlspic.plus.presenter.MainPresenter;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<LoginBroadcastActivity> supertypeInjector;
  private final Provider<NavigationLoginAdapter> mNavigationLoginAdapterProvider;
  private final Provider<NavigationNoLoginAdapter> mNavigationNoLoginAdapterProvider;
  private final Provider<MainPresenter> mPresenterProvider;

  public MainActivity_MembersInjector(MembersInjector<LoginBroadcastActivity> supertypeInjector, Provider<NavigationLoginAdapter> mNavigationLoginAdapterProvider, Provider<NavigationNoLoginAdapter> mNavigationNoLoginAdapterProvider, Provider<MainPresenter> mPresenterProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored as
    // it is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNavigationLoginAdapterProvider != null;
    this.mNavigationLoginAdapterProvider = mNavigationLoginAdapterProvider;
    assert mNavigationNoLoginAdapterProvider != null;
    this.mNavigationNoLoginAdapterProvider = mNavigationNoLoginAdapterProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null instance is rejected before any injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so LoginBroadcastActivity's fields are set before this
    // class's three fields.
    supertypeInjector.injectMembers(instance);
    instance.mNavigationLoginAdapter = mNavigationLoginAdapterProvider.get();
    instance.mNavigationNoLoginAdapter = mNavigationNoLoginAdapterProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<MainActivity> create(MembersInjector<LoginBroadcastActivity> supertypeInjector, Provider<NavigationLoginAdapter> mNavigationLoginAdapterProvider, Provider<NavigationNoLoginAdapter> mNavigationNoLoginAdapterProvider, Provider<MainPresenter> mPresenterProvider) {  
      return new MainActivity_MembersInjector(supertypeInjector, mNavigationLoginAdapterProvider, mNavigationNoLoginAdapterProvider, mPresenterProvider);
  }
}
