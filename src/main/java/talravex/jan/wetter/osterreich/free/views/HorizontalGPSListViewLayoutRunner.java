/*
 * Runnable that only asks the owning HorizontalGPSListView for a new layout pass, so the request
 * can be queued as a task.
 */
package talravex.jan.wetter.osterreich.free.views;

class HorizontalGPSListViewLayoutRunner implements Runnable {
    HorizontalGPSListViewLayoutRunner(HorizontalGPSListView listView) {
      super();
      this.listView = listView;
    }
    
    @Override
    public void run() {
      listView.requestLayout();
    }
    
    final HorizontalGPSListView listView;
}
