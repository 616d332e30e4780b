/*
 * OK button handler of the text settings dialog; it only cancels the dialog, because each control
 * already saved its change as it was made.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class TextSettingsOkCancelListener implements android.view.View.OnClickListener
{
	final TextSettingsDialogOpener parent;
	final android.app.AlertDialog dialog;

	TextSettingsOkCancelListener(TextSettingsDialogOpener Parent, android.app.AlertDialog Dialog)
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
