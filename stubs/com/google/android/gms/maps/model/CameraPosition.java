package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: where the
 * camera looks, how far in, and how it is turned and tilted.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * This stub does no checks, whereas the library's constructor rejects a null target or a tilt
     * outside 0..90 and normalises bearing into 0..360.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /** Sets the zoom. */
        public Builder a(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** Sets the bearing. */
        public Builder b(float bearing) {
            this.bearing = bearing;
            return this;
        }

        /** Sets the tilt. */
        public Builder c(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
