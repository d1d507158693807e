/*
 * Dagger factory that builds a new FeedPresenter on each get(), taking the ApiClient from the
 * provider at that call, so each instance keeps its own paging state.
 */
package jp.melvoza.girlspic.plus.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.ApiClient;

public final class FeedPresenter_Factory implements Factory<FeedPresenter> {
  private final Provider<ApiClient> apiClientProvider;

  public FeedPresenter_Factory(Provider<ApiClient> apiClientProvider) {  
    // This check runs only when the JVM has assertions enabled.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public FeedPresenter get() {  
    return new FeedPresenter(apiClientProvider.get());
  }

  public static Factory<FeedPresenter> create(Provider<ApiClient> apiClientProvider) {  
    return new FeedPresenter_Factory(apiClientProvider);
  }
}
