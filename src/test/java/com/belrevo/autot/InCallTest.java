/*
 * Exercises the InCall text chat as account 111 (Ann, htslg es) talking to a second client, 222
 * (Bob), whose received messages are recorded in peerLog. Messages from 222 are built as JSON with
 * the sender under myself, the receiver under youself, type "1" and the language under lg. The
 * tests check what InCall lists, what DBHelper.query_msg stores and what reaches the peer. logIn
 * must run before each test so both sides are logged in before any message is sent.
 */
package com.belrevo.autot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.agora.rtm.RtmClient;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Text chat, with "222" as the other user. */
public class InCallTest extends AppTest {
    /**
     * Filled by the 222 client; each message it receives is logged as "message 111 " followed by
     * the JSON.
     */
    private final List<String> peerLog = log();
    private RtmClient peer;

    @Before
    public void logIn() {
        files.save("account", "111");
        files.save("aname", "Ann");
        files.save("htslg", "es");
        // Logs 111 in before the peer is created, so messages from 222 have a logged-in receiver.
        Agoago.getInstance().login("111");
        peer = peer("222", peerLog);
    }

    private InCall chat() {
        // The chat partner is passed as the name and phone extras, and phone 222 is the peer's
        // account.
        Intent intent = new Intent(app, InCall.class).putExtra("name", "Bob").putExtra("phone", "222");
        return Robolectric.buildActivity(InCall.class, intent).setup().get();
    }

    private void peerSays(String text) throws Exception {
        peerSays(text, "en");
    }

    private void peerSays(String text, String language) throws Exception {
        // myself is the sender and youself the receiver, the same layout InCall uses for its own
        // messages.
        JSONObject json = new JSONObject().put("lg", language).put("youself", "111").put("youselfname", "Ann")
                .put("myself", "222").put("myselfname", "Bob").put("type", "1").put("msg", text);
        assertTrue(peer.sendMessageToPeer("111", json.toString()));
    }

    @Test
    public void typedTextIsShownStoredAndSent() throws Exception {
        InCall chat = chat();
        ((EditText) chat.findViewById(R.id.spktxt)).setText("hola");
        // onFind is called directly with a null view to send the typed text.
        chat.onFind(null);
        ListAdapter rows = ((ListView) chat.findViewById(R.id.spklist)).getAdapter();
        assertEquals(1, rows.getCount());
        // Rows are looked up with 222 first and 111 second, both for the message sent here and for
        // received ones.
        Cursor cursor = DBHelper.getInstance(app).query_msg("222", "111");
        assertTrue(cursor.moveToFirst());
        // Column 5 holds the text and column 7 the language taken from htslg. Column 8 is "1" here
        // and "0" once a received message has its translation.
        assertEquals("hola", cursor.getString(5));
        assertEquals("es", cursor.getString(7));
        assertEquals("1", cursor.getString(8));
        assertEquals(1, peerLog.size());
        // Stripping the "message 111 " prefix from the log line leaves the JSON payload.
        JSONObject sent = new JSONObject(peerLog.get(0).substring("message 111 ".length()));
        assertEquals("hola", sent.getString("msg"));
        assertEquals("1", sent.getString("type"));
        assertEquals("111", sent.getString("myself"));
        assertEquals("es", sent.getString("lg"));
    }

    @Test
    public void aMessageWhileClosedMarksTheBookAndIsInTheHistory() throws Exception {
        ContentValues values = new ContentValues();
        values.put("name", "Bob");
        values.put("phone", "222");
        // ismag starts at "0", so a visible hdimg below can only come from the message that
        // arrived while no chat was open.
        values.put("ismag", "0");
        DBHelper.getInstance(app).insertbook(values);
        peerSays("good morning");

        Call call = Robolectric.buildActivity(Call.class, new Intent(app, Call.class).putExtra("tp", "ct")).setup().get();
        ListView book = call.findViewById(R.id.blist);
        assertEquals(View.VISIBLE, book.getAdapter().getView(0, null, book).findViewById(R.id.hdimg).getVisibility());

        // Opening the chat afterwards lists the earlier message from the stored history.
        ListView rows = chat().findViewById(R.id.spklist);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("good morning", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtCon)).getText().toString());
    }

    @Test
    public void aReceivedMessageIsTranslatedAndTheTranslationStored() throws Exception {
        InCall chat = chat();
        peerSays("hello world");
        idle();
        ListView rows = chat.findViewById(R.id.spklist);
        assertEquals(1, rows.getAdapter().getCount());
        // Translation goes to es, the saved htslg, so "hello world" must be stored as "hola Mundo"
        // in column 6 with flag "0"; this happens later, hence the wait.
        await(() -> {
            Cursor cursor = DBHelper.getInstance(app).query_msg("222", "111");
            return cursor.moveToFirst() && "hola Mundo".equals(cursor.getString(6)) && "0".equals(cursor.getString(8));
        });
        assertEquals("hola Mundo", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtdCon)).getText().toString());
    }

    @Test
    public void aMessageTheServerCannotTranslateIsStillListed() throws Exception {
        InCall chat = chat();
        peerSays("guten Morgen", "de");
        ListView rows = chat.findViewById(R.id.spklist);
        // getChildCount counts laid-out row views, so the looper is advanced 100 ms. The de
        // message must show as a row even though it gets no translation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, rows.getChildCount());
    }
}
