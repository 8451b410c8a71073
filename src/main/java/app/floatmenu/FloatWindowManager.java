/*
 * Measures the screen for the floating menu and makes the window-manager calls that place its
 * views. Setup has two steps: setInitListener waits 500 ms on the main thread, measures into a
 * per-orientation ScreenParams, then calls onInit. onConfigurationChanged measures again and, once
 * init has finished, reports the new orientation. addView records each view it adds, so
 * removeAllViewsFromWindow can detach them all together. Static helpers build the
 * top-left-anchored, non-focusable LayoutParams, and dpToPx and pxToDp convert sizes with the
 * activity's display density.
 */
package app.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.lody.virtual.helper.utils.VLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 浮动窗口管理器，用于管理屏幕参数和窗口布局。
 */
public class FloatWindowManager {
    public static final String TAG = "c";
    public static final boolean ENABLED = true;
    /**
     * Held weakly so this helper does not keep the activity alive; getActivity returns null once
     * the activity has been collected.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Set only at the end of the delayed init, and checked by onConfigurationChanged before it
     * notifies.
     */
    public boolean initialized = false;
    public boolean isLandscape;
    /**
     * Each measurement rebuilds only the object for the current orientation; the other keeps its
     * last value, or stays null until that orientation has been measured.
     */
    public ScreenParams landscapeParams;
    public ScreenParams portraitParams;
    /**
     * Created by the first measurement and then reused, holding every view added through addView
     * until it is removed.
     */
    public List<View> attachedViews;
    public WindowManager windowManager;
    public FloatWindowListener listener;
    public WindowManager.LayoutParams layoutParams;

    public interface FloatWindowListener {
        void onInit(FloatWindowManager manager);

        void onOrientationChanged(FloatWindowManager manager, boolean isLandscape);
    }

