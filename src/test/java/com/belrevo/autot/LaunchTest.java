/*
 * Starts MainActivity with Bluetooth LE reported and checks a first run: the saved defaults, the
 * start of AgoagoServer, the permission requests asked one by one, and the Bluetooth enable
 * request whose answer decides between opening Home and finishing. The second test marks a later
 * run with allvalue "1" and grants every permission up front, so saved values stay and refusing
 * Bluetooth closes the screen.
 */
package com.belrevo.autot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** MainActivity, the app's start. */
public class LaunchTest extends AppTest {
    /**
     * The order in which MainActivity is expected to request permissions, one per request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Before
    public void bluetoothLe() {
        // Reported before each launch so MainActivity sees the device as LE capable.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @Test
    public void firstRunSeedsDefaultsAsksEachPermissionAndOpensHomeOnceBluetoothIsOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(AgoagoServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("en-US", files.read("hlg"));
        assertEquals("zh-CN", files.read("gtslg"));
        assertEquals("5", files.read("time"));

        // an interrupted request comes back empty, and the same permission is still asked next
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        for (int i = 0; i < PERMISSIONS.length; i++) {
            // Each round checks that the pending request asks for PERMISSIONS[i] alone, then
            // grants it.
            assertEquals(PERMISSIONS[i], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(app).grantPermissions(PERMISSIONS[i]);
            // the host's part: the request is answered
            ReflectionHelpers.setField(main, "mHasCurrentPermissionsRequest", false);
            // Request codes run from 1 to 4, one for each permission in order.
            main.onRequestPermissionsResult(i + 1, new String[]{PERMISSIONS[i]}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        idle();
        ShadowActivity.IntentForResult enable = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        // Answering the enable request with RESULT_OK lets startup go on towards Home.
        shadowOf(main).receiveResult(enable.intent, Activity.RESULT_OK, null);
        idle();
        // Activities started so far are dropped, so the next one read is the delayed Home launch.
        shadowOf(main).clearNextStartedActivities();
        // Home opens only after a delay, so 2.2 s of real time pass before idling.
        Thread.sleep(2200);
        idle();
        assertEquals(Home.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterRunKeepsSettingsAndRefusingBluetoothClosesTheScreen() {
        files.save("allvalue", "1");
        files.save("hlg", "es-ES");
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("es-ES", files.read("hlg"));
        // glg still reads "0", so defaults are not written again when allvalue is "1".
        assertEquals("0", files.read("glg"));
        ShadowActivity.IntentForResult enable = shadowOf(main).getNextStartedActivityForResult();
        // Cancelling the enable request finishes MainActivity.
        shadowOf(main).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }
}
