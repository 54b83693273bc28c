/*
 * Shows the channel that is playing: title, logo, a play/pause button, a seek bar with played and
 * total time, and two bottom popups. One popup loads comments, inserts emoji tags and posts text
 * or photo comments; the other lists programs for a day chosen from a 30-day strip, and tapping a
 * program hands its first URL to the Application and restarts playback. Playback state lives in
 * the Application object, which this activity reads for the icon and times and writes when seeking
 * or switching programs. A Timer polls that state every second and posts to the handler, so
 * intihandler must run before inittimer.
 */
package cn.lornelor.broadcast.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.BiaoqingbaoViewpagerAdapter;
import cn.lornelor.broadcast.adapter.ErJiListviewAdapter;
import cn.lornelor.broadcast.adapter.ProgramListviewAdapter;
import cn.lornelor.broadcast.bean.EventBusPlayBean;
import cn.lornelor.broadcast.bean.FMVodProgramBean;
import cn.lornelor.broadcast.bean.NewExpandableBean;
import cn.lornelor.broadcast.bean.RecentBusiness;
import cn.lornelor.broadcast.bean.WeekBean;
import cn.lornelor.broadcast.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.broadcast.personview.AvatarImageView;
import cn.lornelor.broadcast.personview.Mydialog;
import cn.lornelor.broadcast.personview.PlayerSeekBar;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.IsLog;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Acts as the click listener for every view registered in initview and inticomment, and as the
 * seek bar's listener, so new clickable views only need an id case in onClick.
 */
