/*
 * get calls ApplicationModule.getApplicationContext on each request and throws
 * NullPointerException rather than pass on a null Context.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Hands out the application Context that ApplicationModule holds.
 */
public final class ApplicationModule_GetApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_GetApplicationContextFactory(ApplicationModule module) {  
    // Checked only when assertions are enabled; without them a null module surfaces at the first
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.getApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ApplicationModule module) {  
    return new ApplicationModule_GetApplicationContextFactory(module);
  }
}
