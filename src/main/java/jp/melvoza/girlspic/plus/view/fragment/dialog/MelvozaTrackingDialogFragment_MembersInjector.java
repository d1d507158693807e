/*
 * Injects the TrackingClient field of a MelvozaTrackingDialogFragment: the DialogFragment
 * supertype injector runs first, then the field is filled from the provider.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.support.v4.app.DialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.TrackingClient;

/**
 * Fills mTrackingClient on an MelvozaTrackingDialogFragment, running the supertype injector first.
 */
public final class MelvozaTrackingDialogFragment_MembersInjector implements MembersInjector<MelvozaTrackingDialogFragment> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<TrackingClient> mTrackingClientProvider;

  public MelvozaTrackingDialogFragment_MembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<TrackingClient> mTrackingClientProvider) {  
    // These checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mTrackingClientProvider != null;
    this.mTrackingClientProvider = mTrackingClientProvider;
  }

  @Override
  public void injectMembers(MelvozaTrackingDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so base-class fields are set before this class's
    // field.
    supertypeInjector.injectMembers(instance);
    // Each call takes a value from the provider; whether it is a new object depends on that
    // provider.
    instance.mTrackingClient = mTrackingClientProvider.get();
  }

  /**
   * Static factory that takes the same arguments as the constructor.
   */
  public static MembersInjector<MelvozaTrackingDialogFragment> create(MembersInjector<DialogFragment> supertypeInjector, Provider<TrackingClient> mTrackingClientProvider) {  
    return new MelvozaTrackingDialogFragment_MembersInjector(supertypeInjector, mTrackingClientProvider);
  }
}
