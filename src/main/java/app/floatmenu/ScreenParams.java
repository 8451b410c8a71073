/*
 * Holds one orientation's measurements, filled by FloatWindowManager's measurement: the visible
 * frame, the orientation flag, the screen size, and the bar sizes. screenWidth is the long side in
 * landscape and the short side in portrait. Fields that belong to the other orientation are set to
 * 0. toString lists every field for logging.
 */
package app.floatmenu;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * 屏幕参数类，用于存储与屏幕相关的参数，包括横竖屏状态、屏幕尺寸、状态栏和导航栏高度等。
 */
public class ScreenParams {
    /**
     * In landscape its bottom is the screen height minus the status bar; in portrait it is the
     * status bar plus the visible height.
     */
    public Rect visibleDisplayFrame;
    public boolean isLandscape;
    public int landscapeNavBarRight;
    public int portraitNavBarHeight;
    public int portraitStatusBarHeight;
    public int screenHeight;
    public int screenWidth;
    public int landscapeStatusBarLeft;
    public int landscapeStatusBarTop;

    public String toString() {
        return "ScreenParams{isLandscape=" + this.isLandscape + ", screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ", statusBarHeight_Landscape_Top=" + this.landscapeStatusBarTop + ", statusBarHeight_Landscape_Left=" + this.landscapeStatusBarLeft + ", navigatorBarHeight_Landscape_Right=" + this.landscapeNavBarRight + ", statusBarHeight_Portrait=" + this.portraitStatusBarHeight + ", navigatorBarHeight_Portrait=" + this.portraitNavBarHeight + ", rectWindowVisibleDisplayFrame=" + this.visibleDisplayFrame + "}";
    }

    // 始终返回 null
    public WindowManager.LayoutParams adjustLayoutParams(WindowManager.LayoutParams params) {
        return null;
    }

    // 始终返回 null
    public MotionEvent adjustTouchEvent(MotionEvent event) {
        return null;
    }
}
