/*
 * Handles the OK button of the text-colour dialog. It rebuilds the chosen colour from the picker's
 * RGB and the opacity bar's alpha, then stores it in preferences. It then repaints every preview
 * text view and calls applyColors before closing the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class ColorPickerOkClickListener implements View.OnClickListener {
    final WidgetColorPickerClickListener outer;
    final ColorPicker picker;
    final OpacityBar opacityBar;
    final AlertDialog dialog;

    ColorPickerOkClickListener(WidgetColorPickerClickListener outer, ColorPicker picker, OpacityBar opacityBar, AlertDialog dialog) {
        this.outer = outer;
        this.picker = picker;
        this.opacityBar = opacityBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Masks off the alpha byte and formats the rest as six uppercase hex digits. For example,
        // 0x80FF8000 becomes "#FF8000", and substrings 1-3, 3-5 and 5-7 parse back to red 255,
        // green 128 and blue 0.
        String convert = String.format("#%06X", 0xFFFFFF & picker.getColor());
        int red = Integer.valueOf(convert.substring( 1, 3 ), 16);
        int green = Integer.valueOf(convert.substring( 3, 5 ), 16);
        int blue = Integer.valueOf(convert.substring( 5, 7 ), 16);
        // Alpha comes from the opacity bar, because the mask above has dropped the picker's own
        // alpha.
        int alpha = opacityBar.getOpacity();
        outer.settings.textColor = Color.argb(alpha, red, green, blue);
        // A fresh editor is taken and kept on the shared activity field. apply() saves the value
        // asynchronously.
        outer.settings.prefsEditor = outer.settings.prefs.edit();
        outer.settings.prefsEditor.putInt("widgetRegioColorTxt", outer.settings.textColor);
        outer.settings.prefsEditor.apply();
        // The preview views are repainted at once, so the user sees the new colour without
        // reopening the screen.
        outer.settings.cityText.setTextColor(outer.settings.textColor);
        outer.settings.tempText.setTextColor(outer.settings.textColor);
        outer.settings.weatherStateText.setTextColor(outer.settings.textColor);
        outer.settings.time2Text.setTextColor(outer.settings.textColor);
        outer.settings.time3Text.setTextColor(outer.settings.textColor);
        outer.settings.time4Text.setTextColor(outer.settings.textColor);
        outer.settings.time5Text.setTextColor(outer.settings.textColor);
        outer.settings.temp2Text.setTextColor(outer.settings.textColor);
        outer.settings.temp3Text.setTextColor(outer.settings.textColor);
        outer.settings.temp4Text.setTextColor(outer.settings.textColor);
        outer.settings.temp5Text.setTextColor(outer.settings.textColor);
        outer.settings.updateTimeText.setTextColor(outer.settings.textColor);
        outer.settings.applyColors();

        // The dialog closes only after the colour is stored and applied.
        dialog.cancel();
    }
}
