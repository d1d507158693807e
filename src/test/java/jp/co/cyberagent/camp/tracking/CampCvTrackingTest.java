/*
 * End-to-end Robolectric checks of conversion sending against a local test backend started by
 * BrowseTesting. They cover three cases: the first-launch conversion that carries install-referrer
 * values, the registration conversion after a first sign-in, and the rules that block sends. Each
 * test watches the backend's conversions queue, either with timed polls or by running Start.settle
 * and polling again.
 */
package jp.co.cyberagent.camp.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.camp.constant.TrackingConst;
import jp.co.cyberagent.camp.util.io.ApplicationFileManager;
import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;
import jp.melvoza.girlspic.plus.view.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class CampCvTrackingTest {

    /**
     * One day in milliseconds, used to move the LTV download date back.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private BackendData mBackend;

    @Before
    public void startServer() {
        mBackend = BrowseTesting.backend();
    }

    @Test
    public void installReferrerIsSentWithTheFirstLaunchConversion() throws Exception {
        mApp.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "camp%26sbr%3Ds1%26i4u%3Du2%26rf%3Dr3"));
        // Idling the main looper delivers the broadcast before the launch, so the saved referrer
        // values are present when the first-launch conversion is sent.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(SplashActivity.class).setup();

        final BackendData.Recorded cv = mBackend.conversions.poll(10, TimeUnit.SECONDS);
        assertEquals("/camp/s/1201/", cv.path);
        assertEquals("1", cv.params.get("cv"));
        assertEquals("s1", cv.params.get("sbr"));
        assertEquals("u2", cv.params.get("i4u"));
        assertEquals("r3", cv.params.get("rf"));
        assertEquals("sendConversionForFirstLaunch", cv.params.get("method"));

        // Only the first launch counts.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Lets pending background work finish first, so the empty one-second poll that follows
        // means the second launch sent nothing.
        Start.settle();
        assertNull(mBackend.conversions.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void aFirstSignInIsSentAsTheRegistrationConversion() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().get().onLogin();

        // The sign-in, the GrowthPush tags that tell of the registration, then the LTV sender.
        BackendData.Recorded cv = null;
        // The conversion appears only after several chained steps. The loop settles and polls
        // without waiting, and gives up after ten rounds.
        for (int i = 0; i < 10 && cv == null; i++) {
            Start.settle();
            cv = mBackend.conversions.poll();
        }
        assertEquals("/camp/s/1201/", cv.path);
        assertEquals("2", cv.params.get("cv"));
        assertEquals("sendConversion", cv.params.get("method"));
    }

    @Test
    public void conversionsOutsideTheirRulesAreNotSent() throws Exception {
        // None of these sends may reach the backend: ids 0 and 1000, a null context, null options,
        // and a first-launch call with 1000, all made while no LTV parameters are saved.
        CampCvTracking.sendConversion(mApp, 0);
        CampCvTracking.sendConversion(mApp, 1000);
        CampCvTracking.sendConversion(null, 2);
        CampCvTracking.sendConversionWithOptions(mApp, 2, null);
        CampCvTracking.sendConversionForFirstLaunch(mApp, 1000);
        assertTrue(mBackend.conversions.isEmpty());

        // The LTV conversion is sent only within 90 days of the download date kept in the LTV parameters.
        saveLtvParameters("i4sa-old", new Date(System.currentTimeMillis() - 91 * DAY));
        CampCvTracking.sendConversion(mApp, 2);
        assertTrue(mBackend.conversions.isEmpty());

        saveLtvParameters("i4sa-recent", new Date(System.currentTimeMillis() - DAY));
        // With a download date one day back, the send goes out and carries the saved i4sa together
        // with the given prc option.
        CampCvTracking.sendConversionWithOptions(mApp, 2, Collections.singletonMap("prc", "300"));
        final BackendData.Recorded cv = mBackend.conversions.poll(10, TimeUnit.SECONDS);
        assertEquals("2", cv.params.get("cv"));
        assertEquals("i4sa-recent", cv.params.get("i4sa"));
        assertEquals("300", cv.params.get("prc"));
        assertEquals("sendConversionWithOptions", cv.params.get("method"));
    }

    private void saveLtvParameters(String i4sa, Date downloaded) throws Exception {
        // The date is written as yyyyMMdd using the tracking code's own locale and time zone, so
        // the stored day matches the way that code reads it.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", TrackingConst.CAMP_DATE_LOCALE);
        format.setTimeZone(TrackingConst.CAMP_DATE_TIMEZONE);
        ApplicationFileManager.saveApplicationContext(mApp, "KEY_LTV_PARAMETER",
                "{\"i4sa\":\"" + i4sa + "\",\"CAMP_APP_DL_DATE\":\"" + format.format(downloaded) + "\"}");
    }
}
