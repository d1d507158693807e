/*
 * Builds DecoEditAdapter instances for Dagger. get pulls a Context and a TrackingClient from their
 * providers, passes them to the adapter's constructor, then runs the members injector on the new
 * instance. The static create method is how the factory itself is made.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.TrackingClient;

public final class DecoEditAdapter_Factory implements Factory<DecoEditAdapter> {
  private final MembersInjector<DecoEditAdapter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<TrackingClient> trackingClientProvider;

  public DecoEditAdapter_Factory(
      MembersInjector<DecoEditAdapter> membersInjector,
      Provider<Context> contextProvider,
      Provider<TrackingClient> trackingClientProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, when get is called.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackingClientProvider != null;
    this.trackingClientProvider = trackingClientProvider;
  }

  @Override
  public DecoEditAdapter get() {  
    DecoEditAdapter instance = new DecoEditAdapter(
        contextProvider.get(), 
        trackingClientProvider.get());
    // Member injection follows construction, so injected fields are set only after the constructor
    // has run.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DecoEditAdapter> create(
      MembersInjector<DecoEditAdapter> membersInjector,
      Provider<Context> contextProvider,
      Provider<TrackingClient> trackingClientProvider) {  
    return new DecoEditAdapter_Factory(membersInjector, contextProvider, trackingClientProvider);
  }
}
