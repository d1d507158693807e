/*
 * Adapts ApiModule.provideApiClient into a Factory. Its get pulls the Context, mapper and
 * interceptor from their providers in that order, passes them to the module method, and returns
 * the result. It caches nothing, so each get calls the module method again.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;

public final class ApiModule_ProvideApiClientFactory implements Factory<ApiClient> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ResponseJsonMapper> mapperProvider;

  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  public ApiModule_ProvideApiClientFactory(
      ApiModule module,
      Provider<Context> contextProvider,
      Provider<ResponseJsonMapper> mapperProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider) {
    // Assertions guard against null only when they are enabled; with them off, a null provider is
    // stored and the failure shows up later in get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert userAgentInterceptorProvider != null;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public ApiClient get() {
    ApiClient result =
        module.provideApiClient(
            contextProvider.get(), mapperProvider.get(), userAgentInterceptorProvider.get());
    // The module method is not marked Nullable, so a null is rejected here at creation instead of
    // reaching a consumer.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Static shorthand with the same argument order as the constructor.
   */
  public static Factory<ApiClient> create(
      ApiModule module,
      Provider<Context> contextProvider,
      Provider<ResponseJsonMapper> mapperProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider) {
    return new ApiModule_ProvideApiClientFactory(
        module, contextProvider, mapperProvider, userAgentInterceptorProvider);
  }
}
