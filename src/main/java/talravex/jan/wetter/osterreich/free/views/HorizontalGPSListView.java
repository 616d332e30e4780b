/*
 * Shows an adapter's cells side by side in a strip that follows a scroll position in pixels. Each
 * onLayout turns the gap between where the cells were last placed (currentX) and the wanted
 * position (scrollOffset) into a shift dx. It detaches cells pushed wholly past either edge into
 * recycledViews, asks the adapter for cells to close any gap, reusing recycled views, and lays the
 * cells out from displayOffset. A Scroller carries flings: handleFling starts it and requests a
 * layout, and each layout reads its position and posts layoutRunner while it still runs.
 * setAdapter resets everything, and dataChanged makes the next layout rebuild the cells from the
 * first position at the same scroll position.
 */
package talravex.jan.wetter.osterreich.free.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Horizontal list of the quick overview's hourly strip: lays the adapter's cells side by side,
 * scrolls and flings them with the finger and reports a tapped cell to the item click listener.
 * Only the cells in view are attached; cells scrolled out are handed back to the adapter.
 */
public class HorizontalGPSListView extends AdapterView<ListAdapter> {

    /**
     * Package-private, like the gesture detector and the flags below, so classes of this package
     * can use them directly.
     */
    ListAdapter adapter;
    GestureDetector gestureDetector;
    View.OnClickListener onClickListener;

    /** Scroll position, in pixels from the first cell, that the next layout moves to. */
    int scrollOffset;
    /** Adapter position of the first attached cell. */
    int firstPosition;
    /**
     * Set by handleDown: true when the touch came down during a running fling, so that touch only
     * stopped the fling and pressed no cell.
     */
    boolean clicksSuppressed;
    /**
     * dataChanged makes the next onLayout rebuild the cells from position 0; dataValid is set by
     * every onLayout that has an adapter.
     */
    boolean dataChanged, dataValid;

    /**
     * Scroll position at which the attached cells were last laid out; onLayout shifts them by
     * currentX - scrollOffset and then stores scrollOffset here.
     */
    private int currentX;
    /**
     * Largest scroll position. It stays at MAX_VALUE, leaving only the lower clamp, until the last
     * adapter cell is attached. Then it becomes how far that cell's right edge lies past the
     * view's width: three 100 px cells in a 250 px view at currentX 0 give 300 - 250 = 50.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * -1 means no cell is attached, so fillCells starts with adapter position 0.
     */
    private int lastPosition = -1;
    /**
     * Left coordinate of the first attached cell. It grows by the width of each cell dropped at
     * the left, shrinks by the width of each cell added there, and takes each layout's dx.
     */
    private int displayOffset;
    private View pressedView;
    private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;

    private final Scroller scroller;
    /**
     * Cells that were detached or only measured, passed to getView as convertView; poll gives null
     * when the pool is empty.
     */
    private final LinkedList<View> recycledViews = new LinkedList<View>();
    private final DataSetObserver dataObserver = new HorizontalGPSListViewDataObserver(this);
    private final Runnable layoutRunner = new HorizontalGPSListViewLayoutRunner(this);

    public HorizontalGPSListView(Context context) {
        this(context, null);
    }

