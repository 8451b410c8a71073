/*
 * Tests FallbackResources over a host Resources whose getIdentifier returns 0 every time and
 * records the package it was asked for. Before each test, PluginHost receives a context whose
 * Resources answer getString, getText and getDrawableForDensity with recognisable values, so the
 * result shows which side answered. The tests check that host misses are answered by the plugin,
 * that a miss throws NotFoundException when there is no plugin context, that a dimension missing
 * on both sides reads as 0, and which package getIdentifier passes to the host.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.PluginHost;

@RunWith(RobolectricTestRunner.class)
public class FallbackResourcesTest {
    /**
     * The plugin's getString echoes the id in hex, which gives the expected text "plugin
     * 7f0affff".
     */
    private static final int MISSING_ID = 0x7f0affff;
    private final Resources app = RuntimeEnvironment.getApplication().getResources();
    private final List<String> hostPackages = new ArrayList<>();

    /** Host resources that know no id of the game's and record the packages asked for. */
    private final Resources host = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
        @Override
        public int getIdentifier(String name, String defType, String defPackage) {
            hostPackages.add(defPackage);
            return 0;
        }
    };

    @Before
    public void handPluginContextOver() {
        final Resources plugin = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public String getString(int id) {
                return "plugin " + Integer.toHexString(id);
            }

            @Override
            public CharSequence getText(int id, CharSequence def) {
                return getString(id);
            }

            @Override
            public Drawable getDrawableForDensity(int id, int density, Theme theme) {
                // Returns null for a null theme, so the drawable test has to pass a real theme.
                return theme == null ? null : new ColorDrawable();
            }
        };
        // PluginHost keeps this in a static field shared by all tests; setting it before each test
        // undoes the null set by hostMissWithoutPluginContextIsNotFound.
        PluginHost.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return plugin;
            }
        });
    }

    @Test
    public void hostMissIsAnsweredByThePlugin() {
        FallbackResources resources = new FallbackResources(host);
        assertEquals("plugin 7f0affff", resources.getString(MISSING_ID));
        assertEquals("plugin 7f0affff", resources.getText(MISSING_ID, "default"));
        assertNotNull(resources.getDrawableForDensity(MISSING_ID, 0, app.newTheme()));
    }

    @Test
    public void hostMissWithoutPluginContextIsNotFound() {
        PluginHost.init(null);
        assertThrows(Resources.NotFoundException.class, () -> new FallbackResources(host).getString(MISSING_ID));
    }

    @Test
    public void dimensionMissingOnBothSidesIsZero() {
        // A dimension missing on both sides gives 0 instead of throwing.
        assertEquals(0, new FallbackResources(host).getDimensionPixelSize(MISSING_ID));
    }

    @Test
    public void identifierLookupUsesTheFixedPackageExceptForAndroid() {
        FallbackResources resources = new FallbackResources(host);
        resources.getIdentifier("icon", "drawable", "com.example.game");
        resources.getIdentifier("status_bar_height", "dimen", "android");
        // The game's package is replaced by the fixed package in the first entry, while "android"
        // is passed through unchanged.
        assertEquals(List.of("com.jalrevan.relaxbox.hookmod", "android"), hostPackages);
    }
}
