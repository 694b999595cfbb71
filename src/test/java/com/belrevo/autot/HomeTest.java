/*
 * Covers Home and Set against Robolectric's Bluetooth shadows and the peer messaging helpers. A
 * scan links only the device named FAYUO and saves its address under "uuid". Set saves the chosen
 * time and writes a code to that earpiece. Clear and login edit the saved account, invitations
 * open InChat or InVideo, and the area from the server is stored. Each test first turns the
 * adapter on. linkEarpiece must run before any step that needs a connected gatt, since it supplies
 * the scan result, the services and the connected state the later steps rely on.
 */
package com.belrevo.autot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.agora.rtm.RtmClient;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home and Set: the earpiece link, earpiece time, clear, log in, incoming calls and area. */
public class HomeTest extends AppTest {
    /**
     * The earpiece's address, which Home saves under uuid once linked.
     */
    private static final String ADDRESS = "11:22:33:44:55:66";
    private BluetoothManager manager;
    private BluetoothAdapter adapter;

    @Before
    public void bluetoothOn() {
        // Kept in fields because linkEarpiece later drives the adapter's scan callback and marks
        // the device connected on the manager.
        manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        // Turned on before each test, so the searches below find an enabled adapter.
        shadowOf(adapter).setEnabled(true);
    }

    private Home home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    private static UUID uuid(String s) {
        // Expands a 16-bit id with the Bluetooth base UUID; for example, uuid("ae00") gives
        // 0000ae00-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
    }

    private static void yes() {
        // Presses the positive button of the newest dialog, then idles so the work its listener
        // posts finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The earpiece answers the scan, connects and shows its services; returns its gatt. */
    private BluetoothGatt linkEarpiece(Home home) {
        home.findViewById(R.id.search).performClick();
        BluetoothDevice other = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(other).setName("OTHER");
        // A device named OTHER is reported first; the check below requires that no gatt was opened
        // for it.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(other, -40, new byte[0]);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("FAYUO");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
        idle();
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        // The first gatt opened for FAYUO is the one Home connected, and the test fills it with
        // services.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(uuid("ae00"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Service ae00 gets a writable ae01 and a notifying ae02 that carries the 2902 client
        // characteristic configuration descriptor, so notifications on ae02 can be enabled.
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("ae01"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("ae02"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).addDiscoverableService(service);
        // The connection is reported only after the services are registered, so the discovery that
        // follows finds them.
        shadowOf(gatt).notifyConnection(ADDRESS);
        idle();
        // Also lists the device as connected on the manager, for checks that ask the manager
        // instead of the gatt.
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        return gatt;
    }

    @Test
    public void searchLinksTheEarpieceAndTheDialogUnlinksIt() {
        Home home = home();
        linkEarpiece(home);
        TextView conname = home.findViewById(R.id.conname);
        assertEquals(ADDRESS, files.read("uuid"));
        assertEquals("The device is connected", conname.getText().toString());
        assertEquals(0xff00ff00, conname.getCurrentTextColor());

        // A second search while linked asks to unlink; yes() confirms it and uuid goes back to
        // "0".
        home.findViewById(R.id.search).performClick();
        yes();
        assertEquals("0", files.read("uuid"));
        assertEquals("Device is not connected", conname.getText().toString());
    }

    @Test
    public void setSavesTheTimeAndWritesItsCodeToTheEarpiece() {
        Home home = home();
        home.findViewById(R.id.set).performClick();
        // Before linking, pressing set only shows a not-connected dialog.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("not connected"));
        BluetoothGatt gatt = linkEarpiece(home);
        home.findViewById(R.id.set).performClick();
        assertEquals(Set.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Set set = Robolectric.buildActivity(Set.class).setup().get();
        // The time starts at "5", with bt5 as the visible mark.
        assertEquals("5", files.read("time"));
        assertEquals(View.VISIBLE, set.findViewById(R.id.bt5).getVisibility());
        // Tapping lay7 saves "7", moves the visible mark from bt5 to bt7 and writes to the linked
        // gatt.
        set.findViewById(R.id.lay7).performClick();
        idle();
        assertEquals("7", files.read("time"));
        assertEquals(View.VISIBLE, set.findViewById(R.id.bt7).getVisibility());
        assertEquals(View.INVISIBLE, set.findViewById(R.id.bt5).getVisibility());
        // getLatestWrittenBytes sees only the last write, so these exact four bytes must be the
        // final thing written after the tap.
        assertArrayEquals(new byte[]{(byte) 0xb2, 0x01, 0x08, (byte) 0xbe}, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void clearForgetsTheDeviceAndTheAccount() {
        files.save("uuid", ADDRESS);
        files.save("account", "555");
        files.save("aname", "Ann");
        // Clear resets uuid and account to "0" but aname to an empty string.
        home().findViewById(R.id.clear).performClick();
        yes();
        assertEquals("0", files.read("uuid"));
        assertEquals("0", files.read("account"));
        assertEquals("", files.read("aname"));
    }

    @Test
    public void loginIgnoresEmptyInputThenSavesAndLogsInTheAccount() {
        Home home = home();
        // With no account saved, ct asks for one; confirming with the field empty leaves account
        // at "0".
        home.findViewById(R.id.ct).performClick();
        yes();
        assertEquals("0", files.read("account"));

        home.findViewById(R.id.ct).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("555");
        yes();
        assertEquals("555", files.read("account"));
        // Once the account is saved, a message from a second client, 999, to 555 must be accepted.
        assertTrue(peer("999", log()).sendMessageToPeer("555", "{\"type\":\"0\"}"));

        // With an account saved, ct opens Call with tp "ct" instead of the dialog.
        home.findViewById(R.id.ct).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Call.class.getName(), call.getComponent().getClassName());
        assertEquals("ct", call.getStringExtra("tp"));
    }

    @Test
    public void anInviteOpensTheCallScreenByItsType() {
        files.save("account", "111");
        Home home = home();
        RtmClient caller = peer("222", log());
        // The invitation content is JSON with name and type. Type 2 opens InChat and type 4 opens
        // InVideo, and the caller's account, the channel and the type as a string are copied into
        // the extras.
        caller.sendInvitation("111", "c2", "{\"name\":\"Bob\",\"type\":2}");
        idle();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(InChat.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob", chat.getStringExtra("name"));
        assertEquals("222", chat.getStringExtra("phone"));
        assertEquals("c2", chat.getStringExtra("channelID"));
        assertEquals("2", chat.getStringExtra("type"));

        caller.sendInvitation("111", "c4", "{\"name\":\"Bob\",\"type\":4}");
        idle();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(InVideo.class.getName(), video.getComponent().getClassName());
        assertEquals("4", video.getStringExtra("type"));
    }

    @Test
    public void theServersAreaIsSaved() throws Exception {
        home();
        // The area arrives only after Home starts, so the test waits until "global" is saved.
        await(() -> files.read("area").equals("global"));
    }
}
