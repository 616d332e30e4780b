// Stand-in for Android-PullToRefresh's PullToRefreshBase (apklib only), with its Mode and
// OnRefreshListener: a vertical
// LinearLayout holding a text header and one refreshable child. Pulling down while the child is at
// its top past the threshold starts a refresh and calls the listener; the header shows the labels.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

    private final TextView header;
    private final T refreshableView;
    private final float threshold;
    private final int touchSlop;
    private CharSequence pullLabel = "", refreshingLabel = "", releaseLabel = "";
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downX, downY;
    private boolean pulling;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The release distance is fixed at 64dp, while the library measures the pull against its
        // header's size.
        threshold = 64 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A single centred TextView without arrow, image or progress indicator, unlike the
        // library's loading layout.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, touchSlop, 0, touchSlop);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The child that is refreshed. */
    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return this;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /** Shows the refreshing header; the caller starts its own load. */
    public final void setRefreshing() {
        refreshing = true;
        header.setText(refreshingLabel);
        header.setVisibility(VISIBLE);
    }

    /** Shows (and on true starts, through the listener) a refresh as a pull would. */
    public final void setRefreshing(boolean refresh) {
        if (!refresh) {
            onRefreshComplete();
        } else if (!refreshing) {
            setRefreshing();
            if (listener != null) listener.onRefresh(this);
        }
    }

    @Override
    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        header.setTypeface(tf);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > Math.max(touchSlop, Math.abs(ev.getX() - downX))
                && !refreshableView.canScrollVertically(-1)) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) return super.onTouchEvent(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setText(dy > threshold ? releaseLabel : pullLabel);
                header.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                pulling = false;
                header.setVisibility(GONE);
                if (dy > threshold) setRefreshing(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.setVisibility(GONE);
                break;
        }
        return true;
    }

    /**
     * Only two modes exist; the library also has pull-from-end, both and manual-refresh-only
     * modes.
     */
    public enum Mode {
        PULL_FROM_START,
        DISABLED
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase<?> refreshView);
    }
}
