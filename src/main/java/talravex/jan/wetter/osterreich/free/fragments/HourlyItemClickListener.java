/*
 * Opens the hourly detail activity for a tapped row of the QuickOverviewFragment's hourly list. It
 * passes the forecast id, plus the current page's city name, database name, coordinates as text
 * and image URL, as extras.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Hourly;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.HourlyForecast;

class HourlyItemClickListener implements AdapterView.OnItemClickListener {

   final QuickOverviewFragment fragment;

   HourlyItemClickListener(QuickOverviewFragment parent) {
      this.fragment = parent;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      // Taps are ignored on every page except the first unless the fragment is unlocked.
      if (fragment.selectedPage != 0 && !fragment.unlocked) {
         return;
      }

      // Skips the launch when the hourly list is missing or empty.
      if (fragment.hourlyList != null && !fragment.hourlyList.isEmpty() && fragment.hourlyList.size() >= position) {
         Intent hourlyIntent = new Intent(fragment.getActivity(), Activity_Regiopocasie_Detail_Item_Hourly.class);
         hourlyIntent.putExtra("regioIntentPos", ((HourlyForecast)fragment.hourlyList.get(position)).id);
         // The city is taken by selectedPage, so cities order must match the pager pages.
         hourlyIntent.putExtra("regioIntentName", ((City)fragment.cities.get(fragment.selectedPage)).cityName);
         hourlyIntent.putExtra("regioIntentDatabase", ((City)fragment.cities.get(fragment.selectedPage)).databaseName);
         hourlyIntent.putExtra("regioIntentLat", ((City)fragment.cities.get(fragment.selectedPage)).lat + "");
         hourlyIntent.putExtra("regioIntentLon", ((City)fragment.cities.get(fragment.selectedPage)).lon + "");
         hourlyIntent.putExtra("regioIntentImgUrl", ((City)fragment.cities.get(fragment.selectedPage)).imgUrl);
         fragment.startActivityAnimated(hourlyIntent);
      }
   }
}
