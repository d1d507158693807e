/*
 * Fills the injected fields of a WebFragment. injectMembers first runs the injector for
 * BaseDaggerFragment, then sets mMainWebViewClient from its provider. create is a static factory
 * over the constructor.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.model.MainWebViewClient;
import jp.melvoza.girlspic.plus.view.fragment.BaseDaggerFragment;

public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final MembersInjector<BaseDaggerFragment> supertypeInjector;
  private final Provider<MainWebViewClient> mMainWebViewClientProvider;

  public WebFragment_MembersInjector(
      MembersInjector<BaseDaggerFragment> supertypeInjector,
      Provider<MainWebViewClient> mMainWebViewClientProvider) {  
    // These checks run only when Java assertions are enabled; otherwise null arguments are stored
    // as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMainWebViewClientProvider != null;
    this.mMainWebViewClientProvider = mMainWebViewClientProvider;
  }

  @Override
  public void injectMembers(WebFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own field.
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again, so whether instances are shared depends on how the
    // provider is bound.
    instance.mMainWebViewClient = mMainWebViewClientProvider.get();
  }

  public static MembersInjector<WebFragment> create(
      MembersInjector<BaseDaggerFragment> supertypeInjector,
      Provider<MainWebViewClient> mMainWebViewClientProvider) {  
    return new WebFragment_MembersInjector(supertypeInjector, mMainWebViewClientProvider);
  }
}
