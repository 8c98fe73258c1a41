/*
 * Covers logging in and out, refusal of a taken name, a missing or unreachable server, auto-login
 * from a saved user and the server list in settings, mostly against the running local server.
 */
package com.garronex.ptt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Harness {
    @Test
    public void logsInWithTitleStatusSavedUserAndService() throws Exception {
        MainActivity a = login("ana");
        assertEquals("Kestrel ana", text(a.findViewById(R.id.tvTitle)));
        assertEquals("ana", prefs().getString("saved_user", null));
        // A successful login saves the name and starts RadioService.
        assertEquals(RadioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        peer("bob");
        // The server's user list, as a peer receives it, includes the app's logged-in user.
        until("bob listed", () -> heard("bob [usuarios, [\"ana\",\"bob\"]]"));
    }

    @Test
    public void takenNameIsRefusedWithTheReason() throws Exception {
        peer("bob");
        MainActivity a = open();
        type(a.findViewById(R.id.etUser), "bob");
        click(a.findViewById(R.id.btnEntrar));
        // A name already held by a peer is refused with an error on the name field. The button
        // becomes usable again and nothing is saved.
        until("refused", () -> "Usuario en uso".equals(((TextView) a.findViewById(R.id.etUser)).getError()));
        assertTrue(a.findViewById(R.id.btnEntrar).isEnabled());
        assertNull(prefs().getString("saved_user", null));
    }

    @Test
    public void emptyNameAndMissingServerAreRefused() {
        // Built without server(), so no server is configured.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty name is caught before the server check runs.
        click(a.findViewById(R.id.btnEntrar));
        assertEquals("Usuario vacío", ((TextView) a.findViewById(R.id.etUser)).getError());
        type(a.findViewById(R.id.etUser), "ana");
        click(a.findViewById(R.id.btnEntrar));
        // With a name but no server, a toast asks for a server and the settings section is shown.
        assertEquals("Elija un servidor", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.secAjustes).getVisibility());
    }

    @Test
    public void unreachableServerShowsStatusAndRetries() throws Exception {
        int closed;
        // Binding and then closing a free port leaves a port that nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        MainActivity a = open();
        prefs().edit().putString("server_port", "" + closed).apply();
        type(a.findViewById(R.id.etUser), "dan");
        click(a.findViewById(R.id.btnEntrar));
        until("no connection", () -> text(a.findViewById(R.id.tvStatus)).equals("Sin conexión"));
        assertTrue(a.findViewById(R.id.btnEntrar).isEnabled());
        prefs().edit().putString("server_port", "" + port).apply();
        // Advancing the main looper by five seconds fires the scheduled retry. The status can only
        // reach connected if that retry picks up the corrected port.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until("retried", () -> text(a.findViewById(R.id.tvStatus)).equals("Conectado"));
    }

    @Test
    public void savedUserLogsInOnStartAndLogsOut() throws Exception {
        // A saved name makes the activity log in without the button being pressed.
        prefs().edit().putString("saved_user", "carl").apply();
        MainActivity a = open();
        until("auto-login", () -> text(a.findViewById(R.id.tvTitle)).equals("Kestrel carl"));
        click(a.findViewById(R.id.btnLogout));
        until("logged out", () -> a.findViewById(R.id.secLogin).getVisibility() == View.VISIBLE);
        assertEquals("Kestrel", text(a.findViewById(R.id.tvTitle)));
        assertNull(prefs().getString("saved_user", null));
        // Logging out clears the saved name, resets the title and stops RadioService.
        assertEquals(RadioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // A peer can then log in under the name that was just released.
        peer("carl");
    }

    @Test
    public void serversAreAddedChosenAndRemoved() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = a.findViewById(R.id.listServers);
        click(a.findViewById(R.id.navAjustes));
        click(a.findViewById(R.id.btnAddServer));
        // Adding a server with an empty IP only sets an error.
        assertEquals("IP vacía", ((TextView) a.findViewById(R.id.etIp)).getError());
        type(a.findViewById(R.id.etIp), "127.0.0.1");
        click(a.findViewById(R.id.btnAddServer));
        // A server added without a port gets port 3000.
        assertEquals("127.0.0.1:3000", text(row(list, 0)));
        click(row(list, 0));
        // Choosing a row asks for confirmation. After OK the port is saved and the row is marked
        // as in use.
        click(dlg(R.id.dOk));
        assertEquals("3000", prefs().getString("server_port", null));
        assertEquals("127.0.0.1:3000 (en uso)", text(row(list, 0)));
        // A long press removes the row, and idling lets the removal finish.
        row(list, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) list).getChildCount());
    }
}
