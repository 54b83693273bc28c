/*
 * Builds the recommendation tab from one GET request whose JSON object carries focus, features,
 * topics and news arrays. Those arrays fill a swipeable image carousel with dots and a caption,
 * five featured slots, four topic images and a news list. The first successful response creates
 * the lists, views and adapters and sets diyici. Later responses, from the retry button or
 * pull-to-refresh, refill only features, topics and news. A Timer posts a message every four
 * seconds that the handler turns into a page advance, and a page-state listener keeps the dots and
 * caption in step. Taps on slots, topics, carousel images or list rows open DocActivity with the
 * chosen item as JSON under "item" and a section label under "name".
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import cn.lornelor.broadcast.zhang.MyLstView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends Fragment implements View.OnClickListener {
    ViewPager viewPager;
    View view;
    /**
     * News rows parsed from the news array. The list adapter is built from it and the row click
     * handler indexes into it, so after the first load it is cleared and refilled in place rather
     * than replaced.
     */
    List<MainListviewBean.ListBean> zixunlist;
    /**
     * Parsed features array in server order. Index i backs featured slot i + 1, and jinru checks i
     * against this list's size before opening it.
     */
    List<ItemBean> jingxian;
    /**
     * Parsed topics array in server order. Indexes 0 to 3 back the four topic images through
     * jinruzhuanji.
     */
    List<ItemBean> zhuanjilist;
    TextView textView;
    LinearLayout linearlayout;
    ImageView zhuanji_image_01,zhuanji_image_02,zhuanji_image_03,zhuanji_image_04;
    TextView mutil_time,mutil_time_02,mutil_time_03,mutil_time_04,mutil_time_05;
    TextView  mutil_title,mutil_title_02,mutil_title_03,mutil_title_04,mutil_title_05;
    ImageView muti_image_01,muti_image_02,muti_image_03,muti_image_04,muti_image_05;
    RelativeLayout error_layout;
    Button button_shuaxin;
    ScrollView scrollView;
    MyLstView listview;

    /**
     * Holds one dot ImageView per focus item, so child k matches list item k and page k modulo the
     * item count.
     */
    private ViewGroup viewDots;
    private List<ImageView> viewPageImages;//存放首页滚动图片的数组
    /**
     * Focus beans, appended in step with viewPageImages. Its size is the modulus that maps a page
     * index to a dot and a caption.
     */
    List<ItemBean> list;
    NewMainViewpagerAdapter adapter;
    Context context;
    Timer time;
    MultilayoutAdapter multilayoutAdapter;

    Handler mhandler;

    /**
     * Every carousel dot is added with this single 18×18 pixel params object. intiviewpager sets
     * its 10-pixel side margins before any dot exists.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    ImageView live_imageview_02,live_imageview_03;
    /**
     * True while a request started by okhttpdata is outstanding. The retry button starts a new
     * request only when this is false. The error callback, a fully applied response and a
     * JSONException each reset it.
     */
    Boolean yibu = false;
    VpSwipeRefreshLayout swipeRefreshLayout;
