/*
 * Starts a widget data update only when a network is available and a city has been chosen, meaning
 * ready is true. Otherwise a snackbar asks for an internet connection or a city, with the network
 * checked first.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

import talravex.jan.wetter.osterreich.free.R;

class UpdateClickListener implements android.view.View.OnClickListener
{
	final Activity_Regiopocasie_Hourly_WidgetNastavenia activity;

	UpdateClickListener(Activity_Regiopocasie_Hourly_WidgetNastavenia Activity)
	{
		activity = Activity;
	}

	@Override
	public void onClick(View v)
	{
		// ak je nastaveny internet
		if (activity.isNetworkAvailable()) {
			// ak je vybrane mesto
			if (activity.ready) {
				// aktualizuj
				activity.setRotationLocked(true);
				// Once rotation is locked, the progress dialog and the status text are set before
				// startUpdate, so both show while the update runs.
				activity.progressDialog.show();
				activity.updateText.setText(activity.getResources()
						.getString(R.string.udajesaaktualizuju));
				activity.startUpdate();
			} else
				activity.showSnackbar(activity.getResources().getString(
						R.string.widget_choose_city));
		} else
			activity.showSnackbar(activity.getResources().getString(
					R.string.pripojtesakinternetu));
	}
}
