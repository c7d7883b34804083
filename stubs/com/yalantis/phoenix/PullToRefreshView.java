// Stand-in for the Phoenix pull-to-refresh view: that library can't be had here. It is the
// androidx SwipeRefreshLayout (one child; setRefreshing inherited), taking the Phoenix-style
// listener and handing it on to SwipeRefreshLayout's own.
package com.yalantis.phoenix;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Shows SwipeRefreshLayout's spinner, not Phoenix's animated drawing, and inherits
 * SwipeRefreshLayout's methods, which Phoenix's view lacks.
 */
public class PullToRefreshView extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        if (listener == null) {
            super.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) null);
            return;
        }
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }
}
