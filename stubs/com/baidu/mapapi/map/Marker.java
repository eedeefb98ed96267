// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: a marker on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    final boolean draggable;
    private final Bundle extraInfo;
    final BitmapDescriptor icon;

    Marker(BaiduMap map, String id, MarkerOptions options) {
        super(map, id);
        this.position = options.position;
        this.draggable = options.draggable;
        this.extraInfo = options.extraInfo;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setToTop() {
        map.toTop(this);
    }
}
