/*
 * Opens a colour picker dialog for the widget text, starting from the activity's current
 * textColor. It inflates the shared colour picker layout and links the opacity and
 * saturation/value bars to the picker, so all three edit one colour. Touching outside the dialog
 * does not close it. The OK button gets a TextColorPickOkListener, which applies and saves the
 * colour, and the cancel button gets a TextColorCancelListener, which only closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

import talravex.jan.wetter.osterreich.free.R;

class TextColorDialogOpener implements View.OnClickListener
{
	final Activity_Regiopocasie_Hourly_WidgetNastavenia activity;

	TextColorDialogOpener(
			Activity_Regiopocasie_Hourly_WidgetNastavenia Activity)
	{
		activity = Activity;
	}

	// vytvor dialog vyberu farby
	@Override
	public void onClick(View v)
	{
		android.view.View promptsView = android.view.LayoutInflater
				.from(activity)
				.inflate(R.layout.dialog_color_picker, null);
		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
				activity);
		// nastav layout dialogu
		alertDialogBuilder.setView(promptsView);
		android.widget.Button add = (android.widget.Button) promptsView
				.findViewById(R.id.btnOk);
		android.widget.Button cancel = (android.widget.Button) promptsView
				.findViewById(R.id.btnCancel);
		android.widget.TextView title = (android.widget.TextView) promptsView
				.findViewById(R.id.txtTitle);
		com.larswerkman.holocolorpicker.ColorPicker picker = (com.larswerkman.holocolorpicker.ColorPicker) promptsView
				.findViewById(R.id.colorpicker);
		com.larswerkman.holocolorpicker.OpacityBar opacityBar = (com.larswerkman.holocolorpicker.OpacityBar) promptsView
				.findViewById(R.id.opacitybar);
		com.larswerkman.holocolorpicker.SVBar svBar = (com.larswerkman.holocolorpicker.SVBar) promptsView
				.findViewById(R.id.svbar);
		title.setText(activity.getResources().getString(
				R.string.dialog_color_txt));
		picker.setShowOldCenterColor(true);
		picker.addOpacityBar(opacityBar);
		picker.addSVBar(svBar);
		// Both the current colour and the old centre colour start at textColor, so the previous
		// value stays visible beside the one being edited.
		picker.setColor(activity.textColor);
		picker.setOldCenterColor(activity.textColor);
		// neumoznuj uzivatelovi zrusit dialog dotykom mimo neho
		alertDialogBuilder.setCancelable(false);
		// vytvor dialog
		final android.app.AlertDialog dialog = alertDialogBuilder.create();
		// The buttons live inside promptsView, so their listeners can be attached after show. Each
		// listener gets this opener so it can reach the activity through its activity field.
		dialog.show();
		// add
		add.setOnClickListener(new TextColorPickOkListener(this, picker, opacityBar, dialog));
		// cancel
		cancel.setOnClickListener(new TextColorCancelListener(this, dialog));
	}
}
