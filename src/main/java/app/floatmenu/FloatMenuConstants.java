/*
 * Shared integer, float and long settings for the floating menu: sizes and spacing, alignment
 * sides, size modes, animation timing and scale, and shown or hidden states.
 */
package app.floatmenu;

public class FloatMenuConstants {
    public static final int ICON_SIZE = 48;
    public static final int MENU_WIDTH = 48;

    public static final int ALIGN_START = 0;
    public static final int ALIGN_END = 1;
    public static final int MENU_ITEM_COUNT = 3;
    public static final int ITEM_PADDING = 4;
    public static final int ITEM_SPACING = 8;
    public static final int ICON_PADDING = 4;

    /**
     * MODE_NONE and MODE_DEFAULT share the value 0, so a stored mode of 0 matches both;
     * FloatMenuManager.showMenuBriefly uses MODE_COMPACT.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_COMPACT = 1;
    public static final int MODE_EXPANDED = 2;

    public static final long ANIMATION_DURATION_MS = 1000;
    public static final float SCALE_FULL = 1;
    public static final float SCALE_HALF = 0.5f;

    public static final int STATE_HIDDEN = 0;
    public static final int STATE_SHOWN = 1;

    /**
     * MENU_HEIGHT and MENU_HEIGHT_LARGE are both 116, and ICON_SIZE, ICON_SIZE_LARGE and
     * ICON_SIZE_SMALL are all 48, so these size variants give equal values.
     */
    public static final int MENU_HEIGHT = 116;
    public static final int ICON_MARGIN = 48;
    public static final int OPACITY_MAX = 100;
    public static final int MENU_MARGIN = 40;
    public static final int MENU_PADDING = 40;
    public static final int MENU_HEIGHT_LARGE = 116;
    public static final int ICON_SIZE_LARGE = 48;
    public static final int ICON_SIZE_SMALL = 48;
}
