/*
 * Provides one shared GcmClient from the application Context, the user-agent interceptor and the
 * response JSON mapper.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

import jp.melvoza.girlspic.plus.net.GcmClient;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;

/**
 * The dependencies for google cloud messaging component.
 */
@dagger.Module
public class GcmModule {
	@Provides
	@Singleton
	GcmClient provideGcmClient(@NonNull Context context, @NonNull UserAgentInterceptor userAgentInterceptor, @NonNull ResponseJsonMapper mapper) {
		// The argument order here is Context, interceptor, mapper, which differs from ApiClient's
		// constructor.
		return new GcmClient(context, userAgentInterceptor, mapper);
	}
}
