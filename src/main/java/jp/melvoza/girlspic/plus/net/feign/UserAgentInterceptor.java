/*
 * Feign request interceptor that adds the User-Agent string given at construction to each outgoing
 * request.
 */
package jp.melvoza.girlspic.plus.net.feign;

import android.support.annotation.NonNull;

import feign.RequestInterceptor;
import feign.RequestTemplate;

/**
 * User-Agent ヘッダーを設定するための Feign Interceptor
 */
public class UserAgentInterceptor implements RequestInterceptor {
    private String mUserAgent;

    public UserAgentInterceptor(@NonNull String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public void apply(RequestTemplate template) {
        // Feign calls this for every request built by a client configured with this interceptor,
        // so each call carries the same header value.
        template.header("User-Agent", mUserAgent);
    }
}