    public FloatWindowManager(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static WindowManager.LayoutParams createFullScreenLayoutParams() {
        return createSizedLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Places the view at the top-left corner with FLAG_FULLSCREEN set.
     */
    public static WindowManager.LayoutParams createSizedLayoutParams(int width, int height) {
        return createLayoutParams(width, height, 0, 0, true);
    }

    /**
     * Gravity is top-left, so x and y are offsets from the top-left corner. The window is not
     * focusable, so key input stays with the activity. fullscreen adds FLAG_FULLSCREEN.
     */
    public static WindowManager.LayoutParams createLayoutParams(int width, int height, int x, int y, boolean fullscreen) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = width;
        params.height = height;
        params.x = x;
        params.y = y;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        if (fullscreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // From API 30 the window may always extend into the cutout; on API 28 and 29 only on short
        // edges; below 28 the default cutout mode is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return params;
    }

    /**
     * Reads the real display size, which includes the bar areas, subtracts the bar sizes to get a
     * visible frame, and stores the result in the ScreenParams for the current orientation; the
     * activity must still be alive.
     */
    private void computeScreenParams() {
        // Kept across rotations, so removeAllViewsFromWindow still finds views added before one.
        if (this.attachedViews == null) this.attachedViews = new ArrayList<>();
        // windowManager is fetched again from the activity on every measurement.
        this.windowManager = (WindowManager) this.activityRef.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = this.windowManager.getDefaultDisplay();
        display.getRealMetrics(displayMetrics);
        // A square display counts as portrait.
        this.isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels;
        Rect displayFrame = new Rect();
        // The decor view's visible frame is used only for the landscape left offset.
        this.activityRef.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
        int statusBarHeight = getStatusBarHeight();
        int navBarHeight = getNavigationBarHeight();
        Rect visibleFrame;
        int visibleWidth;
        int visibleHeight;
        int leftOffset;
        if (this.isLandscape) {
            // Example in landscape: 2400x1080 with status bar 63, nav bar 126 and left offset 0
            // gives width 2274, height 1017 and the frame (0,63,2274,1017); here the bottom is the
            // height minus the status bar, not the top plus the height.
            leftOffset = (displayFrame.right < 7500 && displayFrame.bottom < 7500) ? displayFrame.left : 0;
            visibleWidth = (displayMetrics.widthPixels - navBarHeight) - leftOffset;
            visibleHeight = displayMetrics.heightPixels - statusBarHeight;
            visibleFrame = new Rect(0, statusBarHeight, visibleWidth, visibleHeight);
        } else {
            // Example in portrait: 1080x2400 with status bar 63 and nav bar 126 gives the frame
            // (0,63,1080,2274).
            visibleWidth = displayMetrics.widthPixels;
            visibleHeight = (displayMetrics.heightPixels - statusBarHeight) - navBarHeight;
            visibleFrame = new Rect(0, statusBarHeight, visibleWidth, statusBarHeight + visibleHeight);
        }

        if (this.isLandscape) {
            int statusBarTop = visibleFrame.top;
            // visibleFrame.left is 0 in this branch, so landscapeStatusBarLeft is stored as 0.
            leftOffset = visibleFrame.left;
            // With the landscape example this is 2400 − 2274 = 126; because visibleWidth also
            // subtracted the left offset, that offset is added into this value.
            int navBarRight = displayMetrics.widthPixels - visibleFrame.right;
            this.landscapeParams = new ScreenParams();
            this.landscapeParams.visibleDisplayFrame = visibleFrame;
            this.landscapeParams.isLandscape = this.isLandscape;
            // Longer side as width and shorter as height, which in this branch equal widthPixels
            // and heightPixels.
            this.landscapeParams.screenWidth = displayMetrics.widthPixels > displayMetrics.heightPixels ?
                    displayMetrics.widthPixels : displayMetrics.heightPixels;
            this.landscapeParams.screenHeight = displayMetrics.widthPixels > displayMetrics.heightPixels ?
                    displayMetrics.heightPixels : displayMetrics.widthPixels;
            this.landscapeParams.landscapeStatusBarTop = statusBarTop;
            this.landscapeParams.landscapeStatusBarLeft = leftOffset;
            this.landscapeParams.landscapeNavBarRight = navBarRight;
            this.landscapeParams.portraitStatusBarHeight = 0;
            this.landscapeParams.portraitNavBarHeight = 0;
            VLog.e(TAG, "landscapeScreenParams=" + this.landscapeParams);
        } else {
            int statusBarTop = visibleFrame.top;
            // With the portrait example this is 2400 − 2274 = 126, the nav bar height.
            int navBarBottom = displayMetrics.heightPixels - visibleFrame.bottom;
            this.portraitParams = new ScreenParams();
            this.portraitParams.visibleDisplayFrame = visibleFrame;
            this.portraitParams.isLandscape = this.isLandscape;
            this.portraitParams.screenWidth = displayMetrics.widthPixels < displayMetrics.heightPixels ?
                    displayMetrics.widthPixels : displayMetrics.heightPixels;
            this.portraitParams.screenHeight = displayMetrics.widthPixels < displayMetrics.heightPixels ?
                    displayMetrics.heightPixels : displayMetrics.widthPixels;
            // Landscape-only fields are zeroed, so the object describes one orientation.
            this.portraitParams.landscapeStatusBarTop = 0;
            this.portraitParams.landscapeStatusBarLeft = 0;
            this.portraitParams.landscapeNavBarRight = 0;
            this.portraitParams.portraitStatusBarHeight = statusBarTop;
            this.portraitParams.portraitNavBarHeight = navBarBottom;
            VLog.e(TAG, "portraitScreenParams=" + this.portraitParams);
        }
    }

    /**
     * Returns 0 when the activity window is fullscreen or the device has a permanent menu key;
     * otherwise the platform's navigation_bar_height dimension in pixels, or 0 when no such
     * resource exists.
     */
    private int getNavigationBarHeight() {
        if (isFullscreen(getActivity()))
            return 0;
        boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        int resId = getActivity().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navBarHeight = 0;
        if (resId > 0) {
            navBarHeight = getActivity().getResources().getDimensionPixelSize(resId);
        }
        if (hasMenuKey) {
            return 0;
        } else {
            return navBarHeight;
        }
    }

    private int getStatusBarHeight() {
        // Same lookup for status_bar_height; 0 when fullscreen or when the resource is missing.
        if (isFullscreen(getActivity())) return 0;
        int resId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return getActivity().getResources().getDimensionPixelSize(resId);
        } else return 0;
    }

    /**
     * Null params get fresh ones with FLAG_FULLSCREEN; otherwise the given object is changed in
     * place and returned, keeping its type, flags and gravity.
     */
    public static WindowManager.LayoutParams updateLayoutParams(WindowManager.LayoutParams params, int width, int height, int x, int y) {
        if (params == null) {
            params = createLayoutParams(width, height, x, y, true);
        } else {
            params.width = width;
            params.height = height;
            params.x = x;
            params.y = y;
        }
        return params;
    }

    /**
     * Needs a prior measurement, which sets windowManager and attachedViews; the view is recorded
     * so removeAllViewsFromWindow can detach it.
     */
    public void addView(View view, WindowManager.LayoutParams layoutParams) {
        this.windowManager.addView(view, layoutParams);
        this.attachedViews.add(view);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dp * this.activityRef.get().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public Activity getActivity() {
        return this.activityRef.get();
    }
    public WindowManager.LayoutParams adjustLayoutParams(WindowManager.LayoutParams layoutParams) {
        return getCurrentScreenParams().adjustLayoutParams(layoutParams);
    }

    /**
     * Chosen by the orientation found in the latest measurement.
     */
    public ScreenParams getCurrentScreenParams() {
        return this.isLandscape ? this.landscapeParams : this.portraitParams;
    }

    public MotionEvent adjustTouchEvent(MotionEvent motionEvent) {
        return getCurrentScreenParams().adjustTouchEvent(motionEvent);
    }

    /**
     * Stores the listener and schedules init 500 ms later on the main thread; initialized becomes
     * true only after onInit returns, so a configuration change during onInit sends no orientation
     * callback.
     */
    public void setInitListener(final FloatWindowListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                // If the activity was collected during the delay, init is skipped and initialized
                // stays false.
                if (activityRef.get() == null) return;

                computeScreenParams();
                if (listener != null) {
                    listener.onInit(FloatWindowManager.this);
                }

                initialized = true;
            }
        }, 500);
    }

    public boolean isFullscreen(Activity activity) {
        if (activity == null) return false;
        // Tests the FLAG_FULLSCREEN bit of the activity's own window; a null activity counts as
        // not fullscreen.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public boolean isLandscape() {
        return this.isLandscape;
    }

    /**
     * Measures again on every configuration change, not only on rotation, and tells the listener
     * the orientation only after init has completed.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        computeScreenParams();
        if (initialized && this.listener != null) {
            this.listener.onOrientationChanged(this, isLandscape());
        }
    }

    public int pxToDp(float px) {
        // Same rounding as dpToPx, e.g. 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10.
        return (int) ((px / this.activityRef.get().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Does nothing before the first measurement; each view is detached synchronously, and the list
     * is cleared afterwards so no view is removed twice.
     */
    public void removeAllViewsFromWindow() {
        if (this.attachedViews != null) {
            for (View view : this.attachedViews) {
                this.windowManager.removeViewImmediate(view);
            }
            this.attachedViews.clear();
        }
    }

    public void removeView(View view) {
        // Detaches at once, then drops the view from the tracked list.
        this.windowManager.removeViewImmediate(view);
        this.attachedViews.remove(view);
    }

    public void updateView(View view, WindowManager.LayoutParams layoutParams) {
        // Any Throwable from updateViewLayout is swallowed, so callers get no sign that the update
        // failed.
        try {
            this.windowManager.updateViewLayout(view, layoutParams);
        } catch (Throwable th) { }
    }
}
