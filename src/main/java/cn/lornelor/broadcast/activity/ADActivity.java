/*
 * Shows one item's web page in a WebView and lets that page call back into the app through a
 * JavaScript bridge named "Android". The item arrives as JSON in the "item" extra, and its link is
 * loaded if it is non-empty. The bridge methods act only while the page that last started loading
 * lies under CONSTANT.main_url. A two-finger pinch changes the page's text zoom in steps of 10,
 * and the value is saved as "defaultsize" so the next visit starts with it. The back arrow and the
 * back key both open NewMainActivity and close this screen.
 */
package cn.lornelor.broadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.ItemBean;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;
import cn.lornelor.broadcast.zhang.Utils;

import com.umeng.analytics.MobclickAgent;

public class ADActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    WebSettings settings;
    ImageView imageView1;
    ItemBean bean;
    AnimationDrawable animationDrawable;
    WebView web;
    SharePreferenceU sp;
    LayoutInflater inflater;
    SharedPreferences pref;
    /**
     * Counts the fingers down: ACTION_DOWN sets 1 (DRAG), each extra pointer adds 1 and each
     * pointer lift subtracts 1, so a value of 2 or more means a pinch is in progress.
     */
    private int mode = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int NONE = 0;
    float oldDist;
    float textSize = 0;
    float start = 0;
    /**
     * Direction of the last pinch step seen in ACTION_MOVE: 1 means the fingers spread, 2 means
     * they closed, and 0 means no step yet. It is not reset after a lift, so it keeps the last
     * direction.
     */
    int end = 0;
    private Cursor cursor;
    /**
     * Text zoom percentage given to WebSettings.setTextZoom. It starts at 100 and is changed only
     * by pinch lifts.
     */
    int textsize = 100;
    /** The page now shown; the bridge answers the station's own pages only. */
    volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.activity_ad);
        StatusBarUtils
                .setWindowStatusBarColor(ADActivity.this);
        sp=SharePreferenceU.getInstance(this);
        // Callers must put the item's JSON under "item"; bean's link decides which page loads.
        bean = GSON.toObject(getIntent().getStringExtra("item"), ItemBean.class);
        Log.e("", getIntent().getStringExtra("item"));
        // This must run before init(), because init() applies textsize to the settings.
        textsize=sp.read("defaultsize",100);
        web = (WebView) findViewById(R.id.WebView);
        web.setOnTouchListener(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init();
        imageView1 = (ImageView) findViewById(R.id.back);
        imageView1.setOnClickListener(ADActivity.this);
        // The bridge is attached to every page the WebView loads, so each exposed method checks
        // ownPage() itself.
        web.addJavascriptInterface(ADActivity.this, "Android");
        if (Utils.isNotEmpty(bean.getLink())) {
            web.loadUrl(bean.getLink());
            Log.e("onCreate: ", bean.getLink());
        }
        //获得用户代理
        String ua = web.getSettings().getUserAgentString();
        // The token is appended with no space before it, so the agent string ends in
        // "...HNDTBrowser".
        ua=ua+"HNDTBrowser";
        web.getSettings().setUserAgentString(ua);
    }

    @JavascriptInterface
    public void intivideo(String data) {
        if (!ownPage()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(data), "video/*");
        startActivity(intent);
    }

    private void init() {
        settings = web.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Percent of normal text size; 100 leaves the text unchanged.
        settings.setTextZoom(textsize);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, a secure page may not load insecure subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs on the UI thread at every navigation, while the bridge methods run on a
                // WebView thread. That is why pageUrl is volatile.
                pageUrl = url;
            }
        });
    }

    private boolean ownPage() {
        return pageUrl != null && pageUrl.startsWith(CONSTANT.main_url + "/");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Logs s, then pauses the Application's player only when the page is the station's own,
     * getService_exist() is 1 and getPosue() is not 1.
     */
    @JavascriptInterface
    public void shwoToast(String s) {
        Log.e("shwoToast: ", s);
        if (ownPage() && ((Application) getApplication()).getService_exist() == 1 && ((Application) getApplication()).getPosue() != 1) {
            ((Application) getApplication()).playerpause();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
        }
    }

    /**
     * Every lookup resets the configuration to defaults, fontScale 1 among them, so this screen
     * ignores the system font size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * Returning false leaves every event to the WebView as well, so scrolling and taps still work
     * during a pinch.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 主点按下
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                break;
            // 副点按下
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                start = oldDist;
                // A second finger turns DRAG (1) into 2, which lets ACTION_MOVE measure pinch
                // distance.
                mode += 1;
                break;
            // 主点按起
            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;
            // 副点按起
            case MotionEvent.ACTION_POINTER_UP:
                // The zoom changes once per finger lift and only within limits. Shrinking stops at
                // 100 (110 becomes 100, then 90 is refused). Growing needs textsize + 10 to be
                // below 150, so 130 becomes 140 and 140 stays at 140.
                if (end == 2) {
                    if (textsize - 10 >= 100) {
                        if (textsize - 10 >= 100) {
                            settings.setTextZoom(textsize -=10);
                        }
                    }
                } else if (end == 1) {
                    if (textsize + 10 <= 150) {
                        if (textsize +10 < 150) {
                            settings.setTextZoom(textsize +=10);
                        }
                    }
                }
                // The value is saved on every pointer lift, even when it did not change, so
                // onCreate restores it next time.
                sp.write("defaultsize",textsize);
                mode -= 1;
                break;
            case MotionEvent.ACTION_MOVE:
                // 有效减小误差范围使得效果更加的稳定
                if (mode >= 2) {
                    float newDist = spacing(event);
                    if (newDist > oldDist + 1) {
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                        end = 1;
                    }
                    if (newDist < oldDist - 1) {
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                        end = 2;
                    }
                }
                break;
        }
        return false;
    }

    private void zoom(float x) {
    }

    // 触点距离转float型
    private float spacing(MotionEvent event) {
        // Needs at least two pointers; it is only called for ACTION_POINTER_DOWN and for moves
        // made while mode is 2 or more.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        web.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking the repeat count means a held key opens NewMainActivity only once, and
        // returning true stops the default finish-only back behaviour.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            startActivity(new Intent(this,NewMainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
