/*
 * Opens a titleless city-picker dialog listing activity.cities, and wires each tap to a
 * CityItemClick that holds the same dialog so it can close it.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.LocationListAdapter;

class CityListDialogClick implements View.OnClickListener {
    final Activity_Regiopocasie_WidgetNastavenia activity;

    CityListDialogClick(Activity_Regiopocasie_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialogTheme);
        View alertLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_regio, null);

        // The adapter and list view are kept on the activity, and the adapter's list is the one
        // CityItemClick indexes by position.
        activity.cityAdapter = new LocationListAdapter(activity.getApplicationContext(), R.layout.list_poloha_regio, activity.cities);
        activity.cityListView = alertLayout.findViewById(R.id.list);
        activity.cityListView.setAdapter(activity.cityAdapter);
        activity.cityListView.setFastScrollEnabled(true);
        activity.cityListView.setOnItemClickListener(new CityItemClick(this, dialog));

        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves the inflated layout to draw the dialog's visible
        // surface.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(alertLayout);
        dialog.show();
    }
}
