/*
 * Shows a single-choice list of background types for the daily widget settings, taken from the
 * widget_bg_type_entries array. The entry stored under widgetRegioDailyBgTypeInt is marked as
 * current, or the first entry when nothing is stored. A tap goes to BgTypeItemClickListener2,
 * which writes the tapped position back to that key and closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class BgTypeClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_Daily_WidgetNastavenia activity;

     BgTypeClickListener(Activity_Regiopocasie_Daily_WidgetNastavenia activity_Regiopocasie_Daily_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Daily_WidgetNastavenia;
    }

    public void onClick(View viewdfdfg) {
        View v = LayoutInflater.from(this.activity).inflate(R.layout.dialog_list_custom, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        alertDialogBuilder.setView(v);
        final String[] itemsList = this.activity.getResources().getStringArray(R.array.widget_bg_type_entries);
        TextView title = (TextView) v.findViewById(R.id.txtTitle);
        ListView list = (ListView) v.findViewById(R.id.list);
        alertDialogBuilder.setCancelable(true);
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
        title.setText(R.string.widget_bg_type);
        // The list position is the stored value, so reordering widget_bg_type_entries changes what
        // already saved indices mean.
        list.setAdapter(new RadioListAdapter(this.activity, R.layout.item_dialog_radiogroup_list, itemsList, this.activity.prefs.getInt("widgetRegioDailyBgTypeInt", 0)));
        final AlertDialog alertDialog = alert;
        list.setOnItemClickListener(new BgTypeItemClickListener2(this, alertDialog));
    }
}
