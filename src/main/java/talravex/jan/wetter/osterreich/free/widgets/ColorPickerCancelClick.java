/*
 * Cancel button of the background color picker: it closes the dialog without touching bgColor or
 * preferences, so the earlier color stays in effect.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class ColorPickerCancelClick implements View.OnClickListener {
    final BackgroundColorClick parent;
    final AlertDialog dialog;

    ColorPickerCancelClick(BackgroundColorClick backgroundColorClick, AlertDialog alertDialog) {
        this.parent = backgroundColorClick;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
