/*
 * Opens the dialog for the second notification setting. It reuses notif_list for labels and
 * notif_list_int for values, and hands the value array to NotifSecondItemClickListener. The
 * adapter preselects the row saved under notifikacieSecondPosInt, which defaults to row 1 rather
 * than row 0.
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

class NotifSecondDialogListener implements Preference.OnPreferenceClickListener {

    final Activity_Nastavenia activity;

    NotifSecondDialogListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        View dialogLayout = LayoutInflater.from(activity).inflate(
                R.layout.dialog_list_custom, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogLayout);
        String[] posArray = activity.getResources().getStringArray(R.array.notif_list);
        // The values are indexed by the clicked row later, so this array must be at least as long
        // as the label array.
        String[] posArrayInt =  activity.getResources().getStringArray(R.array.notif_list_int);
        TextView title = (TextView) dialogLayout.findViewById(R.id.txtTitle);
        ListView listView = (ListView) dialogLayout.findViewById(R.id.list);
        dialogBuilder.setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        // The title and adapter are set after show(); they are views inside the shown content, so
        // they still update.
        dialog.show();

        title.setText(R.string.notifikacie_second_nadpis);
        listView.setAdapter(new RadioListAdapter(activity,
                R.layout.item_dialog_radiogroup_list, posArray, activity.prefs.getInt("notifikacieSecondPosInt", 1)));
        // The shown dialog is passed on so the click handler can dismiss it.
        listView.setOnItemClickListener(new NotifSecondItemClickListener(this, posArrayInt, dialog));
        return true;
    }
}
