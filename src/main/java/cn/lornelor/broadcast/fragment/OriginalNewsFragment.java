/*
 * Shows a banner carousel as the header of a paged list, with swipe-to-refresh and a retry button.
 * onCreateView builds the view once and then wires the carousel, its auto-advance timer, the list
 * and the refresh gesture. The carousel loads its items with a POST and the list loads pages with
 * a GET. The flags viewpageryibu and yibu mark a banner or list request in flight, and pages holds
 * the next list page to ask for. shuaxin marks a refresh, and the Timer in time is replaced on
 * each banner reload and each time the fragment becomes visible, then cancelled in onDestroy.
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

public class OriginalNewsFragment extends Fragment {

    ListView listView;
    View view;
    ViewPager viewPager;
    private ViewGroup viewDots;
    private List<ImageView> viewPageImages;
    /**
     * Each dot is 18 by 18 pixels; onCreateView adds 10 pixels of margin on the left and right.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    TextView textView;
    Context context;
    List<ItemBean> list;
    /**
     * A cancelled java.util.Timer cannot schedule again, so every restart below cancels this one
     * and creates a new Timer before calling inittime.
     */
    Timer time = new Timer();
    MultilayoutAdapter mainlistviewadapter;
    /**
     * The adapter keeps this same list object, so page 1 clears and refills it in place and later
     * pages append to it.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    /**
     * Next page number to request; it only grows after a page parses successfully.
     */
    int pages = 1;
    View footview;
    /**
     * Message 100 comes from the carousel timer and advances one item. Message 1 stops the refresh
     * spinner.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    // The item index keeps growing; the dots and the caption map it back to a
                    // banner with % list.size().
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    NewMainViewpagerAdapter adapter;
    LinearLayout linearlayout;
    Boolean yibu = false;
    /**
     * Total page count from the first page-1 response. With a total of 3, pages 2 and 3 load on
     * scroll; after page 3, pages becomes 4 and the scroll handler only shows the "all loaded"
     * toast.
     */
    int zongpage = 1;
    TextView foot_dibu;
    SharePreferenceU sp;
    Toast toast;
    RelativeLayout error_layout;
    Button button_shuaxin;
    /**
     * Stops the refresh spinner when arg1 is 1; onRefresh sends it that message after 2 seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };
    /**
     * Set after the first banner response installs the adapter and scroller; later responses only
     * notify the adapter.
     */
    Boolean diyici = false;
    View zongview;
    VpSwipeRefreshLayout swipeRefreshLayout;
    Boolean viewpageryibu = false;
    Boolean shuaxin = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned. None of the setup below runs again, so no request or listener is
        // added twice.
        if (zongview != null) {
            ViewGroup p = (ViewGroup) zongview.getParent();
            if (p != null) {
                p.removeView(zongview);
            }
            return zongview;
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            // Relies on container being non-null the first time, because it supplies the context.
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10, 0, 10, 0);
            listView = (ListView) zongview.findViewById(R.id.listview);
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            // The header is not selectable and takes list position 0, which is why item clicks
            // subtract 1.
            listView.addHeaderView(view, null, false);
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pages);
            // intiviewpager starts the banner request and inittime starts the timer. A banner
            // success replaces that timer. swipeRefreshLayout is only set in intware, but the
            // handlers that use it run later.
            intiviewpager();
            inittime();
            intilistview();
            intware();
            return zongview;
        }

    }

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // An alpha of 100 out of 255 makes the caption strip's background translucent.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
        list = new ArrayList<>();
        viewPageImages = new ArrayList<ImageView>();

        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only the loads that are not already running, so a tap during a load does
                // not start a second one.
                if (!viewpageryibu) {
                    okhttpviewpager();
                }
                if (!yibu) {
                    okhttplistview();
                }
            }
        });
        // 给viewpager设置监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            // 页面滚动事件
            @Override
            public void onPageScrollStateChanged(int state) {
                // 得到当前页面后，调整viewDots风格
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // Recolours the dots when a swipe settles. For example, with 5 banners and
                    // current item 12, dot 12 % 5 = 2 turns yellow.
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        // 选中的圆点为 黄
                        if (i == viewPager.getCurrentItem() % list.size()) {
                            ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.yellow_yuandian);
                        } else {
                            ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.gray_yuandian);
                        }
                        // 其他的圆点 为灰
                    }
                    // 根据viewpager的滑动，实时更新textview的内容
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });

        okhttpviewpager();
    }

    private void okhttpviewpager() {
        viewpageryibu = true;
        // The banner is fetched with a POST. viewpageryibu stays true until one of the callbacks
        // clears it.
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.yuanchuangviewpager).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
                    // Parsed before anything is cleared, so a response that does not parse leaves
                    // the carousel and its timer as they were.
                    List<ItemBean> items = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                    }.getType());
                    // The old timer is stopped before the carousel is rebuilt, and inittime
                    // schedules the new one at the end.
                    if (time != null) {
                        time.cancel();
                        time = new Timer();
                    }
                    // The old dots are removed so that the new set is not added beside them.
                    if (list.size() != 0) {
                        list.clear();
                        viewDots.removeAllViews();
                    }
                    if (viewPageImages.size() != 0) {
                        viewPageImages.clear();
                    }
                    // list takes the new reference. viewPageImages is cleared and refilled in
                    // place, because the adapter built on first load holds that list.
                    list = items;
                    for (final ItemBean bean : list) {
                        //初始化lunbotu
                        RoundAngleImageView imageView = new RoundAngleImageView(context, 10, 10);
                        // 显示的类型
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // 未加载 网络图片的时候，显示的图片
                        imageView.setImageResource(R.drawable.zhanweitu);
                        imageView.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // getClass() here is the anonymous click listener's class, and its
                                // name is what is stored in the bean before it is sent as JSON.
                                bean.setClazz(getClass().getName());
                                Intent intent = new Intent(context, DocActivity.class);
                                intent.putExtra("item", GSON.toJson(bean));
                                intent.putExtra("name","原创");
                                startActivity(intent);
                            }
                        });
                        // The placeholder set above stays until ImageLoader delivers the network
                        // image.
                        ImageLoader.getInstance().displayImage(bean.getSrc(), imageView);
                        viewPageImages.add(imageView);

                    }
                    for (int i = 0; i < list.size(); i++) {
                        ImageView view = new ImageView(context);

                        // The highlighted dot follows the pager's current item, so after a reload
                        // it matches the page being shown.
                        if (i == viewPager.getCurrentItem() % list.size()) {
                            view.setImageResource(R.drawable.yellow_yuandian);// 如果是当前页面的圆点，设置颜色为黄
                        } else {
                            view.setImageResource(R.drawable.gray_yuandian);// 否则为灰色

                        }
                        // 给当前页面圆点 添加 图片
                        viewDots.addView(view, params);
                    }
                    // The first success sets the adapter and the caption, and slows each page
                    // change to 2000 ms through ViewpagerScroller.
                    if (!diyici) {
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);// 给 viewpager 设置 适配器
                        // An empty response makes list.get(0) throw, which the catch below turns
                        // into the error toast.
                        textView.setText(list.get(0).getTitle());// 在viewpager上面 加一个底部的textview
                        ViewpagerScroller viewpagerScroller = new ViewpagerScroller(context);//设置viewpager切换时间
                        viewpagerScroller.setScrollDuration(2000);
                        viewpagerScroller.initViewPagerScroll(viewPager);
                        diyici = true;
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    inittime();
                    viewpageryibu = false;
                } catch (Exception e) {
                    // The flag is cleared so that the retry button or a refresh can start the
                    // banner load again.
                    viewpageryibu = false;
                    inittoast("数据加载错误");
                }

            }

        });


    }

    private void okhttplistview() {
        // yibu blocks overlapping page loads, except that a refresh starts one anyway. The footer
        // shows while a load runs and is removed on every outcome.
        // A refresh resets pages, so the late answer of a page asked for before it is dropped.
        final int page = pages;
        yibu = true;
        // The footer acts as the loading row while the request runs.
        listView.addFooterView(footview);
        // The page number is appended to the URL, and the connection times out after 5000 ms.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.yuanchuanglistview + pages).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (page != pages) {
                    return;
                }
                // A failure on page 1 shows the full-screen error view the first time. Later
                // failures, or an error view already showing, give a toast instead.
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
                    MainListviewBean listviewBean = GSON.toObject(response, MainListviewBean.class);
                    // Page 1 replaces the items. On first load it also creates the adapter and
                    // reads the total page count. A refresh (shuaxin) reuses the adapter, if any.
                    if (pages == 1) {
                        if (itembeanlist.size() != 0) {
                            itembeanlist.clear();
                        }
                        itembeanlist.addAll(listviewBean.getList());
                        if (!shuaxin || mainlistviewadapter == null) {
                            mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                            listView.setAdapter(mainlistviewadapter);
                            // zongpage is read only when the adapter is created, so a refresh does
                            // not update the total.
                            zongpage = Integer.parseInt(listviewBean.getPages());
                        } else {
                            mainlistviewadapter.notifyDataSetChanged();
                        }

                    } else {
                        itembeanlist.addAll(listviewBean.getList());
                        mainlistviewadapter.notifyDataSetChanged();
                    }
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView(footview);
                    // After success, for example on page 1, pages becomes 2 and the next scroll to
                    // the bottom requests page 2.
                    pages++;
                    yibu = false;
                    shuaxin = false;
                } catch (Exception e) {
                    yibu = false;
                    shuaxin = false;
                    // A response that does not parse on page 1 shows the error view. On later
                    // pages the items already loaded stay.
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
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads the next page when scrolling stops on the last row and no load is
                    // running. The footer is absent between loads, so the last row is the last
                    // item.
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1 && !yibu) {
                        if (zongpage >= pages) {
                            okhttplistview();
                        } else {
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
                if (view == footview) {
                    return;
                }
                // Opens DocActivity with the clicked item as JSON, using the same "name" extra as
                // the banner clicks.
                Intent intent = new Intent(context, DocActivity.class);
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position-1)));//列表有一个头部视图，position需减1
                intent.putExtra("name","原创");
                startActivity(intent);
            }
        });
    }

    private void inittime() {
        //1.定时器，固定时间更新viewPager
        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, so it only posts message 100 to mhandler rather than
                // touching the pager.
                Message msg = new Message();
                msg.what = 100;
                msg.arg1 = 1;
                mhandler.sendMessage(msg);
            }
        };
        // The first advance comes 5000 ms after scheduling, then one every 4000 ms.
        time.schedule(timertask, 5000, 4000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel ticks once the fragment is destroyed.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the timer is restarted so that the carousel
        // resumes. The old one is cancelled first so that two timers never tick together.
        if (isVisibleToUser) {

            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

    public void inittoast(String s) {
        // Any toast still showing is cancelled, so repeated messages replace each other instead of
        // queueing.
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
                // Resetting pages and setting shuaxin makes the page-1 response replace the items
                // and reuse the current adapter. A later page still in flight gives up its
                // footer row here; its answer is dropped.
                pages = 1;
                shuaxin = true;
                // Starts a banner reload only if none is already running; the list reload below
                // always starts.
                if (!viewpageryibu) {
                    okhttpviewpager();
                }
                // The footer is removed before okhttplistview adds it again, so a load still in
                // flight does not leave two footer rows.
                listView.removeFooterView(footview);
                okhttplistview();
                // The spinner stops after 2 seconds whatever the outcome of the loads, through
                // handler.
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
