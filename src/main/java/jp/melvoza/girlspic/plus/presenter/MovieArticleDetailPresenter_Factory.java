/*
 * Builds MovieArticleDetailPresenter for Dagger. get() calls the constructor with values from the
 * context, API client and tracking client providers. It then runs the members injector on the new
 * instance before returning it, so injected fields and methods outside the constructor are filled
 * by the time a caller sees it.
 */
package jp.melvoza.girlspic.plus.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.TrackingClient;

public final class MovieArticleDetailPresenter_Factory implements Factory<MovieArticleDetailPresenter> {
  private final MembersInjector<MovieArticleDetailPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<TrackingClient> trackingClientProvider;

  public MovieArticleDetailPresenter_Factory(
      MembersInjector<MovieArticleDetailPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<TrackingClient> trackingClientProvider) {  
    // These asserts run only when assertions are enabled in the JVM.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert trackingClientProvider != null;
    this.trackingClientProvider = trackingClientProvider;
  }

  @Override
  public MovieArticleDetailPresenter get() {  
    MovieArticleDetailPresenter instance = new MovieArticleDetailPresenter(contextProvider.get(), apiClientProvider.get(), trackingClientProvider.get());
    // Must follow construction, since member injection needs an existing instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MovieArticleDetailPresenter> create(
      MembersInjector<MovieArticleDetailPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<TrackingClient> trackingClientProvider) {  
    // Static counterpart of the constructor, returning the Factory interface.
    return new MovieArticleDetailPresenter_Factory(membersInjector, contextProvider, apiClientProvider, trackingClientProvider);
  }
}
