/*
 * Drives the Call screen and its CallNum keypad through Robolectric. It checks that a number typed
 * on the keypad, or picked from the host's contacts, lands in the book that DBHelper.querybook
 * returns and opens InCall with that phone. It also checks that tapping a book row opens InCall,
 * InChat or InVideo according to the "tp" extra. Each test builds Call from an Intent carrying
 * "tp" and reads the started activities back through the shadow. The nested Contacts provider is
 * registered under the contacts authority, so the pick resolves to its single row.
 */
package com.belrevo.autot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The contact book and its keypad. */
public class CallTest extends AppTest {

    @Test
    public void theKeypadNumberIsAddedToTheBook() {
        // setup() runs create, start and resume, so the screen is live before the click on txcall.
        ActivityController<Call> call = Robolectric.buildActivity(Call.class, new Intent(app, Call.class).putExtra("tp", "ct")).setup();
        call.get().findViewById(R.id.txcall).performClick();
        // The click only records the launch of CallNum; Robolectric does not start it, so the test
        // builds the keypad itself below.
        assertEquals(CallNum.class.getName(), shadowOf(call.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and stopping Call here lets the later restart().resume() replay coming back from
        // the keypad.
        call.pause().stop();

        CallNum keypad = Robolectric.buildActivity(CallNum.class).setup().get();
        // The expected "512" traces as follows: cbx on an empty display leaves it empty, then 5
        // and 55, cbx drops the last digit back to 5, then 51 and 512.
        for (int key : new int[]{R.id.cbx, R.id.cb5, R.id.cb5, R.id.cbx, R.id.cb1, R.id.cb2}) {
            keypad.findViewById(key).performClick();
        }
        assertEquals("512", ((TextView) keypad.findViewById(R.id.sctxt)).getText().toString());
        keypad.findViewById(R.id.ccall).performClick();
        // ccall must finish the keypad so that Call is the screen resumed next.
        assertTrue(keypad.isFinishing());

        call.restart().resume();
        Cursor cursor = DBHelper.getInstance(app).querybook();
        assertTrue(cursor.moveToFirst());
        // Column 2 of the book cursor holds the phone, column 1 the name and column 3 the marker
        // the row tap clears.
        assertEquals("512", cursor.getString(2));
        Intent chat = shadowOf(call.get()).getNextStartedActivity();
        assertEquals(InCall.class.getName(), chat.getComponent().getClassName());
        assertEquals("512", chat.getStringExtra("phone"));
        ListView list = call.get().findViewById(R.id.blist);
        // The list reports 11 rows even though the book holds only the single entry just added.
        assertEquals(11, list.getAdapter().getCount());
    }

    /** The host's contacts: one person. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same single row for any uri, selection or order, laid out in the projection
         * the caller asks for. The two values fill the requested columns in order, so the
         * projection must list the name before the number; any other width makes addRow throw.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Carol", "555-123 4567"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPickedContactIsAddedAndOpened() {
        // Registers Contacts under the contacts authority, so the URI returned by the pick is
        // answered by this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Call call = Robolectric.buildActivity(Call.class, new Intent(app, Call.class).putExtra("tp", "ct")).setup().get();
        call.findViewById(R.id.txcon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(call).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result's data URI is under com.android.contacts, which routes the screen's lookup to
        // the provider registered above.
        shadowOf(call).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        Intent chat = shadowOf(call).getNextStartedActivity();
        assertEquals(InCall.class.getName(), chat.getComponent().getClassName());
        // "5551234567" is the provider's "555-123 4567" with the dash and the space removed.
        assertEquals("5551234567", chat.getStringExtra("phone"));
        Cursor cursor = DBHelper.getInstance(app).querybook();
        assertTrue(cursor.moveToFirst());
        assertEquals("Carol", cursor.getString(1));
    }

    @Test
    public void aRowOpensTheScreenOfTheBooksType() {
        ContentValues values = new ContentValues();
        values.put("name", "Bob");
        values.put("phone", "222");
        // ismag is stored as "1" so the test can see the tap reset it to "0".
        values.put("ismag", "1");
        DBHelper.getInstance(app).insertbook(values);
        // Each tp value is paired with the screen a row tap must open: ct with InCall, vo with
        // InChat and vc with InVideo.
        String[][] types = {{"ct", InCall.class.getName()}, {"vo", InChat.class.getName()}, {"vc", InVideo.class.getName()}};
        for (String[] type : types) {
            Call call = Robolectric.buildActivity(Call.class, new Intent(app, Call.class).putExtra("tp", type[0])).setup().get();
            ListView list = call.findViewById(R.id.blist);
            // getView builds a row view only to pass to performItemClick; position 0 is Bob, the
            // only entry.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Intent next = shadowOf(call).getNextStartedActivity();
            assertEquals(type[1], next.getComponent().getClassName());
            assertEquals("222", next.getStringExtra("phone"));
            // Each opened screen also receives a channelID, whose value is not checked.
            assertNotNull(next.getStringExtra("channelID"));
            // the tapped row's marker is cleared
            Cursor cursor = DBHelper.getInstance(app).querybook();
            cursor.moveToFirst();
            // The marker is already "0" on the second and third passes, so only the first pass
            // sees it change from "1".
            assertEquals("0", cursor.getString(3));
        }
    }
}
