/*
 * Base class for the server-backed tests. Once per test class it launches a node socket.io server
 * on a free port. Each test then drives MainActivity through Robolectric, while extra socket.io
 * clients act as other users. Activities made by open() are tracked so that their sockets, along
 * with all peers, are closed after every test. The waiting helpers idle the main looper, because
 * socket events arrive on other threads and reach the UI only through posted work.
 */
package com.garronex.ptt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import io.socket.client.*;

import java.io.File;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

/** Starts the server stand-in for a test class; peers are plain socket.io clients that play other users. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    static Process server;
    static int port;
    final List<Socket> peers = new ArrayList<>();
    static final List<MainActivity> opened = new ArrayList<>();
    /** What the peers heard: "name event arguments". */
    final List<String> heard = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Binds port 0 to get a free port and then releases it, so the server can claim it.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        server = new ProcessBuilder("node", "stubs/server/server.js", "" + port).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/server.log"))).start();
        // Tries to connect every 100 ms for up to 100 attempts, about ten seconds, until the
        // server accepts a TCP connection.
        for (int i = 0; ; i++) {
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) { return; } catch (Exception e) { assertTrue(i < 100); Thread.sleep(100); }
        }
    }

    @AfterClass
    public static void stopServer() { server.destroy(); }

    @After
    public void close() {
        for (Socket s : peers) s.close();
        // opened is static, so it is cleared here to keep one test's activities out of the next
        // test.
        for (MainActivity a : opened) if (a.socket != null) a.socket.close();
        opened.clear();
    }

    static SharedPreferences prefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("com.garronex.ptt_preferences", 0); }

    /**
     * Runs up to 500 rounds of about 20 ms each, roughly ten seconds. Each round runs pending
     * main-looper work, so UI updates posted by socket callbacks take effect.
     */
    static void until(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(what, i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String text(View v) { return ((TextView) v).getText().toString(); }

    static View dlg(int id) { return ShadowDialog.getLatestDialog().findViewById(id); }

    static View row(View list, int i) { return ((ViewGroup) list).getChildAt(i); }

    static void type(View field, String s) { ((TextView) field).setText(s); }

    static void touch(View v, int action) { v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0)); }

    /**
     * Idling after the click lets posted work, such as a dialog opening, finish before the
     * assertions run.
     */
    static void click(View v) { v.performClick(); shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Points the app at the local server. open() calls this before building the activity, so the
     * setting is in place from the start.
     */
    static void server() { prefs().edit().putString("server_ip", "127.0.0.1").putString("server_port", "" + port).apply(); }

    static MainActivity open() {
        server();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        opened.add(a);
        return a;
    }

    static MainActivity login(String name) throws InterruptedException {
        MainActivity a = open();
        ((TextView) a.findViewById(R.id.etUser)).setText(name);
        click(a.findViewById(R.id.btnEntrar));
        until("logged in", () -> text(a.findViewById(R.id.tvStatus)).equals("Conectado"));
        return a;
    }

    Socket peer(String name) throws Exception {
        Socket s = IO.socket("http://127.0.0.1:" + port);
        // Every incoming event is logged as the peer's name followed by deepToString of its
        // arguments, for example "x [mensaje, y, hola]". heard() matches these entries by prefix.
        s.onAnyIncoming(args -> heard.add(name + " " + Arrays.deepToString(args)));
        s.connect();
        s.emit("login", name);
        peers.add(s);
        // Waits for the server's login_ok, so the peer counts as online before the test goes on.
        until("peer logged in", () -> heard(name + " [login_ok"));
        return s;
    }

    /**
     * Scans a snapshot of the list while socket threads may still be appending, since heard is
     * copy-on-write.
     */
    boolean heard(String prefix) { return heard.stream().anyMatch(h -> h.startsWith(prefix)); }
}
