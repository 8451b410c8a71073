/*
 * Builds a floating icon and two menus, one for each screen side, and wires them to each other.
 * Clicking the icon opens the menu on the icon's side with the icon's window params and size mode,
 * hides the icon, and reports the show. When a menu hides, it passes its params and size mode back
 * so the icon shows again. Both menus share one button handler: operation 0 hides the menus, and
 * operation 1 removes every window view through the shared FloatWindowManager. The listener hears
 * about each of these events.
 */
package app.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.jalrevan.relaxbox.hookmod.widgets.BaseFloatFunctionMenuView;
import com.jalrevan.relaxbox.hookmod.widgets.FloatFunctionIconView;
import com.jalrevan.relaxbox.hookmod.widgets.FloatFunctionMenuLeftView;
import com.jalrevan.relaxbox.hookmod.widgets.FloatFunctionMenuRightView;

/**
 * 悬浮菜单管理器。它负责加载、显示和协调悬浮菜单系统的各个组成部分。
 */
public class FloatMenuManager {
    public static final String TAG = "b";
    public Context appContext;
    public Context baseContext;
    public FloatWindowManager windowHelper;
    public MenuListener menuListener;
    public FloatFunctionIconView iconView;
    public FloatFunctionMenuLeftView leftMenu;
    public FloatFunctionMenuRightView rightMenu;

    /**
     * 菜单事件监听器，用于对菜单事件进行处理
     */
    public interface MenuListener {
        /**
         * onMenuShowClick fires after a menu opens from the icon; onMenuHideClick after the hide
         * button or the timed hide in showMenuBriefly; onExitGameClick after all window views have
         * been removed.
         */
        void onMenuShowClick();

        void onMenuHideClick();

        void onExitGameClick();
    }

    public FloatMenuManager(Context appContext, Context baseContext, Activity activity, FloatWindowManager windowHelper, MenuListener listener) {
        this.appContext = appContext;
        this.baseContext = baseContext;
        this.menuListener = listener;
        this.windowHelper = windowHelper;
        leftMenu = new FloatFunctionMenuLeftView(this.appContext, this.baseContext, activity, this.windowHelper);
        rightMenu = new FloatFunctionMenuRightView(this.appContext, this.baseContext, activity, this.windowHelper);
        iconView = new FloatFunctionIconView(this.appContext, this.baseContext, activity, this.windowHelper);
        this.iconView.setOnIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActiveMenu();
            }
        });
        // Either menu's hide hands its window params and size mode to the icon's showAt, so the
        // icon is shown with the layout the menu last had.
        leftMenu.setOnHideListener(new BaseFloatFunctionMenuView.OnHideListener() {
            @Override
            public void onHide(WindowManager.LayoutParams windowParams, int sizeMode) {
                iconView.showAt(windowParams, sizeMode);
            }
        });
        rightMenu.setOnHideListener(new BaseFloatFunctionMenuView.OnHideListener() {
            @Override
            public void onHide(WindowManager.LayoutParams windowParams, int sizeMode) {
                iconView.showAt(windowParams, sizeMode);
            }
        });
        // One handler serves both menus: operation 0 is the hide button, 1 the exit button, and
        // any other value does nothing.
        BaseFloatFunctionMenuView.OnFunctionButtonClickListener buttonClickListener = new BaseFloatFunctionMenuView.OnFunctionButtonClickListener() {
            @Override
            public void onFunctionButtonClick(int operation) {
              switch (operation) {
                 case 0: {
                      // 隐藏菜单
                      leftMenu.hide();
                      // Both menus are hidden because either side may be the open one.
                      rightMenu.hide();
                      // These callbacks read the constructor's listener argument rather than the
                      // menuListener field, so later assignments to the field do not reach them.
                      if (listener != null) listener.onMenuHideClick();
                      break;
                  }
                  case 1: {
                      // 退出游戏
                      windowHelper.removeAllViewsFromWindow();
                      // Views are detached before the listener is told, so the exit callback runs
                      // with no menu views attached.
                      if (listener != null) listener.onExitGameClick();
                       break;
                    }
               }
          }
      };
      leftMenu.setOnFunctionButtonClickListener(buttonClickListener);
        rightMenu.setOnFunctionButtonClickListener(buttonClickListener);
    }

    /**
     * The icon's window params and size mode are read and passed to the menu before the icon is
     * hidden.
     */
    private void showActiveMenu() {
        if (iconView.isOnLeft()) {
            leftMenu.show(iconView.getWindowLayoutParams(), iconView.getSizeMode());
        } else {
            rightMenu.show(iconView.getWindowLayoutParams(), iconView.getSizeMode());
        }
        iconView.hide();
        // 通知监听器
        if (menuListener != null) menuListener.onMenuShowClick();
    }

    /**
     * Switches the icon to compact mode, opens the menu on its side, then 3000 ms later hides both
     * menus and reports a hide; the delayed task is posted through the icon view.
     */
    public void showMenuBriefly() {
        iconView.setSizeMode(FloatMenuConstants.MODE_COMPACT, true);
        showActiveMenu();
        iconView.postDelayed(new Runnable()  {
            public void run() {
                leftMenu.hide();
                rightMenu.hide();
                if (menuListener != null) {
                    menuListener.onMenuHideClick();
                }
            }
        }, 3000);  // 3秒后自动隐藏
    }

    public FloatWindowManager getWindowHelper() {
        return this.windowHelper;
    }

    public void refreshMenus(boolean hideMenu) {
        // 刷新左右菜单
        this.leftMenu.refresh();
        this.rightMenu.refresh();

        // 刷新图标视图
        this.iconView.refresh();
    }

    public void removeAllViews() {
        this.windowHelper.removeAllViewsFromWindow();
    }

    /**
     * true only shows the icon and leaves the menus as they are; false hides both menus and the
     * icon.
     */
    public void setMenuExpanded(boolean expand) {
        if (expand) {
            this.iconView.show();
        } else {
            this.leftMenu.hide();
            this.rightMenu.hide();
            this.iconView.hide();
        }
    }

}
