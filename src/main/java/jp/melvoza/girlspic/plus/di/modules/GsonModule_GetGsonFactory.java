/*
 * Each get asks GsonModule for a Gson and throws NullPointerException if it returns null; no
 * instance is cached here.
 */
package jp.melvoza.girlspic.plus.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Builds the app's Gson through GsonModule.
 */
public final class GsonModule_GetGsonFactory implements Factory<Gson> {
  private final GsonModule module;

  public GsonModule_GetGsonFactory(GsonModule module) {  
    // Checked only when assertions are enabled; a null module otherwise fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {  
    Gson provided = module.getGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(GsonModule module) {  
    return new GsonModule_GetGsonFactory(module);
  }
}
