/*
 * Handles every click on the widget configuration screen by comparing the clicked view with the
 * settings activity's layout fields. Each branch either acts on the activity directly or opens a
 * dialog. The dialog listeners take this object as owner and reach the shared settingsActivity
 * fields through it. The finish branch saves the data slots and the chosen city to
 * SharedPreferences, refreshes the widget and schedules a repeating update alarm. It then returns
 * the widget id as the activity result, but only once initialized is true.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.annotation.SuppressLint;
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
 * Holds no state besides the activity, so one instance can be set on many rows.
 */
class SettingsClickListener3 implements View.OnClickListener {

    /**
     * Package-visible so the helper listeners created below can read and write the activity's
     * fields through owner.settingsActivity.
     */
    final Activity_Aktualne_Cas_WidgetNastavenia settingsActivity;

    SettingsClickListener3(Activity_Aktualne_Cas_WidgetNastavenia settingsActivity)
    {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view)
    {
        // TEXT COLOR
        if (view.equals(settingsActivity.textColorLayout))
        {
            // Branches are picked by view identity through equals, and a view that matches none of
            // them is ignored.
            LayoutInflater li = LayoutInflater.from(settingsActivity);
            // The root is null because the dialog supplies the parent through setView.
            @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.dialog_color_picker, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
            alertDialogBuilder.setView(promptsView);

            Button btnOk = promptsView.findViewById(R.id.btnOk);
            Button btnCancel = promptsView.findViewById(R.id.btnCancel);
            TextView txtTitle = promptsView.findViewById(R.id.txtTitle);

            final ColorPicker colorPicker = promptsView.findViewById(R.id.colorpicker);
            final OpacityBar opacityBar = promptsView.findViewById(R.id.opacitybar);
            SVBar svBar = promptsView.findViewById(R.id.svbar);
            txtTitle.setText(settingsActivity.getResources().getString(R.string.dialog_color_txt));

            colorPicker.setShowOldCenterColor(true);
            // Linking the opacity and SV bars folds their changes into colorPicker.getColor(),
            // which the OK listener reads along with opacityBar.getOpacity().
            colorPicker.addOpacityBar(opacityBar);
            colorPicker.addSVBar(svBar);
            // The current textColor is both the editable colour and the old centre colour, so the
            // previous choice stays visible beside the new one while picking.
            colorPicker.setColor(settingsActivity.textColor);
            colorPicker.setOldCenterColor(settingsActivity.textColor);

            // Not cancelable, so the back key or a touch outside does not close it, and it ends
            // only through the OK or Cancel button.
            alertDialogBuilder.setCancelable(false);
            final AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();

            // The OK listener gets the picker, the bar and the dialog, and the Cancel listener
            // also receives the dialog.
            btnOk.setOnClickListener(new ColorPickerOkListener3(SettingsClickListener3.this ,colorPicker, opacityBar, dialog));
            btnCancel.setOnClickListener(new CancelDialogClickListener(SettingsClickListener3.this, dialog));
        }
        // CUSTOMIZE LAYOUT
        else if (view.equals(settingsActivity.customizeLayout))
        {
            LayoutInflater li = LayoutInflater.from(settingsActivity);
            @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.dialog_widget_aktualne_cas, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
            alertDialogBuilder.setView(promptsView);

            final TextView txtLeft1 = promptsView.findViewById(R.id.txtLeft1);
            final TextView txtLeft2 = promptsView.findViewById(R.id.txtLeft2);
            final TextView txtLeft3 = promptsView.findViewById(R.id.txtLeft3);
            final TextView txtLeft4 = promptsView.findViewById(R.id.txtLeft4);
            final TextView txtLeft5 = promptsView.findViewById(R.id.txtLeft5);
            final TextView txtLeft6 = promptsView.findViewById(R.id.txtLeft6);
            final TextView txtLeft7 = promptsView.findViewById(R.id.txtLeft7);
            final TextView txtLeft8 = promptsView.findViewById(R.id.txtLeft8);
            final TextView txtLeft9 = promptsView.findViewById(R.id.txtLeft9);
            final TextView txtLeft10 = promptsView.findViewById(R.id.txtLeft10);


            // There are nine clickable rows and checkboxes for visibility (slots 1 to 9) but ten
            // seekbars and labels for size (slots 1 to 10), so size slot ten has no visibility
            // toggle here.
            LinearLayout ltLeft1 = promptsView.findViewById(R.id.ltLeft1);
            LinearLayout ltLeft2 = promptsView.findViewById(R.id.ltLeft2);
            LinearLayout ltLeft3 = promptsView.findViewById(R.id.ltLeft3);
            LinearLayout ltLeft4 = promptsView.findViewById(R.id.ltLeft4);
            LinearLayout ltLeft5 = promptsView.findViewById(R.id.ltLeft5);
            LinearLayout ltLeft6 = promptsView.findViewById(R.id.ltLeft6);
            LinearLayout ltLeft7 = promptsView.findViewById(R.id.ltLeft7);
            LinearLayout ltLeft8 = promptsView.findViewById(R.id.ltLeft8);
            LinearLayout ltLeft9 = promptsView.findViewById(R.id.ltLeft9);

            CheckBox checkBoxLeft1 = promptsView.findViewById(R.id.checkBoxLeft1);
            CheckBox checkBoxLeft2 = promptsView.findViewById(R.id.checkBoxLeft2);
            CheckBox checkBoxLeft3 = promptsView.findViewById(R.id.checkBoxLeft3);
            CheckBox checkBoxLeft4 = promptsView.findViewById(R.id.checkBoxLeft4);
            CheckBox checkBoxLeft5 = promptsView.findViewById(R.id.checkBoxLeft5);
            CheckBox checkBoxLeft6 = promptsView.findViewById(R.id.checkBoxLeft6);
            CheckBox checkBoxLeft7 = promptsView.findViewById(R.id.checkBoxLeft7);
            CheckBox checkBoxLeft8 = promptsView.findViewById(R.id.checkBoxLeft8);
            CheckBox checkBoxLeft9 = promptsView.findViewById(R.id.checkBoxLeft9);

            SeekBar seekbarLeft1 = promptsView.findViewById(R.id.seekbarLeft1);
            SeekBar seekbarLeft2 = promptsView.findViewById(R.id.seekbarLeft2);
            SeekBar seekbarLeft3 = promptsView.findViewById(R.id.seekbarLeft3);
            SeekBar seekbarLeft4 = promptsView.findViewById(R.id.seekbarLeft4);
            SeekBar seekbarLeft5 = promptsView.findViewById(R.id.seekbarLeft5);
            SeekBar seekbarLeft6 = promptsView.findViewById(R.id.seekbarLeft6);
            SeekBar seekbarLeft7 = promptsView.findViewById(R.id.seekbarLeft7);
            SeekBar seekbarLeft8 = promptsView.findViewById(R.id.seekbarLeft8);
            SeekBar seekbarLeft9 = promptsView.findViewById(R.id.seekbarLeft9);
            SeekBar seekbarLeft10 = promptsView.findViewById(R.id.seekbarLeft10);


            Button btnOk = promptsView.findViewById(R.id.btnOk);
            // Cancelable, unlike the colour dialogs. The row and seekbar listeners update the
            // activity fields on each change, not at dismissal.
            alertDialogBuilder.setCancelable(true);
            final AlertDialog dialog = alertDialogBuilder.create();
            // The dialog is shown before its views are filled. They already exist in promptsView,
            // so the values set below still appear.
            dialog.show();

            // The checkboxes mirror the activity's flags. The row listeners, not the checkboxes,
            // flip those flags.
            checkBoxLeft1.setChecked(settingsActivity.textVisible1);
            checkBoxLeft2.setChecked(settingsActivity.textVisible2);
            checkBoxLeft3.setChecked(settingsActivity.textVisible3);
            checkBoxLeft4.setChecked(settingsActivity.textVisible4);
            checkBoxLeft5.setChecked(settingsActivity.textVisible5);
            checkBoxLeft6.setChecked(settingsActivity.textVisible6);
            checkBoxLeft7.setChecked(settingsActivity.textVisible7);
            checkBoxLeft8.setChecked(settingsActivity.textVisible8);
            checkBoxLeft9.setChecked(settingsActivity.textVisible9);

            // Progress is set before the seekbar listeners are attached below, so these calls
            // never reach them.
            seekbarLeft1.setProgress(settingsActivity.textSize1);
            seekbarLeft2.setProgress(settingsActivity.textSize2);
            seekbarLeft3.setProgress(settingsActivity.textSize3);
            seekbarLeft4.setProgress(settingsActivity.textSize4);
            seekbarLeft5.setProgress(settingsActivity.textSize5);
            seekbarLeft6.setProgress(settingsActivity.textSize6);
            seekbarLeft7.setProgress(settingsActivity.textSize7);
            seekbarLeft8.setProgress(settingsActivity.textSize8);
            seekbarLeft9.setProgress(settingsActivity.textSize9);
            seekbarLeft10.setProgress(settingsActivity.textSize10);


            // Each label is the caption, a space, the size and a percent sign, so a textSize1 of
            // 80 gives the caption followed by " 80%".
            txtLeft1.setText(settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_1) + " " + settingsActivity.textSize1 + "%");
            txtLeft2.setText(settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_2) + " " + settingsActivity.textSize2 + "%");
            txtLeft3.setText(settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_3) + " " + settingsActivity.textSize3 + "%");
            txtLeft4.setText(settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_4) + " " + settingsActivity.textSize4 + "%");
            txtLeft5.setText(settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_5) + " " + settingsActivity.textSize5 + "%");
            txtLeft6.setText(settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_6) + " " + settingsActivity.textSize6 + "%");
            txtLeft7.setText(settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_7) + " " + settingsActivity.textSize7 + "%");
            txtLeft8.setText(settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_8) + " " + settingsActivity.textSize8 + "%");
            txtLeft9.setText(settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_9) + " " + settingsActivity.textSize9 + "%");
            txtLeft10.setText(settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_10) + " " + settingsActivity.textSize10 + "%");

            // A click anywhere on a row toggles that slot's flag, and the row's checkbox is handed
            // to the listener for saveCheckSetting.
            ltLeft1.setOnClickListener(new TextVis1ToggleListener(this ,checkBoxLeft1));
            ltLeft2.setOnClickListener(new TextVis2ToggleListener(this ,checkBoxLeft2));
            ltLeft3.setOnClickListener(new TextVis3ToggleListener(this ,checkBoxLeft3));
            ltLeft4.setOnClickListener(new TextVis4ToggleListener(this ,checkBoxLeft4));
            ltLeft5.setOnClickListener(new TextVis5ToggleListener(this ,checkBoxLeft5));
            ltLeft6.setOnClickListener(new TextVis6ToggleListener(this ,checkBoxLeft6));
            ltLeft7.setOnClickListener(new TextVis7ToggleListener(this ,checkBoxLeft7));
            ltLeft8.setOnClickListener(new TextVis8ToggleListener(this ,checkBoxLeft8));
            ltLeft9.setOnClickListener(new TextVis9ToggleListener(this ,checkBoxLeft9));


            // Each seekbar listener is bound to the label of the same slot, so it can show the new
            // size there.
            seekbarLeft1.setOnSeekBarChangeListener(new TextSize1Listener(this ,txtLeft1));
            seekbarLeft2.setOnSeekBarChangeListener(new TextSize2Listener(this ,txtLeft2));
            seekbarLeft3.setOnSeekBarChangeListener(new TextSize3Listener(this ,txtLeft3));
            seekbarLeft4.setOnSeekBarChangeListener(new TextSizeSeekListener(this ,txtLeft4));
            seekbarLeft5.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this ,txtLeft5));
            seekbarLeft6.setOnSeekBarChangeListener(new WidgetTextSize6Listener(this ,txtLeft6));
            seekbarLeft7.setOnSeekBarChangeListener(new WidgetTextSize7Listener(this ,txtLeft7));
            seekbarLeft8.setOnSeekBarChangeListener(new WidgetTextSize8Listener(this ,txtLeft8));
            seekbarLeft9.setOnSeekBarChangeListener(new WidgetTextSize9Listener(this ,txtLeft9));
            seekbarLeft10.setOnSeekBarChangeListener(new WidgetTextSize10Listener(this ,txtLeft10));

            // OK only hands the dialog to CancelChoiceDialogClickListener, since nothing is
            // gathered from the views at this point.
            btnOk.setOnClickListener(new CancelChoiceDialogClickListener(SettingsClickListener3.this, dialog));
        }
        // DATA ONE
        else if (view.equals(settingsActivity.data1Layout)) {
            // The data slot dialog opens only when requireUnlocked() returns true; otherwise the
            // click does nothing.
            if (settingsActivity.requireUnlocked()) {
                LayoutInflater li = LayoutInflater.from(settingsActivity);
                @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.dialog_list_custom, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
                alertDialogBuilder.setView(promptsView);
                // All three data slots choose from this same option array.
                String[] options = settingsActivity.getResources().getStringArray(R.array.array_widget_aktualne_clock);

                final TextView txtTitle = promptsView.findViewById(R.id.txtTitle);
                final ListView listView = promptsView.findViewById(R.id.list);

                alertDialogBuilder.setCancelable(true);
                final AlertDialog dlg = alertDialogBuilder.create();
                dlg.show();

                txtTitle.setText(R.string.widget_data_type);
                // The slot's current dataPos1 goes to the adapter, and OptionItemClickListener
                // receives dlg for slot one.
                listView.setAdapter(new RadioListAdapter(settingsActivity, R.layout.item_dialog_radiogroup_list, options, settingsActivity.dataPos1));
                listView.setOnItemClickListener(new OptionItemClickListener(SettingsClickListener3.this, dlg));
            }
        }
        // DATA TWO
        else if (view.equals(settingsActivity.data2Layout)) {
            if (settingsActivity.requireUnlocked()) {
                LayoutInflater li = LayoutInflater.from(settingsActivity);
                @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.dialog_list_custom, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
                alertDialogBuilder.setView(promptsView);
                String[] options = settingsActivity.getResources().getStringArray(R.array.array_widget_aktualne_clock);

                final TextView txtTitle = promptsView.findViewById(R.id.txtTitle);
                final ListView listView = promptsView.findViewById(R.id.list);

                alertDialogBuilder.setCancelable(true);
                final AlertDialog dlg = alertDialogBuilder.create();
                dlg.show();

                txtTitle.setText(R.string.widget_data_type);
                // Same dialog as slot one, but seeded with dataPos2 and handled by
                // SecondOptionItemClickListener.
                listView.setAdapter(new RadioListAdapter(settingsActivity, R.layout.item_dialog_radiogroup_list, options, settingsActivity.dataPos2));
                listView.setOnItemClickListener(new SecondOptionItemClickListener(SettingsClickListener3.this, dlg));
            }
        }
        // DATA THREE
        else if (view.equals(settingsActivity.data3Layout)) {
            if (settingsActivity.requireUnlocked()) {
                LayoutInflater li = LayoutInflater.from(settingsActivity);
                @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.dialog_list_custom, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
                alertDialogBuilder.setView(promptsView);
                String[] options = settingsActivity.getResources().getStringArray(R.array.array_widget_aktualne_clock);

                final TextView txtTitle = promptsView.findViewById(R.id.txtTitle);
                final ListView listView = promptsView.findViewById(R.id.list);

                alertDialogBuilder.setCancelable(true);
                final AlertDialog dlg = alertDialogBuilder.create();
                dlg.show();

                txtTitle.setText(R.string.widget_data_type);
                // Same dialog again, seeded with dataPos3 and handled by
                // ThirdOptionItemClickListener.
                listView.setAdapter(new RadioListAdapter(settingsActivity, R.layout.item_dialog_radiogroup_list, options, settingsActivity.dataPos3));
                listView.setOnItemClickListener(new ThirdOptionItemClickListener(SettingsClickListener3.this, dlg));
            }
        }
        // BACKGROUND COLOR
        else if (view.equals(settingsActivity.bgColorLayout))
        {
            LayoutInflater li = LayoutInflater.from(settingsActivity);
            @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.dialog_color_picker, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
            alertDialogBuilder.setView(promptsView);

            Button btnOk = promptsView.findViewById(R.id.btnOk);
            Button btnCancel = promptsView.findViewById(R.id.btnCancel);
            TextView txtTitle = promptsView.findViewById(R.id.txtTitle);

            final ColorPicker colorPicker = promptsView.findViewById(R.id.colorpicker);
            final OpacityBar opacityBar = promptsView.findViewById(R.id.opacitybar);
            SVBar svBar = promptsView.findViewById(R.id.svbar);
            txtTitle.setText(settingsActivity.getResources().getString(R.string.dialog_color_bg));

            colorPicker.setShowOldCenterColor(true);
            colorPicker.addOpacityBar(opacityBar);
            colorPicker.addSVBar(svBar);
            // Same picker setup as the text colour branch, but seeded from bgColor and confirmed
            // by ColorPickerConfirmListener.
            colorPicker.setColor(settingsActivity.bgColor);
            colorPicker.setOldCenterColor(settingsActivity.bgColor);

            // Also not cancelable, so only its OK or Cancel button closes it.
            alertDialogBuilder.setCancelable(false);
            final AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();

            btnOk.setOnClickListener(new ColorPickerConfirmListener(SettingsClickListener3.this ,colorPicker, opacityBar, dialog));
            btnCancel.setOnClickListener(new CancelOptionDialogClickListener(SettingsClickListener3.this, dialog));
        }
        // RESET LAYOUT
        else if (view.equals(settingsActivity.restartLayout))
        {
            // Left wholly to the activity, with no dialog or confirmation here.
            settingsActivity.resetDefaults();
        }
        // LOCATION
        else if (view.equals(settingsActivity.cityLayout))
        {
            // A plain Dialog styled by MyDialogTheme hosts the region list instead of an
            // AlertDialog.
            final Dialog dialog = new Dialog(settingsActivity, R.style.MyDialogTheme);
            LayoutInflater li = LayoutInflater.from(settingsActivity);
            @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.dialog_regio, null);
            // The adapter lists the activity's cityList, and ListItemSelectListener gets the
            // dialog.
            RegionListAdapter adapter = new RegionListAdapter(settingsActivity.getApplicationContext(), R.layout.list_poloha_regio, settingsActivity.cityList);
            ListView listView = promptsView.findViewById(R.id.list);
            listView.setAdapter(adapter);
            // Fast scroll adds a drag thumb to the city list.
            listView.setFastScrollEnabled(true);
            listView.setOnItemClickListener(new ListItemSelectListener(SettingsClickListener3.this ,dialog));
            // requestWindowFeature must run before setContentView, or Android throws. The
            // transparent window background leaves only the inflated layout's own background
            // visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(promptsView);
            dialog.show();
        }
        // FINISH LAYOUT
        else if (view.equals(settingsActivity.finishLayout))
        {
            // Nothing is saved until initialized is true; otherwise the widget_choose_city text is
            // shown in a snackbar and the screen stays open.
            if (settingsActivity.initialized)
            {
                // Save settings
                settingsActivity.prefsEditor = settingsActivity.prefs.edit();

                // The three data slot positions are stored as chosen in the data dialogs.
                settingsActivity.prefsEditor.putInt("widgetAktualneCasDataPos1", settingsActivity.dataPos1);
                settingsActivity.prefsEditor.putInt("widgetAktualneCasDataPos2", settingsActivity.dataPos2);
                settingsActivity.prefsEditor.putInt("widgetAktualneCasDataPos3", settingsActivity.dataPos3);

                // With GPS on, the city at nearestCityIndex is saved; otherwise the one at
                // selectedCityIndex. That index must be a valid position in cityList, or get()
                // throws before anything is committed.
                if (settingsActivity.usingGps)
                {
                    settingsActivity.prefsEditor.putString("widgetAktualneCasDatabase", settingsActivity.cityList.get(settingsActivity.nearestCityIndex).cityId);
                    // lat and lon are stored as strings by appending "".
                    settingsActivity.prefsEditor.putString("widgetAktualneCasLat", settingsActivity.cityList.get(settingsActivity.nearestCityIndex).lat + "");
                    settingsActivity.prefsEditor.putString("widgetAktualneCasLon", settingsActivity.cityList.get(settingsActivity.nearestCityIndex).lon + "");
                    settingsActivity.prefsEditor.putString("widgetAktualneCasUrl", settingsActivity.cityList.get(settingsActivity.nearestCityIndex).downloadLink);
                    settingsActivity.prefsEditor.putString("widgetAktualneCasName", settingsActivity.cityList.get(settingsActivity.nearestCityIndex).cityName);
                    settingsActivity.prefsEditor.putBoolean("widgetAktualneCasLocation", true);
                    // In GPS mode the image flag copies the imgnameDisplay3 preference, default
                    // true. In manual mode it comes from the city's canDisplayBg.
                    settingsActivity.prefsEditor.putBoolean("widgetAktualneCasImgDisplay", settingsActivity.prefs.getBoolean("imgnameDisplay3", true));
                } else
                {
                    settingsActivity.prefsEditor.putString("widgetAktualneCasDatabase", settingsActivity.cityList.get(settingsActivity.selectedCityIndex).cityId);
                    settingsActivity.prefsEditor.putString("widgetAktualneCasLat", settingsActivity.cityList.get(settingsActivity.selectedCityIndex).lat + "");
                    settingsActivity.prefsEditor.putString("widgetAktualneCasLon", settingsActivity.cityList.get(settingsActivity.selectedCityIndex).lon + "");
                    settingsActivity.prefsEditor.putString("widgetAktualneCasUrl", settingsActivity.cityList.get(settingsActivity.selectedCityIndex).downloadLink);
                    settingsActivity.prefsEditor.putString("widgetAktualneCasName", settingsActivity.cityList.get(settingsActivity.selectedCityIndex).cityName);
                    settingsActivity.prefsEditor.putBoolean("widgetAktualneCasLocation", false);
                    settingsActivity.prefsEditor.putBoolean("widgetAktualneCasImgDisplay", settingsActivity.cityList.get(settingsActivity.selectedCityIndex).canDisplayBg);
                }
                // commit() writes synchronously, so the values are stored before the widget
                // refresh and the alarm below.
                settingsActivity.prefsEditor.commit();

                // With no saved interval, the default of 3600000 ms is one hour.
                int refreshInterval = settingsActivity.prefs.getInt("velkostIntervaluObnovyUdajov", 3600000);

                // Force single widget refresh
                ComponentName thisWidget = new ComponentName(settingsActivity.getApplicationContext(), WidgetAppWidgetProvider_Aktualne_Cas.class.getName());
                // updateAppWidget with a ComponentName replaces the views of every instance of
                // this provider with a fresh widget_aktualne_cas RemoteViews.
                RemoteViews rv = new RemoteViews(settingsActivity.getPackageName(), R.layout.widget_aktualne_cas);
                AppWidgetManager manager = AppWidgetManager.getInstance(settingsActivity.getApplicationContext());
                manager.updateAppWidget(thisWidget, rv);

                // Set widget alarm to update its contents
                Intent alarmIntent = new Intent(WidgetAppWidgetProvider_Aktualne_Cas.firstStartAction);
                // This is a broadcast for firstStartAction with request code 0. The same
                // PendingIntent goes to setInexactRepeating and to the provider's static setAlarm.
                PendingIntent pIntent = PendingIntent.getBroadcast(settingsActivity, 0, alarmIntent, 0);

                AlarmManager alarmManager = (AlarmManager) settingsActivity.getSystemService(Context.ALARM_SERVICE);
                // With RTC_WAKEUP, a trigger of 1000 ms after the epoch is already past. The first
                // broadcast therefore comes as soon as the system allows, then repeats about every
                // refreshInterval ms, or hourly at the default.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 1000, refreshInterval, pIntent);
                WidgetAppWidgetProvider_Aktualne_Cas.setAlarm(alarmManager, pIntent);

                // Enable widget
                Intent resultValue = new Intent();
                // The app widget configuration contract needs RESULT_OK with EXTRA_APPWIDGET_ID,
                // or the host does not add the widget. finish() then closes the screen.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, settingsActivity.widgetId);
                settingsActivity.setResult(Activity.RESULT_OK, resultValue);
                settingsActivity.finish();
            }
            else settingsActivity.showSnackbar(settingsActivity.getResources().getString(R.string.widget_choose_city));
        }
        // SWITCH
        else if (view.equals(settingsActivity.locationLayout))
        {
            // Leaving GPS clears initialized and reapplies selectedCityIndex with all three flags
            // false. Entering GPS sets initialized and applies nearestCityIndex with all three
            // flags true.
            if (settingsActivity.usingGps)
            {
                settingsActivity.initialized = false;
                settingsActivity.applyCitySelection(false, false, settingsActivity.selectedCityIndex, false);
            }
            else
            {
                settingsActivity.initialized = true;
                settingsActivity.applyCitySelection(true, true, settingsActivity.nearestCityIndex, true);
            }
        }
    }
}
