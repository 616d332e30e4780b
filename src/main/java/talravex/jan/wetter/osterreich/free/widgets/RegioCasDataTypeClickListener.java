/*
 * Opens the data type list for the regional time widget, gated by requireUnlocked. It shows a
 * radio list built from a string array and seeded with the activity's dataIndex. Its item listener
 * stores the new choice and closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class RegioCasDataTypeClickListener implements View.OnClickListener {

    final Activity_Regiopocasie_Cas_WidgetNastavenia activity;

    RegioCasDataTypeClickListener(Activity_Regiopocasie_Cas_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When requireUnlocked returns false, this tap opens nothing.
        if (activity.requireUnlocked()) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View promptView = inflater.inflate(R.layout.dialog_list_custom, null);

        final AlertDialog.Builder alertDialogBuilderDataType = new AlertDialog.Builder(activity);
        alertDialogBuilderDataType.setView(promptView);

        final String[] dataArray = activity.getResources().getStringArray(R.array.array_widget_regio);
        final TextView txtInfo = promptView.findViewById(R.id.txtTitle);
        ListView lv = (ListView) promptView.findViewById(R.id.list);

        // Cancelable, so back or an outside tap closes the list and leaves dataIndex unchanged.
        alertDialogBuilderDataType.setCancelable(true);
        final AlertDialog alertD = alertDialogBuilderDataType.create();
        alertD.show();

        txtInfo.setText(R.string.widget_data_type);

        lv.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, dataArray, activity.dataIndex));

        lv.setOnItemClickListener(new RegioCasListItemClickListener(this, alertD));
            }
    }
}
