/*
 * Exposes four Cordova actions: a one-shot device location through the Baidu location client,
 * opening MapActivity with a data array, and passing a destination to one of two external
 * navigation apps by URI. initialize builds and configures one LocationClient for the plugin's
 * lifetime. execute stores the action, arguments, callback and context in fields, then on the UI
 * thread either requests location permissions or calls startAction directly. startAction reads
 * those fields, so a later execute call replaces whatever an earlier one left there. For
 * getLocation the answer arrives asynchronously in MyLocationListener, which replies on the stored
 * callback and stops the client.
 */
package com.bi.mobile.plugins.ESurvey;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bi.mobile.app.BIApplication;
import com.bi.mobile.utils.JSONHelper;
import com.bi.mobile.utils.ToastUtils;
import com.torronex.hybridmobilelib.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduLocationPlugin extends BaseCordovaPlugin {

    public LocationClient mLocationClient = null;
    /**
     * Registered on the client once in initialize. It reads callbackContext when a fix arrives, so
     * the result goes to whichever execute call stored its callback last.
     */
    public BDLocationListener myListener = new MyLocationListener();
    public CallbackContext callbackContext;
    Context context;
    /**
     * Request code handed to PermissionHelper and matched in onRequestPermissionResult to
     * recognise this plugin's request.
     */
    public  final int SDK_PERMISSION = 2;
    /**
     * method and params keep the last action and its arguments until startAction runs, which may
     * only happen after the permission dialog returns.
     */
    private String method;
    private JSONObject params;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        try {
            // Privacy consent must be set before a LocationClient is built; if construction
            // throws, mLocationClient stays null and startAction returns without doing anything.
            LocationClient.setAgreePrivacy(true);
            //声明LocationClient类
            mLocationClient = new LocationClient(BIApplication.getInstance().getApplicationContext());
            //注册监听函数
            mLocationClient.registerLocationListener(myListener);
            //初始化定位参数
            initLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void execute(final String action, final JSONObject data, final CallbackContext callbackContext) throws JSONException {
        // Work is posted to the UI thread, so execute returns at once and the callback is answered
        // later.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaiduLocationPlugin.this.callbackContext = callbackContext;
                context = webView.getContext();
                method = action;
                params = data;
                // From API 23 location permission is asked at run time, and startAction runs only
                // after onRequestPermissionResult sees every permission granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission();
                } else {
                    startAction();
                }
            }
        });
    }

    /**
     * Dispatches on the stored method name; any other action name does nothing. getLocation only
     * starts the client, and its reply comes from MyLocationListener.
     */
    public void startAction() {
        if(mLocationClient==null){
            return;
        }
        if(method.equals("getLocation")){
            mLocationClient.start();
        }else if(method.equals("openLocation")){
            try {
                // The data entry must be a JSON array, and MapActivity receives its text form as
                // the data extra. A missing or non-array entry throws JSONException, which is
                // caught and printed, and no activity starts.
                String data = params.getJSONArray("data").toString();
                ComponentName componentName = new ComponentName(cordova.getActivity(), MapActivity.class.getName());
                Intent intent = new Intent();
                intent.putExtra("data", data);
                intent.setComponent(componentName);
                intent.setAction(Intent.ACTION_VIEW);
                cordova.getActivity().startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(method.equals("openBaiDuNav")){
            // Missing keys become empty strings, which are placed into the navigation URI
            // unchanged.
            String latitude = JSONHelper.getString(params, "latitude", "");
            String longitude = JSONHelper.getString(params, "longitude", "");
            String locationDesc = JSONHelper.getString(params, "name", "");
            openBaiDuNav(context,latitude,longitude,locationDesc);
        }
        else if(method.equals("openGaoDeNav")){
            String latitude = JSONHelper.getString(params, "latitude", "");
            String longitude = JSONHelper.getString(params, "longitude", "");
            String locationDesc = JSONHelper.getString(params, "name", "");
            openGaoDeNav(context,latitude,longitude,locationDesc);

        }
    }
    /**
     * 初始化定位参数
     */
    private void initLocation() {
        // Called once from initialize. The options apply to every later start of the client.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置坐标系类型
        option.setCoorType("bd09ll");
        //只定位一次
        option.setScanSpan(0);

        //需要地址信息
        option.setIsNeedAddress(true);

        //需要位置描述
        option.setIsNeedLocationDescribe(true);

        //需要POI结果
        option.setIsNeedLocationPoiList(true);

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        //不允许模拟GPS结果
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * Both coarse and fine location are requested together, and the answer is handled in
     * onRequestPermissionResult under SDK_PERMISSION.
     */
    public void checkPermission() {
        PermissionHelper.requestPermissions(this, SDK_PERMISSION, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called after every location result, so the next getLocation starts the client again from a
     * stopped state.
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * Builds the success payload as a fastjson string with the keys latitude, longitude, speed,
     * accuracy and address. Accuracy is the radius reported by the SDK, and the address is
     * available because initLocation asks for it.
     */
    public String successObj(BDLocation location){
            com.alibaba.fastjson.JSONObject locationJson = new com.alibaba.fastjson.JSONObject();
            locationJson.put("latitude",location.getLatitude());
            locationJson.put("longitude",location.getLongitude());
            locationJson.put("speed",location.getSpeed());
            locationJson.put("accuracy",location.getRadius());
            locationJson.put("address", location.getAddress().address);
            Log.e("jsonstr", JSON.toJSONString(locationJson));
            return JSON.toJSONString(locationJson);
    }

    /**
     * Adds errorCode and errorMsg to the given object in place.
     */
    private void errorObj(com.alibaba.fastjson.JSONObject locationJson, String errorCode, String errorMsg) {
        locationJson.put("errorCode", errorCode);
        locationJson.put("errorMsg", errorMsg);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION) {
            // An empty grant array leaves the callback unanswered. Otherwise permissions and
            // grantResults are walked as parallel arrays and every entry not granted is collected.
            // startAction runs only if that collection is empty. For example, coarse granted and
            // fine denied gives one entry, a toast and an error.
            if (grantResults.length > 0) {
                List perList = new ArrayList();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        perList.add(permission);
                    }
                }
                if (perList.isEmpty()) {//说明全都授权了
                    startAction();
                } else {//提示用户需要权限
                    ToastUtils.toast(cordova.getActivity(),"请同意访问权限");
                    callbackContext.error("请同意访问权限");
                }
            }
        }
    }

    /**
     * 定位结果回调
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
         // GPS, network and offline fixes all succeed with the same successObj payload. Every
         // other type, including the three error types named, gets the same failure message. The
         // client is stopped after either outcome.
         if (location.getLocType() == BDLocation.TypeGpsLocation) {
                callbackContext.success(successObj(location));
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                callbackContext. success(successObj(location));
            }else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
             callbackContext. success(successObj(location));
            }
            else if (location.getLocType() == BDLocation.TypeServerError) {
                callbackContext.error("定位失败");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                callbackContext.error("定位失败");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                callbackContext. error("定位失败");
            }
            else {
                callbackContext.error("定位失败");
            }
            stopLocation();
        }
    }

    /**
     * Scans the full installed-application list for an exact package-name match. A null or empty
     * name returns false without querying the package manager.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            if (packageName.equals(app.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否安装某应用
     *
     * @param context     上下文
     * @param packageName 包名
     */

    public boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent. The exception is caught,
            // packageInfo stays null, and the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;

    }

    /**
     * 高德地图导航
     */
    private void openGaoDeNav(Context context, String latitude, String longitude, String locationDesc) {
                // The URI is built by plain concatenation without encoding. For example, latitude
                // 39.9, longitude 116.4 and name A give dlat=39.9&dlon=116.4&dname=A followed by
                // the fixed dev, m and t values.
                if (isInstalled(context, "com.autonavi.minimap")) {//判断是否安装 高德app
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // setPackage limits the intent to the app just checked, so no other handler of
                    // the scheme receives it.
                    intent.setPackage("com.autonavi.minimap");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("androidamap://route?" +
                            "sourceApplication=" + context.getString(R.string.app_name) +
                            "&sname=我的位置" +
                            "&dlat=" + latitude +
                            "&dlon=" + longitude +
                            "&dname=" + locationDesc +
                            "&dev=0&m=0&t=0"));
                    context.startActivity(intent);

                } else {
                    ToastUtils.toast(context, "未安装高德地图app");
                }
    }

    /**
     * 百度地图导航
     */
    private void openBaiDuNav(Context context, String latitude, String longitude, String locationDesc) {
                if (isInstalled(context, "com.baidu.BaiduMap")) {//判断是否安装 百度地图app
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The destination joins name and coordinates. For example, name A, latitude
                    // 39.9 and longitude 116.4 give destination=name:A|latlng:39.9,116.4. No
                    // package is set on this intent, so any app handling the scheme can receive
                    // it.
                    intent.setData(Uri.parse("baidumap://map/direction?" +
                            "origin=我的位置" +
                            "&destination=name:" + locationDesc + "|latlng:" + latitude + "," + longitude +
                            "&mode=driving" +
                            "&sy=0&index=0&target=1&src=andr.companyName.appName"));
                    context.startActivity(intent);

                } else {
                    ToastUtils.toast(context, "未安装百度地图app");
                }
    }



}
