/*
 * Turns GestureDetector callbacks into actions on the owning HorizontalGPSListView, through its
 * package-visible fields and methods. Down and fling events go straight to the list's own
 * handlers. A scroll moves the list and sets the scroll state. A confirmed single tap goes to the
 * item click listener or, failing that, to the view's plain click listener.
 */
package talravex.jan.wetter.osterreich.free.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalGPSListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    HorizontalGPSListViewGestureListener(HorizontalGPSListView listView) {
      super();
      this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
      return listView.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return listView.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // Each scroll step sets the touch-scroll state and drops the pressed highlight before
      // moving.
      listView.requestTouchLock(true);
      listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
      listView.clearPressedState();
      // scrollOffset and scrollByDelta both get the rounded delta, e.g. 2.6
      // adds 3 here and scrolls 3.
      listView.scrollOffset += Math.round(distanceX);
      listView.scrollByDelta(Math.round(distanceX));
      listView.requestLayout();
      return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      listView.clearPressedState();
      AdapterView.OnItemClickListener itemClickListener = listView.getOnItemClickListener();
      // pointToPosition gives a child index, so adding firstPosition gives the adapter position:
      // child 2 with firstPosition 10 reports position 12.
      int position = listView.pointToPosition((int) e.getX(), (int) e.getY());
      if (position >= 0 && !listView.clicksSuppressed) {
        View view = listView.getChildAt(position);
        int adapterPosition = listView.firstPosition + position;
        if (itemClickListener != null && listView.adapter != null) {
          itemClickListener.onItemClick(listView, view, adapterPosition, listView.adapter.getItemId(adapterPosition));
          return true;
        }
      }
      // A tap on no child, or an item tap with no listener or adapter, ends up here; suppressed
      // clicks reach neither listener.
      if (listView.onClickListener != null && !listView.clicksSuppressed) {
        listView.onClickListener.onClick(listView);
      }
      // Returns false even after the plain click listener runs; only an item click reports the tap
      // as handled.
      return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
      listView.clearPressedState();    
    }

    final HorizontalGPSListView listView;
}
