/*
 * Shows a news feed: a ListView whose header holds an auto-advancing image carousel, filled by two
 * HTTP requests whose callbacks rebuild the carousel and add pages of list items. A
 * java.util.Timer posts a message every four seconds to a Handler, which moves the carousel one
 * page on. The timer is cancelled and replaced when the banner reloads or the fragment becomes
 * visible, and cancelled when it is destroyed. The in-flight flags yibu and viewpageryibu stop the
 * retry button and the scroll listener from starting a second request. The page counter pages and
 * the refresh flag shuaxin decide whether a list response replaces, refreshes or extends the shown
 * items, and pull-to-refresh ends its spinner after two seconds.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * The root view is inflated once and kept in zongview, so the views, adapters, counters and timers
 * below live as long as the fragment instance rather than one view creation.
 */
public class MainFragment extends Fragment {
    VpSwipeRefreshLayout swipeRefreshLayout;
    View view;  //viewpager布局
    ViewPager viewPager;//广告滚动界面
    private ViewGroup viewDots;//点们
    private List<ImageView> viewPageImages;//轮播图
    NewMainViewpagerAdapter adapter;
    MultilayoutAdapter mainlistviewadapter;
    List<ItemBean> list;
    View footview;
    TextView textView;//推荐标题
    LinearLayout linearlayout;
    ListView listView;//主布局
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<MainListviewBean.ListBean>();
    /**
     * Each carousel dot is 18 by 18 pixels, and onCreateView gives it 10 pixels of margin left and
     * right, so neighbouring dots sit 20 pixels apart.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);//布局参数使用与XY
    RelativeLayout error_layout;
    Button button_shuaxin;
    /**
     * A cancelled Timer accepts no new tasks, so where the code cancels this one in order to
     * reschedule, it first assigns a new Timer before calling inittime.
     */
    Timer time = new Timer();
    /**
     * Number of the next list page to request: it starts at 1, goes up by one after each page that
     * loads and parses, and refresh sets it back to 1.
     */
    int pages = 1;
    TextView foot_dibu;
    Toast toast;
    Context context;
    /**
     * Bound to the looper of the thread that creates the fragment, so the Timer thread can post
     * here and the carousel moves on that thread; what 100 advances one page and what 1 stops the
     * refresh spinner.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    // The page listener maps the new position back to an item by taking it modulo
                    // the item count.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    /**
     * True while a list request is in flight. The scroll listener and the retry button skip
     * starting another request while it is set; pull-to-refresh starts one anyway.
     */
    Boolean yibu = false;
    /**
     * Total page count reported by the first page response; the scroll listener asks for more only
     * while pages is not above it.
     */
    int zongpage = 1;
    SharePreferenceU sp;
    View zongview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A later call returns the same view tree without running the setup again; it is first
        // removed from its old parent, because a view can have only one parent.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
            return zongview;
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            // container must not be null here; its context feeds the preference helper, the
            // carousel images and the toasts.
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            /**
             * 把margin放大说明底部的点间距大
             */
            params.setMargins(10, 0, 10, 0);

            listView = (ListView) zongview.findViewById(R.id.listview);
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            // The carousel is the list's only header, so list positions are one ahead of
            // itembeanlist indexes and the click listener subtracts one; false makes the header
            // not selectable.
            listView.addHeaderView(view, null, false);

