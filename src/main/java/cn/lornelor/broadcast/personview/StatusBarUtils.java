/*
 * Provides three stateless helpers that each work on a given Activity. One paints its window's
 * status bar, one reads the platform's navigation_bar_height dimension, and one compares the
 * display's real size with the size apps get. The height helper returns the configured size
 * whether or not a bar is actually shown; navigationBarExist answers that separately.
 */
package cn.lornelor.broadcast.personview;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and navigation bar size for the screens.
 */
public class StatusBarUtils {

    /**
     * The app's blue, the same the player screens start with.
     */
    private static final String COLOR = "#1BA2FE";

    /**
     * Paints the status bar in the app's blue; below Lollipop the bar is left as it is.
     */
    public static void setWindowStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The status bar colour only takes effect when the window draws the system bar
            // backgrounds, so the flag is added before the colour is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(COLOR));
        }
    }

    /**
     * Height in px of the system navigation bar, 0 when the system names none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // Looks the dimension up by name in the android package. An id of 0 means the system
        // defines none, and the method then returns 0 instead of failing a lookup.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the screen's real height exceeds the height left to apps, i.e. soft keys take
     * part of it.
     */
    public static boolean navigationBarExist(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        // Real metrics include the area taken by soft keys, while the plain metrics leave it out.
        // A real height of 1920 against 1794 usable leaves 126, so the method reports true. Width
        // is checked as well, for a bar at the side.
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels - usable.heightPixels > 0 || real.widthPixels - usable.widthPixels > 0;
    }
}
