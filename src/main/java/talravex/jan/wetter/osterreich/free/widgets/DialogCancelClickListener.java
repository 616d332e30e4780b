/*
 * Closes the colour picker dialog without touching the stored text colour or the preview, so the
 * previous colour stays in effect.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final WidgetColorPickerClickListener outer;
    final AlertDialog dialog;

    DialogCancelClickListener(WidgetColorPickerClickListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
