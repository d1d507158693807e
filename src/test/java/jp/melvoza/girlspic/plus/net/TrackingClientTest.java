package jp.melvoza.girlspic.plus.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ListResourceBundle;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;

@RunWith(RobolectricTestRunner.class)
public class TrackingClientTest {

    private final BlockingQueue<String> mRequests = new ArrayBlockingQueue<>(4);
    private HttpServer mServer;
    private TrackingClient mClient;

    @Before
    public void startServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("User-Agent") + " "
                        + IOUtils.toString(exchange.getRequestBody(), "UTF-8"));
                byte[] body = "{\"statusCode\":200}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        mServer.start();
        final String url = "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
        mClient = new TrackingClient(new ListResourceBundle() {
            @Override
            protected Object[][] getContents() {
                return new Object[][]{{"GIRLPIC_PLUS_URL", url}};
            }
        }, new UserAgentInterceptor("test-agent"));
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void logsArePostedAsFormsToTrackLog() throws InterruptedException {
        mClient.sendPv("app_view_category_hot", CategoryType.NAIL);
        String request = mRequests.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("POST /girlspic_plus_api/track/log test-agent "));
        assertTrue(request, request.contains("action=app_view_category_hot&"));
        assertTrue(request, request.contains("categoryId=1&"));
        assertFalse(request, request.contains("option="));

        mClient.sendApplyAction("filter_sepia");
        request = mRequests.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.contains("action=kpi-apply&"));
        assertTrue(request, request.contains("option=filter_sepia&"));
        assertEquals(0, mRequests.size());
    }
}
