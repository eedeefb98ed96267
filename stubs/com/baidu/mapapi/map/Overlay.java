// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    final BaiduMap map;
    final String id;

    Overlay(BaiduMap map, String id) {
        this.map = map;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        map.remove(this);
    }
}
