/*
 * A ScrollView over a vertical LinearLayout of fixed-height text rows. setItems surrounds the
 * items with offset blank rows at each end, so the first and last items can reach the middle.
 * onScrollChanged maps the scroll position to the centred row, recolours the rows and notifies the
 * listener when the row changes. After the finger lifts, onTouchEvent starts settle, which polls
 * until scrolling stops and then snaps to that row. selectedIndex, counted in child rows, is the
 * state these parts share.
 */
package cn.lornelor.broadcast.personview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows offset rows above and below the chosen one, snaps to a row when
 * the finger lets go, and reports the row in the middle to OnWheelViewListener. The index it
 * reports counts the offset blank rows at the top, so with offset 1 the items are 1, 2, 3 ...
 */
public class WeelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Every row has this height, and both the snap target and the index maths assume it.
     */
    private static final int ROW_DP = 40;
    private static final int SELECTED_COLOR = Color.parseColor("#1BA2FE");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    private final LinearLayout rows;
    private final int rowHeight;
    private final List<String> items = new ArrayList<>();
    /**
     * Defaults to one blank row on each side, matching selectedIndex's starting value.
     */
    private int offset = 1;
    private int selectedIndex = 1;
    private int lastY;
    private OnWheelViewListener onWheelViewListener;

    /**
     * After the finger lets go: waits until the scroll stops, then centres the chosen row.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // Polls every 50 ms. While the position still changes between two polls a fling is
            // running, so it keeps waiting.
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
            } else {
                // A row is centred when the view is scrolled down by (selectedIndex − offset)
                // rows. With offset 1 and 110 px rows, row 3 needs a scroll of 220.
                int target = (selectedIndex - offset) * rowHeight;
                if (y != target) {
                    smoothScrollTo(0, target);
                }
            }
        }
    };

    public WeelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Rounds to the nearest px: 40 dp at density 2.75 is 110.0, plus 0.5, truncated to 110.
        rowHeight = (int) (ROW_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /**
     * Rows shown above and below the chosen one; set it before setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // Copies the elements, so later changes to the caller's list do not reach the wheel.
        items.clear();
        items.addAll(list);
        rows.removeAllViews();
        for (int i = 0; i < offset; i++) {
            addRow("");
        }
        for (String item : items) {
            addRow(item);
        }
        for (int i = 0; i < offset; i++) {
            addRow("");
        }
        // Starts on the first item at scroll 0. Any scroll change from scrollTo computes this same
        // index, so no onSelected fires for the initial item.
        selectedIndex = offset;
        scrollTo(0, 0);
        paintRows();
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
    }

    private void paintRows() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to 2·offset+1 rows whatever the parent offers. Offset 1 with 110 px
        // rows gives 330 px, showing three rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (items.isEmpty()) {
            return;
        }
        // Rounds scroll/rowHeight to the nearest row and shifts it by offset. A scroll of 170 with
        // 110 px rows rounds 1.55 to 2, which gives row 3 with offset 1, the third item.
        int index = Math.round((float) t / rowHeight) + offset;
        // Clamped to the first and last real rows, so items.get(index - offset) stays in range and
        // a blank row is never selected.
        index = Math.max(offset, Math.min(offset + items.size() - 1, index));
        if (index != selectedIndex) {
            selectedIndex = index;
            paintRows();
            if (onWheelViewListener != null) {
                // Passes the row index (item index plus offset) and the item's text.
                onWheelViewListener.onSelected(index, items.get(index - offset));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The ScrollView handles the drag and any fling first; the snap is only scheduled
        // afterwards.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Drops a settle still pending from an earlier lift, so only one poll loop runs.
            removeCallbacks(settle);
            // Seeds lastY with the current position. If nothing moves within 50 ms the snap
            // happens at the first poll; during a fling the poll sees a new value and keeps
            // waiting.
            lastY = getScrollY();
            postDelayed(settle, 50);
        }
        return handled;
    }
}
