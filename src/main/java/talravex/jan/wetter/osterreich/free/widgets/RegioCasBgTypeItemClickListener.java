/*
 * Saves the index of the tapped background-type row under "widgetRegioCasBgTypeInt" and then
 * dismisses the dialog. The index follows the order of the string array the list was built from.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class RegioCasBgTypeItemClickListener implements AdapterView.OnItemClickListener {

    private final RegioCasBgTypeDialogClickListener holder;
    private final AlertDialog dialog;

    RegioCasBgTypeItemClickListener(RegioCasBgTypeDialogClickListener holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View dialogView, int which, long id) {
        holder.activity.prefsEditor = holder.activity.prefs.edit();
        holder.activity.prefsEditor.putInt("widgetRegioCasBgTypeInt", which);
        // apply() writes the value asynchronously, so the dialog can close at once.
        holder.activity.prefsEditor.apply();
        dialog.dismiss();
    }

}
