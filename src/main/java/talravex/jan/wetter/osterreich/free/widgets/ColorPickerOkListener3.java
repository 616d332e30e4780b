/*
 * Confirms the text colour dialog. It reads the chosen colour and opacity and stores the result in
 * the settings activity's textColor and in SharedPreferences. It then recolours the preview texts
 * and closes the dialog. The owner listener supplies the activity whose shared fields are changed
 * here.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class ColorPickerOkListener3 implements View.OnClickListener {

    final SettingsClickListener3 owner;
    final ColorPicker colorPicker;
    final OpacityBar opacityBar;
    final AlertDialog dialog;

    ColorPickerOkListener3(SettingsClickListener3 owner, ColorPicker colorPicker, OpacityBar opacityBar, AlertDialog dialog)
    {
        this.owner = owner;
        this.colorPicker = colorPicker;
        this.opacityBar = opacityBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Masking with 0xFFFFFF drops the picker's alpha byte, and %06X pads the rest to six
        // upper-case hex digits, so 0x80FF8000 becomes "#FF8000".
        String hexColor = String.format("#%06X", (0xFFFFFF & colorPicker.getColor()));
        // Each two-digit pair is parsed back as red, green and blue, so FF, 80 and 00 give 255,
        // 128 and 0. Alpha comes from the opacity bar, not from the picker colour.
        owner.settingsActivity.textColor = Color.argb(opacityBar.getOpacity(), Integer.valueOf(hexColor.substring(1, 3), 16), Integer.valueOf(hexColor.substring(3, 5), 16), Integer.valueOf(hexColor.substring(5, 7), 16));

        // SET VALUE
        owner.settingsActivity.prefsEditor = owner.settingsActivity.prefs.edit();
        owner.settingsActivity.prefsEditor.putInt("widgetAktualneCasColorTxt", owner.settingsActivity.textColor);
        // apply() writes in the background, so the click does not wait on disk.
        owner.settingsActivity.prefsEditor.apply();

        // APPLY CHANGES
        owner.settingsActivity.temperatureText.setTextColor(owner.settingsActivity.textColor);
        owner.settingsActivity.dateText.setTextColor(owner.settingsActivity.textColor);
        owner.settingsActivity.nameDayText.setTextColor(owner.settingsActivity.textColor);
        owner.settingsActivity.weatherStateText.setTextColor(owner.settingsActivity.textColor);
        owner.settingsActivity.cityWidgetText.setTextColor(owner.settingsActivity.textColor);
        owner.settingsActivity.timeText.setTextColor(owner.settingsActivity.textColor);
        owner.settingsActivity.humidityText.setTextColor(owner.settingsActivity.textColor);
        owner.settingsActivity.windText.setTextColor(owner.settingsActivity.textColor);
        owner.settingsActivity.sunTimesText.setTextColor(owner.settingsActivity.textColor);

        // Runs after textColor and the nine texts are updated, so it sees the new value.
        owner.settingsActivity.applyColors();

        dialog.cancel();
    }
}
