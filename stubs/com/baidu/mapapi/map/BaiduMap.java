/* Stand-in for the Baidu Map SDK (not served): the map behind a MapView. It keeps the overlays and the
 * status the code sets, and calls the code's listeners on the main looper when a status change, a
 * tap on a marker or the first layout of the view (map loaded) happens. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    // reasons passed to onMapStatusChangeStart(status, reason)
    static final int REASON_GESTURE = 1;
    static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    // the map opens on Beijing at level 12 until the code moves it
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, null, null);
    InfoWindow infoWindow;
    private boolean loaded;

    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapTouchListener mapTouchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        showInfoWindow(null);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.showInfoWindow(infoWindow);
    }

    /** The stand-in draws no base map, so every type looks the same. */
    public void setMapType(int mapType) {
    }

    /** The stand-in draws no location layer; the code adds its own marker for the user's place. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** The current status, with the area the view shows. */
    public MapStatus getMapStatus() {
        return withBound(status);
    }

    /** Null until the map view has been laid out (the map has loaded). */
    public Projection getProjection() {
        return loaded ? new Projection(status, view.getWidth(), view.getHeight()) : null;
    }

    /** The markers whose position lies in the bounds; null without bounds. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        if (bounds == null) {
            return null;
        }
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).getPosition())) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status, view.getWidth(), view.getHeight()));
    }

    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status, view.getWidth(), view.getHeight()));
    }

    /** Takes the new status at once and reports the change (start, change, finish) afterwards. */
    private void moveTo(final MapStatus newStatus) {
        status = newStatus;
        view.statusChanged();
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusChangeListener;
                if (l == null) return;
                MapStatus reported = withBound(newStatus);
                l.onMapStatusChangeStart(reported);
                l.onMapStatusChangeStart(reported, REASON_DEVELOPER_ANIMATION);
                l.onMapStatusChange(reported);
                l.onMapStatusChangeFinish(reported);
            }
        });
    }

    private MapStatus withBound(MapStatus s) {
        Projection projection = new Projection(s, view.getWidth(), view.getHeight());
        LatLng northeast = projection.fromScreenLocation(new android.graphics.Point(view.getWidth(), 0));
        LatLng southwest = projection.fromScreenLocation(new android.graphics.Point(0, view.getHeight()));
        return new MapStatus(s.target, s.zoom, s.targetScreen, new LatLngBounds(northeast, southwest));
    }

    MapStatus currentStatus() {
        return status;
    }

    // ---- called by the map view for what the user does on it ----

    /** The view has its size: the map counts as loaded from now on. */
    void onViewLaidOut() {
        if (loaded) return;
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedCallback != null) mapLoadedCallback.onMapLoaded();
            }
        });
    }

    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) mapTouchListener.onTouch(event);
    }

    /** A drag of the map moves its centre; listeners hear start and change while it goes on. */
    void onDrag(MapStatus newStatus, boolean first) {
        status = newStatus;
        view.statusChanged();
        MapStatus reported = withBound(newStatus);
        if (statusChangeListener != null) {
            if (first) {
                statusChangeListener.onMapStatusChangeStart(reported);
                statusChangeListener.onMapStatusChangeStart(reported, REASON_GESTURE);
            }
            statusChangeListener.onMapStatusChange(reported);
        }
    }

    void onDragEnd() {
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeFinish(withBound(status));
    }

    /** A tap: the topmost marker whose icon covers the point gets the click. */
    void onTap(float x, float y) {
        if (markerClickListener == null) return;
        Projection projection = getProjection();
        if (projection == null) return;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) continue;
            Marker marker = (Marker) overlays.get(i);
            if (MapView.iconRect(projection, marker).contains((int) x, (int) y)) {
                markerClickListener.onMarkerClick(marker);
                return;
            }
        }
    }

    void invalidate() {
        view.invalidate();
    }

    void release() {
        handler.removeCallbacksAndMessages(null);
    }

    // ---- listeners ----

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
