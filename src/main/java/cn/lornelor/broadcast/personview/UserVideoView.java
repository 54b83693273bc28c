/*
 * Adds a full-screen toggle to VideoView by rewriting its layout params. A click saves the params'
 * width and height, sets both to MATCH_PARENT and adds FLAG_FULLSCREEN to the window.
 * setupUnFullScreen puts back the saved size and clears the flag. mIsFullScreen is the shared
 * state that stops a second switch from overwriting the saved size with MATCH_PARENT. MATCH_PARENT
 * fills the parent, so how much of the screen the video covers depends on that parent.
 */
package cn.lornelor.broadcast.personview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * A VideoView for a stream: a tap fills the window with it (full screen), setupUnFullScreen()
 * puts it back in its place in the layout.
 */
public class UserVideoView extends VideoView {
    /**
     * True while the video fills the window.
     */
    public boolean mIsFullScreen;
    private int normalWidth;
    private int normalHeight;

    public UserVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setpath(String path) {
        setVideoPath(path);
    }

    public void onPause() {
        pause();
    }

    @Override
    public boolean performClick() {
        // A click while already full screen changes nothing here; leaving full screen happens only
        // in setupUnFullScreen.
        if (!mIsFullScreen) {
            setupFullScreen();
        }
        return super.performClick();
    }

    private void setupFullScreen() {
        Activity activity = activity();
        if (activity != null) {
            // Hides the status bar. When no Activity is found in the context chain this is
            // skipped, but the layout still changes.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Saves the raw values, which may be pixel sizes or the WRAP_CONTENT/MATCH_PARENT
        // constants, so restoring gives back exactly what the layout had.
        normalWidth = params.width;
        normalHeight = params.height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        mIsFullScreen = true;
    }

    public void setupUnFullScreen() {
        // The guard means normalWidth and normalHeight, which only setupFullScreen sets, are never
        // applied before they have been saved.
        if (!mIsFullScreen) {
            return;
        }
        Activity activity = activity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = normalWidth;
        params.height = normalHeight;
        setLayoutParams(params);
        mIsFullScreen = false;
    }

    private Activity activity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity turns up. It
        // returns null if the chain ends first.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
