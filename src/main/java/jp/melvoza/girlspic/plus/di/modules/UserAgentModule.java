/*
 * Builds one shared UserAgentInterceptor whose header string is the WebView default user agent
 * followed by WebViewUtil.getCAUserAgent's string.
 */
package jp.melvoza.girlspic.plus.di.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.util.WebViewUtil;

/**
 * Feign UserAgent
 */
@dagger.Module
public class UserAgentModule {

	@Provides
	@Singleton
	@NonNull UserAgentInterceptor getUserAgentInterceptor(@NonNull Context applicationContext) {
		// Plain concatenation adds no separator, so any space between the parts must come from the
		// second string.
		String userAgent = WebViewUtil.getDefaultUserAgent(applicationContext) + WebViewUtil.getCAUserAgent(applicationContext);
		return new UserAgentInterceptor(userAgent);
	}

}
