/*
 * Builds a vertical floating menu of two buttons and adds it to the window at construction, hidden
 * and placed at 0,0. show copies the icon's size mode, takes the icon's y, chooses x from the
 * align field, makes the menu visible and calls refresh. refresh and the static place set the
 * window size and clamp its position into the visible display frame through FloatWindowManager.
 * hide acts only while the menu is attached and visible, then passes the menu's own params and
 * size mode to OnHideListener. A button click reports its operation number to
 * OnFunctionButtonClickListener.
 */
package com.jalrevan.relaxbox.hookmod.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.floatmenu.FloatMenuConstants;
import app.floatmenu.FloatWindowManager;

/**
 * 悬浮功能菜单：上下两个功能按钮，0 隐藏菜单，1 退出游戏。菜单在构建时以 GONE 加入窗口，
 * show 时按图标的位置显示，hide 时变为 GONE 并通知 OnHideListener。
 */
public abstract class BaseFloatFunctionMenuView extends LinearLayout {
    public FloatWindowManager windowHelper;
    /**
     * Created once in the constructor and reused afterwards; show writes x and y into this same
     * object, and this instance is what OnHideListener receives.
     */
    public WindowManager.LayoutParams windowParams;
    public int align;
    /**
     * Only the height depends on this: MODE_EXPANDED selects MENU_HEIGHT_LARGE, and every other
     * mode, compact included, uses MENU_HEIGHT.
     */
    public int sizeMode = FloatMenuConstants.MODE_DEFAULT;
    public OnHideListener onHideListener;
    public OnFunctionButtonClickListener onFunctionButtonClickListener;

    public interface OnHideListener {
        void onHide(WindowManager.LayoutParams windowParams, int sizeMode);
    }

    public interface OnFunctionButtonClickListener {
        void onFunctionButtonClick(int operation);
    }

    /**
     * ALIGN_START puts the menu's left edge at the icon's left edge, ALIGN_END its right edge at
     * the icon's right edge.
     */
    protected BaseFloatFunctionMenuView(Context appContext, Context baseContext, Activity activity, FloatWindowManager windowHelper, int align) {
        super(activity);
        this.windowHelper = windowHelper;
        this.align = align;
        setOrientation(VERTICAL);
        int padding = windowHelper.dpToPx(FloatMenuConstants.ITEM_PADDING);
        setPadding(padding, padding, padding, padding);
        // Child index matches the operation number, so getChildAt(0) is the hide button and
        // getChildAt(1) the exit button; the first button has no top margin and the second sits
        // ITEM_SPACING dp below it.
        addFunctionButton("隐藏", 0, 0);
        addFunctionButton("退出", 1, windowHelper.dpToPx(FloatMenuConstants.ITEM_SPACING));
        // Hidden before it is added, so the window stays invisible until the first show.
        setVisibility(GONE);
        // At this point sizeMode still holds its default, so the height is MENU_HEIGHT; the 0,0
        // position is replaced by the first show.
        windowParams = FloatWindowManager.createLayoutParams(getMenuWidth(), getMenuHeight(), 0, 0, true);
        windowHelper.addView(this, windowParams);
    }

    private void addFunctionButton(String word, final int operation, int topMargin) {
        TextView button = new TextView(getContext());
        button.setText(word);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches, and the empty state set matches
        // every state, so the pressed entry must be added first or it would never be drawn.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.rgb(13, 71, 161)));
        background.addState(new int[0], new ColorDrawable(Color.rgb(30, 136, 229)));
        button.setBackground(background);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks are ignored.
                if (onFunctionButtonClickListener != null) onFunctionButtonClickListener.onFunctionButtonClick(operation);
            }
        });
        // Zero height with weight 1 makes the two buttons share the height left after padding and
        // margin equally.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        params.topMargin = topMargin;
        addView(button, params);
    }

    public void setOnHideListener(OnHideListener listener) {
        this.onHideListener = listener;
    }

    public void setOnFunctionButtonClickListener(OnFunctionButtonClickListener listener) {
        this.onFunctionButtonClickListener = listener;
    }

    private int getMenuWidth() {
        return windowHelper.dpToPx(FloatMenuConstants.MENU_WIDTH);
    }

    private int getMenuHeight() {
        return windowHelper.dpToPx(sizeMode == FloatMenuConstants.MODE_EXPANDED ?
                FloatMenuConstants.MENU_HEIGHT_LARGE : FloatMenuConstants.MENU_HEIGHT);
    }

    public void show(WindowManager.LayoutParams iconParams, int sizeMode) {
        this.sizeMode = sizeMode;
        // Example for ALIGN_END: icon x 900, icon width 60 and menu width 200 give x 760, so the
        // menu's right edge is at 960, the same as the icon's.
        windowParams.x = align == FloatMenuConstants.ALIGN_START ? iconParams.x : iconParams.x + iconParams.width - getMenuWidth();
        windowParams.y = iconParams.y;
        setVisibility(VISIBLE);
        refresh();
    }

    /**
     * Only a showing menu hides and reports; a hidden or removed one does nothing.
     */
    public void hide() {
        // Also stops a second hide call from reporting to the listener again.
        if (!isAttachedToWindow() || getVisibility() != VISIBLE) return;
        setVisibility(GONE);
        if (onHideListener != null) onHideListener.onHide(windowParams, sizeMode);
    }

    public void refresh() {
        place(windowHelper, this, windowParams, getMenuWidth(), getMenuHeight());
    }

    /**
     * Sizes the window and keeps it inside the current visible display frame.
     */
    static void place(FloatWindowManager windowHelper, View view, WindowManager.LayoutParams params, int width, int height) {
        Rect frame = windowHelper.getCurrentScreenParams().visibleDisplayFrame;
        // Example: frame left 0, frame right 1080, width 200 and x 1000 give min(1000, 880) = 880,
        // then max(0, 880) = 880. If width is larger than the frame, max is applied last, so the
        // left edge stays on the frame's left edge.
        int x = Math.max(frame.left, Math.min(params.x, frame.right - width));
        int y = Math.max(frame.top, Math.min(params.y, frame.bottom - height));
        windowHelper.updateView(view, FloatWindowManager.updateLayoutParams(params, width, height, x, y));
    }
}
