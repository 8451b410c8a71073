/*
 * Wraps an Android Resources object so that each lookup first asks the Resources passed to the
 * constructor and, only when that call throws, repeats the same call on a second Resources object.
 * The constructor picks that second object once: the resources of PluginHost's Context when
 * PluginHost.isAvailable() is true, otherwise the same object that was passed in. Every override
 * follows this shape, so the first object's answer wins whenever it exists, and when both miss the
 * caller sees the fallback's exception. Methods that are not overridden run on the base class,
 * which is built from the passed object's assets, display metrics and configuration.
 */
package app.resources;

import app.PluginHost;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * 插件资源处理. <p/>
 * <p>Fallback采用了Delegate模式：先从传入的Resources中获取资源，若遇到NotFoundException之类的错误，就从PluginHost提供的Resources中获取资源
 *
 */
public class FallbackResources extends Resources {

    /**
     * systemResources must not be null, because its getAssets, getDisplayMetrics and
     * getConfiguration are read before anything else, so the base class shares its AssetManager.
     */
    public FallbackResources(Resources systemResources) {
        super(systemResources.getAssets(), systemResources
                .getDisplayMetrics(), systemResources.getConfiguration());
        // hostResources always holds the exact object passed in; only fallbackResources depends on
        // PluginHost.
        hostResources = systemResources;
        // 插件框架可用，走正常的资源流程：宿主资源 --> 自身资源
        if (PluginHost.isAvailable()) {
            // Read once here. A Resources object set on that context later is not picked up.
            fallbackResources = PluginHost.getContext().getResources();
        } else {
            // Without a plugin Context a miss asks hostResources again and ends in NotFoundException.
            fallbackResources = systemResources;
        }
    }

    /**
     * Shows the pattern most overrides below use: only NotFoundException triggers the second
     * lookup, and other runtime exceptions from the first object pass straight through.
     * printStackTrace writes every first-object miss to standard error, even when the fallback
     * then succeeds.
     */
    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        try {
            return hostResources.getAnimation(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getAnimation(id);
        }
    }

