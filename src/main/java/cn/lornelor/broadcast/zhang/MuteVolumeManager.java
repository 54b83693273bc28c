package cn.lornelor.broadcast.zhang;

/**
 * Holds the listener that is told of volume changes and of mute / unmute.
 */
public class MuteVolumeManager {
    public interface VolumeListenter {
        void onVolumeChange(float volume);

        void onCompleteUnMute(float volume);

        void onCompleteMute(float volume);
    }

    private VolumeListenter volumeListenter;

    public void setVolumeListenter(VolumeListenter volumeListenter) {
        this.volumeListenter = volumeListenter;
    }
}
