/*
 * Shows a tourism news screen: an auto-advancing image carousel sits as the header of a paged news
 * list, and each is loaded from its own web endpoint. The carousel response fills list and
 * viewPageImages, rebuilds the dot indicators and restarts the shared Timer. That Timer's task
 * posts message 100 to mhandler, which steps the ViewPager one page. The list loader adds each
 * page to itembeanlist, using pages and zongpage for the next page and the total. The flags
 * viewpageryibu and yibu mark requests in flight, and shuaxin marks a refresh. Pull-to-refresh
 * resets pages to 1 and restarts both loads, and a one-shot timer stops the spinner two seconds
 * later.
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

public class TourismNewsFragment extends Fragment {
    View view;
    Context context;
    ViewPager viewPager;
    private List<ImageView> viewPageImages;
    private ViewGroup viewDots;
    /**
     * Each dot is 18 by 18 pixels, and onCreateView adds 10 pixels of margin on the left and
     * right.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18,18);
    TextView textView;
    LinearLayout linearlayout;
    RelativeLayout error_layout;

    NewMainViewpagerAdapter adapter;
    //设置定时器，使viewpager滑动
    Timer time = new Timer();
    /**
     * Rows shown by MultilayoutAdapter. Item clicks index into it with position-1 because the
     * carousel header takes list position 0.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    /**
     * Carousel items. The current ViewPager item is mapped onto this list modulo its size to pick
     * the dot and caption.
     */
    List<ItemBean> list;
    ListView listView;
    MultilayoutAdapter mainlistviewadapter;
    /**
     * The next list page to request. It starts at 1 and rises only after a successful load, so
     * after page 1 loads it holds 2.
     */
    int pages = 1;
    View footview;
    View zongview;
    TextView foot_dibu;
    Button button_shuaxin;
    /**
     * This Handler is created with no Looper while the fragment is built, so its messages run on
     * the main thread, where views may be changed.
     */
    Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    // The carousel timer sends message 100, which moves the pager forward one
                    // item.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;

            }
        }
    };
    SharePreferenceU sp;
    /**
     * True while a list request is in flight; the scroll listener starts no new load while it is
     * set.
     */
    Boolean yibu = false;
    /**
     * Total page count read on the first page-1 load. Load-more runs while zongpage >= pages, so a
     * total of 3 allows pages 1 to 3, and at pages 4 the "all loaded" toast shows.
     */
    int zongpage =1;
    VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Receives arg1 1 from the refresh's two-second timer and stops the spinner.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 1){
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };
    /**
     * False until the first carousel success has set the adapter and the slower scroller; later
     * successes only notify the adapter.
     */
    Boolean diyici = false;
    Toast toast;
    /**
     * True while a carousel request is in flight, so the retry button and refresh don't send a
     * second one.
     */
    Boolean viewpageryibu= false;
    /**
     * Marks the current list load as a pull-to-refresh, so page 1 reuses the adapter and keeps
     * zongpage.
     */
    Boolean shuaxin = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the view built earlier keeps loaded data and listeners when the view is asked
        // for again. It must first leave its old parent, because a view can have only one parent.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
            return zongview;
        }
        zongview = inflater.inflate(R.layout.recommend_activity_layout,null);

        // The context is taken from container, so container must be non-null on the first call.
        sp = SharePreferenceU.getInstance(container.getContext());
        context = container.getContext();
        params.setMargins(10,0,10,0);

        listView = (ListView)zongview.findViewById(R.id.listview);

        view = inflater.inflate(R.layout.activityviewpager_layout,null);
        // The carousel header cannot be selected and takes position 0 in the list.
        listView.addHeaderView(view, null, false);

        // One footer view is inflated here and then added and removed around each list load.
        footview = inflater.inflate(R.layout.jiazaifoot_layout,null);
        foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
        foot_dibu.setVisibility(View.GONE);
        viewPager = (ViewPager)view.findViewById(R.id.pages);
        // Carousel setup starts its first request, and inittime schedules on the initial Timer. A
        // later carousel success cancels that Timer and schedules on a new one.
        intiviewpager();
        inittime();

        intilistview();
        intware();

        return zongview;
    }

    //初始化viewpager
    private void intiviewpager() {
        viewDots = (ViewGroup)view.findViewById(R.id.dots);
        textView = (TextView)view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout)view.findViewById(R.id.linearLayout_silder);
        // An alpha of 100 out of 255 makes the caption strip translucent.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout)zongview.findViewById(R.id.error_layout);
        list = new ArrayList<>();

        viewPageImages = new ArrayList<>();

        button_shuaxin = (Button)zongview.findViewById(R.id.button_shuaxin);

        // Retry reloads only the parts with no request already running.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!viewpageryibu){
                    okhttpviewpager();
                }
                if(!yibu){
                    okhttplistview();
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When settling, getCurrentItem() already reports the target page, so the
                // dot and title follow it. For example, 3 items on page 7 select dot 1. An empty
                // list makes the modulo throw.
                switch(state){
                    case ViewPager.SCROLL_STATE_SETTLING://滑动状态
                        for(int i = 0;i < viewPageImages.size();i++)
                        {
                            if(i == viewPager.getCurrentItem()%list.size())
                            {
                                ((ImageView)viewDots.getChildAt(i)).setImageResource(R.drawable.yellow_yuandian);
                            }
                            else
                            {
                                ((ImageView)viewDots.getChildAt(i)).setImageResource(R.drawable.gray_yuandian);
                            }
                        }
                        textView.setText(list.get(viewPager.getCurrentItem()%list.size()).getTitle());
                        break;
                }
            }
        });
        okhttpviewpager();

    }



    //加载viewpager数据
    private void okhttpviewpager() {
        // Set before the request so that a tap or refresh during loading starts no duplicate.
        viewpageryibu = true;
        OkHttpUtils.post()
                .url(CONSTANT.main_url+CONSTANT.lvyouviewpager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A carousel error only clears the flag, so retry or refresh can ask
                        // again, and the current images stay.
                        viewpageryibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    // Destroyed while the banner loaded: no timer may start any more.
                    if (getActivity() == null) {
                        viewpageryibu= false;
                        return;
                    }
                    try{
                        Type listType = new TypeToken<List<ItemBean>>() {}.getType();
                        // Parsed before anything is cleared, so a response that does not parse
                        // (the catch below then resets the flag and shows a toast) leaves the
                        // carousel and its timer as they were.
                        List<ItemBean> items = GSON.toList(response, listType);

                        // A cancelled java.util.Timer cannot schedule again, so a new Timer is
                        // made here for the inittime call below.
                        if (time != null) {
                        //如果不是第一次跳转
                        time.cancel();//停止时间片，销毁内存
                        time = new Timer();
                    }
                        // The old dots are removed so the loop below can rebuild them for the new
                        // item count.
                        if (list.size() != 0)//初始化集合
                        {
                            list.clear();
                            viewDots.removeAllViews();
                        }
                        if (viewPageImages.size() != 0) {
                            viewPageImages.clear();
                        }

                        list = items;

                        for (final ItemBean bean : list) {

                            RoundAngleImageView imageView = new RoundAngleImageView(context,10,10);
                            //设置填充模式
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            //设置占位图
                            imageView.setImageResource(R.drawable.zhanweitu);

                            imageView.getLayoutParams();
                            bean.setSrc(bean.getSrc());


                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Records the name of the anonymous click-listener class in
                                    // the bean before it is sent on as JSON.
                                    bean.setClazz(this.getClass().getName());
                                    Intent intent = new Intent(context, DocActivity.class);
                                    // DocActivity gets the item as a JSON string, together with
                                    // the section name.
                                    intent.putExtra("item", GSON.toJson(bean));
                                    intent.putExtra("name", "旅游");
                                    startActivity(intent);
                                }
                            });
                            ImageLoader.getInstance().displayImage(bean.getSrc(), imageView);
                            //图片装入集合
                            viewPageImages.add(imageView);
                        }
                        // One dot is made per item, and only the dot for the current item modulo
                        // the size is yellow. For example, 4 items on pager item 6 give dot 2.
                        for (int j = 0; j < list.size(); j++) {
                            //动态创建imageview
                            ImageView dot = new ImageView(context);

                            //设置背景图片
                            dot.setImageResource(j == (viewPager.getCurrentItem())%list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                            //加载进布局
                            viewDots.addView(dot, params);
                        }
                        if (!diyici) {
                            //设置adapter
                            adapter = new NewMainViewpagerAdapter(viewPageImages);
                            // Later successes only call notifyDataSetChanged on this adapter. It
                            // was built with viewPageImages, which is cleared and refilled in
                            // place, not replaced.
                            viewPager.setAdapter(adapter);
                            // An empty response throws here, and the catch below shows the error
                            // toast.
                            textView.setText(list.get(0).getTitle());
                            //修改滑动时间
                            ViewpagerScroller scroller = new ViewpagerScroller(context);
                            // Each automatic page change slides for 2000 ms.
                            scroller.setScrollDuration(2000);
                            scroller.initViewPagerScroll(viewPager);
                            diyici = true;
                        } else {
                            //如果是刷新
                            adapter.notifyDataSetChanged();
                        }
                        //schedule(Task task, long delay, long period) 安排指定的任务task在delay时间（单位毫秒）后进行一次，然后每隔period时间（单位毫秒）进行一次重复执行。
                        inittime();
                        viewpageryibu= false;
                    }catch(Exception e){
                        viewpageryibu= false;
                        inittoast("数据加载错误");
                    }
                    }
                });
    }

    //加载listview数据
    private void okhttplistview() {
        // yibu blocks duplicate list loads, except that a refresh starts one anyway. The footer
        // shows while loading and is removed on every outcome.
        // A refresh resets pages, so the late answer of a page asked for before it is dropped.
        final int page = pages;
        yibu = true;
        listView.addFooterView(footview);
        // The page number goes on the end of the URL, so pages 2 requests lvyoulistview followed
        // by 2, with a 5-second connect timeout.
        OkHttpUtils.get()
                .url(CONSTANT.main_url+CONSTANT.lvyoulistview+pages)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (page != pages) {
                            return;
                        }
                        // A first-page failure shows the full error layout if it is hidden. Any
                        // other failure shows only a toast.
                        if (error_layout.getVisibility() == View.GONE && pages == 1) {
                            error_layout.setVisibility(View.VISIBLE);
                        } else {
                            inittoast("请检查网络！");
                        }
                        listView.removeFooterView(footview);
                        yibu = false;
                        shuaxin = false;
                    }
                    @Override
                    public void onResponse(String response, int id) {

                        if (page != pages) {
                            return;
                        }
                        try {
                            MainListviewBean listbean = GSON.toObject(response, MainListviewBean.class);
                            // Page 1 replaces the rows. A first load creates the adapter and reads
                            // the total page count. A pull-to-refresh (shuaxin) reuses the adapter,
                            // if any, and keeps the earlier count.
                            if (pages == 1) {
                                if (itembeanlist.size() != 0) {
                                    itembeanlist.clear();
                                }
                                itembeanlist.addAll(listbean.getList());
                                if(!shuaxin || mainlistviewadapter == null){
                                    mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                                    listView.setAdapter(mainlistviewadapter);
                                    // A page count that is not a number throws into the catch,
                                    // which leaves pages unchanged.
                                    zongpage = Integer.parseInt(listbean.getPages());
                                }else{
                                    mainlistviewadapter.notifyDataSetChanged();
                                }
                            } else {
                                itembeanlist.addAll(listbean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            if (error_layout.getVisibility() == View.VISIBLE) {
                                error_layout.setVisibility(View.GONE);
                            }
                            listView.removeFooterView(footview);
                            // pages rises only here, so a failed page is asked for again on the
                            // next scroll to the bottom.
                            pages++;
                            yibu = false;
                            shuaxin = false;
                        }catch (Exception e){
                            yibu = false;
                            shuaxin = false;
                            // Parse errors also show the error layout, but only for page 1.
                            if (error_layout.getVisibility() == View.GONE && pages == 1) {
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

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 在滑动到底部的时候会有两次的调用该方法，我们只让刷新一次就可以了
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && !yibu) {
                            if(zongpage>=pages){
                                okhttplistview();
                            }else{
                                inittoast("已经加载全部内容");
                            }
                        }
                        listView.getFirstVisiblePosition();
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer row has no item behind it.
                if (view == footview) {
                    return;
                }
                Intent intent = new Intent(context, DocActivity.class);
                // position-1 skips the carousel header at position 0.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position-1)));
                intent.putExtra("name","旅游");
                startActivity(intent);
            }
        });

    }
    //初始化定时器
    private void inittime() {
        // Runs on the Timer's thread, so it only sends a message; mhandler changes the pager on
        // the main thread.
        TimerTask action = new TimerTask() {
            public void run() {
                //将消息传递给主线程
                Message msg = new Message();
                msg.what = 100;
                msg.arg1 = 1;
                mhandler.sendMessage(msg);
            }
        };
        // The first step comes after 5 seconds and later ones every 4 seconds. Callers make a new
        // Timer before calling this again, because a cancelled Timer refuses new tasks.
        time.schedule(action,5000, 4000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel's periodic messages when the fragment is destroyed.
        if (time != null) {
            time.cancel();
        }
    }

    //fragment 变为可见时重启定时器
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the old Timer is cancelled and a new one
        // restarts the 5 s / 4 s cycle, so only one Timer drives the carousel at a time.
        if(isVisibleToUser){
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();

        }
    }
    /**
     * Keeps one toast at a time: the previous one is cancelled, so a new message replaces it
     * instead of queuing behind it.
     */
    public void inittoast(String string){
        if(toast ==null){
            toast = Toast.makeText(context,string,Toast.LENGTH_SHORT);
        }else{
            toast.cancel();
            toast = Toast.makeText(context,string,Toast.LENGTH_SHORT);
        }
        toast.show();

    }
    private void intware() {

        //找到带有颜色的下拉控件
        swipeRefreshLayout = (VpSwipeRefreshLayout)zongview.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //定时器，让刷新持续一秒以上
                pages = 1;
                // Tells okhttplistview to treat page 1 as a refresh, so it reuses the adapter and
                // keeps zongpage.
                shuaxin = true;
                if(!viewpageryibu){
                    okhttpviewpager();
                }
                // A later page still in flight gives up its footer row; its answer is dropped.
                listView.removeFooterView(footview);
                okhttplistview();
                // A new one-shot Timer for each refresh stops the spinner after 2000 ms, whether
                // or not the loads have finished.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                };
                timer.schedule(task, 2000);
            }
        });
    }


}
