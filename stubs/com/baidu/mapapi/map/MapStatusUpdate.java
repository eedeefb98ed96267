// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: a change of centre and zoom.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
