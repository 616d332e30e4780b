/*
 * Opens the detail screen for a tapped row, reading the item from the adapter's current list by
 * position. When the item has no image URL, it first records the item as a recent city.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail;
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;

class RegioItemClickListener implements AdapterView.OnItemClickListener {

    private final RegioFragment fragment;
    RegioItemClickListener(RegioFragment regioFragment) {
        this.fragment = regioFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from adapter.getCities rather than the fragment's cities list, so positions match
        // the list the adapter currently holds.
        RegiopocasieItem item = (RegiopocasieItem) fragment.adapter.getCities().get(position);

        if (item.imageUrl == null) {
            fragment.cityPending = true;
            fragment.saveRecentCity(item);
        }

        // The detail activity gets name, database name, coordinates and image URL as string
        // extras; a null image URL is passed on as null.
        final Intent intent = new Intent(fragment.getActivity(), Activity_Regiopocasie_Detail.class);
        intent.putExtra("regioIntentName", item.name);
        intent.putExtra("regioIntentDatabase", item.databaseName);
        intent.putExtra("regioIntentLat", item.latitude);
        intent.putExtra("regioIntentLon", item.longitude);
        intent.putExtra("regioIntentImgUrl", item.imageUrl);
        fragment.startActivityAnimated(intent);
    }
}
