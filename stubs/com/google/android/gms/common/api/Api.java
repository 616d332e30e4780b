// Stand-in for Google Play services' Api (the type of LocationServices.API, unnamed by the app).
package com.google.android.gms.common.api;

public final class Api {
}
