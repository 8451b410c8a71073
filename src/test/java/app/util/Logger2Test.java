/*
 * Checks that Logger2.warn writes one entry through android.util.Log under the given tag, with
 * WARN priority and the message unchanged, as captured by Robolectric's ShadowLog.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {
    @Test
    public void callReachesTheLog() {
        Logger2.warn("game", "low memory");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("game");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("low memory", logs.get(0).msg);
    }
}
