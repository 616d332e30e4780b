/*
 * Closes the background-color dialog without saving anything, so activity.bgColor and the stored
 * preference stay as they were.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class ColorPickerCancelClick2 implements View.OnClickListener {
    final ColorPickerOpenClick owner;
    final AlertDialog dialog;

    ColorPickerCancelClick2(ColorPickerOpenClick owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
