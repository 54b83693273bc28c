/*
 * Shows an exam-news screen: a ListView whose header holds an auto-advancing image carousel with
 * dot indicators and a caption, and whose rows are loaded page by page from a server. onCreateView
 * inflates the views once and keeps them, then starts the carousel request, its timer, the first
 * list page and the pull-to-refresh wiring. Network callbacks update the shared fields list,
 * itembeanlist, pages and zongpage and clear the busy flags viewpageryibu and yibu, which the
 * retry button, scroll-to-end loading and refresh check before starting requests. A
 * java.util.Timer posts messages to mhandler so page changes happen on the handler's thread; the
 * timer is replaced when the carousel reloads or the fragment becomes visible, and cancelled in
 * onDestroy.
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
import cn.lornelor.broadcast.zhang.IsLog;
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

public class ExamNewsFragment extends Fragment {
    View view, footview, zongview;
    NewMainViewpagerAdapter adapter;
    TextView foot_dibu, textView;
    RelativeLayout error_layout;
    Toast toast;
    MultilayoutAdapter mainlistviewadapter;
    SharePreferenceU sp;
    ListView listView;
    private ViewGroup viewDots;
    Button button_shuaxin;
    LinearLayout linearlayout;
    private List<ImageView> viewPageImages;
    ViewPager viewPager;
    VpSwipeRefreshLayout swipeRefreshLayout;
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<MainListviewBean.ListBean>();
    int pages = 1;
    Context context;
    /**
     * what 1 stops the refresh spinner; what 100, sent by the inittime task, moves the carousel
     * one page on. The index only grows, and the dot and caption code map it back with modulo
     * list.size(): index 7 with three images shows item 1.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 100:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
            }
        }
    };
    /**
     * True while a list request is in flight. Scroll and retry check it so the same page is never
     * requested twice; refresh starts its page-1 request anyway.
     */
    Boolean yibu = false;
    /**
     * Total page count, read from the first page-1 response; scroll loading goes on while zongpage
     * >= pages. With zongpage 3, pages 1, 2 and 3 load, then pages becomes 4 and a toast reports
     * that everything is loaded.
     */
    int zongpage = 1;
    /**
     * Stops the refresh spinner when a message with arg1 1 arrives; onRefresh's one-shot timer
     * sends that message 2 s after the pull, whether or not the requests have finished.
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
     * Size in pixels of each indicator dot; onCreateView adds 10-pixel side margins before any dot
     * is added with it.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built once and cached: when the view is created again, the cached tree
        // is detached from its old parent and returned, so loaded data, adapters and listeners are
        // kept.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
            return zongview;
        }
        zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
        // The Context comes from container, so this first-time path needs a non-null container.
        sp = SharePreferenceU.getInstance(container.getContext());
        context = container.getContext();
        params.setMargins(10, 0, 10, 0);
        listView = (ListView) zongview.findViewById(R.id.listview);
        view = inflater.inflate(R.layout.activityviewpager_layout, null);
        // The carousel is a non-selectable list header, which shifts every item position by one;
        // the item click handler subtracts 1 for it.
        listView.addHeaderView(view, null, false);
        footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
        foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
        foot_dibu.setVisibility(View.GONE);
        viewPager = (ViewPager) view.findViewById(R.id.pages);
        // intiviewpager comes first because it sets list, viewPageImages, error_layout and the
        // retry button that the later steps and the list callbacks use; intware sets
        // swipeRefreshLayout, which both handlers use.
        intiviewpager();
        inittime();
        intilistview();
        intware();

        return zongview;
    }

    /**
     * Drives carousel auto-advance. A cancelled Timer rejects new tasks, so wherever inittime
     * follows a cancel, a new Timer is assigned first.
     */
    Timer time = new Timer();

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 out of 255 leaves the caption bar's background partly see-through.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
        list = new ArrayList<ItemBean>();
        viewPageImages = new ArrayList<>();
        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin);
        // The retry button asks again only for whichever of the two loads is not already in
        // flight.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dots and caption are updated while a swipe or a timer step settles, from the
                // current index modulo the image count: index 5 with 3 images highlights dot 2.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        if (i == viewPager.getCurrentItem() % list.size()) {
                            ((ImageView) viewDots.getChildAt(i))
                                    .setImageResource(R.drawable.yellow_yuandian);
                        } else {
                            ((ImageView) viewDots.getChildAt(i))
                                    .setImageResource(R.drawable.gray_yuandian);
                        }
                    }
                    textView.setText(list.get
                            (viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
        okhttpviewpager();

    }

    List<ItemBean> list;

    /**
     * Loads the carousel items. viewpageryibu is held true while the request runs so retry and
     * refresh skip it, and every exit of both callbacks sets it back to false.
     */
    private void okhttpviewpager() {
        viewpageryibu = true;
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url + CONSTANT.zhaokaoviewpager)

                .build()
                .execute(new StringCallback() {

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
                            IsLog.loginput("结果", response);
                            // Parsed before anything is cleared, so a response that does not
                            // parse leaves the carousel and its timer as they were.
                            List<ItemBean> items = GSON.toList(response, new TypeToken<List<ItemBean>>() {

                            }.getType());
                            // Stops the scheduled auto-advance before the pages are rebuilt; the
                            // new Timer is scheduled again by inittime at the end of this method.
                            if (time != null) {
                                time.cancel();
                                time = new Timer();
                            }
                            // Old dots are removed only when earlier items exist; the old list is
                            // then replaced by the parsed one.
                            if (list.size() != 0) {
                                list.clear();
                                viewDots.removeAllViews();
                            }
                            if (viewPageImages.size() != 0) {
                                viewPageImages.clear();
                            }
                            list = items;
                            for (final ItemBean bean : list) {
                                // Each item gets a rounded image with a placeholder until
                                // ImageLoader fetches its src; a click opens DocActivity with the
                                // item as JSON and the fixed channel name.
                                RoundAngleImageView imageView = new RoundAngleImageView(context, 10, 10);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageResource(R.drawable.zhanweitu);
                                imageView.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bean.setClazz(getClass().getName());
                                        Intent intent = new Intent(context, DocActivity.class);
                                        intent.putExtra("item", GSON.toJson(bean));
                                        intent.putExtra("name", "招考");
                                        startActivity(intent);
                                    }
                                });
                                ImageLoader.getInstance().displayImage(bean.getSrc(), imageView);
                                viewPageImages.add(imageView);
                            }
                            // One dot per item, highlighted for the item the current pager index
                            // maps to.
                            for (int i = 0; i < list.size(); i++) {
                                ImageView imageView = new ImageView(context);
                                imageView.setImageResource((i == viewPager
                                        .getCurrentItem() % list.size()) ? R.drawable.yellow_yuandian
                                        : R.drawable.gray_yuandian);
                                viewDots.addView(imageView, params);
                            }
                            // diyici records whether the pager adapter exists. The first success
                            // creates it, shows the first caption and installs a scroller with
                            // 2000 ms page animations; later loads refill the same viewPageImages
                            // list that was handed to the adapter and just notify it.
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
                            // Restarts auto-advance on the fresh Timer: first step after 5 s, then
                            // every 4 s.
                            inittime();
                            viewpageryibu = false;

                        } catch (Exception e) {
                            viewpageryibu = false;
                            inittoast("数据加载错误");
                        }
                    }
                });

    }

    Boolean diyici = false;

    /**
     * Requests the page numbered by pages, appended to the list endpoint, e.g. page 3 ends the URL
     * with 3. On success pages goes up by one so the next call fetches the following page; on
     * error or bad data pages stays, so the same page is asked for again.
     */
    private void okhttplistview() {

        // A refresh resets pages, so the late answer of a page asked for before it is dropped.
        final int page = pages;
        yibu = true;
        // The footer is the loading indicator; every callback path that is not dropped as stale
        // removes it again.
        listView.addFooterView(footview);
        OkHttpUtils.get()
                .url(CONSTANT.main_url + CONSTANT.zhaokaolistview + pages)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {


                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 if (page != pages) {
                                     return;
                                 }
                                 // A failed first page shows the full-screen error layout with its
                                 // retry button; other failures, or a repeat while that layout is
                                 // already shown, only show a toast.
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
                                     // Page 1 replaces the contents. The first load creates the
                                     // adapter; a refresh (shuaxin) reuses it, if any.
                                     if (pages == 1) {
                                         if (itembeanlist.size() != 0) {
                                             itembeanlist.clear();
                                         }
                                         itembeanlist.addAll(listviewBean.getList());
                                         // zongpage is read only when a new adapter is made, so a
                                         // refresh keeps the total from the first load.
                                         if (!shuaxin || mainlistviewadapter == null) {
                                             mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                                             listView.setAdapter(mainlistviewadapter);
                                             zongpage = Integer.parseInt(listviewBean.getPages());
                                         } else {
                                             mainlistviewadapter.notifyDataSetChanged();
                                         }

                                     } else {
                                         // Later pages append to the same list the adapter holds,
                                         // so notifying it is enough.
                                         itembeanlist.addAll(listviewBean.getList());
                                         mainlistviewadapter.notifyDataSetChanged();
                                     }
                                     if (error_layout.getVisibility() == View.VISIBLE) {
                                         error_layout.setVisibility(View.GONE);
                                     }
                                     listView.removeFooterView(footview);
                                     // pages now names the next page to fetch: after page 1 it is
                                     // 2.
                                     pages++;
                                     yibu = false;
                                     shuaxin = false;
                                 } catch (Exception e) {
                                     yibu = false;
                                     shuaxin = false;
                                     // Bad data on the first page also shows the error layout;
                                     // pages is not advanced, so a retry asks for the same page.
                                     if (error_layout.getVisibility() == View.GONE && pages == 1) {
                                         error_layout.setVisibility(View.VISIBLE);
                                     }
                                     inittoast("数据错误加载异常");
                                     listView.removeFooterView(footview);
                                 }
                             }
                         }
                );


    }

    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads more only when scrolling stops with the last row in view and no
                    // request is running; zongpage >= pages means the next page still exists.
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
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The loading footer row has no item behind it.
                if (view == footview) {
                    return;
                }
                Intent intent = new Intent(context, DocActivity.class);
                // Position i counts the carousel header, so the item at i - 1 is opened.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i - 1)));
                intent.putExtra("name", "招考");
                startActivity(intent);
            }
        });

    }


    /**
     * Schedules a task that sends message 100 to mhandler after 5000 ms and then every 4000 ms;
     * Timer runs it on its own background thread, so the page change itself is left to the
     * handler. Each call adds a further task to the current Timer.
     */
    private void inittime() {
        final TimerTask task1 = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        time.schedule(task1, 5000, 4000);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops auto-advance so the timer thread no longer sends messages after the fragment is
        // gone.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * Each time the fragment becomes visible, auto-advance restarts on a new Timer, so the 5 s
     * first delay begins again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

    Boolean viewpageryibu = false;

    /**
     * Shows one short toast at a time: a toast still on screen is cancelled before the new text is
     * shown, so rapid messages do not queue. makeText is static, so calling it through the field
     * works even while toast is null.
     */
    public void inittoast(String message) {
        if (toast == null) {
            toast = toast.makeText(context, message, toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = toast.makeText(context, message, toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Set by onRefresh and cleared by every list callback that is not stale; it tells the page-1
     * response to update the existing adapter.
     */
    Boolean shuaxin = false;

    /**
     * Wires pull-to-refresh. The spinner is stopped by a separate one-shot timer, not by the
     * request callbacks.
     */
    private void intware() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts from page 1. shuaxin makes the page-1 response reuse the
                // existing adapter instead of creating one. A later page still in flight gives up
                // its footer row here; its answer is dropped.
                pages = 1;
                shuaxin = true;
                IsLog.loginput("异步", "yibu:" + yibu + "viewpageryibu" + viewpageryibu);
                if (!viewpageryibu) {
                    okhttpviewpager();
                }
                listView.removeFooterView(footview);
                okhttplistview();
                final TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                };
                // A new one-shot Timer for each pull; after 2000 ms its task sends arg1 1 to
                // handler, which stops the spinner.
                Timer timer = new Timer();
                timer.schedule(task, 2000);
            }
        });

    }


}
