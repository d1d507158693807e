/*
 * Dagger factory that builds a new ResponseJsonMapper on each get(), taking the Gson instance from
 * the injected provider at that moment. The static create() wraps a provider in a new factory.
 */
package jp.melvoza.girlspic.plus.net.mapper;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResponseJsonMapper_Factory implements Factory<ResponseJsonMapper> {
  private final Provider<Gson> gsonProvider;

  public ResponseJsonMapper_Factory(Provider<Gson> gsonProvider) {  
    // This check runs only when the JVM has assertions enabled.
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ResponseJsonMapper get() {  
    return new ResponseJsonMapper(gsonProvider.get());
  }

  public static Factory<ResponseJsonMapper> create(Provider<Gson> gsonProvider) {  
    return new ResponseJsonMapper_Factory(gsonProvider);
  }
}
