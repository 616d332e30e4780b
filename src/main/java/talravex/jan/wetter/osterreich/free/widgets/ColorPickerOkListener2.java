/*
 * Applies the color chosen in a picker dialog as the widget background when Ok is pressed. It
 * builds an ARGB value, saves it under "widgetAktualneColorBg", sets it on the activity's
 * bgLayout, calls applyColors and then cancels the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class ColorPickerOkListener2 implements View.OnClickListener {

    private final WidgetSettingsClickListener holder;
    private final ColorPicker picker;
    private final OpacityBar opacityBar;
    private final AlertDialog dialog;

    ColorPickerOkListener2(WidgetSettingsClickListener holder, ColorPicker picker, OpacityBar opacityBar, AlertDialog dialog) {
        this.holder = holder;
        this.picker = picker;
        this.opacityBar = opacityBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Combine the picked RGB value with the opacity bar's alpha
        String color=String.format("#%06X", (0xFFFFFF & picker.getColor()));
        // The red, green and blue values come from the picker, and the alpha comes only from the
        // opacity bar. For example, picker color 0xFF3366CC formats as "#3366CC" and parses to
        // r=51, g=102, b=204. With opacity 128 this gives argb(128, 51, 102, 204).
        holder.activity.bgColor=Color.argb(opacityBar.getOpacity(), Integer.valueOf(color.substring(1, 3), 16), Integer.valueOf(color.substring(3, 5), 16), Integer.valueOf(color.substring(5, 7), 16));
        // A fresh editor is taken before each write, and apply() stores the value without blocking
        // the click.
        holder.activity.prefsEditor = holder.activity.prefs.edit();
        holder.activity.prefsEditor.putInt("widgetAktualneColorBg", holder.activity.bgColor);
        holder.activity.prefsEditor.apply();
        holder.activity.bgLayout.setBackgroundColor(holder.activity.bgColor);
        holder.activity.applyColors();
        dialog.cancel();
    }

}
