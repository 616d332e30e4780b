/*
 * Shows a dialog that lists the widget background types and lets the user pick one. Clicking the
 * attached view inflates a custom title-and-list layout, shows it as an AlertDialog, and fills the
 * list from a string array together with the stored index. Item clicks go to
 * BgTypeItemClickListener4, which receives this listener and the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class BgTypeClickListener2 implements View.OnClickListener {
    final Activity_Aktualne_Cas_WidgetNastavenia activity;

    BgTypeClickListener2(Activity_Aktualne_Cas_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Inflating with a null parent works here because the dialog, not a view group, hosts the
        // layout.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_list_custom, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        String[] entries = activity.getResources().getStringArray(R.array.widget_bg_type_entries);
        TextView title = dialogView.findViewById(R.id.txtTitle);
        ListView list = dialogView.findViewById(R.id.list);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The title and list are filled after show(), which works because both views belong to the
        // already inflated dialogView.
        title.setText(R.string.widget_bg_type);
        // If "widgetAktualneCasBgTypeInt" was never saved, index 0 is passed to the adapter.
        list.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, entries, activity.prefs.getInt("widgetAktualneCasBgTypeInt", 0)));
        list.setOnItemClickListener(new BgTypeItemClickListener4(this, dialog));
    }
}
