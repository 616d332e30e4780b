/*
 * Closes the shadow-color picker dialog without writing anything, so shadowColor keeps its
 * previous value.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.app.AlertDialog;
import android.view.View;

class ShadowCancelListener implements View.OnClickListener {

    final WallpaperSettClickListener owner;
    final AlertDialog dialog;

    ShadowCancelListener(WallpaperSettClickListener wallpaperSettClickListener, AlertDialog d) {
        this.owner = wallpaperSettClickListener;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built non-cancelable, so Back does not close it; this button or OK must.
        dialog.cancel();
    }
}
