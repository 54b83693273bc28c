/*
 * Player callbacks for list updates, buffering percent, start, pause, remaining timer and
 * progress.
 */
package cn.lornelor.broadcast.personview;

public interface OnPlayerEventListener {

    void onMusicListUpdate();

    void onBufferingUpdate(int percent);

    void onPlayerStart();

    void onPlayerPause();

    void onTimer(long remain);
    void onPublish(int progress);


}
