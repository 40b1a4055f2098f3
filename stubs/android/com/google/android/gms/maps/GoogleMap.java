/*
 * Stand-in for Google Maps' GoogleMap (the maps renderer is a device service no registry here
 * serves): keeps the markers added and the camera position, and shows them as text in the
 * fragment's view. Only what Userlocation calls, plus getMarkers / getCameraPosition to read
 * the state back.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private TextView textView;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions markerOptions) {
        markers.add(markerOptions);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
        show();
    }

    /** Nothing is drawn, so there is nothing to animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    void setTextView(TextView textView) {
        this.textView = textView;
        show();
    }

    private void show() {
        if (textView == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker.getTitle()).append(" (").append(marker.getPosition()).append(")\n");
        }
        text.append(cameraPosition);
        textView.setText(text);
    }
}
