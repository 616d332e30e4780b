/*
 * Routes every tap on the settings screen's rows to the right action by comparing the clicked view
 * with the row views held by the settings activity. Five rows open a single-choice list dialog and
 * three open a color-picker dialog; each dialog gets a small listener that holds this object and
 * the dialog, writes the chosen value back into the activity's fields, calls updateSummaries and
 * closes the dialog. The remaining two rows act at once: one restores defaults, the other saves
 * preferences and ends the activity. The activity's fields are the only state shared between these
 * classes.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class WallpaperSettClickListener implements View.OnClickListener {

    /**
     * Every dialog listener built here receives this object and reaches the settings fields
     * through owner.activity.
     */
    final Wallpaper_Sett activity;

    WallpaperSettClickListener(Wallpaper_Sett wallpaper_sett)
    {
        this.activity = wallpaper_sett;
    }

    @Override
    public void onClick(View v){
        // Views are matched one by one in this order; only the first match runs, and a view
        // matching none of the rows does nothing.
        if(v.equals(activity.cityLayout)){
            LayoutInflater adbInflater = LayoutInflater.from(activity);
            // Inflated with no parent because the layout is handed to the dialog through setView
            // rather than attached to a view group.
            View dialogLayout = adbInflater.inflate(R.layout.dialog_list_custom, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            TextView title = (TextView) dialogLayout.findViewById(R.id.txtTitle);

            ListView list = (ListView) dialogLayout.findViewById(R.id.list);

            // Cancelable, so Back closes a list dialog and leaves cityIndex unchanged.
            builder.setCancelable(true);

            final AlertDialog d = builder.create();

            // Title and list are set after show(); this works because they are views of
            // dialogLayout, which the dialog already holds.
            d.show();

            title.setText(R.string.widget_choose_city);

            // The current cityIndex is passed in with the names, so the adapter gets the stored
            // choice each time the dialog opens.
            list.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, activity.cityNames, activity.cityIndex));
            // The listener is made after create() because it needs the dialog d in order to
            // dismiss it when a row is tapped.
            list.setOnItemClickListener(new OptionSelectListener(this, d));
        }
        else if(v.equals(activity.bgTypeLayout)){
            LayoutInflater adbInflater = LayoutInflater.from(activity);
            View dialogLayout = adbInflater.inflate(R.layout.dialog_list_custom, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            TextView title = (TextView) dialogLayout.findViewById(R.id.txtTitle);

            ListView list = (ListView) dialogLayout.findViewById(R.id.list);

            builder.setCancelable(true);

            final AlertDialog d = builder.create();

            d.show();

            title.setText(R.string.widget_bg_type);

            list.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, activity.bgTypeNames, activity.bgTypeIndex));
            list.setOnItemClickListener(new BackgroundTypeSelectListener(this, d));
        }
        else if(v.equals(activity.fontLayout)){
            LayoutInflater adbInflater = LayoutInflater.from(activity);
            View dialogLayout = adbInflater.inflate(R.layout.dialog_list_custom, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            TextView title = (TextView) dialogLayout.findViewById(R.id.txtTitle);

            ListView list = (ListView) dialogLayout.findViewById(R.id.list);

            builder.setCancelable(true);

            final AlertDialog d = builder.create();

            d.show();

            title.setText(R.string.widget_txt_font);

            list.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, activity.typefaceNames, activity.typefaceIndex));
            list.setOnItemClickListener(new FontSelectListener(this, d));
        }
        else if(v.equals(activity.textSizeTempLayout)){
            LayoutInflater adbInflater = LayoutInflater.from(activity);
            View dialogLayout = adbInflater.inflate(R.layout.dialog_list_custom, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            TextView title = (TextView) dialogLayout.findViewById(R.id.txtTitle);

            ListView list = (ListView) dialogLayout.findViewById(R.id.list);

            builder.setCancelable(true);

            final AlertDialog d = builder.create();

            d.show();

            title.setText(R.string.widget_bg_type);

            // textSizeTempPos is the row stored by SizeSelectListener, which also reads the
            // numeric size from sizeValues.
            list.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, activity.sizeNames, activity.textSizeTempPos));
            list.setOnItemClickListener(new SizeSelectListener(this, d));
        }
        else if(v.equals(activity.textSizeOtherLayout)){
            LayoutInflater adbInflater = LayoutInflater.from(activity);
            View dialogLayout = adbInflater.inflate(R.layout.dialog_list_custom, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            TextView title = (TextView) dialogLayout.findViewById(R.id.txtTitle);

            ListView list = (ListView) dialogLayout.findViewById(R.id.list);

            builder.setCancelable(true);

            final AlertDialog d = builder.create();

            d.show();

            title.setText(R.string.widget_bg_type);

            // textSizeOtherPos is kept by OpacitySelectListener, which also sets
            // textSizeOtherFloat from sizeValues.
            list.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, activity.sizeNames, activity.textSizeOtherPos));
            list.setOnItemClickListener(new OpacitySelectListener(this, d));
        }
        else if(v.equals(activity.bgColorLayout)){
            LayoutInflater adbInflater = LayoutInflater.from(activity);
            View dialogLayout = adbInflater.inflate(R.layout.dialog_color_picker, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            Button btnOk = (Button) dialogLayout.findViewById(R.id.btnOk);
            Button btnCancel = (Button) dialogLayout.findViewById(R.id.btnCancel);

            TextView title = (TextView) dialogLayout.findViewById(R.id.txtTitle);
            ColorPicker picker = (ColorPicker) dialogLayout.findViewById(R.id.colorpicker);
            OpacityBar opacityBar = (OpacityBar) dialogLayout.findViewById(R.id.opacitybar);
            SVBar svBar = (SVBar) dialogLayout.findViewById(R.id.svbar);

            title.setText(activity.getResources().getString(R.string.dialog_color_bg));

            // Linking the opacity and SV bars makes the picker's color include alpha, saturation
            // and value, and showing the old center color puts the stored color beside the new
            // one.
            picker.setShowOldCenterColor(true);
            picker.addOpacityBar(opacityBar);
            picker.addSVBar(svBar);

            // Both the new and old center colors start at the stored bgColor, so an untouched OK
            // writes back the same value.
            picker.setColor(activity.bgColor);
            picker.setOldCenterColor(activity.bgColor);
            // Non-cancelable so Back or an outside tap cannot close it; only OK, which saves, or
            // Cancel, which does not, ends the dialog.
            builder.setCancelable(false);

            final AlertDialog d = builder.create();

            d.show();

            // OK gets the picker itself so it can read the color at the moment of the tap, not the
            // one when the dialog opened.
            btnOk.setOnClickListener(new BgColorOkListener(this,picker,d));

            btnCancel.setOnClickListener(new BgCancelListener(this, d));
        }
        else if(v.equals(activity.textColorLayout)){
            LayoutInflater adbInflater = LayoutInflater.from(activity);
            View dialogLayout = adbInflater.inflate(R.layout.dialog_color_picker, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            Button btnOk = (Button) dialogLayout.findViewById(R.id.btnOk);
            Button btnCancel = (Button) dialogLayout.findViewById(R.id.btnCancel);

            TextView title = (TextView) dialogLayout.findViewById(R.id.txtTitle);
            ColorPicker picker = (ColorPicker) dialogLayout.findViewById(R.id.colorpicker);
            OpacityBar opacityBar = (OpacityBar) dialogLayout.findViewById(R.id.opacitybar);
            SVBar svBar = (SVBar) dialogLayout.findViewById(R.id.svbar);

            title.setText(activity.getResources().getString(R.string.dialog_color_txt));

            picker.setShowOldCenterColor(true);
            picker.addOpacityBar(opacityBar);
            picker.addSVBar(svBar);

            picker.setColor(activity.textColor);
            picker.setOldCenterColor(activity.textColor);
            builder.setCancelable(false);

            final AlertDialog d = builder.create();

            d.show();

            btnOk.setOnClickListener(new TextColorOkListener(this, picker, d));

            btnCancel.setOnClickListener(new TextCancelListener(this, d));
        }
        else if(v.equals(activity.shadowColorLayout)){
            LayoutInflater adbInflater = LayoutInflater.from(activity);
            View dialogLayout = adbInflater.inflate(R.layout.dialog_color_picker, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            Button btnOk = (Button) dialogLayout.findViewById(R.id.btnOk);
            Button btnCancel = (Button) dialogLayout.findViewById(R.id.btnCancel);

            TextView title = (TextView) dialogLayout.findViewById(R.id.txtTitle);
            ColorPicker picker = (ColorPicker) dialogLayout.findViewById(R.id.colorpicker);
            OpacityBar opacityBar = (OpacityBar) dialogLayout.findViewById(R.id.opacitybar);
            SVBar svBar = (SVBar) dialogLayout.findViewById(R.id.svbar);

            title.setText(activity.getResources().getString(R.string.dialog_color_shadow));

            picker.setShowOldCenterColor(true);
            picker.addOpacityBar(opacityBar);
            picker.addSVBar(svBar);

            picker.setColor(activity.shadowColor);
            picker.setOldCenterColor(activity.shadowColor);
            builder.setCancelable(false);

            final AlertDialog d = builder.create();

            d.show();

            btnOk.setOnClickListener(new ShadowColorOkListener(this, picker, d));

            btnCancel.setOnClickListener(new ShadowCancelListener(this, d));
        }
        else if(v.equals(activity.restartLayout)){
            activity.resetDefaults();
            activity.updateSummaries();
        }
        else if(v.equals(activity.finishLayout)){
            // Preferences are saved before finish() so the values chosen in the dialogs are stored
            // when the screen closes.
            activity.savePreferences();
            activity.finish();
        }
    }
}
