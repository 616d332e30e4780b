/*
 * Opens the list dialog for the gpsListData setting from the list_rychlyprehlad label and value
 * arrays, the same pair ExpandInfo5PrefClickListener uses. It passes the stored row to the
 * adapter, and GpsListItemClickListener writes the pick. No notifier is restarted on this path.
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

class GpsListPrefClickListener implements Preference.OnPreferenceClickListener
{
    final Activity_Nastavenia activity;
    GpsListPrefClickListener(Activity_Nastavenia activity){this.activity = activity;}
    @Override
    public boolean onPreferenceClick(Preference p)
    {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_list_custom, null);
        final AlertDialog.Builder wdialog = new AlertDialog.Builder(activity);
        wdialog.setView(dialogView);

        final String[] list_text = activity.getResources().getStringArray(R.array.list_rychlyprehlad);
        // Labels and values are paired by position, so list_rychlyprehlad_values needs an integer
        // string for each label, or parseInt throws when that row is tapped.
        final String[] list_text_int= activity.getResources().getStringArray(R.array.list_rychlyprehlad_values);
        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        ListView list = (ListView) dialogView.findViewById(R.id.list);
        // Cancelling with back closes the dialog without writing anything.
        wdialog.setCancelable(true);
        final AlertDialog dialog = wdialog.create();

        dialog.show();

        txtTitle.setText(R.string.rychlyprehlad_list_nadpis);

        // gpsListDataPosPosInt is the row index the item listener writes; before any pick is saved
        // the adapter gets 0.
        list.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, list_text, activity.prefs.getInt("gpsListDataPosPosInt", 0)));
        list.setOnItemClickListener(new GpsListItemClickListener(this,list_text_int,dialog));
        return true;
    }
}
