package cn.lornelor.broadcast.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.lornelor.broadcast.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a three-second countdown, then opens MainActivity and closes itself. A Timer fires at once
 * and then every second. Each tick sends an empty message so that the main-thread Handler redraws
 * the "Ns后跳转" text, and then it decrements time.
 */
public class AdvertisementActivity extends Activity {
    TextView textView;
    int time=3;
    Timer timer=new Timer();
    Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This reads time when the message is handled, which may be after the tick has already
            // decremented it.
            textView.setText(time+"s后跳转");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        textView=(TextView)findViewById(R.id.adver_text);
        initime();
    }

    private void initime() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Tracing the ticks: time is 3 at 0 s and 2 at 1 s. At 2 s it is 1, so
                // MainActivity starts and this screen finishes. The Timer keeps firing until
                // onDestroy cancels it.
                if(time==1){
                    Intent intent=new Intent(AdvertisementActivity.this,MainActivity.class);
                    AdvertisementActivity.this.startActivity(intent);
                    finish();
                }
                mhandler.sendEmptyMessage(1);
                time--;
            }
        },0,1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
