/*
 * Cancels the running geocode task, interrupting it if needed, when the search progress dialog is
 * cancelled.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
    final CitySearchClickListener searchListener;

    SearchCancelListener(CitySearchClickListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        searchListener.activity.geocodeTask.cancel(true);
    }
}
