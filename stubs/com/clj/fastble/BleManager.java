// Stand-in for FastBle (com.clj.fastble), not served by any registry: BLE scan, connect, notify and write, handed on to
// android.bluetooth (BluetoothLeScanner, BluetoothGatt). Callbacks come on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();
    private Handler handler;
    private final Map<String, BluetoothGatt> connected = new HashMap<>();
    private final Map<String, Conn> connections = new HashMap<>();
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private ScanCallback scanning;
    private BleScanCallback scanCallback;
    private final Map<String, BleDevice> found = new LinkedHashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
        // one per main looper (a test host starts a new one for each app start)
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isSupportBle() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && adapter() != null;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * This stub ignores the flag; FastBle uses it to turn its logging on or off.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    /**
     * This stub ignores both values, so a failed connection is reported at once; FastBle retries
     * that many times at that interval.
     */
    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    /**
     * This stub ignores the timeout, so notify and write wait only for the stack's own callback;
     * FastBle fails them with a timeout after this time.
     */
    public BleManager setOperateTimeout(long timeout) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public void scan(final BleScanCallback callback) {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || scanning != null) {
            callback.onScanStarted(false);
            return;
        }
        found.clear();
        scanCallback = callback;
        scanning = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                        ? result.getScanRecord().getDeviceName() : device.getName();
                BleDevice bleDevice = new BleDevice(device, name);
                if (!found.containsKey(device.getAddress())) {
                    found.put(device.getAddress(), bleDevice);
                    handler.post(() -> callback.onScanning(bleDevice));
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                finishScan();
            }
        };
        scanner.startScan(scanning);
        callback.onScanStarted(true);
        handler.postDelayed(this::cancelScan, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        finishScan();
    }

    private void finishScan() {
        if (scanning == null) {
            return;
        }
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanning);
        }
        scanning = null;
        handler.removeCallbacksAndMessages(null);
        BleScanCallback callback = scanCallback;
        scanCallback = null;
        callback.onScanFinished(new ArrayList<>(found.values()));
    }

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        callback.onStartConnect();
        Conn conn = new Conn(bleDevice, callback);
        connections.put(bleDevice.getMac(), conn);
        BluetoothGatt gatt = bleDevice.getDevice().connectGatt(context, false, conn);
        if (gatt == null) {
            callback.onConnectFail(bleDevice, new BleException(102, "Gatt Exception Occurred!"));
        }
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && connected.containsKey(bleDevice.getMac());
    }

    public void disconnectAllDevice() {
        for (Conn conn : new ArrayList<>(connections.values())) {
            conn.active = true;
            BluetoothGatt gatt = connected.get(conn.device.getMac());
            if (gatt != null) {
                gatt.disconnect();
            }
        }
    }

    private BluetoothGattCharacteristic characteristic(BleDevice device, String service, String characteristic) {
        BluetoothGatt gatt = connected.get(device.getMac());
        if (gatt == null || gatt.getService(UUID.fromString(service)) == null) {
            return null;
        }
        return gatt.getService(UUID.fromString(service)).getCharacteristic(UUID.fromString(characteristic));
    }

    public void notify(BleDevice device, String service, String uuid, BleNotifyCallback callback) {
        BluetoothGattCharacteristic characteristic = characteristic(device, service, uuid);
        BluetoothGatt gatt = connected.get(device.getMac());
        if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException(100, "this characteristic not support notify!"));
            return;
        }
        connections.get(device.getMac()).notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            callback.onNotifySuccess();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(descriptor)) {
            callback.onNotifyFailure(new BleException(101, "gatt writeDescriptor fail"));
        }
    }

    public void write(BleDevice device, String service, String uuid, byte[] data, BleWriteCallback callback) {
        BluetoothGattCharacteristic characteristic = characteristic(device, service, uuid);
        if (characteristic == null) {
            callback.onWriteFailure(new BleException(100, "this characteristic not support write!"));
            return;
        }
        connections.get(device.getMac()).writeCallback = callback;
        characteristic.setValue(data);
        if (!connected.get(device.getMac()).writeCharacteristic(characteristic)) {
            callback.onWriteFailure(new BleException(101, "gatt writeCharacteristic fail"));
        }
    }

    private class Conn extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        BleWriteCallback writeCallback;
        boolean active;
        boolean wasConnected;

        Conn(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            handler.post(() -> {
                callback.onConnectionStateChange(gatt, status, newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    wasConnected = true;
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connected.remove(device.getMac());
                    connections.remove(device.getMac());
                    if (wasConnected) {
                        callback.onDisConnected(active, device, gatt, status);
                    } else {
                        callback.onConnectFail(device, new BleException(101, "Gatt Exception Occurred! status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected.put(device.getMac(), gatt);
                    callback.onConnectSuccess(device, gatt, status);
                } else {
                    callback.onConnectFail(device, new BleException(101, "discover services failed, status " + status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BleNotifyCallback notify = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
            if (notify != null) {
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        notify.onNotifySuccess();
                    } else {
                        notify.onNotifyFailure(new BleException(101, "descriptor write status " + status));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleNotifyCallback notify = notifyCallbacks.get(characteristic.getUuid());
            byte[] value = characteristic.getValue();
            if (notify != null) {
                handler.post(() -> notify.onCharacteristicChanged(value));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleWriteCallback write = writeCallback;
            byte[] value = characteristic.getValue();
            if (write != null) {
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Always reports one packet out of one, carrying the whole array, because
                        // this stub sends the data in a single write; FastBle by default splits
                        // data longer than 20 bytes into packets and reports each one.
                        write.onWriteSuccess(1, 1, value);
                    } else {
                        write.onWriteFailure(new BleException(101, "write status " + status));
                    }
                });
            }
        }
    }
}
