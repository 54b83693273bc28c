/*
 * Shows an auto-scrolling banner carousel above a paged list, both fetched over HTTP with
 * OkHttpUtils and parsed with GSON. onCreateView builds the view tree once and reuses it. It then
 * wires the banner, its autoplay timer, the list and the pull-to-refresh layout. A java.util.Timer
 * posts message 100 to mhandler, which advances the ViewPager. The list loads one page at a time:
 * pages holds the next page to fetch, yibu and viewpageryibu mark requests in flight, and zongpage
 * caps scrolling loads. Tapping a banner or a row opens DocActivity with that item passed as JSON.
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
import android.util.Log;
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
 * Its fields are shared between the view listeners and the network callbacks, which read and reset
 * the in-flight flags and page counters.
 */
public class RecreationNewsFragment extends Fragment {


    View view;
    View footview;
    TextView textView;
    /**
     * One params object sizes every dot at 18 by 18 pixels; onCreateView gives it 10-pixel side
     * margins before any dot is added.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);

    /**
     * A cancelled java.util.Timer cannot schedule again, so every cancel here is followed by a new
     * Timer before inittime runs.
     */
    Timer time = new Timer();
    private List<ImageView> viewPageImages;
    MultilayoutAdapter mainlistviewadapter;
    ListView listView;

    /**
     * Backs the list adapter and is filled in place. List position i maps to index i - 1 because
     * the header takes position 0.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();

    List<ItemBean> list;
    /**
     * Next page number to request. It goes up only after a page has been parsed and shown.
     */
    int pages = 1;
    /**
     * Timer tasks run on the Timer's own thread, so they post here and the pager is moved by this
     * Handler instead of from that thread.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    // The item index only grows. The dot and title code reduce it modulo the entry
                    // count.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }

        }
    };
    TextView foot_dibu;
    ViewPager viewPager;
    private ViewGroup viewDots;
    LinearLayout linearlayout;
    NewMainViewpagerAdapter adapter;
    Button button_shuaxin;
    RelativeLayout error_layout;
    Toast toast;
    SharePreferenceU sp;
    Context context;
    /**
     * True while a list request is in flight; the retry button and the bottom-of-list check skip a
     * new request then.
     */
    Boolean yibu = false;

    /**
     * Total page count, read from the page-1 response; scroll loading stops once pages passes it.
     */
    int zongpage = 1;

