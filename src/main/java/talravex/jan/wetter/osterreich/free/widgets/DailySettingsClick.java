/*
 * Opens the daily widget text settings dialog, with three visibility checkboxes and four size seek
 * bars. All of them start from the activity's textVisible1..3 and textSize1..4 fields. Each row
 * gets its own listener that writes straight into the activity and its preferences, so changes
 * persist as they are made. The single button just closes the dialog, and labels show each size as
 * a percentage after a string resource.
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

class DailySettingsClick implements View.OnClickListener {
    final Activity_Regiopocasie_Daily_WidgetNastavenia activity;

    DailySettingsClick(Activity_Regiopocasie_Daily_WidgetNastavenia activity_Regiopocasie_Daily_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Daily_WidgetNastavenia;
    }

    @Override
    public void onClick(View view) {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_widget_regiopocasie_daily, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setView(inflate);
        TextView textView = (TextView) inflate.findViewById(R.id.txtLeft1);
        TextView textView2 = (TextView) inflate.findViewById(R.id.txtLeft2);
        TextView textView3 = (TextView) inflate.findViewById(R.id.txtLeft3);
        TextView textView4 = (TextView) inflate.findViewById(R.id.txtLeft4);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ltLeft1);
        LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.ltLeft2);
        LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.ltLeft3);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBoxLeft1);
        CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.checkBoxLeft2);
        CheckBox checkBox3 = (CheckBox) inflate.findViewById(R.id.checkBoxLeft3);
        SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.seekbarLeft1);
        SeekBar seekBar2 = (SeekBar) inflate.findViewById(R.id.seekbarLeft2);
        SeekBar seekBar3 = (SeekBar) inflate.findViewById(R.id.seekbarLeft3);
        SeekBar seekBar4 = (SeekBar) inflate.findViewById(R.id.seekbarLeft4);
        Button button = (Button) inflate.findViewById(R.id.btnOk);
        // The dialog can be cancelled because nothing needs confirming; closing it keeps every
        // change the listeners have already saved.
        builder.setCancelable(true);
        android.app.AlertDialog create = builder.create();
        create.show();
        // Controls are set after show() but before any listener is attached, so these initial
        // setChecked and setProgress calls reach no listener and nothing is saved again.
        checkBox.setChecked(this.activity.textVisible1);
        checkBox2.setChecked(this.activity.textVisible2);
        checkBox3.setChecked(this.activity.textVisible3);
        // Progress holds the percentage directly: a textSize1 of 80 sets the bar to 80, and the
        // label becomes the resource text followed by " 80%".
        seekBar.setProgress(this.activity.textSize1);
        seekBar2.setProgress(this.activity.textSize2);
        seekBar3.setProgress(this.activity.textSize3);
        seekBar4.setProgress(this.activity.textSize4);
        textView.setText(this.activity.getResources().getString(R.string.widget_regio_daily_txt_1) + " " + this.activity.textSize1 + "%");
        textView2.setText(this.activity.getResources().getString(R.string.widget_regio_daily_txt_2) + " " + this.activity.textSize2 + "%");
        textView3.setText(this.activity.getResources().getString(R.string.widget_regio_daily_txt_3) + " " + this.activity.textSize3 + "%");
        textView4.setText(this.activity.getResources().getString(R.string.widget_regio_daily_txt_4) + " " + this.activity.textSize4 + "%");
        // Clicks are taken on the whole row layouts rather than on the checkboxes. Each listener
        // flips the activity flag and passes its checkbox on to saveBooleanSetting.
        linearLayout.setOnClickListener(new DailyTextVis1Listener(this, checkBox));
        linearLayout2.setOnClickListener(new DailyTextVis2Listener(this, checkBox2));
        linearLayout3.setOnClickListener(new DailyTextVis3Listener(this, checkBox3));
        // Each size listener receives the label it rewrites as its bar moves.
        seekBar.setOnSeekBarChangeListener(new DailyTextSize1Listener(this, textView));
        seekBar2.setOnSeekBarChangeListener(new DailyTextSize2Listener(this, textView2));
        seekBar3.setOnSeekBarChangeListener(new DailyTextSize3Listener(this, textView3));
        seekBar4.setOnSeekBarChangeListener(new DailyTextSize4Listener(this, textView4));
        // The button reuses the cancel listener, which only closes the dialog.
        button.setOnClickListener(new DailyDialogCancelClick(this, create));
    }
}
