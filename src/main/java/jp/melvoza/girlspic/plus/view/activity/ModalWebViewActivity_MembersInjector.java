/*
 * Fills the injected fields of ModalWebViewActivity. The inherited fields are filled first through
 * the FoxAnalyticsActivity injector, and then the tracking client and URL hook logic come from
 * their providers. It holds only these three collaborators and can serve any number of activities.
 */
package jp.melvoza.girlspic.plus.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.logic.UrlHookLogic;
import jp.melvoza.girlspic.plus.net.TrackingClient;

/**
 * Injects the FoxAnalyticsActivity members first, then the tracking client and URL hook logic.
 */
public final class ModalWebViewActivity_MembersInjector implements MembersInjector<ModalWebViewActivity> {
  private final MembersInjector<FoxAnalyticsActivity> supertypeInjector;
  private final Provider<TrackingClient> mTrackingClientProvider;
  private final Provider<UrlHookLogic> mUrlHookLogicProvider;

  public ModalWebViewActivity_MembersInjector(
      MembersInjector<FoxAnalyticsActivity> supertypeInjector,
      Provider<TrackingClient> mTrackingClientProvider,
      Provider<UrlHookLogic> mUrlHookLogicProvider) {  
    // These checks run only when the JVM has assertions enabled, so otherwise a null argument only
    // fails later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mTrackingClientProvider != null;
    this.mTrackingClientProvider = mTrackingClientProvider;
    assert mUrlHookLogicProvider != null;
    this.mUrlHookLogicProvider = mUrlHookLogicProvider;
  }

  @Override
  public void injectMembers(ModalWebViewActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injected activity, so whether instances are shared depends on each
    // provider's scope.
    instance.mTrackingClient = mTrackingClientProvider.get();
    instance.mUrlHookLogic = mUrlHookLogicProvider.get();
  }

  public static MembersInjector<ModalWebViewActivity> create(
      MembersInjector<FoxAnalyticsActivity> supertypeInjector,
      Provider<TrackingClient> mTrackingClientProvider,
      Provider<UrlHookLogic> mUrlHookLogicProvider) {  
    return new ModalWebViewActivity_MembersInjector(supertypeInjector, mTrackingClientProvider, mUrlHookLogicProvider);
  }
}
