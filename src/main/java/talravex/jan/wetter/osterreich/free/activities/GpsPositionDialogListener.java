/*
 * Shows a single-choice dialog for the location source when its settings entry is clicked. The
 * choices come from the gps_pos_list string array. The radio adapter marks the row saved under
 * gpsPosInt, defaulting to row 0. GpsPositionItemClickListener handles the pick, updates state on
 * the activity and dismisses the dialog.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

// =====================================================================================
// listener dialogu zdroja polohy
// =====================================================================================

class GpsPositionDialogListener implements Preference.OnPreferenceClickListener {

    final Activity_Nastavenia activity;

    GpsPositionDialogListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // dialog_list_custom is a generic title-plus-list layout that the notification dialogs
        // also use.
        View dialogLayout = LayoutInflater.from(activity).inflate(
                R.layout.dialog_list_custom, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogLayout);
        String[] posArray = activity.getResources().getStringArray(R.array.gps_pos_list);
        TextView title = (TextView) dialogLayout.findViewById(R.id.txtTitle);
        ListView listView = (ListView) dialogLayout.findViewById(R.id.list);
        dialogBuilder.setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        // The dialog is shown before the title and adapter are set. These views are part of the
        // inflated content, so they still update on screen.
        dialog.show();

        title.setText(R.string.nastavenia_position_nadpis);
        listView.setAdapter(new RadioListAdapter(activity,
                R.layout.item_dialog_radiogroup_list, posArray, activity.prefs.getInt("gpsPosInt", 0)));
        listView.setOnItemClickListener(new GpsPositionItemClickListener(this, dialog));
        return true;
    }
}
