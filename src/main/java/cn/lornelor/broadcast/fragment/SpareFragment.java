/*
 * Builds a screen with an auto-advancing image banner placed as the header of a paged list, both
 * filled from HTTP requests to CONSTANT.main_url. onCreateView inflates everything once and keeps
 * it in zongview, so a later call only detaches that view from its old parent and returns it. The
 * banner request rebuilds list, viewPageImages and the dot row, then restarts the Timer whose task
 * posts message 100 to mhandler to move the pager forward one page. The list request appends one
 * page per call: pages names the next page to fetch, and yibu blocks a second request while one is
 * pending. Pull-to-refresh resets pages to 1 and reloads both.
 */
package cn.lornelor.broadcast.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.activity.DocActivity;
import cn.lornelor.broadcast.adapter.MultilayoutAdapter;
import cn.lornelor.broadcast.adapter.NewMainViewpagerAdapter;
import cn.lornelor.broadcast.bean.ItemBean;
import cn.lornelor.broadcast.bean.MainListviewBean;
import cn.lornelor.broadcast.personview.RoundAngleImageView;
import cn.lornelor.broadcast.personview.ViewpagerScroller;
import cn.lornelor.broadcast.personview.VpSwipeRefreshLayout;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class SpareFragment extends Fragment{
    TextView foot_dibu;
    Toast toast;
    Context context;
    TextView textView;
    /**
     * Drives the banner auto-advance. A java.util.Timer cannot schedule again once cancelled, so
     * every restart cancels it and assigns a new one before inittime runs.
     */
    Timer time=new Timer();
    VpSwipeRefreshLayout swipeRefreshLayout;
    View view;
    SharePreferenceU sp;
    NewMainViewpagerAdapter adapter;
    Button button_shuaxin;
    RelativeLayout error_layout;
    private List<ImageView> viewPageImages;
    View footview ,zongview;
    /**
     * Size of each banner dot, 18 by 18 pixels; onCreateView adds margins of 10 on the left and
     * right.
     */
    LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(18, 18);
    private ViewGroup viewDots;
    LinearLayout linearlayout;
    List<ItemBean> list;
    /**
     * Backing rows of the list adapter. It is cleared and refilled in place rather than replaced,
     * so notifyDataSetChanged on an existing adapter shows the new rows.
     */
    List<MainListviewBean.ListBean> itembeanlist=new ArrayList<>();
    /**
     * Next page number to request. It starts at 1 and is incremented only after a page has been
     * parsed.
     */
    int pages=1;
    /**
     * Timer tasks reach the views through this handler. What 100 advances the banner one page. The
     * pager index keeps growing, and this class maps it to a banner with modulo list.size().
     */
    Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                    break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    MultilayoutAdapter mainlistviewadapter;
    /**
     * True while a list request is pending. The scroll listener and the retry button send no list
     * request while it is set.
     */
    Boolean yibu =false;
    /**
     * Total page count, taken from a page-1 response that builds a new adapter; no page beyond it
     * is requested.
     */
    int zongpage=1;
    ViewPager viewPager;
    ListView listView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated view reuses the one inflated before. It is detached from its old parent
        // because a View can have only one parent. The banner, list and timer state carry over
        // with it.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview=inflater.inflate(R.layout.sparefragment_layout,null);
            // container is dereferenced here, so the first inflation needs a non-null container.
            sp=SharePreferenceU.getInstance(container.getContext());
            context=container.getContext();
            params.setMargins(10, 0, 10, 0);
            listView= (ListView) zongview.findViewById(R.id.listview);
            view=inflater.inflate(R.layout.activityviewpager_layout,null);
            // The header cannot be selected but still takes position 0, which is why item clicks
            // read position-1.
            listView.addHeaderView(view,null,false);
            footview = inflater.inflate(R.layout.jiazaifoot_layout,null);
            foot_dibu= (TextView) footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager= (ViewPager) view.findViewById(R.id.pages);
            // intiviewpager looks up error_layout before intilistview's request can use it in a
            // callback. inittime starts the advance at once, and the banner response later cancels
            // and restarts it. intware wires swipeRefreshLayout last.
            intiviewpager();
            inittime();
            intilistview();
            intware();

        }
        return zongview;
    }
    public SpareFragment(){
    }
    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView= (TextView) view.findViewById(R.id.text_slider);
        linearlayout= (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 out of 255 makes the caption strip's background partly transparent.
        linearlayout.getBackground().setAlpha(100);
        error_layout= (RelativeLayout) zongview.findViewById(R.id.error_layout);
        list=new ArrayList<>();
        viewPageImages = new ArrayList<>();
        button_shuaxin= (Button) zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends only the requests that are not already pending, so tapping during
                // loading does not duplicate one.
                if (!viewpageryibu){
                    okhttpviewpager();
                }
                if (!yibu){
                    okhttplistview();
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // Dots and title update as a page starts
                // settling. This relies on the banner list being non-empty.
                if(state==ViewPager.SCROLL_STATE_SETTLING){
                    // Example: with 3 banners and current item 7, 7 % 3 = 1, so the second dot
                    // turns yellow and the second title shows.
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView view =(ImageView)viewDots.getChildAt(i);
                        if (i == viewPager.getCurrentItem() % list.size()) {
                            view.setImageResource(R.drawable.yellow_yuandian);
                        } else {
                            view.setImageResource(R.drawable.gray_yuandian);
                        }
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
        okhttpviewpager();
    }
    Boolean diyici=false;
    Boolean viewpageryibu =false;
    Boolean shuaxin=false;
    /**
     * POSTs to the banner endpoint and, on success, rebuilds the banner pages and dots from a JSON
     * array. viewpageryibu stays true from the call until a callback returns, whether that
     * callback is a success, an error or a parse failure.
     */
    private void okhttpviewpager() {
        viewpageryibu =true;
        OkHttpUtils.post().url(CONSTANT.main_url+CONSTANT.kejiviewpager).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                viewpageryibu =false;
            }
            @Override
            public void onResponse(final String response, int id) {
                // Destroyed while the banner loaded: no timer may start any more.
                if (getActivity() == null) {
                    viewpageryibu =false;
                    return;
                }
                try {
                    Type itemtype = new TypeToken<List<ItemBean>>() {}.getType();
                    // Parsed before anything is cleared, so a response that does not parse leaves
                    // the carousel and its timer as they were.
                    List<ItemBean> items = GSON.toList(response,itemtype);
                    //如果在自动滚动着就取消
                    if(time!=null){
                        time.cancel();
                        // Cancelling leaves the old Timer unusable, so a fresh one is needed
                        // before inittime schedules again.
                        time=new Timer();
                    }
                    // The old dots go with the old banners; the loop below adds one new dot for
                    // each new item.
                    if (list.size()!=0){
                        list.clear();
                        viewDots.removeAllViews();
                    }
                    if (viewPageImages.size() != 0){
                        viewPageImages.clear();
                    }
                    list=items;
                    // One rounded image per banner. Each shows a placeholder drawable until
                    // ImageLoader loads its src.
                    for (final ItemBean bean :list){
                        RoundAngleImageView view = new RoundAngleImageView(context,10,10);
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageResource(R.drawable.zhanweitu);
                        view.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The clicked banner goes to DocActivity as JSON under "item". Its
                                // clazz is set to the name of this anonymous listener class,
                                // because getClass() here runs inside the listener.
                                bean.setClazz(getClass().getName());
                                Intent intent=new Intent(context, DocActivity.class);
                                intent.putExtra("item",GSON.toJson(bean));
                                intent.putExtra("name","科技");
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(bean.getSrc(), view);
                        viewPageImages.add(view);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        ImageView view = new ImageView(context);
                        // The dot for the current pager position modulo the banner count starts
                        // yellow. Example: at item 0, the first of 4 dots is yellow. With an empty
                        // list the loop does not run, so no modulo by zero happens here.
                        view.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(view, params);
                    }
                    // diyici guards one-time setup. The first successful response creates the
                    // adapter, shows the first title and installs a scroller with 2000 ms slides.
                    // This needs at least one item, because list.get(0) otherwise throws into the
                    // catch and its toast. Later responses only notify the adapter.
                    if (!diyici){
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);
                        textView.setText(list.get(0).getTitle());
                        ViewpagerScroller scroller=new ViewpagerScroller(context);
                        scroller.setScrollDuration(2000);
                        scroller.initViewPagerScroll(viewPager);
                        diyici=true;
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    // Restarts auto-advance on the new Timer created above.
                    inittime();
                    viewpageryibu =false;
                }catch (Exception e){
                    viewpageryibu =false;
                    inittoast("数据加载错误");
                }
            }
        });
    }
    /**
     * GETs page number pages by appending it to the list endpoint path, with a 5000 ms connect
     * timeout. The loading footer stays in the list and yibu stays set until a callback finishes.
     */
    private void okhttplistview() {
        // A refresh resets pages, so the late answer of a page asked for before it is dropped.
        final int page=pages;
        yibu =true;
        listView.addFooterView(footview);
        OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.kejilistview+pages)
                .build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (page!=pages){
                    return;
                }
                // On the first page, an error shows the full-screen error_layout with its retry
                // button. On later pages, or when that layout is already showing, only a toast
                // appears.
                if(error_layout.getVisibility()==View.GONE && pages==1){
                    error_layout.setVisibility(View.VISIBLE);
                }else {
                    inittoast("请检查网络！");
                }
                listView.removeFooterView(footview);
                yibu =false;
                shuaxin=false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (page!=pages){
                    return;
                }
                try {
                    MainListviewBean bean= GSON.toObject(response,MainListviewBean.class);
                    // Page 1 replaces the list contents. A new adapter and the total page count
                    // are set only when this is not a pull-to-refresh, or no adapter exists yet.
                    if (pages==1){
                        if (itembeanlist.size()!=0){
                            itembeanlist.clear();
                        }
                        itembeanlist.addAll(bean.getList());
                        if (!shuaxin || mainlistviewadapter==null){
                            mainlistviewadapter=new MultilayoutAdapter(itembeanlist);
                            listView.setAdapter(mainlistviewadapter);
                            // A page count that is not numeric makes parseInt throw, and the catch
                            // below then treats the whole response as failed.
                            zongpage=Integer.parseInt(bean.getPages());
                        }else {
                            mainlistviewadapter.notifyDataSetChanged();
                        }
                    }else {
                        itembeanlist.addAll(bean.getList());
                        mainlistviewadapter.notifyDataSetChanged();
                    }
                    if (error_layout.getVisibility()==View.VISIBLE){
                        error_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView(footview);
                    // Incremented only on success, so a failed page is requested again on the next
                    // scroll to the end.
                    pages++;
                    yibu =false;
                    shuaxin=false;
                }catch (Exception e){
                    yibu =false;
                    shuaxin=false;
                    // A bad first page also shows the retry layout, the same as a network error.
                    if(error_layout.getVisibility()==View.GONE && pages==1){
                        error_layout.setVisibility(View.VISIBLE);
                    }
                    inittoast("数据错误加载异常");
                    listView.removeFooterView(footview);
                }
            }
        });
    }
    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // More is loaded only when scrolling stops with the last row, which counts the
                    // header and any footer, visible and no list request pending. Example: with
                    // zongpage 3, pages 3 loads page 3, and pages 4 shows the toast.
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1 && !yibu) {
                        if (zongpage>=pages){
                            okhttplistview();
                        }else {
                            inittoast("已经加载全部内容");
                        }
                    }
                    listView.getFirstVisiblePosition();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer row has no item behind it.
                if (view==footview){
                    return;
                }
                Intent intent=new Intent(context,DocActivity.class);
                // position counts the header row, so position 1 maps to itembeanlist index 0.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position-1)));
                intent.putExtra("name","科技");
                startActivity(intent);
            }
        });
    }
    /**
     * Schedules message 100 on the current Timer, first after 5000 ms and then every 4000 ms. The
     * Timer must not be cancelled, since scheduling on a cancelled Timer throws
     * IllegalStateException.
     */
    private void inittime() {
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        time.schedule(task, 5000, 4000);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the advance task so it posts no more messages to mhandler once the fragment is
        // destroyed.
        if(time!=null){
            time.cancel();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the advance restarts on a new Timer, so the
        // banner waits 5000 ms before moving again.
        if (isVisibleToUser) {
            if(time!=null){
                time.cancel();
            }
            time=new Timer();
            inittime();
        }
    }
    /**
     * Cancels any toast still showing before it shows the new text, so quick messages replace each
     * other instead of queueing.
     */
    public void inittoast(String text){
        if (toast==null){
            toast=Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }else{
            toast.cancel();
            toast=Toast.makeText(context,text,Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Pull-to-refresh reloads both sources and hides the spinner 2000 ms later through handler,
     * whether or not the requests have finished.
     */
    private void intware() {
        swipeRefreshLayout= (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1. shuaxin tells the response to reuse the existing
                // adapter. A later page still in flight gives up its footer row here; its answer
                // is dropped.
                pages=1;
                shuaxin=true;
                if (!viewpageryibu){
                    okhttpviewpager();
                }
                listView.removeFooterView(footview);
                okhttplistview();
                // The TimerTask runs on the Timer's own thread, so it passes the spinner update to
                // handler instead of touching the view.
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
    /**
     * Acts only on messages whose arg1 is 1, sent by the refresh timer above.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                swipeRefreshLayout.setRefreshing(false);// 刷新完成更改图标的状态。
            }
        }
    };
}
