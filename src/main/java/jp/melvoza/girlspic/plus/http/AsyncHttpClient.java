/*
 * Runs GET, form POST and multipart POST requests off the caller's thread and reports results
 * through RequestCallback. Each public request method builds an HttpUriRequest. The private
 * httpRequest wraps it in an HttpResponseCallable with this client's timeout, plus an adapter that
 * decodes the body as JSON into the callback's type unless that type is HttpResponse. The public
 * httpRequest starts a new thread that submits the callable to a single-thread executor through a
 * completion service, then delivers results once the batch is full. The executor is shut down
 * after that first batch, so an instance handles one batch.
 */
package jp.melvoza.girlspic.plus.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.melvoza.girlspic.plus.debug.DebugTrace;

import net.arnx.jsonic.JSON;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AsyncHttpClient<T> implements DebugTrace {	
	public static final String TAG = AsyncHttpClient.class.getSimpleName();
	
	/**
	 * One value serves as both the connection and socket timeout, and is also the base for the
	 * shutdown wait.
	 */
	private int API_MSEC_TIMEOUT = 30000;
	/**
	 * This is the batch size, fixed at 1 in the constructor, so the first request fills the batch.
	 */
	private int mTaskSize = 0;
	private ExecutorService mExecutor;
	private CompletionService<HttpResponse> mCompletionService;
	/**
	 * Callbacks are stored in submission order and paired by index with results taken in
	 * completion order. With one task, the two orders agree.
	 */
	private List<RequestCallback<HttpResponse>> mCallbackList;
	
	public AsyncHttpClient() {
		mTaskSize = 1;
		mExecutor = Executors.newSingleThreadExecutor();
		mCompletionService = new ExecutorCompletionService<HttpResponse>(mExecutor);
		mCallbackList = new ArrayList<RequestCallback<HttpResponse>>(mTaskSize);
	}
	
	/**
	 * The value is read when a request builds its callable and again during shutdown, so it only
	 * affects requests issued after the call.
	 */
	public void setTimeout(int msec) {
		API_MSEC_TIMEOUT = msec;
	}
	
	public void httpGet(final RequestCallback<T> callback, String url) {
		httpRequest(callback, new HttpGet(url));
	}
	
	public void httpGet(final RequestCallback<T> callback, String url, Map<String, String> headerMap) {
		HttpGet httpGet = new HttpGet(url);
		// headerMap must be non-null, since iterating a null map throws. setHeader replaces any
		// earlier header with the same name.
		for (Map.Entry<String, String> entry : headerMap.entrySet()) {
			httpGet.setHeader(entry.getKey(), entry.getValue());
		}
		httpRequest(callback, httpGet);
	}
	
	public void httpPost(final RequestCallback<T> callback, String url, Map<String, String> headerMap, Map<String, String> paramMap) {
		HttpPost httpPost = new HttpPost(url);
		for (Map.Entry<String, String> entry : headerMap.entrySet()) {
			httpPost.setHeader(entry.getKey(), entry.getValue());
		}

        UrlEncodedFormEntity entity;
        // An empty parameter map, or one that cannot be encoded, is reported through onThrowable,
        // and no request is sent.
        try {
            entity = toUrlEncodedFormEntity(paramMap);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            callback.onThrowable(e);
            return;
        }

		if (entity != null) {
			httpPost.setEntity(entity);
		}
		httpRequest(callback, httpPost);
	}

	public void httpPostMultiPart(final RequestCallback<T> callback, String url, Map<String, String> headerMap, Map<String, ContentBody> paramMap) {
		HttpPost httpPost = new HttpPost(url);
		
		for (Map.Entry<String, String> entry : headerMap.entrySet()) {
			httpPost.setHeader(entry.getKey(), entry.getValue());
		}

		// Each map entry becomes one part named by its key. Headers are set before the entity.
		MultipartEntity multiEntity = new MultipartEntity();
		for (Map.Entry<String, ContentBody> param : paramMap.entrySet()) {
			multiEntity.addPart(param.getKey(), param.getValue());
		}
		httpPost.setEntity(multiEntity);
		
		httpRequest(callback, httpPost);
	}
	
	private void httpRequest(final RequestCallback<T> callback, HttpUriRequest method) {
		final HttpResponseCallable callable = new HttpResponseCallable(method);
		callable.setConnectionTimeout(API_MSEC_TIMEOUT);
		callable.setSocketTimeout(API_MSEC_TIMEOUT);
		
		httpRequest(new RequestCallback<HttpResponse>() {

			@Override
			public void onComplete(HttpResponse httpResponse) {
				// Unless the caller asked for the raw HttpResponse, the body is read as UTF-8 text
				// and decoded by JSONIC into the callback's type. Any read or decode failure goes
				// to onThrowable instead of onComplete.
				if(!callback.getType().equals(HttpResponse.class)) {
					try {
						String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						DebugTrace(response);
						callback.onComplete(JSON.decode(response, callback.getType()));
					} catch (Exception e) {
						onThrowable(e);
					}
				}else {
					// This unchecked cast holds because the branch only runs when the callback's
					// type is HttpResponse.
					callback.onComplete((T) httpResponse);
				}
			}

			@Override
			public void onThrowable(Throwable th) {
				callback.onThrowable(th);
			}
			
		}, callable);
	}
	public void httpRequest(final RequestCallback<HttpResponse> callback, final HttpResponseCallable callable) {
		DebugTrace("CALL AsyncHttpClient#httpRequest");
		// A fresh thread per request keeps the blocking take and awaitTermination off the caller's
		// thread.
		Thread httpRunnable = new Thread(new Runnable(){
			@Override
			public void run() {
				mCallbackList.add(callback);
				mCompletionService.submit(callable);
				
				if (mCallbackList.size() >= mTaskSize) {
					for (int i = 0; i < mTaskSize; i++) {
						try {
                            // take blocks until some task finishes. get rethrows a failure inside
                            // call() as an ExecutionException, which carries the original error as
                            // its cause.
                            Future<HttpResponse> task = mCompletionService.take();
							HttpResponse response = task.get();
							mCallbackList.get(i).onComplete(response);
						} catch (InterruptedException e) {
							mCallbackList.get(i).onThrowable(e);
						} catch (ExecutionException e) {
							mCallbackList.get(i).onThrowable(e);
						}
					}
					
					// shutdown lets running tasks finish. The wait is API_MSEC_TIMEOUT ×
					// mTaskSize, which is 30000 × 1 = 30 s by default. If it times out, every
					// stored callback receives a TimeoutException.
					mExecutor.shutdown();
					try {
						if (!mExecutor.awaitTermination(API_MSEC_TIMEOUT * mTaskSize, TimeUnit.MILLISECONDS)) {
							mExecutor.shutdownNow();
							DebugTrace("#####FAILURE ExecutorService was Timeouted.");
							
							for (RequestCallback<HttpResponse> callbackItem : mCallbackList) {
								callbackItem.onThrowable(new TimeoutException("ExecutorService was Timeouted."));
							}
						}
					} catch (InterruptedException e1) {
						// When interrupted during the wait, the executor is forced down and the
						// interruption is only traced. The callbacks are not notified.
						mExecutor.shutdownNow();
						DebugTrace("#####FAILURE InterruptedException.", e1);
					}
					
				}
			}
		});
		
		httpRunnable.start();
	}
	
    /**
     * An empty map throws IllegalArgumentException. Otherwise each entry becomes a name/value pair
     * in a UTF-8 form-encoded body.
     */
    private UrlEncodedFormEntity toUrlEncodedFormEntity(Map<String, String> paramMap) throws UnsupportedEncodingException, IllegalArgumentException {
		if (paramMap.isEmpty()) {
			throw new IllegalArgumentException("ParamMap is Empty");
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(paramMap.size());
		for (Map.Entry<String, String> item : paramMap.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
		}

		return new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
	}

    /**
     * Both trace methods have empty bodies, so the trace calls in this class produce no output.
     */
    @Override
    public void DebugTrace(String message) {}

    @Override
    public void DebugTrace(String message, Throwable th) {}

}
