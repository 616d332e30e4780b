// Stand-in for Google Play services' LocationServices (obfuscated name i): a = API, b = FusedLocationApi.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class i {
    public static final Api a = new Api();
    public static final FusedLocationProviderApi b = new FusedLocationProviderApi();
}
