/*
 * Handles a tap in the background type list. The tapped row's position is saved as
 * widgetRegioHourlyBgTypeInt in the activity's preferences and the dialog is dismissed. No
 * activity field is set here, only the stored preference.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;

class BgTypeItemClickListener3 implements android.widget.AdapterView.OnItemClickListener
{
	final HourlyBgTypeDialogClick parent;
	final AlertDialog dialog;

	BgTypeItemClickListener3(HourlyBgTypeDialogClick Parent,
			AlertDialog Dialog)
	{
		parent = Parent;
		dialog = Dialog;
	}
	@Override
	public void onItemClick(android.widget.AdapterView<?> parent,
			android.view.View view, int position, long id)
	{
		// uloz nastavenie
		this.parent.activity.prefsEditor = this.parent.activity.prefs.edit();
		this.parent.activity.prefsEditor.putInt("widgetRegioHourlyBgTypeInt",
				position);
		this.parent.activity.prefsEditor.apply();
		// zavri dialog
		dialog.dismiss();
	}
}
