// Stand-in for the ijkplayer library (not served): the player type and the listeners the app sets on IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

/**
 * Only listeners are declared here, whereas ijkplayer's IMediaPlayer also declares start, pause
 * and seekTo.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        /** Returning false lets the completion listener run after the error. */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
