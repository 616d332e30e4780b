/*
 * Dispatches clicks from the seven rows of Activity_Dashclock_Settings by comparing the clicked
 * view with the activity's layout fields. Each of the five choice rows inflates the same custom
 * list dialog and shows it. It then fills the dialog's title and a RadioListAdapter with the
 * matching name array and current position. Finally it hands the dialog to an item listener that
 * writes back the picked index and dismisses it. The restart row resets positions in memory only,
 * and the finish row is the only path that saves them.
 */
package talravex.jan.wetter.osterreich.free.dashclock;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class SettingsClickListener implements View.OnClickListener {
    final Activity_Dashclock_Settings settings;

    SettingsClickListener(Activity_Dashclock_Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // View does not override equals, so this is an identity check; each branch matches exactly
        // one row, and any other view is ignored.
        if(v.equals(settings.cityLayout)) {
            View dialogView = LayoutInflater.from(settings)
                    .inflate(R.layout.dialog_list_custom, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(settings);
            builder.setView(dialogView);
            TextView customTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            ListView list = (ListView) dialogView.findViewById(R.id.list);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            // The title text and adapter are set after show(), which works because customTitle and
            // list are the very views inside the shown dialog.
            dialog.show();
            customTitle.setText(R.string.widget_choose_city);
            // The adapter gets the stored position along with the names, and CityItemClickListener
            // receives this dialog so it can close it after storing the tapped index.
            list.setAdapter(new RadioListAdapter(settings, R.layout.item_dialog_radiogroup_list, settings.cityNames, settings.cityPos));
            list.setOnItemClickListener(new CityItemClickListener(this, dialog));
        }
        else if(v.equals(settings.bgTypeLayout)) {
            View dialogView = LayoutInflater.from(settings)
                    .inflate(R.layout.dialog_list_custom, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(settings);
            builder.setView(dialogView);
            TextView customTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            ListView list = (ListView) dialogView.findViewById(R.id.list);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();
            customTitle.setText(R.string.widget_bg_type);
            // Picks from this row go into bgTypePos, which saveSettings stores as the icon choice
            // the service reads.
            list.setAdapter(new RadioListAdapter(settings, R.layout.item_dialog_radiogroup_list, settings.bgTypeNames, settings.bgTypePos));
            list.setOnItemClickListener(new BgTypeItemClickListener(this, dialog));
        }
        else if(v.equals(settings.statusLayout)) {
            View dialogView = LayoutInflater.from(settings)
                    .inflate(R.layout.dialog_list_custom, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(settings);
            builder.setView(dialogView);
            TextView customTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            ListView list = (ListView) dialogView.findViewById(R.id.list);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();
            customTitle.setText(R.string.widget_txt_status);
            // Status choices come from their own array. The title and description rows below both
            // use titleNames, because the service builds both texts through the same mapping.
            list.setAdapter(new RadioListAdapter(settings, R.layout.item_dialog_radiogroup_list, settings.statusNames, settings.statusPos));
            list.setOnItemClickListener(new StatusItemClickListener(this, dialog));
        }
        else if(v.equals(settings.titleLayout)) {
            View dialogView = LayoutInflater.from(settings)
                    .inflate(R.layout.dialog_list_custom, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(settings);
            builder.setView(dialogView);
            TextView customTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            ListView list = (ListView) dialogView.findViewById(R.id.list);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();
            customTitle.setText(R.string.widget_txt_title);
            list.setAdapter(new RadioListAdapter(settings, R.layout.item_dialog_radiogroup_list, settings.titleNames, settings.titlePos));
            list.setOnItemClickListener(new TitleItemClickListener(this, dialog));
        }
        else if(v.equals(settings.descLayout)) {
            View dialogView = LayoutInflater.from(settings)
                    .inflate(R.layout.dialog_list_custom, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(settings);
            builder.setView(dialogView);
            TextView customTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            ListView list = (ListView) dialogView.findViewById(R.id.list);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();
            customTitle.setText(R.string.widget_txt_desc);
            // This is the same list as the title row, but it is seeded from and written to
            // descPos.
            list.setAdapter(new RadioListAdapter(settings, R.layout.item_dialog_radiogroup_list, settings.titleNames, settings.descPos));
            list.setOnItemClickListener(new DescItemClickListener(this, dialog));
        }
        else if(v.equals(settings.restartLayout)) {
            // resetDefaults only changes the fields, so updateLabels must follow for the screen to
            // show the reset values.
            settings.resetDefaults();
            settings.updateLabels();
        }
        else if(v.equals(settings.finishLayout)) {
            // Saves before finishing, so the positions are committed before the screen closes.
            settings.saveSettings();
            settings.finish();
        }
    }
}
