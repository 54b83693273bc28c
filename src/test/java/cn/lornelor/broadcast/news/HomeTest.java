/*
 * Tests the old home, MainActivity, against TestSupport.startServer. The banner fills and advances
 * by itself, showing a caption per page, and it stops advancing once the screen is destroyed. Two
 * tab lists open articles in DocActivity. A message broadcast shows as a toast. The bottom bar
 * highlights its own tab and opens RecommendActivity, whose 直播 tab lists live rooms.
 */
package cn.lornelor.broadcast.news;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.DocActivity;
import cn.lornelor.broadcast.activity.MainActivity;
import cn.lornelor.broadcast.activity.RecommendActivity;
import cn.lornelor.broadcast.bean.ItemBean;
import cn.lornelor.broadcast.fragment.MainSonFragment_01;
import cn.lornelor.broadcast.fragment.MainSonFragment_02;
import cn.lornelor.broadcast.fragment.RecommendLiveFragment;
import cn.lornelor.broadcast.zhang.GSON;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home: banner and two tab lists from the server, pushed messages, and the bottom bar of the old screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void server() {
        TestSupport.startServer();
    }

    @Test
    public void bannerAdvancesAndTabListsOpenArticles() {
        ActivityController<MainActivity> scene = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = scene.get();
        ViewPager banner = (ViewPager) home.findViewById(R.id.pages);
        TextView caption = (TextView) home.findViewById(R.id.text_slider);
        // The banner adapter is set once the server answers.
        assertTrue(TestSupport.waitFor(() -> banner.getAdapter() != null, 5000));
        assertEquals("资讯焦点：全省春耕生产有序推进", caption.getText().toString());
        // There are two banner pages, one dot for each.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.dots)).getChildCount());
        // The banner moves to its second page on its own within nine seconds, changing the caption
        // with it.
        assertTrue(TestSupport.waitFor(() -> caption.getText().toString().equals("资讯焦点：郑州地铁新线路开通运营"), 9000));

        FragmentManager fragments = home.getSupportFragmentManager();
        ListView news = News.list(News.fragment(fragments, MainSonFragment_01.class), 3);
        assertEquals("全省春耕生产有序推进", ((TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.item_text)).getText().toString());

        // Tapping the second title moves the tab pager to page 1 and colours that title #0081dc.
        home.findViewById(R.id.title_text_02).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_list)).getCurrentItem());
        assertEquals(Color.parseColor("#0081dc"), ((TextView) home.findViewById(R.id.title_text_02)).getCurrentTextColor());
        ListView original = News.list(News.fragment(fragments, MainSonFragment_02.class), 3);
        // The row is clicked as a view, not through the list's item-click path.
        original.getAdapter().getView(1, null, original).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DocActivity.class.getName(), open.getComponent().getClassName());
        // The item extra is JSON; parsing it back into an ItemBean gives the article link.
        assertEquals("http://www.broadcast.example/article/n9.html", GSON.toObject(open.getStringExtra("item"), ItemBean.class).getLink());

        // A broadcast with the message action shows its text as a toast, in the form "message : "
        // plus the text plus a newline.
        home.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_MESSAGE, "节目预告"));
        assertTrue(TestSupport.waitFor(() -> News.toastIs("message : 节目预告\n"), 2000));

        // once the screen is closed the banner no longer advances
        scene.pause().stop().destroy();
        // The page is read after destroy, and six seconds without a change shows the banner timer
        // stopped with the screen.
        int page = banner.getCurrentItem();
        assertFalse(TestSupport.waitFor(() -> banner.getCurrentItem() != page, 6000));
    }

    @Test
    public void bottomBarOpensSectionsAndHighlightsItsOwn() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // News.shown gives the drawable a tab shows: the focused icon for this screen's own tab
        // and the plain one for the others.
        assertEquals(R.drawable.tab1_focus, News.shown(home.findViewById(R.id.tab1)));
        assertEquals(R.drawable.tuijian_xiaoxiang_weixuanzhong, News.shown(home.findViewById(R.id.tab3)));
        home.findViewById(R.id.tab3).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());

        // RecommendActivity is built from the intent the tab started, as the system would.
        RecommendActivity scene = Robolectric.buildActivity(RecommendActivity.class, next).setup().get();
        assertEquals(R.drawable.tuijian_xiaoxiang_xuanzhong, News.shown(scene.findViewById(R.id.tab3)));
        assertEquals(R.drawable.tab1, News.shown(scene.findViewById(R.id.tab1)));
        // its 直播 tab lists the live rooms
        scene.findViewById(R.id.recommend_zhibo).performClick();
        ListView live = (ListView) News.fragment(scene.getSupportFragmentManager(), RecommendLiveFragment.class).getView().findViewById(R.id.listview_01);
        // More than one row means at least one live room besides any first row.
        assertTrue(TestSupport.waitFor(() -> live.getAdapter() != null && live.getAdapter().getCount() > 1, 5000));
    }
}
