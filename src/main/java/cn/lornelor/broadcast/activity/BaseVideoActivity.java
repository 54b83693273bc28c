/*
 * Base for the video screens. onCreate sets the layout and the back button; subclasses then call
 * play with a stream URL, a title and a text. The player view is paused together with the
 * activity, and the back key first leaves full screen before it closes the screen.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.personview.UserVideoView;

/**
 * The video screens (activity_video_player): a video view over a title and a text; back leaves
 * full screen first, as Spare1Activity does.
 */
public class BaseVideoActivity extends AppCompatActivity {
    UserVideoView userVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        userVideoView = (UserVideoView) findViewById(R.id.user_videoview);
        findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows title and text and plays url. */
    void play(String url, String title, String text) {
        ((TextView) findViewById(R.id.video_title)).setText(title);
        ((TextView) findViewById(R.id.video_desc)).setText(text);
        // A missing or empty URL still shows the title and text, but only toasts, so the player is
        // never given a path.
        if (url == null || url.equals("")) {
            Toast.makeText(this, "暂无视频", Toast.LENGTH_SHORT).show();
            return;
        }
        userVideoView.setpath(url);
        userVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player whenever the activity leaves the foreground.
        userVideoView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while in full screen and brings back the normal layout; a later press
        // falls through and finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && userVideoView.mIsFullScreen) {
            userVideoView.setupUnFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
