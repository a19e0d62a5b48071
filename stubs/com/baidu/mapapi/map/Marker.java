/* Stand-in for the Baidu Map SDK (not served): a marker kept by the map; the code reads back its position, title and extra info. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private String title;
    private Bundle extraInfo;
    float anchorX = 0.5f;
    float anchorY = 1f;
    final BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        super(options);
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Which point of the icon sits on the position, as fractions of its width and height. */
    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        if (map != null) map.invalidate();
    }

    /** Markers are not dragged in the stand-in. */
    public void setDraggable(boolean draggable) {
    }

    /** The stand-in map is flat: no perspective to apply. */
    public void setPerspective(boolean perspective) {
    }
}