            // okhttplistview adds this loading footer before each request, and the answer removes
            // it.
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pages);
            intiviewpager();//增加轮播图

            // The first tick fires five seconds after creation, possibly before the banner has
            // loaded; a successful banner response cancels and restarts the schedule.
            inittime();//定时器
            intilistview();
            intware();
        }
        return zongview;
    }

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 out of 255 makes the background of the title strip partly see-through.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);//错误页面

        //轮播图完善
        list = new ArrayList<ItemBean>();
        viewPageImages = new ArrayList<ImageView>();

        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry starts each request only if its own one is not already running; a later
                // successful list response hides error_layout.
                if (!viewpageryibu) {
                    okhttpviewpager();
                }
                if (!yibu) {
                    okhttplistview();
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When settling, the target page is already current, so the
                // dots and title switch before the animation ends. This assumes list is non-empty;
                // with zero items the modulo throws ArithmeticException.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    for (int j = 0; j < viewPageImages.size(); j++) {
                        // Example: with 3 items and current position 7, 7 % 3 = 1, so the second
                        // dot turns yellow and the second item's title is shown.
                        if (j == viewPager.getCurrentItem() % list.size()) {
                            ((ImageView) viewDots.getChildAt(j)).setImageResource(R.drawable.yellow_yuandian);
                        } else {
                            ((ImageView) viewDots.getChildAt(j)).setImageResource(R.drawable.gray_yuandian);
                        }
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }

            }
        });
        okhttpviewpager();
    }

    /**
     * 轮播图
     */
    Boolean viewpageryibu = false;

    /**
     * Posts to the banner URL. On success it replaces the carousel items, images and dots, sets up
     * or refreshes the adapter and restarts the timer.
     */
    private void okhttpviewpager() {
        final String url = CONSTANT.main_url + CONSTANT.viewpager_url;
        viewpageryibu = true;
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only clears the flag; the carousel keeps what it
                        // showed.
                        viewpageryibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Destroyed while the banner loaded: no timer may start any more.
                        if (getActivity() == null) {
                            viewpageryibu = false;
                            return;
                        }
                        try {
                            // Parsed before anything is cleared, so a response that does not
                            // parse leaves the carousel and its timer as they were.
                            List<ItemBean> items = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                            }.getType());
                            // Cancelling stops the old four-second schedule, and inittime below
                            // starts a fresh one on the new Timer, so the next advance comes five
                            // seconds after the reload.
                            if (time != null) {
                                time.cancel();
                                time = new Timer();
                            }
                            // Old dots are removed so that the loop below leaves exactly one dot
                            // per new item.
                            if (list.size() != 0) {
                                list.clear();
                                viewDots.removeAllViews();
                            }
                            if (viewPageImages.size() != 0) {
                                viewPageImages.clear();
                            }
                            list = items;

                            for (final ItemBean bean : list) {
                                // Each item gets a rounded image that shows the placeholder until
                                // ImageLoader displays the picture from the item's src.
                                RoundAngleImageView pageItem = new RoundAngleImageView(context, 10, 10);
                                pageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                pageItem.setImageResource(R.drawable.zhanweitu);
                                pageItem.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                // Tapping a slide opens DocActivity with that item serialised as
                                // JSON under the key item.
                                pageItem.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bean.setClazz(getClass().getName());
                                        Intent intent=new Intent(context, DocActivity.class);
                                        intent.putExtra("item", GSON.toJson(bean));
                                        intent.putExtra("name", "资讯");
                                        startActivity(intent);
                                    }
                                });
                                ImageLoader.getInstance().displayImage(bean.getSrc(), pageItem);
                                viewPageImages.add(pageItem);
                            }

                            //向linearlayout中添加“点”
                            for (int i = 0; i < list.size(); i++) {
                                ImageView point = new ImageView(context);
                                // The dot at the current position modulo the count starts yellow;
                                // on the first load position 0 marks dot 0.
                                point.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                                viewDots.addView(point, params);
                            }
                            // Only the first successful load sets the adapter, the first title and
                            // the 2000 ms scroller. Later loads refill the same viewPageImages
                            // list that was passed to the adapter and notify it.
                            if (!diyici) {
                                adapter = new NewMainViewpagerAdapter(viewPageImages);
                                viewPager.setAdapter(adapter);
                                textView.setText(list.get(0).getTitle());
                                ViewpagerScroller scroller = new ViewpagerScroller(context);
                                scroller.setScrollDuration(2000);
                                scroller.initViewPagerScroll(viewPager);
                                diyici = true;
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            inittime();
                            viewpageryibu = false;
                        } catch (Exception e) {
                            viewpageryibu = false;
                            inittoast("数据加载错误");
                        }
                    }
                });
    }

    /**
     * 加载一页listview条目
     */
    private void okhttplistview() {
        // The page number is appended to the list URL; with pages at 2, the second page is
        // requested.
        final String url = CONSTANT.main_url + CONSTANT.main_listview + pages;
        // A refresh resets pages, so the late answer of a page asked for before it is dropped.
        final int page = pages;
        yibu = true;
        listView.addFooterView(footview);
        OkHttpUtils
                .get()
                .url(url)
                .build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Example: page 3 is requested, then refresh sets pages to 1; 3 != 1, so
                        // this callback returns and leaves the footer and yibu to the newer
                        // request.
                        if (page != pages) {
                            return;
                        }
                        // A failing first page shows the full error layout once; if the layout is
                        // already shown, or a later page fails, a toast appears instead.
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
                            // A response that does not parse lands in the catch, which leaves the
                            // shown items as they were.
                            MainListviewBean bean = GSON.toObject(response, MainListviewBean.class);
                            // Page 1 replaces the items; any other page appends to them.
                            if (pages == 1) {
                                if (itembeanlist.size() != 0) {
                                    itembeanlist.clear();
                                }
                                itembeanlist.addAll(bean.getList());
                                // The first load, or a refresh before any list has shown, creates
                                // the adapter. Any other page-1 reload from refresh notifies it.
                                if (!shuaxin || mainlistviewadapter == null) {
                                    mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                                    listView.setAdapter(mainlistviewadapter);
                                    // zongpage is read only here, so a refresh that only notifies
                                    // an existing adapter keeps the earlier total.
                                    zongpage = Integer.parseInt(bean.getPages());
                                } else {
                                    mainlistviewadapter.notifyDataSetChanged();
                                }
                            } else {
                                itembeanlist.addAll(bean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            if (error_layout.getVisibility() == View.VISIBLE) {
                                error_layout.setVisibility(View.GONE);
                            }
                            listView.removeFooterView(footview);
                            // Only a page that loaded moves the counter on, so a failed page is
                            // requested again by the next scroll to the bottom.
                            pages++;
                            yibu = false;
                            shuaxin = false;
                        } catch (Exception e) {
                            yibu = false;
                            shuaxin = false;
                            // A bad first page shows the error layout if it is hidden; every parse
                            // failure also gets a toast.
                            if (error_layout.getVisibility() == View.GONE && pages == 1) {
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            inittoast("数据错误加载异常");
                            listView.removeFooterView(footview);
                        }
                    }
                });

    }

    /**
     * 初始化listview
     */
    private void intilistview() {
        // The first page is requested as soon as the list is set up.
        okhttplistview();
        //listview滚动重要
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads the next page when scrolling stops with the last row in view and no
                    // list request is running; getCount includes the header row.
                    if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && !yibu) {
                        // With zongpage 3 and pages 3, page 3 still loads; pages then becomes 4,
                        // and the next scroll to the bottom only shows the all-loaded toast.
                        if (zongpage >= pages) {
                            okhttplistview();
                        } else {
                            inittoast("已经加载全部内容");
                        }

                    }
                    if (listView.getFirstVisiblePosition() == 0) {
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {

            }
        });

        //listview点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer row has no item behind it.
                if (view == footview) {
                    return;
                }
                Intent intent=new Intent(context, DocActivity.class);
                // position counts the header row, so position 1 is itembeanlist entry 0.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position-1)));
                intent.putExtra("name", "资讯");
                startActivity(intent);
            }
        });
    }

    /**
     * 开启定时器
     * 切换广告
     */
    private void inittime() {
        // Runs on the Timer's thread, so it only posts what 100 to mhandler, which changes the
        // page on the handler's thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // First tick after 5 seconds, then every 4 seconds, until this Timer is cancelled.
        time.schedule(task, 5000, 4000);
    }

    /**
     * 是否是第一次创建viewpage
     */
    Boolean diyici = false;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so that no more advance messages reach mhandler.
        if (time != null) {
            time.cancel();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible restarts the schedule, so the first advance comes five seconds after
        // the page is shown; becoming hidden leaves the timer running.
        if (isVisibleToUser) {
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

    /**
     * The previous toast is cancelled first, so quick messages replace each other instead of
     * queueing.
     */
    public void inittoast(String s) {
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    private void intware() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1. shuaxin makes the page-1 response notify the
                // existing adapter instead of creating a new one. A later page still in flight
                // gives up its footer row here; its answer is dropped.
                pages = 1;
                shuaxin = true;
                if (!viewpageryibu) {
                    okhttpviewpager();
                }
                listView.removeFooterView(footview);
                okhttplistview();
                // A one-shot Timer stops the spinner after two seconds, whatever the requests
                // return; handler, not mhandler, receives its message.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        android.os.Message message = new android.os.Message();
                        message.arg1 = 1;//结束刷新
                        handler.sendMessage(message);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Stops the refresh spinner when a message with arg1 equal to 1 arrives; like mhandler, it is
     * bound to the looper of the creating thread.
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
    /**
     * True from a pull-to-refresh until the response or error of its page-1 request clears it.
     */
    Boolean shuaxin = false;
}
