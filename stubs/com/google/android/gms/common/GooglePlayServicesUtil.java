// Stand-in for Google Play services' GooglePlayServicesUtil: the services are missing here, so the
// app takes its own LocationManager path.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
