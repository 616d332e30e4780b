/*
 * Click handler that, when tapped, calls the owning settings activity's resetDefaults; the
 * activity reference is its only state.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener
{
	final Activity_Regiopocasie_Hourly_WidgetNastavenia activity;

	ActionClickListener(Activity_Regiopocasie_Hourly_WidgetNastavenia Activity)
	{
		activity = Activity;
	}

	@Override
	public void onClick(View v)
	{
		// resetni nastavenia widgetu
		activity.resetDefaults();
	}
}
