/*
 * Plays the Application url through an IjkMediaPlayer and takes its commands by broadcast. Each
 * onStartCommand rebuilds the player. Once prepared, the player restores a saved volume, starts,
 * and polls duration and position into Application's Zongshichang and Shichang, which
 * PlayerActivity reads. CommandReceiver takes "posue" broadcasts whose string extra "1" names a
 * command: pause, continue, seek, stop or restart the poller, or reload. Reloads go through
 * mhandler, which posts EventBusContinue(1) and prepares the url again. shifouchucuo is set on
 * completion and cleared on prepare, and it decides whether "continue" resumes or reloads.
 */
package cn.lornelor.broadcast.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.lornelor.broadcast.bean.EventBusContinue;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.MuteVolumeManager;
import cn.lornelor.broadcast.zhang.SharePreferenceU;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Also the audio focus listener: onStartCommand passes this object when it requests focus.
 */
public class PlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {
    SharePreferenceU sp;
    private AlarmManager mAlarmManager;
    private PendingIntent mShutdownIntent;
    // 音频焦点
    AudioManager mAudioManager;
    /**
     * Set when a focus loss paused playback, so that regaining focus resumes only playback this
     * service paused.
     */
    Boolean mPausedByTransientLossOfFocus = false;
    /**
     * Replaced on each onStartCommand and reset in place by mhandler for reloads.
     */
    IjkMediaPlayer mediaPlayer1;
    String url;
    Boolean isDownload = false;
    String stream;
    /**
     * Poller that copies player values into Application every second. It is cancelled on reload,
     * on the "timer" command and in onDestroy.
     */
    Timer time1;
    HandlerThread mHandlerThread;
    private boolean usingAndroidPlayer = false;
    private boolean usingMediaCodec = false;

