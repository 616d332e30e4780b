// Stand-in for Android-PullToRefresh's PullToRefreshViewPager: a support ViewPager inside the pull
// layout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

    public PullToRefreshViewPager(Context context) {
        this(context, null);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager createRefreshableView(Context context) {
        ViewPager pager = new ViewPager(context);
        pager.setId(generateViewId());
        return pager;
    }
}
