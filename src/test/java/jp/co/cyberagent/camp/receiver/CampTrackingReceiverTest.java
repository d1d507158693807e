/*
 * Runs the referrer receiver on Robolectric with several referrer extras. It then checks the JSON
 * that the receiver stores under KEY_CV_PARAMETER, or checks that nothing is stored.
 */
package jp.co.cyberagent.camp.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.camp.util.io.ApplicationFileManager;

@RunWith(RobolectricTestRunner.class)
public class CampTrackingReceiverTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private void receive(String referrer) {
        new CampTrackingReceiver().onReceive(mContext, new Intent().putExtra("referrer", referrer));
    }

    @Test
    public void campReferrerIsSavedAsParameters() throws Exception {
        // The referrer is URL-encoded. The part after the camp prefix holds three pairs, and the
        // last one has an empty value, which must still be saved as an empty string.
        receive("camp%26sbr%3Ds1%26i4u%3Du2%26rf%3D");

        JSONObject saved = new JSONObject(ApplicationFileManager.getApplicationContextValue(mContext, "KEY_CV_PARAMETER"));
        assertEquals("s1", saved.getString("sbr"));
        assertEquals("u2", saved.getString("i4u"));
        assertEquals("", saved.getString("rf"));
        // Exactly three keys are stored, so the prefix itself is never saved as a parameter.
        assertEquals(3, saved.length());
    }

    @Test
    public void malformedReferrerSavesNothing() {
        // The inputs are an empty key, a pair with no equals sign, empty pairs and a lone trailing
        // percent sign. None of the four may create the file.
        receive("camp&=nokey");
        receive("camp&noequals");
        receive("camp&&");
        receive("camp%26sbr%3D100%");
        assertFalse(ApplicationFileManager.isExistsApplicationContextFile(mContext, "KEY_CV_PARAMETER"));
    }
}
