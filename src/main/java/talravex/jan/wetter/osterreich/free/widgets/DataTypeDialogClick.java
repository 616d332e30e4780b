/*
 * Opens a single-choice list dialog over the entries of array_widget_aktualne, passing the current
 * data1Type to the adapter. A tap goes to DataTypeItemClick2, which stores the new choice on the
 * activity.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class DataTypeDialogClick implements View.OnClickListener {
    final Activity_Regiopocasie_WidgetNastavenia activity;

    DataTypeDialogClick(Activity_Regiopocasie_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing opens unless requireUnlocked() returns true.
        if (activity.requireUnlocked()) {
            View alertLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_list_custom, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);

            alert.setView(alertLayout);
            String[] prog = activity.getResources().getStringArray(R.array.array_widget_aktualne);

            TextView mTitle = alertLayout.findViewById(R.id.txtTitle);
            ListView simpleList = alertLayout.findViewById(R.id.list);

            // Because the dialog is cancelable, backing out leaves data1Type unchanged.
            alert.setCancelable(true);
            AlertDialog dialog = alert.create();
            dialog.show();

            mTitle.setText(R.string.widget_data_type);
            // The fourth argument is the current data1Type, and the item listener below overwrites
            // it with the tapped position.
            simpleList.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, prog, activity.data1Type));
            simpleList.setOnItemClickListener(new DataTypeItemClick2(this, dialog));
        }
    }
}
