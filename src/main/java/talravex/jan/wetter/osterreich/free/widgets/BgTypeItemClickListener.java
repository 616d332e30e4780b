/*
 * Handles a tap in the background-type list. It saves the tapped position as an int under
 * widgetAktualneBgTypeInt, the index the dialog listener reads to mark the current choice, and
 * then dismisses the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class BgTypeItemClickListener implements AdapterView.OnItemClickListener {
    final BgTypeDialogClickListener outer;
    final AlertDialog dialog;

    BgTypeItemClickListener(BgTypeDialogClickListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        outer.activity.prefsEditor = outer.activity.prefs.edit();
        outer.activity.prefsEditor.putInt("widgetAktualneBgTypeInt", position);
        outer.activity.prefsEditor.apply();
        dialog.dismiss();
    }
}
