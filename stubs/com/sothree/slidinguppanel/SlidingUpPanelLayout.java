// Stand-in for AndroidSlidingUpPanel 2.0's SlidingUpPanelLayout and its PanelSlideListener (not
// served): two children, the
// content and a panel at the bottom that is collapsed (its minimum height, or 68dp, shows),
// expanded (covers the layout) or hidden. Changes are immediate and reported to the listener.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Nothing here handles touch, so the panel cannot be dragged as in the library, and there is no
 * anchored state, so onPanelAnchored is never called.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    private static final int COLLAPSED = 0, EXPANDED = 1, HIDDEN = 2;

    private int state = COLLAPSED;
    private PanelSlideListener listener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public boolean isPanelExpanded() {
        return state == EXPANDED;
    }

    public boolean collapsePanel() {
        return setState(COLLAPSED);
    }

    public boolean expandPanel() {
        return setState(EXPANDED);
    }

    public void showPanel() {
        if (state == HIDDEN) setState(COLLAPSED);
    }

    public void hidePanel() {
        setState(HIDDEN);
    }

    /** How far the content is moved up as the panel slides: the layouts give no parallax, so 0. */
    public int getCurrentParalaxOffset() {
        return 0;
    }

    private boolean setState(int newState) {
        if (state == newState || getChildCount() < 2) return false;
        state = newState;
        requestLayout();
        View panel = getChildAt(1);
        panel.setVisibility(state == HIDDEN ? INVISIBLE : VISIBLE);
        if (listener != null) {
            // One report of 0 or 1 per change, where the library reports the offset at each step
            // of its sliding animation.
            listener.onPanelSlide(panel, state == EXPANDED ? 1f : 0f);
            if (state == EXPANDED) listener.onPanelExpanded(panel);
            else if (state == COLLAPSED) listener.onPanelCollapsed(panel);
            else listener.onPanelHidden(panel);
        }
        return true;
    }

    private int collapsedHeight() {
        View panel = getChildAt(1);
        int min = panel.getMinimumHeight();
        return min > 0 ? min : (int) (68 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(width, height);
        if (getChildCount() < 2) {
            if (getChildCount() == 1) measureChild(getChildAt(0), widthSpec, heightSpec);
            return;
        }
        int below = state == HIDDEN ? 0 : collapsedHeight();
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - below), MeasureSpec.EXACTLY));
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (getChildCount() == 0) return;
        View content = getChildAt(0);
        content.layout(0, 0, width, content.getMeasuredHeight());
        if (getChildCount() < 2) return;
        View panel = getChildAt(1);
        int top = state == EXPANDED ? 0 : state == COLLAPSED ? height - collapsedHeight() : height;
        panel.layout(0, top, width, top + height);
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);
        void onPanelCollapsed(View panel);
        void onPanelExpanded(View panel);
        void onPanelAnchored(View panel);
        void onPanelHidden(View panel);
    }
}
