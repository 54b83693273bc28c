/*
 * Forces a fixed duration on every scroll: both startScroll overloads discard the duration they
 * are given and use mScrollDuration, which is 2000 ms unless set. initViewPagerScroll puts this
 * instance into a ViewPager by reflection. Every animated page change of that pager then takes
 * this long, including the settle after a swipe.
 */
package cn.lornelor.broadcast.personview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller that makes every page change of a ViewPager last a fixed time.
 */
public class ViewpagerScroller extends Scroller {
    private int mScrollDuration = 2000;

    public ViewpagerScroller(Context context) {
        super(context);
    }

    /**
     * Duration of a page change in ms.
     */
    public void setScrollDuration(int duration) {
        // Takes effect at the next startScroll; a scroll already running keeps its duration.
        this.mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration ViewPager worked out from distance and velocity is dropped here.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * Puts this scroller in place of the ViewPager's own (its private field mScroller).
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // Depends on ViewPager having a private field named mScroller. If the field is missing
            // or of another type, the exception is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
