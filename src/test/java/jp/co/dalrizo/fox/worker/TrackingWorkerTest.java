/*
 * Checks on Robolectric, against the test backend, that session-start events reach the server in
 * POST batches. It also checks that an event the server has accepted is not sent again.
 */
package jp.co.dalrizo.fox.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class TrackingWorkerTest {

    /**
     * One event line exactly as the batch body is expected to hold it: the event name, the
     * activity class name and a newline.
     */
    private static final String SESSION_START = "start_session " + MainActivity.class.getName() + "\n";

    private BackendData mBackend;

    @Before
    public void startServer() {
        mBackend = BrowseTesting.backend();
    }

    @Test
    public void eachSessionStartIsPostedUntilTheServerTookIt() throws InterruptedException {
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        BackendData.Recorded batch = mBackend.foxBatches.poll(10, TimeUnit.SECONDS);
        assertEquals("POST", batch.method);
        // The body only has to end with the session start, because earlier events may come before
        // it in the first batch.
        assertTrue(batch.body, batch.body.endsWith(SESSION_START));
        // Settling lets the worker handle the server's reply, so the event counts as sent before
        // the next session starts.
        Start.settle();

        // The sent event is done: the next batch carries only the new one.
        main.pause().resume();
        batch = mBackend.foxBatches.poll(10, TimeUnit.SECONDS);
        assertEquals(SESSION_START, batch.body);
    }
}
