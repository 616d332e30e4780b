/*
 * Opens a full-screen list of cities for the clock widget settings. A new LocationListAdapter over
 * the activity's cities list is kept on the activity together with the ListView.
 * CityItemClickListener is given this dialog so it can close it once a city is picked.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.LocationListAdapter;

class CityPickerClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_Cas_WidgetNastavenia activity;

     CityPickerClickListener(Activity_Regiopocasie_Cas_WidgetNastavenia activity_Regiopocasie_Cas_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Cas_WidgetNastavenia;
    }

    public void onClick(View view12) {
        Dialog pickerDialog = new Dialog(this.activity, R.style.MyDialogTheme);
        View widget = LayoutInflater.from(this.activity).inflate(R.layout.dialog_regio, null);
        this.activity.cityAdapter = new LocationListAdapter(this.activity.getApplicationContext(), R.layout.list_poloha_regio, this.activity.cities);
        this.activity.cityListView = (ListView) widget.findViewById(R.id.list);
        this.activity.cityListView.setAdapter(this.activity.cityAdapter);
        this.activity.cityListView.setFastScrollEnabled(true);
        this.activity.cityListView.setOnItemClickListener(new CityItemClickListener(this, pickerDialog));
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView,
        // because Android throws an exception if it is requested after content has been added.
        pickerDialog.requestWindowFeature(1);
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        pickerDialog.setContentView(widget);
        pickerDialog.show();
    }
}