    @TargetApi(3)
    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try {
            return hostResources.getBoolean(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getBoolean(id);
        }
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        try {
            return hostResources.getColor(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getColor(id);
        }
    }


    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        try {
            return hostResources.getColorStateList(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getColorStateList(id);
        }
    }

    /**
     * Unlike the id lookups, this catches any Exception, not only NotFoundException, before asking
     * the fallback object.
     */
    @Override
    public Configuration getConfiguration() {
        try {
            return hostResources.getConfiguration();
        } catch (Exception e) {
            e.printStackTrace();
            return fallbackResources.getConfiguration();
        }
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        try {
            return hostResources.getDimension(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getDimension(id);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        try {
            return hostResources.getDimensionPixelOffset(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getDimensionPixelOffset(id);
        }
    }

    /**
     * This is the only override that never throws NotFoundException. If both objects miss, the
     * caller gets 0, so a missing padding dimension, for example, becomes 0 pixels rather than an
     * exception, and the second miss is not printed.
     */
    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        try {
            return hostResources.getDimensionPixelSize(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            try {
                return fallbackResources.getDimensionPixelSize(id);
            } catch (NotFoundException e2) {
                return 0;
            }
        }
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        try {
            return hostResources.getDrawable(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getDrawable(id);
        }
    }

    @TargetApi(15)
    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        try {
            return hostResources.getDrawableForDensity(id, density);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getDrawableForDensity(id, density);
        }
    }

    /**
     * Any Exception from the first object, not just NotFoundException, sends the call to the
     * fallback, with base and pbase passed through unchanged.
     */
    @TargetApi(3)
    @Override
    public float getFraction(int id, int base, int pbase) {
        try {
            return hostResources.getFraction(id, base, pbase);
        } catch (Exception e) {
            e.printStackTrace();
            return fallbackResources.getFraction(id, base, pbase);
        }
    }

    /**
     * Every package except "android" (in any letter case) is replaced by one fixed package name
     * before either lookup. A call with defPackage "ANDROID" keeps it, while "com.example" or null
     * is searched under the fixed name; null gives no error because equalsIgnoreCase(null) returns
     * false.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        try {
            defPackage = "android".equalsIgnoreCase(defPackage) ? defPackage : "com.jalrevan.relaxbox.hookmod";
            // Android's getIdentifier reports an unknown name by returning 0 rather than throwing,
            // so a plain miss returns 0 from the first object and the fallback runs only when that
            // call throws.
            return hostResources.getIdentifier(name, defType, defPackage);
        } catch (Exception e) {
            e.printStackTrace();
            // Repeating the rewrite leaves defPackage unchanged, since it was already rewritten
            // before the first call.
            defPackage = "android".equalsIgnoreCase(defPackage) ? defPackage : "com.jalrevan.relaxbox.hookmod";
            return fallbackResources.getIdentifier(name, defType, defPackage);
        }
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        try {
            return hostResources.getIntArray(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getIntArray(id);
        }
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        try {
            return hostResources.getInteger(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getInteger(id);
        }
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        try {
            return hostResources.getLayout(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getLayout(id);
        }
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        try {
            return hostResources.getMovie(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getMovie(id);
        }
    }

    /**
     * The quantity picks the plural form inside whichever object answers, and formatArgs reach
     * both calls unchanged, so that object also does the formatting.
     */
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        try {
            return hostResources.getQuantityString(id, quantity, formatArgs);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getQuantityString(id, quantity, formatArgs);
        }
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        try {
            return hostResources.getQuantityText(id, quantity);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getQuantityText(id, quantity);
        }
    }

    @Override
    public String getResourceEntryName(int id) throws NotFoundException {
        try {
            return hostResources.getResourceEntryName(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getResourceEntryName(id);
        }
    }

    @Override
    public String getResourceName(int id) throws NotFoundException {
        try {
            return hostResources.getResourceName(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getResourceName(id);
        }
    }

    @Override
    public String getResourcePackageName(int id) throws NotFoundException {
        try {
            return hostResources.getResourcePackageName(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getResourcePackageName(id);
        }
    }

    @Override
    public String getResourceTypeName(int id) throws NotFoundException {
        try {
            return hostResources.getResourceTypeName(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getResourceTypeName(id);
        }
    }

    @Override
    public String getString(int id) throws NotFoundException {
        try {
            return hostResources.getString(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getString(id);
        }
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        try {
            return hostResources.getStringArray(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getStringArray(id);
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            return hostResources.getText(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getText(id);
        }
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        try {
            return hostResources.getTextArray(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getTextArray(id);
        }
    }

    /**
     * This returns nothing: the result is written into outValue by whichever call succeeds, so the
     * caller must pass a non-null TypedValue and read it afterwards.
     */
    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            hostResources.getValue(id, outValue, resolveRefs);
        } catch (NotFoundException e) {
            e.printStackTrace();
            fallbackResources.getValue(id, outValue, resolveRefs);
        }
    }

    @TargetApi(15)
    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            hostResources.getValueForDensity(id, density, outValue, resolveRefs);
        } catch (NotFoundException e) {
            e.printStackTrace();
            fallbackResources.getValueForDensity(id, density, outValue, resolveRefs);
        }
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        try {
            return hostResources.getXml(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getXml(id);
        }
    }

    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        try {
            return hostResources.obtainTypedArray(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.obtainTypedArray(id);
        }
    }

    /**
     * The stream comes from whichever object found the id, and the caller is responsible for
     * closing it.
     */
    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        try {
            return hostResources.openRawResource(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.openRawResource(id);
        }
    }

    /**
     * As with openRawResource, the caller must close the returned descriptor.
     */
    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        try {
            return hostResources.openRawResourceFd(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.openRawResourceFd(id);
        }
    }

    /**
     * The same Theme object is handed to both lookups; nothing builds a separate theme for the
     * fallback Resources.
     */
    @TargetApi(21)
    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        try {
            return hostResources.getDrawable(id, theme);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getDrawable(id, theme);
        }
    }

    /**
     * This declares no throws clause but still catches NotFoundException, which is unchecked, so
     * it behaves like the two-argument getDrawableForDensity above.
     */
    @TargetApi(15)
    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            return hostResources.getDrawableForDensity(id, density, theme);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        try {
            return hostResources.getQuantityString(id, quantity);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getQuantityString(id, quantity);
        }
    }

    /**
     * formatArgs are passed to both calls unchanged, so the string and its formatting come from
     * the same object.
     */
    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        try {
            return hostResources.getString(id, formatArgs);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.getString(id, formatArgs);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        // Catches any Exception. The host is asked without def, so a miss there throws and reaches
        // the fallback, whose own rule for def applies.
        try {
            return hostResources.getText(id);
        } catch (Exception e) {
            e.printStackTrace();
            return fallbackResources.getText(id, def);
        }
    }

    /**
     * value is passed to both calls, which use it while opening the resource; the caller owns the
     * returned stream.
     */
    @TargetApi(3)
    @Override
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        try {
            return hostResources.openRawResource(id, value);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return fallbackResources.openRawResource(id, value);
        }
    }

    /**
     * Both fields are public and non-final, so code outside this class can replace either object
     * after construction. Every override reads the field at call time, so a replacement applies
     * from the next lookup.
     */
    public Resources hostResources;
    public Resources fallbackResources;

}
