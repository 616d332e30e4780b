/*
 * Shows a cancelable single-choice list of data types taken from a string array, but only when the
 * activity's requireUnlocked check passes. The activity's dataSource2 is marked as the current
 * choice. A pick is handled by DataTypeItemClick, which stores the clicked index back into
 * dataSource2 and closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class CityListClick implements View.OnClickListener {
    final Activity_Regiopocasie_Daily_WidgetNastavenia activity;

    CityListClick(Activity_Regiopocasie_Daily_WidgetNastavenia activity_Regiopocasie_Daily_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Daily_WidgetNastavenia;
    }

    @Override
    public void onClick(View view) {
        // When requireUnlocked returns false, this click shows nothing here.
        if (this.activity.requireUnlocked()) {
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_list_custom, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setView(inflate);
            String[] stringArray = this.activity.getResources().getStringArray(R.array.array_widget_regio);
            TextView textView = (TextView) inflate.findViewById(R.id.txtTitle);
            ListView listView = (ListView) inflate.findViewById(R.id.list);
            builder.setCancelable(true);
            android.app.AlertDialog create = builder.create();
            create.show();
            textView.setText(R.string.widget_data_type);
            // dataSource2 is passed in as the row to mark, and the item listener writes back the
            // clicked position, so both use indices into the same string array.
            listView.setAdapter(new RadioListAdapter(this.activity, R.layout.item_dialog_radiogroup_list, stringArray, this.activity.dataSource2));
            listView.setOnItemClickListener(new DataTypeItemClick(this, create));
        }
    }
}
