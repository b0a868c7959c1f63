/*
 * Lays out every adapter item side by side, scrolls with horizontal drags, and turns taps into
 * item clicks. Each layout pass rebuilds all children from the adapter and offers the previous
 * child at the same index for reuse. It places the children left to right at their measured
 * widths. The gesture detector scrolls by changing scrollX, clamped to the laid-out content. The
 * data-set observer asks for a new layout whenever the adapter's data changes.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** A horizontal list: the adapter's views laid out left to right, scrolled by touch, taps reported as item clicks. */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final GestureDetector detector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes onTouchEvent claim the gesture, so the later move
                // and up events reach the detector.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The content ends at the last child's right edge, and scrollX is clamped to [0,
                // end - width]. For example, end 900, width 400, scrollX 480 and dx 50 give
                // min(530, 500) = 500. When the content is narrower than the view, end - width is
                // negative and max pins scrollX at 0.
                int end = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
                scrollTo(Math.max(0, Math.min(getScrollX() + (int) dx, end - getWidth())), 0);
                // Keeps a scrolling parent from taking over the drag once this view scrolls.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates, because children are laid out from x =
                // 0 and the view is shifted by scrollX.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because onLayout adds one
                        // child per item, in order.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Detaches the observer so the old adapter's changes no longer relayout this view. Current
        // children are then dropped, so none is reused for the new adapter, and the scroll returns
        // to the start.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        removeAllViewsInLayout();
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keeps the current children so getView can recycle the one at the same position;
        // positions past the old count get null.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int x = 0;
        int height = bottom - top;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Default params wrap the item's width and fill the height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // Width is measured unconstrained; height becomes exactly this view's height when
            // params say MATCH_PARENT.
            child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, params.height));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Clamps the scroll again after relayout. For example, content width 600 and view width
        // 400 cap scrollX at 200.
        scrollTo(Math.max(0, Math.min(getScrollX(), x - getWidth())), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
