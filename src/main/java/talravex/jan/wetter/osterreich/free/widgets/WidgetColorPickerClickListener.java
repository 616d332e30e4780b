/*
 * Opens the text-colour dialog, with the picker linked to its opacity and saturation/value bars
 * and starting from the current text colour. OK is handled by ColorPickerOkClickListener, which
 * stores and applies the colour. Cancel is handled by DialogCancelClickListener, which only closes
 * the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import talravex.jan.wetter.osterreich.free.R;

class WidgetColorPickerClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_WidgetNastavenia settings;

    WidgetColorPickerClickListener(Activity_Regiopocasie_WidgetNastavenia widgetNastavenia) {
        settings = widgetNastavenia;
    }

    @Override
    public void onClick(View v) {
        View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_color_picker, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
        dialogBuilder.setView(dialogView);

        Button ok = dialogView.findViewById(R.id.btnOk);
        Button cancel = dialogView.findViewById(R.id.btnCancel);
        TextView dialogText = dialogView.findViewById(R.id.txtTitle);
        ColorPicker picker = dialogView.findViewById(R.id.colorpicker);
        OpacityBar opacityBar = dialogView.findViewById(R.id.opacitybar);
        SVBar svBar = dialogView.findViewById(R.id.svbar);

        dialogText.setText(settings.getResources().getString(R.string.dialog_color_txt));
        // With the old centre colour shown, the picker displays the current colour beside the new
        // one for comparison.
        picker.setShowOldCenterColor(true);
        // The bars are attached before setColor, so they start from the stored colour as well.
        picker.addOpacityBar(opacityBar);
        picker.addSVBar(svBar);
        picker.setColor(settings.textColor);
        picker.setOldCenterColor(settings.textColor);

        // The dialog cannot be cancelled by back or by an outside tap, so it closes only through
        // OK or Cancel.
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // Both button listeners get the same dialog so they can close it.
        ok.setOnClickListener(new ColorPickerOkClickListener(this, picker, opacityBar, dialog));
        cancel.setOnClickListener(new DialogCancelClickListener(this, dialog));
    }
}
