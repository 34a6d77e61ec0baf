// Stand-in for Google Maps' BitmapDescriptor (play-services-maps): written for this project, not
// the original library. It only remembers the drawable resource it was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The library's BitmapDescriptor has no such getter.
     */
    public int getResourceId() {
        return resourceId;
    }
}
