package cn.lornelor.broadcast.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.TestSupport;
import cn.lornelor.broadcast.fragment.ExamNewsFragment;
import cn.lornelor.broadcast.fragment.MainSonFragment_01;
import cn.lornelor.broadcast.fragment.ScienceNewsFragment;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The paging rules of the news lists: pages to the last, refresh starts again at page 1, a failed first page offers retry. */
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
        ListView list = News.list(news, 3);
        News.scrollToEnd(list);
        News.list(news, 6);
        News.scrollToEnd(list);
        News.list(news, 7);
        News.scrollToEnd(list);
        assertTrue(News.toastIs("已经加载全部内容"));
        TestSupport.waitFor(() -> false, 500);
        assertEquals(7, list.getAdapter().getCount());
    }

    @Test
    public void pullToRefreshStartsAgainAtPageOne() {
        ExamNewsFragment exam = new ExamNewsFragment();
        TestSupport.host(exam);
        ListView list = News.list(exam, 1 + 3);
        News.scrollToEnd(list);
        News.list(exam, 1 + 4);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) exam.getView().findViewById(R.id.swipe_layout);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) News.field(SwipeRefreshLayout.class, "mListener", swipe)).onRefresh();
        News.list(exam, 1 + 3);
        assertTrue(TestSupport.waitFor(() -> !swipe.isRefreshing(), 4000));
        News.scrollToEnd(list);
        News.list(exam, 1 + 4);
    }

    @Test
    public void failedFirstPageOffersRetry() {
        Object client = News.field(OkHttpUtils.class, "client", null);
        News.setField(OkHttpUtils.class, "client", null, new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        ScienceNewsFragment science = new ScienceNewsFragment();
        View error;
        try {
            TestSupport.host(science);
            error = science.getView().findViewById(R.id.error_layout);
            assertTrue(TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE, 5000));
        } finally {
            News.setField(OkHttpUtils.class, "client", null, client);
        }
        science.getView().findViewById(R.id.button_shuaxin).performClick();
        News.list(science, 1 + 3);
        assertEquals(View.GONE, error.getVisibility());
        TextView caption = (TextView) science.getView().findViewById(R.id.text_slider);
        assertTrue(TestSupport.waitFor(() -> "科技焦点：郑州超算中心投入使用".equals(caption.getText().toString()), 5000));
    }
}
