/*
 * Checks PodcastActivity's two pages, one per ordering, and the path from a podcast to its sounds
 * to the player. The helpers wait for a page's fragment view, then for its list to reach ten rows.
 * They read a row's title from a freshly built row view rather than from the screen.
 */
package cn.lornelor.broadcast.vod;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.PlayerActivity;
import cn.lornelor.broadcast.activity.PodcastActivity;
import cn.lornelor.broadcast.activity.PodcastSonActivity;

import static org.junit.Assert.assertEquals;

/** Podcasts, most played or newest first, page by page → a podcast's sounds, which play. */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

    @Before
    public void server() {
        TestSupport.startServer();
    }

    /**
     * This waits for exactly ten rows, so it assumes a first page of ten podcasts with no header
     * on either page.
     */
    static ListView page(PodcastActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.podcost_viewpager);
        return Vod.rows(Vod.page(pager, index), R.id.podcostson_listview, 10);
    }

    static String title(ListView list, int row) {
        // Builds the row afresh from the adapter, so the title is readable whether or not the list
        // has been laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.podcast_title)).getText().toString();
    }

    @Test
    public void podcastOpensItsSounds() {
        PodcastActivity activity = Robolectric.buildActivity(PodcastActivity.class).setup().get();
        ListView hot = page(activity, 0);
        assertEquals("播客专辑7", title(hot, 0));
        // The podcast opens from the row's enter_son button, not from a row click, so the button
        // is clicked on a freshly built row.
        hot.getAdapter().getView(0, null, hot).findViewById(R.id.enter_son).performClick();
        Intent open = Vod.started(activity, PodcastSonActivity.class);
        // The row's podcast id travels as the Channel_id extra, which the sounds screen is then
        // built from.
        assertEquals("43", open.getStringExtra("Channel_id"));

        PodcastSonActivity son = Robolectric.buildActivity(PodcastSonActivity.class, open).setup().get();
        Vod.click(Vod.rows(son, R.id.listview, 2), 0);
        assertEquals("http://img.broadcast.example/media/vod/sound85.mp3", Vod.started(son, PlayerActivity.class).getStringExtra("stream"));
    }

    @Test
    public void newestFirstAndMoreAtTheEnd() {
        PodcastActivity activity = Robolectric.buildActivity(PodcastActivity.class).setup().get();
        // The podcost_new button selects page 1, which page(activity, 1) then waits on.
        activity.findViewById(R.id.podcost_new).performClick();
        ListView list = page(activity, 1);
        assertEquals("播客专辑11", title(list, 0));
        // One scroll to the end adds the next page, taking the list from 10 rows to 12.
        Vod.scrollToEnd(list);
        Vod.rows(list, R.id.podcostson_listview, 12);
    }
}
