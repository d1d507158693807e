/*
 * Supplies a UserAgentInterceptor to Dagger. Each get call reads the application Context from its
 * provider and passes it to the module's getUserAgentInterceptor. The factory keeps no instance of
 * its own.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;

public final class UserAgentModule_GetUserAgentInterceptorFactory implements Factory<UserAgentInterceptor> {
  private final UserAgentModule module;
  private final Provider<Context> applicationContextProvider;

  public UserAgentModule_GetUserAgentInterceptorFactory(
      UserAgentModule module, Provider<Context> applicationContextProvider) {  
    assert module != null;
    this.module = module;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public UserAgentInterceptor get() {  
    // The Context is fetched on every call, not once at construction, so the provider decides
    // which instance is used.
    UserAgentInterceptor provided = module.getUserAgentInterceptor(applicationContextProvider.get());
    // A null from the module becomes an immediate NullPointerException, because the provides
    // method is not marked nullable.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * This static entry point gives the same result as the constructor but hands the object back as
   * the Factory interface.
   */
  public static Factory<UserAgentInterceptor> create(
      UserAgentModule module, Provider<Context> applicationContextProvider) {  
    return new UserAgentModule_GetUserAgentInterceptorFactory(module, applicationContextProvider);
  }
}
