/*
 * Shows an information feed: a ListView whose header is an auto-advancing image banner, with rows
 * fetched page by page from a server. onCreateView inflates the layout once and caches the root,
 * then wires the banner, the timer and the list. The banner request fills list and viewPageImages,
 * which the page listener reads later. The list request appends to itembeanlist and bumps pages. A
 * background Timer posts message 100 to mhandler every 4 seconds so the pager steps on the
 * handler's thread, while the yibu flag keeps the scroll listener from starting a second page
 * request while one is pending.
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
import cn.lornelor.broadcast.personview.ViewpagerScroller;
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

public class Original_Information extends Fragment{
    private List<ImageView> viewPageImages;
    private ViewGroup viewDots;
    ViewPager viewPager;
    /**
     * Size of each banner dot in pixels, 18 by 18; onCreateView adds a 10-pixel margin on the left
     * and right.
     */
    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(18,18);
    Context context;
    View view;
    SharePreferenceU sp;
    TextView textView;
    LinearLayout linearlayout;
    View zongview;
    /**
     * Replaced rather than reused whenever the fragment becomes visible, since a cancelled Timer
     * cannot schedule new tasks.
     */
    Timer time=new Timer();
    List<ItemBean> list;
    ListView listView;
    /**
     * Grows across pages and backs the list adapter; a clicked row's position minus one indexes
     * into it because of the header view.
     */
    List<MainListviewBean.ListBean> itembeanlist=new ArrayList<>();
    MultilayoutAdapter mainlistviewadapter;
    /**
     * Number of the next page to request; it only advances after a page parses successfully, so a
     * failed page is requested again with the same number.
     */
    int pages=1;
    // True while a page request is in flight; the scroll listener waits for it.
    Boolean yibu=false;
    Button button_shuaxin;
    RelativeLayout error_layout;
    NewMainViewpagerAdapter adapter;
    /**
     * Bound to the thread that creates the fragment; message 100 from the timer advances the
     * banner by one page there.
     */
    Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==100){
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // A view may have only one parent, so the cached root is detached from its previous
       // container before being returned again; loaded rows and banner survive re-creation of the
       // view.
       if(zongview!=null){
           ViewGroup viewgroup=(ViewGroup) zongview.getParent();
           if(viewgroup!=null){
               viewgroup.removeView(zongview);
           }
           return zongview;
       }
        zongview=inflater.inflate(R.layout.recommend_activity_layout,null);
        sp=SharePreferenceU.getInstance(container.getContext());
        context=container.getContext();
        params.setMargins(10,0,10,0);
        listView=(ListView)zongview.findViewById(R.id.listview);
        view=inflater.inflate(R.layout.activityviewpager_layout,null);
        // The banner is added as a non-selectable header, so the ListView counts it at position 0
        // and does not report clicks on it.
        listView.addHeaderView(view,null,false);
        viewPager=(ViewPager)view.findViewById(R.id.pages);
        intiviewpager();
        inittime();
        intilistview();
        return zongview;
    }
    private void intiviewpager() {
        viewDots = (ViewGroup)view.findViewById(R.id.dots);
        textView=(TextView)view.findViewById(R.id.text_slider);
        linearlayout=(LinearLayout)view.findViewById(R.id.linearLayout_silder);
        //设置图片背景透明
        linearlayout.getBackground().setAlpha(100);
        //网络断开监听
        error_layout=(RelativeLayout)zongview.findViewById(R.id.error_layout);
        button_shuaxin=(Button)zongview.findViewById(R.id.button_shuaxin);
        // Retry re-requests the banner and the page currently numbered by pages.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okhttpviewpager();
                okhttplistview();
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
                // The dots are rebuilt while the page settles,
                // so they need list and viewPageImages from a finished banner response.
                switch (state){
                    case ViewPager.SCROLL_STATE_SETTLING:
                        viewDots.removeAllViews();
                        // Highlights the dot whose index is the current page modulo the banner
                        // count, so page 7 with 3 items highlights dot 1, and shows that item's
                        // title.
                        for (int i = 0; i <viewPageImages.size() ; i++) {
                            ImageView iv=new ImageView(context);
                            if(i==viewPager.getCurrentItem()%list.size()){
                                iv.setImageResource(R.drawable.yellow_yuandian);
                            }else{
                                iv.setImageResource(R.drawable.gray_yuandian);
                            }
                            viewDots.addView(iv,params);
                        }
                        textView.setText(list.get(viewPager.getCurrentItem()%list.size()).getTitle());
                        break;
                }
            }
        });
        okhttpviewpager();
    }
    /**
     * POSTs for the banner items, then builds one clickable image and one dot per item with the
     * current one highlighted, sets the pager adapter and first title, and hands the pager a
     * ViewpagerScroller with duration 2000. Network errors are ignored; failures while parsing or
     * building views end in a toast.
     */
    private void okhttpviewpager() {
        //全部资讯界面轮播图接口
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
                            list=GSON.toList(response,new TypeToken<List<ItemBean>>(){}.getType());
                            viewPageImages = new ArrayList<ImageView>();
                            for (final ItemBean bean : list) {
                                ImageView iv = new ImageView(context);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                iv.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // getClass here is the anonymous click listener's class,
                                        // not the fragment's; the item then goes to DocActivity as
                                        // JSON under "item".
                                        bean.setClazz(getClass().getName());
                                        Intent intent=new Intent(context, DocActivity.class);
                                        intent.putExtra("item",GSON.toJson(bean));
                                        startActivity(intent);
                                    }
                                });
                                //加载图片
                                ImageLoader.getInstance().displayImage(bean.getSrc(),iv);
                                //添加到图片轮播组
                                viewPageImages.add(iv);
                            }
                            for(int i=0;i<list.size();i++){
                                ImageView iv=new ImageView(context);
                                if(i==viewPager.getCurrentItem()%list.size()){
                                    iv.setImageResource(R.drawable.yellow_yuandian);
                                }else{
                                    iv.setImageResource(R.drawable.gray_yuandian);
                                }
                                viewDots.addView(iv,params);
                            }
                            adapter=new NewMainViewpagerAdapter(viewPageImages);
                            viewPager.setAdapter(adapter);
                            textView.setText(list.get(0).getTitle());
                            //设置轮播切换时间
                            ViewpagerScroller scroller=new ViewpagerScroller(context);
                            scroller.setScrollDuration(2000);
                            scroller.initViewPagerScroll(viewPager);
                        }catch (Exception e){
                            Toast.makeText(context,"数据加载错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * GETs the page numbered by pages; the first page creates the adapter over itembeanlist, later
     * pages append to it and refresh.
     */
    private void okhttplistview() {
        // Set before the call and cleared in both callbacks, so the scroll listener treats a
        // request as pending until its response or error arrives.
        yibu=true;
        OkHttpUtils
                .get()
                .url(CONSTANT.main_url+CONSTANT.activity_listview+pages)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        yibu=false;
                        // A network failure shows the error layout with its retry button, and
                        // pages stays unchanged.
                        if(error_layout.getVisibility()==View.GONE)
                            error_layout.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        yibu=false;
                        try{
                                MainListviewBean bean=GSON.toObject(response,MainListviewBean.class);
                                // pages is 1 only until the first page succeeds, so the adapter is
                                // created once and later pages reuse it.
                                if(pages==1){
                                    //加载控件
                                    itembeanlist.addAll(bean.getList());
                                    mainlistviewadapter=new MultilayoutAdapter(itembeanlist);
                                    listView.setAdapter(mainlistviewadapter);
                                }else{
                                    //更新数据，刷新
                                    itembeanlist.addAll(bean.getList());
                                    mainlistviewadapter.notifyDataSetChanged();
                                }
                                //网络断开监听
                                if(error_layout.getVisibility()==View.VISIBLE)
                                    error_layout.setVisibility(View.GONE);
                                pages++;
                        }catch (Exception e){
                                if(error_layout.getVisibility()==View.GONE)
                                    error_layout.setVisibility(View.VISIBLE);
                                Toast.makeText(context,"数据错误加载异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    private void intilistview() {
        //首次请求数据，展示，滑到底部加载更多
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState==SCROLL_STATE_IDLE){
                    // Loads more when scrolling stops with the last row visible and no request is
                    // running. getCount includes the header, so with no data the header alone can
                    // trigger a request.
                    if(listView.getLastVisiblePosition()==listView.getCount()-1&&!yibu){
                        okhttplistview();
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        //listview条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //作用是把当前条目对应的bean类对象转换为json字符串发送出去
                Intent intent=new Intent(context,DocActivity.class);
                // Subtract one for the header: the first data row is at position 1 and maps to
                // itembeanlist index 0.
                intent.putExtra("item",GSON.toJson(itembeanlist.get(position-1)));
                startActivity(intent);
            }
        });
    }
    private void inittime(){
        // run executes on the Timer's own thread, so it only posts a message and mhandler moves
        // the pager.
        TimerTask task = new TimerTask(){
            public void run(){
                //在这里不能直接执行UI操作,因为run()方法不运行在主线程中
                Message message=new Message();
                message.what=100;
                message.arg1=1;
                mhandler.sendMessage(message);
            }
        };
        // First advance after 5 seconds, then every 4 seconds.
        time.schedule(task,5000,4000);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it no longer posts to mhandler once the fragment is destroyed.
        if(time!=null)
            time.cancel();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the running timer is cancelled and a new one is
        // scheduled, so the first advance again waits 5 seconds.
        if(isVisibleToUser){
            //当前Fragment可见
            if(time!=null)
                time.cancel();
            time=new Timer();
            inittime();
        }
    }
}
