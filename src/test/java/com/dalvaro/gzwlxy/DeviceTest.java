/*
 * Drives the app's location, map and Bluetooth key plugins in Robolectric against a started
 * MainActivity, with the test playing the device side: simulated fixes, permission dialog answers,
 * BLE scan results, GATT services and characteristic notifications. Each test calls a plugin the
 * way the page would and idles the main looper so that posted work runs. It then checks the value
 * captured for the page's callback, or the activity and map overlays the call produced.
 */
package com.dalvaro.gzwlxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanSettings;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.bi.mobile.plugins.ESurvey.MapActivity;

import org.apache.cordova.Bridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Location, map and Bluetooth key jobs, with the device's location and Bluetooth given by the test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTest {
    /**
     * The activity started in setUp; every plugin call here goes through its Cordova web view.
     */
    private MainActivity main;
    /**
     * The shadowed location service: tests switch its GPS provider on and off and push fixes into
     * it.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        // Must come before startMain, because it clears the singletons and the FileProvider cache
        // left by an earlier app start in this same process.
        AppHost.reset();
        // Granted at package level. The plugins still raise their own runtime requests, and the
        // tests answer those by hand with the request code the activity last asked with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main = AppHost.startMain();
        // Waits, up to ten seconds of polling, until the web view reports a loaded URL, so plugin
        // calls reach a started page.
        AppHost.waitForPage(main);
        locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Location starts enabled; bluetoothKeyScanResumesAfterLocationIsTurnedOn switches it off
        // to reach the settings path.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Builds a GPS fix at the given coordinates, with 12 m accuracy and the current time;
     * getLocationAnswersTheDevicePosition expects that 12 back as the accuracy.
     */
    private Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(12f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** What the system's permission dialog answers for the plugin's request. */
    private void allowLocation() {
        // Answers with the request code of the plugin's latest request and grants coarse and fine
        // location. The activity passes the result on, and the looper idle runs whatever the
        // plugin posts in reply.
        int requestCode = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
    }

    /** A BLE-capable device with Bluetooth on. */
    private BluetoothAdapter bluetoothOn() {
        // Both the BLE feature flag and an enabled adapter are set, so that init gets as far as
        // registering a scan, which the tests then read back from the scanner's shadow.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) main.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** Calls the Bluetooth key plugin as the page does, with its JSON argument. */
    private Bridge.Capture keyCall(String action, JSONObject params) throws Exception {
        // The capture records what the plugin answers through its callback context.
        Bridge.Capture capture = new Bridge.Capture(Bridge.appView(main));
        // The array's single element is the params as JSON text, not as a JSONObject; every
        // keyCall sends this same shape.
        Bridge.appView(main).getPluginManager().getPlugin("BluetoothKeyPlugin").execute(action, new JSONArray().put(params.toString()), capture);
        // Runs work the plugin posted, so that a quick answer is already in the capture on return.
        ShadowLooper.idleMainLooper();
        return capture;
    }

    @Test
    public void getLocationAnswersTheDevicePosition() throws Exception {
        // simulateLocation also sets the last known location, so the request made after the grant
        // below can still be answered with these coordinates.
        shadowOf(locationManager).simulateLocation(fix(26.58, 106.71));
        Bridge.Capture capture = Bridge.exec(main, "BaiduLocationPlugin", "getLocation", new JSONObject());
        ShadowLooper.idleMainLooper();
        // The call raised a permission request; the answer is read only after this grant.
        allowLocation();
        // The page receives a JSON string, parsed here. The 1e-9 tolerance means the coordinates
        // must pass through without any conversion or rounding.
        JSONObject answer = new JSONObject((String) capture.value());
        assertEquals(26.58, answer.getDouble("latitude"), 1e-9);
        assertEquals(106.71, answer.getDouble("longitude"), 1e-9);
        assertEquals(12.0, answer.getDouble("accuracy"), 1e-6);
    }

    @Test
    public void deniedLocationIsAnsweredToThePage() throws Exception {
        // Nothing reaches the page until the dialog is answered; the denial below must produce the
        // error text.
        Bridge.Capture denied = Bridge.exec(main, "BaiduLocationPlugin", "getLocation", new JSONObject());
        ShadowLooper.idleMainLooper();
        // Both permissions are denied under the plugin's own request code, which is how Cordova
        // routes the result back to that plugin.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // The error value is a plain string and is compared exactly, not parsed as JSON.
        assertEquals("请同意访问权限", denied.value());
    }

    @Test
    public void openLocationShowsTheMarkersAndRouteOfItsInput() throws Exception {
        // Coordinates and minutes are given as strings; the marker check below shows the plugin
        // turns latitude and longitude into numbers.
        JSONArray points = new JSONArray()
                .put(new JSONObject().put("latitude", "26.58").put("longitude", "106.71").put("name", "A").put("minute", "5"))
                .put(new JSONObject().put("latitude", "26.59").put("longitude", "106.72").put("name", "B").put("minute", "9"));
        // The points go under the key data; after the location grant the call opens MapActivity
        // rather than answering the page.
        Bridge.exec(main, "BaiduLocationPlugin", "openLocation", new JSONObject().put("data", points));
        ShadowLooper.idleMainLooper();
        allowLocation();
        // The shadow records the started intent so that MapActivity can be built below with the
        // same extras.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());

        // Built by hand from that intent, because Robolectric does not launch activities that were
        // started.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        // Three overlays exist before any fix, so the route and points are drawn from the intent
        // alone.
        assertEquals("drawn before any fix", 3, ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().size());
        // This fix lies exactly midway between A and B, which the pixel checks below rely on.
        shadowOf(locationManager).simulateLocation(fix(26.585, 106.715));
        ShadowLooper.idleMainLooper();
        // Read again after the fix. Markers are picked out by type because the list also holds the
        // polyline.
        List<Overlay> overlays = ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays();
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        assertEquals(2, markers.size());
        // The second marker sits at B, so the markers keep the input order.
        assertEquals(26.59, markers.get(1).getPosition().latitude, 1e-9);
        // The polyline comes first in the list, ahead of both markers.
        assertTrue(overlays.get(0) instanceof Polyline);
        // the map centres on the own position, the middle of the route, and draws the route through it at 45 degrees
        MapView view = map.findViewById(R.id.bmapView);
        // Laid out at 480x800 so pixel positions are known; the class's NATIVE graphics mode makes
        // draw produce real pixels.
        AppHost.layOut480x800(view);
        Bitmap drawn = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // With the own position at the centre (240, 400) and the route at 45 degrees, the line
        // passes (340, 300) and (140, 500), 100 px along each axis from the centre. B lies
        // north-east of the fix, so it lies up and right, while (340, 500) is off the line.
        assertEquals(Color.BLUE, drawn.getPixel(340, 300));
        assertEquals(Color.BLUE, drawn.getPixel(140, 500));
        assertNotEquals(Color.BLUE, drawn.getPixel(340, 500));
    }

    @Test
    public void bluetoothKeyIsFoundThenOpenedWithTheKeyData() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        // init starts a scan and answers only when a matching device turns up, giving that
        // device's address.
        Bridge.Capture init = keyCall("init", new JSONObject().put("roomIp", "26").put("subRoomNo", "01"));

        // The callback the plugin registered; scan results are fed to it directly, in order.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The two devices differ only in name. The first does not match this room and must be
        // passed over even though it is reported first.
        shadowOf(other).setName("HAC00009900100");
        BluetoothDevice key = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(key).setName("HAC00001A0100");
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(other, null, -50, 0));
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(key, null, -40, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("66:77:88:99:AA:BB", init.value());

        // the key: a service with a notify and a write characteristic
        Bridge.Capture open = keyCall("open", new JSONObject().put("keyData", "A1B2C3"));
        // open starts a GATT connection to the found key. The test then builds the service the
        // plugin looks for before reporting that connection.
        BluetoothGatt gatt = shadowOf(key).getBluetoothGatts().get(0);
        // The service UUID must be the plugin's constant, but the characteristic UUIDs are random,
        // so the plugin has to find them by their notify and write properties.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(com.bi.mobile.plugins.BluetoothKey.Constant.SERVICE_UUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadowOf(gatt).addDiscoverableService(service);
        // Allowing notification here lets the plugin's request to enable notifications on this
        // characteristic succeed.
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(key).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // waitFor idles the looper and polls for up to 10 s until bytes have been written.
        AppHost.waitFor(() -> shadowOf(gatt).getLatestWrittenBytes());
        // The key data's hex text is sent as raw bytes: six characters become three bytes.
        assertArrayEquals(new byte[]{(byte) 0xA1, (byte) 0xB2, (byte) 0xC3}, shadowOf(gatt).getLatestWrittenBytes());

        // the key answers with one frame: B5, length, data, 5A 0D 0A; in two notifications, the second with the next frame's start
        byte[] frame = new byte[41];
        // The layout is 1 header + 1 length + 36 data + 3 trailer = 41 bytes. The length byte 36
        // counts exactly the zeroed bytes from index 2 to 37.
        frame[0] = (byte) 0xB5;
        frame[1] = 36;
        frame[38] = 0x5A;
        frame[39] = 0x0D;
        frame[40] = 0x0A;
        // The first notification carries bytes 0 to 19, cutting the frame in the middle of its
        // data.
        notify.setValue(java.util.Arrays.copyOf(frame, 20));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        // The second carries the remaining 21 bytes padded to 24, with another frame's header and
        // length at 21 and 22. The plugin must end the first frame at its trailer and keep those
        // extra bytes out of the answer.
        byte[] rest = java.util.Arrays.copyOf(java.util.Arrays.copyOfRange(frame, 20, 41), 24);
        rest[21] = (byte) 0xB5;
        rest[22] = 36;
        notify.setValue(rest);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        AppHost.waitFor(() -> open.last());
        // The answer is the whole frame as hex text, header and trailer included, and nothing of
        // the following frame.
        assertEquals(com.bi.mobile.plugins.BluetoothKey.DataUtils.byteToHexString(frame), open.value());
    }

    /** With location off the plugin opens the location settings and scans once they come back with it on; a key without its service fails. */
    @Test
    public void bluetoothKeyScanResumesAfterLocationIsTurnedOn() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        // With GPS off, init must not scan; instead it starts the location source settings for a
        // result.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Bridge.Capture init = keyCall("init", new JSONObject().put("roomIp", "26").put("subRoomNo", "01"));
        // The settings screen was started for a result, so its answer comes back through
        // receiveResult with this same intent.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Location is switched on before the result returns, as a user would do in settings, so
        // the plugin's next check finds it enabled.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // receiveResult matches the intent to the pending request and calls onActivityResult,
        // which Cordova hands to the plugin that started it.
        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // The callback is read only now, after the result, when the plugin has gone on to scan.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice key = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(key).setName("HAC00001A0100");
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(key, null, -40, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("66:77:88:99:AA:BB", init.value());

        // The key answers at init but offers only a service with a random UUID, so the service
        // lookup after discovery fails and open answers with an error text.
        Bridge.Capture open = keyCall("open", new JSONObject().put("keyData", "A1B2C3"));
        // a device with another service only
        shadowOf(shadowOf(key).getBluetoothGatts().get(0)).addDiscoverableService(new BluetoothGattService(UUID.randomUUID(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(key).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        AppHost.waitFor(() -> open.last());
        assertEquals("未找到蓝牙钥匙服务", open.value());
    }

}
