/*
 * Closes the text settings dialog of RegioCasTextDialogListener and does nothing else; cancel()
 * also runs any cancel listener set on that dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener2 implements View.OnClickListener {
    final RegioCasTextDialogListener parent;
    final AlertDialog dialog;

    CancelDialogClickListener2(RegioCasTextDialogListener regioCasTextDialogListener, AlertDialog alertDialog) {
        this.parent = regioCasTextDialogListener;
        this.dialog = alertDialog;
    }

    public void onClick(View view) {
        this.dialog.cancel();
    }
}
