/*
 * ListView subclass whose only change is how it measures its height.
 */
package cn.lornelor.broadcast.zhang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the height of all its rows, so it can sit inside a ScrollView.
 */
public class MyLstView extends ListView {
    public MyLstView(Context context) {
        super(context);
    }

    public MyLstView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that a MeasureSpec's 30-bit size field holds. AT_MOST
        // with this size makes ListView sum the heights of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
