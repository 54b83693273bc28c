/*
 * Helpers that poll rather than idle once, because the stub server's answers arrive
 * asynchronously. Each waits up to 5 s through TestSupport.waitFor and fails with a message naming
 * the expected row count or activity. Tests chain page and rows to reach a list inside a pager
 * page. click, scrollToEnd and pull fire the listeners that a gesture would.
 */
package cn.lornelor.broadcast.vod;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import org.robolectric.util.ReflectionHelpers;

import cn.lornelor.broadcast.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the vod tests share: a host for a fragment, waiting for list rows, taps and scrolls. */
final class Vod {
    private Vod() {
    }


    /** The view of a ViewPager's page INDEX once its fragment has built it. */
    static View page(ViewPager pager, int index) {
        // The fragment comes from the adapter's getItem, so this works only if getItem returns the
        // instance the pager attached; a new instance would never get a view, and the wait would
        // fail.
        final Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        assertTrue(TestSupport.waitFor(() -> fragment.getView() != null, 5000));
        return fragment.getView();
    }

    /** The list or grid ID in ROOT once it shows COUNT rows (headers included). */
    @SuppressWarnings("unchecked")
    static <T extends AdapterView<?>> T rows(View root, int id, final int count) {
        final T list = (T) root.findViewById(id);
        // The count must match exactly, so a list that overshoots, such as a page appended twice,
        // fails here just like one that falls short.
        assertTrue("rows: " + count, TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 5000));
        return list;
    }

    static <T extends AdapterView<?>> T rows(Activity activity, int id, int count) {
        // Searches the whole window, so lists inside hosted fragments and pager pages are found
        // too.
        return rows(activity.getWindow().getDecorView(), id, count);
    }

    static void click(AdapterView<?> list, int position) {
        // The row view is built fresh from the adapter and the id is passed as 0, so listeners see
        // the right position but not a real row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** Scrolls to the last row and lets the scroll settle there, as a person does to load more. */
    static void scrollToEnd(AbsListView list) {
        // Selecting the last row and then idling the main looper lets the layout land there before
        // the scroll listener is told.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // reportScrollStateChange only notifies the listener when the state changes. Going from
        // the list's idle state straight to IDLE would be dropped, so a fling comes first.
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange",
                ReflectionHelpers.ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_FLING));
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange",
                ReflectionHelpers.ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
    }

    /** A pull on a WaveSwipeRefreshLayout: its refresh listener runs. */
    static void pull(View swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** The intent of the activity that ACTIVITY starts (after a server answer, perhaps), asserting its class. */
    static Intent started(final Activity activity, Class<?> cls) {
        // A one-element array lets the lambda hand back the intent it polled.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call consumes one start; a
        // later call sees the next one, or null.
        assertTrue("started " + cls.getSimpleName(), TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000));
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
