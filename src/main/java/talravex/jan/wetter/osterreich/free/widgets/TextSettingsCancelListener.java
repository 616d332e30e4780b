/*
 * Cancel button handler whose parent is an AktualneBigSettingsClickListener; clicking it cancels
 * the given dialog and changes no settings.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class TextSettingsCancelListener implements android.view.View.OnClickListener
{
	final AktualneBigSettingsClickListener parent;
	final android.app.AlertDialog dialog;

	TextSettingsCancelListener(AktualneBigSettingsClickListener Parent, android.app.AlertDialog Dialog)
	{
		parent = Parent;
		dialog = Dialog;
	}

	@Override
	public void onClick(View v)
	{
		// zatvor dialog
		dialog.cancel();
	}
}
