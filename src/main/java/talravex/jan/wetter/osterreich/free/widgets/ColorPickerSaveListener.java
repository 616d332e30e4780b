package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;

class ColorPickerSaveListener implements View.OnClickListener {
    final AktualneBigSettingsClickListener owner;
    final ColorPicker colorPicker;
    final OpacityBar opacityBar;
    final AlertDialog dialog;

    ColorPickerSaveListener(AktualneBigSettingsClickListener owner, ColorPicker colorPicker, OpacityBar opacityBar, AlertDialog dialog) {
        this.owner = owner;
        this.colorPicker = colorPicker;
        this.opacityBar = opacityBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Combine the picked RGB with the opacity bar's alpha
        String hexColor = String.format("#%06X", 0xFFFFFF & colorPicker.getColor());
        // Masking with 0xFFFFFF drops the picker's own alpha. For example, 0x80FF8000
        // formats as "#FF8000", which gives red 255, green 128 and blue 0, paired with the opacity
        // bar's alpha.
        owner.activity.bgColor = Color.argb(opacityBar.getOpacity(), Integer.valueOf(hexColor.substring(1, 3), 16), Integer.valueOf(hexColor.substring(3, 5), 16), Integer.valueOf(hexColor.substring(5, 7), 16));
        // The colour is stored first, then the preview background and applyColors are refreshed,
        // and the dialog closes last.
        owner.activity.prefsEditor = owner.activity.prefs.edit();
        owner.activity.prefsEditor.putInt("farba_pozadia_aktualne_big", owner.activity.bgColor);
        owner.activity.prefsEditor.apply();
        owner.activity.bgLayout.setBackgroundColor(owner.activity.bgColor);
        owner.activity.applyColors();
        dialog.cancel();
    }
}
