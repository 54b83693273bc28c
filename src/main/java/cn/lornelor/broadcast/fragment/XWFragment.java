/*
 * Shows a paged list of albums for one category path. Page 1 loads as soon as the view is first
 * created, the next page is appended when scrolling stops at the bottom, and pull-to-refresh
 * starts over. All three paths call intokhttplistview, which puts pages into the URL; its callback
 * rebuilds the adapter for page 1, appends otherwise, then advances pages. A header stub at the
 * top shifts every click position by one, and a click records the album's id on the Application
 * before opening the album screen.
 */
package cn.lornelor.broadcast.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.DPZJActivity;
import cn.lornelor.broadcast.adapter.XWFragmentAdapter;
import cn.lornelor.broadcast.bean.XWBean;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import okhttp3.Call;

public class XWFragment extends Fragment {

    /**
     * Cached so onCreateView builds the layout and sends the first request only once.
     */
    View view;
    Context context;
    ListView listView;
    XWFragmentAdapter adapter;
    List<XWBean.ListBean> items;
    WaveSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request; it goes into the URL and is reset to 1 by pull-to-refresh.
     */
    int pages = 1;
    /**
     * Total pages read from the page-1 response; later pages are appended only while pages is at
     * most this value.
     */
    int zpages = 1;
    // 分类的路径 (the category's albums)
    String path = CONSTANT.xw;
    // True while a page request is in flight; the scroll listener waits for it.
    Boolean yibu = false;
    /**
     * Receives arg1 = 1 from the refresh timer and stops the animation on the handler's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };
    Intent zintent;

    private boolean mIsDataInited;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before reuse.
        if (view != null) {//如果不为空就不重复创建了
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            return view;
        }
        view = inflater.inflate(R.layout.qg_layout, null);
        // container must be non-null here; its context is kept for the fragment.
        context = container.getContext();
        items = new ArrayList<>();
        // initswipe looks up the refresh layout itself, so it can run before listView is found.
        initswipe(view);
        listView = (ListView) view.findViewById(R.id.podcostson_listview);
        // An empty ViewStub serves as the list header and takes position 0.
        listView.addHeaderView(new ViewStub(getActivity()));
        initListeners();
        // The first page is requested right away, without waiting for the fragment to become
        // visible.
        intokhttplistview();


        return view;
    }


    private void intokhttplistview() {
        // Set here rather than by the callers, so every path, including refresh, marks a request
        // as running.
        yibu = true;

        // The page number is appended to the URL, e.g. pages = 3 requests main_url + path + "3".
        OkHttpUtils.post().
                url(CONSTANT.main_url + path + pages)
                .build()
                .connTimeOut(30000)
                .writeTimeOut(30000)
                .readTimeOut(30000)

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only clears the flag; nothing is shown and pages is unchanged,
                        // so the next stop at the bottom retries the same page.
                        yibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared before parsing, so a bad response cannot leave the scroll
                        // listener blocked.
                        yibu = false;
                        try {
                            XWBean xwBean = GSON.toObject(response, XWBean.class);
                            List<XWBean.ListBean> list = xwBean.getList();
                            if (pages == 1) {

                                items.clear();
                                items.addAll(list);
                                adapter = new XWFragmentAdapter(items);
                                listView.setAdapter(adapter);

                                // Read after the adapter is set, so a non-numeric total leaves the
                                // rows shown but skips the pages increment, and the next bottom
                                // stop requests page 1 again.
                                zpages = Integer.parseInt(xwBean.getPages());

                            } else {

                                // For example, with zpages = 2, page 2 is appended and pages
                                // becomes 3; the page-3 response is then dropped, but pages still
                                // rises to 4.
                                if (zpages >= pages) {
                                    items.addAll(list);
                                    adapter.notifyDataSetChanged();

                                }
                            }
                            pages++;

                        } catch (Exception e) {

                        }
                    }
                });
    }

    private void initListeners() {


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // 列表有一个头部视图，位置需减一
                Intent intent = new Intent(getActivity(), DPZJActivity.class);
                intent.putExtra("item", GSON.toJson(items.get(i - 1)));
                ((Application) getActivity().getApplication()).setChannelId(items.get(i - 1).getId());
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // A stop at the bottom sends a request for the current pages value unless one is
                // still running.
                if (i == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == (listView.getCount() - 1) && !yibu) {//滑到底部加载更多
                    intokhttplistview();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }


    private void initswipe(View view) {
        swipeRefreshLayout = view.findViewById(R.id.podcost_hot_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With pages at 1 the response replaces the whole list and reads zpages again.
                pages = 1;//页数重置
                intokhttplistview();

                //2秒后停止刷新动画
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message m = new Message();
                        m.arg1 = 1;
                        handler.sendMessage(m);
                    }
                };
                timer.schedule(timerTask, 2000);

            }
        });
    }

}
