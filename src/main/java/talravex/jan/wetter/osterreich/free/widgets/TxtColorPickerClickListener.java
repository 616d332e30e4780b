/*
 * Opens the text colour dialog for the daily widget settings and starts the picker at the
 * activity's textColor. Its OK button goes to DailyTxtColorConfirmClickListener and its Cancel
 * button to DialogCancelClick, and both get the same AlertDialog. Nothing is stored until OK is
 * pressed.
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

class TxtColorPickerClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_Daily_WidgetNastavenia activity;

     TxtColorPickerClickListener(Activity_Regiopocasie_Daily_WidgetNastavenia activity_Regiopocasie_Daily_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Daily_WidgetNastavenia;
    }

    public void onClick(View view) {
        View v = LayoutInflater.from(this.activity).inflate(R.layout.dialog_color_picker, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        alertDialogBuilder.setView(v);
        Button confirm = (Button) v.findViewById(R.id.btnOk);
        Button cancel = (Button) v.findViewById(R.id.btnCancel);
        TextView title = (TextView) v.findViewById(R.id.txtTitle);
        final ColorPicker picker = (ColorPicker) v.findViewById(R.id.colorpicker);
        final OpacityBar opacityBar = (OpacityBar) v.findViewById(R.id.opacitybar);
        SVBar svBar = (SVBar) v.findViewById(R.id.svbar);
        title.setText(this.activity.getResources().getString(R.string.dialog_color_txt));
        // The old-centre half keeps showing the textColor set below, so the user can compare the
        // previous and new colours.
        picker.setShowOldCenterColor(true);
        // Linking the bars makes the picker's colour follow opacity and saturation/value changes,
        // but the confirm listener reads alpha from the opacity bar directly.
        picker.addOpacityBar(opacityBar);
        picker.addSVBar(svBar);
        picker.setColor(this.activity.textColor);
        picker.setOldCenterColor(this.activity.textColor);
        // Only the two buttons close the dialog; the back key and taps outside it are ignored.
        alertDialogBuilder.setCancelable(false);
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
        final AlertDialog alertDialog = alert;
        confirm.setOnClickListener(new DailyTxtColorConfirmClickListener(this, picker, opacityBar, alertDialog));
        cancel.setOnClickListener(new DialogCancelClick(this, alertDialog));
    }
}
