/*
 * Passes ALIGN_END to the base menu, so show lines up the menu's right edge with the icon's right
 * edge; nothing else differs from the base menu.
 */
package com.jalrevan.relaxbox.hookmod.widgets;

import android.app.Activity;
import android.content.Context;

import app.floatmenu.FloatMenuConstants;
import app.floatmenu.FloatWindowManager;

/**
 * 图标在屏幕右半边时打开的菜单，右边缘与图标对齐。
 */
public class FloatFunctionMenuRightView extends BaseFloatFunctionMenuView {
    public FloatFunctionMenuRightView(Context appContext, Context baseContext, Activity activity, FloatWindowManager windowHelper) {
        super(appContext, baseContext, activity, windowHelper, FloatMenuConstants.ALIGN_END);
    }
}
