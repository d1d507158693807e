/*
 * Builds a new PhotoArticleDetailPresenter on each get call from the context, ApiClient and
 * TrackingClient its providers return at that moment. The providers are checked only by assert
 * statements, which run only when assertions are enabled.
 */
package jp.melvoza.girlspic.plus.presenter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.TrackingClient;

public final class PhotoArticleDetailPresenter_Factory implements Factory<PhotoArticleDetailPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<TrackingClient> trackingClientProvider;

  public PhotoArticleDetailPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<TrackingClient> trackingClientProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert trackingClientProvider != null;
    this.trackingClientProvider = trackingClientProvider;
  }

  @Override
  public PhotoArticleDetailPresenter get() {
    // Each call asks every provider again, so any reuse of instances depends on those providers.
    return new PhotoArticleDetailPresenter(contextProvider.get(), apiClientProvider.get(), trackingClientProvider.get());
  }

  /**
   * Static entry point matching the constructor, returning the result typed as Factory.
   */
  public static Factory<PhotoArticleDetailPresenter> create(
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<TrackingClient> trackingClientProvider) {
    return new PhotoArticleDetailPresenter_Factory(contextProvider, apiClientProvider, trackingClientProvider);
  }
}
