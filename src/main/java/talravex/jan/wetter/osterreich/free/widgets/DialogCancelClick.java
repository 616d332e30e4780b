/*
 * Cancel handler built by TxtColorPickerClickListener: it closes the given dialog and changes no
 * settings. cancel() also fires any cancel listener set on the dialog, which dismiss() would not.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClick implements View.OnClickListener {
    final TxtColorPickerClickListener parent;
    final AlertDialog dialog;

    DialogCancelClick(TxtColorPickerClickListener txtColorPickerClickListener, AlertDialog alertDialog) {
        this.parent = txtColorPickerClickListener;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
