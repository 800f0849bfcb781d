// Stand-in for Google Maps' SupportMapFragment: a Fragment showing a plain grey panel; getMapAsync delivers a map that only records what is put on it.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        return view;
    }

    /** The callback runs on the main looper, after the current message, like a map that became ready. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    /** The map this fragment hands out (for tests). */
    public GoogleMap getMap() {
        return mMap;
    }
}
