/*
 * Home screen that shows an auto-advancing banner loaded over HTTP, with dot indicators and a
 * caption, above a two-tab fragment pager whose title and underline views follow the selected
 * page. onCreate wires the views, fills the tab lists, starts the banner request and starts a
 * Timer. The Timer posts message 100 every 5 s to mhandler, which moves the banner on the main
 * thread. The banner listener reads the list and viewPageImages fields that okhttpviewpager fills.
 * The update path shows a dialog when the server version differs, then downloads and checks the
 * package before handing it to the installer.
 */
package cn.lornelor.broadcast.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import cn.lornelor.broadcast.adapter.DPViewpagerAdapter;
import cn.lornelor.broadcast.adapter.NewMainListviewAdapter;
import cn.lornelor.broadcast.adapter.NewMainViewpagerAdapter;
import cn.lornelor.broadcast.bean.EventBusNotificationBean;
import cn.lornelor.broadcast.bean.EventBusPlayBean;
import cn.lornelor.broadcast.bean.EventBusUpApp;
import cn.lornelor.broadcast.bean.ItemBean;
import cn.lornelor.broadcast.bean.MainListviewBean;
import cn.lornelor.broadcast.bean.VersionBean;
import cn.lornelor.broadcast.fragment.MainSonFragment_01;
import cn.lornelor.broadcast.fragment.MainSonFragment_02;
import cn.lornelor.broadcast.personview.MydialogUpApp;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.personview.ViewpagerScroller;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.IsLog;
import cn.lornelor.broadcast.zhang.SharePreferenceU;
import cn.lornelor.broadcast.zhang.Utils;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 首页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    View view;
    TextView textView, textView_01, textView_02, textView_03, textView_04;
    LinearLayout linearlayout;
    /**
     * Each dot ImageView is 18 by 18 pixels; onCreate adds 10 px of horizontal margin on each
     * side.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    List<Fragment> fragmentList;
    /**
     * The Timer runs its tasks on its own thread, so they only post messages to mhandler;
     * onDestroy cancels it.
     */
    Timer time = new Timer();        //定时器
    /**
     * Title TextViews, indexed by tab position; list_text_02 holds the matching underline views.
     * selectTab indexes both lists by fragmentList position, so all three must stay the same
     * length.
     */
    List<TextView> list_text_01;
    List<TextView> list_text_02;
    SharePreferenceU sp;

    NewMainViewpagerAdapter adapter;        //焦点图
    /**
     * Banner items parsed in okhttpviewpager; null until that response has been handled.
     */
    List<ItemBean> list;
    VersionBean versionBean;
    private ViewGroup viewDots;
    private List<ImageView> viewPageImages;
    ListView listView;
    /**
     * Rows gathered across all pages; the list adapter is built over this same list instance, so
     * notifyDataSetChanged shows rows appended later.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    NewMainListviewAdapter mainlistviewadapter;
    /**
     * Next page number to request; starts at 1 and is incremented only after a page parses.
     */
    int pages = 1;
    MydialogUpApp mydialogUpApp;


    /**
     * The Handler is created with the activity on the main thread, so handleMessage can touch
     * views. Message 100 comes from the timer; 101 and 102 concern the update dialog built in
     * checkUpdate.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    // The index grows by one and never wraps; the listeners map it back to a
                    // banner item with % list.size().
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case 102:
                    mydialogUpApp.setCanceledOnTouchOutside(true);
                    // Requires checkUpdate to have already set versionBean and mydialogUpApp, since
                    // the download URL is read from versionBean.
                    downloadUpdate();
                    break;
                case 101:
                    // Closes the update dialog without downloading.
                    mydialogUpApp.dismiss();
                    break;
            }
        }
    };

    private void intno() {
    }

    /**
     * As a sticky subscription, the last posted event of this type is delivered as soon as
     * onCreate registers this activity.
     */
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean eventBusPlayBean) {

    }

    @Subscribe(sticky = true)
    public void updateSc(EventBusNotificationBean eventBusSC) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before every findViewById below.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.new_mainactivity_layout);
        EventBus.getDefault().register(this);
        sp = SharePreferenceU.getInstance(this);
        // The receiver registered here is unregistered in onDestroy.
        registerMessageReceiver();  // used for receive msg
        params.setMargins(10, 0, 10, 0);
        fragmentList = new ArrayList<>();
        list_text_01 = new ArrayList<>();
        list_text_02 = new ArrayList<>();
        fragmentList.add(new MainSonFragment_01());
        fragmentList.add(new MainSonFragment_02());
        viewPager = (ViewPager) findViewById(R.id.pages);
        viewPager_list = (ViewPager) findViewById(R.id.viewpager_list);
        textView_01 = (TextView) findViewById(R.id.title_text_01);
        textView_01.setOnClickListener(this);
        textView_02 = (TextView) findViewById(R.id.title_text_02);
        textView_02.setOnClickListener(this);
        textView_03 = (TextView) findViewById(R.id.focus_text_01);
        textView_04 = (TextView) findViewById(R.id.focus_text_02);
        list_text_01.add(textView_01);
        list_text_01.add(textView_02);

        list_text_02.add(textView_03);
        list_text_02.add(textView_04);
        // This must come after both text lists are filled, because selectTab indexes them by
        // position.
        selectTab(0);
        viewPager_list.setAdapter(new DPViewpagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tab highlight follows a swipe once the
                // page starts settling rather than in onPageSelected.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // There are only two pages, so any position other than 0 highlights tab 1.
                    if (viewPager_list.getCurrentItem() == 0) {
                        selectTab(0);
                    } else {
                        selectTab(1);
                    }
                }

            }
        });
        // intiviewpager needs viewPager, which is looked up above.
        intiviewpager();
        // The first tick comes 5 s after this call, and then every 5 s.
        inittime();

    }

    /**
     * 初始化焦点图
     */
    private void intiviewpager() {
        viewDots = (ViewGroup) findViewById(R.id.dots);
        textView = (TextView) findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) findViewById(R.id.linearLayout_silder);
        // An alpha of 100 out of 255 makes the caption bar background about 39 % opaque.
        linearlayout.getBackground().setAlpha(100);
        // When a swipe or timer step starts settling, the dots are rebuilt and the caption is
        // reset. For example, with 3 items and current item 7, 7 % 3 = 1, so dot 1 turns yellow
        // and list.get(1)'s title is shown.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // The dots are rebuilt from scratch, so their count always follows
                    // viewPageImages.
                    viewDots.removeAllViews();
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView dot = new ImageView(MainActivity.this);
                        dot.setImageResource((i == viewPager.getCurrentItem() % list.size()) ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(dot, params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {
            }
        });

        // The request is made after the listener is attached, so the first settle after loading
        // already has data.
        okhttpviewpager();
    }


    /**
     * 初始化下载dialogUpApp
     */
    private void downloadUpdate() {
        // Downloads the package to a fixed file name in the external storage root and overwrites
        // it on each run. The install step is driven from inProgress rather than onResponse.
        OkHttpUtils.get().url(versionBean.getResult().getAndroidURL()).build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "HNR.Android.apk") {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(File response, int id) {

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Only a progress value equal to 1.0 takes the install branch; every other
                        // value is reported as a percentage.
                        if (progress == 1.0) {
                            File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "HNR.Android.apk");
                            // A package whose name or signatures differ from this app is deleted
                            // and the installer is not opened.
                            if (!isSignedLikeThisApp(apk)) {
                                mydialogUpApp.dismiss();
                                apk.delete();
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            IsLog.loginput("下载完成", progress + "");
                            mydialogUpApp.dismiss();
                            startActivity(intent);
                            // The process ends right after the installer is started, and its timer
                            // and receiver end with it.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            IsLog.loginput("下载进度", progress + "");
                            // The cast truncates the value: progress 0.437 is sent as 43, and
                            // 0.999 as 99.
                            EventBus.getDefault().post(new EventBusUpApp((int) (progress * 100)));
                        }
                    }
                });
    }

    /**
     * 校验安装包与当前应用的包名和签名是否一致
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            // A null result means the file could not be parsed as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取新接口url拼接
     *
     * @param url
     * @return
     */
    public static String auth(String url) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String isHaveQuery = url + (url.indexOf('?') > 0 ? "&" : "?");
        String signfrom = String.format("%stimestamp=%s&appID=%s&appSecret=%s", isHaveQuery, timestamp, CONSTANT.new_appid, CONSTANT.new_appSecret);
        System.out.println("removeTokenAndSignWithSecret:" + signfrom);
        // shaHex returns the SHA-1 digest as 40 lowercase hex characters.
        String sign = DigestUtils.shaHex(signfrom);
        // The signed string and the returned URL share the same timestamp value, so a receiver can
        // rebuild the signed string and check the token.
        String gotourl = String.format("%stimestamp=%s&appID=%s&token=%s", isHaveQuery, timestamp, CONSTANT.new_appid, sign);
        System.out.println(gotourl);
        return gotourl;
    }

    /**
     * 检测新版本
     */
    private void checkUpdate() {
        // The version URL is signed with auth before main_url is prefixed.
        OkHttpUtils.post().url(CONSTANT.main_url + auth(CONSTANT.version)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            versionBean = GSON.toObject(response, VersionBean.class);
                            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                            String versionName = info.versionName;// 版本名
                            // Plain string inequality, so any difference from the installed
                            // versionName, lower or higher, shows the dialog.
                            if (!versionBean.getResult().getVersion().equals(versionName)) {
                                // The dialog gets mhandler, whose cases 101 and 102 dismiss it or
                                // start downloadUpdate.
                                mydialogUpApp = new MydialogUpApp(MainActivity.this, R.style.loadingDialogStyle, mhandler);
                                mydialogUpApp.show();
                                mydialogUpApp.setCanceledOnTouchOutside(false);
                            }
                        } catch (Exception e) {
                            // A parse failure or a missing result field ends here as a toast.
                            Toast.makeText(MainActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 升级安装
     */
    private void gotoSetUp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This installs from /sdcard/HNR/apk/HNR.apk, not from the file that downloadUpdate downloads.
        intent.setDataAndType(Uri.fromFile(new File("/sdcard/HNR/apk/", "HNR.apk")), "application/vnd.android.package-archive");
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Only broadcasts sent with this exact action string reach the receiver.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * The receiver is registered at runtime for this activity's lifetime. The priority only
     * affects ordered broadcasts.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Turns a received broadcast into "message : <text>" plus an "extras : <text>" line when
     * extras are not empty, and shows it as a long toast. A missing message extra prints as
     * "null".
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!Utils.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_text_01:
                selectTab(0);
                viewPager_list.setCurrentItem(0);
                break;
            case R.id.title_text_02:
                viewPager_list.setCurrentItem(1);

                selectTab(1);
                break;

        }
    }

    /**
     * Paints the tab at index id blue in both its text and its underline, and greys the others
     * with white underlines. An id outside 0..1 leaves every tab unselected.
     */
    private void selectTab(int id) {
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == id) {
                list_text_01.get(i).setTextColor(Color.parseColor("#0081dc"));
                list_text_02.get(i).setBackgroundColor(Color.parseColor("#0081dc"));
            } else {
                list_text_01.get(i).setTextColor(Color.parseColor("#333333"));
                list_text_02.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));

            }
        }
    }

    private void setCostomMsg(String msg) {
        // The application context ties the toast to the app rather than to this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver and register calls made in onCreate.
        unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
        // Cancelling stops further ticks, so no more 100 messages are posted.
        time.cancel();
        Log.e("onDestroy: ", "h呵呵呵");
    }

    ViewPager viewPager;
    ViewPager viewPager_list;


    /**
     * Called for every resource access. It resets the configuration to defaults each time, whose
     * fontScale is 1, so text keeps its default size whatever the system font setting is.
     */
    @Override
    public Resources getResources() {// 禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    /**
     * 焦点图连接
     */
    private void okhttpviewpager() {

        // Fetches the banner list, builds one ImageView per item, adds the initial dots, sets the
        // adapter and caption, then slows page changes to 2000 ms.
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.viewpager_url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int arg1) {
                try {
                    Log.e("焦点图", "" + response);
                    list = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                    }.getType());
                    viewPageImages = new ArrayList<>();
                    for (final ItemBean bean : list) {
                        ImageView image = new ImageView(MainActivity.this);
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        image.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        // A tap opens DocActivity with the item serialized to JSON under "item".
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bean.setClazz(getClass().getName());
                                Intent intent = new Intent(MainActivity.this, DocActivity.class);
                                intent.putExtra("item", GSON.toJson(bean));
                                MainActivity.this.startActivity(intent);
                            }
                        });
                        // The image loads asynchronously into the view after it is added to the
                        // list.
                        ImageLoader.getInstance().displayImage(bean.getSrc(), image);
                        viewPageImages.add(image);
                    }

                    for (int i = 0; i < list.size(); i++) {
                        ImageView dot = new ImageView(MainActivity.this);
                        // Before the adapter is set the current item is 0, so dot 0 starts yellow.
                        dot.setImageResource((i == viewPager.getCurrentItem() % list.size()) ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(dot, params);
                    }
                    adapter = new NewMainViewpagerAdapter(viewPageImages);
                    viewPager.setAdapter(adapter);
                    // An empty list makes get(0) throw, and the catch below turns that into the
                    // error toast.
                    textView.setText(list.get(0).getTitle());
                    ViewpagerScroller vpScroller = new ViewpagerScroller(MainActivity.this);
                    // Each slide animates over 2 s, within the 5 s timer period.
                    vpScroller.setScrollDuration(2000);
                    vpScroller.initViewPagerScroll(viewPager);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * listview连接
     */
    private void okhttplistview() {
        // The page number is appended straight to the list URL; page 1 requests main_listview +
        // "1".
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.main_listview + pages).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int arg1) {
                try {
                    try {
                        Log.e("呵呵", "" + response);
                        MainListviewBean bean = GSON.toObject(response, MainListviewBean.class);
                        // Page 1 creates the adapter over itembeanlist; later pages only append to
                        // the same list and notify.
                        if (pages == 1) {
                            itembeanlist.addAll(bean.getList());
                            mainlistviewadapter = new NewMainListviewAdapter(itembeanlist);
                            listView.setAdapter(mainlistviewadapter);
                        } else {
                            itembeanlist.addAll(bean.getList());
                            mainlistviewadapter.notifyDataSetChanged();
                        }
                        // A failed parse skips this increment, so the same page is requested again
                        // next time.
                        pages++;
                    }catch (Exception e){
                        Toast.makeText(MainActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                    }
                } finally {
                }
            }
        });
    }

    /**
     * 初始化listview
     */
    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops with the last row visible, the next page is
                        // requested.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            okhttplistview();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, DocActivity.class);
                // The position is shifted down by one before indexing, so row 1 maps to item 0.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position - 1)));
                startActivity(intent);
            }
        });
    }

    /**
     * 定时器
     */
    private void inittime() {
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                // The Timer thread only sends the message; mhandler changes the page on the main
                // thread.
                mhandler.sendMessage(message);
            }
        };
        // Starts after 5000 ms and repeats every 5000 ms until onDestroy cancels the Timer.
        time.schedule(task, 5000, 5000);
    }


}
