/*
 * Wraps the shared Gson, with its Article deserializer, in one ResponseJsonMapper that the API and
 * GCM clients receive.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import dagger.Provides;

import javax.inject.Singleton;

import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;

/**
 * The dependencies for json mapper component.
 */
@dagger.Module
public class JsonMapperModule {
	@Provides
	@Singleton
	@NonNull ResponseJsonMapper getResponseJsonMapper(@NonNull Gson gson) {
		return new ResponseJsonMapper(gson);
	}
}
