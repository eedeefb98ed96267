/*
 * Shared BLE helper that connects to a key device, locates its service and characteristics, writes
 * the key data and reassembles the device's notifications into frames. connectBle stores the two
 * callback objects and starts the connection. onConnectSuccess fills in the service and
 * characteristics that receiveNotify and goWrite read, so those two work only after a successful
 * connect. Once notifications are on, the key data is written, and incoming bytes collect in one
 * buffer that, together with isReceiving, carries partial frames between notifications. A frame is
 * 0xB5, a length byte L, L payload bytes, then 0x5A 0x0D 0x0A.
 */
package com.bi.mobile.plugins.BluetoothKey;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.OtherException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

public class BluetoothUtils {

    private static final String TAG = "BluetoothUtils";
    /**
     * Lazily created by getInstance; every caller shares this object and so shares the stored
     * callbacks, characteristics and receive buffer.
     */
    private static BluetoothUtils instance;
    private BluetoothGattService bluetoothGattService;
    private BluetoothGattCharacteristic mNotifyCharacteristic; //接收数据characteristic
    private BluetoothGattCharacteristic mWriteCharacteristic; //发送数据characteristic
    /**
     * Replaced by each connectBle call; all connection and data events go to the most recent pair
     * of callbacks.
     */
    private ConnectCallback connectCallback;
    private RWCallBack rwCallBack;
    /**
     * Accumulates notification bytes across calls; read bytes are discarded after each complete or
     * rejected frame.
     */
    private ByteBuf buffer = Unpooled.buffer();
    /**
     * True while a frame's header has been consumed but its end has not arrived; the next pass
     * then skips the header check.
     */
    private boolean isReceiving=false;
    /**
     * Hex text of the key, converted to bytes and written once notifications are enabled.
     */
    String mKeyData;
    public interface ConnectCallback {
        void connectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

        void connectFail(BleDevice bleDevice, BleException exception);

        void disconnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status);

