/*
 * Shows a map with a route and labelled, draggable markers built from the JSON array in the
 * launching intent's "data" extra, plus the user's own position from periodic location fixes.
 * onCreate runs initMap (map and marker listeners), then initOption (location client), then
 * drawOverlay (route, markers and first centring), and that order matters because the later two
 * use mBaiduMap. When a marker is dragged, a dashed hint line runs from the marker's stored
 * starting coordinates to where it is dropped. dragMarkLines keeps the latest line per marker id
 * so the next drag can remove it. Each location fix updates mCurrentLat and mCurrentLon, which the
 * current-location button animates to.
 */
package com.bi.mobile.plugins.ESurvey;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bi.mobile.utils.StringUtils;
import com.torronex.hybridmobilelib.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapActivity extends Activity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private MyLocationData locData;
	private ImageView mBack;
	private ImageView mCurrentLoc;
	private LocationClient mLocClient;
	public MyLocationListener myListener = new MyLocationListener();
	private float mCurrentAccuracy;
	/**
	 * Stays true until the listener handles its first fix, so the map recentres on the user
	 * exactly once.
	 */
	private boolean isFirstLoc = true;// 首次定位

    /**
     * One arrow texture shared by the route polyline and every drag hint line.
     */
    private BitmapDescriptor mRedTexture = BitmapDescriptorFactory.fromAsset("Icon_road_red_arrow.png");
    /**
     * Latest fix coordinates. They stay 0.0 until the first fix, so a tap on the location button
     * before then targets latitude 0, longitude 0.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Passed as the heading of the location dot; nothing in this class assigns it, so it stays 0.
     */
    private int mCurrentDirection = 0;
    /**
     * Maps a marker id to the hint line last drawn for it. Each drag end overwrites the entry for
     * that id.
     */
    private Map<String,Polyline> dragMarkLines = new HashMap<String, Polyline>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mBack = findViewById(R.id.map_back);
		mCurrentLoc = findViewById(R.id.current_location);
		initMap();
		initOption();
		drawOverlay();
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mCurrentLoc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LatLng currentLatLng = new LatLng(mCurrentLat, mCurrentLon);
				MapStatus.Builder builder = new MapStatus.Builder();
				// Zoom 18 is the same level used by drawOverlay and by the first location fix.
				builder.target(currentLatLng).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}
		});
	}
	
	private void drawOverlay(){
		Bundle mBundle = getIntent().getExtras();
		String positions = mBundle.getString("data");
		// A null or empty result skips all drawing, leaving only the location layer.
		List<JSONObject> positionList = JSON.parseArray(positions, JSONObject.class);
		if(positionList != null && positionList.size() > 0){
		    // A polyline needs two points, so a single entry gets only its marker.
		    if(positionList.size() >= 2){
                initMapLine(positionList);
            }
			addMarker(positionList);
			// the route is in view before any fix; the first fix centres the map on the user
			JSONObject first = positionList.get(0);
			// The first entry must carry both coordinates, or no initial centring happens and the
			// map waits for the first fix.
			if (StringUtils.isNotBlank(first.getString("latitude")) && StringUtils.isNotBlank(first.getString("longitude"))) {
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(new LatLng(first.getDoubleValue("latitude"), first.getDoubleValue("longitude"))).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}
		}
	}
	
	public void initMap() {
		mMapView = findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);// 设置界面是否显示缩放button。
		// The map view's second child is hidden only when it is an ImageView or ZoomControls; any
		// other child type is left visible.
		View child = mMapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				marker.setToTop();
				// Returning true consumes the click, so a tap only raises the marker above
				// overlapping ones.
				return true;
			}
		});
		
		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			
			@Override
			public void onMarkerDragStart(Marker marker) {
				// Removing the old line at drag start keeps at most one hint line per marker. On
				// the first drag there is no entry, so nothing is removed.
				Polyline mline  = dragMarkLines.get(marker.getId());
				if(mline != null){
					mline.remove();
				}
			}
			
			@Override
			public void onMarkerDragEnd(Marker marker) {
				drawDragLine(marker);
			}
			
			@Override
			public void onMarkerDrag(Marker marker) {
				
			}
		});
	}
	
	public void initOption() {
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		// 定位点的模式LocationMode
		MyLocationConfiguration.LocationMode model = MyLocationConfiguration.LocationMode.NORMAL;
		// NORMAL mode with direction enabled and a null icon, so the default location marker is
		// used.
		mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(model, true, null));
		try {
			mLocClient = new LocationClient(this);
			MyLocationListener myLocationListener = new MyLocationListener();
			mLocClient.registerLocationListener(myLocationListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// bd09ll is the Baidu lat/lng system the map draws in, so fixes line up with the
			// route.
			option.setCoorType("bd09ll");
			// Requests a fix every 10000 ms (10 s).
			option.setScanSpan(10000);

			mLocClient.setLocOption(option);
			mLocClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 绘制拖拽标志的提示线
	 * @param marker
	 */
	private void drawDragLine(Marker marker){
		Bundle bd = marker.getExtraInfo();
		int index = bd.getInt("index");
		// These are the coordinates addMarker stored, not the last drop point. After several drags
		// the line still starts at the marker's first position.
		double lat = bd.getDouble("lat");
		double lng = bd.getDouble("lng");
		LatLng latLng = new LatLng(lat,lng);
		LatLng mLatLng = marker.getPosition();
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(latLng);
		points.add(mLatLng);
		List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
        textureList.add(mRedTexture);
        List<Integer> mTextureIndex = new ArrayList<Integer>();
        mTextureIndex.add(0);
        PolylineOptions dragMarkOptions = new PolylineOptions().width(2)
                .points(points).dottedLine(true).color(Color.parseColor("#FF0000"))
                .textureIndex(mTextureIndex);
        Polyline mLine = (Polyline) mBaiduMap.addOverlay(dragMarkOptions);
        
        dragMarkLines.put(marker.getId(), mLine);
	}

    /**
     * 配置路线参数
     * @param positionList
     */
    public void initMapLine(List<JSONObject> positionList){
        List<LatLng> points = new ArrayList<LatLng>();

        for(int i = 0; i < positionList.size();i++){
            JSONObject obj = positionList.get(i);
            // Entries missing either coordinate are skipped, so the line joins only the valid
            // points in list order.
            if(StringUtils.isBlank(obj.getString("latitude")) || StringUtils.isBlank(obj.getString("longitude"))){
                continue;
            }
            try{
                double lat = obj.getDoubleValue("latitude");
                double lng = obj.getDoubleValue("longitude");
                LatLng latLng = new LatLng(lat, lng);
                points.add(latLng);
            }catch(Exception e){
                e.printStackTrace();
                continue;
            }
        }
        // 设置drawable图片来表示路线纹理
        List<BitmapDescriptor> bitList = new ArrayList<BitmapDescriptor>();
        bitList.add(mRedTexture);
        // 存放对应点经过的bitmap的索引
        List<Integer> mTextureIndex = new ArrayList<Integer>();
        // Index 0 selects mRedTexture from bitList.
        mTextureIndex.add(0);
        // 构造折线点坐标
        PolylineOptions polyline = new PolylineOptions().width(10)
                .points(points).dottedLine(true).customTextureList(bitList)
                .textureIndex(mTextureIndex);

        // 在地图上绘制折线
        mBaiduMap.addOverlay(polyline);
    }

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// mLocClient stays null if its construction threw in initOption.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mBaiduMap.setMyLocationEnabled(false);

		mMapView.onDestroy();
		// Once mMapView is null, the listener's guard drops any fix that still arrives.
		mMapView = null;
		super.onDestroy();
	}
	
	/**
	 * 绘制marker
	 * @param positionList
	 */
	public void addMarker(List<JSONObject> positionList){
		// The index stored in each marker's Bundle is the position in the full list, counting
		// skipped entries.
		for(int i = 0; i < positionList.size();i++){
			try{
				JSONObject obj = positionList.get(i);
				
				String latStr = obj.getString("latitude");
				String lngStr = obj.getString("longitude");
				if(StringUtils.isBlank(latStr) || StringUtils.isBlank(lngStr)){
					continue;
				}
				
				// A non-numeric string makes BigDecimal throw NumberFormatException, which is
				// caught below so only that entry is skipped.
				BigDecimal bLat = new BigDecimal(latStr);
				double lat = bLat.doubleValue();
				
				BigDecimal bLng = new BigDecimal(lngStr);
				double lng = bLng.doubleValue();
				
				String name = obj.getString("name");
				String minute = obj.getString("minute");
				
				LatLng latLng = new LatLng(lat, lng);
				
				Bitmap markerImg = addMarkerView(name,minute);
				if(markerImg != null){
					Bundle bd = new Bundle();
					bd.putInt("index", i);
					bd.putDouble("lat", lat);
					bd.putDouble("lng", lng);
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(markerImg);
					MarkerOptions overlayOptions = new MarkerOptions().position(latLng).draggable(true).extraInfo(bd).icon(bitmapDescriptor);
					mBaiduMap.addOverlay(overlayOptions);
					markerImg.recycle();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	public Bitmap addMarkerView(String title,String time){
		LayoutInflater inflater = LayoutInflater.from(this);
		View markerView = inflater.inflate(R.layout.layout_maker_view, null);
		TextView mTitle = markerView.findViewById(R.id.maker_title);
		TextView mTime = markerView.findViewById(R.id.maker_time);
		mTitle.setText(title);
		// The "”" suffix is appended to the time text, e.g. "5" is shown as 5”.
		mTime.setText(time+"”");
		return getViewBitmap(markerView);
	}
	
	private Bitmap getViewBitmap(View addView) {
		addView.setDrawingCacheEnabled(true);

		// Measuring with UNSPECIFIED lets the inflated view take its natural size, and the layout
		// call gives it that size so the drawing cache is not empty.
		addView.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));

		addView.layout(0, 0, addView.getMeasuredWidth(), addView.getMeasuredHeight());

		addView.buildDrawingCache();
		Bitmap cacheBitmap = addView.getDrawingCache();

		return Bitmap.createBitmap(cacheBitmap);
	}
	
	public class MyLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null){
				return;
			}
			// Stored for the current-location button, which reads these fields on click.
			mCurrentLat = location.getLatitude();
			mCurrentLon = location.getLongitude();
			mCurrentAccuracy = location.getRadius();
			locData = new MyLocationData.Builder().accuracy(mCurrentAccuracy)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(mCurrentDirection).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix moves the camera; later fixes just update the location dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}
		}
	}
}
