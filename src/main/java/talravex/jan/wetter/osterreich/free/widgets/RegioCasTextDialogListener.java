/*
 * Builds the text settings dialog for the regional time widget, with six size bars and percentage
 * labels and five visibility rows with check boxes. Each control is first set from the activity's
 * fields and then given its own listener. That listener receives this object and the label or
 * check box it updates, so changes go back to the activity one control at a time. The OK button's
 * listener receives the dialog so it can close it.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class RegioCasTextDialogListener implements View.OnClickListener {

    /**
     * The activity whose textVisible and textSize fields this dialog reads and its child listeners
     * write.
     */
    final Activity_Regiopocasie_Cas_WidgetNastavenia activity;

    RegioCasTextDialogListener(Activity_Regiopocasie_Cas_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View promptView = inflater.inflate(R.layout.dialog_widget_regiopocasie_cas, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(promptView);

        // Six labels and six bars but only five rows and check boxes: the sixth size has no
        // visibility toggle.
        TextView txtLeft1 = promptView.findViewById(R.id.txtLeft1);
        TextView txtLeft2 = promptView.findViewById(R.id.txtLeft2);
        TextView txtLeft3 = promptView.findViewById(R.id.txtLeft3);
        TextView txtLeft4 = promptView.findViewById(R.id.txtLeft4);
        TextView txtLeft5 = promptView.findViewById(R.id.txtLeft5);
        TextView txtLeft6 = promptView.findViewById(R.id.txtLeft6);

        LinearLayout tableRow1 = promptView.findViewById(R.id.ltLeft1);
        LinearLayout tableRow2 = promptView.findViewById(R.id.ltLeft2);
        LinearLayout tableRow3 = promptView.findViewById(R.id.ltLeft3);
        LinearLayout tableRow4 = promptView.findViewById(R.id.ltLeft4);
        LinearLayout tableRow5 = promptView.findViewById(R.id.ltLeft5);

        CheckBox cb1 = promptView.findViewById(R.id.checkBoxLeft1);
        CheckBox cb2 = promptView.findViewById(R.id.checkBoxLeft2);
        CheckBox cb3 = promptView.findViewById(R.id.checkBoxLeft3);
        CheckBox cb4 = promptView.findViewById(R.id.checkBoxLeft4);
        CheckBox cb5 = promptView.findViewById(R.id.checkBoxLeft5);

        SeekBar sek1 = promptView.findViewById(R.id.seekbarLeft1);
        SeekBar sek2 = promptView.findViewById(R.id.seekbarLeft2);
        SeekBar sek3 = promptView.findViewById(R.id.seekbarLeft3);
        SeekBar sek4 = promptView.findViewById(R.id.seekbarLeft4);
        SeekBar sek5 = promptView.findViewById(R.id.seekbarLeft5);
        SeekBar sek6 = promptView.findViewById(R.id.seekbarLeft6);

        Button btnOk = (Button) promptView.findViewById(R.id.btnOk);
        // Cancelable, so back or an outside tap closes it as well as OK.
        alertDialogBuilder.setCancelable(true);
        final AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();

        // The boxes copy the flags so that the row listeners, which flip the flags rather than
        // read the boxes, start in step with them.
        cb1.setChecked(activity.textVisible1);
        cb2.setChecked(activity.textVisible2);
        cb3.setChecked(activity.textVisible3);
        cb4.setChecked(activity.textVisible4);
        cb5.setChecked(activity.textVisible5);

        // The bars are set before their listeners are attached, so these calls reach no listener;
        // the size listeners also skip changes the user did not make.
        sek1.setProgress(activity.textSize1);
        sek2.setProgress(activity.textSize2);
        sek3.setProgress(activity.textSize3);
        sek4.setProgress(activity.textSize4);
        sek5.setProgress(activity.textSize5);
        sek6.setProgress(activity.textSize6);

        // Each label is its text, a space, the size and a percent sign; a textSize1 of 120 shows
        // as the label followed by "120%".
        txtLeft1.setText(activity.getResources().getString(R.string.widget_regio_cas_txt_1) + " " + activity.textSize1 + "%");
        txtLeft2.setText(activity.getResources().getString(R.string.widget_regio_cas_txt_2) + " " + activity.textSize2 + "%");
        txtLeft3.setText(activity.getResources().getString(R.string.widget_regio_cas_txt_3) + " " + activity.textSize3 + "%");
        txtLeft4.setText(activity.getResources().getString(R.string.widget_regio_cas_txt_4) + " " + activity.textSize4 + "%");
        txtLeft5.setText(activity.getResources().getString(R.string.widget_regio_cas_txt_5) + " " + activity.textSize5 + "%");
        txtLeft6.setText(activity.getResources().getString(R.string.widget_regio_cas_txt_6) + " " + activity.textSize6 + "%");

        // The whole rows get the toggle listeners, each paired with its own check box.
        tableRow1.setOnClickListener(new RegioCasCheckBoxListener(this, cb1));
        tableRow2.setOnClickListener(new TextVis2ToggleListener3(this, cb2));
        tableRow3.setOnClickListener(new TextVis3ToggleListener3(this, cb3));
        tableRow4.setOnClickListener(new TextVis4ToggleListener3(this, cb4));
        tableRow5.setOnClickListener(new TextVis5ToggleListener3(this, cb5));

        // Bars 1 to 4 and bars 5 and 6 use differently named listener classes, but each bar is
        // paired with its own label.
        sek1.setOnSeekBarChangeListener(new TextSize1SeekListener(this, txtLeft1));
        sek2.setOnSeekBarChangeListener(new TextSize2SeekListener(this, txtLeft2));
        sek3.setOnSeekBarChangeListener(new TextSize3SeekListener(this, txtLeft3));
        sek4.setOnSeekBarChangeListener(new TextSize4SeekListener(this, txtLeft4));
        sek5.setOnSeekBarChangeListener(new RegioCasTextSize5Listener(this, txtLeft5));
        sek6.setOnSeekBarChangeListener(new RegioCasTextSize6Listener(this, txtLeft6));

        btnOk.setOnClickListener(new CancelDialogClickListener2(this, alertD));
    }
}
