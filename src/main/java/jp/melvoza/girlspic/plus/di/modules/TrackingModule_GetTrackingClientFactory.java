/*
 * Adapts TrackingModule.getTrackingClient into a Factory: get fetches the interceptor from its
 * provider, passes it to the module method, and returns the client it builds.
 */
package jp.melvoza.girlspic.plus.di.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.TrackingClient;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;

public final class TrackingModule_GetTrackingClientFactory implements Factory<TrackingClient> {
  private final TrackingModule module;

  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  public TrackingModule_GetTrackingClientFactory(
      TrackingModule module, Provider<UserAgentInterceptor> userAgentInterceptorProvider) {
    // These null checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert userAgentInterceptorProvider != null;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public TrackingClient get() {
    // The module is called on every get, since this class keeps no instance.
    TrackingClient result = module.getTrackingClient(userAgentInterceptorProvider.get());
    // The method is not declared Nullable, so a null result becomes an immediate
    // NullPointerException.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<TrackingClient> create(
      TrackingModule module, Provider<UserAgentInterceptor> userAgentInterceptorProvider) {
    return new TrackingModule_GetTrackingClientFactory(module, userAgentInterceptorProvider);
  }
}
