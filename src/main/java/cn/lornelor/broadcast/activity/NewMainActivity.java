/*
 * Hosts a five-page pager of fragments with a matching row of tab icons. It keeps the icons, the
 * visible page and a MaintabBean title posted on EventBus in step, whether the user taps a tab,
 * swipes, or a sticky EventBusMainIntentBean arrives. At start it asks a server for the latest
 * version, and shows an update dialog when the installed version is lower. The handler codes from
 * that dialog and from the storage reminder dialog lead through a storage permission check to
 * downloading the APK, checking its signature against the installed app and handing it to the
 * installer. The back key sends the app home while the Application reports a running service;
 * otherwise it needs a second press within five seconds to exit.
 */
package cn.lornelor.broadcast.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.DPViewpagerAdapter;
import cn.lornelor.broadcast.bean.EventBusMainIntentBean;
import cn.lornelor.broadcast.bean.EventBusPauseBean;
import cn.lornelor.broadcast.bean.EventBusUpApp;
import cn.lornelor.broadcast.bean.HenanBean;
import cn.lornelor.broadcast.bean.MaintabBean;
import cn.lornelor.broadcast.bean.VersionBean;
import cn.lornelor.broadcast.fragment.DPlayerFragment;
import cn.lornelor.broadcast.fragment.HuDongFragment;
import cn.lornelor.broadcast.fragment.MainRecommendFragment;
import cn.lornelor.broadcast.fragment.RadioFragment;
import cn.lornelor.broadcast.fragment.VideoFragment;
import cn.lornelor.broadcast.personview.MydialogUpApp;
import cn.lornelor.broadcast.personview.RemindDialog;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.IsLog;

import com.umeng.analytics.MobclickAgent;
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

public class NewMainActivity extends AppCompatActivity implements View.OnClickListener {
    ViewPager newmain_viewpager;
    List<Fragment> fragmentlist;
    DPViewpagerAdapter dpadapter;
    ImageView tab_01, tab_02, tab_03, tab_04, tab_05;
    /**
     * The three lists run in parallel by tab index 0 to 4: imagelist holds the icon views, intlist
     * their normal drawables and focuslist their selected drawables.
     */
    List<ImageView> imagelist;
    List<Integer> intlist;
    List<Integer> focuslist;
    HenanBean bean;
    ScrollView scrollview;
    /**
     * Set from checkUpdate's response and read by downloadUpdate for the APK address, so a
     * download can only start after a successful version check.
     */
    VersionBean versionBean;
    RemindDialog remindDialog;
    /**
     * Created only when the server version is newer; handler codes 101 and 102, the download
     * callback and the permission result all call it, so they rely on that dialog having been
     * built.
     */
    MydialogUpApp mydialogUpApp;
    Timer timer;
    /**
     * Back-press flag: 0 means the next back press only warns; 1 means a press in the last five
     * seconds armed the exit; timer() sets it back to 0.
     */
    int click = 0;
    /**
     * Both dialogs are built with this handler, and each code acts on one of them: 101 and 102 on
     * the update dialog, 103 and 104 on the storage reminder.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    mydialogUpApp.dismiss();
                    break;
                case 102:
                    // Lets the update dialog be closed by tapping outside again, then starts the
                    // permission-gated download.
                    mydialogUpApp.setCanceledOnTouchOutside(true);
                    checkPermissionAndDownload();
                    break;
                case 103:
                    remindDialog.dismiss();
                    break;
                case 104:
                    // Request code 2 is answered in onRequestPermissionsResult, which reacts only
                    // to a denial, by opening this app's settings page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                    remindDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // iniview must run before inidata, which stores the tab views found there; selectTab(0)
        // needs the lists that inidata fills. Registering comes after them, as a sticky tab event
        // is handled at once.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.activity_new_main2);
        iniview();
        inidata();
        selectTab(0);
        EventBus.getDefault().register(this);
        checkUpdate();
        checkStoragePermission();

    }

    /**
     * Shows the reminder dialog on Android 6.0 (M) and later if write storage is not granted;
     * below M the permission comes with the install, so nothing is shown.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            IsLog.loginput("检测结果", storagePermission + "");
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                remindDialog = new RemindDialog(this, R.style.loadingDialogStyle, mhandler);
                remindDialog.setCanceledOnTouchOutside(false);
                remindDialog.show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shows the focused icon for tab i and the normal icon for every other tab; an i outside 0 to
     * 4 matches no tab, so all icons turn normal.
     */
    private void selectTab(int i) {

        for (int j = 0; j < imagelist.size(); j++) {
            if (j == i) {
                imagelist.get(i).setImageResource(focuslist.get(i));
            } else {
                imagelist.get(j).setImageResource(intlist.get(j));
            }
        }

    }

