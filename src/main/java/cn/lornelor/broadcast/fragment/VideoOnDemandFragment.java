/*
 * Shows a list of video albums fetched from one JSON address. It loads the first time the fragment
 * becomes visible, and again on pull-to-refresh, on a stop at the bottom of the list, or from the
 * retry button. Every trigger goes through intokhttplistview, whose callback rebuilds the adapter
 * when pages is 1 and otherwise only replaces the rows; pages then grows by one on each successful
 * parse. The scroll, button and refresh paths set qingqiu_qijian before a request and every
 * callback path clears it, so the scroll and button paths do not start a second request while one
 * runs.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.VideoAlbmActivity;
import cn.lornelor.broadcast.adapter.VideoAlbumAdapter;
import cn.lornelor.broadcast.bean.ZJTJBean;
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

/**
 * 视频点播页面
 */

public class VideoOnDemandFragment extends Fragment {

    /**
     * Kept across onCreateView calls so the layout and its list are inflated once and then reused.
     */
    View view;
    ListView listView;
    Context context;
    RelativeLayout error_layout;
    /**
     * The same list object backs the adapter, so it is cleared and refilled in place before the
     * adapter is notified.
     */
    List<ZJTJBean.ListBean> items;
    VideoAlbumAdapter adapter;
    Intent intent;
    RelativeLayout player_background_rayout;
    /**
     * Number of the next response to handle; 1 means rebuild the adapter and reread the total.
     * Only pull-to-refresh resets it to 1.
     */
    int pages = 1;
    /**
     * Total page count read from the page-1 response; later responses are shown only while pages
     * is at most this value.
     */
    int zongpages = 1;
    /**
     * Stops the refresh animation when a message with arg1 = 1 arrives from the timer in
     * initswipe, so the view is touched from this handler rather than from the timer's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                waveSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };
    WaveSwipeRefreshLayout waveSwipeRefreshLayout;
    Button button_shuaxin;


    /**
     * True while a request started by the scroll listener, the retry button or pull-to-refresh is
     * running; each callback path sets it back to false.
     */
    Boolean qingqiu_qijian = false;

    /**
     * True until the fragment first becomes visible, which triggers the first load.
     */
    Boolean isdiyici = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        if (view != null) {//如果不为空就不重复创建了
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            return view;
        }

        view = inflater.inflate(R.layout.videoondemandfragment_layout, null);
        // container is dereferenced here, so this path needs a non-null container.
        context = container.getContext();
        listView = view.findViewById(R.id.listview);
        error_layout = view.findViewById(R.id.error_layout);
        button_shuaxin = view.findViewById(R.id.button_shuaxin);
        waveSwipeRefreshLayout = view.findViewById(R.id.wave);
        items = new ArrayList<>();
        // Listeners and the refresh layout are set up here, but no request is sent; loading waits
        // for setUserVisibleHint.
        initListeners();
        initswipe(view);

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only on the first visible call; later visibility changes keep what is already
        // shown.
        if (isVisibleToUser && isdiyici) {
            intokhttplistview();
            isdiyici = false;
        }
    }

    private void initListeners() {


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                intent = new Intent(context, VideoAlbmActivity.class);
                // The clicked album is passed as JSON under the key "context"; this list has no
                // header, so the position indexes items directly.
                intent.putExtra("context", GSON.toJson(items.get(i)));
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // The flag is set before the call, so a second stop at the bottom cannot start
                // another request while this one runs.
                if (i == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == (listView.getCount() - 1) && !qingqiu_qijian) {//滑到底部加载更多
                    qingqiu_qijian = true;
                    intokhttplistview();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry after an error; ignored while a request is running.
                if (!qingqiu_qijian) {
                    qingqiu_qijian = true;
                    intokhttplistview();
                }
            }
        });
    }


    /**
     * The URL carries no page number, so every call fetches the same list. pages only decides
     * whether the response replaces the list and the adapter (page 1) or only the list's rows.
     */
    private void intokhttplistview() {

        OkHttpUtils.get()
                .url(CONSTANT.json_main + CONSTANT.zhuanji_json)
                .build()
                .connTimeOut(15000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Any network failure shows the error layout, and the list keeps whatever
                        // rows it already had.
                        if (error_layout.getVisibility() == View.GONE) {
                            error_layout.setVisibility(View.VISIBLE);
                        }
                        qingqiu_qijian = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            ZJTJBean zjtjBean = GSON.toObject(response, ZJTJBean.class);
                            List<ZJTJBean.ListBean> list = zjtjBean.getList();

                            if (pages == 1) {

                                items.clear();
                                items.addAll(list);
                                adapter = new VideoAlbumAdapter(items);
                                listView.setAdapter(adapter);

                                // The total is read after the adapter is set, so a non-numeric
                                // pages value still leaves the rows shown but jumps to the catch
                                // block, which skips the pages increment.
                                zongpages = Integer.parseInt(zjtjBean.getPages());

                                if (error_layout.getVisibility() == View.VISIBLE) {
                                    error_layout.setVisibility(View.GONE);
                                }
                            } else {

                                // Replaces the rows only while pages <= zongpages. For example,
                                // with zongpages = 3, the responses for pages 2 and 3 are shown
                                // and later ones are dropped. The list is the same each time, so
                                // it is not appended.
                                if (zongpages >= pages) {
                                    items.clear();
                                    items.addAll(list);
                                    adapter.notifyDataSetChanged();

                                }
                            }
                            // Counts every successful response, including those dropped because
                            // pages exceeded zongpages; with zongpages = 3, a fourth or later load
                            // changes nothing until refresh resets pages to 1.
                            pages++;
                            qingqiu_qijian = false;
                        } catch (Exception e) {
                            Toast.makeText(context, "数据加载错误", Toast.LENGTH_SHORT).show();
                            if (error_layout.getVisibility() == View.GONE) {
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            qingqiu_qijian = false;

                        }
                    }
                });
    }


    private void initswipe(View view) {
        waveSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        waveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With pages at 1 the response rebuilds the adapter and reads zongpages again.
                pages = 1;//页数重置

                // Setting the flag makes the scroll and retry paths wait for this request.
                qingqiu_qijian = true;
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
