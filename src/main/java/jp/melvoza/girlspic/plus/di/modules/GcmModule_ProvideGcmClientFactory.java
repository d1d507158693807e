/*
 * Adapts GcmModule.provideGcmClient into a Factory. Its get fetches the Context, interceptor and
 * mapper from their providers in that order, hands them to the module method, and returns the
 * client. It keeps no instance, so every get builds through the module again.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.GcmClient;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;

public final class GcmModule_ProvideGcmClientFactory implements Factory<GcmClient> {
  private final GcmModule module;

  private final Provider<Context> contextProvider;

  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  private final Provider<ResponseJsonMapper> mapperProvider;

  public GcmModule_ProvideGcmClientFactory(
      GcmModule module,
      Provider<Context> contextProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<ResponseJsonMapper> mapperProvider) {
    // Each null check works only with assertions enabled; otherwise a null provider goes unnoticed
    // until get dereferences it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userAgentInterceptorProvider != null;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public GcmClient get() {
    GcmClient result =
        module.provideGcmClient(
            contextProvider.get(), userAgentInterceptorProvider.get(), mapperProvider.get());
    // The provider method is not declared Nullable, so a null result fails immediately with a
    // NullPointerException instead of being injected.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Static shorthand that takes the providers in the same order as the constructor.
   */
  public static Factory<GcmClient> create(
      GcmModule module,
      Provider<Context> contextProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<ResponseJsonMapper> mapperProvider) {
    return new GcmModule_ProvideGcmClientFactory(
        module, contextProvider, userAgentInterceptorProvider, mapperProvider);
  }
}
