/*
 * Applies the text colour chosen in the daily widget settings. It builds an ARGB value from the
 * picker's RGB and the opacity bar's alpha and saves it under widgetRegioDailyColorTxt. It then
 * paints the city label, the five time labels, the five temperature labels and the update label,
 * asks the activity to apply colours and closes the dialog. TxtColorPickerClickListener creates it
 * with that dialog's picker, opacity bar and AlertDialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class DailyTxtColorConfirmClickListener implements View.OnClickListener {
    final AlertDialog alertDialog;
    final OpacityBar opacityBar;
    final ColorPicker picker;
    final TxtColorPickerClickListener parent;

    DailyTxtColorConfirmClickListener(TxtColorPickerClickListener parent, ColorPicker colorPicker, OpacityBar opacityBar, AlertDialog alertDialog) {
        this.parent = parent;
        this.picker = colorPicker;
        this.opacityBar = opacityBar;
        this.alertDialog = alertDialog;
    }

    public void onClick(View view) {
        // Combine the picked RGB value with the alpha chosen on the opacity bar
        String hexColor = String.format("#%06X", 0xFFFFFF & this.picker.getColor());
        // Masking with 0xFFFFFF drops the picker's alpha, so %06X always yields exactly six
        // digits. For example, 0x80FF0000 becomes "#FF0000", which gives red 255, green 0 and blue
        // 0, and the alpha comes only from getOpacity().
        this.parent.activity.textColor = Color.argb(this.opacityBar.getOpacity(), Integer.valueOf(hexColor.substring(1, 3), 16), Integer.valueOf(hexColor.substring(3, 5), 16), Integer.valueOf(hexColor.substring(5, 7), 16));
        this.parent.activity.prefsEditor = this.parent.activity.prefs.edit();
        this.parent.activity.prefsEditor.putInt("widgetRegioDailyColorTxt", this.parent.activity.textColor);
        this.parent.activity.prefsEditor.apply();
        // Every preview label has to be listed here; a label that is left out keeps its old
        // colour.
        this.parent.activity.cityText.setTextColor(this.parent.activity.textColor);
        this.parent.activity.time1Text.setTextColor(this.parent.activity.textColor);
        this.parent.activity.time2Text.setTextColor(this.parent.activity.textColor);
        this.parent.activity.time3Text.setTextColor(this.parent.activity.textColor);
        this.parent.activity.time4Text.setTextColor(this.parent.activity.textColor);
        this.parent.activity.time5Text.setTextColor(this.parent.activity.textColor);
        this.parent.activity.temp1Text.setTextColor(this.parent.activity.textColor);
        this.parent.activity.temp2Text.setTextColor(this.parent.activity.textColor);
        this.parent.activity.temp3Text.setTextColor(this.parent.activity.textColor);
        this.parent.activity.temp4Text.setTextColor(this.parent.activity.textColor);
        this.parent.activity.temp5Text.setTextColor(this.parent.activity.textColor);
        this.parent.activity.updateWidgetText.setTextColor(this.parent.activity.textColor);
        this.parent.activity.applyColors();
        this.alertDialog.cancel();
    }
}
