package talravex.jan.wetter.osterreich.free.fragments;

import talravex.jan.wetter.osterreich.free.callbacks.OnCompletionListener;

/**
 * Called when CityLookupTask has stored the name of the GPS place: the pages are read and shown
 * again, so page 0 carries the new name and the nearest station's weather.
 */
class CityLookupListener implements OnCompletionListener {

    final QuickOverviewFragment fragment;

    CityLookupListener(QuickOverviewFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onToggle(boolean value) {
        fragment.buildCityList();
        fragment.fadeOutAnimator.start();
    }
}
