/*
 * Player screen for the broadcast whose image, description and name are held by the Application
 * object, with a play/pause button whose icon follows that object's pause flag. Pressing the
 * button flips the icon and calls playerpause on the Application. Sticky EventBus events also
 * update the icon and the login flag. The comment button opens a Mydialog that replies through a
 * Handler, and one reply schedules a broadcast alarm a given number of minutes ahead. Umeng
 * analytics records a play event and the pause and resume of this screen.
 */
package cn.lornelor.broadcast.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.NetworkListviewAdapter;
import cn.lornelor.broadcast.bean.CommentBean;
import cn.lornelor.broadcast.bean.EventBusNotificationBean;
import cn.lornelor.broadcast.bean.EventBusPlayBean;
import cn.lornelor.broadcast.bean.EventbusBean;
import cn.lornelor.broadcast.personview.AvatarImageView;
import cn.lornelor.broadcast.personview.Mydialog;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

public class NetWorkPlaceActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imageView_back,imageView_pause,imageView_person;
    AvatarImageView imageview_logo;
    TextView textView_content,maintitle;
    SharePreferenceU sp;
     /**
      * Starts as the stored "islogin" preference, defaulting to "no", and is later overwritten by
      * any EventbusBean received.
      */
     String islogin;

    /**
     * Receives result messages from Mydialog; it is created in onCreate, before any dialog exists.
     */
    Handler handler;

    List<CommentBean.Listbean>commentbean_listbean;
    NetworkListviewAdapter networkListviewAdapter;
    int page = 1;
    int pages = 1;
    String type = "live";

    /**
     * Replaced on each comment click by inticlick; the handler dismisses whichever dialog was
     * created last.
     */
    Mydialog mydialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_place);
        colorStatusBar();
        intihandler();
        // Posted before register(), so this activity's own subscribers are not yet registered when
        // it goes out.
        EventBus.getDefault().post(new EventBusNotificationBean(1));

        sp = SharePreferenceU.getInstance(this);
        islogin = sp.read("islogin", "no");

        ((Application) getApplication()).createservice();
        intiview();
        // Sticky subscribers receive the last posted EventbusBean and EventBusPlayBean during
        // register(), so it comes after intiview() binds the views. onDestroy() unregisters.
        EventBus.getDefault().register(this);
        // Sends one "play" analytics event, typed broadcast with quantity 1, each time this
        // activity is created.
        HashMap<String,String> umsupdata=new HashMap<String,String>();
        umsupdata.put("type", "broadcast");
        umsupdata.put("quantity", "1");
        MobclickAgent.onEvent(this, "play", umsupdata);
    }

    /**
     * The status bar colour can only be set on API 21 and above, and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for it to be drawn. Any exception is printed and
     * ignored, which leaves the default bar.
     */
    private void colorStatusBar() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#1AA3FF"));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //接受登陆之后的事件
    @Subscribe(sticky = true)
    public void updateSc(EventbusBean bean) {
        islogin = bean.getIslogin();

    }

    private void intiview() {
        imageView_back = (ImageView) findViewById(R.id.back);
        imageView_back.setOnClickListener(this);

        imageView_person = (ImageView) findViewById(R.id.the_comment);
        imageView_person.setOnClickListener(this);

        imageview_logo = (AvatarImageView) findViewById(R.id.imageview_player);

        imageView_pause = (ImageView) findViewById(R.id.posue_player);
        imageView_pause.setOnClickListener(this);


        textView_content = (TextView) findViewById(R.id.content_01);
        maintitle = (TextView) findViewById(R.id.textview_title);

        Log.e("intiview:呵呵呵", ((Application) getApplication()).getUrl());
        ImageLoader.getInstance().displayImage(((Application) getApplication()).getImageurl(), imageview_logo);
        // The concatenation turns any value into a String, so a null description shows as the text
        // "null".
        textView_content.setText(""+((Application) getApplication()).getDescription());
        maintitle.setText(((Application) getApplication()).getThe_name());

        // Pause flag 0 shows newpause and 1 shows new_pause; any other value keeps the image from
        // the layout.
        if (((Application) getApplication()).getPosue() == 0) {
            imageView_pause.setImageResource(R.drawable.newpause);
        } else if (((Application) getApplication()).getPosue() == 1) {
            imageView_pause.setImageResource(R.drawable.new_pause);
        }

    }

    private void intihandler() {
        // The no-argument Handler binds to the calling thread's looper, which here is the main
        // thread because onCreate calls it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Reply code 10086 only closes the dialog; 10088 also schedules the alarm, with
                // arg2 giving the delay in minutes.
                if (msg.arg1 == 10086) {
                    mydialog.dismiss();
                } else if (msg.arg1 == 10088) {
                    mydialog.dismiss();


                    Intent intent = new Intent("pw.msdx.ACTION_SEND");
                    // The same action, request code 0 and FLAG_UPDATE_CURRENT give the same
                    // PendingIntent every time, so cancel() clears any earlier alarm and only one
                    // stays pending.
                    PendingIntent pintent = PendingIntent.getBroadcast(NetWorkPlaceActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                    am.cancel(pintent);
                    // For arg2 = 30 the alarm fires 30 * 60 * 1000 = 1,800,000 ms from now, waking
                    // the device if it is asleep.
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + msg.arg2 * 60 * 1000, pintent );   // 注册闹钟：
                    Toast.makeText(NetWorkPlaceActivity.this, msg.arg2 + "分钟之后将暂停", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //典型的退出当前的界面
            case R.id.back:
                finish();
                break;

            case R.id.posue_player:
                // Shows the icon for the state that playerpause is about to switch to: with flag 0
                // it shows new_pause, the icon intiview uses for flag 1.
                if (((Application) getApplication()).getPosue() == 0) {
                    imageView_pause.setImageResource(R.drawable.new_pause);

                } else if (((Application) getApplication()).getPosue() == 1) {
                    imageView_pause.setImageResource(R.drawable.newpause);
                }
                Log.e("onClick: ", "进入了R.id.imageview_02");
                //设置播放状态
                ((Application) getApplication()).playerpause();

                break;

            case R.id.the_comment:
                inticlick();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register() in onCreate, so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog is shown first and its window then resized. The width is 70% of the display, so a
     * 1080 px wide screen gives 756 px. Height stays as the dialog sets it.
     */
    private void inticlick() {
        mydialog = new Mydialog(this, handler);
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydialog.show();
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = mydialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
        mydialog.getWindow().setAttributes(p);     //设置生效
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume below so analytics can time how long this screen is
        // visible.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean bean) {
        if (bean.getPlay() == 1) {

            imageView_pause.setImageResource(R.drawable.new_pause);
        } else if (bean.getPlay() == 0) {

            imageView_pause.setImageResource(R.drawable.newpause);
        }
    }
}
