/*
 * Closes the text-color picker dialog without writing anything, so textColor keeps its previous
 * value.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.app.AlertDialog;
import android.view.View;

class TextCancelListener implements View.OnClickListener {

    final WallpaperSettClickListener owner;
    final AlertDialog dialog;

    TextCancelListener(WallpaperSettClickListener wallpaperSettClickListener, AlertDialog d) {
        this.owner = wallpaperSettClickListener;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built non-cancelable, so Back does not close it; this button or OK must.
        dialog.cancel();
    }
}
