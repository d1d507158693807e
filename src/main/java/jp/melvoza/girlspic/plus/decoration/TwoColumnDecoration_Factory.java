/*
 * Builds a TwoColumnDecoration for injection: every get creates a fresh instance from the
 * provider's Context, then member injection runs on it.
 */
package jp.melvoza.girlspic.plus.decoration;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwoColumnDecoration_Factory implements Factory<TwoColumnDecoration> {
  private final MembersInjector<TwoColumnDecoration> membersInjector;

  private final Provider<Context> contextProvider;

  public TwoColumnDecoration_Factory(
      MembersInjector<TwoColumnDecoration> membersInjector, Provider<Context> contextProvider) {
    // Null checks here run only when assertions are enabled; otherwise a null provider fails
    // later, inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TwoColumnDecoration get() {
    TwoColumnDecoration instance = new TwoColumnDecoration(contextProvider.get());
    // This runs after the constructor, so injected fields are still unset while the margins are
    // read.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TwoColumnDecoration> create(
      MembersInjector<TwoColumnDecoration> membersInjector, Provider<Context> contextProvider) {
    return new TwoColumnDecoration_Factory(membersInjector, contextProvider);
  }
}
