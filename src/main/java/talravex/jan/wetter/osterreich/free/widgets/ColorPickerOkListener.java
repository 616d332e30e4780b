/*
 * OK handler of the text color dialog: it rebuilds an ARGB color from the picker's RGB and the
 * opacity bar's alpha, stores it under widgetAktualneColorTxt, recolors the six preview text
 * views, calls applyColors and closes the dialog. All state it changes is reached through
 * parent.activity.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class ColorPickerOkListener implements View.OnClickListener {

    final WidgetSettingsClickListener parent;
    final ColorPicker p;
    final OpacityBar o;
    final AlertDialog al;

    ColorPickerOkListener(WidgetSettingsClickListener base, ColorPicker pick, OpacityBar bar, AlertDialog aldi) {
        parent = base;
        p = pick;
        o = bar;
        al = aldi;
    }

    @Override
    public void onClick(View v) {
        // Masking keeps only the RGB part, so 0xFF3366CC gives "#3366CC", which splits into red
        // 51, green 102 and blue 204; the alpha comes from the opacity bar instead.
        String hexdark = String.format("#%06X", 0xFFFFFF & p.getColor());

        parent.activity.textColor = Color.argb(o.getOpacity(),
                Integer.valueOf(hexdark.substring(1, 3), 16),
                Integer.valueOf(hexdark.substring(3, 5), 16),
                Integer.valueOf(hexdark.substring(5, 7), 16));

        parent.activity.prefsEditor = parent.activity.prefs.edit();
        parent.activity.prefsEditor.putInt("widgetAktualneColorTxt", parent.activity.textColor);
        parent.activity.prefsEditor.apply();

        parent.activity.temperatureText.setTextColor(parent.activity.textColor);
        parent.activity.weatherStateText.setTextColor(parent.activity.textColor);
        parent.activity.cityText.setTextColor(parent.activity.textColor);

        parent.activity.windText.setTextColor(parent.activity.textColor);
        parent.activity.windDirText.setTextColor(parent.activity.textColor);

        parent.activity.updateTimeText.setTextColor(parent.activity.textColor);

        parent.activity.applyColors();

        // The dialog is closed with cancel rather than dismiss, which also fires any cancel
        // listener set on it.
        al.cancel();
    }
}
