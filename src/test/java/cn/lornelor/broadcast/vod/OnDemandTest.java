/*
 * Walks the on-demand screens. DPlayerFragment's tab buttons move its ViewPager, and each page
 * loads its own list from the stub server. The standalone tab-bar and my-work screens are covered
 * too, along with the path from the anchor grid to an anchor screen to the player. Finally, a long
 * anchor grid and a category list page by scrolling and pulling. Padding added to the stub's live
 * anchor array is trimmed back in a finally block, so the other tests keep the stored counts.
 */
package cn.lornelor.broadcast.vod;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.AnchorActivity;
import cn.lornelor.broadcast.activity.DPlayerActivity;
import cn.lornelor.broadcast.activity.MyWorkActivity;
import cn.lornelor.broadcast.activity.PlayerActivity;
import cn.lornelor.broadcast.fragment.AnchorFragment;
import cn.lornelor.broadcast.fragment.DPlayerFragment;
import cn.lornelor.broadcast.fragment.YYFragment;
import cn.lornelor.broadcast.stubserver.Store;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import static org.junit.Assert.assertEquals;

/** The on-demand tabs: each lists its own albums, anchors open with their sounds, lists load more. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandTest {

    @Before
    public void server() {
        TestSupport.startServer();
    }

    @Test
    public void eachTabLists() {
        FragmentActivity activity = TestSupport.host(new DPlayerFragment());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The tabs, rows and first arrays run in parallel: index i describes page i. Page 0 has no
        // title to check, so first[0] is null.
        int[] tabs = {R.id.henan_radio, R.id.network_radio, R.id.place_radio, R.id.variety, R.id.qita, R.id.quyi_lin, R.id.zubo};
        // anchors; then each category: header + page 1 (news, music: 10 rows; literature, variety, opera, other: 3)
        int[] rows = {6, 11, 11, 4, 4, 4, 4};
        String[] first = {null, "新闻专辑1", "音乐专辑1", "文学专辑1", "综艺专辑1", "曲艺专辑1", "其他专辑1"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Each tab must select the page with its own index, so the order of tabs has to match
            // the pager's page order.
            assertEquals(i, pager.getCurrentItem());
            View page = Vod.page(pager, i);
            // Page 0 shows anchors in a grid with a different row id, so only its count is
            // checked.
            if (i == 0) {
                Vod.rows(page, R.id.gridveiw, rows[i]);
                continue;
            }
            ListView list = Vod.rows(page, R.id.podcostson_listview, rows[i]);
            // The first real row sits just after the headers; with one header that is position 1.
            int row = list.getHeaderViewsCount();
            // getView builds a fresh row from the adapter rather than reading an on-screen child,
            // so this works even when the list was never laid out.
            View view = list.getAdapter().getView(row, null, list);
            assertEquals(first[i], ((TextView) view.findViewById(R.id.text_title)).getText().toString());
        }
    }

    @Test
    public void tabBarScreenLists() {
        DPlayerActivity activity = Robolectric.buildActivity(DPlayerActivity.class).setup().get();
        Vod.rows(activity, R.id.podcostson_listview, 11);
    }

    @Test
    public void myWorkListsTheUsersOwnSounds() {
        // The user id is written before the activity is built, so it is already stored when setup
        // runs the screen's lifecycle. Sixteen rows are then expected for user 2.
        SharePreferenceU.getInstance(RuntimeEnvironment.getApplication()).write("id", "2");
        MyWorkActivity activity = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        Vod.rows(activity, R.id.listview, 16);
    }

    @Test
    public void anchorOpensAndPlays() {
        FragmentActivity activity = TestSupport.host(new AnchorFragment());
        GridView grid = Vod.rows(activity, R.id.gridveiw, 6);
        // Grid position 1 is the anchor whose name is asserted on the anchor screen.
        Vod.click(grid, 1);
        Intent open = Vod.started(activity, AnchorActivity.class);

        AnchorActivity anchor = Robolectric.buildActivity(AnchorActivity.class, open).setup().get();
        assertEquals("王磊", ((TextView) anchor.findViewById(R.id.zj_title)).getText().toString());
        ListView sounds = Vod.rows(anchor, R.id.listview, 16);  // every sixth sound is this anchor's
        // Position 0 is the first sound in the anchor's list, which must play sound1.
        Vod.click(sounds, 0);
        assertEquals("http://img.broadcast.example/media/vod/sound1.mp3", Vod.started(anchor, PlayerActivity.class).getStringExtra("stream"));
    }

    /** With three pages of anchors, each scroll to the end adds the next page, the last one too. */
    @Test
    public void anchorsLoadEveryPage() throws Exception {
        JsonArray anchors = Store.array("vod/anchors");
        int stored = anchors.size();
        // Pads the stub with made-up anchors, continuing the ids, until there are 21. That gives
        // pages of 10, 10 and 1, so the last page holds a single anchor.
        for (int id = stored + 1; id <= 21; id++) {
            JsonObject anchor = new JsonObject();
            anchor.addProperty("id", String.valueOf(id));
            anchor.addProperty("name", "主播" + id);
            anchor.addProperty("icon", "");
            anchor.addProperty("desc", "");
            anchors.add(anchor);
        }
        try {
            FragmentActivity activity = TestSupport.host(new AnchorFragment());
            // Each scroll to the end must add exactly one page: 10 rows, then 20, then 21.
            GridView grid = Vod.rows(activity, R.id.gridveiw, 10);
            Vod.scrollToEnd(grid);
            Vod.rows(activity, R.id.gridveiw, 20);
            Vod.scrollToEnd(grid);
            Vod.rows(activity, R.id.gridveiw, 21);
            // Position 10 is the first row of page 2 and position 20 the only row of page 3, each
            // named from its padded id.
            assertEquals("主播11", ((TextView) grid.getAdapter().getView(10, null, grid).findViewById(R.id.textview_04)).getText().toString());
            assertEquals("主播21", ((TextView) grid.getAdapter().getView(20, null, grid).findViewById(R.id.textview_04)).getText().toString());
        } finally {
            while (anchors.size() > stored) anchors.remove(anchors.size() - 1);
        }
    }

    @Test
    public void categoryLoadsMoreAtTheEndAndReloadsOnPull() {
        FragmentActivity activity = TestSupport.host(new YYFragment());
        ListView list = Vod.rows(activity, R.id.podcostson_listview, 11);
        // Page 2 adds two rows to the header and ten of page 1, giving 13.
        Vod.scrollToEnd(list);
        Vod.rows(activity, R.id.podcostson_listview, 13);
        // The pull must reload rather than append, bringing the list back to the header plus page
        // 1, which is 11 rows.
        Vod.pull(activity.findViewById(R.id.podcost_hot_swiperefreshlayout));
        Vod.rows(activity, R.id.podcostson_listview, 11);
    }

    @Test
    public void categoryStoppedAtTheEndWhileLoadingShowsPageOneOnce() {
        FragmentActivity activity = TestSupport.host(new YYFragment());
        ListView list = (ListView) activity.findViewById(R.id.podcostson_listview);
        // the list stops at its (empty) end before page 1 answers
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener")).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Vod.rows(activity, R.id.podcostson_listview, 11);
        // The condition never holds, so this just lets a second of late answers arrive before the
        // count is checked again.
        TestSupport.waitFor(() -> false, 1000);
        // Eleven rows means page 1 was added once, not once for setup and again for the early
        // stop.
        assertEquals(11, list.getAdapter().getCount());
    }
}
