/*
 * Exercises the contacts directory, the per-contact options dialog and the call history against
 * the running server, with a peer socket that makes a contact appear online.
 */
package com.garronex.ptt;

import static org.junit.Assert.*;

import android.view.*;
import android.widget.TextView;

import org.junit.Test;

public class DirectoryTest extends Harness {
    static String rows(View list) {
        StringBuilder s = new StringBuilder();
        // Each row's text is followed by a semicolon, so two rows read "a;b;" and an empty list
        // gives "".
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) s.append(text(row(list, i))).append(';');
        return s.toString();
    }

    @Test
    public void contactsAreAddedEditedAndMarkedOnline() throws Exception {
        peer("bob");
        MainActivity a = login("ana");
        View list = a.findViewById(R.id.listContacts);
        click(a.findViewById(R.id.navDirectorio));
        click(a.findViewById(R.id.btnAddContact));
        // Confirming with an empty identity leaves the dialog open and puts an error on its field.
        click(dlg(R.id.dOk));
        assertEquals("Identidad vacía", ((TextView) dlg(R.id.dField1)).getError());
        type(dlg(R.id.dField1), "zoe");
        click(dlg(R.id.dOk));
        // The online peer is tagged as online and listed before the new contact, which is offline.
        until("listed", () -> rows(list).equals("bob (en línea);zoe;"));
        row(list, 1).performLongClick();
        // The second option in the long-press dialog edits the contact, with the current name
        // prefilled.
        click(row(dlg(R.id.dList), 1));
        assertEquals("zoe", text(dlg(R.id.dField1)));
        type(dlg(R.id.dField1), "zed");
        click(dlg(R.id.dOk));
        assertEquals("bob (en línea);zed;", rows(list));
    }

    @Test
    public void optionsSendAQuickMessageAndCall() throws Exception {
        peer("bob2");
        MainActivity a = login("ana2");
        click(a.findViewById(R.id.navDirectorio));
        until("online", () -> rows(a.findViewById(R.id.listContacts)).equals("bob2 (en línea);"));
        row(a.findViewById(R.id.listContacts), 0).performLongClick();
        // The third option sends the field's text as a quick message; with an empty field it only
        // sets an error.
        click(row(dlg(R.id.dList), 2));
        assertEquals("Mensaje vacío", ((TextView) dlg(R.id.dField1)).getError());
        type(dlg(R.id.dField1), "hola");
        click(row(dlg(R.id.dList), 2));
        until("sent", () -> heard("bob2 [mensaje, ana2, hola]"));
        row(a.findViewById(R.id.listContacts), 0).performLongClick();
        // The first option starts a private call, which appears in the private-call label with a
        // zero timer.
        click(row(dlg(R.id.dList), 0));
        assertEquals("Privada: bob2  00:00", text(a.findViewById(R.id.tvPrivate)));
    }

    @Test
    public void historyKeepsFiftyNewestCallsBackAndClears() {
        MainActivity a = open();
        // 55 sessions leave only 50 rows. The oldest five (id0 to id4) are dropped, and the newest
        // is listed first.
        for (int i = 0; i < 55; i++) MainActivity.startPttSession(a, "id" + i);
        click(a.findViewById(R.id.navHistorial));
        View list = a.findViewById(R.id.listHistory);
        assertEquals(50, ((ViewGroup) list).getChildCount());
        // substring(7) skips the first seven characters of the row text before the comparison.
        assertEquals("Saliente  id54", text(row(list, 0)).substring(7));
        click(row(list, 49));
        assertEquals("Privada: id5  00:00", text(a.findViewById(R.id.tvPrivate)));
        // Replaying the oldest row records a new call, so id5 now heads the stored history, which
        // is separated by newlines.
        assertEquals("Saliente  id5", prefs().getString("historial", "").split("\n")[0].substring(7));
        click(a.findViewById(R.id.btnClearHistory));
        assertEquals(0, ((ViewGroup) list).getChildCount());
    }
}
