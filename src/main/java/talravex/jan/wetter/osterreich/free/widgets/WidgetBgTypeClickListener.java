/*
 * Opens a single-choice list of widget background types. The entries come from a string array
 * resource, and the current choice is marked from preferences. A tap on an item is handled by
 * WidgetBgTypeItemClickListener, which stores the position and closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class WidgetBgTypeClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_WidgetNastavenia settings;

    WidgetBgTypeClickListener(Activity_Regiopocasie_WidgetNastavenia widgetNastavenia) {
        settings = widgetNastavenia;
    }

    @Override
    public void onClick(View v) {
        View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_list_custom, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
        dialogBuilder.setView(dialogView);

        // The order of this array defines the meaning of each stored position, so reordering it
        // changes what saved values mean.
        String[] polozkyDialog = settings.getResources().getStringArray(R.array.widget_bg_type_entries);
        TextView dialogText = dialogView.findViewById(R.id.txtTitle);
        ListView dialogoList = dialogView.findViewById(R.id.list);

        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();
        // The views belong to dialogView, so they can still be filled after show().
        dialog.show();

        dialogText.setText(R.string.widget_bg_type);
        // The current choice is read from "widgetRegioBgTypeInt". It defaults to 0, so the first
        // entry is marked when nothing was saved yet.
        dialogoList.setAdapter(new RadioListAdapter(settings, R.layout.item_dialog_radiogroup_list, polozkyDialog, settings.prefs.getInt("widgetRegioBgTypeInt", 0)));
        dialogoList.setOnItemClickListener(new WidgetBgTypeItemClickListener(this, dialog));
    }
}
