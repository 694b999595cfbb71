/*
 * Base for the Robolectric tests. Before each test it drops the cached singletons and the
 * signalling client's shared static state, starts the speech and translation server once per JVM
 * on port 8899, and creates AgoagoServer so that Agoago and LtInstance are ready. Its helpers run
 * the main looper until a condition holds, log in a second signalling user whose events land in a
 * list, make spoken PCM with external tools, and feed bytes to the microphone.
 */
package com.belrevo.autot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import ltserver.LtServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Shared set-up: fresh singletons, the speech server stand-in on the app's lt_server address,
 * and AgoagoServer created as the host does after MainActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static HttpServer server;

    protected Application app;
    protected FileHelper files;

    @Before
    public void setUpApp() throws Exception {
        // Clearing each private static instance field makes the next getInstance build a new
        // object, so handlers, the account, the server address and the database helper from an
        // earlier test do not carry over.
        for (Class<?> c : new Class<?>[]{MySingleton.class, Agoago.class, LtInstance.class, DBHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // These RtmClient statics are shared by every client in the JVM, which is how peer()
        // reaches Agoago's client. Emptying them keeps an account logged in by an earlier test
        // from counting as online. f.get(null) only works because the fields are static.
        for (String name : new String[]{"online", "invitations", "channels"}) {
            Field f = RtmClient.class.getDeclaredField(name);
            f.setAccessible(true);
            Object o = f.get(null);
            if (o instanceof Map) ((Map<?, ?>) o).clear(); else ((Collection<?>) o).clear();
        }
        // The server field is static, so the server starts once for all tests; when the port is
        // already bound the exception is swallowed and the server already running is used.
        synchronized (AppTest.class) {
            if (server == null) {
                try {
                    server = LtServer.start(8899);
                } catch (BindException e) {
                    // started by hand already
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        files = new FileHelper(app);
        // create runs AgoagoServer.onCreate, which sets LtInstance's address and calls Agoago.init
        // with the app context. It must follow the reset above so that it sets up the fresh
        // instances.
        Robolectric.buildService(AgoagoServer.class).create();
    }

    /** Runs the main looper until cond holds (work on other threads included), 30 s at most. */
    protected static void await(BooleanSupplier cond) throws InterruptedException {
        // Idling the main looper delivers the handler messages that worker threads, such as
        // LtInstance's request and recording threads, posted. The 50 ms sleep lets those threads
        // run. After the deadline the condition is checked once more, so the failure reads timed
        // out.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(50);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second user of the signalling service; what it is told goes to its log. */
    protected static RtmClient peer(String account, final List<String> log) {
        RtmClient client = new RtmClient(new RtmClientListener() {
            public void onMessageReceived(String text, String peerId) { log.add("message " + peerId + " " + text); }
            public void onInvitationReceived(String callerId, String channelId, String content) { log.add("invite " + callerId + " " + channelId + " " + content); }
            public void onInvitationAccepted(String calleeId, String channelId, String response) { log.add("accepted"); }
            public void onInvitationRefused(String calleeId, String channelId, String response) { log.add("refused"); }
            public void onInvitationCanceled(String callerId, String channelId) { log.add("canceled"); }
            public void onMemberLeft(String channelId, String memberId) { log.add("left " + channelId + " " + memberId); }
        });
        client.login(account);
        return client;
    }

    protected static List<String> log() {
        // A copy-on-write list lets callbacks add entries from another thread while the test reads
        // the list, without ConcurrentModificationException.
        return new CopyOnWriteArrayList<>();
    }

    /** "hello world" as 16 kHz mono 16-bit PCM, spoken by espeak-ng in a voice pocketsphinx knows. */
    protected static byte[] helloWorldPcm() throws IOException, InterruptedException {
        File wav = File.createTempFile("speech", ".wav"), raw = File.createTempFile("speech", ".raw");
        try {
            assertTrue(new ProcessBuilder("espeak-ng", "-v", "en-us+klatt", "-a", "10", "-w", wav.getPath(), "hello world").start().waitFor() == 0);
            // The raw output has no header because it is fed in as microphone samples, and
            // stopRecord adds its own WAV header. The format matches startRecord's 16 kHz mono
            // 16-bit.
            assertTrue(new ProcessBuilder("sox", "-D", wav.getPath(), "-r", "16000", "-c", "1", "-b", "16", "-e", "signed-integer", "-t", "raw", raw.getPath()).start().waitFor() == 0);
            return Files.readAllBytes(raw.toPath());
        } finally {
            wav.delete();
            raw.delete();
        }
    }

    /** Feeds pcm to the microphone; the flag turns true once all of it was read. */
    protected static AtomicBoolean microphone(final byte[] pcm) {
        final AtomicBoolean done = new AtomicBoolean();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int pos;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Returning -1 ends LtInstance's recording loop, which breaks on a negative count.
                // For 32000 bytes read 3200 at a time, ten calls copy data and the eleventh sets
                // done.
                if (pos >= pcm.length) {
                    done.set(true);
                    return -1;
                }
                int n = Math.min(size, pcm.length - pos);
                System.arraycopy(pcm, pos, data, offset, n);
                pos += n;
                return n;
            }
        });
        return done;
    }
}
