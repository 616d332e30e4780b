/*
 * Opens a single-choice list dialog for the quick-view background when its preference is clicked.
 * Rows are named from rychly_prehlad_names and paired with numbers from rychly_prehlad_values. The
 * preselected row is the int stored under rychlyPrehladBgInt, or 0 when it is unset. A row tap
 * goes to QuickViewItemClick, which writes the choice and closes the dialog.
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

class QuickViewPreferenceClick implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    QuickViewPreferenceClick(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View customView = inflater.inflate(R.layout.dialog_list_custom, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(customView);
        String[] names = this.activity.getResources().getStringArray(R.array.rychly_prehlad_names);
        String[] values = this.activity.getResources().getStringArray(R.array.rychly_prehlad_values);
        TextView txtTitle = (TextView) customView.findViewById(R.id.txtTitle);
        ListView listView = (ListView) customView.findViewById(R.id.list);
        dialogBuilder.setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        // Showing the dialog first is fine, because the title and adapter are set on views inside
        // the custom layout, and those update while the dialog is visible.
        dialog.show();
        txtTitle.setText(R.string.nastavenia_gps_nadpis);
        RadioListAdapter adapter = new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, names, activity.prefs.getInt("rychlyPrehladBgInt", 0));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new QuickViewItemClick(this, values, dialog));
        // true reports the click as consumed.
        return true;
    }
}
