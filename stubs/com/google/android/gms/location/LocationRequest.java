// Stand-in for Google Play services' LocationRequest: holds the values, nothing reads them.
package com.google.android.gms.location;

public class LocationRequest {
    private long interval, fastestInterval;
    private int priority;

    /** setInterval */
    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    /** setFastestInterval */
    public LocationRequest b(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** setPriority */
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }
}
