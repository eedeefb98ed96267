// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: a line to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    int width = 5;
    int color = 0xFF0000FF;
    boolean dottedLine;
    List<LatLng> points = new ArrayList<>();

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    /**
     * This stub ignores the texture lists passed to textureIndex and customTextureList, while the
     * Baidu SDK uses them to draw each segment with a texture.
     */
    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        return this;
    }

    @Override
    Overlay create(BaiduMap map, String id) {
        return new Polyline(map, id, this);
    }
}
