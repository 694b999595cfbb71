/*
 * Drives InChat, InVideo and Call through Robolectric while a second signalling client, logged in
 * as 222, acts as the other user and logs what it receives. Each test first logs Agoago in as 111.
 * It then checks the peer's log, toasts, view text, button backgrounds, the audio mode and started
 * activities. The speech test also needs the tools that helloWorldPcm runs.
 */
package com.belrevo.autot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

/** Voice chat and video calls, with "222" as the other user. */
public class CallScreensTest extends AppTest {
    private final List<String> peerLog = log();

    @Before
    public void logIn() {
        // aname is the name Agoago stores as myname when a type 1 message arrives.
        files.save("account", "111");
        files.save("aname", "Ann");
        files.save("hlg", "en-US");
        files.save("htslg", "en");
        // Logging in puts 111 online so that 222's invites and messages reach Agoago's listener.
        Agoago.getInstance().login("111");
    }

    /**
     * Type 1 opens the screen as the caller, which invites 222 at once. These tests use type 2
     * only after 222 has invited 111.
     */
    private Intent call(Class<?> screen, String type, String channel) {
        return new Intent(app, screen).putExtra("name", "Bob")
                .putExtra("phone", "222").putExtra("type", type).putExtra("channelID", channel);
    }

    @Test
    public void calleeAcceptsThenTheCallerHangsUp() {
        RtmClient peer = peer("222", peerLog);
        ActivityController<InChat> screen = Robolectric.buildActivity(InChat.class, call(InChat.class, "1", "c1")).setup();
        InChat chat = screen.get();
        assertTrue(peerLog.get(0).startsWith("invite 111 c1 "));
        assertTrue(peerLog.get(0).contains("\"type\":2"));
        assertEquals("Dialing...", ((TextView) chat.findViewById(R.id.ptxt)).getText().toString());
        // 222 joins c1 before accepting so that it receives the member-left event when 111 hangs
        // up.
        peer.joinChannel("c1");
        peer.acceptInvitation("111", "c1", "");
        // Delivers the accepted event (what 4) that Agoago posted to the screen's handler, and
        // that event clears the dialing text.
        idle();
        assertEquals("", ((TextView) chat.findViewById(R.id.ptxt)).getText().toString());
        chat.jyAct(null);
        assertEquals(R.drawable.jjyn, shadowOf(chat.findViewById(R.id.jybtn).getBackground()).getCreatedFromResId());
        chat.gdAct(null);
        assertTrue(chat.isFinishing());
        // Hanging up both finishes the screen and leaves signalling channel c1, as the peer's last
        // entry shows.
        assertEquals("left c1 111", peerLog.get(peerLog.size() - 1));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Communication mode holds while the screen lives; destroying the screen must restore
        // normal mode and turn Bluetooth SCO off.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        screen.pause().stop().destroy();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isBluetoothScoOn());
    }

    @Test
    public void theBackKeyCancelsTheInviteOfARingingCall() {
        peer("222", peerLog);
        InChat chat = Robolectric.buildActivity(InChat.class, call(InChat.class, "1", "c7")).setup().get();
        // Back while the call is still ringing finishes the screen and cancels the invite to 222.
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        assertEquals("canceled", peerLog.get(peerLog.size() - 1));
    }

