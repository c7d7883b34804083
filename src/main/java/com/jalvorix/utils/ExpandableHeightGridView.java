/*
 * Lets the grid report the full height of all its rows when expanded, so a scrolling parent can
 * lay every row out at once. setExpanded stores the flag and asks for a new layout. onMeasure then
 * swaps the height spec for a huge AT_MOST spec and writes the measured height back into the
 * layout params. While not expanded, it measures exactly as GridView does.
 */
package com.jalvorix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView that, once setExpanded(true) is called, measures itself to the full height of all its
 * rows, so it shows every row inside a ScrollView instead of scrolling on its own.
 */
public class ExpandableHeightGridView extends GridView {

    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Without requestLayout the new flag would wait for some unrelated layout pass before the
        // height changes.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // A very large AT_MOST height, so every row is measured.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, while MAX_VALUE
            // itself would spill into the two mode bits.
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                // Writing the height into the params makes the parent keep the full height in
                // later layout passes; params is null when none has been set yet, and then only
                // the measured size changes.
                params.height = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
