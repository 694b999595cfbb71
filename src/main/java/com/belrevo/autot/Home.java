/*
 * Runs a home screen that links the phone to one BLE peripheral and sends the user to recording,
 * settings, call and other screens. Bluetooth callbacks never touch views; each posts a Message
 * with a small integer code to MySingleton.bleHandler, which onResume installs on the main thread
 * and which then connects, updates the status labels, saves the device address or writes bytes.
 * The device address is kept through FileHelper under "uuid", with "0" meaning none, and "account"
 * uses "0" the same way for the login; most buttons read these before acting. After services are
 * found, descriptor writes are chained one at a time through a queue, and every write to the
 * device goes through the ae01 characteristic captured during discovery.
 */
package com.belrevo.autot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableString;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class Home extends Activity {

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Reports only devices whose name equals the fixed name below, as code 1 with the address as
     * obj; the handler then calls connect, which issues no new connectGatt once that device is
     * already connecting or connected.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        //当发现新设备的时候就会回调
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            if (name == null) {
                name = "";
            }
            //有些设备获取到名字是为null的,name需要处理一下
            Message message = new Message();
            message.what = 1;
            message.obj = device.getAddress();
            if (name.equals("FAYUO")) {
                //获取到蓝牙的名字
                MySingleton.getInstance().bleHandler.sendMessage(message);
            }
        }
    };

    private BluetoothManager bluetoothManager;

    /**
     * Both fields are filled only when service discovery meets the ae01 characteristic; writeHex
     * and disconnect act through them, so they serve the most recent connection that completed
     * discovery.
     */
    private BluetoothGatt gattae01;
    private BluetoothGattCharacteristic gattCharacteristicae01;
    // A descriptor write issued while another is pending is rejected, so they wait here and each
    // one is issued when the previous one is reported written.
    private final LinkedList<Pair<BluetoothGattDescriptor, byte[]>> descriptorWrites = new LinkedList<>();
    /**
     * GATT callbacks arrive off the main thread, which is why each result leaves as a Message to
     * the handler rather than as a direct view update.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        //蓝牙连接状态发生改变的时候触发
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, final int newState) {
            //133的时候需要重连
            if (status == 133) {
                System.out.println("133");
                //断开连接
                gatt.disconnect();

                //移除连接
                gatt.close();

                Message message = new Message();
                message.what = 9;
                MySingleton.getInstance().bleHandler.sendMessage(message);

            } else {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    //连接成功
                    gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
                    // Discovering services here leads to onServicesDiscovered; stopping the scan
                    // afterwards keeps further scan hits from posting more code 1 messages.
                    gatt.discoverServices();
                    System.out.println("蓝牙连接成功");
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    System.out.println("蓝牙连接断开");
                    // A dropped link closes its GATT object and posts code 2, whose handler only
                    // resets the status labels; no reconnect is attempted on this path.
                    gatt.close();

                    Message message = new Message();
                    message.what = 2;
                    MySingleton.getInstance().bleHandler.sendMessage(message);
                }
            }
        }

        //成功发现服务的时候触发
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            if (status == BluetoothGatt.GATT_SUCCESS) {
                //发现服务成功
                descriptorWrites.clear();
                // The queue was emptied just above so that writes left from an earlier discovery
                // are not sent on this connection.
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService service : services) {
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

                    //获取服务Services里的特征Characteristic
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        System.out.println("UUID = " + characteristic.getUuid().toString());
                        // fff1, ae02 and ae04 get notification enabled on the phone side; only
                        // ae02 and ae04 also get their descriptors written, since
                        // setCharacteristicNotification alone does not tell the peripheral to
                        // send.
                        if (characteristic.getUuid().toString().equals("0000fff1-0000-1000-8000-00805f9b34fb") ||
                                characteristic.getUuid().toString().equals("0000ae02-0000-1000-8000-00805f9b34fb") ||
                                characteristic.getUuid().toString().equals("0000ae04-0000-1000-8000-00805f9b34fb")) {
                            gatt.setCharacteristicNotification(characteristic, true);
                            if (characteristic.getUuid().toString().equals("0000ae02-0000-1000-8000-00805f9b34fb") ||
                                    characteristic.getUuid().toString().equals("0000ae04-0000-1000-8000-00805f9b34fb")) {
                                List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                                if (descriptors != null && descriptors.size() > 0) {
                                    for (BluetoothGattDescriptor publicDescriptor : descriptors) {
                                        // Every descriptor of ae02 or ae04 is queued twice, first
                                        // with the notification value and then with the indication
                                        // value, and the two writes reach the peripheral in that
                                        // order.
                                        descriptorWrites.add(Pair.create(publicDescriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE));//此处是通知外围设备开启通知 必不可少
                                        descriptorWrites.add(Pair.create(publicDescriptor, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE));//此处是通知外围设备开启指示 必不可少  （这样客户端才可以收到外围设备的指令）
                                    }
                                }
                            }
                        } else if (characteristic.getUuid().toString().equals("0000ae01-0000-1000-8000-00805f9b34fb")) {
                            // ae01 is kept as the outgoing channel used by writeHex and the
                            // connection used by disconnect.
                            gattae01 = gatt;
                            gattCharacteristicae01 = characteristic;
                        }
                    }
                }
                // Starts the chain: the first queued descriptor is written here, and each
                // onDescriptorWrite issues the next until the queue is empty; with nothing queued
                // this does nothing.
                writeNextDescriptor(gatt);
                //通知界面设备已连接
                Message message = new Message();
                // Code 3 is posted at once, without waiting for the descriptor chain to finish;
                // its handler saves the address under "uuid" and marks the device connected.
                message.what = 3;
                message.obj = gatt.getDevice().getAddress();
                MySingleton.getInstance().bleHandler.sendMessage(message);
            } else {
                System.out.println("未找到服务");
            }
        }
        //读Characteristic时，会调用onCharacteristicRead回调：

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            System.out.println("蓝牙读" + characteristic.getValue().toString());
        }

        //写Descriptor时触发
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            System.out.println("Descriptor中写 = " + status + ", descriptor =" + descriptor.getUuid().toString());
            // While "time" reads "0", every completed descriptor write also sends this fixed
            // command to ae01, so with two writes per descriptor it can go out several times; ae01
            // was captured during discovery, before the first descriptor write began.
            if (fileHelper.read("time").equals("0")) {
                writeHex("b20105be");
            }
            // Issuing the next write only from this callback keeps at most one descriptor write
            // pending at any moment.
            writeNextDescriptor(gatt);
        }

        //通知时，会触发onCharacteristicChanged回调：
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            System.out.println("通知返回:" + byteArrayToHexStr(characteristic.getValue()));
            Message message = new Message();
            // Notification bytes travel as code 5 with an uppercase hex string; the handler set in
            // onResume has no case for 5, so it reaches the default branch.
            message.what = 5;
            message.obj = byteArrayToHexStr(characteristic.getValue());
            MySingleton.getInstance().bleHandler.sendMessage(message);
        }

        //读取到ble设备的信号强度的时候触发
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            System.out.println("rssi = " + rssi);
        }

        //当成功写入Characteristic时，会触发onCharacteristicWrite回调：
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            System.out.println("Characteristic写数据- status:" + status);
        }
    };

    /**
     * Holds the field of the most recent login dialog, read when its Confirm button is pressed.
     */
    private EditText editText;

    /**
     * Key-value store behind "uuid", "account", "aname", "time" and "area"; the code treats "0" as
     * an unset address or account.
     */
    private FileHelper fileHelper;

    private TextView devname;

    private TextView conname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        fileHelper = new FileHelper(this);
        initBle();
        // Takes a '#'-separated string whose fields are name, phone, channel ID and type, so it
        // must hold at least four fields. Type "2" opens InChat and "4" opens InVideo, both given
        // those fields as extras; any other type, and code 19, do nothing.
        Agoago.getInstance().agohomehandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String invite = (String) msg.obj;
                        if (invite.split("#")[3].equals("2")) {
                            Intent intent = new Intent(Home.this, InChat.class);
                            intent.putExtra("name", invite.split("#")[0]);
                            intent.putExtra("phone", invite.split("#")[1]);
                            intent.putExtra("type", "2");
                            intent.putExtra("channelID", invite.split("#")[2]);
                            startActivity(intent);
                        } else if (invite.split("#")[3].equals("4")) {
                            Intent intent = new Intent(Home.this, InVideo.class);
                            intent.putExtra("name", invite.split("#")[0]);
                            intent.putExtra("phone", invite.split("#")[1]);
                            intent.putExtra("type", "4");
                            intent.putExtra("channelID", invite.split("#")[2]);
                            startActivity(intent);
                        }
                        break;
                    case 19:
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Whatever last assigned bleHandler receives all Bluetooth messages; this one is built in
        // onResume on the main thread, so the no-argument Handler binds to the main looper and its
        // cases may change views.
        MySingleton.getInstance().bleHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //扫描的结果
                        connect((String) msg.obj);
                        break;
                    case 2:
                        conname.setText("Device is not connected");
                        conname.setTextColor(Color.WHITE);
                        devname.setBackgroundResource(R.drawable.textview_border_l);
                        break;
                    case 3:
                        // Saving the address here is what later lets isconnect, search, onResume
                        // and code 9 find the device again.
                        fileHelper.save("uuid", (String) msg.obj);
                        conname.setText("The device is connected");
                        conname.setTextColor(Color.GREEN);
                        devname.setBackgroundResource(R.drawable.textview_border);
                        break;
                    case 9:
                        //重连蓝牙
                        connect(fileHelper.read("uuid"));
                        break;
                    // Code 19 carries a hex string from elsewhere that writeHex turns into bytes
                    // for ae01.
                    case 19:
                        //数据发送
                        writeHex((String) msg.obj);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Only checkedException does any work: its string is stored under "area" and passed to
        // setGarea; both success callbacks are empty.
        LtInstance.getInstance().validateUrlget(new AsrBlock() {
            @Override
            public void checkedException(String e) {
                fileHelper.save("area", e);
                LtInstance.getInstance().setGarea(e);
            }

            @Override
            public void checkedSuccess(JSONObject jsonObj) {

            }

            @Override
            public void checkedSuccessb(byte[] jsonObj) {

            }
        });

        // On each resume a saved device that is neither connected nor connecting is reconnected,
        // and a saved account other than "0" is logged in again; with "uuid" at "0" connect simply
        // returns false.
        if (!isconnect(fileHelper.read("uuid"))) {
            connect(fileHelper.read("uuid"));
        }
        if (!fileHelper.read("account").equals("0")) {
            Agoago.getInstance().login(fileHelper.read("account"));
        }
    }

    /**
     * Besides Bluetooth setup it hands the audio service to LtInstance and binds the two status
     * labels that codes 2 and 3 update; a missing or disabled adapter only shows a message and
     * does not stop onCreate.
     */
    private void initBle() {
        LtInstance.getInstance().setAudioManager((AudioManager) this.getSystemService(Context.AUDIO_SERVICE));
        devname = findViewById(R.id.devname);
        conname = findViewById(R.id.conname);
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        //没有蓝牙或蓝牙未打开时提示用户
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            MySingleton.getInstance().showInfo(this, "Bluetooth is not turned on", 3000);
        }
    }


    public void recd(View view) {
        Intent intent = new Intent(this, Recd.class);
        startActivity(intent);
    }

    public void set(View view) {
        // Settings open only while the device is connected or connecting; otherwise a prompt is
        // shown and nothing opens.
        if (!isconnect(fileHelper.read("uuid"))) {
            promptDialog("The device is not connected, please connect the device!");
            return;
        }
        Intent intent = new Intent(this, Set.class);
        startActivity(intent);
    }

    public void ff(View view) {
        // getConnectBt may show its own prompt, but only the isconnect check below stops the flow.
        getConnectBt();
        if (!isconnect(fileHelper.read("uuid"))) {
            promptDialog("The device is not connected, please connect the device!");
            return;
        }
        Intent intent = new Intent(this, FF.class);
        startActivity(intent);
    }

    /**
     * Voice calls need both a connected device and a saved account; without an account the login
     * dialog opens instead. The "tp" extra picks the Call mode: "vo" here, "vc" for video and "ct"
     * below.
     */
    public void cc(View view) {
        getConnectBt();
        if (!isconnect(fileHelper.read("uuid"))) {
            promptDialog("The device is not connected, please connect the device!");
            return;
        }
        if (fileHelper.read("account").equals("0")) {
            login();
            return;
        }
        Intent intent = new Intent(this, Call.class);
        intent.putExtra("tp", "vo");
        startActivity(intent);
    }

    public void vc(View view) {
        getConnectBt();
        if (!isconnect(fileHelper.read("uuid"))) {
            promptDialog("The device is not connected, please connect the device!");
            return;
        }
        if (fileHelper.read("account").equals("0")) {
            login();
            return;
        }
        Intent intent = new Intent(this, Call.class);
        intent.putExtra("tp", "vc");
        startActivity(intent);
    }

    /**
     * Only the account is checked here; no device connection is needed for this mode.
     */
    public void ct(View view) {
        if (fileHelper.read("account").equals("0")) {
            login();
            return;
        }
        Intent intent = new Intent(this, Call.class);
        intent.putExtra("tp", "ct");
        startActivity(intent);

    }

    /**
     * Input is saved and logged in only when non-empty, and the stored "aname" is then reset to
     * empty; Cancel closes with no change.
     */
    private void login() {
        editText = new EditText(this);
        SpannableString hint = new SpannableString("Please enter phone number");
        editText.setHint(hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Please enter phone number")
                .setView(editText)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText().toString().length() > 0) {
                            Agoago.getInstance().login(editText.getText().toString());
                            fileHelper.save("account", editText.getText().toString());
                            fileHelper.save("aname", "");
                        }
                    }
                }).setNegativeButton("Cancel", null);
        builder.show();
    }

    public void clear(View view) {
        Vibrator vb = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern waits 0 ms then vibrates 100 ms, and repeat index -1 plays it once.
        vb.vibrate(new long[]{0, 100}, -1);
        clearDialog();
    }

    public void search(View view) {
        Vibrator vb = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        vb.vibrate(new long[]{0, 100}, -1);
        // A connected device offers disconnection; otherwise a saved address is reconnected
        // directly, and only with no saved address ("0") and an enabled adapter is a scan started,
        // whose matches reach connect through code 1.
        if (isconnect(fileHelper.read("uuid"))) {
            disconnectDialog();
        } else {
            if (fileHelper.read("uuid").equals("0")) {
                if (mBluetoothAdapter != null && mLeScanCallback != null) {
                    if (mBluetoothAdapter.isEnabled()) {
                        //系统蓝牙在打开的状态
                        //参数 - mLeScanCallback:蓝牙搜索结果回调
                        mBluetoothAdapter.startLeScan(mLeScanCallback);
                    }
                }
            } else {
                connect(fileHelper.read("uuid"));
            }
        }
    }

    private void disconnectDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage("The device is connected, whether to cancel the connection？");
        localBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                System.out.println("点了确定");
                // Setting "uuid" to "0" after disconnecting keeps later onResume calls and code 9
                // from reconnecting; disconnect does nothing if ae01 was never found.
                disconnect();
                fileHelper.save("uuid", "0");
            }
        });
        localBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                System.out.println("点了取消");
            }
        });
        localBuilder.show();
    }

    private void clearDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage("Whether to disconnect the device and clear the login account?");
        localBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                System.out.println("点了确定");
                // Does what disconnectDialog does and also resets "account" to "0" and "aname" to
                // empty, so call buttons ask for a login again.
                disconnect();
                fileHelper.save("uuid", "0");
                fileHelper.save("account", "0");
                fileHelper.save("aname", "");
            }
        });
        localBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                System.out.println("点了取消");
            }
        });
        localBuilder.show();
    }

    private void promptDialog(String message) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage(message);
        localBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                System.out.println("点了确定");
                // Only messages containing the fixed device name, which are the ones from
                // getConnectBt, open the system Bluetooth settings; other prompts just close.
                if (message.contains("FAYUO")) {
                    startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                }
            }
        });
        localBuilder.show();
    }


    /**
     * Connecting counts as connected. Strings shorter than 10 characters, including the "0"
     * placeholder, return false before getRemoteDevice, which throws on malformed addresses.
     */
    private boolean isconnect(String address) {
        if (address.length() < 10) {
            return false;
        }
        if (mBluetoothAdapter == null || bluetoothManager == null) {
            return false;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        if (bluetoothManager.getConnectionState(device, BluetoothGatt.GATT) == BluetoothGatt.STATE_CONNECTED ||
                bluetoothManager.getConnectionState(device, BluetoothGatt.GATT) == BluetoothGatt.STATE_CONNECTING) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the adapter is off or the address is null or under 10 characters, and
     * true otherwise; when the device is already connected or connecting, no new connectGatt is
     * issued.
     */
    private boolean connect(String address) {
        if (!mBluetoothAdapter.isEnabled()) {
            return false;
        }
        if (address == null || address.length() < 10) {
            return false;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        if (bluetoothManager.getConnectionState(device, BluetoothGatt.GATT) == BluetoothGatt.STATE_CONNECTED ||
                bluetoothManager.getConnectionState(device, BluetoothGatt.GATT) == BluetoothGatt.STATE_CONNECTING) {
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // autoConnect is false, so this is a direct attempt. Below API level M no attempt
                // is made, yet the method still returns true.
                device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            }
        }
        return true;
    }

    /**
     * Takes the head of the queue, sets its value and starts the write; the matching
     * onDescriptorWrite calls this again, so writes go out in queue order.
     */
    private void writeNextDescriptor(BluetoothGatt gatt) {
        Pair<BluetoothGattDescriptor, byte[]> write = descriptorWrites.poll();
        if (write != null) {
            write.first.setValue(write.second);
            gatt.writeDescriptor(write.first);
        }
    }

    /**
     * Acts only on the ae01 connection; the resulting disconnected callback closes it and posts
     * code 2.
     */
    private void disconnect() {
        if (gattae01 != null) {
            gattae01.disconnect();
        }
    }

    /**
     * Example: "0a1b" becomes {0x0A, 0x1B}, which is set on ae01 and sent as one characteristic
     * write.
     */
    private void writeHex(String hex) {
        byte[] b = hexToByteArray(hex);
        gattCharacteristicae01.setValue(b);
        gattae01.writeCharacteristic(gattCharacteristicae01);
    }

    /**
     * Odd-length input gets a leading zero: "abc" becomes "0abc", giving {0x0A, 0xBC}; an empty
     * string gives an empty array, and any non-hex character makes parseInt throw
     * NumberFormatException.
     */
    private byte[] hexToByteArray(String i) {
        int len = i.length();
        byte[] b;
        if (len % 2 == 1) {
            b = new byte[len / 2 + 1];
            i = "0" + i;
            len++;
        } else {
            b = new byte[len / 2];
        }
        for (int j = 0, k = 0; j < len; j = j + 2) {
            String b0 = i.substring(j, j + 2);
            b[k] = hexToByte(b0);
            k++;
        }
        return b;
    }

    private byte hexToByte(String inHex) {
        // Parses as an int and then narrows, so "ff" gives 255 and then the byte -1.
        return (byte) Integer.parseInt(inHex, 16);
    }

    private String byteArrayToHexStr(byte[] byteArray) {
        // Null input returns null; otherwise each byte becomes two uppercase characters.
        if (byteArray == null) {
            return null;
        }
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[byteArray.length * 2];
        for (int j = 0; j < byteArray.length; j++) {
            // Masking with 0xFF undoes sign extension: byte -1 becomes 255, giving 'F' from v >>>
            // 4 and 'F' from v & 0x0F; without the mask the shift would index outside the 16-entry
            // table.
            int v = byteArray[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * With the adapter off it shows a message and returns. Otherwise it checks A2DP, headset and
     * health in that order and keeps the first with a connected device, prompting at once if none
     * has one. The proxy then arrives asynchronously; only an empty device list triggers the
     * prompt, and the proxy is closed after the check either way.
     */
    private void getConnectBt() {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            MySingleton.getInstance().showInfo(this, "Bluetooth is not turned on", 3000);
            return;
        }
        int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headset = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int health = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);

        int bluetoothState = -1;
        if (a2dp == BluetoothProfile.STATE_CONNECTED) {
            bluetoothState = BluetoothProfile.A2DP;
        } else if (headset == BluetoothProfile.STATE_CONNECTED) {
            bluetoothState = BluetoothProfile.HEADSET;
        } else if (health == BluetoothProfile.STATE_CONNECTED) {
            bluetoothState = BluetoothProfile.HEALTH;
        }

        if (bluetoothState != -1) {
            mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    List<BluetoothDevice> mDevices = proxy.getConnectedDevices();
                    if (mDevices != null && mDevices.size() > 0) {
                        for (BluetoothDevice device : mDevices) {
                            if(device.getName().equals("FAYUO")){
                                break;
                            }
                        }
                    } else {
                        promptDialog("FAYUO Bluetooth device is not connected，Please scan for connected devices");
                    }
                    mBluetoothAdapter.closeProfileProxy(profile, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {

                }
            }, bluetoothState);
        } else {
            promptDialog("FAYUO Bluetooth device is not connected，Please scan for connected devices");
        }
    }

}
