/*
 * Cancel button handler for the background colour dialog; it cancels the dialog and leaves the
 * activity's bgColor and saved preferences unchanged.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class BgColorCancelListener implements android.view.View.OnClickListener
{
	final BgColorDialogOpener parent;
	final android.app.AlertDialog dialog;

	BgColorCancelListener(BgColorDialogOpener Parent, android.app.AlertDialog Dialog)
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
