/*
 * Opens the background colour dialog for the clock widget settings activity and starts the picker
 * at the activity's current bgColor. Its OK button goes to BgColorConfirmListener and its Cancel
 * button to ColorPickerCancelListener, and both get the same AlertDialog instance so either can
 * close it. Nothing is saved here; the colour is stored only on confirm.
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

class BgColorPickerClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_Cas_WidgetNastavenia activity;

    BgColorPickerClickListener(Activity_Regiopocasie_Cas_WidgetNastavenia activity_Regiopocasie_Cas_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Cas_WidgetNastavenia;
    }

    public void onClick(View viewdfd) {
        View v = LayoutInflater.from(this.activity).inflate(R.layout.dialog_color_picker, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        alertDialogBuilder.setView(v);
        Button confirm = (Button) v.findViewById(R.id.btnOk);
        Button cancel = (Button) v.findViewById(R.id.btnCancel);
        TextView title = (TextView) v.findViewById(R.id.txtTitle);
        final ColorPicker picker = (ColorPicker) v.findViewById(R.id.colorpicker);
        final OpacityBar opacityBar = (OpacityBar) v.findViewById(R.id.opacitybar);
        SVBar svBar = (SVBar) v.findViewById(R.id.svbar);
        title.setText(this.activity.getResources().getString(R.string.dialog_color_bg));
        // The old-centre half keeps showing the colour in effect before editing, which is set from
        // the same bgColor below, so the user can compare the old and new colours.
        picker.setShowOldCenterColor(true);
        // Linking the opacity and saturation/value bars makes the picker's colour follow them, but
        // the confirm listener still reads alpha from the opacity bar itself.
        picker.addOpacityBar(opacityBar);
        picker.addSVBar(svBar);
        picker.setColor(this.activity.bgColor);
        picker.setOldCenterColor(this.activity.bgColor);
        // The dialog can't be cancelled, so the back key and taps outside it don't close it and
        // only the two buttons do.
        alertDialogBuilder.setCancelable(false);
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
        final AlertDialog alertDialog = alert;
        confirm.setOnClickListener(new BgColorConfirmListener(this, picker, opacityBar, alertDialog));
        cancel.setOnClickListener(new ColorPickerCancelListener(this, alertDialog));
    }
}
