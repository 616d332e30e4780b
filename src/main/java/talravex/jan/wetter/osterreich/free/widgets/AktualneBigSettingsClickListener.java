/*
 * Handles taps on the big current-weather widget settings screen by comparing the tapped view with
 * the activity's layout fields and opening the matching dialog: colour pickers for text and
 * background, a text size and visibility dialog, two data type lists and a city list. Each dialog
 * listener created here receives this object and reaches the activity's shared fields through it.
 * The finish tap writes the city and data choices to the activity's preferences, refreshes the
 * widget, schedules the repeating download alarm and returns the widget id. The location tap
 * switches between nearest-city mode and chosen-city mode and sets pendingChange, which decides
 * whether finish may save.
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
import android.graphics.Color;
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

/**
 * Picks a branch by calling equals on the tapped view; a view that matches none of the layout
 * fields falls through and nothing happens.
 */
class AktualneBigSettingsClickListener implements View.OnClickListener {

    /**
     * Settings activity that holds the current choices; the dialog listeners created here get this
     * object and read and write those choices through it.
     */
    final Activity_Aktualne_Big_WidgetNastavenia activity;

    AktualneBigSettingsClickListener(Activity_Aktualne_Big_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    // Text colour branch: opens the colour picker seeded with the stored text colour.
    if (v.equals(activity.textColorLayout)) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View promptView = inflater.inflate(R.layout.dialog_color_picker, null);

        AlertDialog.Builder alertDialogBuilderColor = new AlertDialog.Builder(activity);
        alertDialogBuilderColor.setView(promptView);

        Button btnOk = (Button) promptView.findViewById(R.id.btnOk);
        Button btnCancel = (Button) promptView.findViewById(R.id.btnCancel);
        TextView txtInfo2 = promptView.findViewById(R.id.txtTitle);
        ColorPicker colorPicker = (ColorPicker) promptView.findViewById(R.id.colorpicker);
        OpacityBar opacityBar = (OpacityBar) promptView.findViewById(R.id.opacitybar);
        SVBar svBar = (SVBar) promptView.findViewById(R.id.svbar);


        txtInfo2.setText(activity.getResources().getString(R.string.dialog_color_txt));

        colorPicker.setShowOldCenterColor(true);
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.addSVBar(svBar);
        // Seeding both the current and the old centre colour with textColor keeps the starting
        // colour visible beside the new pick.
        colorPicker.setColor(activity.textColor);
        colorPicker.setOldCenterColor(activity.textColor);

        // Not cancelable, so back and outside taps do not close it; only the OK and Cancel buttons
        // below close it.
        alertDialogBuilderColor.setCancelable(false);
        final AlertDialog alertD = alertDialogBuilderColor.create();
        alertD.show();

        // The picker and opacity bar are passed on as objects, not values, so the confirm listener
        // can read whatever is selected when OK is tapped.
        btnOk.setOnClickListener(new DailyTxtColorConfirmListener(this, colorPicker, opacityBar, alertD));
        btnCancel.setOnClickListener(new CancelDialogListener(this, alertD));


    } else if (v.equals(activity.customizeLayout)) {
        // Text settings dialog: two visibility check boxes and three size bars, each set from the
        // activity before its listener is attached.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View promptView = inflater.inflate(R.layout.dialog_widget_aktualne_big, null);

        AlertDialog.Builder alertDialogBuilderTextSettings = new AlertDialog.Builder(activity);
        alertDialogBuilderTextSettings.setView(promptView);

        TextView txtInfo1 = promptView.findViewById(R.id.txtLeft1);
        TextView txtInfo2 = promptView.findViewById(R.id.txtLeft2);
        TextView txtInfo3 = promptView.findViewById(R.id.txtLeft3);

        LinearLayout tableRow1 = promptView.findViewById(R.id.ltLeft1);
        LinearLayout tableRow2 = promptView.findViewById(R.id.ltLeft2);

        CheckBox cb1 = promptView.findViewById(R.id.checkBoxLeft1);
        CheckBox cb2 = promptView.findViewById(R.id.checkBoxLeft2);

        SeekBar seekBar1 = promptView.findViewById(R.id.seekbarLeft1);
        SeekBar seekBar2 = promptView.findViewById(R.id.seekbarLeft2);
        SeekBar seekBar3 = promptView.findViewById(R.id.seekbarLeft3);

        Button btnOk = (Button) promptView.findViewById(R.id.btnOk);
        // Cancelable, unlike the colour dialogs, so back or an outside tap also closes it.
        alertDialogBuilderTextSettings.setCancelable(true);
        final AlertDialog alertD = alertDialogBuilderTextSettings.create();
        alertD.show();

        cb1.setChecked(activity.textVis1);
        cb2.setChecked(activity.textVis2);

        // Progress is set before the seek listeners are attached below, so these starting values
        // never reach those listeners.
        seekBar1.setProgress(activity.textSize1);
        seekBar2.setProgress(activity.textSize2);
        seekBar3.setProgress(activity.textSize3);

        // Each label shows its stored size as a percentage; a textSize1 of 75 shows the label text
        // followed by " 75%".
        txtInfo1.setText(activity.getResources().getString(R.string.widget_aktualne_big_txt_1) + " " + activity.textSize1 + "%");
        txtInfo2.setText(activity.getResources().getString(R.string.widget_aktualne_big_txt_2) + " " + activity.textSize2 + "%");
        txtInfo3.setText(activity.getResources().getString(R.string.widget_aktualne_big_txt_3) + " " + activity.textSize3 + "%");

        // The whole row gets the toggle listener, which also receives the matching check box.
        tableRow1.setOnClickListener(new TextVis1ToggleListener3(this, cb1));
        tableRow2.setOnClickListener(new TextVis2ToggleListener5(this, cb2));

        seekBar1.setOnSeekBarChangeListener(new TextSize1SeekListener4(this, txtInfo1));
        seekBar2.setOnSeekBarChangeListener(new TextSize2SeekListener4(this, txtInfo2));
        seekBar3.setOnSeekBarChangeListener(new TextSize3SeekListener4(this, txtInfo3));

        btnOk.setOnClickListener(new CancelAlertListener(this, alertD));


    } else if (v.equals(activity.bgColorLayout)) {
        // Background colour branch: same picker as the text colour branch, but seeded with bgColor
        // and given its own save and cancel listeners.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View promptView = inflater.inflate(R.layout.dialog_color_picker, null);

        AlertDialog.Builder alertDialogBuilderColor = new AlertDialog.Builder(activity);
        alertDialogBuilderColor.setView(promptView);

        Button btnOk = (Button) promptView.findViewById(R.id.btnOk);
        Button btnCancel = (Button) promptView.findViewById(R.id.btnCancel);
        TextView txtInfo2 = promptView.findViewById(R.id.txtTitle);
        ColorPicker colorPicker = (ColorPicker) promptView.findViewById(R.id.colorpicker);
        OpacityBar opacityBar = (OpacityBar) promptView.findViewById(R.id.opacitybar);
        SVBar svBar = (SVBar) promptView.findViewById(R.id.svbar);


        txtInfo2.setText(activity.getResources().getString(R.string.dialog_color_bg));

        colorPicker.setShowOldCenterColor(true);
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.addSVBar(svBar);
        colorPicker.setColor(activity.bgColor);
        colorPicker.setOldCenterColor(activity.bgColor);

        alertDialogBuilderColor.setCancelable(false);
        final AlertDialog alertD = alertDialogBuilderColor.create();
        alertD.show();

        btnOk.setOnClickListener(new ColorPickerSaveListener(this, colorPicker, opacityBar, alertD));
        btnCancel.setOnClickListener(new TextSettingsCancelListener(this, alertD));


    } else if (v.equals(activity.data1Layout)) {
        // requireUnlocked gates this choice; when it returns false, no dialog opens.
        if (activity.requireUnlocked()) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View promptView = inflater.inflate(R.layout.dialog_list_custom, null);

        AlertDialog.Builder alertDialogBuilderDataType1 = new AlertDialog.Builder(activity);
        alertDialogBuilderDataType1.setView(promptView);

        // Both data slots offer the same option array from resources; only the position passed to
        // the adapter and the item listener differ.
        final String[] dataArray = activity.getResources().getStringArray(R.array.array_widget_aktualne);
        final TextView txtInfo = promptView.findViewById(R.id.txtTitle);
        ListView lv = (ListView) promptView.findViewById(R.id.list);

        alertDialogBuilderDataType1.setCancelable(true);
        final AlertDialog alertD = alertDialogBuilderDataType1.create();
        alertD.show();

        txtInfo.setText(R.string.widget_data_type);

        lv.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, dataArray, activity.dataPos1));

        lv.setOnItemClickListener(new WidgetSelectionItemListener(this, alertD));
            }

    } else if (v.equals(activity.data2Layout)) {
        // Same list as the first slot, but seeded with dataPos2 and answered by a different item
        // listener.
        if (activity.requireUnlocked()) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View promptView = inflater.inflate(R.layout.dialog_list_custom, null);

        AlertDialog.Builder alertDialogBuilderDataType2 = new AlertDialog.Builder(activity);
        alertDialogBuilderDataType2.setView(promptView);

        final String[] dataArray = activity.getResources().getStringArray(R.array.array_widget_aktualne);
        final TextView txtInfo = promptView.findViewById(R.id.txtTitle);
        ListView lv = (ListView) promptView.findViewById(R.id.list);

        alertDialogBuilderDataType2.setCancelable(true);
        final AlertDialog alertD = alertDialogBuilderDataType2.create();
        alertD.show();

        txtInfo.setText(R.string.widget_data_type);

        lv.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, dataArray, activity.dataPos2));

        lv.setOnItemClickListener(new MenuItemClick(this, alertD));
            }

    } else if (v.equals(activity.restartLayout)) {
        // Resetting is left entirely to the activity; no dialog is shown.
        activity.resetDefaults();

    } else if (v.equals(activity.citySelectLayout)) {

        // A themed plain Dialog rather than an AlertDialog; the item listener receives it so a
        // city tap can close it.
        final Dialog dialogRegion = new Dialog(activity, R.style.MyDialogTheme);
        LayoutInflater inflaterRegion = LayoutInflater.from(activity);
        View promptViewRegion = inflaterRegion.inflate(R.layout.dialog_regio, null);

        // The adapter shows activity.cities, the same list that cityIndex and nearestCityIndex
        // index when finish saves.
        RegionListAdapter regioAdapter = new RegionListAdapter(activity.getApplicationContext(), R.layout.list_poloha_regio, activity.cities);
        ListView lvRegio = promptViewRegion.findViewById(R.id.list);
        lvRegio.setAdapter(regioAdapter);
        lvRegio.setFastScrollEnabled(true);
        lvRegio.setOnItemClickListener(new BigWidgetItemClickListener(this, dialogRegion));

        // requestWindowFeature has to come before setContentView, or Android throws; the
        // transparent window background leaves only the inflated layout's own background visible.
        dialogRegion.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRegion.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRegion.setContentView(promptViewRegion);
        dialogRegion.show();

    } else if (v.equals(activity.finishLayout)) {
        // Nothing is saved unless pendingChange is set; otherwise the screen stays open and the
        // user is asked to choose a city.
        if (activity.pendingChange) {
            // A fresh editor is taken here, so every value below goes out in the single commit
            // further down.
            activity.prefsEditor = activity.prefs.edit();

            // save widget data
            activity.prefsEditor.putInt("widgetAktualneBigDataPos1", activity.dataPos1);
            activity.prefsEditor.putInt("widgetAktualneBigDataPos2", activity.dataPos2);

            // save city selection
            if (activity.gpsEnabled) {
                // In location mode the nearest city is stored, and the image flag and region name
                // are copied from the app-wide keys imgnameDisplay3 and databazovyNazov3,
                // defaulting to true and "-"; nearestCityIndex must be a valid index into cities
                // or get throws.
                activity.prefsEditor.putString("widgetAktualneBigDatabase", activity.cities.get(activity.nearestCityIndex).cityId);
                activity.prefsEditor.putString("widgetAktualneBigLat", String.valueOf(activity.cities.get(activity.nearestCityIndex).lat));
                activity.prefsEditor.putString("widgetAktualneBigLon", String.valueOf(activity.cities.get(activity.nearestCityIndex).lon));
                activity.prefsEditor.putString("widgetAktualneBigUrl", activity.cities.get(activity.nearestCityIndex).downloadLink);
                activity.prefsEditor.putString("widgetAktualneBigName", activity.cities.get(activity.nearestCityIndex).cityName);
                activity.prefsEditor.putBoolean("widgetAktualneBigImgDisplay", activity.prefs.getBoolean("imgnameDisplay3", true));
                activity.prefsEditor.putBoolean("aktualnaPolohaWidgetBig", true);
                activity.prefsEditor.putString("widgetAktualneBigRegioDatabase", activity.prefs.getString("databazovyNazov3", "-"));
            } else {
                // Otherwise the chosen city is stored with its own canDisplayBg flag and a region
                // looked up from its coordinates, cast to float for findNearestRegion.
                activity.prefsEditor.putString("widgetAktualneBigDatabase", activity.cities.get(activity.cityIndex).cityId);
                activity.prefsEditor.putString("widgetAktualneBigLat", String.valueOf(activity.cities.get(activity.cityIndex).lat));
                activity.prefsEditor.putString("widgetAktualneBigLon", String.valueOf(activity.cities.get(activity.cityIndex).lon));
                activity.prefsEditor.putString("widgetAktualneBigUrl", activity.cities.get(activity.cityIndex).downloadLink);
                activity.prefsEditor.putString("widgetAktualneBigName", activity.cities.get(activity.cityIndex).cityName);
                activity.prefsEditor.putBoolean("widgetAktualneBigImgDisplay", activity.cities.get(activity.cityIndex).canDisplayBg);
                activity.prefsEditor.putBoolean("aktualnaPolohaWidgetBig", false);
                activity.prefsEditor.putString("widgetAktualneBigRegioDatabase", activity.findNearestRegion((float) activity.cities.get(activity.cityIndex).lat, (float) activity.cities.get(activity.cityIndex).lon));
            }

            // commit writes synchronously, so every key above is stored before the widget refresh
            // and alarm setup below run.
            activity.prefsEditor.commit();

            // nastavenie frekvencie opakovania AlarmManager-a

            int intervalDownloadRepeat = activity.prefs.getInt("velkostIntervaluObnovyUdajov", 3600000);
            // Pushes a fresh RemoteViews of the big widget layout to all instances of this
            // provider, addressed by ComponentName rather than by widgetId.
            ComponentName thisWidget = new ComponentName(activity.getApplicationContext(), WidgetAppWidgetProvider_Aktualne_Big.class.getName());
            RemoteViews appWidgetView = new RemoteViews(activity.getPackageName(), R.layout.widget_aktualne_big);
            AppWidgetManager.getInstance(activity.getApplicationContext()).updateAppWidget(thisWidget, appWidgetView);

            Intent intentStartUpdate = new Intent(WidgetAppWidgetProvider_Aktualne_Big.firstStartAction);
            PendingIntent pendingIntentDownloadData = PendingIntent.getBroadcast(activity, 0, intentStartUpdate, 0);

            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // The interval comes from velkostIntervaluObnovyUdajov, default 3600000 ms, which is
            // one hour; a trigger time 1000 ms after the epoch is long past, so the first
            // broadcast fires as soon as the system allows and then repeats inexactly.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 1000, (long) intervalDownloadRepeat, pendingIntentDownloadData);

            // The same alarm manager and pending intent are also handed to the provider's
            // setAlarm.
            WidgetAppWidgetProvider_Aktualne_Big.setAlarm(alarmManager, pendingIntentDownloadData);

            // A widget configuration screen has to finish with RESULT_OK and the widget id in the
            // extras, or the host does not keep the new widget.
            Intent intent = new Intent();
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
            // Return the ID of the widget
            activity.setResult(Activity.RESULT_OK, intent);
            // Close the settings screen
            activity.finish();
        } else {
            // pendingChange is false, so the screen stays open and shows the choose-city message.
            activity.showSnackbar(activity.getResources().getString(R.string.widget_choose_city));
        }

    } else if (v.equals(activity.locationLayout)) {
        // switch between the current location and the chosen city
        if (activity.gpsEnabled) {
            // Leaving location mode clears pendingChange, so finish refuses to save until
            // something sets it again; entering location mode sets it, so finish can save the
            // nearest city at once.
            activity.pendingChange = false;
            activity.applyCitySelection(false, false, activity.cityIndex, false);
        } else {
            activity.pendingChange = true;
            activity.applyCitySelection(true, true, activity.nearestCityIndex, true);
        }
    }
     }
}
