/*
 * Opens the player screen for a sound whose state a caller has already written into Application.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;

import cn.lornelor.broadcast.zhang.Application;

/**
 * 点播播放: plays the sound whose state the caller put in Application (play_live 5) on the
 * PlayerActivity screen, which takes the stream and cover as its "stream" and "image" extras.
 */
public class DPplayerActivity extends PlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Application app = (Application) getApplication();
        app.setPosue(0);
        // posue is reset to 0, and the extras are copied from Application before super.onCreate
        // runs, so they are already on the intent when PlayerActivity reads them.
        getIntent().putExtra("stream", app.getUrl()).putExtra("image", app.getImageurl());
        super.onCreate(savedInstanceState);
    }
}
