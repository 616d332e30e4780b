/*
 * Applies the colour chosen in the text picker. It rebuilds textColor from the picker's RGB and
 * the opacity bar's alpha, then saves it under widgetRegioHourlyColorTxt. It then sets that colour
 * on every preview label and calls applyColors before closing the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class TextColorPickOkListener implements android.view.View.OnClickListener
{
	final TextColorDialogOpener parent;
	final com.larswerkman.holocolorpicker.ColorPicker picker;
	final com.larswerkman.holocolorpicker.OpacityBar opacityBar;
	final android.app.AlertDialog dialog;

	TextColorPickOkListener(TextColorDialogOpener Parent,
			com.larswerkman.holocolorpicker.ColorPicker Picker,
			com.larswerkman.holocolorpicker.OpacityBar OpacityBar,
			android.app.AlertDialog Dialog)
	{
		parent = Parent;
		picker = Picker;
		opacityBar = OpacityBar;
		dialog = Dialog;
	}

	@Override
	public void onClick(View v)
	{
		// vytahni opacity hodnotu a prepisem prvych 8 miest
		String colorString = String.format("#%06X",
				0xFFFFFF & picker.getColor());
		// Masking with 0xFFFFFF drops the picker's own alpha and leaves six hex digits, which are
		// parsed back in pairs. For example, 0xFF1020FF formats as "#1020FF", giving red 16, green
		// 32 and blue 255, and the alpha comes from getOpacity instead.
		parent.activity.textColor = android.graphics.Color.argb(
				opacityBar.getOpacity(),
				Integer.parseInt(
						colorString.substring(1, 3), 16),
				Integer.parseInt(
						colorString.substring(3, 5), 16),
				Integer.parseInt(
						colorString.substring(5, 7), 16));
		// uloz nastavenie
		parent.activity.prefsEditor = parent.activity.prefs.edit();
		parent.activity.prefsEditor.putInt("widgetRegioHourlyColorTxt",
				parent.activity.textColor);
		parent.activity.prefsEditor.apply();
		// nastav farbu textu vsade
		parent.activity.cityText.setTextColor(parent.activity.textColor);
		// Every preview label gets the same colour: the city text, five time labels, five
		// temperature labels and the update text.
		parent.activity.time1.setTextColor(parent.activity.textColor);
		parent.activity.time2.setTextColor(parent.activity.textColor);
		parent.activity.time3.setTextColor(parent.activity.textColor);
		parent.activity.time4.setTextColor(parent.activity.textColor);
		parent.activity.time5.setTextColor(parent.activity.textColor);
		parent.activity.temp1.setTextColor(parent.activity.textColor);
		parent.activity.temp2.setTextColor(parent.activity.textColor);
		parent.activity.temp3.setTextColor(parent.activity.textColor);
		parent.activity.temp4.setTextColor(parent.activity.textColor);
		parent.activity.temp5.setTextColor(parent.activity.textColor);
		parent.activity.updateWidgetText
				.setTextColor(parent.activity.textColor);
		parent.activity.applyColors();
		// zavri dialog
		dialog.cancel();
	}
}
