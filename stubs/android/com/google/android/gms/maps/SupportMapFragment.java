/*
 * Stand-in for Google Maps' SupportMapFragment (the maps renderer is a device service no
 * registry here serves): a fragment whose map keeps its markers and camera and draws no map;
 * its view lists them as text. Only what Userlocation uses: the layout's <fragment> and
 * getMapAsync.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        map.setTextView(textView);
        return textView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.setTextView(null);
    }

    /** The map needs no loading here, so the callback gets it at once. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
