/*
 * Plays a fixed video stream in a custom video view while an image shakes sideways without
 * stopping. The video view follows the activity lifecycle: it pauses in onPause and starts again
 * in onStart. The back key first leaves full screen and only then closes the screen.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.personview.UserVideoView;

public class Spare1Activity extends AppCompatActivity {

    UserVideoView userVideoView;
    ImageView spare1_imageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare1);
        initivideoview();
        spare1_imageview = (ImageView) findViewById(R.id.spare1_imageview);

        //动画
        TranslateAnimation animation = new TranslateAnimation(0.0f, -5.0f, 0.0f, 0.0f);//水平向左平移

    /*OvershootInterpolator 是一个在结束的地方弹一下力度的变化器。*/
        animation.setInterpolator(new OvershootInterpolator());
        // With a 100 ms duration, REVERSE mode and infinite repeats, each 200 ms cycle moves the
        // image 5 px left and back, so it shakes about five times per second.
        animation.setDuration(100);

    /*RepeatCount可设置值为：
        正整数：如 100
        无限循环：Animation.INFINITE
     RepeatMode可设置值为：
        Animation.RESTART : 重新从头执行
        Animation.REVERSE : 反序執行效果*/
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        spare1_imageview.startAnimation(animation);
    }

    private void initivideoview() {
        userVideoView = (UserVideoView) findViewById(R.id.user_videoview);
        // start is called here and again in onStart, which also runs right after onCreate, so a
        // first launch starts the video twice.
        userVideoView.setpath("http://ivi.bupt.edu.cn/hls/cctv1.m3u8");
        userVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        userVideoView.onPause();
    }


    @Override
    protected void onStart() {
        super.onStart();
        userVideoView.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches: in full screen, one press only restores the normal
        // layout, and the next press closes the activity. Other keys return false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (userVideoView.mIsFullScreen) {//全屏返回
                userVideoView.setupUnFullScreen();
                return true;
            } else {//平铺返回
                finish();
                return true;
            }
        }
        return false;
    }
}
