/*
 * Builds the text appearance dialog for the hourly widget, with three visibility checkboxes and
 * four text size seek bars in percent. The controls are first filled from the activity's
 * textVisible1-3 and textSize1-4 fields. Each control then gets its own listener, which writes
 * every change straight to the activity and its preferences. Because of this, the OK button only
 * closes the dialog, and touching outside closes it while keeping what was already saved.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

import talravex.jan.wetter.osterreich.free.R;

class TextSettingsDialogOpener implements android.view.View.OnClickListener
{
	final Activity_Regiopocasie_Hourly_WidgetNastavenia activity;

	TextSettingsDialogOpener(
			Activity_Regiopocasie_Hourly_WidgetNastavenia Activity)
	{
		activity = Activity;
	}

	// vytvor dialog nastavenia vzhladu textu
	@Override
	public void onClick(View v)
	{
		android.view.View promptsView = android.view.LayoutInflater
				.from(activity)
				.inflate(R.layout.dialog_widget_regiopocasie_hourly, null);
		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
				activity);
		// nastav layout dialogu
		alertDialogBuilder.setView(promptsView);
		// There are four size labels and seek bars but only three checkboxes and click rows, so
		// the fourth size has no visibility toggle.
		final android.widget.TextView textSize1Text = (android.widget.TextView) promptsView
				.findViewById(R.id.txtLeft1);
		final android.widget.TextView textSize2Text = (android.widget.TextView) promptsView
				.findViewById(R.id.txtLeft2);
		final android.widget.TextView textSize3Text = (android.widget.TextView) promptsView
				.findViewById(R.id.txtLeft3);
		final android.widget.TextView textSize4Text = (android.widget.TextView) promptsView
				.findViewById(R.id.txtLeft4);
		// Taps are caught on the whole row layouts, not on the checkboxes, and each toggle
		// listener is given its matching checkbox to pass on to saveTextVisibility.
		final android.widget.LinearLayout clickLayout1 = (android.widget.LinearLayout) promptsView
				.findViewById(R.id.ltLeft1);
		final android.widget.LinearLayout clickLayout2 = (android.widget.LinearLayout) promptsView
				.findViewById(R.id.ltLeft2);
		final android.widget.LinearLayout clickLayout3 = (android.widget.LinearLayout) promptsView
				.findViewById(R.id.ltLeft3);
		final android.widget.CheckBox TextVisible1Check = (android.widget.CheckBox) promptsView
				.findViewById(R.id.checkBoxLeft1);
		final android.widget.CheckBox TextVisible2Check = (android.widget.CheckBox) promptsView
				.findViewById(R.id.checkBoxLeft2);
		final android.widget.CheckBox TextVisible3Check = (android.widget.CheckBox) promptsView
				.findViewById(R.id.checkBoxLeft3);
		final android.widget.SeekBar seekbar1 = (android.widget.SeekBar) promptsView
				.findViewById(R.id.seekbarLeft1);
		final android.widget.SeekBar seekbar2 = (android.widget.SeekBar) promptsView
				.findViewById(R.id.seekbarLeft2);
		final android.widget.SeekBar seekbar3 = (android.widget.SeekBar) promptsView
				.findViewById(R.id.seekbarLeft3);
		final android.widget.SeekBar seekbar4 = (android.widget.SeekBar) promptsView
				.findViewById(R.id.seekbarLeft4);
		final android.widget.Button add = (android.widget.Button) promptsView
				.findViewById(R.id.btnOk);
		// mozno zrusit dialog klepnutim mimo neho
		alertDialogBuilder.setCancelable(true);
		// vytvor dialog
		final android.app.AlertDialog dialog = alertDialogBuilder.create();
		// The controls are filled after show and before any listener is attached, so the
		// setChecked and setProgress calls below save nothing.
		dialog.show();
		// update ui
		TextVisible1Check.setChecked(activity.textVisible1);
		TextVisible2Check.setChecked(activity.textVisible2);
		TextVisible3Check.setChecked(activity.textVisible3);
		// Seek bar progress is the stored percentage itself, so textSizeN and progress use one
		// scale.
		seekbar1.setProgress(activity.textSize1);
		seekbar2.setProgress(activity.textSize2);
		seekbar3.setProgress(activity.textSize3);
		seekbar4.setProgress(activity.textSize4);
		// Each label is its resource string, a space, the size and a percent sign; for example, a
		// textSize1 of 85 ends the label with " 85%".
		textSize1Text.setText(activity.getResources().getString(
				R.string.widget_regio_hourly_txt_1)
				+ " " + activity.textSize1 + "%");
		textSize2Text.setText(activity.getResources().getString(
				R.string.widget_regio_hourly_txt_2)
				+ " " + activity.textSize2 + "%");
		textSize3Text.setText(activity.getResources().getString(
				R.string.widget_regio_hourly_txt_3)
				+ " " + activity.textSize3 + "%");
		// The matching seek listener receives this label and its base string and passes both to
		// saveTextSize whenever the bar moves.
		textSize4Text.setText(activity.getResources().getString(
				R.string.widget_regio_hourly_txt_4)
				+ " " + activity.textSize4 + "%");
		// checkbox1 click live
		clickLayout1.setOnClickListener(new TextVis1ToggleListener2(this,
				TextVisible1Check));
		// checkbox2 click live
		clickLayout2.setOnClickListener(new TextVis2ToggleListener4(this,
				TextVisible2Check));
		// checkbox3 click live
		clickLayout3.setOnClickListener(new TextVis3ToggleListener4(this, TextVisible3Check));
		// seekbar1 live zmena
		seekbar1.setOnSeekBarChangeListener(new TextSize1SeekListener2(
				this, textSize1Text));
		// seekbar2 live zmena
		seekbar2.setOnSeekBarChangeListener(new TextSize2SeekListener2(this,
				textSize2Text));
		// seekbar3 live zmena
		seekbar3.setOnSeekBarChangeListener(new TextSize3SeekListener2(this,
				textSize3Text));
		// seekbar4 live zmena
		seekbar4.setOnSeekBarChangeListener(new TextSize4SeekListener2(this,
				textSize4Text));
		// add button klik listener
		add.setOnClickListener(new TextSettingsOkCancelListener(this, dialog));
	}
}
