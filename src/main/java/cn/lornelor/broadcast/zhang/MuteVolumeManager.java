/*
 * Stores a single VolumeListener whose three callbacks each carry a volume value. Setting a new
 * listener replaces the old one.
 */
package cn.lornelor.broadcast.zhang;

/**
 * Holds the listener that is told of volume changes and of mute / unmute.
 */
public class MuteVolumeManager {
    public interface VolumeListener {
        void onVolumeChange(float volume);

        void onCompleteUnMute(float volume);

        void onCompleteMute(float volume);
    }

    private VolumeListener volumeListener;

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }
}
