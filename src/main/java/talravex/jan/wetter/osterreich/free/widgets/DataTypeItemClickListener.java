/*
 * Stores the tapped row's position as the activity's dataType and dismisses the list. Nothing is
 * written to preferences here, so the value is kept only in the activity field.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;

class DataTypeItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final DataTypeDialogOpener parent;
	final AlertDialog dialog;

	DataTypeItemClickListener(DataTypeDialogOpener Parent, AlertDialog Dialog)
	{
		parent = Parent;
		dialog = Dialog;
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent,
			android.view.View view, int position, long id)
	{
		// nastav vybrany typ dat
		this.parent.activity.dataType = position;
		// zavri dialog
		dialog.dismiss();
	}
}
