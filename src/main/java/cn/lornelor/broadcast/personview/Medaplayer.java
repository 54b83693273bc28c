/*
 * MediaPlayer subclass whose start simply forwards to the platform player; the two audio fields
 * are never assigned here.
 */
package cn.lornelor.broadcast.personview;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class Medaplayer extends MediaPlayer {
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    @Override
    public void start() throws IllegalStateException {
        super.start();
    }
}
