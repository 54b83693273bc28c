/*
 * Tests the news tabs held inside MainRecommendFragment on the new home. setUp builds the home and
 * keeps the tab bar's view, and pages() reaches that fragment's child manager, where the tab pages
 * live. Tests change the JSON that Store holds in place before a page loads, then put it back in
 * finally so other tests see the original data. Each page is checked through its views, its list's
 * row count and the intent a click starts.
 */
package cn.lornelor.broadcast.news;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.activity.DocActivity;
import cn.lornelor.broadcast.activity.NewMainActivity;
import cn.lornelor.broadcast.fragment.MainRecommendFragment;
import cn.lornelor.broadcast.fragment.RecommendFragment;
import cn.lornelor.broadcast.fragment.TourismNewsFragment;
import cn.lornelor.broadcast.stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new home's news tabs: the recommend page, and a category tab paged to "all loaded". */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    NewMainActivity home;
    View tabs;

    @Before
    public void setUp() {
        TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The tab bar is MainRecommendFragment's view; clicks on it pick pages in its inner pager.
        tabs = News.fragment(home.getSupportFragmentManager(), MainRecommendFragment.class).getView();
    }

    FragmentManager pages() {
        // Fragments made by the inner pager are children of MainRecommendFragment, not of the
        // activity, so they are searched for in its child manager.
        return News.fragment(home.getSupportFragmentManager(), MainRecommendFragment.class).getChildFragmentManager();
    }

    @Test
    public void recommendPageShowsFocusPicksTopicsAndNews() {
        View page = News.fragment(pages(), RecommendFragment.class).getView();
        TextView caption = (TextView) page.findViewById(R.id.text_slider);
        // The slider caption is filled only once the focus data arrives, so it is waited for
        // rather than read at once.
        assertTrue(TestSupport.waitFor(() -> "推荐：河南广播全新上线".equals(caption.getText().toString()), 5000));
        assertEquals("全省春耕生产有序推进", ((TextView) page.findViewById(R.id.mutil_title)).getText().toString());
        assertEquals("资讯·05-10", ((TextView) page.findViewById(R.id.mutil_time)).getText().toString());
        assertEquals(4, ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount());
        // Clicking the second topic image opens DocActivity with a name extra and an item extra
        // that carries the topic's article link.
        page.findViewById(R.id.zhuanji_image_02).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DocActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("专题", open.getStringExtra("name"));
        assertTrue(open.getStringExtra("item").contains("http://www.broadcast.example/article/t2.html"));
    }

    @Test
    public void recommendPageWithoutFocusShowsItsNews() throws Exception {
        // The object returned here is the JSON the server answers from, so emptying focus changes
        // the next response.
        JsonObject stored = Store.object("news/recommend");
        JsonElement focus = stored.get("focus");
        stored.add("focus", new JsonArray());
        try {
            RecommendFragment page = new RecommendFragment();
            // A fresh fragment is hosted on its own so that it loads after focus was emptied; the
            // home's page loaded in setUp, before the change.
            TestSupport.host(page);
            News.list(page, 4);
            // the empty banner settling on its next page, as its timer makes it
            ViewPager banner = (ViewPager) page.getView().findViewById(R.id.viewpager);
            ((ViewPager.OnPageChangeListener) News.field(ViewPager.class, "mOnPageChangeListener", banner)).onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        } finally {
            // Restored in finally because the stored JSON is shared with later tests.
            stored.add("focus", focus);
        }
    }

    @Test
    public void tourismTabPagesToAllLoaded() throws Exception {
        // the first item comes without its image list: it shows as text
        JsonObject first = Store.where(Store.array("news/news"), "id", "n12").get(0).getAsJsonObject();
        // remove returns the old value, which is kept so it can be put back once the first page
        // has loaded.
        JsonElement images = first.remove("images");
        // The recommend_huodong item selects pager index 4, the page holding TourismNewsFragment.
        tabs.findViewById(R.id.recommend_huodong).performClick();
        assertEquals(4, ((ViewPager) tabs.findViewById(R.id.recommend_viewpager)).getCurrentItem());
        TourismNewsFragment tourism = News.fragment(pages(), TourismNewsFragment.class);
        ListView list;
        try {
            // One header plus the three items of the first page.
            list = News.list(tourism, 1 + 3);
        } finally {
            // The images go back as soon as the first page is in, before the next page's request
            // reads the store.
            first.add("images", images);
        }
        // Row 1 is the first item after the header; built without images it uses the text layout,
        // whose title view is mutil04_title.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("云台山景区推出夜游项目", ((TextView) row.findViewById(R.id.mutil04_title)).getText().toString());
        TextView caption = (TextView) tourism.getView().findViewById(R.id.text_slider);
        assertTrue(TestSupport.waitFor(() -> "旅游焦点：云台山景区推出夜游项目".equals(caption.getText().toString()), 5000));

        // The first scroll to the end loads page 2, which adds one item for five rows; the second
        // scroll finds nothing more and shows the all-loaded toast.
        News.scrollToEnd(list);
        News.list(tourism, 1 + 4);
        News.scrollToEnd(list);
        assertTrue(News.toastIs("已经加载全部内容"));
        // The condition is never true, so this only waits 500 ms, letting any extra load land
        // before the count is checked again.
        TestSupport.waitFor(() -> false, 500);
        assertEquals(1 + 4, list.getAdapter().getCount());

        // Position 4 is the item page 2 added; its click opens a screen named after the tab, with
        // the item's data in the item extra.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("旅游", open.getStringExtra("name"));
        assertTrue(open.getStringExtra("item").contains("洛阳牡丹文化节开幕"));
    }
}
