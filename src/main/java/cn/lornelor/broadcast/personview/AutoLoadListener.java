/*
 * Checks only when a scroll changes state, not on every scroll frame, so the callback runs once
 * each time scrolling comes to rest at the bottom.
 */
package cn.lornelor.broadcast.personview;

import android.widget.AbsListView;

/**
 * Scroll listener for lists and grids: when a scroll comes to rest with the last item in view,
 * the next page is asked for through AutoLoadCallBack.execute().
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

    public interface AutoLoadCallBack {
        void execute();
    }

    private final AutoLoadCallBack callBack;

    public AutoLoadListener(AutoLoadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() > 0 keeps an empty list from matching: there getLastVisiblePosition() is -1,
        // and getCount() - 1 is also -1.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Fires again at every stop at the bottom; nothing here holds back repeat calls while
            // a page is still loading.
            callBack.execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
