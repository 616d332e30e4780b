/*
 * Shows a cancelable single-choice list of background types, taken from a string array, for the
 * hourly widget's settings activity. The row marked as chosen is the index stored under
 * widgetRegioHourlyBgTypeInt in preferences. A row click goes to BgTypeItemClickListener3 together
 * with the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class HourlyBgTypeDialogClick implements View.OnClickListener {
    final Activity_Regiopocasie_Hourly_WidgetNastavenia activity;

    HourlyBgTypeDialogClick(Activity_Regiopocasie_Hourly_WidgetNastavenia activity_Regiopocasie_Hourly_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Hourly_WidgetNastavenia;
    }

    @Override
    public void onClick(View view) {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_list_custom, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setView(inflate);
        String[] stringArray = this.activity.getResources().getStringArray(R.array.widget_bg_type_entries);
        TextView textView = (TextView) inflate.findViewById(R.id.txtTitle);
        ListView listView = (ListView) inflate.findViewById(R.id.list);
        builder.setCancelable(true);
        android.app.AlertDialog create = builder.create();
        create.show();
        textView.setText(R.string.widget_bg_type);
        // The current choice is read from preferences each time the list opens rather than from a
        // field. It falls back to index 0, the first array entry, when the key was never saved.
        listView.setAdapter(new RadioListAdapter(this.activity, R.layout.item_dialog_radiogroup_list, stringArray, this.activity.prefs.getInt("widgetRegioHourlyBgTypeInt", 0)));
        listView.setOnItemClickListener(new BgTypeItemClickListener3(this, create));
    }
}
