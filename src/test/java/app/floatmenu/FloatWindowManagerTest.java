/*
 * Robolectric tests of FloatWindowManager's timing and measurements. A rotation reported before
 * the delayed init produces no event, init measures the real display size and the platform
 * navigation bar height, and a later rotation swaps width and height and is reported as landscape.
 * A second test checks that removeAllViewsFromWindow detaches views added both before and after a
 * rotation. rotate is shared with FloatMenuManagerTest.
 */
package app.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FloatWindowManager manager = new FloatWindowManager(activity);
    private final List<String> events = new ArrayList<>();

    /**
     * Only registers the listener; init and rotation callbacks are added to events as text.
     */
    private void init() {
        manager.setInitListener(new FloatWindowManager.FloatWindowListener() {
            @Override
            public void onInit(FloatWindowManager m) {
                events.add("init");
            }

            @Override
            public void onOrientationChanged(FloatWindowManager m, boolean isLandscape) {
                events.add("landscape=" + isLandscape);
            }
        });
    }

    /**
     * Changes the emulated configuration, then passes the resulting configuration to the manager
     * directly.
     */
    static void rotate(Activity activity, FloatWindowManager manager, String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        manager.onConfigurationChanged(activity.getResources().getConfiguration());
    }

    @Test
    public void measuresOnInitAndReportsRotationsOnlyAfterIt() {
        init();
        // Set before init, so the measurement taken during init runs on a device without a
        // permanent menu key.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        rotate(activity, manager, "+port");
        // This rotation comes before init has run, so no event is expected.
        assertTrue(events.isEmpty());

        // Idling 500 ms lets the delayed init run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("init"), events);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        ScreenParams portrait = manager.getCurrentScreenParams();
        assertFalse(portrait.isLandscape);
        assertEquals(metrics.widthPixels, portrait.screenWidth);
        assertEquals(metrics.heightPixels, portrait.screenHeight);
        Resources res = activity.getResources();
        // The expected navigation bar height is read from the platform's own dimen, and the
        // expected visible bottom is the real height minus it.
        int navBar = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        assertEquals(navBar, portrait.portraitNavBarHeight);
        assertEquals(metrics.heightPixels - navBar, portrait.visibleDisplayFrame.bottom);
        // After a portrait init there is no landscape measurement yet.
        assertNull(manager.landscapeParams);

        rotate(activity, manager, "+land");
        assertEquals(List.of("init", "landscape=true"), events);
        ScreenParams landscape = manager.getCurrentScreenParams();
        assertTrue(landscape.isLandscape);
        // Landscape swaps the real portrait width and height.
        assertEquals(metrics.heightPixels, landscape.screenWidth);
        assertEquals(metrics.widthPixels, landscape.screenHeight);
        // The earlier portrait measurement is kept, equal to what was read before the rotation.
        assertEquals(portrait, manager.portraitParams);
    }

    @Test
    public void removesEveryAddedViewEvenAfterARotation() {
        init();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View first = new View(activity);
        View second = new View(activity);
        manager.addView(first, FloatWindowManager.createSizedLayoutParams(10, 10));
        rotate(activity, manager, "+land");
        manager.addView(second, FloatWindowManager.createSizedLayoutParams(10, 10));
        // Runs pending work so both additions finish before attachment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isAttachedToWindow() && second.isAttachedToWindow());

        manager.removeAllViewsFromWindow();
        assertFalse(first.isAttachedToWindow());
        assertFalse(second.isAttachedToWindow());
    }
}
