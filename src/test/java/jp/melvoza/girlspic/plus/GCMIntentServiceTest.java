/*
 * Pushes on Robolectric through the receiver and GCMIntentService, checking the notifications that
 * are posted. One test follows a notification tap through the launcher to the pushed page. The
 * other checks that a newer push replaces the older one and that clearing the count removes it.
 * deliver imitates the broadcast, checks which service it starts and runs that service in-line.
 */
package jp.melvoza.girlspic.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.manager.PlusNotificationManager;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.view.activity.SplashActivity;
import jp.melvoza.girlspic.plus.view.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    /**
     * The page the push names. The test expects the tap to open exactly this URL.
     */
    private static final String PAGE = "http://127.0.0.1:18080/notification";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private BackendData mBackend;

    @Before
    public void startServer() {
        mBackend = BrowseTesting.backend();
    }

    @Test
    public void pushOpensThePushedPageThroughTheLauncher() throws Exception {
        // The test signs in first, as the push flow expects a logged-in user.
        BrowseTesting.login();
        deliver(new Intent().putExtra("title", "GirlsPic+").putExtra("message", "You got a comment")
                .putExtra("extendInfo", "{\"loadUrl\":\"" + PAGE + "\"}"));

        final List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("You got a comment", shadowOf(posted.get(0)).getContentText());
        // The content intent holds a stack of intents. The last one is the activity that the tap
        // opens.
        final Intent[] stack = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        final Intent tap = stack[stack.length - 1];
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        // The tap: the launcher checks the version, MainActivity opens the page, registers the device and counts the push.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Settles up to ten times until the splash screen has started its next activity, since the
        // version check finishes in the background.
        for (int i = 0; i < 10 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Start.settle();
        }
        final Activity screen = Start.follow(splash);
        assertEquals(WebViewActivity.class, screen.getClass());
        assertEquals(PAGE, screen.getIntent().getStringExtra("extra.url"));
        // After the page opens, the push counter is zero and the notification has been removed.
        assertEquals(0, new PlusNotificationManager(mApp).getCount());
        assertEquals(0, notifications().size());
        assertTrue(mBackend.trackings.poll(10, TimeUnit.SECONDS).body.contains("action=kpi-push&"));
        // By the end, the backend holds two device registrations.
        assertEquals(2, mBackend.devices().size());
    }

    @Test
    public void onlyTheNewestPushStaysUntilCleared() {
        final PlusNotificationManager manager = new PlusNotificationManager(mApp);
        // A push whose extendInfo names no page is shown too.
        deliver(new Intent().putExtra("message", "First").putExtra("extendInfo", "{\"type\":\"info\"}"));
        // A push with no page still posts a notification and raises the count to one.
        assertEquals(1, manager.getCount());
        assertEquals(1, notifications().size());

        // A push with a dto extra is read by the push SDK's service; ticker and title fall back.
        deliver(new Intent().putExtra("dto", "{\"message\":\"Second\"}"));
        final List<Notification> posted = notifications();
        // The newer push replaces the first. There is still one notification, and the count stays
        // at one.
        assertEquals(1, posted.size());
        assertEquals("Second", shadowOf(posted.get(0)).getContentText());
        assertEquals(mApp.getString(R.string.app_name), shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Second", posted.get(0).tickerText);
        assertEquals(1, manager.getCount());

        // Clearing the count also removes the posted notification.
        manager.clearCount();
        assertEquals(0, manager.getCount());
        assertEquals(0, notifications().size());
    }

    /** Broadcasts the push as GCM does and runs the service that the receiver starts with it. */
    private void deliver(Intent push) {
        // The action and the app-package category are what the receiver's filter is set to match.
        mApp.sendBroadcast(push.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(mApp.getPackageName()));
        Start.settle();
        // The started service is checked to be GCMIntentService and then run synchronously with
        // handleIntent, so its notification is posted before deliver returns.
        final Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, service).handleIntent();
    }

    private List<Notification> notifications() {
        // Reads every notification currently posted through the shadow NotificationManager.
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
