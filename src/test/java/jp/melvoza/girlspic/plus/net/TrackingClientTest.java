/*
 * Checks the wire format of tracking logs: the client posts form bodies to the track/log path, and
 * the backend queues each such request. The test drains that queue one request at a time through
 * nextRequest. Each field is matched together with its trailing '&', so a value cannot pass by
 * being only the start of a longer one.
 */
package jp.melvoza.girlspic.plus.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;

@RunWith(RobolectricTestRunner.class)
public class TrackingClientTest {

    private BackendData mBackend;
    private TrackingClient mClient;

    @Before
    public void startServer() {
        mBackend = BrowseTesting.backend();
        // Built from the girlspicplus resource bundle and a fixed user agent, which the recorded
        // request must echo back.
        mClient = new TrackingClient(ResourceBundle.getBundle("girlspicplus"), new UserAgentInterceptor("test-agent"));
    }

    @Test
    public void logsArePostedAsFormsToTrackLog() throws InterruptedException {
        mClient.sendPv("app_view_category_hot", CategoryType.NAIL);
        String request = nextRequest();
        assertTrue(request, request.startsWith("POST /girlspic_plus_api/track/log test-agent "));
        assertTrue(request, request.contains("action=app_view_category_hot&"));
        // NAIL goes out as categoryId 1.
        assertTrue(request, request.contains("categoryId=1&"));
        // A page view carries no option field at all.
        assertFalse(request, request.contains("option="));

        mClient.sendApplyAction("filter_sepia");
        request = nextRequest();
        assertTrue(request, request.contains("action=kpi-apply&"));
        assertTrue(request, request.contains("option=filter_sepia&"));
        // Both posts were taken from the queue, so neither call sent a further request.
        assertEquals(0, mBackend.trackings.size());
    }

    /** The next track/log request the backend got, as "method path user-agent body". */
    private String nextRequest() throws InterruptedException {
        // poll gives null if no request arrives within 10 s, and the test then fails at the next
        // line.
        BackendData.Recorded request = mBackend.trackings.poll(10, TimeUnit.SECONDS);
        return request.method + " " + request.path + " " + request.userAgent + " " + request.body;
    }
}
