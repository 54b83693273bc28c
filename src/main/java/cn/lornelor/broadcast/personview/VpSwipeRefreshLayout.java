/*
 * Decides per gesture whether SwipeRefreshLayout may intercept. The down position is remembered.
 * Once a move has gone farther sideways than both the touch slop and its vertical distance, the
 * gesture is marked horizontal. Every later move of that gesture is then refused interception.
 * Until that point, and for all other actions, the base class decides as usual.
 */
package cn.lornelor.broadcast.personview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves a mostly horizontal drag to the children (the banner
 * ViewPager inside the list) instead of taking it as a pull.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set once the current gesture turned out horizontal; cleared on the next down.
     */
    private boolean horizontal;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop in px. Moves within it count as neither direction, so slight jitter
        // does not decide the gesture.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is horizontal it stays so until the next ACTION_DOWN resets the
                // flag.
                if (horizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 16 px, a move of 30 px sideways and 10 down is horizontal (30 >
                // 16 and 30 > 10). A move of 30 sideways and 40 down is not, so the base class may
                // still start a pull.
                if (dx > touchSlop && dx > dy) {
                    horizontal = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
