/*
 * Wraps one HttpUriRequest as a Callable. call creates a client through createHttpClient, applies
 * the socket and connection timeouts (30000 ms unless set), and executes the request. It returns
 * the response or lets the exception propagate to the executor.
 */
package jp.melvoza.girlspic.plus.http;

import java.util.concurrent.Callable;

import jp.melvoza.girlspic.plus.debug.DebugTrace;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpResponseCallable implements Callable<HttpResponse>, DebugTrace{
	public static final String TAG = HttpResponseCallable.class.getSimpleName();
	protected int SOCKET_MSEC_TIMEOUT = 30000;
	protected int CONNECTION_MSEC_TIMEOUT = 30000;
	protected HttpClient mHttpClient = null;
	protected HttpUriRequest mHttpUriRequest = null;

    /**
     * The no-argument constructor always throws, so instances can only be made with a request.
     */
    private HttpResponseCallable() {
        throw new IllegalStateException();
    }

	public HttpResponseCallable(HttpUriRequest method) {
		mHttpUriRequest = method;
	}
	
	@Override
	public HttpResponse call() throws Exception {
		DebugTrace("CALL HttpResponse");
		DebugTrace("CHECK " + String.valueOf(mHttpUriRequest.getURI()));
		// A new client is built on every call. createHttpClient is public and overridable, so a
		// subclass can supply a different client.
		mHttpClient = createHttpClient();
		HttpParams params = mHttpClient.getParams();
		HttpConnectionParams.setSoTimeout(params, SOCKET_MSEC_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_MSEC_TIMEOUT);
		
		return mHttpClient.execute(mHttpUriRequest);
	}
	
	public HttpClient createHttpClient(){
		return new DefaultHttpClient();
	}
	
	/**
	 * The timeout setters must run before call, because call reads these fields only at execution
	 * time.
	 */
	public void setSocketTimeout(int msec) {
		SOCKET_MSEC_TIMEOUT = msec;
	}

	public void setConnectionTimeout(int msec) {
		CONNECTION_MSEC_TIMEOUT = msec;
	}

    @Override
    public void DebugTrace(String message) {}

    @Override
    public void DebugTrace(String message, Throwable th) {}
}
