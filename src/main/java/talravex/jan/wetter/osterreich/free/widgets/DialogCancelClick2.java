/*
 * When its view is clicked, closes the given AlertDialog through cancel(), which also runs any
 * cancel listener set on that dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClick2 implements View.OnClickListener {
    final RegioWidgetOptionsClickListener owner;
    final AlertDialog dialog;

    DialogCancelClick2(RegioWidgetOptionsClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
