/*
 * Hosts single news fragments through TestSupport and drives their lists against the server. The
 * tests scroll to the end to fetch the next page and pull to refresh through the swipe layout's
 * own listener. They fail the first request by swapping the OkHttpUtils client for one that always
 * throws. Store edits and client swaps are undone in finally, since the served data and the static
 * client are shared by all tests. The static pull and offline helpers keep each test reading as a
 * user's steps: a pull, a retry, a scroll.
 */
package cn.lornelor.broadcast.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.fragment.ExamNewsFragment;
import cn.lornelor.broadcast.fragment.MainFragment;
import cn.lornelor.broadcast.fragment.MainSonFragment_01;
import cn.lornelor.broadcast.fragment.OriginalNewsFragment;
import cn.lornelor.broadcast.fragment.ScienceNewsFragment;
import cn.lornelor.broadcast.fragment.TourismNewsFragment;
import cn.lornelor.broadcast.stubserver.Store;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paging rules of the news lists: pages to the last, refresh starts again at page 1, a failed first page offers retry
 *  and comes back on a pull; the banner survives an unreadable answer, and one after the tab is gone starts no timer. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    @Before
    public void server() {
        TestSupport.startServer();
    }

    @Test
    public void oldHomeListPagesToTheLastPage() {
        MainSonFragment_01 news = new MainSonFragment_01();
        TestSupport.host(news);
        // Three rows on the first page, six after the second and seven after the third; the third
        // scroll finds no more and shows the toast.
        ListView list = News.list(news, 3);
        News.scrollToEnd(list);
        News.list(news, 6);
        News.scrollToEnd(list);
        News.list(news, 7);
        News.scrollToEnd(list);
        assertTrue(News.toastIs("已经加载全部内容"));
        // A pause that the never-true condition lets run out, so a stray fourth load would show in
        // the count.
        TestSupport.waitFor(() -> false, 500);
        assertEquals(7, list.getAdapter().getCount());
    }

    @Test
    public void pullToRefreshStartsAgainAtPageOne() {
        ExamNewsFragment exam = new ExamNewsFragment();
        FragmentActivity host = TestSupport.host(exam);
        // Header plus three items; scrolling to the end brings page 2, which adds one more.
        ListView list = News.list(exam, 1 + 3);
        News.scrollToEnd(list);
        News.list(exam, 1 + 4);
        SwipeRefreshLayout swipe = pull(exam);
        // A refresh replaces the list with page 1 again, so the count drops back from five rows to
        // four.
        News.list(exam, 1 + 3);
        assertTrue(TestSupport.waitFor(() -> !swipe.isRefreshing(), 4000));
        // while page 2 is on its way its loading row opens nothing, and a pull still starts again at page 1
        News.scrollToEnd(list);
        // With a header and three items, position 4 is the row after the last item, the one shown
        // while page 2 is loading.
        list.performItemClick(list.getAdapter().getView(1 + 3, null, list), 1 + 3, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
        pull(exam);
        // Waiting for the footer to go proves the refresh has finished, so the next scroll asks
        // for page 2 exactly once.
        assertTrue(TestSupport.waitFor(() -> list.getFooterViewsCount() == 0, 5000));
        News.scrollToEnd(list);
        News.list(exam, 1 + 4);
    }

    @Test
    public void failedFirstPageOffersRetry() {
        ScienceNewsFragment science = new ScienceNewsFragment();
        // offline returns the error layout once it is visible, with the working client already
        // restored, so the retry button's request reaches the server.
        View error = offline(science);
        science.getView().findViewById(R.id.button_shuaxin).performClick();
        News.list(science, 1 + 3);
        // A successful retry hides the error screen and fills the slider caption with the first
        // focus title.
        assertEquals(View.GONE, error.getVisibility());
        TextView caption = (TextView) science.getView().findViewById(R.id.text_slider);
        assertTrue(TestSupport.waitFor(() -> "科技焦点：郑州超算中心投入使用".equals(caption.getText().toString()), 5000));
    }

    @Test
    public void failedFirstPageComesBackOnPull() {
        OriginalNewsFragment original = new OriginalNewsFragment();
        View error = offline(original);
        // A pull, instead of the retry button, reloads the first page just as well.
        pull(original);
        News.list(original, 1 + 3);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void unreadableBannerKeepsTheCarousel() throws IOException {
        TourismNewsFragment tourism = new TourismNewsFragment();
        TestSupport.host(tourism);
        ViewGroup dots = (ViewGroup) tourism.getView().findViewById(R.id.dots);
        // The dots row holds two children once the banner answer has been read.
        assertTrue(TestSupport.waitFor(() -> dots.getChildCount() == 2, 5000));
        JsonObject banner = Store.where(Store.array("news/banners"), "category", "lvyou").get(0).getAsJsonObject();
        JsonElement title = banner.get("title");
        // An object where a title string is expected makes the banner answer unreadable; the pull
        // below fetches it again.
        banner.add("title", new JsonObject());
        try {
            pull(tourism);
            // The failure shows only as this toast, with no other change to the page.
            assertTrue(TestSupport.waitFor(() -> News.toastIs("数据加载错误"), 5000));
        } finally {
            banner.add("title", title);
        }
        ViewPager pager = (ViewPager) tourism.getView().findViewById(R.id.pages);
        ((ViewPager.OnPageChangeListener) News.field(ViewPager.class, "mOnPageChangeListener", pager))
                .onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        assertEquals(2, dots.getChildCount());
    }

    @Test
    public void bannerAnsweringAfterDestroyStartsNoTimer() {
        MainFragment main = new MainFragment();
        FragmentActivity host = TestSupport.host(main);
        ListView list = (ListView) main.getView().findViewById(R.id.listview);
        // the tab is gone before its banner and list answer
        host.getSupportFragmentManager().beginTransaction().remove(main).commitNow();
        // The adapter still gets set after removal, which shows the answers did arrive.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null, 5000));
        TestSupport.waitFor(() -> false, 500);
        // The private time field holds the timer; Timer.schedule throws IllegalStateException on a
        // cancelled timer, so the throw proves the field holds a cancelled timer rather than one
        // started for the late banner.
        Timer timer = (Timer) News.field(MainFragment.class, "time", main);
        assertThrows("cancelled", IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 60_000));
    }

    /** A pull on the fragment's list, as a person's pull starts it. */
    static SwipeRefreshLayout pull(Fragment fragment) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_layout);
        // setRefreshing(true) only shows the spinner; the listener is called by hand because a
        // real pull gesture is what would call it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) News.field(SwipeRefreshLayout.class, "mListener", swipe)).onRefresh();
        return swipe;
    }

    /** Shows the fragment with the network gone until its first page fails; its error screen. */
    static View offline(Fragment fragment) {
        // The static client field is read with a null target and saved so it can be restored.
        Object client = News.field(OkHttpUtils.class, "client", null);
        News.setField(OkHttpUtils.class, "client", null, new OkHttpClient.Builder().addInterceptor(chain -> {
            // Every call fails with an IOException before any network request is made.
            throw new IOException("offline");
        }).build());
        try {
            TestSupport.host(fragment);
            View error = fragment.getView().findViewById(R.id.error_layout);
            assertTrue(TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE, 5000));
            return error;
        } finally {
            // Restored in finally even if the error screen never shows, so other tests get the
            // working client.
            News.setField(OkHttpUtils.class, "client", null, client);
        }
    }
}
