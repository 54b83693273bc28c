/*
 * Live-broadcast screen with three tabs over a ViewPager, plus an update check made on Wi-Fi.
 * onCreate must bind the views, then build the fragment and tab lists, then attach the adapter and
 * listener, then paint tab 0, because each step reads what the previous one created. When the
 * server reports a newer version, an update dialog is shown with mhandler. Message 102 starts
 * downloadUpdate. It saves the package to the cache and reports percent progress over EventBus.
 * Once the download is complete and the signer check passes, it launches the installer and ends
 * this process. onPause and onResume report to Umeng analytics.
 */
package cn.lornelor.broadcast.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.DPViewpagerAdapter;
import cn.lornelor.broadcast.bean.EventBusPauseBean;
import cn.lornelor.broadcast.bean.EventBusUpApp;
import cn.lornelor.broadcast.bean.VersionBean;
import cn.lornelor.broadcast.fragment.ActivityFragment;
import cn.lornelor.broadcast.fragment.RecommendFragment;
import cn.lornelor.broadcast.fragment.RecommendLiveFragment;
import cn.lornelor.broadcast.personview.MydialogUpApp;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 现场直播
 */
public class RecommendActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    TextView recommend_tuijian;
    TextView recommend_zhibo;
    TextView recommend_huodong;
    TextView recommend_tuijian_back;
    TextView recommend_zhibo_back;
    TextView recommend_huodong_back;
    List<Fragment> viewpagerlist;

    /**
     * Color strings used by selectTab: xuanzhong for the selected tab's text and bar, feixuanzhong
     * for unselected bars, heizhi for unselected text.
     */
    String xuanzhong = "#0081dc";
    String feixuanzhong = "#FFFFFF";
    String heizhi = "#333333";
    /**
     * textlist_01 holds the tab text views and textlist_02 their background bars; both are indexed
     * like viewpagerlist.
     */
    List<TextView> textlist_01;
    List<TextView> textlist_02;
    //版本更新
    VersionBean versionInfo;
    /**
     * Created only when an update is needed. The handler and the download callback both dismiss
     * it, so they rely on checkUpdate having created it.
     */
    MydialogUpApp mydialogUpApp;
   /**
    * This handler is passed to MydialogUpApp. what = 101 closes the dialog, and what = 102 lets
    * outside touches cancel it and starts the download; other codes are ignored. It is built
    * during construction on the main thread, so its messages are handled there.
    */
   Handler mhandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 101:
                    mydialogUpApp.dismiss();
                    break;
                case 102:
                    mydialogUpApp.setCanceledOnTouchOutside(true);

                    downloadUpdate();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //改变状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.activity_recommend);
        intiview();
        intidata();
        setviewpager();
        selectTab(0);
        //判断当网络停留在此页面时，连接上wifi提示
        if (EncryptData.GetNetype(this) == 1) {//WiFi
            // The update check is made only when GetNetype returns 1, so no update dialog appears
            // on other network types.
            checkUpdate();
        }
    }

    //选中时在颜色中，对应的滑动的viewpager
    private void selectTab(int i) {
        // Example: selectTab(2) gives the activity tab xuanzhong text and a xuanzhong bar and
        // moves the pager to page 2, while tabs 0 and 1 get heizhi text and a feixuanzhong bar.
        for (int x = 0; x < viewpagerlist.size(); x++) {
            if (x == i) {
                textlist_01.get(x).setTextColor(Color.parseColor(xuanzhong));
                textlist_02.get(x).setBackgroundColor(Color.parseColor(xuanzhong));
                viewPager.setCurrentItem(x);
            } else {
                textlist_01.get(x).setTextColor(Color.parseColor(heizhi));
                textlist_02.get(x).setBackgroundColor(Color.parseColor(feixuanzhong));
            }

        }
    }

    private void setviewpager() {
        // DPViewpagerAdapter receives the fragments built in intidata, so intidata must run before
        // this.
        viewPager.setAdapter(new DPViewpagerAdapter(getSupportFragmentManager(), viewpagerlist));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This acts only when a released swipe or setCurrentItem starts settling. By then
                // getCurrentItem already names the target page, so the tabs change while the page
                // animates rather than at idle. A tab tap also reaches here and repaints the same
                // state.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    selectTab(viewPager.getCurrentItem());
                }
            }
        });
    }

    //初始化数据
    private void intidata() {
        viewpagerlist = new ArrayList<Fragment>();
        textlist_01 = new ArrayList<TextView>();
        textlist_02 = new ArrayList<TextView>();
        viewpagerlist.add(new RecommendFragment());
        viewpagerlist.add(new RecommendLiveFragment());
        viewpagerlist.add(new ActivityFragment());
        textlist_01.add(recommend_tuijian);
        textlist_01.add(recommend_zhibo);
        textlist_01.add(recommend_huodong);
        textlist_02.add(recommend_tuijian_back);
        textlist_02.add(recommend_zhibo_back);
        textlist_02.add(recommend_huodong_back);
    }

    //初始化控件
    private void intiview() {
        viewPager = (ViewPager) findViewById(R.id.recommend_viewpager);
        recommend_tuijian = (TextView) findViewById(R.id.recommend_tuijian);
        recommend_huodong = (TextView) findViewById(R.id.recommend_huodong);
        recommend_zhibo = (TextView) findViewById(R.id.recommend_zhibo);
        recommend_tuijian.setOnClickListener(this);
        recommend_zhibo.setOnClickListener(this);
        recommend_huodong.setOnClickListener(this);
        // The bars are looked up here in any order. intidata adds them to textlist_02 in
        // recommend, live, activity order, which is what the indexes follow.
        recommend_huodong_back = (TextView) findViewById(R.id.recommend_huodong_back);
        recommend_tuijian_back = (TextView) findViewById(R.id.recommend_tuijian_back);
        recommend_zhibo_back = (TextView) findViewById(R.id.recommend_zhibo_back);

    }

    //监听
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recommend_tuijian://推荐
                selectTab(0);
                break;
            case R.id.recommend_zhibo://直播
                selectTab(1);
                break;
            case R.id.recommend_huodong://活动
                selectTab(2);
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume for Umeng session stats. It also posts
        // EventBusPauseBean(true) to any EventBus subscribers.
        MobclickAgent.onPause(RecommendActivity.this);
        EventBus.getDefault().post(new EventBusPauseBean(true));
    }

    //埋点统计
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(RecommendActivity.this);
    }
    //请求网络，数据请求

    /**
     * 版本更新
     */
    private void checkUpdate() {
        // Posts to the version URL signed by auth. onError is empty, so a failed request shows
        // nothing.
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url + auth(CONSTANT.version))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("怎么回事", response);
                            // A parse failure, a package lookup failure or a version that is not a
                            // number all land in the catch and show a toast instead of the dialog.
                            versionInfo = GSON.toObject(response, VersionBean.class);
                            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                            boolean isNewest = true;
                            // Versions are compared as floats. An installed 1.2 against a server
                            // 1.3 gives 1.2 < 1.3, so isNewest becomes false and the dialog opens.
                            // An equal or higher installed value keeps isNewest true.
                            if (Float.parseFloat(pi.versionName) >= Float.parseFloat(versionInfo.getResult().getVersion())) {
                            } else {
                                isNewest = false;
                            }
                            if (isNewest != true) {
                                mydialogUpApp = new MydialogUpApp(RecommendActivity.this, R.style.loadingDialogStyle, mhandler);
                                mydialogUpApp.show();
                                // Outside touches cannot close the dialog until message 102
                                // re-enables that when the download starts.
                                mydialogUpApp.setCanceledOnTouchOutside(false);//阻止点击事件

                            }
                        } catch (Exception e) {
                            Toast.makeText(RecommendActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }

    /**
     * Signs a request path. It appends ? or & to the path, hashes the query built from the
     * timestamp, appID and appSecret with SHA-1 in hex, and returns the same query with the token
     * in place of appSecret. Example: "x/v" becomes "x/v?timestamp=T&appID=A&token=H", where H is
     * the SHA-1 hex of "x/v?timestamp=T&appID=A&appSecret=S".
     */
    public static String auth(String url) {
        // Milliseconds since the epoch. The same value goes into both the hashed string and the
        // returned query, keeping them consistent.
        String timestamp = String.valueOf(System.currentTimeMillis());

        String urlProtocal = "";
        // The test is indexOf > 0, so a '?' at index 0 counts as no query and a second '?' is
        // appended.
        if (url.indexOf('?') > 0) {
            urlProtocal = url + "&";
        } else {
            urlProtocal = url + "?";
        }
        String s = String.format("%stimestamp=%s&appID=%s&appSecret=%s", urlProtocal, timestamp, CONSTANT.new_appid, CONSTANT.new_appSecret);
        String token = DigestUtils.shaHex(s);
        s = String.format("%stimestamp=%s&appID=%s&token=%s", urlProtocal, timestamp, CONSTANT.new_appid, token);
        System.out.println(s);
        return s;
    }

    //显示更新下载的对话框
    private void downloadUpdate() {
        // Fetches the package from the URL in versionInfo into the cache directory under a fixed
        // file name.
        OkHttpUtils
                .get()
                .url(versionInfo.getResult().getAndroidURL())
                .build()
                .execute(new FileCallBack(getCacheDir().getAbsolutePath(), "HNR.Android.apk") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress runs from 0 to 1, and only exactly 1 counts as finished.
                        // Installation therefore starts from inProgress, while onResponse does
                        // nothing.
                        if (progress == 1) {
                            // The package lies in this app's own cache, which other apps cannot
                            // replace, and is installed only when its name and signer are this app's.
                            File apk = new File(getCacheDir(), "HNR.Android.apk");
                            // When the check fails, the dialog closes and a toast shows; nothing
                            // is installed.
                            if (!NewMainActivity.isSignedLikeThisApp(RecommendActivity.this, apk)) {
                                mydialogUpApp.dismiss();
                                Toast.makeText(RecommendActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content
                            // URI that FileProvider builds for the cache file. The authority
                            // string must match the provider configured for this app.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(RecommendActivity.this, "cn.lornelor.broadcast.fileprovider", apk), "application/vnd.android.package-archive");
                            Log.e("下载完成", progress + "");
                            mydialogUpApp.dismiss();
                            startActivity(intent);
                            // After handing the package to the installer, the app ends its own
                            // process.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            Log.e("下载进度", progress + "");
                            // Example: progress 0.42 is posted as 42. The int cast truncates, so
                            // 0.999 gives 99.
                            EventBus.getDefault().post(new EventBusUpApp((int) (progress * 100)));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(File response, int id) {

                    }
                });
    }


}
