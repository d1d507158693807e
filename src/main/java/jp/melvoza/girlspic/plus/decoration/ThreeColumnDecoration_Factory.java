/*
 * Builds a ThreeColumnDecoration for injection: each get makes a new instance from the provider's
 * current Context, then runs member injection on it.
 */
package jp.melvoza.girlspic.plus.decoration;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThreeColumnDecoration_Factory implements Factory<ThreeColumnDecoration> {
  private final MembersInjector<ThreeColumnDecoration> membersInjector;

  private final Provider<Context> contextProvider;

  public ThreeColumnDecoration_Factory(
      MembersInjector<ThreeColumnDecoration> membersInjector, Provider<Context> contextProvider) {
    // These asserts check for null only when Java assertions are enabled; otherwise a null
    // provider is stored and get throws a NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ThreeColumnDecoration get() {
    ThreeColumnDecoration instance = new ThreeColumnDecoration(contextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shorthand for the constructor.
   */
  public static Factory<ThreeColumnDecoration> create(
      MembersInjector<ThreeColumnDecoration> membersInjector, Provider<Context> contextProvider) {
    return new ThreeColumnDecoration_Factory(membersInjector, contextProvider);
  }
}
