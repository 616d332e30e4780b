/*
 * Applies the colour chosen in the background picker. It rebuilds bgColor from the picker's RGB
 * and the opacity bar's alpha, saves it under widgetRegioHourlyColorBg, paints the preview image,
 * calls applyColors and then closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class BgColorPickOkListener implements android.view.View.OnClickListener
{
	final BgColorDialogOpener parent;
	final com.larswerkman.holocolorpicker.ColorPicker picker;
	final com.larswerkman.holocolorpicker.OpacityBar opacityBar;
	final android.app.AlertDialog dialog;

	BgColorPickOkListener(BgColorDialogOpener Parent,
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
		// parsed back in pairs. For example, 0x80FF8800 formats as "#FF8800", giving red 255,
		// green 136 and blue 0, and the alpha comes from getOpacity instead.
		parent.activity.bgColor = android.graphics.Color.argb(
				opacityBar.getOpacity(),
				Integer.parseInt(
						colorString.substring(1, 3), 16),
				Integer.parseInt(
						colorString.substring(3, 5), 16),
				Integer.parseInt(
						colorString.substring(5, 7), 16));
		// uloz nastavenie
		parent.activity.prefsEditor = parent.activity.prefs.edit();
		parent.activity.prefsEditor.putInt("widgetRegioHourlyColorBg",
				parent.activity.bgColor);
		parent.activity.prefsEditor.apply();
		// nastav farbu pozadia
		parent.activity.mainImage.setBackgroundColor(parent.activity.bgColor);
		parent.activity.applyColors();
		// zavri dialog
		dialog.cancel();
	}
}