    /**
     * Builds the fragments and the three icon lists in the same index order, so pager position,
     * icon view and drawables line up; the tab views must already have been found by iniview.
     */
    private void inidata() {
        fragmentlist = new ArrayList<>();
        imagelist = new ArrayList<>();
        intlist = new ArrayList<>();
        focuslist = new ArrayList<>();
        // The order of adds fixes the page positions 0 to 4 that onClick, the page listener and
        // updateSc rely on.
        fragmentlist.add(new MainRecommendFragment());
        fragmentlist.add(new RadioFragment());
        fragmentlist.add(new HuDongFragment());
        fragmentlist.add(new DPlayerFragment());
        fragmentlist.add(new VideoFragment());
        imagelist.add(tab_01);
        imagelist.add(tab_02);
        imagelist.add(tab_03);
        imagelist.add(tab_04);
        imagelist.add(tab_05);
        intlist.add(R.drawable.tab1);
        intlist.add(R.drawable.radio_2);
        intlist.add(R.drawable.tuijian_xiaoxiang_weixuanzhong);
        intlist.add(R.drawable.tab5);
        intlist.add(R.drawable.tab4);
        focuslist.add(R.drawable.tab1_focus);
        focuslist.add(R.drawable.radio_1);
        focuslist.add(R.drawable.tuijian_xiaoxiang_xuanzhong);
        focuslist.add(R.drawable.tab5_focus);
        focuslist.add(R.drawable.tab_focus);
        dpadapter = new DPViewpagerAdapter(getSupportFragmentManager(), fragmentlist);
        newmain_viewpager.setAdapter(dpadapter);
        newmain_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // A swipe reaches the settling state and setCurrentItem(...,
                // false) does not, so taps refresh the tabs themselves.
                if (i == ViewPager.SCROLL_STATE_SETTLING) {  //滑动即将停止时同步底部标签
                    // Uses the same title mapping as onClick, where positions 0 and 2 post the
                    // same title.
                    selectTab(newmain_viewpager.getCurrentItem());
                    switch (newmain_viewpager.getCurrentItem()) {
                        case 0:
                            EventBus.getDefault().post(new MaintabBean("河南广播"));
                            break;
                        case 1:
                            EventBus.getDefault().post(new MaintabBean("电台"));
                            break;
                        case 2:
                            EventBus.getDefault().post(new MaintabBean("河南广播"));
                            break;
                        case 3:
                            EventBus.getDefault().post(new MaintabBean("播客"));
                            break;
                        case 4:
                            EventBus.getDefault().post(new MaintabBean("视频"));
                            break;
                    }
                }
            }
        });


    }

    /**
     * Looks up the pager, the five tab icons and their five clickable containers lin_01 to lin_05,
     * whose taps all go to onClick.
     */
    private void iniview() {
        newmain_viewpager = (ViewPager) findViewById(R.id.newmain_viewpager);
        tab_01 = (ImageView) findViewById(R.id.tab_01);
        tab_02 = (ImageView) findViewById(R.id.tab_02);
        tab_03 = (ImageView) findViewById(R.id.tab_03);
        tab_04 = (ImageView) findViewById(R.id.tab_04);
        tab_05 = (ImageView) findViewById(R.id.tab_05);
        scrollview = (ScrollView) findViewById(R.id.listveiw);
        findViewById(R.id.lin_01).setOnClickListener(this);
        findViewById(R.id.lin_02).setOnClickListener(this);
        findViewById(R.id.lin_03).setOnClickListener(this);
        findViewById(R.id.lin_04).setOnClickListener(this);
        findViewById(R.id.lin_05).setOnClickListener(this);


    }

    /**
     * Each tap runs three steps for its index: highlight the icon, jump to the page without
     * animation, then post that page's title for subscribers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_01:
                selectTab(0);
                newmain_viewpager.setCurrentItem(0,false);
                EventBus.getDefault().post(new MaintabBean("河南广播"));
                break;
            case R.id.lin_02:
                selectTab(1);
                newmain_viewpager.setCurrentItem(1,false);
                EventBus.getDefault().post(new MaintabBean("电台"));
                break;
            case R.id.lin_03:
                selectTab(2);
                newmain_viewpager.setCurrentItem(2,false);
                EventBus.getDefault().post(new MaintabBean("河南广播"));
                break;
            case R.id.lin_04:
                selectTab(3);
                newmain_viewpager.setCurrentItem(3,false);
                EventBus.getDefault().post(new MaintabBean("播客"));
                break;
            case R.id.lin_05:
                selectTab(4);
                newmain_viewpager.setCurrentItem(4,false);
                EventBus.getDefault().post(new MaintabBean("视频"));
                break;


        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Tells EventBus subscribers the activity is pausing, alongside the analytics pause call.
        EventBus.getDefault().post(new EventBusPauseBean(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Requests version info with fixed tenant and name parameters; the response is parsed in the
     * callback and compared with the installed versionName.
     */
    private void checkUpdate() {
//        获取版本信息
        OkHttpUtils
                .get()
                .url("http://gw.example/appinfoconfigget/appinfo/findAppInfoDetailByTenantIdAndName")
                .addParams("tenantId", "dxtv")
                .addParams("name", "hnr")
                .addParams("flag", "false")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged, so no update dialog appears and
                        // versionBean stays unset.
                        Log.e("流量", e.toString());


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("流量", response);
                            versionBean = GSON.toObject(response, VersionBean.class);
                            PackageInfo packageInfo = null;
                            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            // Both versions are compared as floats: installed "2.1" against server
                            // "2.3" gives 2.1 < 2.3 and shows the dialog, while an equal or higher
                            // installed version does nothing.
                            if (Float.parseFloat(packageInfo.versionName) >= Float.parseFloat(versionBean.getResult().getVersion())) {

                            } else {
                                mydialogUpApp = new MydialogUpApp(NewMainActivity.this, R.style.loadingDialogStyle, mhandler);
                                mydialogUpApp.show();
                                mydialogUpApp.setCanceledOnTouchOutside(false);
                            }

                        } catch (Exception e) {
                            // Any failure lands here and only shows a toast: a parse error, a
                            // missing result, or a version string that is not a number.
                            Toast.makeText(NewMainActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }

    /**
     * Downloads the APK under a fixed name in the external storage root, reports progress in
     * percent over EventBus, and on completion verifies and installs it.
     */
    private void downloadUpdate() {
        OkHttpUtils.get()
                .url(versionBean.getResult().getAndroidURL())
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "HNR.Android.apk") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // The finishing steps run here when progress reaches 1; onResponse is left
                        // empty.
                        if (progress == 1) {
                            // The file goes to the installer only if it carries this app's package
                            // name and signer set; otherwise the dialog closes with an error
                            // toast.
                            if (!isSignedLikeThisApp(NewMainActivity.this, new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "HNR.Android.apk"))) {
                                mydialogUpApp.dismiss();
                                Toast.makeText(NewMainActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri uriForFile = FileProvider.getUriForFile(NewMainActivity.this, "cn.lornelor.broadcast.fileprovider", new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "HNR.Android.apk"));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标应用一个临时授权
                                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "HNR.Android.apk")),
                                        "application/vnd.android.package-archive");
                            }
                            mydialogUpApp.dismiss();
                            startActivity(intent);
                            // Ends this app's process right after launching the installer, so
                            // nothing in it keeps running while the upgrade proceeds.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            // Progress is a fraction of 1, so 0.457 becomes 45 because the int
                            // cast truncates.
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

    /**
     * Returns true only when all of these hold: the archive parses, it lists signatures, it
     * carries this app's package name, and its signature set equals the installed app's. Any
     * exception gives false. Comparing sets ignores order and duplicates.
     */
    static boolean isSignedLikeThisApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    //    获取一次性令牌
    public static String auth(String url) {
        // Builds an authorized URL: the query gets timestamp and appID, and the token is the SHA-1
        // hex of that string with appSecret appended. The returned URL carries the token in place
        // of the secret.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Appends "&" when a '?' appears after the first character, otherwise starts a query with
        // "?": "a/b?x=1" becomes "a/b?x=1&" and "a/b" becomes "a/b?".
        String tempUrl = url + (url.indexOf('?') > 0 ? "&" : "?");
        String removeTokenAndSignWithSecret = String.format("%stimestamp=%s&appID=%s&appSecret=%s",
                tempUrl, timestamp, CONSTANT.new_appid, CONSTANT.new_appSecret);
        String token = DigestUtils.shaHex(removeTokenAndSignWithSecret);
        String authUrl = String.format("%stimestamp=%s&appID=%s&token=%s", tempUrl, timestamp, CONSTANT.new_appid, token);
        System.out.println(authUrl);
        return authUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus holds no reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //    启动意图
    @Subscribe(sticky = true)
    public void updateSc(EventBusMainIntentBean intentBean) {
        // Sticky events are delivered on register, so a code posted before this activity started
        // still picks the start page. Codes 1, 3 and 4 map to those pages; any other code leaves
        // the current tab.
        if (intentBean.getIntent() == 1) {
            selectTab(1);
            newmain_viewpager.setCurrentItem(1,false);
            EventBus.getDefault().post(new MaintabBean("电台"));
        } else if (intentBean.getIntent() == 3) {
            selectTab(3);
            newmain_viewpager.setCurrentItem(3,false);
            EventBus.getDefault().post(new MaintabBean("播客"));
        } else if (intentBean.getIntent() == 4) {
            selectTab(4);
            newmain_viewpager.setCurrentItem(4,false);
            EventBus.getDefault().post(new MaintabBean("视频"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
            // When the Application reports a running service with a zero pause flag, back opens
            // the home screen instead of finishing the activity.
            if (((cn.lornelor.broadcast.zhang.Application) getApplication()).getService_exist() == 1 && ((cn.lornelor.broadcast.zhang.Application) getApplication()).getPosue() == 0) {
                //back键事件  返回桌面操作
                Toast toast = Toast.makeText(NewMainActivity.this, "河南广播进入后台播放", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(mIntent);
                return false;
            } else if (click == 0) {
                click = 1;
                timer();
                Toast toast = Toast.makeText(NewMainActivity.this, "再按一次返回退出河南广播", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);//正常退出
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call resets the configuration to defaults, fontScale included, so text size ignores the
     * system font setting.
     */
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        android.content.res.Configuration configuration = new android.content.res.Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Cancels any earlier timer so only the latest press counts, then clears click after 5000 ms;
     * the reset runs on the Timer's own thread.
     */
    private void timer() {
        if (timer != null) {
            timer.cancel();//关闭定时器
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                click = 0;

            }
        };
        //启动定时器
//        如果一定时间内没有再次点击，则将标志位复位
        timer.schedule(task, 5000);
    }

    /**
     * On M and later, requests write storage with code 1 if it is missing, else downloads at once;
     * below M it downloads directly.
     */
    private void checkPermissionAndDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            IsLog.loginput("检测结果", storagePermission + "");
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                downloadUpdate();
            }
        } else {
            downloadUpdate();
        }

    }


    /**
     * On a grant, code 1 continues the update download. On a denial, codes 1 and 2 both open this
     * app's settings page, and code 1 also closes the update dialog; other codes go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(NewMainActivity.this, "读写权限被禁止,请设置权限", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;

            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadUpdate();
                } else {
                    Toast.makeText(NewMainActivity.this, "读写权限被禁止,请设置权限", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    mydialogUpApp.dismiss();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
