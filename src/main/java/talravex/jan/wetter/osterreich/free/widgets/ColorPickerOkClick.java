/*
 * Confirms the background color picker: it builds the new ARGB color, stores it in the activity's
 * bgColor and in preferences, repaints the preview and closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class ColorPickerOkClick implements View.OnClickListener {
    final BackgroundColorClick parent;
    final OpacityBar opacityBar;
    final AlertDialog dialog;
    final ColorPicker picker;

    ColorPickerOkClick(BackgroundColorClick backgroundColorClick, ColorPicker colorPicker, OpacityBar opacityBar, AlertDialog alertDialog) {
        this.parent = backgroundColorClick;
        this.picker = colorPicker;
        this.opacityBar = opacityBar;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Combine the picked RGB components with the opacity bar's alpha
        String format = String.format("#%06X", 0xFFFFFF & this.picker.getColor());
        // Example: a picker color of 0x80336699 masks to 336699 and formats as "#336699", giving
        // red 0x33, green 0x66 and blue 0x99. Alpha comes from the opacity bar, not from the
        // picker's own top byte.
        this.parent.activity.bgColor = Color.argb(this.opacityBar.getOpacity(), Integer.valueOf(format.substring(1, 3), 16), Integer.valueOf(format.substring(3, 5), 16), Integer.valueOf(format.substring(5, 7), 16));
        // A fresh editor is taken on each confirm, and apply() writes asynchronously, so the key
        // is saved without blocking the click.
        this.parent.activity.prefsEditor = this.parent.activity.prefs.edit();
        this.parent.activity.prefsEditor.putInt("widgetRegioDailyColorBg", this.parent.activity.bgColor);
        this.parent.activity.prefsEditor.apply();
        this.parent.activity.mainImage.setBackgroundColor(this.parent.activity.bgColor);
        this.parent.activity.applyColors();
        this.dialog.cancel();
    }
}
