/*
 * Header views are wrapped in FrameLayouts sized to the grid's inner width and kept in a list.
 * setAdapter wraps the given adapter in HeaderAdapter when any headers exist, which moves every
 * item down by headers × columns positions and passes all other calls to the inner adapter.
 * Columns are read on each call, so the header count follows the current column number. Headers
 * added after setAdapter are not counted until setAdapter is called again.
 */
package cn.lornelor.broadcast.personview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width header rows above its items. Each header row takes one position
 * per column: the header sits at the row's first position, the others are empty and disabled,
 * so with two columns the first item has position 2. Add headers before setAdapter.
 */
public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // As wide as the whole grid, not one column.
                int width = HeaderGridView.this.getMeasuredWidth()
                        - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                // Width comes from the grid's last measure minus its padding; the height spec
                // passes through unchanged, so the header sets its own height.
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(v);
        headers.add(row);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or a null adapter, the grid gets the adapter unwrapped.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // A column count below 1 would break the division and modulo in getView; clamping to 1
        // keeps them valid.
        return Math.max(1, getNumColumns());
    }

    private class HeaderAdapter implements ListAdapter {
        private final ListAdapter inner;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        private int headerCount() {
            // Two headers in a 3-column grid take 6 positions, so inner item 0 sits at position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCount() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header positions have no item and report id -1.
            return position < headerCount() ? null : inner.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCount() ? -1 : inner.getItemId(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCount()) {
                // With 3 columns, position 4 belongs to header 1 at column 1, so it gets a filler.
                final View header = headers.get(position / columns());
                if (position % columns() == 0) {
                    return header;
                }
                // The rest of the header row: empty, but as tall as the header, since the grid
                // starts the next row below the row's last view.
                View filler = new View(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                    }
                };
                // Invisible, so a tap there falls through to the header.
                filler.setVisibility(INVISIBLE);
                return filler;
            }
            return inner.getView(position - headerCount(), convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            // Header positions use the header/footer type, which the grid does not recycle, so
            // header views are not handed to the inner adapter as convertView.
            return position < headerCount() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : inner.getItemViewType(position - headerCount());
        }

        @Override
        public int getViewTypeCount() {
            // Header positions use a type outside the inner adapter's range, so the count comes
            // from the inner adapter alone.
            return inner.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because filler positions are disabled, which makes the grid ask isEnabled for
            // each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < headerCount() ? position % columns() == 0 : inner.isEnabled(position - headerCount());
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            // Counts headers too, so a grid with headers and no items is not empty.
            return getCount() == 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the inner adapter, so its changes refresh the grid; adding a header
            // sends no notification.
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }
    }
}
