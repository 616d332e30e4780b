/*
 * Opens the regional widget's text options dialog. It loads the dialog with the activity's current
 * visibility flags and text sizes and shows each size in its label. It then attaches one listener
 * per row and per seek bar, and each one gets this instance and reaches the shared state through
 * its settings field. No separate apply step exists: changes go to the activity through those
 * listeners as they happen.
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

class RegioWidgetOptionsClickListener implements View.OnClickListener {
    /**
     * The settings activity that holds the flags, sizes and preferences. The child listeners read
     * and write it through outer.settings.
     */
    final Activity_Regiopocasie_WidgetNastavenia settings;

    RegioWidgetOptionsClickListener(Activity_Regiopocasie_WidgetNastavenia widgetNastavenia) {
        this.settings = widgetNastavenia;
    }

    @Override
    public void onClick(View v) {
        // The layout is inflated with a null parent because AlertDialog gives it its own parent
        // through setView.
        View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_widget_regiopocasie, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
        dialogBuilder.setView(dialogView);

        // Seven labels and seek bars but only six rows and checkboxes, so the seventh text size
        // has no visibility toggle.
        TextView text1 = dialogView.findViewById(R.id.txtLeft1);
        TextView text2 = dialogView.findViewById(R.id.txtLeft2);
        TextView text3 = dialogView.findViewById(R.id.txtLeft3);
        TextView text4 = dialogView.findViewById(R.id.txtLeft4);
        TextView text5 = dialogView.findViewById(R.id.txtLeft5);
        TextView text6 = dialogView.findViewById(R.id.txtLeft6);
        TextView text7 = dialogView.findViewById(R.id.txtLeft7);
        // The row layouts, not the checkboxes, receive the taps. The checkbox is only handed to
        // the listener.
        LinearLayout layout_txtLeft1 = dialogView.findViewById(R.id.ltLeft1);
        LinearLayout layout_txtLeft2 = dialogView.findViewById(R.id.ltLeft2);
        LinearLayout layout_txtLeft3 = dialogView.findViewById(R.id.ltLeft3);
        LinearLayout layout_txtLeft4 = dialogView.findViewById(R.id.ltLeft4);
        LinearLayout layout_txtLeft5 = dialogView.findViewById(R.id.ltLeft5);
        LinearLayout layout_txtLeft6 = dialogView.findViewById(R.id.ltLeft6);
        CheckBox boxVisibility1 = dialogView.findViewById(R.id.checkBoxLeft1);
        CheckBox boxVisibility2 = dialogView.findViewById(R.id.checkBoxLeft2);
        CheckBox boxVisibility3 = dialogView.findViewById(R.id.checkBoxLeft3);
        CheckBox boxVisibility4 = dialogView.findViewById(R.id.checkBoxLeft4);
        CheckBox boxVisibility5 = dialogView.findViewById(R.id.checkBoxLeft5);
        CheckBox boxVisibility6 = dialogView.findViewById(R.id.checkBoxLeft6);
        SeekBar seekBar1 = dialogView.findViewById(R.id.seekbarLeft1);
        SeekBar seekBar2 = dialogView.findViewById(R.id.seekbarLeft2);
        SeekBar seekBar3 = dialogView.findViewById(R.id.seekbarLeft3);
        SeekBar seekBar4 = dialogView.findViewById(R.id.seekbarLeft4);
        SeekBar seekBar5 = dialogView.findViewById(R.id.seekbarLeft5);
        SeekBar seekBar6 = dialogView.findViewById(R.id.seekbarLeft6);
        SeekBar seekBar7 = dialogView.findViewById(R.id.seekbarLeft7);
        Button ok = dialogView.findViewById(R.id.btnOk);

        // A cancelable dialog closes on back or on an outside tap. Nothing has to be rolled back,
        // because the listeners pass changes on immediately.
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();
        // The views belong to dialogView, so filling them after show() still updates the visible
        // dialog.
        dialog.show();

        // The checkboxes start from the activity's current flags, which the row listeners then
        // toggle.
        boxVisibility1.setChecked(settings.textVisible1);
        boxVisibility2.setChecked(settings.textVisible2);
        boxVisibility3.setChecked(settings.textVisible3);
        boxVisibility4.setChecked(settings.textVisible4);
        boxVisibility5.setChecked(settings.textVisible5);
        boxVisibility6.setChecked(settings.textVisible6);
        // setProgress runs before the seek listeners are attached below, so these initial values
        // trigger no save.
        seekBar1.setProgress(settings.textSize1);
        seekBar2.setProgress(settings.textSize2);
        seekBar3.setProgress(settings.textSize3);
        seekBar4.setProgress(settings.textSize4);
        seekBar5.setProgress(settings.textSize5);
        seekBar6.setProgress(settings.textSize6);
        seekBar7.setProgress(settings.textSize7);

        // Each label reads as the resource text, a space, the size and a percent sign. For
        // example, a size of 80 shows as the text followed by " 80%".
        text1.setText(settings.getResources().getString(R.string.widget_regio_txt_1) + " " + settings.textSize1 + "%");
        text2.setText(settings.getResources().getString(R.string.widget_regio_txt_2) + " " + settings.textSize2 + "%");
        text3.setText(settings.getResources().getString(R.string.widget_regio_txt_3) + " " + settings.textSize3 + "%");
        text4.setText(settings.getResources().getString(R.string.widget_regio_txt_4) + " " + settings.textSize4 + "%");
        text5.setText(settings.getResources().getString(R.string.widget_regio_txt_5) + " " + settings.textSize5 + "%");
        text6.setText(settings.getResources().getString(R.string.widget_regio_txt_6) + " " + settings.textSize6 + "%");
        text7.setText(settings.getResources().getString(R.string.widget_regio_txt_7) + " " + settings.textSize7 + "%");

        // Row 1 toggles textVisible1 through CheckBoxToggleClickListener.
        layout_txtLeft1.setOnClickListener(new CheckBoxToggleClickListener(this, boxVisibility1));
        // Rows 2 to 6 use their own listener classes, each built with this instance and the row's
        // checkbox.
        layout_txtLeft2.setOnClickListener(new RegioTextVis2Click(this, boxVisibility2));
        layout_txtLeft3.setOnClickListener(new RegioTextVis3Click(this, boxVisibility3));
        layout_txtLeft4.setOnClickListener(new RegioTextVis4Click(this, boxVisibility4));
        layout_txtLeft5.setOnClickListener(new RegioTextVis5Click(this, boxVisibility5));
        layout_txtLeft6.setOnClickListener(new RegioTextVis6Click(this, boxVisibility6));

        // Each seek listener gets the label it should rewrite when the size changes.
        seekBar1.setOnSeekBarChangeListener(new TextSize1SeekListener3(this, text1));
        seekBar2.setOnSeekBarChangeListener(new TextSize2SeekListener3(this, text2));
        seekBar3.setOnSeekBarChangeListener(new TextSize3SeekListener3(this, text3));
        seekBar4.setOnSeekBarChangeListener(new TextSize4SeekBarListener(this, text4));
        seekBar5.setOnSeekBarChangeListener(new TextSize5SeekBarListener(this, text5));
        seekBar6.setOnSeekBarChangeListener(new TextSize6SeekBarListener(this, text6));
        seekBar7.setOnSeekBarChangeListener(new TextSize7SeekBarListener(this, text7));

        // The OK button's listener gets the dialog so it can close it.
        ok.setOnClickListener(new DialogCancelClick2(this, dialog));
    }
}
