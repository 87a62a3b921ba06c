/*
 * Holds back the pull-to-refresh gesture while a chosen view, which need not be the direct child,
 * can still scroll toward its top. The view is given after inflation through setScrollingView.
 */
package com.zirodiv.CameraApp.GradientEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that asks the given scrolling view, not its direct child, whether the list
 * can still scroll up.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public View scrollingView;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingView(View scrollingView) {
        this.scrollingView = scrollingView;
    }

    @Override
    public boolean canChildScrollUp() {
        // With no view set, the stock check of the direct child decides. canScrollVertically(-1)
        // is true while content remains above, and then a pull scrolls instead of refreshing.
        return scrollingView != null ? scrollingView.canScrollVertically(-1) : super.canChildScrollUp();
    }
}
