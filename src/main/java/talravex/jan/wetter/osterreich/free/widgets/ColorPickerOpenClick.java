/*
 * Shows a color-picker dialog seeded with the activity's current background color, with its
 * OpacityBar and SVBar attached. Its OK and Cancel buttons are handed to the confirm and cancel
 * handlers.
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

class ColorPickerOpenClick implements View.OnClickListener {
    final Activity_Regiopocasie_WidgetNastavenia activity;

    ColorPickerOpenClick(Activity_Regiopocasie_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View alertLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_color_picker, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setView(alertLayout);

        Button mOkButton = alertLayout.findViewById(R.id.btnOk);
        Button mCancelButton = alertLayout.findViewById(R.id.btnCancel);
        TextView mTitle = alertLayout.findViewById(R.id.txtTitle);
        ColorPicker picker = alertLayout.findViewById(R.id.colorpicker);
        OpacityBar opacityBar = alertLayout.findViewById(R.id.opacitybar);
        final SVBar svBar = alertLayout.findViewById(R.id.svbar);

        mTitle.setText(activity.getResources().getString(R.string.dialog_color_bg));
        picker.setShowOldCenterColor(true);
        // Linking the bars to the picker makes their changes part of the color the picker reports.
        picker.addOpacityBar(opacityBar);
        picker.addSVBar(svBar);
        // Current and old center color both start at bgColor, so the saved color stays visible
        // beside the new choice.
        picker.setColor(activity.bgColor);
        picker.setOldCenterColor(activity.bgColor);

        // Because the dialog is not cancelable, back presses and outside taps leave it open, and
        // the two buttons are what close it.
        alert.setCancelable(false);

        AlertDialog dialog = alert.create();
        dialog.show();

        // The confirm handler gets the picker and opacity bar to read the final color and alpha,
        // and both handlers get the dialog so they can close it.
        mOkButton.setOnClickListener(new ColorPickerConfirmClick(this, picker, opacityBar, dialog));
        mCancelButton.setOnClickListener(new ColorPickerCancelClick2(this, dialog));
    }
}
