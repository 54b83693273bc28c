/*
 * Base for titled, paged list screens. A subclass gives the title, an adapter over the shared
 * list, the request for one page and the parsing of one answer. onCreate loads page 1, and the
 * scroll listener calls load whenever the list comes to rest on its last row. load lets only one
 * request run at a time and stops once page passes the page count from the latest answer.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.personview.StatusBarUtils;

import com.zhy.http.okhttp.RequestCall;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * A titled, paged list (layout activity_guanzu): page 1 on start, then the next page each time the
 * list comes to rest on its last row, until the page count the server gave is reached.
 */
public abstract class ListPageActivity<T> extends AppCompatActivity {
    ListView listView;
    BaseAdapter adapter;
    /**
     * One list for the whole screen: the adapter wraps it and addPage appends to it, so rows pile
     * up page after page.
     */
    final List<T> list = new ArrayList<>();
    int page = 1;
    /**
     * Starts at 1 so that page 1 can load before any answer has arrived; after that it holds the
     * count from the latest answer.
     */
    int pages = 1;
    /**
     * Set while a request is out, so a second stop at the bottom cannot fetch the same page twice.
     */
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzu);
        StatusBarUtils.setWindowStatusBarColor(this);
        ((TextView) findViewById(R.id.title)).setText(title());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        adapter = adapter(list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Triggers only once scrolling has stopped, not on every scroll frame, and only
                // with the last row on screen.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    load();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        load();
    }

    /** Asks for the next page, unless one is on its way or the last one is in. */
    void load() {
        // Example: after answers for pages 1 and 2 that both report pages 2, page is 3; since 3 >
        // 2, no more requests go out.
        if (loading || page > pages) {
            return;
        }
        loading = true;
        request(page).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading = false;
                Toast.makeText(ListPageActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                loading = false;
                try {
                    // loading is already cleared before this line. If addPage throws, page is not
                    // advanced, so the same page is asked for again at the next stop on the last
                    // row.
                    pages = addPage(response, list);
                    page++;
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(ListPageActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    abstract String title();

    abstract BaseAdapter adapter(List<T> list);

    abstract RequestCall request(int page);

    /** Adds the rows of one answer to list and returns the page count. */
    abstract int addPage(String response, List<T> list);
}
