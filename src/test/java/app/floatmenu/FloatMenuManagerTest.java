/*
 * Robolectric tests drive FloatMenuManager through a FloatWindowManager attached to a fully set-up
 * Activity. Before each test, the init listener builds the menu manager and expands it, and idling
 * the main looper for 500 ms lets that init callback run. events records the MenuListener
 * callbacks in order. Each test clicks the icon or a menu button, idles the looper so posted work
 * runs, and then checks which windows are attached and visible and where they are placed.
 */
package app.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.jalrevan.relaxbox.hookmod.widgets.BaseFloatFunctionMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain Activity hosts the library as the README's example does.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FloatWindowManager helper = new FloatWindowManager(activity);
    private final List<String> events = new ArrayList<>();
    private FloatMenuManager menu;

    @Before
    public void hostTheMenu() {
        helper.setInitListener(new FloatWindowManager.FloatWindowListener() {
            @Override
            public void onInit(FloatWindowManager manager) {
                menu = new FloatMenuManager(activity.getApplicationContext(), activity.getBaseContext(), activity, manager,
                        new FloatMenuManager.MenuListener() {
                            public void onMenuShowClick() { events.add("show"); }
                            public void onMenuHideClick() { events.add("hide"); }
                            public void onExitGameClick() { events.add("exit"); }
                        });
                // Expanding is what makes the icon visible, which expandingShowsTheIcon checks.
                menu.setMenuExpanded(true);
            }

            @Override
            public void onOrientationChanged(FloatWindowManager manager, boolean isLandscape) {
                // Forwards rotations so the menus are refreshed;
                // refreshKeepsTheIconInsideTheRotatedFrame depends on this path.
                menu.refreshMenus(false);
            }
        });
        idle(500);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean shown(View view) {
        // A view removed from its window keeps its visibility flag, so attachment must be checked
        // as well.
        return view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE;
    }

    private void clickIcon() {
        menu.iconView.performClick();
        // Idling for 0 ms runs tasks already posted without moving the clock.
        idle(0);
    }

    @Test
    public void expandingShowsTheIcon() {
        assertTrue(shown(menu.iconView));
        assertFalse(shown(menu.leftMenu) || shown(menu.rightMenu));
    }

    @Test
    public void iconClickOpensTheMenuOfItsSide() {
        WindowManager.LayoutParams icon = menu.iconView.getWindowLayoutParams();
        clickIcon();
        assertTrue(shown(menu.leftMenu));
        assertFalse(shown(menu.iconView));
        // The icon starts at the frame's left edge, so the left menu opens with the icon's x and
        // y.
        assertEquals(icon.x, menu.leftMenu.windowParams.x);
        assertEquals(icon.y, menu.leftMenu.windowParams.y);

        int screenWidth = helper.getCurrentScreenParams().screenWidth;
        // A window of the icon's size flush with the right edge at y 200; its centre lies past
        // half the width, so showAt keeps the icon's right edge at screenWidth.
        WindowManager.LayoutParams right = FloatWindowManager.createLayoutParams(icon.width, icon.height, screenWidth - icon.width, 200, true);
        menu.iconView.showAt(right, FloatMenuConstants.MODE_EXPANDED);
        assertFalse(menu.iconView.isOnLeft());
        clickIcon();
        assertTrue(shown(menu.rightMenu));
        BaseFloatFunctionMenuView rightMenu = menu.rightMenu;
        // ALIGN_END puts the menu's right edge at the icon's right edge, which is screenWidth.
        assertEquals(screenWidth, rightMenu.windowParams.x + rightMenu.windowParams.width);
        assertEquals(200, rightMenu.windowParams.y);
        // One show event for each icon click.
        assertEquals(List.of("show", "show"), events);
    }

    @Test
    public void hideButtonBringsTheIconBack() {
        WindowManager.LayoutParams icon = menu.iconView.getWindowLayoutParams();
        int x = icon.x, y = icon.y;
        clickIcon();
        // Child 0 is the hide button.
        menu.leftMenu.getChildAt(0).performClick();
        assertFalse(shown(menu.leftMenu));
        assertTrue(shown(menu.iconView));
        // icon is the live params object, so these compare the position after opening and hiding
        // the menu with the one saved before.
        assertEquals(x, icon.x);
        assertEquals(y, icon.y);
        assertEquals(List.of("show", "hide"), events);
    }

    @Test
    public void exitButtonTakesEveryWindowAway() {
        clickIcon();
        // Child 1 is the exit button.
        menu.leftMenu.getChildAt(1).performClick();
        assertFalse(menu.iconView.isAttachedToWindow() || menu.leftMenu.isAttachedToWindow() || menu.rightMenu.isAttachedToWindow());
        assertEquals(List.of("show", "exit"), events);
    }

    @Test
    public void briefMenuHidesAfterThreeSeconds() {
        menu.showMenuBriefly();
        idle(0);
        assertTrue(shown(menu.leftMenu));
        // The menu must still be visible after idle(0) but gone once 3000 ms have passed, and the
        // hide then reports through the listener.
        idle(3000);
        assertFalse(shown(menu.leftMenu));
        assertTrue(shown(menu.iconView));
        assertEquals(List.of("show", "hide"), events);
    }

    @Test
    public void collapsingWithAMenuOpenLeavesNothingShown() {
        clickIcon();
        menu.setMenuExpanded(false);
        assertFalse(shown(menu.iconView) || shown(menu.leftMenu) || shown(menu.rightMenu));
    }

    @Test
    public void refreshKeepsTheIconInsideTheRotatedFrame() {
        int bottom = helper.getCurrentScreenParams().visibleDisplayFrame.bottom;
        // A 10 by 10 window at the portrait frame's bottom edge; after rotation this y can lie
        // outside the landscape frame unless refresh clamps it.
        WindowManager.LayoutParams low = FloatWindowManager.createLayoutParams(10, 10, 0, bottom - 10, true);
        menu.iconView.showAt(low, FloatMenuConstants.MODE_DEFAULT);
        FloatWindowManagerTest.rotate(activity, helper, "+land");
        Rect frame = helper.getCurrentScreenParams().visibleDisplayFrame;
        WindowManager.LayoutParams icon = menu.iconView.getWindowLayoutParams();
        assertTrue(icon.y >= frame.top && icon.y + icon.height <= frame.bottom);
        assertTrue(icon.x >= frame.left && icon.x + icon.width <= frame.right);
    }
}
