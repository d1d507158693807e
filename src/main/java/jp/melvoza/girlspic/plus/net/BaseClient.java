/*
 * Shared plumbing for the Feign-based API clients: an OkHttp client with fixed timeouts, a helper
 * that turns a raw response into a string, and Feign codec and Rx helper classes. A client builds
 * its service with RawDecoder so its calls return the untouched Response. It passes that Response
 * to transformRawResponse to check the status and read the body, then maps the text itself.
 * FormEncoder writes request bodies, and CheckAuthAction turns a 401 status code into an
 * exception.
 */
package jp.melvoza.girlspic.plus.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.squareup.okhttp.OkHttpClient;

import feign.FeignException;
import feign.RequestTemplate;
import feign.Response;
import feign.Util;
import feign.codec.Decoder;
import feign.codec.EncodeException;
import feign.codec.Encoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.melvoza.girlspic.plus.net.dto.response.ResponseStatus;
import jp.melvoza.girlspic.plus.net.exception.OfflineException;
import jp.melvoza.girlspic.plus.net.exception.ServerException;
import jp.melvoza.girlspic.plus.net.exception.UnAuthorizedException;
import jp.melvoza.girlspic.plus.util.NetworkUtil;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

class BaseClient {

	/**
	 * Seconds, applied to each new OkHttp client.
	 */
	private static final int CONNECTION_TIME_OUT = 25;
	private static final int READ_TIME_OUT = 30;

	/**
	 * A new client is built on each call, and each one gets both timeouts.
	 */
	@NonNull protected OkHttpClient getDelegate() {
		final OkHttpClient delegate = new OkHttpClient();
		delegate.setConnectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS);
		delegate.setReadTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
		return delegate;
	}

	protected String transformRawResponse(final Response response) {
		// Only exactly 200 passes; 204, 3xx and every error status throw ServerException carrying
		// the status and reason.
		if (response.status() != 200) {
			throw new ServerException(response.status(), response.reason());
		}
		Reader reader = null;
		try {
			reader = response.body().asReader();
			final BufferedReader bufferedReader = new BufferedReader(reader);
			final StringBuilder sb = new StringBuilder();
			String line;
			// readLine strips line breaks, so a body of "a\nb" comes back as "ab".
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (final IOException e) {
			// Read failures surface as an unchecked exception that wraps the IOException.
			throw new IllegalStateException(e);
		} finally {
			// Closes the reader on both the return and the throw path.
			Util.ensureClosed(reader);
		}
	}

	/**
	 * OnSubscribe that fails the subscriber with OfflineException when the device has no
	 * connection; when connected it emits nothing and does not complete.
	 */
	protected class CheckNetworkSubscriber<T> implements Observable.OnSubscribe<T> {

		private final Context mContext;

		public CheckNetworkSubscriber(@NonNull Context context) {
			mContext = context;
		}

		@Override public void call(final Subscriber<? super T> subscriber) {
			if (!NetworkUtil.isConnected(mContext)) {
				subscriber.onError(new OfflineException());
			}
		}
	}

	protected static class RawDecoder implements Decoder {
		@Override public Object decode(final Response response, final Type type) throws IOException, FeignException {
			// Returns the raw Response so callers read the status and body themselves; a void
			// return type or a response without a body yields null.
			return (void.class == type || response.body() == null) ? null : response;
		}
	}

	protected static class FormEncoder implements  Encoder {
		@Override public void encode(final Object object, final Type bodyType, final RequestTemplate template) {
			// String, Integer and Long become their toString text, raw bytes are sent as is and a
			// Map becomes a form body; null leaves the body unset, and any other type throws
			// EncodeException.
			if (bodyType == String.class || bodyType == Integer.class || bodyType == Long.class) {
				template.body(object.toString());
			} else if (bodyType == byte[].class) {
				template.body((byte[])object, null);
			} else if (object instanceof Map) {
				final StringBuilder printer = new StringBuilder();
				final Map<String, ?> map = (Map<String, ?>)object;
				for (final Map.Entry<String, ?> param : map.entrySet()) {
					// Builds key=value& pairs, the values URL-encoded, and leaves a trailing '&'; a
					// null value throws NullPointerException.
					try {
						printer.append(param.getKey()).append("=").append(URLEncoder.encode(param.getValue().toString(), "UTF-8")).append("&");
					} catch (UnsupportedEncodingException e) {
						throw new EncodeException(e.getMessage(), e);
					}
				}
				template.body(printer.toString());
			} else if (object != null) {
				throw new EncodeException(String.format("%s is not a type supported by this encoder.", object.getClass()));
			}
		}
	}

	protected static class CheckAuthAction<R> implements Func1<ResponseStatus, R> {
		@Override public R call(final ResponseStatus response) {
			// A 401 status code raises UnAuthorizedException; anything else passes the same object
			// through, cast to R, so R must be a type that the ResponseStatus actually is.
			if (response.statusCode == 401) {
				throw new UnAuthorizedException();
			}
			return (R)response;
		}
	}
}
