/*
 * Map screen that reads the "location" extra as "latitude,longitude" text, closes itself if that
 * text lacks two comma-separated parts, and otherwise requests the map asynchronously. The
 * latitude and longitude strings are kept in fields between onCreate and onMapReady, where they
 * are parsed and used to place a marker and zoom the camera.
 */
package com.welteto.verifydocument.Views.location;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welteto.verifydocument.R;

public class Userlocation extends FragmentActivity implements OnMapReadyCallback {

    String[] separated;
    String latitude,longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlocation);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String result = getIntent().getExtras().getString("location");
            if (result != null){
                // For example, "30.05,31.23" splits into "30.05" and "31.23". Parts after the
                // second are ignored.
                separated = result.split(",");
            }

        }
        // Expects at least two comma-separated parts; without them there is no point to show.
        if (separated == null || separated.length < 2) {
            finish();
            return;
        }
        latitude=separated[0];
        longitude=separated[1];

        SupportMapFragment supportMapFragment=(SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Double.parseDouble trims surrounding spaces, so "30.05, 31.23" still works. Text that is
        // not a number throws here rather than in onCreate.
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("\u00d8\u00a7\u00d9\u201e\u00d9\u2026\u00d9\u02c6\u00d9\u201a\u00d8\u00b9 \u00d8\u00a7\u00d9\u201e\u00d9\u2026\u00d8\u00a8\u00d9\u201e\u00d8\u00ba \u00d9\u2026\u00d9\u2020\u00d9\u2021");
        googleMap.addMarker(markerOptions);
        CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
        // The camera jumps to the point instantly, then animates the zoom to level 15 around it.
        googleMap.moveCamera(center);
        googleMap.animateCamera(zoom);

    }
}
