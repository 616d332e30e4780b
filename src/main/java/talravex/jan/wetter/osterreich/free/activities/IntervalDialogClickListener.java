/*
 * Opens a single-choice list dialog built from the dialog_list_custom layout when its preference
 * is clicked. Row labels come from R.array.original and stored values from R.array.hodnoty,
 * matched by index. The radio adapter preselects the position saved under
 * "velkostIntervaluObnovyUdajovPosInt", and IntervalItemClickListener saves the picked row and
 * closes the dialog.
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

class IntervalDialogClickListener implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    IntervalDialogClickListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogLayout = inflater.inflate(R.layout.dialog_list_custom, null);
        AlertDialog.Builder intervalDialogBuilder = new AlertDialog.Builder(activity);
        intervalDialogBuilder.setView(dialogLayout);
        // Both arrays must list entries in the same order, and intervalValues must be at least as
        // long as intervalItems, because a clicked row's position indexes intervalValues directly.
        String[] intervalItems = activity.getResources().getStringArray(R.array.original);
        String[] intervalValues = activity.getResources().getStringArray(R.array.hodnoty);
        TextView titleText = (TextView) dialogLayout.findViewById(R.id.txtTitle);
        ListView intervalList = (ListView) dialogLayout.findViewById(R.id.list);
        intervalDialogBuilder.setCancelable(true);
        AlertDialog intervalDialog = intervalDialogBuilder.create();
        // The dialog is shown before the title and list are filled; this still works because they
        // belong to the same inflated view the dialog displays.
        intervalDialog.show();
        titleText.setText(R.string.nastavenia_interval_nadpis);
        RadioListAdapter intervalAdapter = new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, intervalItems,
                activity.prefs.getInt("velkostIntervaluObnovyUdajovPosInt", 2));
        intervalList.setAdapter(intervalAdapter);
        intervalList.setOnItemClickListener(new IntervalItemClickListener(this, intervalValues, intervalDialog));

        // True marks the click as handled.
        return true;
    }
}
