/*
 * Holds one Context in a static field shared by every caller; isAvailable reports whether init has
 * stored a non-null one, and getContext returns it, null beforehand.
 */
package app;

import android.content.Context;

/**
 * 插件自身的 Context。加载插件的一方调用 init 交给它后，FallbackResources 才能从插件自身的资源中取资源。
 */
public class PluginHost {
    private static Context context;

    public static void init(Context pluginContext) {
        context = pluginContext;
    }

    public static boolean isAvailable() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }
}
