/*
 * Checks that an API call made with no active network ends with OfflineException. The connectivity
 * shadow reports no network, the client is built from a real JSON mapper and a user-agent
 * interceptor, and a TestSubscriber records what the categoryList observable emits.
 */
package jp.melvoza.girlspic.plus.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.melvoza.girlspic.plus.model.CategoryColumn;
import jp.melvoza.girlspic.plus.net.exception.OfflineException;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void offlineRequestEndsWithOfflineException() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is the state the client must treat as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ApiClient client = new ApiClient(context, new ResponseJsonMapper(new Gson()), new UserAgentInterceptor("test-agent"));

        TestSubscriber<CategoryColumn> subscriber = new TestSubscriber<>();
        client.categoryList().subscribe(subscriber);
        // The error is delivered on the main looper.
        PhotoTesting.waitFor("the error", () -> !subscriber.getOnErrorEvents().isEmpty());
        // Exactly one error, of exactly that class, not a subclass or a wrapped cause.
        assertEquals(1, subscriber.getOnErrorEvents().size());
        assertEquals(OfflineException.class, subscriber.getOnErrorEvents().get(0).getClass());
    }
}
