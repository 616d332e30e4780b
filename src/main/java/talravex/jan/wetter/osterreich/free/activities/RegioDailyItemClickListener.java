/*
 * Opens the daily detail screen for a tapped row of the daily forecast list. It passes the row's
 * id together with the region's name, database, coordinates and image URL as intent extras, then
 * starts the activity with the detail screen's animated transition.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class RegioDailyItemClickListener implements AdapterView.OnItemClickListener {
    final Activity_Regiopocasie_Detail activity;

    RegioDailyItemClickListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The id is read from the row's txtId text view rather than from the adapter position, so
        // each row layout must contain that view.
        TextView itemId = (TextView) view.findViewById(R.id.txtId);
        Intent i = new Intent(activity.getApplicationContext(), Activity_Regiopocasie_Detail_Item_Daily.class);

        i.putExtra("regioIntentPos", itemId.getText().toString());
        // These region fields come from the detail activity, so every item opened from one screen
        // shares the same region data.
        i.putExtra("regioIntentName", activity.regioName);
        i.putExtra("regioIntentDatabase", activity.regioData);
        i.putExtra("regioIntentLat", activity.regioLat);
        i.putExtra("regioIntentLon", activity.regioLon);
        i.putExtra("regioIntentImgUrl", activity.regioImgUrl);

        activity.startActivityAnimated(i);
    }
}
