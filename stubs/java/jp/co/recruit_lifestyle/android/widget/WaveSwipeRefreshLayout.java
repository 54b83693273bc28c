// Stand-in for the WaveSwipeRefreshLayout library (not served): the support SwipeRefreshLayout under this name.
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** setOnRefreshListener, setRefreshing and setColorSchemeColors come from SwipeRefreshLayout. */
public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {

    public WaveSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pulling shows SwipeRefreshLayout's spinner rather than the library's wave, and this listener
     * is SwipeRefreshLayout's.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
