/*
 * Detects when a fling has come to rest by polling the horizontal scroll offset. After a caller
 * invokes startScrollerTask, the view compares getScrollX() every newCheck milliseconds with the
 * last sample. When two samples match, it calls onScrollStopped. Otherwise it stores the new
 * offset and polls again.
 */
package cn.lornelor.broadcast.activity;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class AHorizontalScrollView extends HorizontalScrollView {
    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onScrollStopped();
    }

    public AHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    /**
     * Polling interval in milliseconds.
     */
    private int newCheck = 100;

    private int initPosition;
    private int childWidth = 0;

    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int sx = getScrollX();
            // Equal offsets 100 ms apart count as stopped. With no listener set, polling simply
            // ends.
            if (initPosition - sx == 0) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStopped();
                    Rect outRect = new Rect();
                    AHorizontalScrollView.this.getDrawingRect(outRect);
                }

            } else {
                initPosition = getScrollX();
                postDelayed(scrollerTask, newCheck);
            }
        }

    };

    /**
     * Must be called by the owner, for example on touch release. Nothing in this view starts the
     * polling by itself.
     */
    public void startScrollerTask() {

        initPosition = getScrollX();
        postDelayed(scrollerTask, newCheck);
    }


}
