/*
 * Holds one RectF snapshot; the constructor is package-private, so code outside this package can
 * only read it.
 */
package cn.lornelor.broadcast.personview;

import android.graphics.RectF;

/**
 * Where a PhotoView sat on the screen when PhotoView.getInfo() was called.
 */
public class Info {
    /**
     * The view's bounds in screen coordinates.
     */
    public final RectF mRect;

    Info(RectF rect) {
        this.mRect = rect;
    }
}
