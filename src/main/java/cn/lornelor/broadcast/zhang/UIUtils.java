/*
 * Rounds dp times density to the nearest pixel: 3 dp at density 1.5 gives 5 px.
 */
package cn.lornelor.broadcast.zhang;

import android.content.res.Resources;

/**
 * Unit conversion by the screen density.
 */
public class UIUtils {
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
