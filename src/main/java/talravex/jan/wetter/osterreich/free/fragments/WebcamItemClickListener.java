/*
 * Hands the tapped row's list item to WebcamFragment, which shows its image in a dialog.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.view.View;
import android.widget.AdapterView;

import talravex.jan.wetter.osterreich.free.models.WeatherSettings;

class WebcamItemClickListener implements AdapterView.OnItemClickListener {
    final WebcamFragment fragment;

    WebcamItemClickListener(WebcamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs the list's adapter to hold WeatherSettings items.
        fragment.showWebcamImage((WeatherSettings) parent.getItemAtPosition(position));
    }
}
