package talravex.jan.wetter.osterreich.free.fragments;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the fixes of the GPS provider when Play services are missing. The first fix is handed
 * to the fragment and the updates stop.
 */
class GpsLocationListener implements LocationListener {

    final QuickOverviewFragment fragment;

    GpsLocationListener(QuickOverviewFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onLocationChanged(Location location) {
        fragment.handleLocation(location);
        fragment.locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }
}
