// Stand-in for Google Maps' GoogleMap: records the markers added and the camera moves, renders nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private final List<CameraUpdate> mCameraMoves = new ArrayList<>();
    private LatLng mCameraTarget = new LatLng(0, 0);
    private float mCameraZoom = 2.0f;

    GoogleMap() {
    }

    /**
     * Returns nothing here; the Maps SDK returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * Applies the change at once, as moveCamera does; the Maps SDK moves there over an animation.
     */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        mCameraMoves.add(update);
        if (update.target != null) {
            mCameraTarget = update.target;
        }
        if (update.zoom != null) {
            mCameraZoom = update.zoom;
        }
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public List<CameraUpdate> getCameraMoves() {
        return Collections.unmodifiableList(mCameraMoves);
    }

    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    public float getCameraZoom() {
        return mCameraZoom;
    }
}
