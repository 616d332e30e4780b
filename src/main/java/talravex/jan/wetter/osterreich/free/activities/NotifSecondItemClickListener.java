/*
 * Saves the picked second-notification choice. It stores the row's parsed value under
 * notifikacieSecondInt and the row under notifikacieSecondPosInt, then calls startWeatherNotifier
 * and dismisses the dialog.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class NotifSecondItemClickListener implements AdapterView.OnItemClickListener {

    final NotifSecondDialogListener owner;
    final String[] items;
    final AlertDialog dialog;

    NotifSecondItemClickListener(NotifSecondDialogListener owner, String[] items, AlertDialog dialog) {
        this.owner = owner;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.activity.editor = owner.activity.prefs.edit();
        // Example: value "60" at row 3 saves 60 and position 3. A non-numeric entry throws in
        // parseInt before anything is written, and the dialog stays open.
        owner.activity.editor.putInt("notifikacieSecondInt", Integer.parseInt(items[position]));
        owner.activity.editor.putInt("notifikacieSecondPosInt", position);
        owner.activity.editor.apply();
        // apply() updates the in-memory preferences at once, so startWeatherNotifier() already sees
        // the new values.
        owner.activity.startWeatherNotifier();
        // Closing happens only after both keys are applied and the notifier was called.
        dialog.dismiss();
    }
}
