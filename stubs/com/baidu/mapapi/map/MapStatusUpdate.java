/* Stand-in for the Baidu Map SDK (not served): a change of the map status, applied by BaiduMap. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapStatus status;
    private final float zoomBy;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, float zoomBy, LatLngBounds bounds) {
        this.status = status;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
    }

    /** The status that results from this update on a map of the given size now at current. */
    MapStatus applyTo(MapStatus current, int width, int height) {
        LatLng target = current.target;
        float zoom = current.zoom;
        Point targetScreen = current.targetScreen;
        if (status != null) {
            if (status.target != null) target = status.target;
            if (!Float.isNaN(status.zoom)) zoom = status.zoom;
            if (status.targetScreen != null) targetScreen = status.targetScreen;
        }
        zoom += zoomBy;
        if (bounds != null) {
            target = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            if (width > 0 && height > 0) {
                zoom = Projection.zoomToFit(bounds, width, height);
            }
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new MapStatus(target, zoom, targetScreen, null);
    }
}
