/*
 * Reads the chosen color and opacity from the picker dialog, saves the combined ARGB value as the
 * widget background and applies it to the preview image.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class ColorPickerConfirmClick implements View.OnClickListener {
    final ColorPickerOpenClick owner;
    final ColorPicker picker;
    final OpacityBar opacityBar;
    final AlertDialog dialog;

    ColorPickerConfirmClick(ColorPickerOpenClick owner, ColorPicker picker, OpacityBar opacityBar, AlertDialog dialog) {
        this.owner = owner;
        this.picker = picker;
        this.opacityBar = opacityBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The mask keeps only the RGB bytes, and the hex round trip splits them: color 0x80FF8800
        // gives "#FF8800", which yields red 255, green 136 and blue 0, while alpha comes from the
        // opacity bar instead.
        String hexColor = String.format("#%06X", (0xFFFFFF & picker.getColor()));
        int alpha = opacityBar.getOpacity();
        int red = Integer.valueOf(hexColor.substring(1, 3), 16);
        int green = Integer.valueOf(hexColor.substring(3, 5), 16);
        int blue = Integer.valueOf(hexColor.substring(5, 7), 16);

        owner.activity.bgColor = Color.argb(alpha, red, green, blue);
        owner.activity.prefsEditor = owner.activity.prefs.edit();
        // apply() writes the preference asynchronously under this key.
        owner.activity.prefsEditor.putInt("widgetRegioColorBg", owner.activity.bgColor);
        owner.activity.prefsEditor.apply();
        owner.activity.mainImage.setBackgroundColor(owner.activity.bgColor);

        dialog.cancel();
    }
}
