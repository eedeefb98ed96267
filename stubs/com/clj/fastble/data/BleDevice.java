// Stand-in for FastBle (com.clj.fastble), not served by any registry: a device seen in a scan.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private final String name;

    public BleDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    /**
     * Throws on a null device, whereas FastBle returns null.
     */
    public String getMac() {
        return device.getAddress();
    }

}
