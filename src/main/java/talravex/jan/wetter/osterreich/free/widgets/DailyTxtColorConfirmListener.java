/*
 * Opened through AktualneBigSettingsClickListener, it turns the picker and opacity bar state into
 * one ARGB text colour. It keeps the colour on the activity, persists it and applies it to the
 * preview before closing the shared dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

/**
 * Confirm handler for the text colour picker. It stores the colour under farba_textu_aktualne_big
 * and repaints the temperature and weather labels.
 */
class DailyTxtColorConfirmListener implements View.OnClickListener {
    final AlertDialog alertDialog;
    final OpacityBar opacityBar;
    final ColorPicker picker;
    final AktualneBigSettingsClickListener parent;

    DailyTxtColorConfirmListener(AktualneBigSettingsClickListener parent, ColorPicker colorPicker, OpacityBar opacityBar, AlertDialog alertDialog) {
        this.parent = parent;
        this.picker = colorPicker;
        this.opacityBar = opacityBar;
        this.alertDialog = alertDialog;
    }

    public void onClick(View view) {
        // Combine the picked RGB value with the alpha chosen on the opacity bar
        String hexColor = String.format("#%06X", 0xFFFFFF & this.picker.getColor());
        // Example: a picker colour of 0xFF00FF00 formats as "#00FF00", so red is 0, green 255 and
        // blue 0; an opacity of 255 then gives the opaque colour 0xFF00FF00.
        this.parent.activity.textColor = Color.argb(this.opacityBar.getOpacity(), Integer.valueOf(hexColor.substring(1, 3), 16), Integer.valueOf(hexColor.substring(3, 5), 16), Integer.valueOf(hexColor.substring(5, 7), 16));
        // A new editor is taken from prefs and stored on the activity. apply() writes to disk in
        // the background, so the preview uses the in-memory textColor straight away.
        this.parent.activity.prefsEditor = this.parent.activity.prefs.edit();
        this.parent.activity.prefsEditor.putInt("farba_textu_aktualne_big", this.parent.activity.textColor);
        this.parent.activity.prefsEditor.apply();
        this.parent.activity.temperatureText.setTextColor(this.parent.activity.textColor);
        this.parent.activity.weatherStateText.setTextColor(this.parent.activity.textColor);
        this.parent.activity.applyColors();
        this.alertDialog.cancel();
    }
}
