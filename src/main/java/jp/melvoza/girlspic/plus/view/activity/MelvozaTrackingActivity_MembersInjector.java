/*
 * Fills the injectable fields of a MelvozaTrackingActivity: the superclass injector runs first,
 * then mTrackingClient gets a value from its provider. create is a static factory that does the
 * same as the constructor.
 */
package jp.melvoza.girlspic.plus.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.TrackingClient;

public final class MelvozaTrackingActivity_MembersInjector implements MembersInjector<MelvozaTrackingActivity> {
  private final MembersInjector<BaseDaggerActivity> supertypeInjector;
  private final Provider<TrackingClient> mTrackingClientProvider;

  /**
   * The asserts reject null arguments only when Java assertions are enabled; otherwise nulls are
   * stored and fail later, at injection.
   */
  public MelvozaTrackingActivity_MembersInjector(MembersInjector<BaseDaggerActivity> supertypeInjector, Provider<TrackingClient> mTrackingClientProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mTrackingClientProvider != null;
    this.mTrackingClientProvider = mTrackingClientProvider;
  }

  @Override
  public void injectMembers(MelvozaTrackingActivity instance) {
    // A null target fails at once with a NullPointerException, before either injection step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every call, so whether two activities share one client depends on
    // the provider's scope.
    instance.mTrackingClient = mTrackingClientProvider.get();
  }

  public static MembersInjector<MelvozaTrackingActivity> create(MembersInjector<BaseDaggerActivity> supertypeInjector, Provider<TrackingClient> mTrackingClientProvider) {  
      return new MelvozaTrackingActivity_MembersInjector(supertypeInjector, mTrackingClientProvider);
  }
}