    @Test
    public void aRefusedCallEndsAfterSixSeconds() throws Exception {
        RtmClient peer = peer("222", peerLog);
        InChat chat = Robolectric.buildActivity(InChat.class, call(InChat.class, "1", "c2")).setup().get();
        peer.refuseInvitation("111", "c2", "");
        idle();
        // A refusal arrives as what 9. The toast shows at once but the screen stays open, and
        // sleeping 6300 ms gives the delayed finish 300 ms of slack.
        assertEquals("The other party refused to accept", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isFinishing());
        Thread.sleep(6300);
        idle();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aPeerNotOnlineIsToldAndTheCallerCancelsTheInviteOfACallee() {
        // No client is logged in as 222, so sendInvitation fails and Agoago posts what 8 to the
        // screen.
        Robolectric.buildActivity(InChat.class, call(InChat.class, "1", "c3")).setup();
        idle();
        assertEquals("The other party is not online", ShadowToast.getTextOfLatestToast());

        RtmClient caller = peer("222", peerLog);
        caller.sendInvitation("111", "c4", "{\"name\":\"Bob\",\"type\":2}");
        Robolectric.buildActivity(InChat.class, call(InChat.class, "2", "c4")).setup();
        // A cancel from the caller's side reaches the callee's screen as what 0.
        caller.cancelInvitation("111", "c4");
        idle();
        assertEquals("The other party has ended the call", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownSpeechIsSentAndReceivedTextTranslatedAndSpoken() throws Exception {
        RtmClient caller = peer("222", peerLog);
        caller.sendInvitation("111", "c5", "{\"name\":\"Bob\",\"type\":2}");
        ActivityController<InChat> screen = Robolectric.buildActivity(InChat.class, call(InChat.class, "2", "c5")).setup();
        InChat callee = screen.get();
        // jtAct accepts the invite, so accepted is 222's first log entry.
        callee.jtAct(null);
        assertEquals("accepted", peerLog.get(0));
        // the screen is left for a moment and comes back
        screen.pause().resume();

        AtomicBoolean heard = microphone(helloWorldPcm());
        // Earpiece events go through the handler that the screen registered in MySingleton. After
        // the first event the whole of helloWorldPcm is read from the microphone, and only after
        // the second does the recognised text reach 222.
        MySingleton.getInstance().bleHandler.obtainMessage(5, "B10201BE").sendToTarget();
        idle();
        await(heard::get);
        MySingleton.getInstance().bleHandler.obtainMessage(5, "B10202BE").sendToTarget();
        await(() -> peerLog.size() == 2);
        // The log line is "message 111 " followed by the JSON, so that prefix is cut off before
        // parsing.
        JSONObject sent = new JSONObject(peerLog.get(1).substring("message 111 ".length()));
        assertEquals("hello world", sent.getString("msg"));
        assertEquals("3", sent.getString("type"));

        AtomicInteger played = new AtomicInteger();
        // Counts the bytes written to any AudioTrack, which is where LtInstance.startPlay sends
        // speech.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        // A type 3 message in es from 222. The screen shows it under Bob's name with the
        // translation in parentheses and then plays speech for it, so more than 10000 bytes must
        // reach AudioTrack.
        JSONObject said = new JSONObject().put("lg", "es").put("youself", "111").put("youselfname", "Ann")
                .put("myself", "222").put("myselfname", "Bob").put("type", "3").put("msg", "buenos días");
        caller.sendMessageToPeer("111", said.toString());
        TextView content = callee.findViewById(R.id.cttxt);
        await(() -> content.getText().toString().contains("Bob:\nbuenos días\n(good morning)"));
        await(() -> played.get() > 10000);

        // The same JSON is reused with lg en and new text. Because this matches 111's language, a
        // toast appears and the text is shown with an empty translation line.
        caller.sendMessageToPeer("111", said.put("lg", "en").put("msg", "see you").toString());
        idle();
        assertEquals("You are the same language as the other party and cannot translate", ShadowToast.getTextOfLatestToast());
        assertTrue(content.getText().toString().endsWith("Bob:\nsee you\n"));
    }

    @Test
    public void anAcceptedVideoCallShowsTheRemoteVideo() {
        RtmClient peer = peer("222", peerLog);
        // 222's engine joins v1 first, so a remote user is present once InVideo joins. The remote
        // container still stays empty until the accept is delivered.
        RtcEngine peerEngine = RtcEngine.create(app, "", new IRtcEngineEventHandler() { });
        peerEngine.joinChannel(null, "v1", "", 0);
        ActivityController<InVideo> screen = Robolectric.buildActivity(InVideo.class, call(InVideo.class, "1", "v1")).setup();
        InVideo video = screen.get();
        assertTrue(peerLog.get(0).contains("\"type\":4"));
        assertEquals(1, ((ViewGroup) video.findViewById(R.id.lov)).getChildCount());
        ViewGroup remote = video.findViewById(R.id.remote_video_view_container1);
        assertEquals(0, remote.getChildCount());
        peer.acceptInvitation("111", "v1", "");
        idle();
        assertEquals(1, remote.getChildCount());
        screen.pause().resume();
        assertNotNull(MySingleton.getInstance().bleHandler);
    }

    @Test
    public void aVideoScreenWithoutATypeGoesBackToTheStart() {
        // With no type extra, the screen starts MainActivity and finishes.
        InVideo video = Robolectric.buildActivity(InVideo.class, new Intent(app, InVideo.class)).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video.isFinishing());
    }

    @Test
    public void closingACallLeavesTheBookItsEvents() throws Exception {
        RtmClient peer = peer("222", peerLog);
        // Bob's row starts with ismag 0, so a marker seen at the end can only come from the
        // message below.
        ContentValues values = new ContentValues();
        values.put("name", "Bob");
        values.put("phone", "222");
        values.put("ismag", "0");
        DBHelper.getInstance(app).insertbook(values);
        ActivityController<Call> book = Robolectric.buildActivity(Call.class, new Intent(app, Call.class).putExtra("tp", "vo")).setup();
        book.pause().stop();
        ActivityController<InChat> chat = Robolectric.buildActivity(InChat.class, call(InChat.class, "1", "c6")).setup();
        chat.get().gdAct(null);
        // Android's order when a screen finishes: it pauses, the one below resumes, then it stops
        chat.pause();
        // The book resumes before the chat stops and is destroyed, as Android orders it, so the
        // chat's teardown runs last. The new message must still mark Bob's row after that.
        book.restart().resume();
        chat.stop().destroy();
        // A type 1 message makes Agoago store it and set Bob's book row to 1 before posting what 3
        // to agohandler.
        peer.sendMessageToPeer("111", new JSONObject().put("lg", "en").put("myself", "222")
                .put("myselfname", "Bob").put("type", "1").put("msg", "hi").toString());
        idle();
        ListView list = book.get().findViewById(R.id.blist);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.hdimg).getVisibility());
    }
}
