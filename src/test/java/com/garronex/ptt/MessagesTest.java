/*
 * Covers the message and alert flows: sending to one user or to everyone, opening and answering a
 * received message, queuing a message while offline, the destination drop-down, and alerts with
 * their banner.
 */
package com.garronex.ptt;

import static org.junit.Assert.*;

import android.view.*;
import android.widget.*;

import io.socket.client.Socket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends Harness {
    /**
     * Fills the new-message dialog's destination and text fields and confirms, whatever their
     * values.
     */
    static void send(MainActivity a, String to, String text) {
        click(a.findViewById(R.id.btnNewMessage));
        type(dlg(R.id.dField1), to);
        type(dlg(R.id.dField2), text);
        click(dlg(R.id.dOk));
    }

    @Test
    public void messagesGoToANameOrToAll() throws Exception {
        peer("bob");
        peer("eve");
        MainActivity a = login("ana");
        click(a.findViewById(R.id.navMensajes));
        // An empty destination is reported first; the text field is checked only once a
        // destination is filled in.
        send(a, "", "x");
        assertEquals("Campo vacío", ((TextView) dlg(R.id.dField1)).getError());
        type(dlg(R.id.dField1), "bob");
        type(dlg(R.id.dField2), "");
        click(dlg(R.id.dOk));
        assertEquals("Campo vacío", ((TextView) dlg(R.id.dField2)).getError());
        send(a, "bob", "hola");
        send(a, "TODOS", "a todos");
        until("delivered", () -> heard("bob [mensaje, ana, hola]") && heard("bob [mensaje, ana, a todos]") && heard("eve [mensaje, ana, a todos]"));
        assertFalse(heard("eve [mensaje, ana, hola]"));
        assertEquals("Mensaje enviado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receivedMessageOpensAndIsAnswered() throws Exception {
        Socket bob = peer("bob2");
        MainActivity a = login("ana2");
        // A peer's message to the app user shows up as a single row in the message list.
        bob.emit("mensaje", "ana2", "eh");
        View list = a.findViewById(R.id.listMessages);
        until("listed", () -> ((ViewGroup) list).getChildCount() == 1);
        click(row(list, 0));
        assertEquals("bob2: eh", text(dlg(R.id.dText)));
        // Pressing OK on an opened message starts a reply with the sender already set as the
        // destination.
        click(dlg(R.id.dOk));
        assertEquals("bob2", text(dlg(R.id.dField1)));
    }

    @Test
    public void pendingMessageIsSentAfterLogin() throws Exception {
        MainActivity a = open();
        send(a, "bob3", "tarde");
        // A message sent before login is kept as pending and goes out after the later login.
        assertEquals("Pendiente", ShadowToast.getTextOfLatestToast());
        peer("bob3");
        type(a.findViewById(R.id.etUser), "ana3");
        click(a.findViewById(R.id.btnEntrar));
        until("flushed", () -> heard("bob3 [mensaje, ana3, tarde]"));
    }

    @Test
    public void destinationDropDownOpensAndCloses() {
        MainActivity a = open();
        click(a.findViewById(R.id.btnNewMessage));
        AutoCompleteTextView to = (AutoCompleteTextView) dlg(R.id.dField1);
        // The drop button toggles the list open, and pressing it again closes it.
        click(dlg(R.id.dDrop));
        assertTrue(to.isPopupShowing());
        click(dlg(R.id.dDrop));
        assertFalse(to.isPopupShowing());
        // After two touch-ups on the field the list is open, and moving focus to the other field
        // closes it.
        touch(to, MotionEvent.ACTION_UP);
        touch(to, MotionEvent.ACTION_UP);
        assertTrue(to.isPopupShowing());
        dlg(R.id.dField2).requestFocus();
        assertFalse(to.isPopupShowing());
    }

    @Test
    public void alertsReachTheirTargetAndShowTheBanner() throws Exception {
        // A stored contact can be picked as an alert target. Without a connection, the alert only
        // shows a toast.
        prefs().edit().putStringSet("contactos", java.util.Set.of("bob4")).apply();
        MainActivity off = open();
        click(off.findViewById(R.id.btnAlerta));
        click(row(dlg(R.id.dList), 1));
        assertEquals("Sin conexión", ShadowToast.getTextOfLatestToast());
        peer("bob4");
        Socket eve = peer("eve4");
        MainActivity a = login("ana4");
        click(a.findViewById(R.id.btnAlerta));
        // The second row of the alert dialog sends the alert to the stored contact, who receives
        // the sender's name.
        click(row(dlg(R.id.dList), 1));
        until("alerted", () -> heard("bob4 [alerta, ana4]"));
        assertEquals("Alerta enviada", ShadowToast.getTextOfLatestToast());
        // An incoming alert shows a banner naming its sender, and the sending peer receives no
        // alert event. Clicking the banner hides it.
        eve.emit("alerta", "ana4");
        View banner = a.findViewById(R.id.alertBanner);
        until("banner", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("ALERTA de eve4", text(banner));
        assertFalse(heard("eve4 [alerta"));
        click(banner);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
