/*
 * Dispatches clicks from the rows of the widget settings screen: each branch compares the clicked
 * view with one of the activity's layout fields and then opens a color picker, a data-type radio
 * list, the text size and visibility panel or a city list, resets defaults, switches the location
 * mode, or saves and closes. The helper listeners built here all receive this object and reach the
 * screen's state through its activity field, so every choice they make lands on the activity. The
 * finish branch writes the data slots and city to SharedPreferences, refreshes the widget,
 * schedules a repeating broadcast alarm and returns RESULT_OK with the widget id to the host.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;
import talravex.jan.wetter.osterreich.free.adapters.RegionListAdapter;

class WidgetSettingsClickListener implements View.OnClickListener {

    /**
     * Screen whose fields hold every setting edited here; the helper listeners reach it as
     * parent.activity, so all dialogs share this one copy of that state.
     */
    final Activity_Aktualne_WidgetNastavenia activity;

    WidgetSettingsClickListener(Activity_Aktualne_WidgetNastavenia act) {
        activity = act;
    }

    @Override
    public void onClick(final View v) {

        // Views are matched with equals against the activity's fields in order, the first match
        // wins, and a click on a view matching none of them falls through every branch and does
        // nothing.
        if (v.equals(activity.textColorLayout)) {

            LayoutInflater textInflater = LayoutInflater.from(activity);
            // The dialog layout is inflated with no parent because the AlertDialog supplies its
            // own container once setView is called.
            View dialogLayout = textInflater.inflate(R.layout.dialog_color_picker, null);

            AlertDialog.Builder alert = new AlertDialog.Builder(activity);

            alert.setView(dialogLayout);

            // OK and Cancel are buttons in the custom layout, not the builder's own buttons, so
            // they do not close the dialog by themselves; each listener is given the dialog for
            // that.
            final Button btnOk = (Button) dialogLayout.findViewById(R.id.btnOk);
            final Button btnCancel = (Button) dialogLayout.findViewById(R.id.btnCancel);
            TextView textTitle = (TextView) dialogLayout.findViewById(R.id.txtTitle);

            final ColorPicker picker = (ColorPicker) dialogLayout.findViewById(R.id.colorpicker);
            final OpacityBar opacityBar = (OpacityBar) dialogLayout.findViewById(R.id.opacitybar);
            final SVBar svBar = (SVBar) dialogLayout.findViewById(R.id.svbar);

            textTitle.setText(activity.getResources().getString(R.string.dialog_color_txt));

            // Show an old color
            picker.setShowOldCenterColor(true);

            // Linking the opacity and saturation/value bars makes their positions part of the
            // picker's color; the OK listener reads the alpha from opacityBar and the RGB from the
            // picker.
            picker.addOpacityBar(opacityBar);
            picker.addSVBar(svBar);

            // The current and old center colors both start at textColor, so the saved color stays
            // visible beside the new pick until OK is pressed.
            picker.setColor(activity.textColor);
            picker.setOldCenterColor(activity.textColor);

            // Not cancelable: the back key and touches outside are ignored, leaving the two custom
            // buttons as the way out.
            alert.setCancelable(false);
            final AlertDialog alertDialog = alert.create();
            // Listeners are attached after show; this works because taps are delivered later on
            // the UI thread, after this onClick has returned.
            alertDialog.show();

            btnOk.setOnClickListener(new ColorPickerOkListener(this,picker,opacityBar,alertDialog));
            // Cancel gets this object and the dialog, while the picked color is read and saved by
            // ColorPickerOkListener.
            btnCancel.setOnClickListener(new ColorPickerDialogCancelListener(this,alertDialog));

        }
        else if (v.equals(activity.dataLayout1)) {
            // Data rows open only while requireUnlocked() holds. Otherwise the click is
            // ignored without any feedback.
            if (activity.requireUnlocked()) {

                LayoutInflater inflaterRadio = LayoutInflater.from(activity);
                View dialogListLayout = inflaterRadio.inflate(R.layout.dialog_list_custom, null);

                AlertDialog.Builder builderRadio = new AlertDialog.Builder(activity);
                builderRadio.setView(dialogListLayout);

                // All six data slots offer the same choices from array_widget_aktualne, and each
                // slot's dataPosN is passed with this array to the radio adapter.
                final String[] arrayData = activity.getResources().getStringArray(R.array.array_widget_aktualne);

                TextView textTitle = (TextView) dialogListLayout.findViewById(R.id.txtTitle);
                ListView list = (ListView) dialogListLayout.findViewById(R.id.list);

                // Cancelable, unlike the color dialogs, so back or an outside touch closes the
                // list without a choice.
                builderRadio.setCancelable(true);
                final AlertDialog dialogRadio = builderRadio.create();
                // Title and adapter are set after show; the views belong to the inflated layout,
                // so they update in place on the visible dialog.
                dialogRadio.show();

                textTitle.setText(R.string.widget_data_type);

                // activity.dataPos1 goes to the adapter together with the row layout, tying this
                // list to slot 1.
                RadioListAdapter adapter = new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, arrayData, activity.dataPos1);

                list.setAdapter(adapter);
                // Each slot has its own listener class, OptionSelectListener1 to 6, created with
                // this object and the dialog; when editing a branch keep the layout field, the
                // dataPos field and the listener number matching.
                list.setOnItemClickListener(new OptionSelectListener1(this, dialogRadio));

            }
        }
        else if (v.equals(activity.dataLayout2)) {
            // Slots 2 to 6 repeat the slot 1 branch step for step; only the dataPos field given to
            // the adapter and the listener class change.
            if (activity.requireUnlocked()) {

                LayoutInflater inflaterRadio = LayoutInflater.from(activity);
                View dialogListLayout = inflaterRadio.inflate(R.layout.dialog_list_custom, null);

                AlertDialog.Builder builderRadio = new AlertDialog.Builder(activity);
                builderRadio.setView(dialogListLayout);

                final String[] arrayData = activity.getResources().getStringArray(R.array.array_widget_aktualne);

                TextView textTitle = (TextView) dialogListLayout.findViewById(R.id.txtTitle);
                ListView list = (ListView) dialogListLayout.findViewById(R.id.list);

                builderRadio.setCancelable(true);
                final AlertDialog dialogRadio = builderRadio.create();
                dialogRadio.show();

                textTitle.setText(R.string.widget_data_type);

                // Slot 2 reads dataPos2 and pairs it with OptionSelectListener2 below.
                RadioListAdapter adapter = new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, arrayData, activity.dataPos2);

                list.setAdapter(adapter);
                list.setOnItemClickListener(new OptionSelectListener2(this, dialogRadio));
            }
        }
        else if (v.equals(activity.dataLayout3)) {
            if (activity.requireUnlocked()) {

                LayoutInflater inflaterRadio = LayoutInflater.from(activity);
                View dialogListLayout = inflaterRadio.inflate(R.layout.dialog_list_custom, null);

                AlertDialog.Builder builderRadio = new AlertDialog.Builder(activity);
                builderRadio.setView(dialogListLayout);

                final String[] arrayData = activity.getResources().getStringArray(R.array.array_widget_aktualne);

                TextView textTitle = (TextView) dialogListLayout.findViewById(R.id.txtTitle);
                ListView list = (ListView) dialogListLayout.findViewById(R.id.list);

                builderRadio.setCancelable(true);
                final AlertDialog dialogRadio = builderRadio.create();
                dialogRadio.show();

                textTitle.setText(R.string.widget_data_type);

                // Slot 3 reads dataPos3 and pairs it with OptionSelectListener3 below.
                RadioListAdapter adapter = new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, arrayData, activity.dataPos3);

                list.setAdapter(adapter);
                list.setOnItemClickListener(new OptionSelectListener3(this, dialogRadio));

            }
        }
        else if (v.equals(activity.dataLayout4)) {
            if (activity.requireUnlocked()) {

                LayoutInflater inflaterRadio = LayoutInflater.from(activity);
                View dialogListLayout = inflaterRadio.inflate(R.layout.dialog_list_custom, null);

                AlertDialog.Builder builderRadio = new AlertDialog.Builder(activity);
                builderRadio.setView(dialogListLayout);

                final String[] arrayData = activity.getResources().getStringArray(R.array.array_widget_aktualne);

                TextView textTitle = (TextView) dialogListLayout.findViewById(R.id.txtTitle);
                ListView list = (ListView) dialogListLayout.findViewById(R.id.list);

                builderRadio.setCancelable(true);
                final AlertDialog dialogRadio = builderRadio.create();
                dialogRadio.show();

                textTitle.setText(R.string.widget_data_type);

                // Slot 4 reads dataPos4 and pairs it with OptionSelectListener4 below.
                RadioListAdapter adapter = new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, arrayData, activity.dataPos4);

                list.setAdapter(adapter);
                list.setOnItemClickListener(new OptionSelectListener4(this, dialogRadio));
            }
        }
        else if (v.equals(activity.dataLayout5)) {
            if (activity.requireUnlocked()) {

                LayoutInflater inflaterRadio = LayoutInflater.from(activity);
                View dialogListLayout = inflaterRadio.inflate(R.layout.dialog_list_custom, null);

                AlertDialog.Builder builderRadio = new AlertDialog.Builder(activity);
                builderRadio.setView(dialogListLayout);

                final String[] arrayData = activity.getResources().getStringArray(R.array.array_widget_aktualne);

                TextView textTitle = (TextView) dialogListLayout.findViewById(R.id.txtTitle);
                ListView list = (ListView) dialogListLayout.findViewById(R.id.list);

                builderRadio.setCancelable(true);
                final AlertDialog dialogRadio = builderRadio.create();
                dialogRadio.show();

                textTitle.setText(R.string.widget_data_type);

                // Slot 5 reads dataPos5 and pairs it with OptionSelectListener5 below.
                RadioListAdapter adapter = new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, arrayData, activity.dataPos5);

                list.setAdapter(adapter);
                list.setOnItemClickListener(new OptionSelectListener5(this, dialogRadio));
            }
        }
        else if (v.equals(activity.dataLayout6)) {
            if (activity.requireUnlocked()) {

                LayoutInflater inflaterRadio = LayoutInflater.from(activity);
                View dialogListLayout = inflaterRadio.inflate(R.layout.dialog_list_custom, null);

                AlertDialog.Builder builderRadio = new AlertDialog.Builder(activity);
                builderRadio.setView(dialogListLayout);

                final String[] arrayData = activity.getResources().getStringArray(R.array.array_widget_aktualne);

                TextView textTitle = (TextView) dialogListLayout.findViewById(R.id.txtTitle);
                ListView list = (ListView) dialogListLayout.findViewById(R.id.list);

                builderRadio.setCancelable(true);
                final AlertDialog dialogRadio = builderRadio.create();
                dialogRadio.show();

                textTitle.setText(R.string.widget_data_type);

                // Slot 6 reads dataPos6 and pairs it with OptionSelectListener6 below.
                RadioListAdapter adapter = new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, arrayData, activity.dataPos6);

                list.setAdapter(adapter);
                list.setOnItemClickListener(new OptionSelectListener6(this, dialogRadio));

            }
        }
        else if (v.equals(activity.customizeLayout)) {
            // Opens the panel of seven text-size seekbars and six visibility checkboxes; row 7 has
            // a size bar and label but no checkbox or toggle row.
            LayoutInflater textInflater = LayoutInflater.from(activity);
            View nastView = textInflater.inflate(R.layout.dialog_widget_aktualne, null);

            AlertDialog.Builder alert = new AlertDialog.Builder(activity);

            alert.setView(nastView);

            // Seven labels, one per seekbar, each showing its size as a percentage.
            final TextView textLeft1 = (TextView) nastView.findViewById(R.id.txtLeft1);
            final TextView textLeft2 = (TextView) nastView.findViewById(R.id.txtLeft2);
            final TextView textLeft3 = (TextView) nastView.findViewById(R.id.txtLeft3);
            final TextView textLeft4 = (TextView) nastView.findViewById(R.id.txtLeft4);
            final TextView textLeft5 = (TextView) nastView.findViewById(R.id.txtLeft5);
            final TextView textLeft6 = (TextView) nastView.findViewById(R.id.txtLeft6);
            final TextView textLeft7 = (TextView) nastView.findViewById(R.id.txtLeft7);

            // The six rows, not the checkboxes, are the click targets for visibility, so a tap
            // anywhere on a row flips its setting.
            final LinearLayout ltLeft1 = (LinearLayout) nastView.findViewById(R.id.ltLeft1);
            final LinearLayout ltLeft2 = (LinearLayout) nastView.findViewById(R.id.ltLeft2);
            final LinearLayout ltLeft3 = (LinearLayout) nastView.findViewById(R.id.ltLeft3);
            final LinearLayout ltLeft4 = (LinearLayout) nastView.findViewById(R.id.ltLeft4);
            final LinearLayout ltLeft5 = (LinearLayout) nastView.findViewById(R.id.ltLeft5);
            final LinearLayout ltLeft6 = (LinearLayout) nastView.findViewById(R.id.ltLeft6);

            final CheckBox check1 = (CheckBox) nastView.findViewById(R.id.checkBoxLeft1);
            final CheckBox check2 = (CheckBox) nastView.findViewById(R.id.checkBoxLeft2);
            final CheckBox check3 = (CheckBox) nastView.findViewById(R.id.checkBoxLeft3);
            final CheckBox check4 = (CheckBox) nastView.findViewById(R.id.checkBoxLeft4);
            final CheckBox check5 = (CheckBox) nastView.findViewById(R.id.checkBoxLeft5);
            final CheckBox check6 = (CheckBox) nastView.findViewById(R.id.checkBoxLeft6);

            final SeekBar seekbarLeft1 = (SeekBar) nastView.findViewById(R.id.seekbarLeft1);
            final SeekBar seekbarLeft2 = (SeekBar) nastView.findViewById(R.id.seekbarLeft2);
            final SeekBar seekbarLeft3 = (SeekBar) nastView.findViewById(R.id.seekbarLeft3);
            final SeekBar seekbarLeft4 = (SeekBar) nastView.findViewById(R.id.seekbarLeft4);
            final SeekBar seekbarLeft5 = (SeekBar) nastView.findViewById(R.id.seekbarLeft5);
            final SeekBar seekbarLeft6 = (SeekBar) nastView.findViewById(R.id.seekbarLeft6);
            final SeekBar seekbarLeft7 = (SeekBar) nastView.findViewById(R.id.seekbarLeft7);

            Button btnOk = (Button) nastView.findViewById(R.id.btnOk);

            // Cancelable and without a cancel button; the shown row listeners write textVisibleN
            // as soon as a row is tapped, so nothing is gathered here when the panel closes.
            alert.setCancelable(true);
            final AlertDialog alertDialog = alert.create();
            alertDialog.show();

            // Controls are filled from the activity's current values after show, so reopening the
            // panel reflects earlier edits.
            check1.setChecked(activity.textVisible1);
            check2.setChecked(activity.textVisible2);
            check3.setChecked(activity.textVisible3);
            check4.setChecked(activity.textVisible4);
            check5.setChecked(activity.textVisible5);
            check6.setChecked(activity.textVisible6);

            // setProgress clamps to the bar's range, so a stored size outside 0..max shows as the
            // nearest end while the label below still prints the stored number.
            seekbarLeft1.setProgress(activity.textSize1);
            seekbarLeft2.setProgress(activity.textSize2);
            seekbarLeft3.setProgress(activity.textSize3);
            seekbarLeft4.setProgress(activity.textSize4);
            seekbarLeft5.setProgress(activity.textSize5);
            seekbarLeft6.setProgress(activity.textSize6);
            seekbarLeft7.setProgress(activity.textSize7);

            // Each label is the resource text, a space, the size and a percent sign; with
            // textSize1 of 80 it reads as the txt_1 string followed by " 80%".
            textLeft1.setText((activity.getResources().getString(R.string.widget_aktualne_txt_1)) + " " + activity.textSize1 + "%");
            textLeft2.setText((activity.getResources().getString(R.string.widget_aktualne_txt_2)) + " " + activity.textSize2 + "%");
            textLeft3.setText((activity.getResources().getString(R.string.widget_aktualne_txt_3)) + " " + activity.textSize3 + "%");
            textLeft4.setText((activity.getResources().getString(R.string.widget_aktualne_txt_4)) + " " + activity.textSize4 + "%");
            textLeft5.setText((activity.getResources().getString(R.string.widget_aktualne_txt_5)) + " " + activity.textSize5 + "%");
            textLeft6.setText((activity.getResources().getString(R.string.widget_aktualne_txt_6)) + " " + activity.textSize6 + "%");
            textLeft7.setText((activity.getResources().getString(R.string.widget_aktualne_txt_7)) + " " + activity.textSize7 + "%");

            // Row 1 uses TextVisibilityToggleListener while rows 2 to 6 use the
            // TextVisNToggleListener2 classes, which flip textVisibleN and pass the checkbox to
            // saveCheckSetting.
            ltLeft1.setOnClickListener(new TextVisibilityToggleListener(this, check1));
            ltLeft2.setOnClickListener(new TextVis2ToggleListener2(this, check2));
            ltLeft3.setOnClickListener(new TextVis3ToggleListener2(this, check3));
            ltLeft4.setOnClickListener(new TextVis4ToggleListener2(this, check4));
            ltLeft5.setOnClickListener(new TextVis5ToggleListener2(this, check5));
            ltLeft6.setOnClickListener(new TextVis6ToggleListener2(this, check6));

            // Each seekbar listener receives the label of its own row; sizes 1 to 7 map to
            // listeners 1 to 7.
            seekbarLeft1.setOnSeekBarChangeListener(new TextSize1ChangeListener(this, textLeft1));
            seekbarLeft2.setOnSeekBarChangeListener(new TextSize2ChangeListener(this, textLeft2));
            seekbarLeft3.setOnSeekBarChangeListener(new TextSize3ChangeListener(this, textLeft3));
            seekbarLeft4.setOnSeekBarChangeListener(new TextSize4ChangeListener(this, textLeft4));
            seekbarLeft5.setOnSeekBarChangeListener(new TextSize5ChangeListener(this, textLeft5));
            seekbarLeft6.setOnSeekBarChangeListener(new TextSize6ChangeListener(this, textLeft6));
            seekbarLeft7.setOnSeekBarChangeListener(new TextSize7ChangeListener(this, textLeft7));

            // The only button, OK, is wired to TextSizeDialogCancelAltListener with the dialog;
            // back and outside touches also close the panel because it is cancelable.
            btnOk.setOnClickListener(new TextSizeDialogCancelAltListener(this, alertDialog));

        }
        else if (v.equals(activity.bgColorLayout)) {

            // Background color dialog: same layout and steps as the text color branch, but seeded
            // from bgColor and saved through ColorPickerOkListener2.
            LayoutInflater textInflater = LayoutInflater.from(activity);
            View dialogLayout = textInflater.inflate(R.layout.dialog_color_picker, null);

            AlertDialog.Builder alert = new AlertDialog.Builder(activity);

            alert.setView(dialogLayout);

            final Button btnOkBgColor = (Button) dialogLayout.findViewById(R.id.btnOk);
            final Button btnCancelBgColor = (Button) dialogLayout.findViewById(R.id.btnCancel);
            TextView textTitleBgColor = (TextView) dialogLayout.findViewById(R.id.txtTitle);

            final ColorPicker pickerBg = (ColorPicker) dialogLayout.findViewById(R.id.colorpicker);
            final OpacityBar opacityBarBg = (OpacityBar) dialogLayout.findViewById(R.id.opacitybar);
            final SVBar svBarBg = (SVBar) dialogLayout.findViewById(R.id.svbar);

            textTitleBgColor.setText(activity.getResources().getString(R.string.dialog_color_bg));

            // Show an old color
            pickerBg.setShowOldCenterColor(true);

            pickerBg.addOpacityBar(opacityBarBg);
            pickerBg.addSVBar(svBarBg);

            // Starts from bgColor on both the ring and the old center, so the new pick is compared
            // against the saved background.
            pickerBg.setColor(activity.bgColor);
            pickerBg.setOldCenterColor(activity.bgColor);

            // Also non-cancelable, so only the custom OK and Cancel buttons close it.
            alert.setCancelable(false);
            final AlertDialog alertDialogBgColor = alert.create();
            alertDialogBgColor.show();

            btnOkBgColor.setOnClickListener(new ColorPickerOkListener2(this,pickerBg,opacityBarBg,alertDialogBgColor));
            // Cancel here uses TextSizeDialogCancelListener rather than the
            // ColorPickerDialogCancelListener of the text branch, with the same two arguments.
            btnCancelBgColor.setOnClickListener(new TextSizeDialogCancelListener(this,alertDialogBgColor));
        }

        else if (v.equals(activity.restartLayout)) {
            // No dialog or confirmation: resetDefaults runs straight from the tap.
            activity.resetDefaults();
        }
        else if (v.equals(activity.citySelectLayout)) {
            // A plain Dialog themed with MyDialogTheme hosts the city list instead of an
            // AlertDialog.
            final Dialog cityDialog = new Dialog(activity, R.style.MyDialogTheme);

            LayoutInflater cityInflater = LayoutInflater.from(activity);

            View cityView = cityInflater.inflate(R.layout.dialog_regio, null);

            // The adapter is built on the application context and the activity's cities list; fast
            // scroll adds a draggable thumb for long lists.
            RegionListAdapter locationCityAdapter = new RegionListAdapter(activity.getApplicationContext(), R.layout.list_poloha_regio, activity.cities);
            ListView cityListView = (ListView) cityView.findViewById(R.id.list);
            cityListView.setAdapter(locationCityAdapter);
            cityListView.setFastScrollEnabled(true);

            // WidgetPresetItemClickListener gets this object and the dialog, giving a city tap
            // access to both the activity and the open list.
            cityListView.setOnItemClickListener(new WidgetPresetItemClickListener(this, cityDialog));

            // requestWindowFeature must come before setContentView or Android throws once content
            // is added; the transparent background lets the layout's own drawing show instead of
            // the theme's window frame.
            cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            cityDialog.setContentView(cityView);
            cityDialog.show();

        }
        else if (v.equals(activity.finishLayout)) {
            // pendingSave gates the save: the locationLayout branch sets it true when
            // manualLocation is false and false otherwise; when it is false here nothing is
            // stored.
            if (activity.pendingSave) {
                activity.prefsEditor = activity.prefs.edit();

                // All six data slot positions are written every time, whether or not they were
                // changed.
                activity.prefsEditor.putInt("widgetAktualneDataPos1", activity.dataPos1);
                activity.prefsEditor.putInt("widgetAktualneDataPos2", activity.dataPos2);
                activity.prefsEditor.putInt("widgetAktualneDataPos3", activity.dataPos3);
                activity.prefsEditor.putInt("widgetAktualneDataPos4", activity.dataPos4);
                activity.prefsEditor.putInt("widgetAktualneDataPos5", activity.dataPos5);
                activity.prefsEditor.putInt("widgetAktualneDataPos6", activity.dataPos6);

                // The city comes from nearestIndex when manualLocation is set and from cityIndex
                // otherwise; either index must lie inside cities, or get throws before commit runs
                // and nothing is saved.
                if (activity.manualLocation) {
                    activity.prefsEditor.putString("widgetAktualneDatabase", activity.cities.get(activity.nearestIndex).cityId);
                    // Coordinates are stored as strings by appending "", so 48.2 becomes "48.2"
                    // and readers must parse them back.
                    activity.prefsEditor.putString("widgetAktualneLat", activity.cities.get(activity.nearestIndex).lat + "");
                    activity.prefsEditor.putString("widgetAktualneLon", activity.cities.get(activity.nearestIndex).lon + "");
                    activity.prefsEditor.putString("widgetAktualneUrl", activity.cities.get(activity.nearestIndex).downloadLink);
                    activity.prefsEditor.putString("widgetAktualneName", activity.cities.get(activity.nearestIndex).cityName);

                    activity.prefsEditor.putBoolean("widgetAktualneLocation", true);
                    // In this branch the image flag and regional database are copied from the keys
                    // imgnameDisplay3 and databazovyNazov3, falling back to true and "-" when
                    // absent.
                    activity.prefsEditor.putBoolean("widgetAktualneImgDisplay", activity.prefs.getBoolean("imgnameDisplay3", true));
                    activity.prefsEditor.putString("widgetAktualneRegioDatabase", activity.prefs.getString("databazovyNazov3", "-"));

                }
                else {
                    activity.prefsEditor.putString("widgetAktualneDatabase", activity.cities.get(activity.cityIndex).cityId);

                    activity.prefsEditor.putString("widgetAktualneLat", activity.cities.get(activity.cityIndex).lat + "");
                    activity.prefsEditor.putString("widgetAktualneLon", activity.cities.get(activity.cityIndex).lon + "");
                    activity.prefsEditor.putString("widgetAktualneUrl", activity.cities.get(activity.cityIndex).downloadLink);
                    activity.prefsEditor.putString("widgetAktualneName", activity.cities.get(activity.cityIndex).cityName);

                    activity.prefsEditor.putBoolean("widgetAktualneLocation", false);
                    // Here the image flag comes from the chosen city's canDisplayBg and the
                    // regional database from findNearestRegion on its lat and lon, narrowed to
                    // float.
                    activity.prefsEditor.putBoolean("widgetAktualneImgDisplay", activity.cities.get(activity.cityIndex).canDisplayBg);
                    activity.prefsEditor.putString("widgetAktualneRegioDatabase", activity.findNearestRegion((float) activity.cities.get(activity.cityIndex).lat, (float) activity.cities.get(activity.cityIndex).lon));

                }
                // commit writes synchronously, unlike the apply used in the dialog listeners, so
                // these values are stored before the widget refresh and alarm below run.
                activity.prefsEditor.commit();

                // Refresh interval in milliseconds, defaulting to 3600000, which is one hour.
                int interval_auto_update = activity.prefs.getInt("velkostIntervaluObnovyUdajov", 3600000);

                // Refresh the widget and schedule its periodic updates
                ComponentName widget = new ComponentName(activity.getApplicationContext(), WidgetAppWidgetProvider_Aktualne.class.getName());
                // updateAppWidget with a ComponentName replaces the views of every instance of
                // WidgetAppWidgetProvider_Aktualne with a fresh widget_aktualne layout that
                // carries no actions yet.
                RemoteViews views = new RemoteViews(activity.getPackageName(), R.layout.widget_aktualne);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(activity.getApplicationContext());
                widgetManager.updateAppWidget(widget, views);

                // The broadcast action is taken from WidgetAppWidgetProvider_Aktualne_Big, not
                // from the provider refreshed above.
                Intent intent = new Intent(WidgetAppWidgetProvider_Aktualne_Big.firstStartAction);

                // Request code 0 and no flags make every save get the same PendingIntent for this
                // action, so setting the alarm again replaces the earlier one instead of adding
                // another.
                PendingIntent pi = PendingIntent.getBroadcast(activity, 0, intent, 0);
                AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                // A trigger time of 1000 ms after the epoch is already past, so the first
                // broadcast fires at once and later ones about every interval_auto_update;
                // RTC_WAKEUP wakes the device, and inexact repeats may be batched by the system.
                mgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, 1000, interval_auto_update, pi);

                // The manager and PendingIntent are also handed to the Big provider's static
                // setAlarm.
                WidgetAppWidgetProvider_Aktualne_Big.setAlarm(mgr, pi);

                // Returning RESULT_OK with EXTRA_APPWIDGET_ID tells the widget host that
                // configuration succeeded for this widget id before the activity closes.
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
                activity.setResult(Activity.RESULT_OK, resultValue);
                activity.finish();
            }
            else {
                // Nothing is saved on this path and the activity stays open, showing the
                // widget_choose_city message in a snackbar.
                activity.showSnackbar(activity.getResources().getString(R.string.widget_choose_city));
            }
        }

        else if (v.equals(activity.locationLayout)) {
            // When manualLocation is set, pendingSave is cleared and updateCitySelection is called
            // with all three flags false and cityIndex; otherwise pendingSave is set and it is
            // called with all three flags true and nearestIndex.
            if (activity.manualLocation) {
                activity.pendingSave = false;
                activity.updateCitySelection(false, false, activity.cityIndex, false);
            }
            else {
                activity.pendingSave = true;

                activity.updateCitySelection(true, true, activity.nearestIndex, true);
            }
        }
    }
}
