/*
 * Shows the activity_video layout and then colours the status bar through StatusBarUtils.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.personview.StatusBarUtils;

/**
 * 视频: the video tabs (VideoFragment, in the layout) over the bottom tab bar.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // This is called after setContentView, so the window already has its content when the
        // colour is applied.
        StatusBarUtils.setWindowStatusBarColor(this);
    }
}
