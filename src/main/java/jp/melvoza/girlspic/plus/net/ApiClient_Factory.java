/*
 * Dagger factory that makes a new ApiClient on every get call. It takes the context, JSON mapper
 * and user-agent interceptor from their providers in the constructor's order. It then runs the
 * members injector on the new instance, so field and method injection happen after construction.
 * The static create method only wraps the constructor.
 */
package jp.melvoza.girlspic.plus.net;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;

public final class ApiClient_Factory implements Factory<ApiClient> {
  private final MembersInjector<ApiClient> apiClientMembersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ResponseJsonMapper> mapperProvider;
  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  public ApiClient_Factory(
      MembersInjector<ApiClient> apiClientMembersInjector,
      Provider<Context> contextProvider,
      Provider<ResponseJsonMapper> mapperProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, in get.
    assert apiClientMembersInjector != null;
    this.apiClientMembersInjector = apiClientMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert userAgentInterceptorProvider != null;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public ApiClient get() {    
    ApiClient instance =
        new ApiClient(
            contextProvider.get(), mapperProvider.get(), userAgentInterceptorProvider.get());
    // Injection runs after the constructor, so injected members are not yet set while ApiClient's
    // constructor runs.
    apiClientMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ApiClient> create(
      MembersInjector<ApiClient> apiClientMembersInjector,
      Provider<Context> contextProvider,
      Provider<ResponseJsonMapper> mapperProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider) {  
    return new ApiClient_Factory(
        apiClientMembersInjector,
        contextProvider,
        mapperProvider,
        userAgentInterceptorProvider);
  }
}
