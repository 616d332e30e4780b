/*
 * Measures the map fragment's root layout after it is laid out, converts its width and height to
 * whole dp by rounding up, and then triggers loadMap.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.view.ViewTreeObserver;

class MapSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WindyMapFragment fragment;

    MapSizeLayoutListener (WindyMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.mapWidth = (int) (float) Math.ceil(WindyMapFragment.pxToDp(fragment.homeRoot.getWidth(),fragment.getActivity()));
        fragment.mapHeight = (int)(float) Math.ceil(WindyMapFragment.pxToDp(fragment.homeRoot.getHeight(),fragment.getActivity()));

        // The listener removes itself first so that later layout passes do not load the map again.
        fragment.homeRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.loadMap();
    }
}
