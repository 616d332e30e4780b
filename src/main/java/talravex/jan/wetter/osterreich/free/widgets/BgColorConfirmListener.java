/*
 * Applies the colour chosen in the background colour dialog. It rebuilds an ARGB value from the
 * picker's RGB and the opacity bar's alpha, saves it under widgetRegioCasColorBg, repaints the
 * preview image and closes the dialog. It reaches the settings activity through the parent
 * listener that opened the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class BgColorConfirmListener implements View.OnClickListener {
    final AlertDialog alertDialog;
    final OpacityBar opacityBar;
    final ColorPicker picker;
    final BgColorPickerClickListener parent;

    BgColorConfirmListener(BgColorPickerClickListener parent, ColorPicker colorPicker, OpacityBar opacityBar, AlertDialog alertDialog) {
        this.parent = parent;
        this.picker = colorPicker;
        this.opacityBar = opacityBar;
        this.alertDialog = alertDialog;
    }

    public void onClick(View view) {
        // Combine the picked RGB value with the alpha chosen on the opacity bar
        String hexColor = String.format("#%06X", 0xFFFFFF & this.picker.getColor());
        // Example: a picker colour of 0xFF3366CC formats as "#3366CC", giving channels 51, 102 and
        // 204; with an opacity of 128 the stored colour is argb(128, 51, 102, 204).
        this.parent.activity.bgColor = Color.argb(this.opacityBar.getOpacity(), Integer.valueOf(hexColor.substring(1, 3), 16), Integer.valueOf(hexColor.substring(3, 5), 16), Integer.valueOf(hexColor.substring(5, 7), 16));
        this.parent.activity.prefsEditor = this.parent.activity.prefs.edit();
        this.parent.activity.prefsEditor.putInt("widgetRegioCasColorBg", this.parent.activity.bgColor);
        this.parent.activity.prefsEditor.apply();
        this.parent.activity.mainImage.setBackgroundColor(this.parent.activity.bgColor);
        this.parent.activity.applyColors();
        this.alertDialog.cancel();
    }
}
