/*
 * Cancel button handler for the text colour dialog; it cancels the dialog and leaves the
 * activity's textColor and saved preferences unchanged.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class TextColorCancelListener implements android.view.View.OnClickListener
{
	final TextColorDialogOpener parent;
	final android.app.AlertDialog dialog;

	TextColorCancelListener(TextColorDialogOpener Parent, android.app.AlertDialog Dialog)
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
