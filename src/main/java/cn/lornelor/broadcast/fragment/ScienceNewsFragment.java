/*
 * Shows an image carousel as the list header, with a paged list below it, and fetches both over
 * HTTP with OkHttpUtils. onCreateView inflates the layout once and afterwards returns the cached
 * tree. okhttpviewpager rebuilds the carousel images and dots from the response and restarts the
 * Timer, whose task posts message 100 to mhandler to advance one page. okhttplistview fetches page
 * `pages` and appends to or replaces itembeanlist; the scroll listener asks for the next page at
 * the bottom of the list. The retry button and the scroll listener check the flags viewpageryibu
 * and yibu before starting a load, and pull-to-refresh resets `pages` to 1 and sets shuaxin.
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

public class ScienceNewsFragment extends Fragment {

    /**
     * Root view, inflated on the first onCreateView only and returned again by every later call.
     */
    View zongview;
    LinearLayout linearlayout;
    private ViewGroup viewDots;
    private List<ImageView> viewPageImages;
    ViewPager viewPager;
    NewMainViewpagerAdapter adapter;
    View view;
    /**
     * Shared by every dot: 18 by 18 pixels, with left and right margins of 10 set in onCreateView.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18,18);
    List<ItemBean> list;
    Context context;
    TextView textView;
    /**
     * Autoplay timer. A cancelled Timer rejects new tasks with IllegalStateException, so each
     * restart cancels it and assigns a fresh one before inittime schedules on it.
     */
    Timer time = new Timer();
    ListView listView;
    /**
     * Backing list given to MultilayoutAdapter; it is cleared and refilled in place, so the
     * adapter keeps seeing the same list object.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    MultilayoutAdapter mainlistviewadapter;
    View footview;
    /**
     * Next page to request, starting at 1; it goes up only after a successful list response, and
     * refresh sets it back to 1.
     */
    int pages = 1;
    Toast toast;
    TextView foot_dibu;
    RelativeLayout error_layout;
    Button button_shuaxin;
    VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Timer tasks run on the Timer's own thread and post here, so the ViewPager and the spinner
     * are changed on this handler's looper; only msg.what is read.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 100:
                    // No wrap happens here; the page listener and the dot code map any position
                    // onto an item with % list.size().
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
            }
        }
    };//用于异步更新视图内容，结合timer实现定时切换视图

    /**
     * 防止短时间多次加载
     */
    Boolean yibu = false;
    /**
     * Total page count, read from a page-1 response. More pages load only while zongpage >= pages;
     * with zongpage 3, pages is 4 once three pages have loaded, so the scroll listener shows a
     * toast instead.
     */
    int zongpage = 1;

    SharePreferenceU sp;
    /**
     * Target of the delayed refresh message; arg1 1 stops the spinner.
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


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view can still be attached to its previous container, and adding a view that
        // has a parent throws IllegalStateException, so it is detached first.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout,null);
            // Both sp and context come from container, so the first creation relies on a non-null
            // container.
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10, 0, 10, 0);
            listView = (ListView) zongview.findViewById(R.id.listview);
            view = inflater.inflate(R.layout.activityviewpager_layout,null);
            // The header is not selectable and takes list position 0, which is why item clicks
            // read itembeanlist at position-1.
            listView.addHeaderView(view, null, false);

            footview = inflater.inflate(R.layout.jiazaifoot_layout,null);
            foot_dibu = (TextView)footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager)view.findViewById(R.id.pages);//查找视图
            // intiviewpager needs viewPager from the line above; intware runs last, but
            // swipeRefreshLayout is only touched by callbacks that arrive after this method
            // returns.
            intiviewpager();//初始化轮播图
            inittime();
            intilistview();
            intware();//初始化下拉加载事件
        }
        return zongview;
    }

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 on the 0–255 scale.
        linearlayout.getBackground().setAlpha(100);//0~255透明度值
        error_layout = (RelativeLayout)zongview.findViewById(R.id.error_layout);
        list = new ArrayList<>();
        viewPageImages = new ArrayList<>();
        button_shuaxin = (Button)zongview.findViewById(R.id.button_shuaxin);
        // Retry restarts only the loads whose flags show none is pending.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewpageryibu == false) {
                    okhttpviewpager();
                }
                if (yibu == false) {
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
                // Dots and title update as a page settles.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        // Position maps to item position % list.size(); with 5 items, position 7
                        // lights dot 2.
                        if (i == viewPager.getCurrentItem() % list.size()) {
                            ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.yellow_yuandian);
                        } else {
                            ((ImageView) viewDots.getChildAt(i)).setImageResource(R.drawable.gray_yuandian);
                        }
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });//ViewPager监视器，用于更新圆点与标题
        okhttpviewpager();
    }

    Boolean diyici = false;
    Boolean viewpageryibu = false;

    /**
     * 轮播图加载方法
     */
    private void okhttpviewpager() {
        viewpageryibu = true;//轮播图线程加锁
        OkHttpUtils.post().url(CONSTANT.main_url +CONSTANT.kejiviewpager).build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                viewpageryibu = false;//轮播图线程解锁
            }

            @Override
            public void onResponse(String response, int id) {

                // Destroyed while the banner loaded: no timer may start any more.
                if (getActivity() == null) {
                    viewpageryibu = false;//轮播图线程解锁
                    return;
                }
                try {
                    // Parsed before anything is cleared, so a response that does not parse leaves
                    // the carousel and its timer as they were.
                    List<ItemBean> items = GSON.toList(response,new TypeToken<List<ItemBean>>() {}.getType());
                    // Replaced because a cancelled Timer cannot schedule again; inittime below
                    // schedules on the new one.
                    if (time != null) {
                        time.cancel();
                        time = new Timer();
                    }
                    // Old dots are removed here, and the loop below adds one dot per new item.
                    if (list.size() != 0) {
                        list.clear();
                        viewDots.removeAllViews();
                    }
                    if (viewPageImages.size() != 0) {
                        viewPageImages.clear();
                    }
                    // viewPageImages is cleared and refilled rather than replaced, so an adapter
                    // built on an earlier load still sees the new images.
                    list = items;
                    for (final ItemBean bean:list) {
                        RoundAngleImageView imageView = new RoundAngleImageView(context,10,10);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Placeholder drawable, shown until ImageLoader delivers the picture.
                        imageView.setImageResource(R.drawable.zhanweitu);
                        imageView.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Inside the listener `this` is the anonymous OnClickListener, so
                                // that class's name is what gets stored.
                                bean.setClazz(this.getClass().getName());
                                Intent intent = new Intent(context,DocActivity.class);
                                // The item is sent as JSON text for DocActivity to read.
                                intent.putExtra("item",GSON.toJson(bean));
                                intent.putExtra("name","科技");
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(bean.getSrc(),imageView);
                        viewPageImages.add(imageView);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        ImageView dot = new ImageView(context);
                        // The dot for the current position starts highlighted; with position 7 and
                        // 5 items, dot 2 is yellow.
                        dot.setImageResource(i == viewPager.getCurrentItem()%list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(dot,params);
                    }//设置圆点与引用图片

                    // Only the first successful load creates the adapter, sets the first title and
                    // installs a scroller with a 2000 ms duration; later loads just notify the
                    // existing adapter.
                    if (diyici == false) {
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);
                        textView.setText(list.get(0).getTitle());
                        ViewpagerScroller scroller = new ViewpagerScroller(context);
                        scroller.setScrollDuration(2000);
                        scroller.initViewPagerScroll(viewPager);
                        diyici = true;
                    }else {
                        adapter.notifyDataSetChanged();
                    }

                    inittime();
                    viewpageryibu = false;//轮播图线程解锁

                } catch (Exception e) {
                    viewpageryibu = false;//轮播图线程解锁
                    inittoast("数据加载错误");
                }
            }
        });
    }

    /**
     * listview的加载
     */

    private void okhttplistview() {
        // The footer acts as the loading indicator until a callback removes it.
        // A refresh resets pages, so the late answer of a page asked for before it is dropped.
        final int page = pages;
        yibu = true;//线程加锁
        // okhttplistview adds this footer each time it starts; every callback that is not dropped
        // removes it.
        listView.addFooterView(footview);
        // The URL ends in `pages`, the same value captured in `page`; the connect timeout is 5000
        // ms.
        OkHttpUtils.get().url(CONSTANT.main_url +CONSTANT.kejilistview+pages).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (page != pages) {
                    return;
                }
                // A failed first page shows the full error layout when it is hidden; any other
                // failure only shows a toast.
                if (error_layout.getVisibility() == View.GONE && pages == 1) {
                    error_layout.setVisibility(View.VISIBLE);
                } else {
                    inittoast("请检查网络！");
                }
                listView.removeFooterView(footview);//取消加载状态
                yibu = false;//线程解锁
                shuaxin = false;
            }

            @Override
            public void onResponse(String response, int id) {

                if (page != pages) {
                    return;
                }
                try {
                    MainListviewBean bean = GSON.toObject(response,MainListviewBean.class);
                    // Page 1 replaces the list contents; any later page is appended.
                    if (pages == 1) {
                        if (itembeanlist.size() != 0) {
                            itembeanlist.clear();
                        }
                        itembeanlist.addAll(bean.getList());//加载后添加进列表内容
                        // The adapter is created and the total page count read only on the first
                        // load (or a refresh before any list has shown). A refresh reuses both.
                        if (shuaxin == false || mainlistviewadapter == null) {
                            mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                            listView.setAdapter(mainlistviewadapter);
                            // A non-numeric page count throws NumberFormatException, which the
                            // catch below handles like any other bad response.
                            zongpage = Integer.parseInt(bean.getPages());
                        } else {
                            mainlistviewadapter.notifyDataSetChanged();
                        }
                    } else {
                        itembeanlist.addAll(bean.getList());//加载后添加进列表内容
                        mainlistviewadapter.notifyDataSetChanged();
                    }
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);//隐藏网络链接失败的页面
                    }
                    listView.removeFooterView(footview);//取消加载状态
                    // Advancing only on success means a failed page is requested again on the next
                    // scroll to the bottom.
                    pages += 1;//页数加1
                    yibu = false;//线程解锁
                    shuaxin = false;
                } catch (Exception e) {
                    yibu = false;
                    shuaxin = false;
                    // The error layout appears only when the first page fails; later pages keep
                    // the loaded rows and show a toast.
                    if (error_layout.getVisibility() == View.GONE) {
                        if (pages == 1) {
                            error_layout.setVisibility(View.VISIBLE);
                        }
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
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes the header and any footer, so this is true when the last
                    // row is in view; yibu stops a second request while one is running.
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1 && yibu == false) {
                        if (zongpage >= pages) {//判断总页数与加载页数关系，决定是否加载下一个内容
                            okhttplistview();//加载列表内容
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
                Intent intent = new Intent(context,DocActivity.class);
                // Offset by one for the header row at position 0.
                intent.putExtra("item",GSON.toJson(itembeanlist.get(position-1)));
                intent.putExtra("name","科技");
                startActivity(intent);
            }
        });

    }


    /**
     * 轮播自动播放
     */
    private void inittime() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 100;
                // mhandler switches on what only, so arg1 has no effect there.
                msg.arg1 = 1;
                mhandler.sendMessage(msg);
            }
        };
        // First advance after 5000 ms, then one every 4000 ms.
        time.schedule(task,5000,4000);//启动时间器,每4秒执行

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further messages to mhandler once the fragment is destroyed.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, autoplay restarts on a fresh Timer, so the next
        // advance comes 5 s later.
        if (isVisibleToUser) {
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

    public void inittoast(String text) {
        // The previous toast is cancelled and replaced, so a new message does not wait behind the
        // old one.
        if (toast == null) {
            toast = Toast.makeText(context,text,Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context,text,Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Set by pull-to-refresh and cleared by each list callback that is not dropped; a page-1
     * response uses it to choose between notifying the adapter and building a new one.
     */
    Boolean shuaxin = false;
    /**
     * 加载下拉刷新
     */
    private void intware() {
        swipeRefreshLayout = (VpSwipeRefreshLayout)zongview.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the list response replace the contents. A later page
                // still in flight gives up its footer row here; its answer is dropped.
                pages = 1;
                shuaxin = true;
                if (viewpageryibu == false) {
                    okhttpviewpager();
                }
                // The footer is removed first because okhttplistview adds it again at once.
                listView.removeFooterView(footview);
                okhttplistview();
                // The spinner is stopped after 2000 ms through `handler`, whether or not the loads
                // have finished.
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
