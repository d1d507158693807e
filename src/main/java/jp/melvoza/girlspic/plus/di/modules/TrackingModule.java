/*
 * Provides one shared TrackingClient built from the girlspicplus resource bundle and the
 * user-agent interceptor.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.support.annotation.NonNull;

import dagger.Provides;

import java.util.ResourceBundle;

import javax.inject.Singleton;

import jp.melvoza.girlspic.plus.net.TrackingClient;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;

/**
 * feign tracking client
 */
@dagger.Module
public class TrackingModule {
	@Provides
	@Singleton
	@NonNull TrackingClient getTrackingClient(@NonNull UserAgentInterceptor userAgentInterceptor) {
		// getBundle throws MissingResourceException when the bundle is absent, so the first
		// request for the client fails.
		return new TrackingClient(ResourceBundle.getBundle("girlspicplus"), userAgentInterceptor);
	}
}
