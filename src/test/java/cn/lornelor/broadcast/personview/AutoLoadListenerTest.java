/*
 * Puts a 40-row ListView in a bare activity, calls an AutoLoadListener's onScrollStateChanged
 * directly and counts calls to its callback. The main looper is idled after each layout change so
 * the list's visible positions are real before each state is sent.
 */
package cn.lornelor.broadcast.personview;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The next page is asked for only when a scroll stops with the list's last item in view. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoadListenerTest {

    @Test
    public void loadsOnlyWhenTheLastItemShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        // Idling lets the layout pass run, so child views and heights exist for the positioning
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        final int[] calls = {0};
        AutoLoadListener listener = new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                calls[0]++;
            }
        });

        // At the top the last row is far out of view, so idle asks for nothing.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The last-but-one row at the bottom edge: not yet.
        list.setSelectionFromTop(38, list.getHeight() - list.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(38, list.getLastVisiblePosition());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, calls[0]);

        list.setSelection(39);
        shadowOf(Looper.getMainLooper()).idle();
        // A fling is not a stop, so it loads nothing even with row 39 shown; the idle that follows
        // makes the single call.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertEquals(0, calls[0]);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, calls[0]);
    }
}
