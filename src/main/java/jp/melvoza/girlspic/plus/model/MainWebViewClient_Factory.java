/*
 * Creates a new MainWebViewClient on every get() and never caches it, passing a UrlHookLogic taken
 * from its provider.
 */
package jp.melvoza.girlspic.plus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.logic.UrlHookLogic;

/**
 * Builds the client with its URL hook logic first, then runs member injection on it.
 */
public final class MainWebViewClient_Factory implements Factory<MainWebViewClient> {
  private final MembersInjector<MainWebViewClient> membersInjector;
  private final Provider<UrlHookLogic> urlHookLogicProvider;

  public MainWebViewClient_Factory(
      MembersInjector<MainWebViewClient> membersInjector,
      Provider<UrlHookLogic> urlHookLogicProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert urlHookLogicProvider != null;
    this.urlHookLogicProvider = urlHookLogicProvider;
  }

  @Override
  public MainWebViewClient get() {
    // The provider is asked once per get(), so each client receives whatever instance the
    // provider's scope yields.
    MainWebViewClient instance =
        new MainWebViewClient(urlHookLogicProvider.get());
    // Member injection runs after the constructor, so injected members are filled on an object
    // whose constructor has already run.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MainWebViewClient> create(
      MembersInjector<MainWebViewClient> membersInjector,
      Provider<UrlHookLogic> urlHookLogicProvider) {
    return new MainWebViewClient_Factory(membersInjector, urlHookLogicProvider);
  }
}
