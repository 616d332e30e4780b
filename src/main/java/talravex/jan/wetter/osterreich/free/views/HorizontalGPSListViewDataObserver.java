/*
 * Relays adapter data notifications to the owning HorizontalGPSListView by setting its data flags,
 * clearing any pressed state and asking for a redraw and a new layout.
 */
package talravex.jan.wetter.osterreich.free.views;

import android.database.DataSetObserver;

class HorizontalGPSListViewDataObserver extends DataSetObserver {
    HorizontalGPSListViewDataObserver(HorizontalGPSListView listView) {
      super();
      this.listView = listView;
    }

    @Override
    public void onChanged() {
      listView.dataChanged = true;
      listView.dataValid = false;
      listView.clearPressedState();
      listView.invalidate();
      listView.requestLayout();
    }

    /**
     * Unlike onChanged, this leaves dataChanged untouched and also clears the list's caches.
     */
    @Override
    public void onInvalidated() {
      listView.dataValid = false;
      listView.clearPressedState();
      listView.clearCaches();
      listView.invalidate();
      listView.requestLayout();
    }
    
    final HorizontalGPSListView listView;
}