        void writeData(String data);
    }

    public interface RWCallBack {

        void notifySuccess(byte[] notifyData);

        void notifyFail(String message);

        void writeSuccess(int current, int total, byte[] mRealJustWrite);

        void writeFail();
    }

    public static BluetoothUtils getInstance() {
        if (instance == null) {
            synchronized (BluetoothUtils.class) {
                if (instance == null) {
                    instance = new BluetoothUtils();
                }
            }
        }
        return instance;
    }

    public void setKeyData(String keyData) {
        mKeyData = keyData;
    }

    public boolean isConnected(BleDevice bleDevice){
       return  BleManager.getInstance().isConnected(bleDevice);
    }

    public void disConnectAllDevice(){
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * Callbacks are stored before connecting because the GATT callback forwards every outcome to
     * them.
     */
    public void connectBle(BleDevice device, ConnectCallback mCall,  RWCallBack mRWCall ) {
        connectCallback = mCall;
        rwCallBack=mRWCall;
        BleManager.getInstance().connect(device, bleGattCallback);
    }

    public void receiveNotify(final BleDevice bleDevice){
        // Uses the service and notify characteristic found by onConnectSuccess, so it must run
        // after a successful connection.
        BleManager.getInstance().notify(bleDevice, bluetoothGattService.getUuid().toString(), mNotifyCharacteristic.getUuid().toString(), new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                // Writing only after notifications are on means the device's reply has a listener;
                // the write is skipped if the link has already dropped.
                connectCallback.writeData(mKeyData);
                byte[] keyBytes= DataUtils.hexStringToBytes(mKeyData);

                if(BluetoothUtils.getInstance().isConnected(bleDevice)){
                    BluetoothUtils.getInstance().goWrite(bleDevice, keyBytes);
                }
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                rwCallBack.notifyFail(exception.getDescription());

            }

            @Override
            public void onCharacteristicChanged(byte[]  data) {

                // 分帧处理
                if(data.length>0){
                    buffer.writeBytes(data);
                }

                // Nothing is parsed until at least FRAME_MIN_LENGTH bytes are buffered; shorter
                // data waits for later notifications.
                while (buffer.readableBytes()>=Constant.FRAME_MIN_LENGTH){

                    byte[] startData = new byte[1];
                    // Outside a frame, one byte is taken as a candidate header; a byte other than
                    // 0xB5 is dropped and the loop tries the next one.
                    if(isReceiving==false){buffer.readBytes(1).readBytes(startData);}
                    // 非0xB5开头的字节已被读走，继续查找帧头
                    if(isReceiving||(startData[0]==(byte)0xB5)){
                        //标记当前缓存区的位置
                        buffer.markReaderIndex();

                        //再次获取长度，因为可能之前的数据已经读走了
                        int bufferLength=buffer.readableBytes();
                        // Copies everything after the header; the mark lets the reader move back
                        // here if the frame is incomplete or followed by more data.
                        ByteBuf byteBuf= buffer.readBytes(bufferLength);
                        byte[] bytes = new byte[bufferLength];
                        byteBuf.readBytes(bytes);



                        // The whole buffer is one frame ending in 0x5A 0x0D 0x0A; it is delivered
                        // only if the length byte equals the byte count minus 4 (length 36 with 40
                        // bytes, 41 with the header, equal to FRAME_MIN_LENGTH), and the buffer is
                        // cleared either way.
                        if (bytes[bufferLength-3]==0x5A&&bytes[bufferLength-2]==0x0D&&bytes[bufferLength-1]==0x0A){

                            if(bytes[0]==bufferLength-4){
                                rwCallBack.notifySuccess(bytes);

                            }
                            isReceiving=false;
                            buffer.discardReadBytes();

                        }
                        else{
                            // 分帧处理

                            int frameLength = bytes[0] + 4;
                            // The first frame is complete with more bytes after it: its trailer
                            // must end at length plus 4, so a length byte of 36 puts 0x5A, 0x0D,
                            // 0x0A at positions 37 to 39 of bytes.
                            if (bytes[0] >= 0 && bytes[0] < (bufferLength-4) && bytes[frameLength-3]==0x5A&&bytes[frameLength-2]==0x0D&&bytes[frameLength-1]==0x0A) {
                                // a whole frame followed by the start of the next: hand on the frame, keep the rest
                                rwCallBack.notifySuccess(java.util.Arrays.copyOf(bytes, frameLength));
                                isReceiving=false;
                                // Moves back to just after the header, skips the delivered frame
                                // and keeps the following bytes for the next pass, which must
                                // start with a fresh header.
                                buffer.resetReaderIndex();
                                buffer.skipBytes(frameLength);
                                buffer.discardReadBytes();
                            } else if(bytes[0]<(bufferLength-4)){
                                //之前的帧据有误出问题，重新来
                                isReceiving=false;
                                // Reached when the declared length fits but no trailer sits where
                                // it should, or the length byte is negative (above 0x7F); all
                                // buffered bytes are dropped.
                                buffer.discardReadBytes();
                                break;
                            }else{
                                // 标记此次状态为正在接收数据
                                isReceiving=true;
                                // The declared length is not shorter than the bytes held, so the
                                // reader rewinds to just after the header and waits; with
                                // isReceiving set, the next pass treats the first byte as the
                                // length byte.
                                buffer.resetReaderIndex();
                                break;
                            }

                        }
                    }

                }

            }
        });
    }
    public void goWrite(final BleDevice bleDevice, byte[] bytes) {
        // Needs the write characteristic found on connect; success and failure are passed to the
        // stored RWCallBack.
        BleManager.getInstance().write(bleDevice, bluetoothGattService.getUuid().toString(), mWriteCharacteristic.getUuid().toString(), bytes, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                rwCallBack.writeSuccess(current, total, justWrite);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                rwCallBack.writeFail();

            }
        });

    }

    //蓝牙连接回调
    private BleGattCallback bleGattCallback = new BleGattCallback() {
       @Override
        public void onStartConnect() {

        }

       @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {


            connectCallback.connectFail(bleDevice,exception);
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            // A device without the key service fails the connection with an OtherException instead
            // of reporting success.
            bluetoothGattService = gatt.getService(UUID.fromString(Constant.SERVICE_UUID));

            if (bluetoothGattService != null) {
                List<BluetoothGattCharacteristic> gattCharacteristics = bluetoothGattService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                    // A characteristic with the notify property becomes the notify channel;
                    // otherwise one with the write property becomes the write channel. If several
                    // qualify, the last one seen is kept.
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        mNotifyCharacteristic = characteristic;
                    } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                        mWriteCharacteristic = characteristic;
                    }
                }

                connectCallback.connectSuccess(bleDevice,gatt , status);

            } else {
                connectCallback.connectFail(bleDevice, new OtherException("未找到蓝牙钥匙服务"));
            }
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

            connectCallback.disconnected(isActiveDisConnected,bleDevice,gatt,  status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Closes the GATT client once the link reports disconnected.
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                gatt.close();
            }
        }
    };


}
