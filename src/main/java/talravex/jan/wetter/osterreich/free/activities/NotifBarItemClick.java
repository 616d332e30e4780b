/*
 * Stores the chosen notification-bar option when a row of the selection dialog is tapped, restarts
 * the weather notification and closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class NotifBarItemClick implements AdapterView.OnItemClickListener {
    final NotifBarPreferenceClick owner;
    final String[] values;
    final AlertDialog dialog;

    NotifBarItemClick(NotifBarPreferenceClick owner, String[] values, AlertDialog dialog) {
        this.owner = owner;
        this.values = values;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.owner.activity.editor = this.owner.activity.prefs.edit();
        // values must line up with the dialog's row names, and each entry must parse as an int, or
        // parseInt throws.
        this.owner.activity.editor.putInt("notifExpandBarInteger", Integer.parseInt(this.values[position]));
        // The row index is kept separately so the next dialog can mark that row as selected.
        this.owner.activity.editor.putInt("notifExpandBarPosInt", position);
        this.owner.activity.editor.apply();
        // apply() updates the in-memory preferences at once, so the notification restart already
        // reads the new values.
        this.owner.activity.startWeatherNotification();
        this.dialog.dismiss();
    }
}
