/*
 * Opens a single-choice theme list for the expanded notification when its preference is clicked.
 * Row labels come from notifexpand_theme_list and their numbers from notifexpand_theme_list_int.
 * The row saved under notifExpandThemePosInt is marked, or row 0 when nothing is stored.
 * NotifThemeItemClick handles a row tap by saving the choice, restarting the notification and
 * dismissing the dialog.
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

class NotifThemePreferenceClick implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    NotifThemePreferenceClick(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_list_custom, null);
        android.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(customView);
        String[] names = activity.getResources().getStringArray(R.array.notifexpand_theme_list);
        String[] values = activity.getResources().getStringArray(R.array.notifexpand_theme_list_int);
        TextView txtTitle = (TextView) customView.findViewById(R.id.txtTitle);
        ListView listView = (ListView) customView.findViewById(R.id.list);
        dialogBuilder.setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        // The title and adapter are set after showing, which works because they sit inside the
        // custom view that is already attached.
        dialog.show();
        txtTitle.setText(R.string.notifexpand_theme_nadpis);
        RadioListAdapter adapter = new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, names, activity.prefs.getInt("notifExpandThemePosInt", 0));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NotifThemeItemClick(this, values, dialog));
        // true reports the preference click as handled.
        return true;
    }
}
