/*
 * Process-wide singleton, set in onCreate, that initialises the image loader and FeedbackAPI. It
 * stores the current programme's details and playback state for the screens. Commands reach
 * PlayerService as package-local broadcasts. createservice and playerpause also post a sticky
 * EventBusPlayBean carrying the new posue, so screens that subscribe later still get the latest
 * state. service_exist only ever goes from 0 to 1 here, so after the first play request every
 * later one is a broadcast to the running service.
 */
package cn.lornelor.broadcast.zhang;

import android.app.Activity;
import android.content.Intent;

import cn.lornelor.broadcast.activity.PlayerService;
import cn.lornelor.broadcast.bean.EventBusPlayBean;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

/**
 * Holds the now-playing state that the screens set and read, and drives PlayerService through
 * the "posue" broadcast (command in string extra "1"). posue is 0 while playing, 1 while paused;
 * shichang and zongshichang are the position and length in milliseconds.
 */
public class Application extends android.app.Application {
    /**
     * Assigned in onCreate; getInstance returns null before the application object has been
     * created.
     */
    private static Application instance;

    private String url, liveurl, imageurl, the_name, the_title, description, live_title, compere,
            compere_icon, compere_desc, tel, channelId, sharestring;
    private String video_streams = "";
    private int target_id, play_live, posue, service_exist;
    /**
     * volatile, so a write made on one thread is seen by reads on another without locking. Each
     * access is a single int.
     */
    private volatile int shichang, zongshichang;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FeedbackAPI.init(this);
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * Plays the current url: the first call starts PlayerService, later calls make the running
     * service prepare the url again.
     */
    public void createservice() {
        // service_exist is set right after the start request and never cleared here, so every
        // later call sends existservice instead.
        if (service_exist == 1) {
            send("existservice");
        } else {
            service_exist = 1;
            startService(new Intent(this, PlayerService.class));
        }
        // posue becomes 0 (playing) on both paths, and the sticky post hands that state to screens
        // that subscribe later.
        posue = 0;
        EventBus.getDefault().postSticky(new EventBusPlayBean(posue));
    }

    /**
     * Toggles between pause (posue 0 to 1) and continue (posue 1 to 0).
     */
    public void playerpause() {
        // Sends the command for the current state, then flips it: from 0 it sends posue and
        // becomes 1, from 1 it sends continue and becomes 0. The state flips even if no receiver
        // gets the broadcast.
        if (posue == 0) {
            send("posue");
            posue = 1;
        } else {
            send("continue");
            posue = 0;
        }
        EventBus.getDefault().postSticky(new EventBusPlayBean(posue));
    }

    /** Seeks the player to shichang. */
    public void seekbar() {
        send("seekbar");
    }

    /** Restarts the service's position poller. */
    public void starttime() {
        send("timerstart");
    }

    /** Stops the service's position poller. */
    public void stoptimer() {
        send("timer");
    }

    /**
     * Opens the player screen (PlayerActivity, named so that this class does not need it to
     * compile) on the current stream.
     */
    public void intentplayer(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "cn.lornelor.broadcast.activity.PlayerActivity");
        // Carries url and imageurl as they are at the time of the call.
        intent.putExtra("stream", url);
        intent.putExtra("image", imageurl);
        activity.startActivity(intent);
    }

    private void send(String command) {
        Intent intent = new Intent("posue");
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(getPackageName());
        intent.putExtra("1", command);
        sendBroadcast(intent);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getThe_name() {
        return the_name;
    }

    public void setThe_name(String the_name) {
        this.the_name = the_name;
    }

    public String getThe_title() {
        return the_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getCompere() {
        return compere;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public void setCompere_icon(String compere_icon) {
        this.compere_icon = compere_icon;
    }

    public void setCompere_desc(String compere_desc) {
        this.compere_desc = compere_desc;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getPlay_live() {
        return play_live;
    }

    public void setPlay_live(int play_live) {
        this.play_live = play_live;
    }

    public String getVideo_streams() {
        return video_streams;
    }

    public void setVideo_streams(String video_streams) {
        this.video_streams = video_streams;
    }

    public void setSharestring(String sharestring) {
        this.sharestring = sharestring;
    }

    public int getShichang() {
        return shichang;
    }

    /**
     * In milliseconds. seekbar() sends no value with its command, so this must be set before
     * calling it.
     */
    public void setShichang(int shichang) {
        this.shichang = shichang;
    }

    public int getZongshichang() {
        return zongshichang;
    }

    public void setZongshichang(int zongshichang) {
        this.zongshichang = zongshichang;
    }

    public int getPosue() {
        return posue;
    }

    /**
     * Changes the state without sending a command or posting an event; the next playerpause
     * decides from this value.
     */
    public void setPosue(int posue) {
        this.posue = posue;
    }

    /**
     * 0 until the first createservice, then 1; nothing here sets it back.
     */
    public int getService_exist() {
        return service_exist;
    }
}
