/*
 * Dagger factory that returns a new GcmClient on each get call, built from the context, user-agent
 * interceptor and JSON mapper providers in that order. Members injection then runs on the new
 * instance. The static create method is a shorthand for the constructor.
 */
package jp.melvoza.girlspic.plus.net;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;

public final class GcmClient_Factory implements Factory<GcmClient> {
  private final MembersInjector<GcmClient> gcmClientMembersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;
  private final Provider<ResponseJsonMapper> mapperProvider;

  public GcmClient_Factory(
      MembersInjector<GcmClient> gcmClientMembersInjector,
      Provider<Context> contextProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<ResponseJsonMapper> mapperProvider) {  
    // Checked only when assertions are enabled; with them off, a null provider fails on the first
    // get.
    assert gcmClientMembersInjector != null;
    this.gcmClientMembersInjector = gcmClientMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userAgentInterceptorProvider != null;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public GcmClient get() {    
    // Argument order follows GcmClient's constructor (context, interceptor, mapper), which differs
    // from the order in ApiClient_Factory.
    GcmClient instance =
        new GcmClient(
            contextProvider.get(), userAgentInterceptorProvider.get(), mapperProvider.get());
    // Members injection runs after construction, so anything it sets is not available inside
    // GcmClient's constructor.
    gcmClientMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GcmClient> create(
      MembersInjector<GcmClient> gcmClientMembersInjector,
      Provider<Context> contextProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<ResponseJsonMapper> mapperProvider) {  
    return new GcmClient_Factory(
        gcmClientMembersInjector, contextProvider, userAgentInterceptorProvider, mapperProvider);
  }
}
