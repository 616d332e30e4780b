/*
 * Closes a text-size dialog when clicked by cancelling the AlertDialog it holds. Nothing is saved
 * or restored here.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class TextSizeDialogCancelListener implements View.OnClickListener {

    private final WidgetSettingsClickListener holder;
    private final AlertDialog dialog;

    TextSizeDialogCancelListener(WidgetSettingsClickListener holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }

}
