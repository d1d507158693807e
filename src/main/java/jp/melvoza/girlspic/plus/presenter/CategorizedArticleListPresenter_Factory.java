/*
 * Dagger factory that creates a new CategorizedArticleListPresenter on each get(), resolving the
 * context, API client and tracking client from their providers at that call. The constructor only
 * stores the providers, so no dependency is built until get() runs. create() wraps the three
 * providers in a new factory.
 */
package jp.melvoza.girlspic.plus.presenter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.TrackingClient;

public final class CategorizedArticleListPresenter_Factory implements Factory<CategorizedArticleListPresenter> {
  private final Provider<Context> contextProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<TrackingClient> trackingClientProvider;

  public CategorizedArticleListPresenter_Factory(Provider<Context> contextProvider, Provider<ApiClient> apiClientProvider, Provider<TrackingClient> trackingClientProvider) {  
    // These null checks run only when the JVM has assertions enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert trackingClientProvider != null;
    this.trackingClientProvider = trackingClientProvider;
  }

  @Override
  public CategorizedArticleListPresenter get() {  
    // The providers are asked in constructor order each time. Whether instances are shared depends
    // on how each provider is scoped.
    return new CategorizedArticleListPresenter(contextProvider.get(), apiClientProvider.get(), trackingClientProvider.get());
  }

  public static Factory<CategorizedArticleListPresenter> create(Provider<Context> contextProvider, Provider<ApiClient> apiClientProvider, Provider<TrackingClient> trackingClientProvider) {  
    return new CategorizedArticleListPresenter_Factory(contextProvider, apiClientProvider, trackingClientProvider);
  }
}
