/*
 * Opens a single-choice dialog for the widget background type. It inflates a custom list layout,
 * fills it from a string array and marks the stored choice. It then gives the dialog to
 * BgTypeItemClickListener, which writes the tapped position back under the same preference key.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class BgTypeDialogClickListener implements View.OnClickListener {
    final Activity_Aktualne_WidgetNastavenia activity;

    BgTypeDialogClickListener(Activity_Aktualne_WidgetNastavenia activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_list_custom, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(view);
        final String[] dataList = activity.getResources().getStringArray(R.array.widget_bg_type_entries);
        TextView mDialogTitle = (TextView) view.findViewById(R.id.txtTitle);
        ListView lv = (ListView) view.findViewById(R.id.list);
        alert.setCancelable(true);
        AlertDialog dialog = alert.create();
        dialog.show();
        mDialogTitle.setText(R.string.widget_bg_type);
        // The key widgetAktualneBgTypeInt holds a position into dataList. If nothing is stored
        // yet, the adapter gets 0, the first entry, as the current choice.
        lv.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, dataList, activity.prefs.getInt("widgetAktualneBgTypeInt", 0)));
        lv.setOnItemClickListener(new BgTypeItemClickListener(this, dialog));
    }
}
