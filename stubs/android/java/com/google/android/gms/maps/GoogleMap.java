// Stand-in for Google Maps' GoogleMap (play-services-maps): written for this project, not the
// original library. No tiles: it keeps the camera and the markers and writes them as text into
// the map fragment's view, e.g.
//   Mappa: (44.493624, 11.348018) zoom 15.0
//   Via Roma 1 (44.493624, 11.348018)
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {

    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    /**
     * Returns nothing, unlike the library, whose addMarker returns the Marker it added.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    /**
     * Moves at once, with no animation.
     */
    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        show();
    }

    /** Stand-in only: the markers added so far. */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /** Stand-in only: where the camera was last moved, or null. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    private void show() {
        StringBuilder sb = new StringBuilder("Mappa:");
        if (cameraTarget != null) {
            sb.append(' ').append(format(cameraTarget)).append(" zoom ").append(cameraZoom);
        }
        for (MarkerOptions marker : markers) {
            sb.append('\n').append(marker.getTitle()).append(' ').append(format(marker.getPosition()));
        }
        view.setText(sb.toString());
    }

    private static String format(LatLng latLng) {
        return String.format(Locale.US, "(%f, %f)", latLng.latitude, latLng.longitude);
    }
}
