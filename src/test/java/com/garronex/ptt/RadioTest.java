/*
 * Robolectric tests of the push-to-talk screen against socket peers. Each test logs in a
 * MainActivity, presses or releases the PTT button with touch events, and polls with until for
 * what the peers heard or what the screen shows. Before every test, microphone() grants the
 * recording permission and replaces the microphone with a timed fake. ShadowAudioTrack listeners
 * capture what the app plays. The entries in heard are read as "<peer> [<event>, <args>]" strings.
 */
package com.garronex.ptt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.*;

import io.socket.client.Socket;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

public class RadioTest extends Harness {
    @Before
    public void microphone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a microphone that gives 1600 bytes each 50 ms
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // An interrupted read returns 0 bytes at once instead of throwing, so the thread
                // reading the fake microphone is not left in a 50 ms sleep.
                try { Thread.sleep(50); } catch (InterruptedException e) { return 0; }
                // The full requested size is reported each time, so every read fills the buffer
                // with zeros.
                return size;
            }
        });
    }

    /**
     * Counts the audio packets a peer got: "bob [audio" matches, while "bob2 [audio" does not,
     * because the name must be followed by a space.
     */
    long audio(String who) { return heard.stream().filter(h -> h.startsWith(who + " [audio")).count(); }

    @Test
    public void talkAndListenOnTheChannel() throws Exception {
        Socket bob = peer("bob");
        MainActivity a = login("ana");
        View ptt = a.findViewById(R.id.btnPtt);
        touch(ptt, MotionEvent.ACTION_DOWN);
        // Three packets at one read per 50 ms need about 150 ms of transmission, which shows the
        // recording loop keeps sending and did not stop after one packet.
        until("transmitting", () -> text(ptt).equals("TX") && ptt.isActivated() && audio("bob") >= 3);
        assertEquals("Transmitiendo", text(a.findViewById(R.id.tvStatus)));
        touch(ptt, MotionEvent.ACTION_UP);
        until("released", () -> heard("bob [fin, ana]"));
        assertEquals("PTT", text(ptt));
        List<byte[]> played = new CopyOnWriteArrayList<>();
        // Registered only after ana's own transmission has ended, so played counts just the writes
        // caused by bob's four frames.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
        // An empty target makes this an open-channel transmission; the missed-call test passes a
        // name instead.
        bob.emit("ptt_start", "");
        until("listening", () -> text(a.findViewById(R.id.tvTalker)).equals("bob hablando"));
        for (int i = 0; i < 4; i++) bob.emit("audio", (Object) new byte[320]);
        // Four frames sent give four writes, so each frame is played on its own, not merged or
        // dropped.
        until("played", () -> played.size() == 4);
        bob.emit("ptt_end");
        until("free", () -> text(a.findViewById(R.id.tvTalker)).equals("Canal libre"));
    }

    @Test
    public void busyChannelAndQuickTapLeaveNoRecording() throws Exception {
        Socket bob = peer("bob2");
        MainActivity a = login("ana2");
        View ptt = a.findViewById(R.id.btnPtt);
        touch(ptt, MotionEvent.ACTION_DOWN);
        touch(ptt, MotionEvent.ACTION_UP);
        until("tap ended", () -> heard("bob2 [fin, ana2]"));
        // 200 ms is four fake reads, enough time for any late recording loop to have sent a
        // packet, so the zero below is meaningful.
        Thread.sleep(200);
        assertEquals(0, audio("bob2"));
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, a.recorder.getRecordingState());
        bob.emit("ptt_start", "");
        until("bob talks", () -> text(a.findViewById(R.id.tvTalker)).equals("bob2 hablando"));
        // Pressing while bob2 holds the channel must only report it busy.
        touch(ptt, MotionEvent.ACTION_DOWN);
        until("busy", () -> text(a.findViewById(R.id.tvStatus)).equals("Canal ocupado"));
        touch(ptt, MotionEvent.ACTION_UP);
    }

    @Test
    public void keypadPrivateCallReachesOnlyItsTarget() throws Exception {
        peer("101");
        peer("102");
        MainActivity a = login("ana3");
        click(a.findViewById(R.id.navTeclado));
        click(dlg(R.id.dOk));
        assertEquals("Marque una identidad", ShadowToast.getTextOfLatestToast());
        // These three rows dial 101, as the private indicator asserted below shows.
        for (int key : new int[]{0, 9, 0}) click(row(dlg(R.id.dList), key));
        click(dlg(R.id.dOk));
        // Two seconds of idle looper time make the call timer read 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Privada: 101  00:02", text(a.findViewById(R.id.tvPrivate)));
        View ptt = a.findViewById(R.id.btnPtt);
        touch(ptt, MotionEvent.ACTION_DOWN);
        until("private talk", () -> heard("101 [hablando, ana3, true]") && audio("101") > 0);
        touch(ptt, MotionEvent.ACTION_UP);
        until("ended", () -> heard("101 [fin, ana3]"));
        // 102 is logged in too, so this shows the private call was sent only to 101.
        assertFalse(heard("102 [hablando") || heard("102 [audio"));
        // The first seven characters of the stored entry are skipped, and the rest must be the
        // call type and the identity.
        assertEquals("Saliente  101", prefs().getString("historial", "").substring(7));
        click(a.findViewById(R.id.btnEndPrivate));
        assertEquals(View.GONE, a.findViewById(R.id.tvPrivate).getVisibility());
    }

    @Test
    public void missedPrivateCallShowsAndClearsTheIndicator() throws Exception {
        Socket caller = peer("201");
        MainActivity a = login("ana4");
        click(a.findViewById(R.id.navDirectorio));
        // Naming ana4 as the target makes this a private call that she does not answer, so it is
        // counted as missed.
        caller.emit("ptt_start", "ana4");
        View missed = a.findViewById(R.id.missedLayout);
        until("missed", () -> missed.getVisibility() == View.VISIBLE);
        assertEquals("1", text(a.findViewById(R.id.missedCount)));
        assertEquals("Perdida  201", prefs().getString("historial", "").substring(7));
        click(missed);
        assertEquals(View.GONE, missed.getVisibility());
        // Tapping the indicator clears it and switches to the history section.
        assertEquals(View.VISIBLE, a.findViewById(R.id.secHistorial).getVisibility());
    }
}
