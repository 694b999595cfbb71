/*
 * Runs the face-to-face translator FF end to end. Languages are saved through files, recorded
 * speech is fed to the microphone, and earpiece codes posted to the shared bleHandler start and
 * stop each turn. The tests then wait for the recognised text, the translation, the played audio
 * and the row saved in DBHelper's red table. The last test drives the add dialog of Friends, first
 * with an empty entry and then with an id, and checks the toast each answer produces.
 */
package com.belrevo.autot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

/** Face-to-face translation and adding a contact by e-mail, through the speech server. */
public class FFTest extends AppTest {

    /**
     * Posts code as message 5 on MySingleton's bleHandler, then idles so the handler runs before
     * the test goes on.
     */
    private static void earpiece(String code) {
        MySingleton.getInstance().bleHandler.obtainMessage(5, code).sendToTarget();
        idle();
    }

    /**
     * Saves hlg/htslg as en-US/en and glg/gtslg as the given pair, then opens FF and plays the
     * hello-world PCM between codes B10201BE and B10202BE. It waits for heard to turn true before
     * sending the second code. Any extra codes are posted after that code but before the
     * recognised text appears, and the method returns once "hello world" is shown.
     */
    private FF speakHelloWorld(String otherLanguage, String otherCode, String... pressedBeforeTheResult) throws Exception {
        files.save("hlg", "en-US");
        files.save("htslg", "en");
        files.save("glg", otherLanguage);
        files.save("gtslg", otherCode);
        FF ff = Robolectric.buildActivity(FF.class).setup().get();
        AtomicBoolean heard = microphone(helloWorldPcm());
        earpiece("B10201BE");
        await(heard::get);
        earpiece("B10202BE");
        for (String code : pressedBeforeTheResult) earpiece(code);
        TextView spoken = ff.findViewById(R.id.txtyuv);
        await(() -> spoken.getText().toString().equals("hello world"));
        return ff;
    }

    @Test
    public void ownSpeechIsRecognisedTranslatedSpokenAndSaved() throws Exception {
        AtomicInteger played = new AtomicInteger();
        // Sums the bytes written to any AudioTrack, so the test can tell that spoken output
        // happened.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        FF ff = speakHelloWorld("es-ES", "es");
        TextView translated = ff.findViewById(R.id.txtyiv);
        await(() -> translated.getText().toString().equals("hola Mundo"));
        // More than 10000 played bytes shows the translation was spoken, not just shown.
        await(() -> played.get() > 10000);
        Cursor red = DBHelper.getInstance(app).queryred();
        assertTrue(red.moveToFirst());
        assertEquals("hello world", red.getString(1));
        assertEquals("hola Mundo", red.getString(2));
        // Columns 3 and 4 hold the short codes saved as htslg and gtslg, not the locale tags hlg
        // and glg.
        assertEquals("en", red.getString(3));
        assertEquals("es", red.getString(4));
    }

    @Test
    public void theOtherSideStartingBeforeTheResultLeavesItOnItsSide() throws Exception {
        // B10101BE arrives between the stop code and the result, and the translation must still
        // land in txtyiv.
        FF ff = speakHelloWorld("es-ES", "es", "B10101BE");
        TextView translated = ff.findViewById(R.id.txtyiv);
        await(() -> translated.getText().toString().equals("hola Mundo"));
    }

    @Test
    public void aPairTheServerCannotTranslateShowsAndSavesNothing() throws Exception {
        FF ff = speakHelloWorld("cmn-Hans-CN", "zh-CN");
        // There is nothing to await, so the test sleeps long enough for a late answer and idles
        // before checking that nothing was shown or saved.
        Thread.sleep(1500);
        idle();
        assertEquals("", ((TextView) ff.findViewById(R.id.txtyiv)).getText().toString());
        assertFalse(DBHelper.getInstance(app).queryred().moveToFirst());
    }

    @Test
    public void addingAContactShowsTheServersAnswer() throws Exception {
        Friends friends = Robolectric.buildActivity(Friends.class).setup().get();
        friends.onYu(null);
        // An empty entry is answered with the length warning after a single idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Please make sure Lamps ID is 19 characters", ShadowToast.getTextOfLatestToast());

        friends.onYu(null);
        ((EditText) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("lamp-0001");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer for lamp-0001 arrives later, so the test waits for the toast instead of
        // idling once.
        await(() -> "Added to the Lamps group".equals(ShadowToast.getTextOfLatestToast()));
    }
}
