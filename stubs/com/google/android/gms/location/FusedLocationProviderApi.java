// Stand-in for Google Play services' FusedLocationProviderApi (unnamed by the app): inert, no fixes.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.p;

public class FusedLocationProviderApi {
    /** getLastLocation */
    public Location a(p client) {
        return null;
    }

    /** requestLocationUpdates */
    public void a(p client, LocationRequest request, g listener) {
    }

    /** removeLocationUpdates */
    public void a(p client, g listener) {
    }
}
