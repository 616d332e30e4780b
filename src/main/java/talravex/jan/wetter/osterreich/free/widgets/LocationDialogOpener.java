/*
 * Opens a title-less custom dialog listing the activity's cities so the user can pick the widget
 * location. Each click builds a fresh LocationListAdapter and list view and stores them in the
 * activity's adapter and cityList fields, replacing any earlier ones. A selection goes to
 * HourlyCitySelectListener, which also receives the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.view.Window;
import android.widget.ListView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.LocationListAdapter;

class LocationDialogOpener implements android.view.View.OnClickListener
{
	final Activity_Regiopocasie_Hourly_WidgetNastavenia activity;

	LocationDialogOpener(
			Activity_Regiopocasie_Hourly_WidgetNastavenia Activity)
	{
		activity = Activity;
	}

	@Override
	public void onClick(View v)
	{
		// vytvor dialog
		final android.app.Dialog dialog = new android.app.Dialog(activity,
				R.style.MyDialogTheme);
		View view = android.view.LayoutInflater.from(activity).inflate(
				R.layout.dialog_regio, null);
		// vytvor listview a adapter mesta na vyber
		activity.adapter = new LocationListAdapter(
				activity.getApplicationContext(),
				R.layout.list_poloha_regio, activity.cities);
		// vytvor a nastav listview
		activity.cityList = (ListView) view.findViewById(R.id.list);
		activity.cityList.setAdapter(activity.adapter);
		activity.cityList.setFastScrollEnabled(true);
		activity.cityList
				.setOnItemClickListener(new HourlyCitySelectListener(this, dialog));
		// zobraz dialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the dialog_regio layout supply its own appearance.
		dialog.getWindow().setBackgroundDrawable(
				new android.graphics.drawable.ColorDrawable(0));
		// The content is set after requestWindowFeature, because Android does not allow window
		// features to be requested once content has been set.
		dialog.setContentView(view);
		dialog.show();
	}
}
