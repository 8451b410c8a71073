/*
 * Passes ALIGN_START to the base menu, so show lines up the menu's left edge with the icon's x;
 * nothing else differs from the base menu.
 */
package com.jalrevan.relaxbox.hookmod.widgets;

import android.app.Activity;
import android.content.Context;

import app.floatmenu.FloatMenuConstants;
import app.floatmenu.FloatWindowManager;

/**
 * 图标在屏幕左半边时打开的菜单，左边缘与图标对齐。
 */
public class FloatFunctionMenuLeftView extends BaseFloatFunctionMenuView {
    public FloatFunctionMenuLeftView(Context appContext, Context baseContext, Activity activity, FloatWindowManager windowHelper) {
        super(appContext, baseContext, activity, windowHelper, FloatMenuConstants.ALIGN_START);
    }
}
