/*
 * Fills the injected fields of a LoginBroadcastActivity. It first runs the injector for
 * FoxAnalyticsActivity, then sets mUserRepository and mGcmClient from their providers, so base
 * class fields are ready before these. The constructor keeps the three collaborators, and its
 * asserts on them only take effect when assertions are enabled; create is a factory for the same
 * constructor. A null instance is rejected with a NullPointerException before anything is set.
 */
package jp.melvoza.girlspic.plus.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.GcmClient;
import jp.melvoza.girlspic.plus.repository.UserRepository;

public final class LoginBroadcastActivity_MembersInjector implements MembersInjector<LoginBroadcastActivity> {
  private final MembersInjector<FoxAnalyticsActivity> supertypeInjector;
  private final Provider<UserRepository> mUserRepositoryProvider;
  private final Provider<GcmClient> mGcmClientProvider;

  public LoginBroadcastActivity_MembersInjector(
      MembersInjector<FoxAnalyticsActivity> supertypeInjector,
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<GcmClient> mGcmClientProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserRepositoryProvider != null;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
    assert mGcmClientProvider != null;
    this.mGcmClientProvider = mGcmClientProvider;
  }

  @Override
  public void injectMembers(LoginBroadcastActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again; whether that yields a shared or a new object depends on
    // the provider's binding.
    instance.mUserRepository = mUserRepositoryProvider.get();
    instance.mGcmClient = mGcmClientProvider.get();
  }

  public static MembersInjector<LoginBroadcastActivity> create(
      MembersInjector<FoxAnalyticsActivity> supertypeInjector,
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<GcmClient> mGcmClientProvider) {  
    return new LoginBroadcastActivity_MembersInjector(supertypeInjector, mUserRepositoryProvider, mGcmClientProvider);
  }
}