//下拉刷新的保证
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                swipeRefreshLayout.setRefreshing(false);//停止刷新动画
            }
        }
    };
    Intent gotointent;
    Intent liveintent;
    Toast toast;
    /**
     * False until one response has been applied completely. It chooses between the full build and
     * the partial refresh, and once it is true a failure no longer shows the error layout.
     */
    Boolean diyici = false;
    /**
     * Reuses the cached view when one exists, so a re-created view keeps its loaded content and
     * the running timer. Otherwise it inflates the layout, wires the views, starts the carousel
     * timer and fires the first request.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(view!=null){
            // A view can have only one parent, and adding a view that still has one throws. The
            // cached view is therefore detached before the container attaches it again.
            ViewGroup parent= (ViewGroup) view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
            return view;
        }


        view = inflater.inflate(R.layout.recommentfragment_layout,null);
        context = container.getContext();
        intiviewpager();
        // On first creation time is null, so this cancel only stops a timer that already exists.
        if(time!=null){
            time.cancel();
        }
        time = new Timer();
        inittime();
        // Created on the thread running onCreateView, so messages sent from the Timer thread are
        // processed on that thread. Only what == 100 is handled: it moves the carousel forward one
        // page.
        mhandler = new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what){
                    case 100:
                        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                        break;
                }
            }
        };

       // Views are looked up right after the request's owner is set up and before the request
       // starts, because both callbacks write straight into them.
       initview();
        okhttpdata();
        intware();
        return view;
    }

//网络请求
    private void okhttpdata() {
        yibu = true;
        OkHttpUtils
                .get()
                .url(CONSTANT.json_main + CONSTANT.tuijian)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The error layout appears only while nothing has loaded yet. After a
                        // first success, a failed refresh leaves the existing content on screen.
                        if (error_layout.getVisibility() == View.GONE) {
                            if(!diyici){
                                //判断报错机制的
                                error_layout.setVisibility(View.VISIBLE);
                            }

                        }
                        yibu = false;
                        IsLog.loginput("错误", e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {

                        try {
                            IsLog.loginput("河南台", s);
                            // getJSONArray throws JSONException when a key is missing or not an
                            // array, so all four keys are required. A missing one sends control to
                            // the catch block before any list is touched.
                            JSONObject jo = new JSONObject(s);
                            JSONArray focus = jo.getJSONArray("focus");//轮播图
                            JSONArray features = jo.getJSONArray("features");
                            JSONArray topics = jo.getJSONArray("topics");
                            JSONArray news = jo.getJSONArray("news");

                            // First load: allocate every list, build the carousel from focus and
                            // attach both adapters. Later responses skip this branch and leave the
                            // carousel as first built.
                            if(!diyici){
                                //判断是不是第一次进入
                                viewPageImages = new ArrayList<>();
                                list = new ArrayList<ItemBean>();
                                jingxian = new ArrayList<ItemBean>();
                                zhuanjilist = new ArrayList<ItemBean>();
                                zixunlist = new ArrayList<MainListviewBean.ListBean>();//第一次进入的时候初始化

                                // Each focus entry becomes one rounded, center-cropped image whose
                                // click opens DocActivity labelled 推荐. The image and its bean are
                                // appended together, so page k shows list item k.
                                for (int yu = 0; yu < focus.length(); yu++) {
                                    String str = focus.getString(yu);

                                    IsLog.loginput("得到了什么", str);
                                    RoundAngleImageView view = new RoundAngleImageView(context, 10, 10);

                                    final ItemBean bean = GSON.toObject(str, ItemBean.class);
                                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    bean.setSrc(bean.getSrc());
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //点击事件
                                            bean.setClazz(getClass().getName());
                                            Intent intent = new Intent(context, DocActivity.class);
                                            intent.putExtra("item", GSON.toJson(bean));
                                            intent.putExtra("name","推荐");
                                            startActivity(intent);

                                        }
                                    });
                                    ImageLoader.getInstance().displayImage(bean.getSrc(), view);
                                    viewPageImages.add(view);
                                    list.add(bean);
                                }
                                // One dot per focus entry. The dot at the current page modulo
                                // list.size() is yellow and the rest are gray. With an empty focus
                                // array the loop never runs, so the modulo is never taken with
                                // zero.
                                for (int k = 0; k < focus.length(); k++) {
                                    //viewpager的指示点
                                    ImageView imageView = new ImageView(context);
                                    imageView.setImageResource(k == viewPager.getCurrentItem() % list.size()?R.drawable.yellow_yuandian:R.drawable.gray_yuandian);
                                    viewDots.addView(imageView, params);
                                }
                                //创建Viewpager适配器
                                adapter = new NewMainViewpagerAdapter(viewPageImages);

                                // The adapter is set only after the dots exist, so the page
                                // listener always finds one dot per image.
                                viewPager.setAdapter(adapter);
                                if (!list.isEmpty())
                                    textView.setText(list.get(0).getTitle());

                                ViewpagerScroller scroller = new ViewpagerScroller(context);
                                scroller.setScrollDuration(2000);
                                scroller.initViewPagerScroll(viewPager);
                                // Every feature is stored in jingxian, but only indexes 0 to 4
                                // have slots. An empty src leaves that slot's image unchanged,
                                // while the time line is always channel, a middle dot, then
                                // createtime.
                                for (int k = 0; k < features.length(); k++) {

                                    ItemBean feature = GSON.toObject(features.getString(k), ItemBean.class);
                                    jingxian.add(feature);
                                    if(k==0){
                                        if(!"".equals(feature.getSrc())){
                                            ImageLoader.getInstance().displayImage(feature.getSrc(), muti_image_01);
                                        }

                                        mutil_time.setText(feature.getChannel() + "·" + feature.getCreatetime());
                                        mutil_title.setText("" + feature.getTitle());
                                    }else if(k==1){
                                        if(!"".equals(feature.getSrc())){
                                            ImageLoader.getInstance().displayImage(feature.getSrc(), muti_image_02);
                                        }

                                        mutil_time_02.setText(feature.getChannel() + "·" + feature.getCreatetime());
                                        mutil_title_02.setText("" + feature.getTitle());
                                    }else if(k==2){
                                        if(!"".equals(feature.getSrc())){
                                            ImageLoader.getInstance().displayImage(feature.getSrc(), muti_image_03);
                                        }

                                        mutil_time_03.setText(feature.getChannel() + "·" + feature.getCreatetime());
                                        mutil_title_03.setText("" + feature.getTitle());
                                    }else if(k==3){
                                        if(!"".equals(feature.getSrc())){
                                            ImageLoader.getInstance().displayImage(feature.getSrc(), muti_image_04);
                                        }

                                        mutil_time_04.setText(feature.getChannel() + "·" + feature.getCreatetime());
                                        mutil_title_04.setText("" + feature.getTitle());
                                    }else if(k==4){
                                        if(!"".equals(feature.getSrc())){
                                            ImageLoader.getInstance().displayImage(feature.getSrc(), muti_image_05);
                                        }

                                        mutil_time_05.setText(feature.getChannel() + "·" + feature.getCreatetime());
                                        mutil_title_05.setText("" + feature.getTitle());
                                    }

                                }

                                // Only the first four topics get images, and no empty-src check is
                                // made here. Later topics are stored but are not reachable through
                                // jinruzhuanji, which is only called with 0 to 3.
                                for (int yu = 0; yu < topics.length(); yu++) {

                                    ItemBean itemBean_zhuanji = GSON.toObject(topics.getString(yu), ItemBean.class);
                                    zhuanjilist.add(itemBean_zhuanji);
                                    if(yu==0)
                                        ImageLoader.getInstance().displayImage(itemBean_zhuanji.getSrc(),zhuanji_image_01);
                                    else if(yu==1)
                                        ImageLoader.getInstance().displayImage(itemBean_zhuanji.getSrc(),zhuanji_image_02);
                                    else if(yu==2)
                                        ImageLoader.getInstance().displayImage(itemBean_zhuanji.getSrc(),zhuanji_image_03);
                                    else if(yu==3)
                                        ImageLoader.getInstance().displayImage(itemBean_zhuanji.getSrc(),zhuanji_image_04);
                                }

                                for (int yu = 0; yu < news.length(); yu++) {
                                    MainListviewBean.ListBean itemb = GSON.toObject(news.getString(yu), MainListviewBean.ListBean.class);
                                    zixunlist.add(itemb);
                                }
                                //适配器的一系列操作传递数据适配更新
                                multilayoutAdapter = new MultilayoutAdapter(zixunlist);
                                // Attaching the adapter makes the news rows appear. A successful
                                // first load then hides any error layout shown by an earlier
                                // failure.
                                listview.setAdapter(multilayoutAdapter);
                                if (error_layout.getVisibility() == View.VISIBLE) {
                                    error_layout.setVisibility(View.GONE);
                                }
                                //标记首次加载已完成
                                diyici = true;
                            }
                            else {
                                //不是初次进来，下载了信息后更新适配器的数据源
                                zixunlist.clear();
                                // Clearing and refilling the list multilayoutAdapter was
                                // constructed with keeps the adapter and the row click handler on
                                // one shared list. notifyDataSetChanged then redraws the rows.
                                for (int yu = 0; yu < news.length(); yu++) {
                                    MainListviewBean.ListBean itemb = GSON.toObject(news.getString(yu), MainListviewBean.ListBean.class);
                                    zixunlist.add(itemb);
                                }
                                multilayoutAdapter.notifyDataSetChanged();
                                // When fewer topics arrive than before, images beyond the new
                                // count keep their old picture. Tapping one of them now fails the
                                // size check in jinruzhuanji and shows the empty toast.
                                zhuanjilist.clear();
                                for (int yu = 0; yu < topics.length(); yu++) {

                                    ItemBean itemBean_zhuanji = GSON.toObject(topics.getString(yu), ItemBean.class);
                                    zhuanjilist.add(itemBean_zhuanji);
                                    if(yu==0)
                                        ImageLoader.getInstance().displayImage(itemBean_zhuanji.getSrc(),zhuanji_image_01);
                                    else if(yu==1)
                                        ImageLoader.getInstance().displayImage(itemBean_zhuanji.getSrc(),zhuanji_image_02);
                                    else if(yu==2)
                                        ImageLoader.getInstance().displayImage(itemBean_zhuanji.getSrc(),zhuanji_image_03);
                                    else if(yu==3)
                                        ImageLoader.getInstance().displayImage(itemBean_zhuanji.getSrc(),zhuanji_image_04);
                                }
                                // As with topics, slots beyond the new feature count keep their
                                // old image and text, but jinru refuses their indexes.
                                jingxian.clear();
                                for (int k = 0; k < features.length(); k++) {

                                    ItemBean feature = GSON.toObject(features.getString(k), ItemBean.class);
                                    jingxian.add(feature);
                                    if(k==0){
                                        if(!"".equals(feature.getSrc())){
                                            ImageLoader.getInstance().displayImage(feature.getSrc(), muti_image_01);
                                        }

                                        mutil_time.setText(feature.getChannel() + "·" + feature.getCreatetime());
                                        mutil_title.setText("" + feature.getTitle());
                                    }else if(k==1){
                                        if(!"".equals(feature.getSrc())){
                                            ImageLoader.getInstance().displayImage(feature.getSrc(), muti_image_02);
                                        }

                                        mutil_time_02.setText(feature.getChannel() + "·" + feature.getCreatetime());
                                        mutil_title_02.setText("" + feature.getTitle());
                                    }else if(k==2){
                                        if(!"".equals(feature.getSrc())){
                                            ImageLoader.getInstance().displayImage(feature.getSrc(), muti_image_03);
                                        }

                                        mutil_time_03.setText(feature.getChannel() + "·" + feature.getCreatetime());
                                        mutil_title_03.setText("" + feature.getTitle());
                                    }else if(k==3){
                                        if(!"".equals(feature.getSrc())){
                                            ImageLoader.getInstance().displayImage(feature.getSrc(), muti_image_04);
                                        }

                                        mutil_time_04.setText(feature.getChannel() + "·" + feature.getCreatetime());
                                        mutil_title_04.setText("" + feature.getTitle());
                                    }else if(k==4){
                                        if(!"".equals(feature.getSrc())){
                                            ImageLoader.getInstance().displayImage(feature.getSrc(), muti_image_05);
                                        }

                                        mutil_time_05.setText(feature.getChannel() + "·" + feature.getCreatetime());
                                        mutil_title_05.setText("" + feature.getTitle());
                                    }

                                }


                            }

                            // Reached only after the whole response has been applied. Any
                            // JSONException above skips to the catch block, which clears the flag
                            // there instead.
                            yibu = false;
                        } catch (JSONException e) {
                            // A parse failure drives the error layout like a network error and
                            // also shows a short toast. If this was the first load, diyici stays
                            // false, so the next success reallocates the lists and rebuilds
                            // everything.
                            if (error_layout.getVisibility() == View.GONE) {
                                if(!diyici){
                                    //判断报错机制的
                                    error_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            yibu = false;
                            Toast.makeText(context,"数据加载错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
//初始化控件
    private void initview() {
        muti_image_01 = (ImageView) view.findViewById(R.id.muti_image_01);
        muti_image_02 = (ImageView) view.findViewById(R.id.muti_image_02);
        muti_image_03 = (ImageView) view.findViewById(R.id.muti_image_03);
        muti_image_04 = (ImageView) view.findViewById(R.id.muti_image_04);
        muti_image_05 = (ImageView) view.findViewById(R.id.muti_image_05);

        // All three views of a slot map to the same index in onClick, so tapping its image, time
        // or title opens the same feature.
        muti_image_01.setOnClickListener(this);
        muti_image_02.setOnClickListener(this);
        muti_image_03.setOnClickListener(this);
        muti_image_04.setOnClickListener(this);
        muti_image_05.setOnClickListener(this);

        mutil_time = (TextView) view.findViewById(R.id.mutil_time);
        mutil_time_02 = (TextView) view.findViewById(R.id.mutil_time_02);
        mutil_time_03 = (TextView) view.findViewById(R.id.mutil_time_03);
        mutil_time_04 = (TextView) view.findViewById(R.id.mutil_time_04);
        mutil_time_05 = (TextView) view.findViewById(R.id.mutil_time_05);

        mutil_time.setOnClickListener(this);
        mutil_time_02.setOnClickListener(this);
        mutil_time_03.setOnClickListener(this);
        mutil_time_04.setOnClickListener(this);
        mutil_time_05.setOnClickListener(this);

        mutil_title = (TextView) view.findViewById(R.id.mutil_title);
        mutil_title_02 = (TextView) view.findViewById(R.id.mutil_title_02);
        mutil_title_03 = (TextView) view.findViewById(R.id.mutil_title_03);
        mutil_title_04 = (TextView) view.findViewById(R.id.mutil_title_04);
        mutil_title_05 = (TextView) view.findViewById(R.id.mutil_title_05);

        mutil_title.setOnClickListener(this);
        mutil_title_02.setOnClickListener(this);
        mutil_title_03.setOnClickListener(this);
        mutil_title_04.setOnClickListener(this);
        mutil_title_05.setOnClickListener(this);
//专题模块初始化
        zhuanji_image_01 = (ImageView) view.findViewById(R.id.zhuanji_image_01);
        zhuanji_image_02 = (ImageView) view.findViewById(R.id.zhuanji_image_02);
        zhuanji_image_03 = (ImageView) view.findViewById(R.id.zhuanji_image_03);
        zhuanji_image_04 = (ImageView) view.findViewById(R.id.zhuanji_image_04);
        zhuanji_image_01.setOnClickListener(this);
        zhuanji_image_02.setOnClickListener(this);
        zhuanji_image_03.setOnClickListener(this);
        zhuanji_image_04.setOnClickListener(this);


        listview = (MyLstView) view.findViewById(R.id.listview);

        error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
        button_shuaxin = (Button) view.findViewById(R.id.button_shuaxin);
        scrollView = (ScrollView) view.findViewById(R.id.scroller);
        button_shuaxin.setOnClickListener(this);

        // The tapped row position is used directly as the index into zixunlist, and the item opens
        // labelled 新闻资讯.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, DocActivity.class);
                intent.putExtra("item", GSON.toJson(zixunlist.get(i)));
                intent.putExtra("name", "新闻资讯");
                startActivity(intent);
            }
        });

        // On finger lift, the bottom is detected when the content height is at most scrollY plus
        // the visible height. For example, content of 2000 px with scrollY 1200 and height 800
        // gives 2000 <= 2000, so the toast shows. Returning false leaves normal scrolling to the
        // ScrollView.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View contentView = scrollView.getChildAt(0);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (contentView != null && contentView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {

                        inittoast("没有更多内容了");
                    } else {
                        scrollView.getScrollY();
                    }
                }
                return false;
            }
        });


    }
//初始化滚动模块
    private void intiviewpager() {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        params.setMargins(10, 0, 10, 0);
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
            public void onPageScrollStateChanged(int i) {

                // When settling, getCurrentItem already
                // names the target page, so the dots and caption switch as the slide starts. With
                // no focus items there is nothing to switch.
                if (i == ViewPager.SCROLL_STATE_SETTLING && !list.isEmpty()) {

                    for (int k = 0; k < viewPageImages.size(); k++) {
                        // Example: with 3 focus items, settling on page 4 gives 4 % 3 = 1, so dot
                        // 1 turns yellow and the caption becomes list item 1's title. The loop
                        // bound equals the dot count because images and dots are built together on
                        // first load.
                        if (k == (viewPager.getCurrentItem()) % list.size()) {
                            ((ImageView) viewDots.getChildAt(k)).setImageResource(R.drawable.yellow_yuandian);
                        } else {
                            ((ImageView) viewDots.getChildAt(k)).setImageResource(R.drawable.gray_yuandian);
                        }
                    }
                    textView.setText(list.get((viewPager.getCurrentItem()) % list.size()).getTitle());

                }
            }
        });
    }
//滚动模块，定时进行滚动
    private void inittime() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;

                mhandler.sendMessage(message);
            }
        };
        time.schedule(timerTask, 5000, 4000);
    }
//清理定时
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(time!=null){
            time.cancel();
        }

    }
    //控件点击事件跳转
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_shuaxin) {
            if (!yibu) {
                okhttpdata();
            }
        } else {

            switch (id) {
                case R.id.muti_image_01:
                    jinru(0);
                    break;
                case R.id.muti_image_02:
                    jinru(1);
                    break;
                case R.id.muti_image_03:
                    jinru(2);
                    break;
                case R.id.muti_image_04:
                    jinru(3);
                    break;
                case R.id.muti_image_05:
                    jinru(4);
                    break;
                case R.id.mutil_time:
                    jinru(0);
                    break;
                case R.id.mutil_time_02:
                    jinru(1);
                    break;
                case R.id.mutil_time_03:
                    jinru(2);
                    break;
                case R.id.mutil_time_04:
                    jinru(3);
                    break;
                case R.id.mutil_time_05:
                    jinru(4);
                    break;
                case R.id.mutil_title:
                    jinru(0);
                    break;
                case R.id.mutil_title_02:
                    jinru(1);
                    break;
                case R.id.mutil_title_03:
                    jinru(2);
                    break;
                case R.id.mutil_title_04:
                    jinru(3);
                    break;
                case R.id.mutil_title_05:
                    jinru(4);
                    break;

                case R.id.zhuanji_image_01:
                    jinruzhuanji(0);
                    break;
                case R.id.zhuanji_image_02:
                    jinruzhuanji(1);
                    break;
                case R.id.zhuanji_image_03:
                    jinruzhuanji(2);
                    break;
                case R.id.zhuanji_image_04:
                    jinruzhuanji(3);
                    break;
            }

        }
    }

    /**
     * Opens feature i labelled 每日精选. Before the first load the list is null, and when fewer than i
     * + 1 features arrived the 暂无内容 toast shows instead. For example, with three features slot 5
     * (i = 4) gives 4 < 3 false, so the toast appears.
     */
    private void jinru(int i) {
        if (jingxian != null && i < jingxian.size()) {
            Intent intent = new Intent(context, DocActivity.class);
            intent.putExtra("item", GSON.toJson(jingxian.get(i)));
            intent.putExtra("name","每日精选");
            startActivity(intent);
        } else {
            inittoast("暂无内容");
        }
    }
    /**
     * Same rule for topics, labelled 专题: a null list or i not below zhuanjilist.size() shows the
     * empty toast instead of opening DocActivity.
     */
    private void jinruzhuanji(int i) {
        if (zhuanjilist != null && i < zhuanjilist.size()) {
            Intent intent = new Intent(context, DocActivity.class);
            intent.putExtra("item", GSON.toJson(zhuanjilist.get(i)));
            intent.putExtra("name","专题");
            startActivity(intent);
        } else {
            inittoast("暂无内容");
        }

    }
    //使用吐司填充
    public void inittoast(String text) {


        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            //因为toast在启动后，几秒钟会自动消失
            //若toast消失后，点击Button,即会执行else语句，并启动第二个toast
            //若toast没消失，这重复点击，会一直显示toast的text，而不会起多个toast
            toast.cancel();
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }

        toast.show();
    }
    //下拉刷新部分初始化
    private void intware() {
            swipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {


                    okhttpdata();//网络请求数据时临时刷新
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.arg1 = 1;
                            handler.sendMessage(message);   // 2秒后通知停止刷新动画
                        }
                    }, 2000);
                }
            });


        }
}
