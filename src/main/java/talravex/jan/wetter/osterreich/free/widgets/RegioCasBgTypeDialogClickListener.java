/*
 * Opens a dialog of radio rows for choosing the widget background type, built from the
 * widget_bg_type_entries array. The list is filled after the dialog is shown. A tap on a row goes
 * to RegioCasBgTypeItemClickListener, which saves the chosen index.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class RegioCasBgTypeDialogClickListener implements View.OnClickListener {

    final Activity_Regiopocasie_Cas_WidgetNastavenia activity;

    RegioCasBgTypeDialogClickListener(Activity_Regiopocasie_Cas_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_list_custom, null);
        AlertDialog.Builder dialogB = new AlertDialog.Builder(activity);
        dialogB.setView(convertView);
        final String[] spinnerDataRadio = activity.getResources().getStringArray(R.array.widget_bg_type_entries);
        TextView title = (TextView) convertView.findViewById(R.id.txtTitle);
        ListView lv = (ListView) convertView.findViewById(R.id.list);
        dialogB.setCancelable(true);
        final AlertDialog dialog = dialogB.create();
        dialog.show();
        title.setText(R.string.widget_bg_type);
        // The marked row is read from "widgetRegioCasBgTypeInt", which falls back to 0, the first
        // entry, when nothing has been saved yet. That key is the same one the item listener
        // writes, so the dialog reopens on the last choice.
        lv.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, spinnerDataRadio, activity.prefs.getInt("widgetRegioCasBgTypeInt", 0)));
        lv.setOnItemClickListener(new RegioCasBgTypeItemClickListener(RegioCasBgTypeDialogClickListener.this, dialog));
    }

}
