/*
 * Shows a paged list of column entries fetched over HTTP, loading more pages as the user scrolls
 * to the bottom and starting again from page one on pull-to-refresh. onCreateView builds the list
 * once and keeps the view for reuse. Three things call intokhttplistview: the fragment becoming
 * visible, the list reaching its end while idle, and a refresh. That method requests page pages
 * and either replaces the list (page 1) or appends to it. The request callback and the listeners
 * share pages, zpages and yibu, and tapping a row opens DPZJActivity with that row's item.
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
import android.util.Log;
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

public class ColumnFragment extends Fragment {
    ListView listView;
    Context context;
    /**
     * Backing list for the adapter. Page 1 clears and refills it in place, later pages append to
     * it, and row clicks index into it.
     */
    List<XWBean.ListBean> items;
    XWFragmentAdapter adapter;
    /**
     * pages is the next page to request. It starts at 1 and goes up after each parsed response.
     * zpages is the total page count read from the page-1 response, and it limits which later
     * pages get appended.
     */
    int pages = 1;int zpages = 1;
    // True while a page request is in flight; the scroll listener waits for it.
    Boolean yibu = false;
    WaveSwipeRefreshLayout swipeRefreshLayout;

    Intent zintent;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field so a recreated fragment view reuses the list already built
        // instead of inflating again. It must first be detached from its previous parent, because
        // a view can have only one parent.
        if (view!=null){
            ViewGroup parent= (ViewGroup) view.getParent();
            if (parent!=null){
                parent.removeView(view);
            }
            return view;
        }
         view=inflater.inflate(R.layout.qg_layout,null);
        items=new ArrayList<>();
        initswipe(view);
        context=container.getContext();
        listView = (ListView) view.findViewById(R.id.podcostson_listview);
        // The empty header takes list position 0, so a data row's list position is one more than
        // its index in items.
        listView.addHeaderView(new ViewStub(getActivity()));
        initListeners();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

            // Each time the fragment becomes visible it requests the page currently held in pages
            // without resetting it, so a later visit loads the page after the last one fetched.
            if(isVisibleToUser){
                intokhttplistview();
            }


    }
    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * Marks a request as running, then POSTs to the base URL with the page number appended and a
     * 10-second connect timeout. On error only yibu is cleared and pages is unchanged, so the next
     * trigger retries the same page.
     */
    private void intokhttplistview() {
        yibu = true;
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url + CONSTANT.bklm + pages)
                .build()
                .connTimeOut(1000 * 10)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        yibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        yibu = false;
                        Log.e("onPostExecute: ", "" + response);
                        try {

                            XWBean listBeen = GSON.toObject(response, XWBean.class);
                            List<XWBean.ListBean> list = listBeen.getList();
                            // Page 1 builds a fresh adapter over items and reads the total page
                            // count. With a total of 3, for example, pages 2 and 3 are appended,
                            // while a request for page 4 is parsed but dropped and pages still
                            // moves on to 5.
                            if (pages ==1){
                                items.clear();
                                items.addAll(list);
                                adapter = new XWFragmentAdapter(items);
                                listView.setAdapter(adapter);
                                zpages=Integer.parseInt(listBeen.getPages());
                            }else {
                                // Later pages are appended while the page just requested is
                                // within the recorded total.
                                if (zpages>=pages){
                                    items.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Reached only when parsing succeeds. If GSON.toObject, getList or
                            // parseInt throws, the empty catch swallows it and pages stays the
                            // same.
                            pages++;

                        } catch (Exception e) {
                        }

                    }
                });
    }

    private void initListeners(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent zintent = new Intent(getActivity(), DPZJActivity.class);
                // The row's item goes to DPZJActivity as JSON under the key "item". Its id is
                // stored on the Application as the channel id before the activity starts.
                zintent.putExtra("item", GSON.toJson(items.get(position-1)));
                ((Application)getActivity().getApplication()).setChannelId(items.get(position-1).getId());
                startActivity(zintent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount() includes the header, so this checks
                // that the last data row is visible once scrolling stops, with no request running.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == (listView.getCount() - 1) && !yibu) {
                    intokhttplistview();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    //下拉刷新会执行的代码
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only arg1 == 1 is handled, and it stops the refresh animation. The message arrives
            // here from the Timer thread, so the view is touched on the handler's thread rather
            // than on the timer's.
            switch (msg.arg1) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);

            }
        }
    };

    private void initswipe(View view){
        swipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.podcost_hot_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FFFFFF"));
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting pages to 1 makes the response replace items and reread zpages instead
                // of appending.
                pages=1;
                intokhttplistview();
                // The animation is closed on a fixed delay whatever the request outcome. The timer
                // task runs off the handler's thread, so it only posts a message with arg1 set to
                // 1. A new Timer is created on every refresh.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                    //两秒后关闭刷新动画
                }, 1000 * 2);
            }
        });

    }



}
