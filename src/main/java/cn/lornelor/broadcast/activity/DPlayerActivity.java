/*
 * Shows the on-demand screen. The layout holds all its content, so onCreate only sets the layout
 * and colours the status bar through StatusBarUtils.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.personview.StatusBarUtils;

/**
 * 点播: the on-demand pager (DP_01Fragment, in the layout) over the bottom tab bar.
 */
public class DPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dplayer);
        StatusBarUtils.setWindowStatusBarColor(this);
    }
}
