/*
 * Shows a round floating icon and adds it to the window at construction, hidden, at the visible
 * frame's left edge. Its size depends on sizeMode, and refresh reuses the menu's static place to
 * set that size and clamp the icon into the visible display frame. show, showAt and setSizeMode
 * with apply all go through refresh, so each of them keeps the icon on screen. showAt puts the
 * icon where a menu was, and isOnLeft compares a window's centre with half the screen width so the
 * caller can choose which menu to open.
 */
package com.jalrevan.relaxbox.hookmod.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.WindowManager;

import app.floatmenu.FloatMenuConstants;
import app.floatmenu.FloatWindowManager;

/**
 * 悬浮图标：一个圆形，点击时打开图标所在一侧的菜单。构建时以 GONE 加入窗口，位于可见区域左边缘、
 * 顶部下方 ICON_MARGIN 处。
 */
public class FloatFunctionIconView extends View {
    public FloatWindowManager windowHelper;
    public WindowManager.LayoutParams windowParams;
    public int sizeMode = FloatMenuConstants.MODE_DEFAULT;

    public FloatFunctionIconView(Context appContext, Context baseContext, Activity activity, FloatWindowManager windowHelper) {
        super(activity);
        this.windowHelper = windowHelper;
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.rgb(255, 152, 0));
        setBackground(circle);
        setVisibility(GONE);
        Rect frame = windowHelper.getCurrentScreenParams().visibleDisplayFrame;
        // Field initialisers run before this constructor body, so getIconSize here uses
        // MODE_DEFAULT and returns ICON_SIZE.
        windowParams = FloatWindowManager.createLayoutParams(getIconSize(), getIconSize(), frame.left,
                frame.top + windowHelper.dpToPx(FloatMenuConstants.ICON_MARGIN), true);
        windowHelper.addView(this, windowParams);
    }

    public void setOnIconClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    private int getIconSize() {
        // MODE_COMPACT gives ICON_SIZE_SMALL and MODE_EXPANDED gives ICON_SIZE_LARGE; any other
        // value falls back to ICON_SIZE.
        int size = sizeMode == FloatMenuConstants.MODE_COMPACT ? FloatMenuConstants.ICON_SIZE_SMALL :
                sizeMode == FloatMenuConstants.MODE_EXPANDED ? FloatMenuConstants.ICON_SIZE_LARGE : FloatMenuConstants.ICON_SIZE;
        return windowHelper.dpToPx(size);
    }

    public void show() {
        setVisibility(VISIBLE);
        refresh();
    }

    public void hide() {
        // Unlike the menu's hide, this notifies nobody and does not check whether the icon is
        // attached.
        setVisibility(GONE);
    }

    /**
     * Shows the icon where a menu was, on the menu's side: left edge to left edge in the left half
     * of the screen, else right edge to right edge.
     */
    public void showAt(WindowManager.LayoutParams params, int sizeMode) {
        this.sizeMode = sizeMode;
        // The side test uses the menu's params and width. Example: screen width 1080, menu x 800
        // and width 200 put the centre at 900, which is not below 540, so the icon's right edge
        // goes to 1000.
        windowParams.x = isOnLeft(params) ? params.x : params.x + params.width - getIconSize();
        windowParams.y = params.y;
        show();
    }

    public boolean isOnLeft() {
        return isOnLeft(windowParams);
    }

    private boolean isOnLeft(WindowManager.LayoutParams params) {
        // Uses integer division on the full screen width, not the visible frame; a centre exactly
        // at half the width counts as right.
        return params.x + params.width / 2 < windowHelper.getCurrentScreenParams().screenWidth / 2;
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return windowParams;
    }

    public int getSizeMode() {
        return sizeMode;
    }

    public void setSizeMode(int mode, boolean apply) {
        this.sizeMode = mode;
        // When apply is false only the mode is recorded; it takes effect at the next show or
        // refresh.
        if (apply) refresh();
    }

    public void refresh() {
        BaseFloatFunctionMenuView.place(windowHelper, this, windowParams, getIconSize(), getIconSize());
    }
}
