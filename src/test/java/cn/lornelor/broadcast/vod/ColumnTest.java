/*
 * Checks the column screens. A grid of columns opens a column's item list, which pages on scroll
 * and has a now-playing button. The test also covers an empty column list and ColumnFragment
 * paging driven by setUserVisibleHint. Tests that shrink the stub's data change the Store's live
 * array in place and restore it in a finally block, so later tests see the stored rows again.
 */
package cn.lornelor.broadcast.vod;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.ColumnActivity;
import cn.lornelor.broadcast.activity.ColumnPersonActivity;
import cn.lornelor.broadcast.activity.PlayerActivity;
import cn.lornelor.broadcast.bean.ColumnBean;
import cn.lornelor.broadcast.fragment.ColumnFragment;
import cn.lornelor.broadcast.stubserver.Store;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.GSON;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Columns → a column's items (more at the end) with the now-playing button; ColumnFragment pages. */
@RunWith(RobolectricTestRunner.class)
public class ColumnTest {

    @Before
    public void server() {
        TestSupport.startServer();
    }

    @Test
    public void columnOpensItsItemsAndPlaysTheCurrentSound() {
        ColumnActivity columns = Robolectric.buildActivity(ColumnActivity.class).setup().get();
        GridView grid = Vod.rows(columns, R.id.gridveiw, 6);  // a header row of 2 places, then 4 columns
        // The header row fills positions 0 and 1, so position 2 is the first column, whose name is
        // asserted from the intent's JSON extra.
        Vod.click(grid, 2);
        Intent open = Vod.started(columns, ColumnPersonActivity.class);
        assertEquals("新闻早班车", GSON.toObject(open.getStringExtra("column"), ColumnBean.class).getName());

        // The Application gets a URL and play state, and its service is created, before the column
        // screen opens. This gives the now-playing button a sound to pass on, and the stream
        // asserted at the end is this same URL.
        Application app = (Application) RuntimeEnvironment.getApplication();
        app.setUrl("http://img.broadcast.example/media/vod/sound1.mp3");
        app.setPlay_live(2);
        app.createservice();
        ColumnPersonActivity person = Robolectric.buildActivity(ColumnPersonActivity.class, open).setup().get();
        ListView items = Vod.rows(person, R.id.listview, 10);
        // Scrolling to the end asks for page 2, and the next line adds a second idle stop before
        // that page has answered.
        Vod.scrollToEnd(items);
        // it stops at the end once more before that page has come: the page is not asked for twice
        shadowOf(items).getOnScrollListener().onScrollStateChanged(items, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Twelve rows means the ten of page 1 plus the two of page 2. The 1.5 s wait then must not
        // see a second copy of page 2 appended.
        Vod.rows(person, R.id.listview, 12);
        assertFalse(TestSupport.waitFor(() -> items.getCount() > 12, 1500));

        person.findViewById(R.id.main_play).performClick();
        assertEquals("http://img.broadcast.example/media/vod/sound1.mp3", Vod.started(person, PlayerActivity.class).getStringExtra("stream"));
    }

    @Test
    public void noColumnsLeaveTheGridEmpty() throws Exception {
        // The array is emptied in place rather than replaced, and a deep copy is kept so the
        // finally block can refill the same object the server answers from.
        JsonArray columns = Store.array("vod/columns"), kept = columns.deepCopy();
        while (columns.size() > 0) {
            columns.remove(0);
        }
        try {
            ColumnActivity screen = Robolectric.buildActivity(ColumnActivity.class).setup().get();
            // The condition never holds, so this just lets 1.5 s of answers arrive. The grid must
            // still have no adapter after that.
            TestSupport.waitFor(() -> false, 1500);
            assertNull(((GridView) screen.findViewById(R.id.gridveiw)).getAdapter());
        } finally {
            columns.addAll(kept);
        }
    }

    @Test
    public void columnFragmentShowsTheLastPage() {
        ColumnFragment fragment = new ColumnFragment();
        FragmentActivity activity = TestSupport.host(fragment);
        // The first visible hint loads page one: a header plus 10 of the 12 podcasts.
        fragment.setUserVisibleHint(true);
        Vod.rows(activity, R.id.podcostson_listview, 11);  // header + 10 podcasts of 12
        // A second hint brings the rest, giving 13 rows: the header and all 12 podcasts.
        fragment.setUserVisibleHint(true);
        Vod.rows(activity, R.id.podcostson_listview, 13);
    }

    @Test
    public void columnFragmentStoppedAtTheEndWhileLoadingShowsPageOneOnce() {
        ColumnFragment fragment = new ColumnFragment();
        FragmentActivity activity = TestSupport.host(fragment);
        fragment.setUserVisibleHint(true);
        ListView list = (ListView) activity.findViewById(R.id.podcostson_listview);
        // the list stops at its (empty) end before page 1 answers
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener")).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Vod.rows(activity, R.id.podcostson_listview, 11);
        TestSupport.waitFor(() -> false, 1000);
        // After a further second of answers the count must still be 11, so page one was appended
        // exactly once.
        assertEquals(11, list.getAdapter().getCount());
    }
}