public class CNR_PlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{
    ImageView back,login;
    TextView title,title_text,title_zhuchiren;
    AvatarImageView image_logo;
    ImageView phone,image_fenxiang,image_huiting,image_hudong,image_player;
    TextView text_phone,text_fenxiang,text_hudong,text_huiting;
    LinearLayout relativeLayout_03,relativeLayout_04,relativeLayout_05;
    LinearLayout linearLayout;
    SharePreferenceU sp;
    String islogin;
    private Bitmap head;
    String phbase64;
    /**
     * Backing list of the comment adapter; cleared and refilled when page is 1, appended to for
     * later pages.
     */
    List<NewExpandableBean.ResultBean.ListBean> commentbean_listbean;
    ErJiListviewAdapter networkListviewAdapter;
    ListView listview,tolisten_listview;
    View parent;
    View popView,popview_2;
    PopupWindow popWindow,popwindow_2;
    RelativeLayout pup_back,relative_biaoqingbao;
    EditText edittext;
    /**
     * yibu is 0 while a comment request is in flight and 1 after it fails or succeeds. page is the
     * next page to handle and pages the total from the first response. time is the selected day's
     * midnight in epoch seconds. todaytime equals time when that day is today and is 1 otherwise.
     */
    int yibu=0,page=1,pages=1,time,todaytime=0;
    LinearLayout share;
    TextView textshichang,zongtextView;
    Handler handler;
    Timer time1;
    PlayerSeekBar progressbar;
    /**
     * Captured once when the activity is created; okhttp compares program begin and end times
     * against it to scroll to the airing program.
     */
    int stime= (int) (System.currentTimeMillis() / 1000);
    int hstime;
    Toast toast;
    Button button;
    Mydialog mydialog;
    TextView pinglun_quanxian;
    ImageView click;
    HorizontalScrollView sv;
    EditText editText;
    ImageView jia_gengduo;
    ProgramListviewAdapter programAdapter;
    /**
     * Program list shown in tolisten_listview; the same instance is handed to each new
     * ProgramListviewAdapter, and item clicks index into it by position.
     */
    List<FMVodProgramBean.Programs> list1;
    Button biaoqingbaobutton;
    ViewPager viewPager;
    /**
     * Holds the two emoji pages inflated in inticomment, in pager order.
     */
    List<View> biaoqingbaolist;
    BiaoqingbaoViewpagerAdapter biaoqingbaoViewpagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnr__player);
        StatusBarUtils.setWindowStatusBarColor(CNR_PlayerActivity.this);
        // Registration runs before initview, so a sticky event delivered here finds image_player
        // still null; updateDz guards for that, and intipause sets the icon afterwards from
        // Application state.
        EventBus.getDefault().register(this);
        sp=SharePreferenceU.getInstance(CNR_PlayerActivity.this);
        // Read once here; the send button and intokhttp_01 test this copy, while the login icon
        // rereads the preference on every tap.
        islogin=sp.read("islogin","no");
        //开始服务
        ((Application) getApplication()).createservice();
        // initview must run first: intidata reads popView, title and tolisten_listview, which
        // initview creates.
        initview();//初始化界面
        intidata();//初始化数据
        // The handler must exist before inittimer, because the timer's first run is immediate and
        // posts to it.
        intihandler();//初始化handeler
        // With a total duration of 0 no progress timer starts here; a program picked later from
        // the list starts one.
        if (((Application) CNR_PlayerActivity.this.getApplication()).getZongshichang() != 0) {
            inittimer();
        }
        // 统计点播个数
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("type","broadcast");
        map.put("quantity","1");
        MobclickAgent.onEvent(this, "play", map);
    }





    /**
     * The request URL always carries page=1. The page field only decides whether the reply
     * replaces the list (page 1) or is appended (while pages >= page), and then it advances.
     * Callers set page=1 before calling when they want a fresh list.
     */
    private void intilistview(){
        // Marks a load as in flight; the callbacks set it back to 1.
        yibu=0;
        OkHttpUtils.post().url("http://talk.broadcast.example/hngbApp/api/comment/showCommentByTree.do?id=1&toId=-1&page=" + 1).build().connTimeOut(10000).execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                yibu=1;
            }

            @Override
            public void onResponse(String response, int id) {
                IsLog.loginput("哈哈哈哈onResponse: ",response);
                final NewExpandableBean commentbeen= GSON.toObject(response,NewExpandableBean.class);
                // An unsuccessful reply changes nothing, so page stays put and yibu stays 0.
                if (commentbeen.isSuccess()) {
                    if (page == 1) {
                        commentbean_listbean.clear();
                        commentbean_listbean.addAll(commentbeen.getResult().getList());
                        // A new adapter is built on every page-1 load rather than reusing the
                        // existing one.
                        networkListviewAdapter = new ErJiListviewAdapter(commentbean_listbean);
                        listview.setAdapter(networkListviewAdapter);
                        // pages is taken only from a page-1 reply.
                        pages = commentbeen.getResult().getPages();
                    } else if (pages >= page) {
                        commentbean_listbean.addAll(commentbeen.getResult().getList());
                        networkListviewAdapter.notifyDataSetChanged();
                    }
                    page++;
                    yibu=1;
                }
            }
        });

    }
    /**
     * Creates the comment and program lists before any network callback can touch them, sets the
     * title from the Application, and wires program selection.
     */
    private void intidata(){
        listview= (ListView) popView.findViewById(R.id.pinglun_listview);
        commentbean_listbean=new ArrayList<>();
        title.setText(""+((Application) CNR_PlayerActivity.this.getApplication()).getThe_name());
        list1=new ArrayList<>();
        tolisten_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only programs with at least one play URL can be played; a null or empty list
                // shows a toast instead.
                if(list1.get(position).getPlayUrl()!=null&&list1.get(position).getPlayUrl().size()!=0) {
                    programAdapter.setSelectedPosition(position);
                    // Invalidating redraws every row so the selected highlight moves to the tapped
                    // item.
                    programAdapter.notifyDataSetInvalidated();
                    ((Application) getApplication()).setLive_title(list1.get(position).getTitle());
                    ((Application) getApplication()).setPlay_live(3);
                    ((Application) getApplication()).setCompere("暂无信息");
                    ((Application)getApplication()).setLiveurl(list1.get(position).getPlayUrl().get(0));
                    ((Application) getApplication()).setUrl(list1.get(position).getPlayUrl().get(0));
                    ((Application) getApplication()).setVideo_streams("");
                    ((Application)getApplication()).createservice();
                    // Restarts the progress timer for the new stream; inittimer cancels the
                    // previous one first.
                    inittimer();
                }else {
                    inittoast("暂无播放信息");
                }
            }
        });

        // Loads the channel logo from the URL held by the Application.
        ImageLoader.getInstance().displayImage(((Application)getApplication()).getImageurl(),image_logo);
    }

    /**
     * Binds the main views and inflates both popup contents without showing them. A false tag on
     * popView and popview_2 means their PopupWindow has not been built yet.
     */
    private void initview(){
        back= (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        login= (ImageView) findViewById(R.id.login);
        login.setOnClickListener(this);
        title= (TextView) findViewById(R.id.title);
        title.setOnClickListener(this);
        click= (ImageView) findViewById(R.id.click);
        click.setOnClickListener(this);
        title_text= (TextView) findViewById(R.id.title_text);
        title_text.setOnClickListener(this);
        title_zhuchiren= (TextView) findViewById(R.id.title_zhuchiren);
        title_zhuchiren.setOnClickListener(this);
        image_logo= (AvatarImageView) findViewById(R.id.image_logo);
        phone= (ImageView) findViewById(R.id.phone);
        image_fenxiang= (ImageView) findViewById(R.id.image_fenxiang);
        image_fenxiang.setOnClickListener(this);
        image_huiting= (ImageView) findViewById(R.id.image_huiting);
        image_hudong= (ImageView) findViewById(R.id.image_hudong);
        text_phone= (TextView) findViewById(R.id.text_phone);
        text_fenxiang= (TextView) findViewById(R.id.text_fenxiang);
        text_hudong= (TextView) findViewById(R.id.text_hudong);
        text_huiting= (TextView) findViewById(R.id.text_huiting);
        image_player= (ImageView) findViewById(R.id.image_player);
        image_player.setOnClickListener(this);
        // Needs image_player bound just above, since it sets the icon from the Application's pause
        // state.
        intipause();
        relativeLayout_03= (LinearLayout) findViewById(R.id.relativeLayout_03);
        relativeLayout_03.setOnClickListener(this);
        share= (LinearLayout) findViewById(R.id.share);
        share.setOnClickListener(this);
        relativeLayout_04= (LinearLayout) findViewById(R.id.relativeLayout_04);
        relativeLayout_04.setOnClickListener(this);
        relativeLayout_05= (LinearLayout) findViewById(R.id.relativeLayout_05);
        relativeLayout_05.setOnClickListener(this);
        //三个视图
        parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        popView = View.inflate(this,R.layout.pinglun_pop_layout,null);
        popview_2 = View.inflate(this,R.layout.pinglun_pop2_layout,null);
        tolisten_listview= (ListView) popview_2.findViewById(R.id.tolisten_listview);
        // showPopwindow and showpopwindow_2 test these tags to build each PopupWindow only on
        // first use.
        popView.setTag(false);
        popview_2.setTag(false);


        pup_back= (RelativeLayout) popView.findViewById(R.id.pup_back);
        pup_back.setOnClickListener(this);
        relative_biaoqingbao= (RelativeLayout) popView.findViewById(R.id.relative_biaoqingbao);
        // Binds the comment input, emoji panel and send button inside popView.
        inticomment(popView);

        findViewById(R.id.back).setOnClickListener(this);
        sv = (HorizontalScrollView)popview_2.findViewById(R.id.weeks);
        textshichang= (TextView) findViewById(R.id.music_duration_played);
        zongtextView= (TextView) findViewById(R.id.music_duration);
        // The seek bar's progress uses the same units as the Application's getShichang, since
        // inittimer sets its max from getZongshichang.
        progressbar= (PlayerSeekBar) findViewById(R.id.seekbar);
        progressbar.setOnSeekBarChangeListener(this);
    }





    /***评论pop***///载入布局根
    private void showPopwindow() {

            // First call builds a full-width, content-height popup that is focusable so its
            // EditText can take input, with adjust-resize so the keyboard shrinks it instead of
            // covering it. Later calls reshow the same window.
            if (((Boolean) popView.getTag()) == false) {
                popWindow =new PopupWindow(popView,WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,true);
                popWindow.setContentView(popView);
                popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                popWindow.setFocusable(true);
                popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                popView.setTag(true);
        }else {
            popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
    /**
     * Pause state 0 shows zbpause and 1 shows dpplayer; any other value leaves the icon unchanged.
     */
    private void intipause(){
        if(((Application) getApplication()).getPosue()==0){
            image_player.setImageResource(R.drawable.zbpause);
        }else  if(((Application) getApplication()).getPosue()==1){
            image_player.setImageResource(R.drawable.dpplayer);
        }
    }

    /*****二级pop***/
    private void showpopwindow_2(){
        // First open builds the day strip, selects today and fetches its programs. Later opens
        // reshow the window with the previously chosen day and list, without refetching.
        if(((Boolean) popview_2.getTag()) == false){
            inithoriz();
            // Today's midnight in epoch seconds. okhttp() sends it as the last path segment to
            // choose the day.
            time = todaytime = RecentBusiness.getInstance().recently(1).get(0).getDay();
            okhttp();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = (dm.widthPixels);
            int height = (dm.heightPixels);
            // Screen width by two thirds of screen height; for example a 1920-pixel-high screen
            // gives a 1280-pixel popup.
            popwindow_2 = new PopupWindow(popview_2,width,height*2/3,true);
            popwindow_2.setContentView(popview_2);
            popwindow_2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popwindow_2.setAnimationStyle(R.style.MyPopupWindow_anim_style);
            popwindow_2.setFocusable(true);
            popwindow_2.setOnDismissListener(new PopupWindow.OnDismissListener()
            {

                @Override
                public void onDismiss()
                {
                    //关闭pop时，恢复屏幕背景
                    setBackgroundAlpha(1.0f);
                }
            });
            // Dims the activity window while the popup is open; the dismiss listener above
            // restores full opacity.
            setBackgroundAlpha(0.5f);
            popwindow_2.showAtLocation(parent,Gravity.BOTTOM,0,0);
            popview_2.setTag(true);

            // Delayed 500 ms so the strip has been laid out; HorizontalScrollView clamps the large
            // offset to its right end, where inithoriz places today.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    sv.scrollTo(1000000,0); // 滚动到最右侧
                }
            }, 500);
        }else {
            setBackgroundAlpha(0.5f);
            popwindow_2.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        }
    }



    //始终使用默认配置（忽略系统字体缩放等）
    @Override
    public Resources getResources() {
        // Runs on every call, including the getDrawable calls in onVodFilter, so each lookup
        // resets the configuration first.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

    }
    /**
     * Stops the Application's position updates while the thumb is dragged; with no total duration
     * there is nothing to stop.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        if (((Application)getApplication()).getZongshichang() != 0) {
            ((Application)getApplication()).stoptimer();
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // The released position is stored as the Application's play time before seekbar() and
        // starttime() act on it, so the seek uses the new value.
        if (((Application)getApplication()).getZongshichang() != 0) {
            int progress = seekBar.getProgress();
            progressbar.setProgress(progress);
            ((Application)getApplication()).setShichang(progress);
            ((Application)getApplication()).seekbar();
            ((Application)getApplication()).starttime();
        }

    }


    @Override
    public void onClick(View v) {
        // Cases image_01 to image_24 insert a bracketed emoji tag at the cursor of the comment
        // input; the remaining cases handle navigation, tabs, media pickers, login and play/pause.
        switch (v.getId()){
            case R.id.image_01:
                addChar(editText,"[顶]");
                break;
            case R.id.image_02:
                addChar(editText,"[撒花]");
                break;
            case R.id.image_03:
                addChar(editText,"[爱你]");
                break;
            case R.id.image_04:
                addChar(editText,"[天使]");
                break;
            case R.id.image_05:
                addChar(editText,"[踩]");
                break;
            case R.id.image_06:
                addChar(editText,"[呸]");
                break;
            case R.id.image_07:
                addChar(editText,"[唉]");
                break;
            case R.id.image_08:
                addChar(editText,"[呜呜呜]");
                break;
            case R.id.image_09:
                addChar(editText,"[一分也是爱]");
                break;
            case R.id.image_10:
                addChar(editText,"[谢谢金主]");
                break;
            case R.id.image_11:
                addChar(editText,"[红包砸我]");
                break;
            case R.id.image_12:
                addChar(editText,"[吃土]");
                break;
            case R.id.image_13:
                addChar(editText,"[ps]");
                break;
            case R.id.image_14:
                addChar(editText,"[程序员]");
                break;
            case R.id.image_15:
                addChar(editText,"[记仇]");
                break;
            case R.id.image_16:
                addChar(editText,"[666]");
                break;
            case R.id.image_17:
                addChar(editText,"[对不起]");
                break;
            case R.id.image_18:
                addChar(editText,"[吨吨吨]");
                break;
            case R.id.image_19:
                addChar(editText,"[你来]");
                break;
            case R.id.image_20:
                addChar(editText,"[身体被掏空]");
                break;
            case R.id.image_21:
                addChar(editText,"[摔]");
                break;
            case R.id.image_22:
                addChar(editText,"[迁就我]");
                break;
            case R.id.image_23:
                addChar(editText,"[该吃药了]");
                break;
            case R.id.image_24:
                addChar(editText,"[重组你语言]");
                break;
            case R.id.back:
                CNR_PlayerActivity.this.finish();
                break;

            case R.id.pup_back:
                popWindow.dismiss();
                break;
            case R.id.jia_gengduo:
                // Opening the panel from this button hides the keyboard first and shows the panel
                // with the emoji pager hidden; the emoji button opens the same panel with the
                // pager shown.
                if(relative_biaoqingbao.getVisibility()==View.GONE){
                    if (isSoftShowing()) {
                        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    } else {
                        relative_biaoqingbao.setVisibility(View.VISIBLE);
                    }
                    viewPager.setVisibility(View.GONE);
                }else {
                    relative_biaoqingbao.setVisibility(View.GONE);
                }
                break;
            case R.id.pinglun_xiangce:
                // Request code 1; onActivityResult reads the picked image from the returned Uri.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
                break;
            case R.id.pinglun_paizhao:
                // The camera writes head.jpg at the root of external storage, where case 2 of
                // onActivityResult reads it.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "cn.lornelor.broadcast.fileprovider",
                                new File(Environment.getExternalStorageDirectory(), "head.jpg"))), 2);
                break;
            case R.id.share:
                // Only highlights the share tab and shows a toast; nothing else happens.
                rela_1_2(1);
                inittoast("暂未开放分享功能");
                break;
            case R.id.relativeLayout_03:
                rela_1_2(0);
                inittoast("暂未开放热线功能");
                break;
            case R.id.relativeLayout_04:
                rela_3_4(0);
                // Resetting page makes the reply replace the list. The popup opens at once and
                // fills in when the response arrives.
                page=1;
                intilistview();
                showPopwindow();
                break;
            case R.id.relativeLayout_05:
                rela_3_4(1);
                showpopwindow_2();
                break;

            case R.id.login:
                // Rereads the preference on each tap, so this choice follows logins made after
                // onCreate.
                if(sp.read("islogin","no").equals("yes")){
                    Intent intent=new Intent(this,AlreadyLoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(this,ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.click:
                inticlick();
                break;
            case R.id.image_player:
                // The icon is flipped from the current state before playerpause() toggles it, so 0
                // shows dpplayer and 1 shows zbpause.
                if(((Application) getApplication()).getPosue()==0){
                    image_player.setImageResource(R.drawable.dpplayer);
                }else  if(((Application) getApplication()).getPosue()==1){
                    image_player.setImageResource(R.drawable.zbpause);
                }
                ((Application)CNR_PlayerActivity.this.getApplication()).playerpause();
                break;
        }
    }

    /***显示时间和时间条的操作****/
    private void inithoriz(){
        // Rebuilds the strip from scratch, so repeated calls never stack items.
        linearLayout = (LinearLayout)popview_2.findViewById(R.id.weeks_wrap);
        linearLayout.removeAllViews(); // 清空所有子元素
        // Index 0 is today (showpopwindow_2 takes today from recently(1)). The loop adds index 29
        // first, so the oldest day is leftmost and today rightmost. The loop expects exactly 30
        // entries.
        List<WeekBean> list = RecentBusiness.getInstance().recently(30);
        for(int i = 29 ; i > -1 ; i --){
            WeekBean b = list.get(i);
            View view = View.inflate(this,R.layout.week_item,null);
            ((TextView)view.findViewById(R.id.week_name)).setText(b.getName());
            ((TextView)view.findViewById(R.id.week_date)).setText(b.getDate());
            // Each item carries its WeekBean as JSON; onVodFilter parses it back to learn the
            // tapped day.
            view.setTag(GSON.toJson(b));
            linearLayout.addView(view);
        }
    }


    private void inticlick(){
        // The dialog gets the handler so it can report its choice through messages with arg1 10086
        // or 10088.
        mydialog=new Mydialog(this,handler);
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//自定义的diglog里边请加这个,去除系统控件
        mydialog.show();
        Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = mydialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Set after show() so the window attributes exist; for example a 1080-pixel-wide display
        // gives a 756-pixel dialog.
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7  根据实际情况调整
        mydialog.getWindow().setAttributes(p); // 设置生效
    }

    private void intihandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 10086 only closes the dialog. 10088 closes it and schedules a pause. 10010,
                // sent by the timer, refreshes the time labels.
                if(msg.arg1==10086){
                    mydialog.dismiss();
                }else if(msg.arg1==10088) {
                    mydialog.dismiss();
                    Intent intent = new Intent("pw.msdx.ACTION_SEND");
                    // Request code 0 with FLAG_UPDATE_CURRENT always yields the same
                    // PendingIntent, so cancelling it first leaves at most one pending alarm.
                    PendingIntent sender = PendingIntent.getBroadcast(CNR_PlayerActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // 设置 定时
                    AlarmManager am = (AlarmManager) CNR_PlayerActivity.this.getSystemService(CNR_PlayerActivity.this.ALARM_SERVICE);
                    am.cancel(sender);
                    // arg2 is in minutes; for example arg2 = 30 schedules the broadcast 1,800,000
                    // ms from now, waking the device if needed.
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + msg.arg2 * 60 * 1000, sender);
                    inittoast(msg.arg2 + "分钟之后将暂停");
                }else if(msg.arg1==10010){
                    // Runs on the main thread because the timer posts here instead of touching the
                    // TextViews itself.
                    textshichang.setText(EncryptData.shichang(((Application) CNR_PlayerActivity.this.getApplication()).getShichang()));
                    zongtextView.setText(EncryptData.shichang(((Application) CNR_PlayerActivity.this.getApplication()).getZongshichang()));
                }
            }
        };
    }

    /**
     * Cancels the previous toast so rapid messages replace each other instead of queuing.
     */
    private void inittoast(String text){
        if(toast==null){
            toast=Toast.makeText(CNR_PlayerActivity.this,text,Toast.LENGTH_SHORT);
        }else {
            toast.cancel();
            toast=Toast.makeText(CNR_PlayerActivity.this,text,Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    /**
     * Binds the comment input inside popView. Emoji images 01 to 12 sit on the first pager page
     * and 13 to 24 on the second, and all route to onClick.
     */
    private void inticomment(View view){
        button= (Button) view.findViewById(R.id.button_send);
        editText= (EditText) view.findViewById(R.id.edit_text);
        jia_gengduo= (ImageView) view.findViewById(R.id.jia_gengduo);
        jia_gengduo.setOnClickListener(this);
        view.findViewById(R.id.pinglun_xiangce).setOnClickListener(this);
        view.findViewById(R.id.pinglun_paizhao).setOnClickListener(this);
        biaoqingbaobutton= (Button) view.findViewById(R.id.biaoqingbutton);
        viewPager= (ViewPager) view.findViewById(R.id.viewpager);
        biaoqingbaolist=new ArrayList<>();
        View view1=View.inflate(this,R.layout.biaoqingbao_layout,null);
        View view2=View.inflate(this,R.layout.biaoqingbao_2_layout,null);
        biaoqingbaolist.add(view1);
        biaoqingbaolist.add(view2);
        biaoqingbaoViewpagerAdapter=new BiaoqingbaoViewpagerAdapter(biaoqingbaolist);
        viewPager.setAdapter(biaoqingbaoViewpagerAdapter);



        view1.findViewById(R.id.image_01).setOnClickListener(this);
        view1.findViewById(R.id.image_02).setOnClickListener(this);
        view1.findViewById(R.id.image_03).setOnClickListener(this);
        view1.findViewById(R.id.image_04).setOnClickListener(this);
        view1.findViewById(R.id.image_05).setOnClickListener(this);
        view1.findViewById(R.id.image_06).setOnClickListener(this);
        view1.findViewById(R.id.image_07).setOnClickListener(this);
        view1.findViewById(R.id.image_08).setOnClickListener(this);
        view1.findViewById(R.id.image_09).setOnClickListener(this);
        view1.findViewById(R.id.image_10).setOnClickListener(this);
        view1.findViewById(R.id.image_11).setOnClickListener(this);
        view1.findViewById(R.id.image_12).setOnClickListener(this);
        view2.findViewById(R.id.image_13).setOnClickListener(this);
        view2.findViewById(R.id.image_14).setOnClickListener(this);
        view2.findViewById(R.id.image_15).setOnClickListener(this);
        view2.findViewById(R.id.image_16).setOnClickListener(this);
        view2.findViewById(R.id.image_17).setOnClickListener(this);
        view2.findViewById(R.id.image_18).setOnClickListener(this);
        view2.findViewById(R.id.image_19).setOnClickListener(this);
        view2.findViewById(R.id.image_20).setOnClickListener(this);
        view2.findViewById(R.id.image_21).setOnClickListener(this);
        view2.findViewById(R.id.image_22).setOnClickListener(this);
        view2.findViewById(R.id.image_23).setOnClickListener(this);
        view2.findViewById(R.id.image_24).setOnClickListener(this);

        biaoqingbaobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(relative_biaoqingbao.getVisibility()==View.VISIBLE){
                        relative_biaoqingbao.setVisibility(View.GONE);
                    }else {
                        if (isSoftShowing()) {
                            InputMethodManager inputMethodManager = (InputMethodManager) CNR_PlayerActivity.this.getSystemService(CNR_PlayerActivity.this.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            relative_biaoqingbao.setVisibility(View.VISIBLE);
                        } else {
                            relative_biaoqingbao.setVisibility(View.VISIBLE);
                        }
                        viewPager.setVisibility(View.VISIBLE);
                    }
            }
        });
        editText.setHorizontallyScrolling(true);
        // A non-empty input swaps the more button for the send button; clearing the text swaps
        // them back.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    jia_gengduo.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                }else {
                    jia_gengduo.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                }


            }
        });
        // Tapping or focusing the input hides the emoji panel, so the panel and keyboard do not
        // show together.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(relative_biaoqingbao.getVisibility()==View.VISIBLE){
                    relative_biaoqingbao.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(relative_biaoqingbao.getVisibility()==View.VISIBLE){
                    relative_biaoqingbao.setVisibility(View.GONE);
                }
            }
        });
        pinglun_quanxian= (TextView) view.findViewById(R.id.pinglun_quanxian);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the login flag read in onCreate; when it is no, the login screen opens
                // instead of sending.
                if (islogin.equals("no")) {
                    Intent intent = new Intent(CNR_PlayerActivity.this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                } else {
                    // Empty text is rejected, but whitespace-only text is sent.
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(CNR_PlayerActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            postComment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }


    /**
     * Posts to the same endpoint as postComment, but content is the base64 image and fileType is
     * PIC. On success it resets to page 1, reloads the comments and clears the input.
     */
    private void postPhotoComment() {
        String url = CONSTANT.hudong + EncryptData.auth(CONSTANT.pinglun);
        OkHttpUtils.post().url(url)
                .addParams("id", "0")
                .addParams("content", phbase64)
                .addParams("fileType", "PIC")
                .addParams("fromUid",sp.read("id","0"))
                .addParams("creater", sp.read("weibousername","***"))
                .addParams("channelId",((Application) CNR_PlayerActivity.this.getApplication()).getTarget_id()+"")
                .addParams("toId","-1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        inittoast("提交失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        inittoast("提交成功，审核中");
                        page=1;
                        intilistview();
                        editText.setText("");
                    }
                });
    }

    /**
     * Posts the input text as a top-level comment, with toId -1 and id 0, for the Application's
     * current target id. Success reloads page 1 and clears the input, and failure only toasts.
     */
    void postComment() throws Exception {
        String url = CONSTANT.hudong + EncryptData.auth(CONSTANT.pinglun);
        OkHttpUtils.post().url(url)
                .addParams("id", "0")
                .addParams("content", editText.getText().toString())
                .addParams("fromUid",sp.read("id","0"))
                .addParams("creater", sp.read("weibousername","***"))
                .addParams("channelId",((Application) CNR_PlayerActivity.this.getApplication()).getTarget_id()+"")
                .addParams("toId","-1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        inittoast("提交失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse:123 ",response);
                        inittoast("提交成功，审核中");
                        page=1;
                        intilistview();
                        editText.setText("");
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("进入了吗1234","进入了"+requestCode);
        getContentResolver();
        switch (requestCode) {
            case 1:
                //从相册获取
                if (resultCode == RESULT_OK) {
                    Log.e("进入了吗123","进入了");
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        try {
                            head=EncryptData.getBitmapFromUri(this,originalUri);
                            phbase64=EncryptData.bitmaptoString(head);
                            inittoast("正在上传中");
                            intokhttp_01();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("结果",e.toString());
                        }
                    }
                }
                break;
            case 2://拍摄回来
                if(resultCode==RESULT_OK){
                    // Reads the file the camera wrote at the root of external storage.
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" +"head.jpg"));
                    if (imageUri != null) {
                        try {
                            head=EncryptData.getBitmapFromUri(this,imageUri);
                            phbase64=EncryptData.bitmaptoString(head);
                            inittoast("正在上传中");
                            intokhttp_01();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 3://剪切完的回来
                if (data != null) {
                    head = data.getExtras().getParcelable("data");
                    if (head != null) {
                        phbase64=EncryptData.bitmaptoString(head);
                        intokhttp_01();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //上传图片评论
    private void intokhttp_01(){
        // Same gate as the send button: the login flag from onCreate, then a non-empty payload,
        // before postPhotoComment runs.
        if (islogin.equals("no")) {
            Intent intent = new Intent(CNR_PlayerActivity.this, ThirdpartyLoginsActivity.class);
            startActivity(intent);
        } else {
            if (phbase64.equals("")) {
                inittoast("不能为空");
            } else {
                try {
                    postPhotoComment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 检查软键盘是否显示
     * @return
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = this.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // Fills rect with the part of the window not covered by system UI or the keyboard.
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Any gap between decor height and visible bottom counts as the keyboard showing; for
        // example 1920 - 1200 = 720 gives true.
        return screenHeight-rect.bottom != 0;

    }
    private void addChar(EditText editText, String str){

        // Inserts at the selection start, so any text after the cursor shifts right past the tag.
        int index = editText.getSelectionStart();
        Editable editable = editText.getText();
        editable.insert(index, str);

    }


    /**
     * Changes the alpha of the whole activity window; 0.5 dims it behind a popup and 1.0 restores
     * it.
     */
    public void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Takes a day item from the strip built by inithoriz; untagged views are ignored.
     * view.getParent() is assumed to be the strip itself.
     */
    public void onVodFilter(View view){
        if(view.getTag() == null)    return;

        // The tag holds the WeekBean JSON written by inithoriz(): the day's midnight in seconds.
        time = GSON.toObject(view.getTag().toString(),WeekBean.class).getDay();
        LinearLayout ll = ((LinearLayout)view.getParent());
        getAllChildViews(ll,ImageView.class);
        getAllChildViews(ll, TextView.class);

       yellowCircularDrawable  =(LayerDrawable)getResources().getDrawable(R.drawable.yellow_cricular);
        circularDrawable = (LayerDrawable)getResources().getDrawable(R.drawable.circular);
        // Resets all 30 items to grey text and the plain circle, then only the tapped item is
        // recoloured blue with the yellow circle. The loop assumes the strip has exactly 30
        // children.
        for (int i = 0; i < 30; i++) {
            TextView textView1 = (TextView) ll.getChildAt(i).findViewById(R.id.week_name);
            TextView textView2 = (TextView) ll.getChildAt(i).findViewById(R.id.week_date);
            textView1.setTextColor(Color.parseColor("#343434"));
            textView2.setTextColor(Color.parseColor("#343434"));

            ImageView img_back = (ImageView) ll.getChildAt(i).findViewById(R.id.imageview_circular);
            img_back.setBackground(circularDrawable);
        }
        TextView name = ((TextView) view.findViewById(R.id.week_name));
        TextView date = ((TextView)view.findViewById(R.id.week_date));
        name.setTextColor(Color.parseColor("#1BA2FE"));
        date.setTextColor(Color.parseColor("#1BA2FE"));

        ImageView img_back = ((ImageView) view.findViewById(R.id.imageview_circular));
       img_back.setBackgroundDrawable(yellowCircularDrawable);
        // Within 86,400,000 ms (24 h) of now, the day counts as today (todaytime = time);
        // otherwise todaytime is 1. The value is passed to ProgramListviewAdapter.
        if(System.currentTimeMillis() - time * 1000L < DateUtils.DAY_IN_MILLIS ){
            todaytime = time;
        }else {
            todaytime=1;
        }


        // Fetches the program list for the newly chosen day, using the time and todaytime just
        // set.
        okhttp();
    }

    /**
     * Walks the view tree depth-first and collects views whose class equals cl exactly, so
     * subclasses are not matched; for example cl = TextView.class skips a Button.
     */
    public List<View> getAllChildViews(View view,Class<?> cl) {
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if(viewchild.getClass().equals(cl)){
                    allchildren.add(viewchild);
                 }

                allchildren.addAll(getAllChildViews(viewchild,cl));
            }
        }
        return allchildren;
    }

    /**
     * Both drawables are reloaded on every onVodFilter call before being applied to the strip
     * items.
     */
    LayerDrawable circularDrawable;
    LayerDrawable 	yellowCircularDrawable;

    /**
     * The request path ends with the channel's target id and the day's midnight in seconds. An
     * empty program list keeps the old list and shows a toast; errors and parse failures are
     * silently ignored.
     */
    private void okhttp(){
        Log.e("网络地址",CONSTANT.main_cnr + CONSTANT.cnr_program + "?date=" + EncryptData.stampToDate(time).substring(0,10) + "&channel_id=" + (((Application) CNR_PlayerActivity.this.getApplication()).getTarget_id()-1000));
        OkHttpUtils.get().url(CONSTANT.feige_main_url + CONSTANT.PinLv_jiemu + CONSTANT.ZuHu_ID +"/"+ Application.getInstance().getTarget_id()+ "/" + time).build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    Log.e("结果呢",response);
                    List<FMVodProgramBean.Programs> listss = new ArrayList<>();
                    listss.addAll(GSON.toObject(response, FMVodProgramBean.class).getPrograms());
                    if (listss.size() != 0) {
                        // list1 is refilled in place, so the item click listener keeps indexing
                        // the same list the new adapter shows.
                        list1.clear();
                        list1.addAll(listss);
                        programAdapter = new ProgramListviewAdapter(list1, time,todaytime);
                        tolisten_listview.setAdapter(programAdapter);
                        // Only for today: selects the program whose begin and end times bracket
                        // stime; if several match, the last one wins.
                        if (time == todaytime) {
                            for (int i = 0; i < listss.size(); i++) {
                                if (listss.get(i).getBeginTime() < stime && listss.get(i).getEndTime() > stime) {
                                    tolisten_listview.requestFocus();
                                    tolisten_listview.setSelection(i);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(CNR_PlayerActivity.this, "未获取到回听信息", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){

                }

            }
        });
    }

    /**
     * 0 highlights the hotline tab and any other value highlights the share tab.
     */
    private void rela_1_2( int i){
        if(i==0){
            phone.setImageResource(R.drawable.new_phone);
            text_phone.setTextColor(Color.parseColor("#0081dc"));
            image_fenxiang.setImageResource(R.drawable.grayshare);
            text_fenxiang.setTextColor(Color.parseColor("#333333"));
        }else {
            phone.setImageResource(R.drawable.grayphone);
            text_phone.setTextColor(Color.parseColor("#333333"));
            image_fenxiang.setImageResource(R.drawable.new_share);
            text_fenxiang.setTextColor(Color.parseColor("#0081dc"));
        }
    }
    /**
     * 0 highlights the comment tab and any other value highlights the program tab.
     */
    private void rela_3_4(int i){
        if(i==0){
            image_hudong.setImageResource(R.drawable.yellow_comment);
            text_hudong.setTextColor(Color.parseColor("#0081dc"));
            image_huiting.setImageResource(R.drawable.new_listen);
            text_huiting.setTextColor(Color.parseColor("#333333"));
        }else{
            image_hudong.setImageResource(R.drawable.new_interaction);
            text_hudong.setTextColor(Color.parseColor("#333333"));
            image_huiting.setImageResource(R.drawable.yellow_program);
            text_huiting.setTextColor(Color.parseColor("#0081dc"));
        }
    }


    private void inittimer(){
        // Cancelling the old Timer first ensures that only one task updates the seek bar.
        if (time1 != null) {
            time1.cancel();
        }
        time1 = new Timer();
        // The max is set here and refreshed on every tick, so a stream whose total duration
        // changes is still scaled correctly.
        progressbar.setMax(((Application) CNR_PlayerActivity.this.getApplication()).getZongshichang());
        TimerTask task1 = new TimerTask() {
            public void run() {
                progressbar.setMax(((Application) CNR_PlayerActivity.this.getApplication()).getZongshichang());
                progressbar.setProgress(((Application) CNR_PlayerActivity.this.getApplication()).getShichang());
                Message msg=new Message();
                msg.arg1= 10010;
               handler.sendMessage(msg);
            }
        };
        // Runs immediately and then every 1000 ms on the Timer's own thread; the TextViews are
        // updated through the handler message instead.
        time1.schedule(task1, 0, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-per-second task so it no longer posts to this activity's handler after
        // destruction.
        if (time1 != null) {
            time1.cancel();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky, so the most recent EventBusPlayBean is delivered on registration as well as any
     * later ones. Play 1 shows dpplayer and 0 shows zbpause, the same mapping intipause uses for
     * the pause state.
     */
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean message) {
        if (image_player != null) {
            if (message.getPlay() == 1) {
            //播放
                image_player.setImageResource(R.drawable.dpplayer);
            } else if (message.getPlay() == 0) {
                //暂停
                image_player.setImageResource(R.drawable.zbpause);
            }
        }


    }
}
