/*
 * Builds and shows a custom color picker dialog whenever its view is clicked. The layout's
 * ColorPicker is linked to an opacity bar and a saturation/value bar, and it starts at the
 * activity's textColor. The dialog is created and shown first, and then its Ok and Cancel buttons
 * get listeners that hold this object, the picker and the dialog.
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

class ColorPickerDialogClickListener implements View.OnClickListener {

    final Activity_Regiopocasie_Cas_WidgetNastavenia activity;

    ColorPickerDialogClickListener(Activity_Regiopocasie_Cas_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_color_picker, null);
        AlertDialog.Builder dialogB = new AlertDialog.Builder(activity);
        dialogB.setView(convertView);
        final Button btnOk=(Button)convertView.findViewById(R.id.btnOk);
        final Button btnCancel=(Button)convertView.findViewById(R.id.btnCancel);
        TextView title = (TextView) convertView.findViewById(R.id.txtTitle);
        final ColorPicker picker = (ColorPicker) convertView.findViewById(R.id.colorpicker);
        final OpacityBar opacityBar = (OpacityBar) convertView.findViewById(R.id.opacitybar);
        SVBar svBar = (SVBar) convertView.findViewById(R.id.svbar);
        title.setText(activity.getResources().getString(R.string.dialog_color_txt));
        // The old color is set to the same textColor below, so the picker's center shows the
        // previous color next to the new one as the user drags.
        picker.setShowOldCenterColor(true);
        picker.addOpacityBar(opacityBar);
        picker.addSVBar(svBar);
        picker.setColor(activity.textColor);
        picker.setOldCenterColor(activity.textColor);
        // The back key and touches outside do not close the dialog, so only the Ok and Cancel
        // buttons end it.
        dialogB.setCancelable(false);
        final AlertDialog dialog = dialogB.create();
        dialog.show();
        // The Ok listener receives the picker and the opacity bar, so it can read the final color
        // and alpha when the button is pressed.
        btnOk.setOnClickListener(new ColorPickerConfirmListener2(ColorPickerDialogClickListener.this, picker, opacityBar, dialog));
        btnCancel.setOnClickListener(new DialogCancelListener(ColorPickerDialogClickListener.this, dialog));
    }

}
