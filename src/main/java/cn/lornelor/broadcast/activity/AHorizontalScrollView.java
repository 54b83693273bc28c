package cn.lornelor.broadcast.activity;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class AHorizontalScrollView extends HorizontalScrollView {
    public OnScrollListner getOnScrollListner() {
        return onScrollListner;
    }

    public void setOnScrollListner(OnScrollListner onScrollListner) {
        this.onScrollListner = onScrollListner;
    }

    OnScrollListner onScrollListner;

    public interface OnScrollListner {
        void onScrollStoped();
    }

    public AHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    private int newCheck = 100;

    private int intitPosition;
    private int childWidth = 0;

    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int sx = getScrollX();
            if (intitPosition - sx == 0) {
                if (onScrollListner != null) {
                    onScrollListner.onScrollStoped();
                    Rect outRect = new Rect();
                    AHorizontalScrollView.this.getDrawingRect(outRect);
                }

            } else {
                intitPosition = getScrollX();
                postDelayed(scrollerTask, newCheck);
            }
        }

    };

    public void startScrollerTask() {

        intitPosition = getScrollX();
        postDelayed(scrollerTask, newCheck);
    }


}
