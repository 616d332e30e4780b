/*
 * Passes every touch event on the view to the owning list's gesture detector and returns the
 * detector's result as whether the event was consumed.
 */
package talravex.jan.wetter.osterreich.free.views;

import android.view.MotionEvent;
import android.view.View;

class HorizontalGPSListViewTouchListener implements View.OnTouchListener {
    HorizontalGPSListViewTouchListener(HorizontalGPSListView hlistview) {
      super();
      listView = hlistview;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
      return listView.gestureDetector.onTouchEvent(ev);
    }

    final HorizontalGPSListView listView;
}