    //最大音量
    int defaultVolume = 0;
    WifiManager.WifiLock wifilock;
    private boolean usingMediaCodecAutoRotate = false;
    private boolean usingOpenSLES = false;
    int totalKbRead;
    int loadedKb;
    /**
     * 广播：定时停止
     */
    private static final String SHUTDOWN = "com.wm.remusic.shutdown";
    private CommandReceiver commandReceiver;
    private IntentFilter intentFilter;
    private PowerManager.WakeLock mWakeLock;
    PowerManager.WakeLock wakeLock;
    //音量管理类
    MuteVolumeManager volumeManager;
    /**
     * True after playback completes, false after a successful prepare. "continue" reloads the
     * stream when it is true and calls start() when it is false.
     */
    Boolean shifouchucuo=false;
    @Override
    public void onCreate() {
        super.onCreate();
        sp = SharePreferenceU.getInstance(PlayerService.this);
        //创建一个线程
        new Thread() {
            public void run() {
                // mHandlerThread is assigned on this separate thread, so it can still be null
                // right after onCreate returns.
                mHandlerThread = new HandlerThread("MusicPlayerHandler",
                        Process.THREAD_PRIORITY_BACKGROUND);
                mHandlerThread.start();
                //Loop线程是一个有消息队列功能的线程，其内部维护一个消息队列MessageQueue

            }

            ;
        }.start();
        intentFilter = new IntentFilter();
        intentFilter.addAction("posue");
        commandReceiver = new CommandReceiver();
        //这个wakelock是为了防止锁屏后进入休眠状态，音乐服务停止。
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The lock is not reference counted, so the single release() in onDestroy ends it.
        // acquire(30000) lets it lapse on its own after 30 seconds.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire(30000);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WIFI_MODE_FULL keeps Wi-Fi active; the lock is held from onCreate until onDestroy.
        wifilock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mywifilock");
        wifilock.acquire();
        // Commands arrive as broadcasts with the action "posue"; the command name is in the string
        // extra "1".
        this.registerReceiver(commandReceiver, intentFilter);
        inticlickreceiver();
    }
    private void inticlickreceiver() {

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(SendReceiver.ACTION_SEND);
        SendReceiver mReceiver = new SendReceiver();
        registerReceiver(mReceiver, mFilter);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
        registerReceiver(mScreenReceiver, filter);

    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {               // 开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {      //锁屏
                mediaPlayer1.isPlaying();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {     // 解锁

            }else if("android.media.VOLUME_CHANGED_ACTION".equals(action)){
                    try {
                        //获取系统音量
                        int volume =  mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if(((Application)getApplication()).getPlay_live()==5){
                            sp.write("podcast5",volume);
                        }else {
                            sp.write("henan"+((Application) getApplication()).getTarget_id(), volume);
                        }
                    }catch(Exception e){
                    }
            }
        }
    }
    public  class SendReceiver extends BroadcastReceiver {
        public static final String ACTION_SEND = "pw.msdx.ACTION_SEND";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_SEND.equals(action)) {
                // Pauses only while posue is 0, the playing state. In any other state the
                // broadcast has no effect.
                if(((Application)getApplication()).getPosue()==0){
                    ((Application)getApplication()).playerpause();
                }
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Each start releases the previous player and creates a new one for the current Application
     * url.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (mediaPlayer1 != null) {
                // The poller stops first, as for "existservice", so it never reads a released player.
                if (time1 != null) {
                    time1.cancel();
                }
                mediaPlayer1.release();
            }
            mediaPlayer1 = new IjkMediaPlayer();
            // Keeps a partial wake lock while playing, so the CPU stays on with the screen off.
            mediaPlayer1.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
            // 设置数据源，使用Ijkplayer播放器
            mediaPlayer1.setDataSource(((Application)getApplication()).getUrl());
            // Returns at once; the stream starts in the onPrepared listener below.
            mediaPlayer1.prepareAsync();
            mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,  AudioManager.AUDIOFOCUS_GAIN);
            defaultVolume = mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );  //获取最大音乐音量
            // The fallback volume is a third of the maximum, truncated. With a maximum of 15, 15 ×
            // 0.33 = 4.95, which becomes 4.
            defaultVolume = new Double(defaultVolume*0.33).intValue();

           mediaPlayer1 .setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    if(((Application)getApplication()).getPlay_live()==5){
                        // Integer.MAX_VALUE marks a channel with no saved volume, and then the
                        // current system volume is kept. The second read falls back to
                        // defaultVolume, but it only runs when the key exists.
                        int volume5 = sp.read("podcast5",Integer.MAX_VALUE);
                        if(volume5!=Integer.MAX_VALUE){
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sp.read("podcast5",defaultVolume), AudioManager.FLAG_PLAY_SOUND);
                        }
                    }else {
                        int savedVolume = sp.read("henan" + ((Application) getApplication()).getTarget_id(), Integer.MAX_VALUE);
                        if (savedVolume!=Integer.MAX_VALUE) {
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sp.read("henan" + ((Application) getApplication()).getTarget_id(), defaultVolume), AudioManager.FLAG_PLAY_SOUND);
                        }
                    }
                   mediaPlayer1.start();
                    //在播放的时候更新进度条的位置，就是seekbar的位置。

                    if(mediaPlayer1.getDuration()!=0){//有时长时每秒更新一次进度
                        if (time1!=null){
                            time1.cancel();
                        }
                        time1= new Timer();
                        TimerTask task = new TimerTask() {
                            public void run() {
                                    ((Application)getApplication()).setZongshichang((int) mediaPlayer1.getDuration());
                                    ((Application)getApplication()).setShichang((int) mediaPlayer1.getCurrentPosition());

                            }
                        };
                        time1.schedule(task ,0,1000);
                    }else {
                        ((Application)getApplication()).setZongshichang((int) mediaPlayer1.getDuration());
                        ((Application)getApplication()).setShichang((int) mediaPlayer1.getCurrentPosition());
                    }
                        // A successful prepare clears the completion flag, so the next "continue"
                        // resumes instead of reloading.
                        shifouchucuo=false;
                }
            });
            // Returning false leaves the error unhandled, so the player follows it with
            // onCompletion, which sets shifouchucuo. A failed stream is then reloaded on the next
            // "continue".
            mediaPlayer1 .setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    return false;
                }
            });
            mediaPlayer1 .setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // The flag is set before playerpause(), so a later "continue" reloads the url
                    // through mhandler instead of calling start() on a finished player.
                    shifouchucuo=true;
                    ((Application) getApplication()).playerpause();
                }
            });
            url=((Application)getApplication()).getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWakeLock.release();
        // The poller is cancelled before the player is released, so no tick reads a released
        // player.
        if (time1 != null) {
            time1.cancel();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
        wifilock.release();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Resumes only what a focus loss paused: the flag must be set and the player stopped.
            // The flag is cleared before playerpause() runs.
            case AudioManager.AUDIOFOCUS_GAIN:
                //获取到焦点,恢复因失去焦点而暂停的播放
                if (!mediaPlayer1.isPlaying() && mPausedByTransientLossOfFocus) {
                    mPausedByTransientLossOfFocus = false;
                    ((Application) getApplication()).playerpause();
                }
                break;
            // Permanent and transient losses are handled alike. A playing player sets the flag and
            // is paused through playerpause(), the same route the UI uses.
            case AudioManager.AUDIOFOCUS_LOSS:
                //失去焦点
                if (mediaPlayer1.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    ((Application) getApplication()).playerpause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer1.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    ((Application) getApplication()).playerpause();
                }
                break;
            // A duck request pauses the player directly as well as through playerpause(), instead
            // of lowering the volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer1.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    mediaPlayer1.pause();
                    ((Application) getApplication()).playerpause();
                }
                break;

        }
    }

    /**
     * 广播接收者：控制音乐是否播放
     */
    class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extra "1" is compared in turn against each command name. The names all differ, so
            // one intent runs at most one branch.
            if (intent.getStringExtra("1").equals("posue")) {
                mediaPlayer1.pause();
            }
            if (intent.getStringExtra("1").equals("continue")) {
                if (shifouchucuo){//判断是否产生了错误，如果没有产生错误就是接着播放。如果产生了错误就是重新播放。

                    // The poller stops before the reload, so no tick reads the player while it is
                    // reset.
                    if (time1!=null){
                        time1.cancel();
                    }
                    Message message = new Message();
                    message.what = 1;
                    mhandler.sendMessage(message);
                }else {
                    mediaPlayer1.start();
                }
            }
            if (intent.getStringExtra("1").equals("seekbar")){
                // Seeks to the Shichang that PlayerActivity stored at the end of a drag. It is in
                // milliseconds, the same unit the poller writes.
                mediaPlayer1.seekTo(((Application)getApplication()).getShichang());
            }
            // "timer" and "timerstart" bracket a drag. The poller stops so it cannot overwrite
            // Shichang, then a new one starts. The restarted poller writes only the position and
            // leaves Zongshichang as last stored.
            if (intent.getStringExtra("1").equals("timer")){
                if (time1!=null){
                    time1.cancel();
                }
            }
            if (intent.getStringExtra("1").equals("timerstart")){
                time1= new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        ((Application)getApplication()).setShichang((int) mediaPlayer1.getCurrentPosition());

                    }
                };
                time1.schedule(task ,0,1000);
            }
            // Cancels the poller and reloads the current url, the same path "continue" takes after
            // completion.
            if (intent.getStringExtra("1").equals("existservice")){
                if (time1!=null){
                    time1.cancel();
                }
                Message message = new Message();
                message.what = 1;
                mhandler.sendMessage(message);
            }
        }
    }


    /**
     * Created during field initialization with the no-argument constructor, so it runs on the main
     * thread that builds the service. Each message, whatever its what, first posts
     * EventBusContinue(1) so PlayerActivity shows the playing look. It then resets the player and
     * prepares the current url again. url records the last url loaded.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
             try {
                EventBus.getDefault().post(new EventBusContinue(1));
                mediaPlayer1.reset();
                mediaPlayer1.setDataSource(((Application)getApplication()).getUrl());
                 mediaPlayer1.prepareAsync();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            url=((Application)getApplication()).getUrl();
        }
    };
    private void setWifiNeverSleep() {
        // Sets the Wi-Fi sleep policy to never: in Settings.System below API 17 and in
        // Settings.Global from API 17 on. The value read back and logged always comes from
        // Settings.System.
        int value = Settings.System.getInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
        } else {
            Settings.Global.putInt(getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY, Settings.Global.WIFI_SLEEP_POLICY_NEVER);
        }
        int value_after = Settings.System.getInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        System.out.println("---> 修改后的Wifi休眠策略值 WIFI_SLEEP_POLICY=" + value_after);
        Log.e("修改后的Wifi休眠策略值", value_after + "");
    }
    private void initManager(){
        volumeManager = new MuteVolumeManager();
        // Each volume step from MuteVolumeManager is applied to both player channels. The mute and
        // unmute completion callbacks do nothing.
        volumeManager.setVolumeListener(new MuteVolumeManager.VolumeListener() {

            @Override
            public void onVolumeChange(float volume) {
                mediaPlayer1.setVolume(volume, volume);
            }

            @Override
            public void onCompleteUnMute(float volume) {

            }

            @Override
            public void onCompleteMute(float volume) {

            }
        });
    }
}
