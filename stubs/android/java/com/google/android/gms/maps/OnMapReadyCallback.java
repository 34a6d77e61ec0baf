// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps): written for this project, not
// the original library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
