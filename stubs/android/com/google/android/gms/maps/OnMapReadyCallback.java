/*
 * Stand-in for Google Maps' OnMapReadyCallback (the maps renderer is a device service no
 * registry here serves): what Userlocation implements.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
