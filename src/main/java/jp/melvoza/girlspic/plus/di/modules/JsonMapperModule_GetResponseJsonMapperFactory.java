/*
 * get first pulls a Gson from the provider, then passes it to
 * JsonMapperModule.getResponseJsonMapper. A null mapper becomes a NullPointerException. Nothing is
 * cached, so each call repeats both steps.
 */
package jp.melvoza.girlspic.plus.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;

/**
 * Builds the ResponseJsonMapper through JsonMapperModule from the Gson that the provider supplies.
 */
public final class JsonMapperModule_GetResponseJsonMapperFactory implements Factory<ResponseJsonMapper> {
  private final JsonMapperModule module;
  private final Provider<Gson> gsonProvider;

  public JsonMapperModule_GetResponseJsonMapperFactory(JsonMapperModule module, Provider<Gson> gsonProvider) {  
    // Both asserts act only with assertions enabled; a null argument otherwise surfaces in get.
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ResponseJsonMapper get() {  
    // Whether each call sees a new Gson depends on the provider passed in.
    ResponseJsonMapper provided = module.getResponseJsonMapper(gsonProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ResponseJsonMapper> create(JsonMapperModule module, Provider<Gson> gsonProvider) {  
    return new JsonMapperModule_GetResponseJsonMapperFactory(module, gsonProvider);
  }
}
