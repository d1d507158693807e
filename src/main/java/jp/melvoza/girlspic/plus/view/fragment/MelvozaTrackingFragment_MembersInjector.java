/*
 * Dagger member injector for MelvozaTrackingFragment: it first runs the BaseDaggerFragment
 * injector, then sets mTrackingClient from its provider; create is a static factory for the same
 * constructor.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.TrackingClient;

public final class MelvozaTrackingFragment_MembersInjector implements MembersInjector<MelvozaTrackingFragment> {
  private final MembersInjector<BaseDaggerFragment> supertypeInjector;
  private final Provider<TrackingClient> mTrackingClientProvider;

  public MelvozaTrackingFragment_MembersInjector(MembersInjector<BaseDaggerFragment> supertypeInjector, Provider<TrackingClient> mTrackingClientProvider) {  
    // These asserts check for null arguments only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mTrackingClientProvider != null;
    this.mTrackingClientProvider = mTrackingClientProvider;
  }

  @Override
  public void injectMembers(MelvozaTrackingFragment instance) {  
    // A null fragment fails here with NullPointerException before any provider is asked.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() runs on each injection; whether the same client comes back depends on the provider's
    // scope.
    instance.mTrackingClient = mTrackingClientProvider.get();
  }

  public static MembersInjector<MelvozaTrackingFragment> create(MembersInjector<BaseDaggerFragment> supertypeInjector, Provider<TrackingClient> mTrackingClientProvider) {  
    return new MelvozaTrackingFragment_MembersInjector(supertypeInjector, mTrackingClientProvider);
  }
}
