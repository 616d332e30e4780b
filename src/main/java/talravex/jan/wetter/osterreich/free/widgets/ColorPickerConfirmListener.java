/*
 * Confirms the color dialog. It rebuilds the chosen color from the picker's RGB channels and the
 * opacity bar's alpha, then stores it in the activity field bgColor and in preferences. It then
 * repaints bgLayout, calls applyColors and cancels the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class ColorPickerConfirmListener implements View.OnClickListener {
    final SettingsClickListener3 owner;
    final ColorPicker picker;
    final OpacityBar opacityBar;
    final AlertDialog dialog;

    ColorPickerConfirmListener(SettingsClickListener3 owner, ColorPicker picker,
                               OpacityBar opacityBar, AlertDialog dialog) {
        this.owner = owner;
        this.picker = picker;
        this.opacityBar = opacityBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Combine the picked RGB channels with the opacity bar's alpha
        String hexColor = String.format("#%06X", (0xFFFFFF & picker.getColor()));
        // The hex string is split into two-digit channels. For a picker color of 0x80FF8000, the
        // mask gives "#FF8000", so red is 255, green 128 and blue 0. The opacity bar's value
        // replaces the picker's own 0x80 alpha.
        owner.settingsActivity.bgColor = Color.argb(opacityBar.getOpacity(),
          Integer.valueOf(hexColor.substring(1, 3), 16),
          Integer.valueOf(hexColor.substring(3, 5), 16),
          Integer.valueOf(hexColor.substring(5, 7), 16));
        owner.settingsActivity.prefsEditor = owner.settingsActivity.prefs.edit();
        owner.settingsActivity.prefsEditor.putInt("widgetAktualneCasColorBg", owner.settingsActivity.bgColor);
        owner.settingsActivity.prefsEditor.apply();
        owner.settingsActivity.bgLayout.setBackgroundColor(owner.settingsActivity.bgColor);
        owner.settingsActivity.applyColors();
        dialog.cancel();
    }
}
