/*
 * Runs the playback screen for the currently selected station, reading nearly all station and
 * player state from the shared Application object and pushing user actions back into it. Views are
 * found in onCreate and intiview, and EventBus is registered only after that, so sticky events
 * (play state, program change, login, page switch, photo preview) land on ready views. A
 * java.util.Timer task copies the elapsed and total lengths into the seek bar once a second and
 * posts message 10010 so the handler updates the time labels on the main thread. The sleep dialog
 * talks back through the same handler, and seeking stops and restarts the timers around a drag.
 */
package cn.lornelor.broadcast.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.MainViewPagerAdapter;
import cn.lornelor.broadcast.adapter.NetworkListviewAdapter;
import cn.lornelor.broadcast.adapter.ProgramListviewAdapter;
import cn.lornelor.broadcast.bean.CommentBean;
import cn.lornelor.broadcast.bean.EventBusNotificationBean;
import cn.lornelor.broadcast.bean.EventBusPhotoView;
import cn.lornelor.broadcast.bean.EventBusPlayBean;
import cn.lornelor.broadcast.bean.EventBusTimeBean;
import cn.lornelor.broadcast.bean.EventbusBean;
import cn.lornelor.broadcast.bean.FMVodProgramBean;
import cn.lornelor.broadcast.bean.NetworkIntentBean;
import cn.lornelor.broadcast.bean.ProgramBean;
import cn.lornelor.broadcast.bean.WeekBean;
import cn.lornelor.broadcast.fragment.InteractionFragment;
import cn.lornelor.broadcast.fragment.ThirdpartyLoginsActivity;
import cn.lornelor.broadcast.fragment.ToListenFragment;
import cn.lornelor.broadcast.personview.AvatarImageView;
import cn.lornelor.broadcast.personview.Info;
import cn.lornelor.broadcast.personview.Mydialog;
import cn.lornelor.broadcast.personview.PhotoView;
import cn.lornelor.broadcast.personview.PlayerSeekBar;
import cn.lornelor.broadcast.personview.ShareSDKUtils;
import cn.lornelor.broadcast.personview.WeelView;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.EncryptData;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    TextView zongtextView;
    TextView textshichang;
    ImageView imageView_back;
    LayerDrawable yellowCircular;
    LayerDrawable grayCircular;
    //用户中心
    ImageView imageView_person;
    AvatarImageView imageview_logo;
    ImageView imageview_02;
    ImageView imageview_03;
    ImageView imageview_04;
    ImageView imageView_pause;
    TextView textView_title;
    TextView textcompere;
    ImageView imageView_phone;
    ImageView imageView_card;
    TextView textView_content;
    //点击事件
    ImageView click_imageView;


    EditText editText;
    ViewPager viewpager;
    ImageView imageveiw_01;
    LinearLayout linearLayout_01, linearLayout_02, linearLayout_03, linearLayout_04;
    LinearLayout linearLayout;
    RelativeLayout relativeLayout;
    private LayoutInflater mLayoutInflater;

    AudioManager am;
    SharePreferenceU sp;
    PlayerSeekBar progressbar;//播放进度条

    Timer time1;
    Handler handler;
    ShareSDKUtils shareSDKUtils;
    ProgramListviewAdapter programAdapter;
    NetworkListviewAdapter networkListviewAdapter;
    List<CommentBean.Listbean> commentbean_listbean;
    List<FMVodProgramBean.Programs> list1;
    private AlertDialog alert;
    private AlertDialog.Builder builder;
    Random random;
    String islogin;
    TextView textViewphone, textViewcontent;
    Mydialog mydialog;
    WeelView weelView;
    int page = 1;
    int pages = 1;
    Toast toast;
    ImageView imageView_05, imageView_06;
    List<String> colorlist;
    int time;
    String type = "live";
    ToListenFragment toListenFragment;
    List<View> childrenimageview;
    FrameLayout parent;
    View mBg;
    Info mInfo;
    PhotoView photo;
    /**
     * Index into colorlist of the current header and status bar color; 7 is the blue entry, and
     * program changes set it to 0 to 4.
     */
    int color = 7;//初始化为蓝色
    /**
     * 1 while the activity is resumed and 2 after onPause; upphoto opens the photo viewer only
     * when this is 1.
     */
    int zhuangtai = 1;
    //渐变动画
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    /**
     * Both fades run 300 ms; the listener set in onCreate hides mBg when the fade-out ends.
     */
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    private static final String[] SLEEP_TIMES = new String[]{
            "15分钟", "30分钟", "45分钟", "60分钟", "90分钟"
    };

    /**
     * Sets up views, colors, the handler and the service, then registers for events. The progress
     * timer starts here only when the total length is nonzero, which is the same guard the seek
     * callbacks use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Starts with the blue value, which matches colorlist index 7, the initial value of color.
        setWindowStatusBarColor(NetworkActivity.this, "#1BA2FE");
        //初始化打电话和分享界面imageview
        linearLayout_01 = (LinearLayout) findViewById(R.id.linearLayout_phone);
        linearLayout_02 = (LinearLayout) findViewById(R.id.linearLayout_share);
        linearLayout_03 = (LinearLayout) findViewById(R.id.linearLayout_comment);
        linearLayout_04 = (LinearLayout) findViewById(R.id.linearLayout_care_01);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_radio);
        textshichang = (TextView) findViewById(R.id.music_duration_played);
        zongtextView = (TextView) findViewById(R.id.music_duration);
        //在这里或取控件
        progressbar = (PlayerSeekBar) findViewById(R.id.seekbar);
        photo = (PhotoView) findViewById(R.id.max_photo);
        photo.setOnClickListener(this);
        photo.enable();
        parent = (FrameLayout) findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
        in.setDuration(300);
        out.setDuration(300);
        //监听动画结束的事件
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        progressbar.setOnSeekBarChangeListener(this);
        imageview_03 = (ImageView) findViewById(R.id.imageview_tv);
        imageview_04 = (ImageView) findViewById(R.id.imageview_fm);
        imageView_05 = (ImageView) findViewById(R.id.the_phone);
        imageView_06 = (ImageView) findViewById(R.id.the_share);
        imageview_03.setOnClickListener(this);
        imageview_04.setOnClickListener(this);
        linearLayout_01.setOnClickListener(this);
        linearLayout_02.setOnClickListener(this);
        linearLayout_03.setOnClickListener(this);
        linearLayout_04.setOnClickListener(this);
        // Order matters: indices 0 to 4 are the random program colors, 6 is the photo viewer
        // background and 7 is the starting color.
        colorlist = new ArrayList<>();
        colorlist.add("#9fbc30");
        colorlist.add("#49b5b9");
        colorlist.add("#f1ca54");
        colorlist.add("#a185d3");
        colorlist.add("#f47e88");
        colorlist.add("#9fa58f");
        colorlist.add("#ff000000");//黑色
        colorlist.add("#1BA2FE");//蓝色
        EventBus.getDefault().post(new EventBusNotificationBean(1));
        random = new Random();
        // Must run before inittimer or inticlick, both of which send messages to this handler.
        intihandler();
        mLayoutInflater = LayoutInflater.from(this);
        sp = SharePreferenceU.getInstance(this);
        // Cached default is "no"; updateSc overwrites it from a sticky EventbusBean. The person
        // button in onClick reads the preference again instead of this field.
        islogin = sp.read("islogin", "no");
        imageView_pause = (ImageView) findViewById(R.id.posue_player);
        imageView_pause.setOnClickListener(this);
        ((Application) getApplication()).createservice();
        intiview();
        // Sticky events are delivered during register(), so it comes after the views are found.
        EventBus.getDefault().register(this);
        // A zero total means there is no known length, so no progress ticking or seeking is set
        // up.
        if (((Application) getApplication()).getZongshichang() != 0) {
            inittimer();
        }
        // Records one analytics "play" event tagged as broadcast, with a quantity of 1.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "broadcast");//广播
        map.put("quantity", "1");
        MobclickAgent.onEvent(this, "play", map);
    }


    /**
     * Sticky play-state event: 1 and 0 pick the two pause-button icons, and any other value leaves
     * the icon unchanged.
     */
    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean bean) {
        if (bean.getPlay() == 1) {
            imageView_pause.setImageResource(R.drawable.new_pause);
        } else if (bean.getPlay() == 0) {
            imageView_pause.setImageResource(R.drawable.newpause);
        }
    }

    //showShare
    private void showShare() {
        // The share helper is built once and reused; its map is refilled on every call, so it
        // picks up the current station.
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils(this);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The share link is CONSTANT.hndtfx with the station's target id appended.
        hashMap.put("share_url", CONSTANT.hndtfx + ((Application) getApplication()).getTarget_id());
        hashMap.put("share_title", ((Application) getApplication()).getThe_name());
        hashMap.put("share_context", ((Application) getApplication()).getDescription());
        hashMap.put("share_imageurl", ((Application) getApplication()).getImageurl());
        shareSDKUtils.setHashMap(hashMap);
        shareSDKUtils.showPop();
    }

    /**
     * Created on the UI thread in onCreate, so the work in handleMessage runs on the main looper
     * even when a Timer thread sends the message. arg1 selects the action.
     */
    private void intihandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 10086 and 10088 are sent by Mydialog, which gets this handler in inticlick;
                // mydialog is set there before any such message can arrive.
                if (msg.arg1 == 10086) {
                    mydialog.dismiss();
                } else if (msg.arg1 == 10088) {
                    mydialog.dismiss();
                    Intent intent = new Intent("pw.msdx.ACTION_SEND");
                    // With FLAG_UPDATE_CURRENT and the same action and request code 0, each timer
                    // choice produces the same PendingIntent. That is why cancel() clears an
                    // earlier sleep timer before the new one is set.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(NetworkActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) NetworkActivity.this.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                    // arg2 holds minutes; for example, 30 gives now + 30 * 60 * 1000 = 1,800,000
                    // ms, and the alarm wakes the device to send the broadcast.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + msg.arg2 * 60 * 1000, pendingIntent);
                    inittoast(msg.arg2 + "分钟之后将暂停");
                } else if (msg.arg1 == 10010) {
                    // Reached from the once-a-second timer task, so both labels change on the main
                    // thread. EncryptData.shichang formats the raw values held by Application.
                    textshichang.setText(EncryptData.shichang(((Application) getApplication()).getShichang()));
                    zongtextView.setText(EncryptData.shichang(((Application) getApplication()).getZongshichang()));
                }
            }
        };
    }

    /**
     * Cancels the previous toast before making a new one, so quick repeated messages replace each
     * other instead of queueing.
     */
    private void inittoast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    /**
     * Runs after imageView_pause is found in onCreate, because it sets that icon from the
     * Application pause state right away.
     */
    private void intiview() {
        imageView_back = (ImageView) findViewById(R.id.back);
        imageView_back.setOnClickListener(this);
        imageView_person = (ImageView) findViewById(R.id.the_comment);
        imageView_person.setOnClickListener(this);
        imageview_logo = (AvatarImageView) findViewById(R.id.imageview_player);
        if (((Application) getApplication()).getPosue() == 0) {
            imageView_pause.setImageResource(R.drawable.newpause);
        } else if (((Application) getApplication()).getPosue() == 1) {
            imageView_pause.setImageResource(R.drawable.new_pause);
        }

        textView_title = (TextView) findViewById(R.id.textview_title);
        imageView_phone = (ImageView) findViewById(R.id.the_phone);
        textcompere = (TextView) findViewById(R.id.content);
        imageView_phone.setOnClickListener(this);
        imageView_card = (ImageView) findViewById(R.id.the_card);
        imageView_card.setOnClickListener(this);
        textView_content = (TextView) findViewById(R.id.content_01);
        click_imageView = (ImageView) findViewById(R.id.click);
        click_imageView.setOnClickListener(this);
        imageveiw_01 = (ImageView) findViewById(R.id.the_comment_01);//互动不可点击
        imageview_02 = (ImageView) findViewById(R.id.the_card);
        // Logo, title, description and host all come from Application. An empty description shows
        // the "no information" text instead of an empty suffix.
        ImageLoader.getInstance().displayImage(((Application) getApplication()).getImageurl(), imageview_logo);
        textView_title.setText(((Application) getApplication()).getThe_name());
        if ("".equals(((Application) getApplication()).getDescription())) {
            textcompere.setText("正在收听：暂无信息");
        } else {
            textcompere.setText("正在收听：" + ((Application) getApplication()).getDescription());
        }
        textView_content.setText("主持人：" + ((Application) getApplication()).getCompere());
        editText = (EditText) findViewById(R.id.edit_text);
        viewpager = (ViewPager) this.findViewById(R.id.network_viewpager);
        imageveiw_01.setImageResource(R.drawable.yellow_comment);
        // Page 0 is InteractionFragment and page 1 is ToListenFragment. toListenFragment keeps a
        // reference to page 1.
        List<Fragment> list = new ArrayList<>();
        toListenFragment = new ToListenFragment();
        list.add(new InteractionFragment());//互动
        list.add(toListenFragment);
        // Starts on page 0 to match the yellow comment icon set just before.
        viewpager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), list));
        viewpager.setCurrentItem(0);
        intipause();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tab icons follow the page the
                // pager settles on, where 0 is InteractionFragment and 1 is ToListenFragment.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (viewpager.getCurrentItem() == 1) {
                        imageview_02.setImageResource(R.drawable.yellow_program);
                        imageveiw_01.setImageResource(R.drawable.new_interaction);
                    } else if (viewpager.getCurrentItem() == 0) {
                        imageview_02.setImageResource(R.drawable.new_listen);
                        imageveiw_01.setImageResource(R.drawable.yellow_comment);
                    }
                }
            }
        });
    }


    /**
     * Cancels any earlier Timer first so only one task ticks each second. It is called again for
     * every ProgramBean and after each seek, so repeats are expected.
     */
    private void inittimer() {
        if (time1 != null) {
            time1.cancel();
        }
        time1 = new Timer();
        // The maximum is set before the first tick and again on each tick, because the total can
        // change while the task runs.
        progressbar.setMax(((Application) getApplication()).getZongshichang());
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. The labels are not touched here; message 10010 has the
                // handler do that on the UI thread.
                progressbar.setMax(((Application) getApplication()).getZongshichang());
                progressbar.setProgress(((Application) getApplication()).getShichang());
                Message message = new Message();
                message.arg1 = 10010;
                handler.sendMessage(message);
            }
        };
        // A delay of 0 means the first update happens at once, then one follows every 1000 ms
        // until cancel().
        time1.schedule(task, 0, 1000);
    }


    /**
     * Sticky program-change event: refreshes the description, picks a new random header color and
     * restarts the progress timer for the new program.
     */
    @Subscribe(sticky = true)
    public void updateDz(ProgramBean bean) {
        textcompere.setText("正在收听：" + ((Application) getApplication()).getDescription());
        // Draws from indices 0 to 4 and redraws while the result equals the current color. For
        // example, with color 2 a draw of 2 is rejected and a draw of 4 is kept. The first pick,
        // from color 7, is accepted at once.
        int i = random.nextInt(5);
        while (i == color) {
            i = random.nextInt(5);
        }
        // The header and the status bar get the same color, and color stores its index so fanhui
        // can restore it.
        relativeLayout.setBackgroundColor(Color.parseColor(colorlist.get(i)));
        setWindowStatusBarColor(NetworkActivity.this, colorlist.get(i));
        color = i;
        inittimer();
    }

    /**
     * Sticky login event; only the cached islogin field changes.
     */
    @Subscribe(sticky = true)
    public void updateSc(EventbusBean bean) {
        islogin = bean.getIslogin();
    }

    private void intipause() {
        if (((Application) getApplication()).getPosue() == 0) {
            imageView_pause.setImageResource(R.drawable.newpause);
        } else if (((Application) getApplication()).getPosue() == 1) {
            imageView_pause.setImageResource(R.drawable.new_pause);
        }
    }

    /**
     * Sticky event that moves the pager to ToListenFragment (page 1).
     */
    @Subscribe(sticky = true)
    public void update(NetworkIntentBean been) {
        viewpager.setCurrentItem(1);
    }

    /**
     * Dispatches every click listener set in onCreate and intiview, by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.click:
                inticlick();
                break;
            case R.id.the_comment:
                // Reads the login preference at click time, so a login saved after onCreate is
                // seen here.
                if (sp.read("islogin", "no").equals("yes")) {
                    startActivity(new Intent(this, AlreadyLoginActivity.class));
                } else {
                    startActivity(new Intent(this, ThirdpartyLoginsActivity.class));
                }
                break;
            // Points Application at the live stream URL, then restarts the service through
            // createservice() so the new URL plays.
            case R.id.imageview_fm:
                textcompere.setText("正在收听：" + ((Application) getApplication()).getLive_title());
                ((Application) getApplication()).setUrl(((Application) getApplication()).getLiveurl());
                ((Application) getApplication()).createservice();//启动服务
                break;
            case R.id.imageview_tv:
                // An empty video stream string means there is no live video, so a toast is shown
                // instead of opening HenanLiveActivity.
                if (((Application) getApplication()).getVideo_streams().equals("")) {
                    Toast.makeText(this, "暂无直播", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, HenanLiveActivity.class));
                }
                break;
            // Highlights the phone icon and greys the share icon, then opens the dialog only for a
            // non-null, non-empty hotline number.
            case R.id.linearLayout_phone:
                imageView_05.setImageResource(R.drawable.new_phone);
                imageView_06.setImageResource(R.drawable.grayshare);
                if (((Application) getApplication()).getTel() != null && !((Application) getApplication()).getTel().equals("")) {
                    showHotlineDialog();
                } else {
                    Toast.makeText(this, "热线暂未开通", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linearLayout_share:
                imageView_05.setImageResource(R.drawable.grayphone);
                imageView_06.setImageResource(R.drawable.new_share);
                showShare();
                break;
            // The two tab areas set the same icon pairs as the pager's settling listener and then
            // switch to page 0 or 1.
            case R.id.linearLayout_comment:
                imageview_02.setImageResource(R.drawable.new_listen);
                imageveiw_01.setImageResource(R.drawable.yellow_comment);
                viewpager.setCurrentItem(0);
                break;
            case R.id.linearLayout_care_01:
                imageview_02.setImageResource(R.drawable.yellow_program);
                imageveiw_01.setImageResource(R.drawable.new_interaction);
                viewpager.setCurrentItem(1);
                break;
            // The icon is set from the pause state before playerpause() is called. State 0 gets
            // new_pause, the icon intipause uses for state 1, and state 1 gets newpause.
            case R.id.posue_player:
                if (((Application) getApplication()).getPosue() == 0) {
                    imageView_pause.setImageResource(R.drawable.new_pause);
                } else if (((Application) getApplication()).getPosue() == 1) {
                    imageView_pause.setImageResource(R.drawable.newpause);
                }
                ((Application) getApplication()).playerpause();
                break;
            case R.id.max_photo:
                fanhui();
                break;

        }
    }

    /**
     * Closes the full-screen photo: restores the status bar color from colorlist[color], fades the
     * backdrop out and animates the photo back to the bounds saved in mInfo. parent is hidden only
     * when that animation finishes.
     */
    private void fanhui() {
        setWindowStatusBarColor(NetworkActivity.this, colorlist.get(color));
        mBg.startAnimation(out);
        photo.animaTo(mInfo, new Runnable() {
            @Override
            public void run() {
                parent.setVisibility(View.GONE);

            }

        });
    }


    /**
     * A new Mydialog is built on each click and given the handler, which later receives its 10086
     * or 10088 result.
     */
    private void inticlick() {
        mydialog = new Mydialog(this, handler);
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydialog.show();
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mydialog.getWindow().getAttributes();
        // Width is 70 % of the display width, for example 1080 px gives 756. It is set after
        // show(), once the dialog's window exists.
        lp.width = (int) (display.getWidth() * 0.7);
        mydialog.getWindow().setAttributes(lp);
    }

    /**
     * Confirm starts the call flow; the neutral button only closes the dialog.
     */
    private void showHotlineDialog() {
        new AlertDialog.Builder(this).setMessage(((Application) getApplication()).getTel())
                .setTitle("拨打热线")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callHotline();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }


    /**
     * Unregisters from EventBus and cancels the progress timer, so no more events or ticks reach
     * this finished activity. An open keyboard is then hidden.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (time1 != null) {
            time1.cancel();
        }
        if (isSoftShowing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor
     * height. For example, height 1920 gives 1280, so a visible bottom of 1000 counts as open.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取当前窗口可显示区域的高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    //拖动时触发
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Uses the same nonzero-length guard as onStopTrackingTouch, so the stop and start calls
        // stay paired. This screen's own per-second task stops too, so it does not move the thumb
        // back while it is dragged.
        if (((Application) getApplication()).getZongshichang() != 0) {
            ((Application) getApplication()).stoptimer();
            if (time1 != null) {
                time1.cancel();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking applies only when a total length exists, the same guard used in onCreate. The
        // new position is stored before seekbar(), starttime() and inittimer() are called.
        if (((Application) getApplication()).getZongshichang() != 0) {
            // The thumb position chosen by the user is stored as the new elapsed value in
            // Application.
            int i = seekBar.getProgress();
            progressbar.setProgress(i);
            ((Application) getApplication()).setShichang(i);
            ((Application) getApplication()).seekbar();
            ((Application) getApplication()).starttime();
            inittimer();
        }
    }

    /**
     * Click handler for one day item. Its tag is WeekBean JSON, and a missing tag is ignored. It
     * posts the chosen day, then restyles the items in the parent row.
     */
    public void onVodFilter(View view) {
        if (view.getTag() == null) {
            return;
        }
        WeekBean weekBean = GSON.toObject(view.getTag().toString(), WeekBean.class);
        time = weekBean.getDay();
        EventBus.getDefault().post(new EventBusTimeBean(time));
        // The parent must be a LinearLayout with at least 30 children, and each child must contain
        // week_name, week_date and imageview_circular views.
        linearLayout = (LinearLayout) view.getParent();
        childrenimageview = getAllChildViews(linearLayout, ImageView.class);
        List<View> textView = getAllChildViews(linearLayout, TextView.class);
        yellowCircular = (LayerDrawable) getResources().getDrawable(R.drawable.yellow_cricular);
        grayCircular = (LayerDrawable) getResources().getDrawable(R.drawable.circular);
        // Resets all 30 day items to grey text and the grey circle first, so only the clicked item
        // ends up highlighted below.
        for (int i = 0; i < 30; i++) {
            TextView tvWeekName = (TextView) linearLayout.getChildAt(i).findViewById(R.id.week_name);
            TextView tvWeekDate = (TextView) linearLayout.getChildAt(i).findViewById(R.id.week_date);
            tvWeekName.setTextColor(Color.parseColor("#343434"));
            tvWeekDate.setTextColor(Color.parseColor("#343434"));
            ImageView imageView = (ImageView) linearLayout.getChildAt(i).findViewById(R.id.imageview_circular);
            imageView.setBackground(grayCircular);
        }
        // The clicked item gets blue text and the yellow circle.
        TextView tvWeekName = (TextView) view.findViewById(R.id.week_name);
        TextView tvWeekDate = (TextView) view.findViewById(R.id.week_date);
        tvWeekName.setTextColor(Color.parseColor("#1BA2FE"));
        tvWeekDate.setTextColor(Color.parseColor("#1BA2FE"));
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview_circular);
        imageView.setBackground(yellowCircular);
    }

    /**
     * Walks the tree depth first and adds each view before its own descendants. A view counts only
     * when its class is exactly cls, so subclasses are not included. A non-ViewGroup gives an
     * empty list.
     */
    public List<View> getAllChildViews(View view, Class<?> cls) {
        List<View> viewList = new ArrayList<>();
        if (view instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView.getClass().equals(cls))//判断是否为目标View 添加
                    viewList.add(childView);
                //递归
                viewList.addAll(getAllChildViews(childView, cls));
            }
        }
        return viewList;
    }

    /**
     * Only on Lollipop and later. A string that Color.parseColor cannot read throws, and the catch
     * block below takes it.
     */
    public static void setWindowStatusBarColor(Activity activity, String colorString) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                //添加Flag把状态栏设为可绘制模式
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(Color.parseColor(colorString));

            }
        } catch (Exception e) {
            // A bad color string only leaves the status bar unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Sticky event that opens the photo viewer from a tapped PhotoView. It needs the tapped view
     * to be a PhotoView holding a BitmapDrawable.
     */
    @Subscribe(sticky = true)
    public void upphoto(EventBusPhotoView event) {
        // While paused, zhuangtai is 2, so a delivered event does not open the viewer.
        if (zhuangtai == 1) {
            setWindowStatusBarColor(NetworkActivity.this, colorlist.get(6));
            PhotoView imageView1 = (PhotoView) event.getImageView();
            mInfo = imageView1.getInfo();
            // The viewer shows the same bitmap as the tapped image, with a black status bar (index
            // 6) behind it.
            Bitmap bmp = ((BitmapDrawable) event.getImageView().getDrawable()).getBitmap();
            photo.setImageBitmap(bmp);
            mBg.startAnimation(in);
            mBg.setVisibility(View.VISIBLE);
            parent.setVisibility(View.VISIBLE);
            // animaFrom starts from the saved mInfo bounds; fanhui later animates back to the same
            // mInfo.
            photo.animaFrom(mInfo);
        }
    }

    //设置不可变字体大小
    @Override
    public Resources getResources() {
        // Each call resets the configuration to defaults, so the system font scale is dropped and
        // text keeps its fixed size.
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration,res.getDisplayMetrics());
        return res;
    }

    /**
     * Marks the activity as paused for upphoto and reports the pause to the analytics agent.
     */
    @Override
    protected void onPause() {
        super.onPause();
        zhuangtai = 2;
        MobclickAgent.onPause(this);
    }


    /**
     * Marks the activity as resumed again, so photo events can open the viewer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        zhuangtai = 1;
        MobclickAgent.onResume(this);
    }

    /**
     * Back closes the photo viewer first when it is visible; otherwise it finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("返回吗",keyCode+"");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (parent.getVisibility() == View.VISIBLE) {
                fanhui();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * From API 23 the CALL_PHONE permission is checked at run time. Request code 1 is matched in
     * onRequestPermissionsResult, which places the call once permission is granted.
     */
    private void callHotline() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When permission is missing this only asks for it, and no call is placed here.
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {//判断是否有拨打电话权限
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((Application) getApplication()).getTel()));
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((Application) getApplication()).getTel()));
            startActivity(intent);

        }
    }

    /**
     * Request code 1 comes from callHotline; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1://请求码
                // When permission is granted, the same tel: intent is sent. The extra check is
                // repeated just before startActivity.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((Application) getApplication()).getTel()));
                    if (ActivityCompat.checkSelfPermission(NetworkActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                } else {
                    //提示可以去设置中开权限
                    Toast.makeText(this, "权限被禁止,请设置权限", Toast.LENGTH_SHORT).show();
                    //进入系统应用详细设置界面
                    Intent intent = new Intent();
                    // When permission is refused, this opens the system details screen for this
                    // package so the user can grant the permission there.
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
