/*
 * Shows a paged grid of AnchorBean.ListBean items with scroll loading and pull-to-refresh.
 * onCreateView builds the view, listeners and first request once, and on later calls only detaches
 * and returns the cached view. okhttplistview requests page pages: a page-1 response replaces
 * itembeanlist and installs a new adapter, while later responses append while zpages allows.
 * Pull-to-refresh resets pages to 1 and refetches, and a Timer tells the handler to stop the
 * spinner 2 seconds later. Tapping an item opens AnchorActivity with that item as JSON.
 */
package cn.lornelor.broadcast.fragment;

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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.AnchorActivity;
import cn.lornelor.broadcast.adapter.AnchorGridviewAdapter;
import cn.lornelor.broadcast.bean.AnchorBean;
import cn.lornelor.broadcast.personview.AutoLoadListener;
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
 * 主播列表
 */
public class AnchorFragment extends Fragment {
    /**
     * Cached root view, kept across onCreateView calls so the grid, its listeners and the loaded
     * data are built only once.
     */
    View view;
    GridView gridView;
    AnchorGridviewAdapter adapter;
    /**
     * Next page to request: starts at 1, is reset to 1 by pull-to-refresh and is incremented after
     * each parsed response.
     */
    int pages = 1;
    /**
     * Total page count, taken only from a page-1 response. Later responses append only while it
     * is at least pages.
     */
    int zpages = 1;
    /**
     * Backing list for the adapter; item clicks index into it by position, so its order must match
     * the rows shown.
     */
    List<AnchorBean.ListBean> itembeanlist = new ArrayList<AnchorBean.ListBean>();
    /**
     * AutoLoadListener calls execute, which requests whatever page pages currently holds.
     */
    AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            okhttplistview();
        }
    };
    WaveSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Bound to the Looper of the thread that builds the fragment; the Timer thread posts here so
     * the refresh layout is changed on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // arg1 1 comes from the refresh timer and is the only value acted on.
            if (msg.arg1 == 1) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A reused view may still be attached to the previous container, and Android rejects
        // adding a view that already has a parent, so it is removed first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.anchorfragmentlayout, null);
            gridView = (GridView) view.findViewById(R.id.gridveiw);
            //滑动到底部加载数据
            AutoLoadListener listener = new AutoLoadListener(callBack);
            gridView.setOnScrollListener(listener);

            //点击事件 跳转 AnchorActivity
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent(getActivity(), AnchorActivity.class);
                    // position indexes itembeanlist, the same list the adapter was built from, so
                    // the tapped row and the sent item agree.
                    it.putExtra("item", GSON.toJson(itembeanlist.get(position)));
                    startActivity(it);
                }
            });
            okhttplistview();
            initswipe();
        }
        return view;
    }

    private void okhttplistview() {
        OkHttpUtils.
                get()
                .url(CONSTANT.tupian_main_url + CONSTANT.zubojson)
                .addParams("page", "" + pages)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String strings, int id) {
                        try {
                            //  解析数据
                            AnchorBean     bean  = GSON.toObject(strings, AnchorBean.class);
                            // Page 1 rebuilds from scratch: the list is cleared, refilled and
                            // given a new adapter, and zpages is read again from this response.
                            if (pages == 1) {
                                if (itembeanlist.size() != 0) {
                                    itembeanlist.clear();
                                }
                                itembeanlist.addAll(bean.getList());
                                adapter = new AnchorGridviewAdapter(itembeanlist);
                                gridView.setAdapter(adapter);
                                //总页数
                                zpages = Integer.parseInt(bean.getPages());
                            } else if (zpages >= pages) {
                                itembeanlist.addAll(bean.getList());
                                adapter.notifyDataSetChanged();
                            }
                            // Counts every parsed response. Once pages passes zpages, further
                            // scroll loads still fetch but add nothing.
                            pages++;
                        } catch (Exception e) {
                            // Any parse failure lands here without advancing pages; if only the
                            // page count fails to parse, the page-1 list is already shown and
                            // zpages keeps its old value.
                            Toast.makeText(getActivity()  , "数据错误加载异常"  , Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Must run before the first refresh gesture; handler uses swipeRefreshLayout, which is only
     * assigned here.
     */
    private void initswipe() {
        swipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        //设置刷新进度激活颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor(("#FFFFFF")));
        //刷新监听
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // progress 2秒后消失
                pages = 1;
                okhttplistview();
                // The spinner is hidden after a fixed 2 seconds whether or not the request has
                // finished; the Timer thread posts to handler instead of touching the view.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                }, 2000);
            }
        });
    }
}
