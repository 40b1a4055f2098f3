/*
 * Stand-in for Google Play services' LocationServices (a device service no registry here
 * serves): only the call this app makes (Home, Verifyfree).
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
