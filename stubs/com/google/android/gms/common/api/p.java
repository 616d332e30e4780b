// Stand-in for Google Play services' GoogleApiClient (obfuscated name p): inert, it never connects.
package com.google.android.gms.common.api;

public class p {
    /** connect */
    public void b() {
    }

    /** disconnect */
    public void c() {
    }
}
