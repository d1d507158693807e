/*
 * Dagger member injector for DecoEditFragment. It first injects the fields declared by
 * MelvozaTrackingFragment, then sets mDecoEditAdapter from its provider.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.adapter.DecoEditAdapter;

public final class DecoEditFragment_MembersInjector implements MembersInjector<DecoEditFragment> {
  private final MembersInjector<MelvozaTrackingFragment> supertypeInjector;
  private final Provider<DecoEditAdapter> mDecoEditAdapterProvider;

  public DecoEditFragment_MembersInjector(MembersInjector<MelvozaTrackingFragment> supertypeInjector, Provider<DecoEditAdapter> mDecoEditAdapterProvider) {  
    // Null checks here apply only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDecoEditAdapterProvider != null;
    this.mDecoEditAdapterProvider = mDecoEditAdapterProvider;
  }

  @Override
  public void injectMembers(DecoEditFragment instance) {  
    // A null instance fails fast with a message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected first, so the subclass field is set after them.
    supertypeInjector.injectMembers(instance);  
    // A fresh get() on every injection; whether instances are shared depends on the provider's
    // scope.
    instance.mDecoEditAdapter = mDecoEditAdapterProvider.get();  
  }

  /**
   * Static factory matching the constructor.
   */
  public static MembersInjector<DecoEditFragment> create(MembersInjector<MelvozaTrackingFragment> supertypeInjector, Provider<DecoEditAdapter> mDecoEditAdapterProvider) {  
      return new DecoEditFragment_MembersInjector(supertypeInjector, mDecoEditAdapterProvider);
  }
}
