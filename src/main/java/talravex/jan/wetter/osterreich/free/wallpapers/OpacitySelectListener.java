/*
 * Handles a tap in the list opened from textSizeOtherLayout by setting the other text size from
 * sizeValues and keeping the row in textSizeOtherPos, which is passed back to the list when it
 * reopens.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class OpacitySelectListener implements AdapterView.OnItemClickListener {

    final WallpaperSettClickListener owner;
    final AlertDialog dialog;

    OpacitySelectListener(WallpaperSettClickListener wallpaperSettClickListener, AlertDialog d) {
        this.owner = wallpaperSettClickListener;
        this.dialog = d;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
        // The row comes from a list of sizeNames but the number from sizeValues, so the arrays
        // must line up and each value must parse as a float, or this throws.
        owner.activity.textSizeOtherFloat = Float.parseFloat(owner.activity.sizeValues[position]);
        owner.activity.textSizeOtherPos = position;
        owner.activity.updateSummaries();
        dialog.dismiss();
    }
}
