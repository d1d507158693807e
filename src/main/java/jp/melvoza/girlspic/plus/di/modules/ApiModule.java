/*
 * Provides one shared ApiClient built from the application Context, the response JSON mapper and
 * the user-agent interceptor.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;

/**
 * The dependencies for API component.
 */
@dagger.Module
public class ApiModule {

	@Provides
	@Singleton
	ApiClient provideApiClient(@NonNull Context context, @NonNull ResponseJsonMapper mapper, @NonNull UserAgentInterceptor userAgentInterceptor) {
		// The Singleton scope means one client per component, and later requests reuse it.
		return new ApiClient(context, mapper, userAgentInterceptor);
	}

}
