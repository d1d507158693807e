/*
 * Builds MainPresenter for Dagger. It keeps one Provider per constructor argument, and on each
 * get() it asks every provider for a value and passes them to the MainPresenter constructor, so
 * each call constructs a new presenter.
 */
package jp.melvoza.girlspic.plus.presenter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.TrackingClient;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.repository.UserRepository;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<Context> contextProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<CategoryColumnRepository> categoryRepositoryProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<TrackingClient> trackingClientProvider;

  public MainPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<CategoryColumnRepository> categoryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TrackingClient> trackingClientProvider) {  
    // assert statements run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and only fails once get() calls it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert categoryRepositoryProvider != null;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert trackingClientProvider != null;
    this.trackingClientProvider = trackingClientProvider;
  }

  @Override
  public MainPresenter get() {  
    // Arguments go in the order context, API client, category repository, user repository,
    // tracking client, matching the @Inject constructor of MainPresenter.
    return new MainPresenter(contextProvider.get(), apiClientProvider.get(), categoryRepositoryProvider.get(), userRepositoryProvider.get(), trackingClientProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor but returns the result typed as the
   * Factory interface.
   */
  public static Factory<MainPresenter> create(
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<CategoryColumnRepository> categoryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TrackingClient> trackingClientProvider) {  
    return new MainPresenter_Factory(contextProvider, apiClientProvider, categoryRepositoryProvider, userRepositoryProvider, trackingClientProvider);
  }
}
