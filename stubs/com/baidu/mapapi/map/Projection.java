/* Stand-in for the Baidu Map SDK (not served): converts between screen pixels and map points
 * (Web Mercator; at level 18 one pixel is one metre at the equator, each level halves that). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {
    private static final double EQUATOR_METRES = 40075016.686;

    private final double centreX, centreY;
    private final double screenX, screenY;
    private final double worldSize;

    Projection(MapStatus status, int width, int height) {
        worldSize = worldSize(status.zoom);
        double[] w = toWorld(status.target);
        centreX = w[0] * worldSize;
        centreY = w[1] * worldSize;
        if (status.targetScreen != null) {
            screenX = status.targetScreen.x;
            screenY = status.targetScreen.y;
        } else {
            screenX = width / 2.0;
            screenY = height / 2.0;
        }
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (centreX + point.x - screenX) / worldSize;
        double y = (centreY + point.y - screenY) / worldSize;
        return fromWorld(x, y);
    }

    public Point toScreenLocation(LatLng latLng) {
        double[] w = toWorld(latLng);
        return new Point((int) Math.round(w[0] * worldSize - centreX + screenX),
                (int) Math.round(w[1] * worldSize - centreY + screenY));
    }

    /** Pixels per metre on the ground at the given latitude. */
    float metresToPixels(double metres, double latitude) {
        return (float) (metres * worldSize / (EQUATOR_METRES * Math.cos(Math.toRadians(latitude))));
    }

    static double worldSize(float zoom) {
        return EQUATOR_METRES * Math.pow(2, zoom - 18);
    }

    /** Mercator position as fractions of the world width (0..1 from west, 0..1 from north). */
    static double[] toWorld(LatLng latLng) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latLng.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (latLng.longitude + 180) / 360;
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y) {
        double lng = x * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    /** The highest zoom level at which the bounds fit into a view of the given size. */
    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double[] ne = toWorld(bounds.northeast);
        double[] sw = toWorld(bounds.southwest);
        double dx = Math.abs(ne[0] - sw[0]);
        double dy = Math.abs(sw[1] - ne[1]);
        double world = Math.min(dx == 0 ? Double.MAX_VALUE : width / dx, dy == 0 ? Double.MAX_VALUE : height / dy);
        return (float) (18 + Math.log(world / EQUATOR_METRES) / Math.log(2));
    }
}
