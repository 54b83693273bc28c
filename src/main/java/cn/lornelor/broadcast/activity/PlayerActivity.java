/*
 * Drives the playback screen. It stores the stream and image urls from the intent in Application,
 * then calls createservice(). Clicks and seek gestures go to Application methods such as
 * playerpause(), seekbar(), stoptimer() and starttime(), never to a player directly. Application
 * is the shared state: getPosue() 0 shows the playing look (rotating cover, finger, pause icon)
 * and 1 shows the paused look. When getPlay_live() is non-zero, a one-second timer copies Shichang
 * and Zongshichang, the position and the total length, into the SeekBar. An EventBusContinue of 1
 * brings back the playing look after the service reloads the stream.
 */
package cn.lornelor.broadcast.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.bean.EventBusContinue;
import cn.lornelor.broadcast.bean.EventBusNotificationBean;
import cn.lornelor.broadcast.personview.AvatarImageView;
import cn.lornelor.broadcast.zhang.Application;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both listener interfaces itself, so onCreate registers this one object with every
 * button and with the SeekBar.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {

    AvatarImageView record_inside_imageView;
    ImageView finger;
    ImageView imageView_fin2;
    TextView the_name;
    TextView the_title;
    ImageView the_out_back;
    ImageView the_out_comment;
    ImageView imageview_pause;
    ImageView imageview_01;
    ImageView imageview_03;
    SeekBar progressbar;
    LinearLayout the_out_progressbar;
    List<ActivityManager.RunningServiceInfo> serviceList;

    Handler handler;
    /**
     * Runs the one-second SeekBar refresh. It is created only when getPlay_live() is non-zero,
     * which is why onDestroy checks it for null.
     */
    Timer time1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate: ", "和俄呵呵呵呵呵");
        setContentView(R.layout.activity_player);
        EventBus.getDefault().post(new EventBusNotificationBean(1));
        //创建消息处理的Handler
        initHandler();
        //旋转的圆形封面图
        record_inside_imageView = (AvatarImageView) findViewById(R.id.record_inside);
        imageview_pause= (ImageView) findViewById(R.id.imageview_02);
        imageview_pause.setOnClickListener(this);
        imageView_fin2 = (ImageView) findViewById(R.id.finger_id2);
        // 赋值
        the_name = (TextView) findViewById(R.id.the_name);
        the_title = (TextView) findViewById(R.id.the_title);
        the_name.setText(((Application)getApplication()).getThe_name());
        the_title.setText(((Application)getApplication()).getThe_title());
        the_out_back= (ImageView) findViewById(R.id.the_back);
        progressbar= (SeekBar) findViewById(R.id.progressbar);
        progressbar.setOnSeekBarChangeListener(this);
        the_out_back.setOnClickListener(this);
        the_out_comment= (ImageView) findViewById(R.id.the_comment);
        the_out_comment.setOnClickListener(this);
        imageview_01= (ImageView) findViewById(R.id.imageview_01);
        imageview_03= (ImageView) findViewById(R.id.imageview_03);
        imageview_01.setOnClickListener(this);
        imageview_03.setOnClickListener(this);
        the_out_progressbar= (LinearLayout) findViewById(R.id.the_out_progressbar);
        // With getPlay_live() 0 the two side buttons and the progress row are hidden and no
        // refresh timer is made. Any other value keeps them and starts the timer. The else-if
        // tests the negated condition, so exactly one branch runs.
        if (((Application)getApplication()).getPlay_live()==0){
            imageview_01.setVisibility(View.GONE);
            imageview_03.setVisibility(View.GONE);

            the_out_progressbar.setVisibility(View.GONE);
        }else if(((Application)getApplication()).getPlay_live()!=0){
            Log.e(" 呵呵呵呵呵呵呵呵呵呵呵", ""+((Application) getApplication()).getZongshichang());
            time1 = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                int shichang = ((Application) getApplication()).getShichang();
                    Log.e("h哈哈哈哈", "" + ((Application) getApplication()).getZongshichang());
                    Log.e("run:哈哈 ", "" + ((Application) getApplication()).getShichang());
                    // The max is set again on every tick because PlayerService writes Zongshichang
                    // only after the stream is prepared.
                    progressbar.setMax(((Application) getApplication()).getZongshichang());
                    // A thumb held by a finger is left where it is dragged.
                    if (!progressbar.isPressed()) progressbar.setProgress(shichang);
                    Log.e("run: ", "" + progressbar.getProgress());
                }
            };
            // Delay 0 and period 1000 ms: the first refresh runs at once, then once a second until
            // onDestroy cancels the timer.
            time1.schedule(task, 0, 1000);
        }
        finger = (ImageView) findViewById(R.id.finger_id);
        //注册订阅者
        // A sticky event is delivered during register(), so it comes after the views are found.
        EventBus.getDefault().register(this);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image"), record_inside_imageView);
        ((Application)getApplication()).setUrl(getIntent().getStringExtra("stream"));
        ((Application)getApplication()).setImageurl(getIntent().getStringExtra("image"));
        //判断是否暂停
        if(((Application)getApplication()).getPosue()==0){

            time();
            finger.setVisibility(View.VISIBLE);
            Log.e("呵呵呵", "hhahha"+((Application)this.getApplication()).getPosue());
            imageView_fin2.setVisibility(View.GONE);
            imageview_pause.setImageResource(R.drawable.the_pause);
        }
        else if (((Application)getApplication()).getPosue()==1){//暂停状态
            finger.setVisibility(View.GONE);
            Log.e("呵呵呵", "hhahha"+((Application)this.getApplication()).getPosue());
            imageView_fin2.setVisibility(View.VISIBLE);
            imageview_pause.setImageResource(R.drawable.thecontinue);
        }
        ((Application)getApplication()).createservice();
    }
    //stick="true"当接收者注册后，进行消息的发送，接收者仍然能够接收到消息,即使没有注册时候已发送了消息
    @Subscribe(sticky=true)

    public void updateDz(EventBusContinue ebc) {
            // Only the value 1 is acted on. PlayerService.mhandler posts it when it reloads the
            // stream, and this reapplies the same playing look as the posue 0 branch of onCreate.
            if(ebc.getAnInt()==1){
                time();
                finger.setVisibility(View.VISIBLE);
                Log.e("呵呵呵", "hhahha"+((Application)this.getApplication()).getPosue());
                imageView_fin2.setVisibility(View.GONE);
                imageview_pause.setImageResource(R.drawable.the_pause);
            }
    }
    /**
     * This is a one-shot 200 ms timer that posts arg1 1 to handler. handler must already be set,
     * so onCreate calls initHandler() before time().
     */
    private void time() {
        Timer time = new Timer();
        time.schedule(new TimerTask() {
                          @Override
                          public void run() {
                              // A Timer thread must not touch views, so the start of the animation
                              // is passed to handler, which runs on the main thread.
                              Message message = new Message();
                              message.arg1 = 1;
                              handler.sendMessage(message);
                          }
                      },
                200);
    }
    private void initHandler() {
        // Built with no looper argument while onCreate runs on the main thread, so handleMessage
        // runs there. Messages whose arg1 is not 1 are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //处理消息
                if (msg.arg1 == 1) {
                    //初始化旋转动画
                    initround();
                }
                super.handleMessage(msg);
            }
        };
    }
    private void initround(){
        // Starting the animation replaces any animation already on the cover. clearAnimation() in
        // the pause paths stops it.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
        record_inside_imageView.startAnimation(operatingAnim);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both side buttons set posue to 0, the value onCreate treats as playing, before
            // calling playerpause().
            case R.id.imageview_01:
                    ((Application) getApplication()).setPosue(0);
                    ((Application) getApplication()).playerpause();
                break;
            case R.id.imageview_02:
                // The view is switched according to the flag as it stands before playerpause()
                // runs. With 0 it switches to the paused look and stops the rotation. With 1 it
                // switches to the playing look and restarts the rotation at once, without the 200
                // ms delay of time().
                if(((Application)getApplication()).getPosue()==0){
                    imageview_pause.setImageResource(R.drawable.thecontinue);
                    record_inside_imageView.clearAnimation();
                    finger.setVisibility(View.GONE);
                    imageView_fin2.setVisibility(View.VISIBLE);
                }else if(((Application)getApplication()).getPosue()==1){
                    imageview_pause.setImageResource(R.drawable.the_pause);
                    finger.setVisibility(View.VISIBLE);
                    imageView_fin2.setVisibility(View.GONE);
                    initround();
                }
                Log.e("onClick: ","进入了R.id.imageview_02");
                ((Application) getApplication()).playerpause();
                break;
            case R.id.imageview_03:
                    ((Application) getApplication()).setPosue(0);
                    ((Application) getApplication()).playerpause();
                break;
            case R.id.the_back:
                finish();
                break;
            case R.id.the_comment:
                startActivity(new Intent(this,CommentActivity.class));
                break;
            default:
                break;
        }
    }
   @Override
        protected void onDestroy() {
        // The repeating refresh timer must be cancelled here, or its thread keeps writing to the
        // SeekBar of a finished activity. unregister pairs with register in onCreate.
        super.onDestroy();
        if (time1 != null) {
            time1.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Progress changes during a drag are ignored; the seek is applied when the touch is released.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Dragging calls stoptimer() while a total length exists, the same guard under which
     * onStopTrackingTouch seeks and calls starttime() again, so the calls stay paired.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //设置拖动
        if(((Application)getApplication()).getZongshichang()!=0){
            ((Application) getApplication()).stoptimer();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A seek is applied only while a total length exists, so a total of 0 leaves Shichang
        // unchanged. Shichang is written before seekbar(), because the service's "seekbar" command
        // seeks to the stored Shichang.
        if(((Application)getApplication()).getZongshichang()!=0){
            int progress = seekBar.getProgress();
            progressbar.setProgress(progress);
            ((Application)getApplication()).setShichang(progress);
            ((Application) getApplication()).seekbar();
            ((Application) getApplication()).starttime();
        }
    }
    //清理一下界面
    public void resetPlayback(){
        ((Application) getApplication()).stoptimer();
        ((Application) getApplication()).setShichang(0);
        ((Application)getApplication()).setPosue(1);
        ((Application) getApplication()).playerpause();
        //清理进度条。
        progressbar.setProgress(0);
        // Runs after stopping the service poller, zeroing Shichang and setting posue to 1 before
        // playerpause(). The screen then shows the paused look with an empty progress bar.
        imageview_pause.setImageResource(R.drawable.thecontinue);
        record_inside_imageView.clearAnimation();
        finger.setVisibility(View.GONE);
        imageView_fin2.setVisibility(View.VISIBLE);

    }
    @Override
    public Resources getResources() {
        // Every lookup resets the shared Resources to a default Configuration, so values such as
        // the font scale stay at their defaults (font scale 1) whatever the system setting is.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
