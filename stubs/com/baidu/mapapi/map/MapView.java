// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: a plain view, no tiles: it draws the lines,
// markers and own position of its BaiduMap around the map's centre, and hands a tap on a marker to the click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(236, 232, 224));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * Lifecycle calls do nothing here, while the SDK's MapView uses them to pause, resume and
     * release its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Web-Mercator-like projection around the centre: 256 px per world at zoom 0. */
    PointF toScreen(LatLng point) {
        double scale = 256 * Math.pow(2, map.mapStatus.zoom) / 360.0;
        return new PointF((float) (getWidth() / 2.0 + (point.longitude - map.mapStatus.target.longitude) * scale),
                (float) (getHeight() / 2.0 - (point.latitude - map.mapStatus.target.latitude) * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline) {
                PolylineOptions line = ((Polyline) overlay).options;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                List<LatLng> points = line.points;
                for (int i = 1; i < points.size(); i++) {
                    PointF a = toScreen(points.get(i - 1));
                    PointF b = toScreen(points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
                PointF p = toScreen(marker.getPosition());
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y, 12, paint);
                }
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            PointF p = toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p.x, p.y, 10, paint);
        }
    }

    /**
     * Touches never pan or zoom the map as they do in the SDK; only a lifted finger is checked
     * against markers, topmost first, within 40 px across and 60 px up or down of the marker
     * point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || map.markerClickListener == null) {
            return true;
        }
        List<Overlay> overlays = map.getOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                PointF p = toScreen(((Marker) overlays.get(i)).getPosition());
                if (Math.abs(p.x - event.getX()) < 40 && Math.abs(p.y - event.getY()) < 60) {
                    map.markerClickListener.onMarkerClick((Marker) overlays.get(i));
                    break;
                }
            }
        }
        return true;
    }
}
