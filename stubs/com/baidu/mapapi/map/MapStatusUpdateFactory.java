// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: makes status changes.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