    public HorizontalGPSListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalGPSListViewGestureListener(this));
        setOnTouchListener(new HorizontalGPSListViewTouchListener(this));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // The old adapter is unregistered first, so its later changes no longer reach this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Positions and widths from the old adapter no longer apply, so the cells and the scroll
        // state start over.
        reset();
    }

    @Override
    public View getSelectedView() {
        // The strip keeps no selection: there is no selected view, and setSelection ignores its
        // argument.
        return null;
    }

    @Override
    public void setSelection(int position) { }

    /** An AdapterView refuses click listeners; this one calls it for taps beside the cells. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    private void reset() {
        // removeAllViewsInLayout requests no layout itself; the single requestLayout at the end
        // does.
        removeAllViewsInLayout();
        clearCaches();
        firstPosition = 0;
        lastPosition = -1;
        displayOffset = 0;
        currentX = 0;
        scrollOffset = 0;
        maxX = Integer.MAX_VALUE;
        requestLayout();
    }

    void clearCaches() {
        // Recycled cells came from the old adapter and must not reach the new one as convertView.
        recycledViews.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the strip takes the height of its first cell.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // A recycled cell is reused if one is there, and it goes back into the pool afterwards
            // so that fillCells can reuse it.
            View cell = adapter.getView(0, recycledViews.poll(), this);
            // UNSPECIFIED in both directions lets the cell report its natural height.
            cell.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = cell.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // AT_MOST caps the height: a 120 px cell with 8 px of padding gives 128, which AT_MOST
            // 100 cuts to 100, while UNSPECIFIED leaves it at 128.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            recycledViews.offer(cell);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }

        // New data is laid out again from the first cell, keeping the scroll position.
        if (dataChanged) {
            // The old position is kept. With currentX 0 and scrollOffset oldX, dx is -oldX, so
            // cells are refilled from position 0 until they cover oldX plus one width. The cells
            // left of the view stay attached until the next layout drops them.
            int oldX = currentX;
            removeAllViewsInLayout();
            firstPosition = 0;
            lastPosition = -1;
            displayOffset = 0;
            currentX = 0;
            maxX = Integer.MAX_VALUE;
            scrollOffset = oldX;
            dataChanged = false;
        }
        dataValid = true;

        // While a fling runs, computeScrollOffset advances it, and the fling's current x becomes
        // the target.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }
        // Clamping to 0 and to maxX also stops the scroller, so a fling that runs past an end
        // stops there.
        if (scrollOffset <= 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        if (scrollOffset >= maxX) {
            scrollOffset = maxX;
            scroller.forceFinished(true);
        }

        // A positive dx moves the cells right, toward the start of the list: going from currentX
        // 200 to scrollOffset 150 gives dx 50.
        int dx = currentX - scrollOffset;
        // Removal comes first so detached cells are in the pool for fillCells. Both steps judge
        // edges as if the cells were already shifted by dx, a shift that only positionCells
        // applies.
        removeHiddenCells(dx);
        fillCells(dx);
        positionCells(dx);
        currentX = scrollOffset;

        // Layout goes on through layoutRunner until the scroller finishes; once a fling has
        // finished, the state returns to idle.
        if (!scroller.isFinished()) {
            post(layoutRunner);
        } else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
            setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
        }
    }

    private void fillCells(int dx) {
        int rightEdge = 0;
        View last = getChildAt(getChildCount() - 1);
        if (last != null) {
            rightEdge = last.getRight();
        }
        // Cells are appended while the shifted right edge is inside the view and the adapter has
        // more. For example, width 250, dx -40 and a last right edge of 260 give 220 < 250, so one
        // more cell is added.
        while (rightEdge + dx < getWidth() && lastPosition + 1 < adapter.getCount()) {
            View cell = adapter.getView(lastPosition + 1, recycledViews.poll(), this);
            addCell(cell, -1);
            rightEdge += cell.getMeasuredWidth();
            lastPosition++;
            if (lastPosition == adapter.getCount() - 1) {
                // Adding currentX turns the cell's right edge into a scroll position; Math.max
                // keeps maxX at 0 when all cells fit in the view.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
        }

        int leftEdge = 0;
        View first = getChildAt(0);
        if (first != null) {
            leftEdge = first.getLeft();
        }
        // Cells are prepended while the shifted left edge leaves a gap at the left and earlier
        // positions exist.
        while (leftEdge + dx > 0 && firstPosition > 0) {
            View cell = adapter.getView(firstPosition - 1, recycledViews.poll(), this);
            addCell(cell, 0);
            leftEdge -= cell.getMeasuredWidth();
            firstPosition--;
            // Moving displayOffset left by the new cell's width places it just before the old
            // first cell.
            displayOffset -= cell.getMeasuredWidth();
        }
    }

    private void removeHiddenCells(int dx) {
        View child = getChildAt(0);
        // A cell leaves at the left once its shifted right edge is at or past 0: a right edge of
        // 100 with dx -120 gives -20.
        while (child != null && child.getRight() + dx <= 0) {
            // displayOffset grows by the dropped width, so the next cell keeps its place.
            displayOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            firstPosition++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // Cells on the right leave once their shifted left edge reaches the width; displayOffset
        // stays, as placement runs from the left.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            lastPosition--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void addCell(View cell, int index) {
        ViewGroup.LayoutParams params = cell.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The last argument keeps the add from requesting another layout during this one.
        addViewInLayout(cell, index, params, true);
        // Only a positive fixed width is measured exactly. WRAP_CONTENT and MATCH_PARENT are
        // negative constants, so they measure at most the view's width; the height is at most the
        // view's height.
        cell.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void positionCells(int dx) {
        if (getChildCount() > 0) {
            // Cells are placed back to back from the shifted displayOffset at the top padding: an
            // offset of -30 with 100 px cells gives lefts of -30, 70 and 170.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
                left += width;
            }
        }
    }

    /**
     * The index among the attached cells of the cell under the point, or -1.
     */
    int pointToPosition(int x, int y) {
        // Hit rects are in this view's coordinates, like the event's x and y; adding firstPosition
        // to the index gives the adapter position.
        Rect frame = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(frame);
            if (frame.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A touch that stops a running fling only stops it and is no click.
     */
    boolean handleDown(MotionEvent e) {
        // Read before forceFinished, while a running fling still shows as not finished.
        clicksSuppressed = !scroller.isFinished();
        scroller.forceFinished(true);
        setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
        clearPressedState();
        int index = pointToPosition((int) e.getX(), (int) e.getY());
        if (index >= 0 && !clicksSuppressed) {
            pressedView = getChildAt(index);
            pressedView.setPressed(true);
        }
        return true;
    }

    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The velocity is negated because a finger moving left (negative velocity) scrolls toward
        // larger positions; the fling stays between 0 and maxX, and requestLayout starts the
        // layouts that read it.
        scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
        requestLayout();
        return true;
    }

    /**
     * A finger drag takes over from a fling; the position may not pass either end of the list.
     */
    void scrollByDelta(int delta) {
        // A drag stops a running fling, so the next layout no longer reads the scroller.
        scroller.forceFinished(true);
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (delta > 0 && scrollOffset > maxX) {
            scrollOffset = maxX;
        }
    }

    /**
     * While the finger scrolls the strip, the parents (the page's pager) may not take the touch.
     */
    void requestTouchLock(boolean lock) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(lock);
        }
    }

    void setCurrentScrollState(ScrollState state) {
        scrollState = state;
    }

    void clearPressedState() {
        if (pressedView != null) {
            pressedView.setPressed(false);
            pressedView = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The cleanup runs after super has dispatched the event. On up or cancel it ends the lock
        // and the press, and a fling still running keeps its state.
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            requestTouchLock(false);
            clearPressedState();
            if (scroller.isFinished()) {
                setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
            }
        }
        return handled;
    }
}
