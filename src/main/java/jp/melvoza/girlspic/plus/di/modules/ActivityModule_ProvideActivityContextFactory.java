/*
 * get asks ActivityModule for its activity Context on every call, keeps nothing, and turns a null
 * answer into a NullPointerException.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Hands out the activity of ActivityModule as the "activityContext" Context.
 */
public final class ActivityModule_ProvideActivityContextFactory implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityContextFactory(ActivityModule module) {  
    // The assert runs only with assertions enabled; otherwise a null module fails at the first
    // get.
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

  public static Factory<Context> create(ActivityModule module) {  
    return new ActivityModule_ProvideActivityContextFactory(module);
  }
}
