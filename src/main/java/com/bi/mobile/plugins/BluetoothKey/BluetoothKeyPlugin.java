/*
 * Cordova plugin that finds a Bluetooth key device for a configured room, connects to it, sends
 * key data and returns the device's reply to JavaScript. The "init" action stores the room address
 * and starts a scan once Bluetooth, location services and location permission are in place. Each
 * matching device is reported by MAC through the stored callback. The "open" action stores the key
 * data and stops the scan; when the scan finishes with scanSuccess set, the chosen device is
 * connected through BluetoothUtils. Connection, notify and write outcomes come back through the
 * ConnectCallback and RWCallBack methods, which answer the most recently stored CallbackContext.
 */
package com.bi.mobile.plugins.BluetoothKey;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.bi.mobile.utils.JSONHelper;
import com.bi.mobile.utils.LogHelper;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothKeyPlugin extends CordovaPlugin implements BluetoothUtils.ConnectCallback, BluetoothUtils.RWCallBack {
    private BleDevice mBleDevice;
    Activity activity;
    Context context;
    private CallbackContext mCallbackContext;
    /**
     * Set true only by the "open" action and cleared when a scan starts, a connection fails or the
     * link drops; onScanFinished connects only while it is true, so a scan that times out before
     * "open" ends in an error.
     */
    private boolean scanSuccess;
    /**
     * Request code for the location-settings screen; onActivityResult reacts to this code only.
     */
    public static final int GPS = 10;
    /**
     * Room address decoded from roomIp; device names are matched against it either as a 4-digit
     * hex value or as a member of a hex address range.
     */
    Integer  integerRoomIp;
    String subRoomNo;
    String roomIp;

    String keyData;
    Permissions locationPermissions = Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION ,Manifest.permission.ACCESS_COARSE_LOCATION);
    JSONObject jsonObject;//创建json对象
    //初始化回调
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        Log.e("action=====",action+"");
        context = webView.getContext();
        activity=cordova.getActivity();

        // Each call replaces the stored callback, so scan, connect and notify results go to the
        // latest action's CallbackContext, not necessarily the one that started the work.
        mCallbackContext = callbackContext;//初始化回调
        // Every action needs a first argument whose string form parses as a JSON object; a missing
        // or non-JSON argument throws JSONException before any action runs.
        Object configData = args.get(0);//设置初始化参数，格式为JSONObject
        jsonObject = new JSONObject(configData.toString());
        if("init".equals(action)) {
            roomIp = JSONHelper.getString(jsonObject, "roomIp", "");
            // Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so "26" and
            // "0x1A" both give 26; an empty or non-numeric roomIp throws NumberFormatException.
            integerRoomIp = Integer.decode(roomIp);
            subRoomNo = JSONHelper.getString(jsonObject, "subRoomNo", "");

            LogHelper.w("BluetoothKeyPlugin", "roomIp: " + roomIp, context);
            LogHelper.w("BluetoothKeyPlugin", "integerRoomIp: " + integerRoomIp, context);
            LogHelper.w("BluetoothKeyPlugin", "subRoomNo: " + subRoomNo, context);

            initData();
        }else if("open".equals(action)){
            keyData = JSONHelper.getString(jsonObject, "keyData", "");

            BluetoothUtils.getInstance().setKeyData( keyData);
            LogHelper.w("BluetoothKeyPlugin", "keyData length: " + (keyData == null ? 0 : keyData.length()), context);

            // Cancelling ends the scan early; when onScanFinished then runs it sees this flag and
            // connects to the device picked during scanning.
            scanSuccess = true;//用于设定连接情况
            BleManager.getInstance().cancelScan();//调用停止搜索方法
        }

        // Every action, known or not, reports true; actual results are delivered later through
        // mCallbackContext.
        return true;
    }

    private void initData(){
        BleManager.getInstance().init(cordova.getActivity().getApplication());
        // Reconnect once after 5000 ms, fail operations after 6000 ms and stop each scan after
        // 20000 ms, applied only when BLE is supported.
        if (BleManager.getInstance().isSupportBle()) {
            BleManager.getInstance()
                    .enableLog(false)
                    .setReConnectCount(1, 5000)
                    .setOperateTimeout(6000);
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setScanTimeOut(20000)
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
        }

        // Reached even when BLE support was not detected.
        initBle();//用于打开蓝牙
    }

    public void initBle(){
        if(BleManager.getInstance().isBlueEnable()){
            // 判断true：打开搜索连接
            searchBLE();
        }else{
            // Bluetooth is off, so the user is asked to turn it on with request code 2001;
            // onActivityResult has no branch for that code, so scanning is not started from here
            // after the user agrees.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent,2001);
        }

    }

    private  void searchBLE(){
        // From API 23, BLE scans need location services on and location permission granted, so
        // both are checked before scanning.
        if(Build.VERSION.SDK_INT>=23){
            boolean gpsEnabled = isGpsEnabled(context);
            if(gpsEnabled){
                SoulPermission.getInstance().checkAndRequestPermissions(locationPermissions, new CheckRequestPermissionsListener() {
                    //清单list 里面的权限的的回调
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        startScan();// 权限判断完毕就进行连接
                    }
                    //拒绝了一个权限就会结束了，每次只给了你一个结果
                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        Toast.makeText(context, "权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                Toast.makeText(context, "定位权限没有打开", Toast.LENGTH_SHORT).show();
                Intent intent  = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Going through cordova.startActivityForResult with this plugin routes the result
                // back to onActivityResult under code GPS, which re-checks location before asking
                // for permissions.
                cordova.startActivityForResult(this, intent, GPS);
            }

        }else{
            startScan();
        }
    }

    /**
     * 判断gps是否打开
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // Only the GPS provider counts; network-based location being on is not enough.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    private void startScan(){
        // Dropping any existing connection and the previous match keeps a stale device from being
        // connected when this scan finishes.
        BluetoothUtils.getInstance().disConnectAllDevice();
        mBleDevice=null;
        scanSuccess=false;

        BleManager.getInstance().scan(new BluetoothScan());

    }

    class BluetoothScan extends BleScanCallback{
        @Override
        public void onScanStarted(boolean success) {
            Log.e("onScanStarted success",success+"");
        }

        @Override
        public void onScanning(BleDevice bleDevice) {
            // Names must contain "HAC" and be at least 13 characters; characters 3 to 4 give the
            // key type, "00" for one room and "01" for a range of rooms, and any other type is
            // ignored.
            String deviceName=bleDevice.getName();
            String roomNo="";
            int startAddress=0;
            int endAddress=0;
            if (deviceName==null){ return;}
            if(!deviceName.contains("HAC"))
                return;
            if (deviceName.length()<13){ return;}

            String keyType = deviceName.substring(3,5);
            //00 点对点
            if(keyType.equals("00")){

                // Example: integerRoomIp 26 gives "1a", upper-cased and padded to "001A"; with
                // subRoomNo "01" the expected name is "HAC00001A0100". The name HAC0000000000 also
                // matches regardless of room.
                roomNo = Integer.toHexString(integerRoomIp).toUpperCase();
                while(roomNo.length()<4){
                    roomNo = "0"+roomNo;
                }
                String monitorBleName = "HAC00"+roomNo+subRoomNo+"00";
                if(monitorBleName.equals(deviceName) || "HAC0000000000".equals(deviceName)){
                    mBleDevice = bleDevice;
                    // A match is reported as the device MAC at once; a later match in the same
                    // scan overwrites mBleDevice, so the last match is the one connected.
                    mCallbackContext.success(mBleDevice.getMac());
                    LogHelper.w("BluetoothKeyPlugin  onScanning", "devname: " + deviceName, context);
                    LogHelper.w("BluetoothKeyPlugin  onScanning", "mBleDevice.getMac : " + mBleDevice.getMac(), context);
                }
            }else if (keyType.equals("01")) {
                //01 组

                startAddress=Integer.parseInt(deviceName.substring(5,9),16);
                // Characters 5 to 8 and 9 to 12 are inclusive hex bounds; for example
                // "HAC01000A0020" gives 10 to 32, so room 26 matches.
                endAddress=Integer.parseInt(deviceName.substring(9,13),16);
                if(integerRoomIp>=startAddress&&integerRoomIp<=endAddress){
                    mBleDevice = bleDevice;
                    mCallbackContext.success(mBleDevice.getMac());
                    LogHelper.w("BluetoothKeyPlugin  onScanning", "devname: " + deviceName, context);
                    LogHelper.w("BluetoothKeyPlugin  onScanning", "mBleDevice.getMac : " + mBleDevice.getMac(), context);
                }
            }else{
                return;
            }
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            // Runs when the 20000 ms timeout expires or "open" cancels the scan; without a match
            // or without "open" having run, the caller gets an error.
            if(mBleDevice!=null&&scanSuccess==true) {
                BluetoothUtils.getInstance().connectBle(mBleDevice, BluetoothKeyPlugin.this, BluetoothKeyPlugin.this);
            }else{
                mCallbackContext.error("搜索蓝牙不存在");
            }
        }
    }



    @Override
    public void writeData(String data) {
        // Logs only the length of the key data about to be written, not its contents.
        LogHelper.w("BluetoothKeyPlugin  writeData", "writeData length: " + (data == null ? 0 : data.length()), context);
    }

    @Override
    public void connectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        // 连接成功 发送查询  延时待会发送

        //延迟使用
        new Thread() {
            @Override
            public void run() {
                // Waits 500 ms in 50 steps of 10 ms before enabling notifications on the UI
                // thread; an interrupt abandons the wait, and notifications are then never
                // enabled.
                int delayTime=500;
                int i = 0;
                for (; i < delayTime/10; i++) {
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (i >= delayTime/10)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothUtils.getInstance().receiveNotify(bleDevice);
                        }
                    });
            }
        }.start();

    }

    @Override
    public void connectFail(BleDevice bleDevice, BleException exception) {
        //告诉上一节点这个失败
        mBleDevice=null;
        // Clears the match so a later scan must find the device again, then forwards the library's
        // failure description to the caller.
        scanSuccess=false;
        mCallbackContext.error(exception.getDescription());
    }


    @Override
    public void disconnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        // Resets state after an active or a remote disconnect; no result is sent to the caller
        // here.
        mBleDevice=null;
        scanSuccess=false;

    }

    @Override
    public void notifySuccess(byte[] notifyData) {
        // The frame parser consumes the 0xB5 header byte before copying a frame, so it is put back
        // to give the caller the whole frame as hex; all connections are then dropped.
        String str=DataUtils.byteToHexString(notifyData);
        String result = "B5"+str;
        mCallbackContext.success(result);
        BluetoothUtils.getInstance().disConnectAllDevice();
    }

    @Override
    public void notifyFail(String message) {
        mCallbackContext.error(message);
    }

    /**
     * Write progress is ignored; only failures reach the caller, through writeFail.
     */
    @Override
    public void writeSuccess(int current, int total, byte[] mRealJustWrite) {

    }

    @Override
    public void writeFail() {
        mCallbackContext.error("手机发送数据失败");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 定位回调
        if(requestCode==GPS){
            // Back from the location settings screen: scanning resumes only if GPS is now on and
            // the permissions are granted; otherwise a toast is shown and nothing else happens.
            boolean gpsEnabled = isGpsEnabled(context);
            if(gpsEnabled) {
                //打开定位
                SoulPermission.getInstance().checkAndRequestPermissions(locationPermissions, new CheckRequestPermissionsListener() {
                    //清单list 里面的权限的的回调
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        startScan();
                    }

                    //拒绝了一个权限就会结束了，每次只给了你一个结果
                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        Toast.makeText(context, "权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }else {
                Toast.makeText(context, "定位权限没有打开", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Releases any BLE connection when the plugin's host is destroyed.
        BluetoothUtils.getInstance().disConnectAllDevice();
        super.onDestroy();
    }
}
