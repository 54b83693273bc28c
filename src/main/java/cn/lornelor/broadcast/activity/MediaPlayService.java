/*
 * Plays one fixed stream URL through a single MediaPlayer that is created in onCreate and released
 * in onDestroy. Each start command begins playback only if nothing is playing.
 */
package cn.lornelor.broadcast.activity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.lornelor.broadcast.bean.PlaylistBean;

/**
 * 启用服务播放音乐
 */

public class MediaPlayService extends Service {
    private MediaPlayer player;
    PlaylistBean playlist;
    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command that arrives while the player is playing is ignored.
        if (!player.isPlaying()) {
            try {
                // reset() returns a finished or failed player to idle, where a data source can be set.
                player.reset();
                player.setDataSource("http://111.7.131.72/cache/yinyueshiting.baidu.com/data2/music/226236e33004434cc882bf2d05cdae0f/261712858/2617119651459022461128.mp3?xcode=b881f1e602761a23d1823dca873f4874&ich_args=8f3a6839a51fa2cae9524da4c72dff45_1096_0_0_12_3d187bb104e1effaf6b742aa9b7e196e8e278890f6b987836ba2c11968f332b7_17caf860c0be091a77abd707f9abdd62_1_0&ich_ip=");//TODO 数据源
                // prepareAsync() returns at once; playback starts when the stream is ready.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // START_STICKY lets the system recreate the service after it is killed; this method does
        // not read the intent.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Logs the playlist extra and returns null, so binding clients get no binder.
        String extra=intent.getStringExtra("playlist");
        Log.e("", ""+extra);
        return null;
    }

    @Override
    public void onDestroy() {
        // The player is stopped before release; it cannot be used after release.
        player.stop();
        player.release();
        super.onDestroy();
    }
}