    /**
     * The one-shot timer in onRefresh posts here with arg1 1 to hide the spinner.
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
     * Set once the banner adapter and the slower scroller have been installed, so later loads only
     * notify the adapter.
     */
    Boolean diyici = false;
    /**
     * True while a banner request is in flight.
     */
    Boolean viewpageryibu = false;
    VpSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set by a pull refresh and cleared when the list request ends in any way.
     */
    Boolean shuaxin = false;
    /**
     * Root view kept across onCreateView calls so that loaded data and scroll state survive.
     */
    View zongview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A View can have only one parent. The kept root is detached from its old container before
        // it is returned again, and nothing else is rebuilt.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
            return zongview;
        }
        zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
        sp = SharePreferenceU.getInstance(container.getContext());
        context = container.getContext();
        params.setMargins(10, 0, 10, 0);
        listView = (ListView) zongview.findViewById(R.id.listview);
        view = inflater.inflate(R.layout.activityviewpager_layout, null);
        // Header added as non-selectable; it occupies list position 0, which the item click
        // handler offsets for.
        listView.addHeaderView(view, null, false);
        footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
        foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
        // The footer row is added only while a page is loading, so its text stays hidden.
        foot_dibu.setVisibility(View.GONE);
        viewPager = (ViewPager) view.findViewById(R.id.pages);
        // The banner request starts first, then autoplay, then the page-1 request. The refresh
        // layout is looked up last, after both requests have been issued.
        intiviewpager();
        inittime();
        intilistview();
        intware();
        return zongview;
    }

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 out of 255 makes the caption strip behind the banner title translucent.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
        list = new ArrayList<>();
        viewPageImages = new ArrayList<>();
        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button reissues only the requests not already in flight.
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
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Dot and title are chosen by current
                // item % list.size(). For example, with 4 entries and item 9, dot 1 and entry 1's
                // title are used. With zero entries the % throws.
                if (i == ViewPager.SCROLL_STATE_SETTLING) {
                    // One dot per image; after a load there are as many dots as entries.
                    for (int j = 0; j < viewPageImages.size(); j++) {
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
        // First banner request. Its answer builds the images and dots.
        okhttpviewpager();
    }

    private void okhttpviewpager() {
        // Set before the request and cleared on error, success and failure alike, so retry and
        // refresh can ask again.
        viewpageryibu = true;
        OkHttpUtils.post()
                .url(CONSTANT.main_url + CONSTANT.yuleviewpager)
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
                            // Parsed before anything is cleared, so a response that does not
                            // parse leaves the carousel and its timer as they were.
                            List<ItemBean> items = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                            }.getType());
                            // Stops the previous autoplay and swaps in a fresh Timer; inittime
                            // below schedules on it, leaving one autoplay per successful load.
                            if (time != null) {
                                time.cancel();
                                time = new Timer();
                            }
                            if (list.size() != 0) {
                                list.clear();
                                // Old dots are removed so the loop below does not add a second
                                // set.
                                viewDots.removeAllViews();
                            }
                            if (viewPageImages.size() != 0) {
                                // viewPageImages is the list the adapter was built with, so it is
                                // cleared and refilled in place rather than replaced.
                                // notifyDataSetChanged then sees the new images.
                                viewPageImages.clear();
                            }
                            list = items;
                            for (ItemBean bean : list) {
                                //自定义类
                                final RoundAngleImageView view = new RoundAngleImageView(context, 10, 10);
                                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                view.setImageResource(R.drawable.zhanweitu);
                                view.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // getClass() here is called on the anonymous click
                                        // listener, so that listener's class name is what gets
                                        // stored in the bean.
                                        bean.setClazz(getClass().getName());
                                        Intent intent = new Intent(context, DocActivity.class);
                                        intent.putExtra("item", GSON.toJson(bean));
                                        intent.putExtra("name", "娱乐");
                                        startActivity(intent);
                                    }
                                });
                                ImageLoader.getInstance().displayImage(bean.getSrc(), view);
                                viewPageImages.add(view);

                            }

                            // Marks the dot at current item % entry count. For example, with 3
                            // entries and item 7, dot 1 is yellow. An empty list skips the loop,
                            // so no division by zero happens here.
                            for (int i = 0; i < list.size(); i++) {
                                ImageView dot = new ImageView(context);
                                dot.setImageResource((i == viewPager.getCurrentItem() % list.size()) ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                                viewDots.addView(dot, params);
                            }

                            // First success creates the adapter, shows entry 0's title and
                            // installs a scroller with a 2000 ms turn, which fits within the 4000
                            // ms autoplay period. An empty list throws at get(0) and falls into
                            // the catch.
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
     * 分页加载列表数据
     */
    private void okhttplistview() {
        // The footer is the loading indicator. It is removed on error, success and parse failure
        // alike.
        // A refresh resets pages, so the late answer of a page asked for before it is dropped.
        final int page = pages;
        // Set before the footer is added and the request sent; each outcome below clears it.
        yibu = true;
        listView.addFooterView(footview);
        // The page number is appended to the path, so page 3 ends the URL with "3". The connect
        // timeout is 5000 ms.
        OkHttpUtils.get()
                .url(CONSTANT.main_url + CONSTANT.yulelistview + pages)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (page != pages) {
                            return;
                        }
                        // A failed first page shows the full error layout with its retry button. A
                        // failed later page, or a first page failing while that layout is already
                        // shown, gives a toast instead.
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
                            Log.e("呵呵", response);
                            MainListviewBean bean = GSON.toObject(response, MainListviewBean.class);
                            // Page 1 replaces the list. shuaxin tells a pull refresh, which keeps
                            // the adapter, apart from the first load, which creates it (as does a
                            // refresh before any list has shown). zongpage is read only then.
                            if (pages == 1) {
                                if (itembeanlist.size() != 0) {
                                    itembeanlist.clear();
                                }
                                itembeanlist.addAll(bean.getList());
                                if (!shuaxin || mainlistviewadapter == null) {
                                    mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                                    listView.setAdapter(mainlistviewadapter);
                                    // A page count that does not parse as an integer throws, so
                                    // this response is handled by the catch.
                                    zongpage = Integer.parseInt(bean.getPages());
                                } else {
                                    mainlistviewadapter.notifyDataSetChanged();
                                }
                            } else {
                                // pages passes 1 only after a page-1 success, which always leaves
                                // an adapter set, so it exists here.
                                itembeanlist.addAll(bean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            if (error_layout.getVisibility() == View.VISIBLE) {
                                error_layout.setVisibility(View.GONE);
                            }
                            listView.removeFooterView(footview);
                            // Not reached on failure, so the same page number is requested on the
                            // next attempt.
                            pages++;
                            yibu = false;
                            shuaxin = false;
                        } catch (Exception e) {
                            yibu = false;
                            shuaxin = false;
                            // A parse failure on page 1 also shows the error layout; the toast
                            // appears either way.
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
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes the header and footer. With a header and 20 rows the count
                    // is 21, so the bottom is reached when position 20 is the last one visible.
                    if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                        if (!yibu) {
                            // With zongpage 5, once page 5 has loaded pages is 6, so a toast
                            // replaces any further request.
                            if (zongpage >= pages) {
                                okhttplistview();
                            } else {
                                inittoast("已经加载全部内容");
                            }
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
                // The header shifts positions by one: the row at position 1 is itembeanlist index
                // 0.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i - 1)));
                intent.putExtra("name", "娱乐");
                startActivity(intent);
            }
        });
    }


    /**
     * The first tick comes after 5000 ms and then one every 4000 ms, each posting what 100 to
     * mhandler. Apart from the first call in onCreateView, each caller first swaps in a new Timer.
     */
    private void inittime() {
        //创建一个新的计时器任务
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // arg1 is also set, but mhandler only looks at what.
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);

            }
        };
        time.schedule(timerTask, 5000, 4000);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further posts to mhandler. The getActivity check in the banner callback
        // keeps a late answer from scheduling again.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, autoplay restarts on a new Timer, so the first
        // turn comes 5 s after it is shown.
        if (isVisibleToUser) {
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

    //吐司提示
    public void inittoast(String text) {
        // Only one toast is kept: the one showing is cancelled, so rapid messages replace each
        // other instead of queueing.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    private void intware() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) zongview.findViewById(R.id.swipe_layout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh restarts the list from page 1. A banner request already in flight
                // is not started again; a later page still in flight gives up its footer row here
                // and its answer is dropped.
                pages = 1;
                shuaxin = true;
                if (!viewpageryibu) {
                    okhttpviewpager();
                }
                // The footer is removed before okhttplistview adds it again, so at most one footer
                // row shows.
                listView.removeFooterView(footview);
                okhttplistview();
                // A separate one-shot Timer hides the spinner after 2000 ms whatever happens to
                // the requests; the list callbacks never stop it themselves.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                }, 2000);
            }
        });
    }
}
