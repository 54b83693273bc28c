/*
 * Shows a list of activities, with an image carousel placed above it as a list header. The
 * carousel items come from a POST to main_url + activityviewpager, and each image opens
 * DocActivity with that item as JSON. A Timer posts message 100 every 4 s, starting after 5 s, and
 * the main-thread Handler then moves the pager one page on. The list loads page by page from
 * main_url + activity_listview + pages, and the next page is requested when the list comes to rest
 * on its last row. Tapping a row also records the item in preferences as a numbered history entry.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.ActivityListviewAdapter;
import cn.lornelor.broadcast.adapter.NewMainViewpagerAdapter;
import cn.lornelor.broadcast.bean.ItemBean;
import cn.lornelor.broadcast.bean.MainListviewBean;
import cn.lornelor.broadcast.personview.ViewpagerScroller;
import cn.lornelor.broadcast.zhang.BaseActivity;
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

public class ActiveActivity extends BaseActivity {
    ViewPager viewPager;
    private ViewGroup viewDots;
    List<ItemBean> list;
    private List<ImageView> viewPageImages;
    NewMainViewpagerAdapter adapter;
    TextView textView;
    LinearLayout linearlayout;
    ListView listView;
    /**
     * Each dot is 18×18 px, and onCreate adds 10 px margins on its left and right.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    Timer time = new Timer();
    View view;
    ActivityListviewAdapter mainlistviewadapter;
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    /**
     * The next list page to request. It starts at 1 and goes up only after a response has parsed,
     * so a failed request retries the same page.
     */
    int pages = 1;
    SharePreferenceU sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_active_list);
        sp=SharePreferenceU.getInstance(this);
        params.setMargins(10, 0, 10, 0);
        listView = (ListView) findViewById(R.id.listview);
        view = LayoutInflater.from(this).inflate(R.layout.activityviewpager_layout, null);
        // The header is added with isSelectable false, and it takes position 0. Item positions are
        // therefore one higher than indexes in itembeanlist, hence i-1 below.
        listView.addHeaderView(view, null, false);
        viewPager = (ViewPager) view.findViewById(R.id.pages);
        intiviewpager();
        inittime();
        intilistview();

    }

    /**
     * Built on the main thread, so it handles messages there. The Timer thread only sends
     * messages, because views can't be touched from it.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    };

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        linearlayout.getBackground().setAlpha(100);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dots are rebuilt when a swipe or an auto-advance starts settling, since
                // getCurrentItem already returns the target page then. With 3 items and current
                // item 4, 4 % 3 = 1, so the second dot turns yellow and the second title is shown.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    viewDots.removeAllViews();
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView img = new ImageView(ActiveActivity.this);
                        img.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(img, params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
        okhttpviewpager();
    }

    private void okhttpviewpager() {
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url + CONSTANT.activityviewpager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Any failure while building the carousel shows the error toast. That
                            // includes bad JSON and an empty list: with an empty list the dot loop
                            // does not run, but list.get(0) throws.
                            list = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                            }.getType());
                            viewPageImages = new ArrayList<>();

                            for (final ItemBean bean : list) {
                                ImageView imageview = new ImageView(ActiveActivity.this);
                                imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageview.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                imageview.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Inside this anonymous listener getClass() is the
                                        // listener's own class, so clazz records a nested name
                                        // that starts with "ActiveActivity$".
                                        bean.setClazz(getClass().getName());
                                        Intent intent = new Intent(ActiveActivity.this, DocActivity.class);
                                        intent.putExtra("item", GSON.toJson(bean));
                                        startActivity(intent);
                                    }
                                });
                                ImageLoader.getInstance().displayImage(bean.getSrc(), imageview);
                                viewPageImages.add(imageview);
                            }
                            for (int i = 0; i < list.size(); i++) {
                                ImageView img = new ImageView(ActiveActivity.this);
                                // The first dot is marked from the current item before the adapter
                                // is set, so on the first load it is dot 0.
                                img.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                                viewDots.addView(img, params);
                            }

                            adapter = new NewMainViewpagerAdapter(viewPageImages);
                            viewPager.setAdapter(adapter);
                            textView.setText(list.get(0).getTitle());
                            ViewpagerScroller mscroller = new ViewpagerScroller(ActiveActivity.this);
                            mscroller.setScrollDuration(2000);
                            mscroller.initViewPagerScroll(viewPager);
                        } catch (Exception e) {
                            Toast.makeText(ActiveActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void okhttplistview() {
        OkHttpUtils
                .get()
                .url(CONSTANT.main_url + CONSTANT.activity_listview + pages)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("呵呵", response);
                        try {
                            MainListviewBean bean = GSON.toObject(response, MainListviewBean.class);
                            // The first successful page creates the adapter over itembeanlist.
                            // Later pages add to that same list and only notify the adapter.
                            if (pages == 1) {
                                itembeanlist.addAll(bean.getList());
                                mainlistviewadapter = new ActivityListviewAdapter(itembeanlist);
                                listView.setAdapter(mainlistviewadapter);
                            } else {
                                itembeanlist.addAll(bean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            pages++;
                        } catch (Exception e) {
                            Toast.makeText(ActiveActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    // getCount() includes the header, so a list holding only the header (count 1,
                    // last visible 0) also asks for more. Every time the list rests on its last
                    // row, another request is sent.
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                        okhttplistview();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(ActiveActivity.this,DocActivity.class);
                intent.putExtra("item",GSON.toJson(itembeanlist.get(i-1)));
                // Preference "pages" counts the history entries and is separate from the field
                // pages. Both branches write "main" + (jilu + 1): with jilu 2, the item goes to
                // "main3", prefixed with "b", and the count becomes 3.
                int jilu=sp.read("pages",0);
                Log.e("页数是几",jilu+"");
                if(jilu==0){
                    sp.write("main1","b"+GSON.toJson(itembeanlist.get(i-1)));
                    sp.write("pages",1);
                }else{
                    sp.write("main"+(jilu+1),"b"+GSON.toJson(itembeanlist.get(i-1)));
                    sp.write("pages",jilu+1);
                }
                startActivity(intent);
            }
        });
    }

    private void inittime() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 100;
                msg.arg1 = 1;
                mhandler.sendMessage(msg);
            }
        };
        // The first tick comes after 5000 ms, then one every 4000 ms. arg1 is set but the handler
        // reads only what.
        time.schedule(task, 5000, 4000);
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * Resets to the default configuration, fontScale 1 among others, so system font scaling does
     * not apply here.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops new ticks. A message 100 already queued can still reach the handler.
        time.cancel();

    }

}
