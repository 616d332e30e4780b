/*
 * Opens a non-cancelable color picker dialog for the widget background. The dialog starts from the
 * activity's bgColor, used both as the starting color and as the old center color for comparison.
 * The OK and Cancel buttons get listeners that hold this handler and the dialog. The OK listener
 * writes the chosen color back through this handler's activity reference.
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

class BackgroundColorClick implements View.OnClickListener {
    final Activity_Regiopocasie_Daily_WidgetNastavenia activity;

    BackgroundColorClick(Activity_Regiopocasie_Daily_WidgetNastavenia activity_Regiopocasie_Daily_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Daily_WidgetNastavenia;
    }

    @Override
    public void onClick(View view) {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_color_picker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setView(inflate);
        Button button = (Button) inflate.findViewById(R.id.btnOk);
        Button button2 = (Button) inflate.findViewById(R.id.btnCancel);
        TextView textView = (TextView) inflate.findViewById(R.id.txtTitle);
        ColorPicker colorPicker = (ColorPicker) inflate.findViewById(R.id.colorpicker);
        OpacityBar opacityBar = (OpacityBar) inflate.findViewById(R.id.opacitybar);
        SVBar sVBar = (SVBar) inflate.findViewById(R.id.svbar);
        textView.setText(this.activity.getResources().getString(R.string.dialog_color_bg));
        colorPicker.setShowOldCenterColor(true);
        // Linking the bars lets the picked color follow their positions, and lets the OK handler
        // read the opacity on its own.
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.addSVBar(sVBar);
        colorPicker.setColor(this.activity.bgColor);
        colorPicker.setOldCenterColor(this.activity.bgColor);
        // With cancelling off, the Back key and taps outside do not close the dialog, so it ends
        // only through OK or Cancel.
        builder.setCancelable(false);
        android.app.AlertDialog create = builder.create();
        create.show();
        // Both listeners are attached after show() and keep the created dialog so they can close
        // it.
        button.setOnClickListener(new ColorPickerOkClick(this, colorPicker, opacityBar, create));
        button2.setOnClickListener(new ColorPickerCancelClick(this, create));
    }
}
