/*
 * Saves the tapped list position under widgetRegioDailyBgTypeInt as the daily widget's background
 * type, then dismisses the list dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class BgTypeItemClickListener2 implements AdapterView.OnItemClickListener {
    final AlertDialog alertDialog;
    final BgTypeClickListener parent;

    BgTypeItemClickListener2(BgTypeClickListener parent, AlertDialog alertDialog) {
        this.parent = parent;
        this.alertDialog = alertDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        this.parent.activity.prefsEditor = this.parent.activity.prefs.edit();
        // Position 0 is also the default read when the list opens, so the first entry counts as
        // selected until the user picks one.
        this.parent.activity.prefsEditor.putInt("widgetRegioDailyBgTypeInt", index);
        this.parent.activity.prefsEditor.apply();
        this.alertDialog.dismiss();
    }
}
