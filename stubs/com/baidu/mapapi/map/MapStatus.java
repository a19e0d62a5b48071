/* Stand-in for the Baidu Map SDK (not served): where the map looks (centre, zoom level, visible area). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    /** Geographic centre of the map, or null in a partial status built by the caller. */
    public final LatLng target;
    /** Zoom level (3..21); NaN in a partial status that leaves the zoom as it is. */
    public final float zoom;
    /** Screen point where the target is shown; null means the middle of the map view. */
    public final Point targetScreen;
    /** Visible area; filled in by the map for the status it reports. */
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, Point targetScreen, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.bound = bound;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private Point targetScreen;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, targetScreen, null);
        }
    }
}
