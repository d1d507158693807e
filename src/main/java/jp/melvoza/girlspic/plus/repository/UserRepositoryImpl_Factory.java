/*
 * Builds UserRepositoryImpl instances for Dagger. It holds one Provider for the Context and one
 * for the ApiClient, and gets a value from each every time get is called.
 */
package jp.melvoza.girlspic.plus.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.ApiClient;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<Context> contextProvider;
  
  private final Provider<ApiClient> apiClientProvider;
  
  public UserRepositoryImpl_Factory(Provider<Context> contextProvider, Provider<ApiClient> apiClientProvider) {  
    // These null checks have an effect only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public UserRepositoryImpl get() {    
    // Each call creates a new repository with freshly provided dependencies, and no instance is
    // kept between calls.
    return new UserRepositoryImpl(contextProvider.get(), apiClientProvider.get());
  }

  public static Factory<UserRepositoryImpl> create(Provider<Context> contextProvider, Provider<ApiClient> apiClientProvider) {    
    return new UserRepositoryImpl_Factory(contextProvider, apiClientProvider);
  }
}
