/*
 * Opens the picker for the notifExpandInfo3 setting from the same notifexpand arrays used by the
 * first, second and fourth pickers. The adapter gets a stored int as its fourth argument, and
 * ExpandInfo3ItemClickListener saves the tapped row and closes the dialog.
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

class ExpandInfo3PrefClickListener implements Preference.OnPreferenceClickListener
{
    final Activity_Nastavenia activity;

    ExpandInfo3PrefClickListener(Activity_Nastavenia activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference p)
    {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_list_custom, null);
        final AlertDialog.Builder wdialog = new AlertDialog.Builder(activity);
        wdialog.setView(dialogView);

        final String[] list_text = activity.getResources().getStringArray(R.array.notifexpand_list);
        // Labels and values are matched only by position, so notifexpand_list_int needs an integer
        // string for each label.
        final String[] list_text_int = activity.getResources().getStringArray(R.array.notifexpand_list_int);

        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        ListView list = (ListView) dialogView.findViewById(R.id.list);
        // Cancelling with back closes the dialog and leaves every preference as it was.
        wdialog.setCancelable(true);
        final AlertDialog dialog = wdialog.create();

        // The title and adapter are filled after show(); both views belong to dialogView, which
        // the dialog is already displaying.
        dialog.show();

        txtTitle.setText(R.string.notifexpand_third_nadpis);

        // The adapter gets the int stored under notifExpandInfo3Int; when nothing is saved it gets
        // 4, a different default from the other expand pickers.
        list.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, list_text, activity.prefs.getInt("notifExpandInfo3Int", 4)));
        list.setOnItemClickListener(new ExpandInfo3ItemClickListener(this, list_text_int, dialog));
        return true;
    }
}
