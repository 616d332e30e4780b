/*
 * Stores the tapped row of the city list dialog as the activity's cityIndex, refreshes the
 * summaries and closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class OptionSelectListener implements AdapterView.OnItemClickListener {

    final WallpaperSettClickListener owner;
    final AlertDialog dialog;

    OptionSelectListener(WallpaperSettClickListener wallpaperSettClickListener, AlertDialog d) {
        this.owner = wallpaperSettClickListener;
        this.dialog = d;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
        // position indexes cityNames, the array this list was filled from.
        owner.activity.cityIndex = position;
        owner.activity.updateSummaries();
        dialog.dismiss();
    }
}
