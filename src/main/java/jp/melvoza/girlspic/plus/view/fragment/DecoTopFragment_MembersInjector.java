/*
 * Fills the injected fields of DecoTopFragment. injectMembers first runs the injector for the
 * parent tracking fragment, then sets mDecoTopAdapter from its provider, so parent fields are
 * ready before the adapter is assigned. A null target throws NullPointerException, and create is a
 * static shortcut for the constructor.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.adapter.DecoTopAdapter;

public final class DecoTopFragment_MembersInjector implements MembersInjector<DecoTopFragment> {
  private final MembersInjector<MelvozaTrackingFragment> supertypeInjector;
  private final Provider<DecoTopAdapter> mDecoTopAdapterProvider;

  public DecoTopFragment_MembersInjector(
      MembersInjector<MelvozaTrackingFragment> supertypeInjector,
      Provider<DecoTopAdapter> mDecoTopAdapterProvider) {  
    // These asserts check for null providers only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDecoTopAdapterProvider != null;
    this.mDecoTopAdapterProvider = mDecoTopAdapterProvider;
  }

  @Override
  public void injectMembers(DecoTopFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDecoTopAdapter = mDecoTopAdapterProvider.get();
  }

  public static MembersInjector<DecoTopFragment> create(
      MembersInjector<MelvozaTrackingFragment> supertypeInjector,
      Provider<DecoTopAdapter> mDecoTopAdapterProvider) {  
    return new DecoTopFragment_MembersInjector(supertypeInjector, mDecoTopAdapterProvider);
  }
}
