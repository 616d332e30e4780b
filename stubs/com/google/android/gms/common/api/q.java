// Stand-in for Google Play services' GoogleApiClient.Builder (obfuscated name q): inert.
package com.google.android.gms.common.api;

import android.content.Context;

public class q {
    public q(Context context) {
    }

    /** addConnectionCallbacks */
    public q a(r callbacks) {
        return this;
    }

    /** addOnConnectionFailedListener */
    public q a(t listener) {
        return this;
    }

    /** addApi */
    public q a(Api api) {
        return this;
    }

    /** build */
    public p b() {
        return new p();
    }
}
