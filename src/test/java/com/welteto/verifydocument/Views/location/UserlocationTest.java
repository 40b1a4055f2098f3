/*
 * Tests that Userlocation reads a "latitude,longitude" string from the location extra, adds one
 * marker there and moves the camera to it at zoom 15. It closes itself when the extra is missing
 * or holds only one number.
 */
package com.welteto.verifydocument.Views.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserlocationTest extends AppTestBase {

    @Test
    public void oneMarkerAtTheGivenLocationZoomedIn() {
        Userlocation screen = Robolectric.buildActivity(Userlocation.class,
                new Intent(app(), Userlocation.class).putExtra("location", "31.95,35.91")).setup().get();
        // The one-element array lets the lambda store the map. The map fragment calls back at
        // once, so map[0] is set before the next line reads it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertEquals(1, map[0].getMarkers().size());
        LatLng marker = map[0].getMarkers().get(0).getPosition();
        // A tolerance of 1e-9 absorbs any rounding from parsing the text into doubles.
        assertEquals(31.95, marker.latitude, 1e-9);
        assertEquals(35.91, marker.longitude, 1e-9);
        assertEquals(31.95, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(35.91, map[0].getCameraPosition().target.longitude, 1e-9);
        assertEquals(15f, map[0].getCameraPosition().zoom, 0f);
    }

    @Test
    public void withoutAPlaceTheScreenCloses() {
        assertTrue(Robolectric.buildActivity(Userlocation.class).setup().get().isFinishing());
        // "31.95" has a latitude but no longitude, so the screen must close as well.
        assertTrue(Robolectric.buildActivity(Userlocation.class,
                new Intent(app(), Userlocation.class).putExtra("location", "31.95")).setup().get().isFinishing());
    }
}
