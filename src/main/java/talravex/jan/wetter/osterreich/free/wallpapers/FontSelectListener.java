/*
 * Stores the tapped row of the font list dialog as the activity's typefaceIndex, refreshes the
 * summaries and closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class FontSelectListener implements AdapterView.OnItemClickListener {

    final WallpaperSettClickListener owner;
    final AlertDialog dialog;

    FontSelectListener(WallpaperSettClickListener wallpaperSettClickListener, AlertDialog d) {
        this.owner = wallpaperSettClickListener;
        this.dialog = d;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
        // position indexes typefaceNames; the same index is passed back to the list adapter when
        // the dialog reopens.
        owner.activity.typefaceIndex = position;
        owner.activity.updateSummaries();
        dialog.dismiss();
    }
}
