/*
 * get asks FragmentModule for its Context again on each call and rejects a null result with a
 * NullPointerException.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Hands out the host activity of FragmentModule as the "activityContext" Context.
 */
public final class FragmentModule_ProvideActivityContextFactory implements Factory<Context> {
  private final FragmentModule module;

  public FragmentModule_ProvideActivityContextFactory(FragmentModule module) {  
    // The assert acts only with assertions enabled; otherwise a null module fails when get first
    // runs.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideActivityContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(FragmentModule module) {  
    return new FragmentModule_ProvideActivityContextFactory(module);
  }
}
