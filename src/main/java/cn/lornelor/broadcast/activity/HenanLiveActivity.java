package cn.lornelor.broadcast.activity;

import android.os.Bundle;

import cn.lornelor.broadcast.zhang.Application;

/**
 * 电视直播: the current channel's TV stream, as Application holds it.
 */
public class HenanLiveActivity extends BaseVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application app = (Application) getApplication();
        play(app.getVideo_streams(), app.getThe_name(), app.getDescription());
    }
}
