/*
 * Dagger factory for DecoTopAdapter. get() builds the adapter with the context from the provider
 * and then runs the members injector on the new instance, so constructor work finishes before any
 * field injection.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DecoTopAdapter_Factory implements Factory<DecoTopAdapter> {
  private final MembersInjector<DecoTopAdapter> membersInjector;
  private final Provider<Context> contextProvider;

  public DecoTopAdapter_Factory(MembersInjector<DecoTopAdapter> membersInjector,
      Provider<Context> contextProvider) {  
    // These asserts reject null arguments only when the JVM runs with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DecoTopAdapter get() {  
    DecoTopAdapter instance = new DecoTopAdapter(contextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DecoTopAdapter> create(
      MembersInjector<DecoTopAdapter> membersInjector, Provider<Context> contextProvider) {  
    return new DecoTopAdapter_Factory(membersInjector, contextProvider);
  }
}
