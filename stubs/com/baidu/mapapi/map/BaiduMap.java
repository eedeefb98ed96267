// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: the map's state: the overlays added, in drawing
// order, the own position and the centre; the MapView draws them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private int nextId;
    boolean myLocationEnabled;
    MyLocationConfiguration myLocationConfiguration;
    MyLocationData myLocationData;
    MapStatus mapStatus = new MapStatus.Builder().build();
    OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this, "overlay" + nextId++);
        overlays.add(overlay);
        changed();
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    void toTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
            changed();
        }
    }

    void changed() {
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    /**
     * The SDK animates the move; this stub jumps to the new centre and zoom at once.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
        changed();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }
}
