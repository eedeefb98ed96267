// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: a line on the map.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
    final PolylineOptions options;

    Polyline(BaiduMap map, String id, PolylineOptions options) {
        super(map, id);
        this.options = options;
    }
}
