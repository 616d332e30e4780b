/*
 * Applies the colour picked in a picker dialog: it takes the red, green and blue from the picker
 * and the alpha from the opacity bar, saves the result under a preferences key and recolours the
 * activity's preview text views before closing the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class ColorPickerConfirmListener2 implements View.OnClickListener {

    final ColorPickerDialogClickListener owner;
    final ColorPicker colorPicker;
    final OpacityBar opacityBar;
    final AlertDialog alertD;

    ColorPickerConfirmListener2(ColorPickerDialogClickListener owner, ColorPicker colorPicker, OpacityBar opacityBar, AlertDialog alertD) {
        this.owner = owner;
        this.colorPicker = colorPicker;
        this.opacityBar = opacityBar;
        this.alertD = alertD;
    }

    @Override
    public void onClick(View v) {
        // Masking with 0xFFFFFF drops the picker's own alpha; for 0x80FF8800 the string is
        // "#FF8800", which gives red 255, green 136 and blue 0, and the alpha then comes from the
        // opacity bar.
        String hexColor = String.format("#%06X", (0xFFFFFF & colorPicker.getColor()));
        owner.activity.textColor = Color.argb(opacityBar.getOpacity(), Integer.valueOf(hexColor.substring(1, 3), 16),
                Integer.valueOf(hexColor.substring(3, 5), 16), Integer.valueOf(hexColor.substring(5, 7), 16));

        // apply writes in the background; textColor is already set in memory, so the preview below
        // does not wait for the write.
        owner.activity.prefsEditor = owner.activity.prefs.edit();
        owner.activity.prefsEditor.putInt("widgetRegioCasColorTxt", owner.activity.textColor);
        owner.activity.prefsEditor.apply();

        owner.activity.cityText.setTextColor(owner.activity.textColor);
        owner.activity.cityWidgetText.setTextColor(owner.activity.textColor);
        owner.activity.time1Text.setTextColor(owner.activity.textColor);
        owner.activity.time2Text.setTextColor(owner.activity.textColor);
        owner.activity.time3Text.setTextColor(owner.activity.textColor);
        owner.activity.timeText.setTextColor(owner.activity.textColor);
        owner.activity.dateText.setTextColor(owner.activity.textColor);
        owner.activity.temp1Text.setTextColor(owner.activity.textColor);
        owner.activity.temp2Text.setTextColor(owner.activity.textColor);
        owner.activity.temp3Text.setTextColor(owner.activity.textColor);
        owner.activity.updateWidgetText.setTextColor(owner.activity.textColor);

        // applyColors runs after textColor and the text views have been updated, so it sees the
        // new value.
        owner.activity.applyColors();
        alertD.cancel();
    }
}
