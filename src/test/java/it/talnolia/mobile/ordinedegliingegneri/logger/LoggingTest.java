/*
 * Checks that BaseActivity.initializeLogging makes log calls reach Android's log, read back
 * through Robolectric's ShadowLog. A LoginActivity is created only to obtain a BaseActivity
 * instance; afterwards exactly one INFO entry with the message "Ready" must be recorded under
 * BaseActivity.TAG.
 */
package it.talnolia.mobile.ordinedegliingegneri.logger;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import it.talnolia.mobile.ordinedegliingegneri.activities.BaseActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.LoginActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    @Test
    public void initializeLoggingRoutesLogThroughLogWrapperToAndroidLog() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        ((BaseActivity) activity).initializeLogging();
        // initializeLogging's own Log.i("BaseActivity", "Ready") reaches android.util.Log through the wrapper.
        List<ShadowLog.LogItem> righe = ShadowLog.getLogsForTag(BaseActivity.TAG);
        // Any other entry under the same tag, whether logged during create or by the call, makes
        // the count differ from one.
        assertEquals(1, righe.size());
        assertEquals(android.util.Log.INFO, righe.get(0).type);
        assertEquals("Ready", righe.get(0).msg);
    }
}
