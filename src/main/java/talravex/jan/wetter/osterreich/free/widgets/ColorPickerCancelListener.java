/*
 * Closes the background colour dialog without saving, so the activity's bgColor and its stored
 * preference stay as they were before the dialog opened.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class ColorPickerCancelListener implements View.OnClickListener {
    final AlertDialog alertDialog;
    final BgColorPickerClickListener parent;

    ColorPickerCancelListener(BgColorPickerClickListener parent, AlertDialog alertDialog) {
        this.parent = parent;
        this.alertDialog = alertDialog;
    }

    public void onClick(View view) {
        this.alertDialog.cancel();
    }
}
