package com.garronex.ptt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends Harness {
    @Test
    public void logsInWithTitleStatusSavedUserAndService() throws Exception {
        MainActivity a = login("ana");
        assertEquals("Kestrel ana", text(a.findViewById(R.id.tvTitle)));
        assertEquals("ana", prefs().getString("saved_user", null));
        assertEquals(RadioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        peer("bob");
        until("bob listed", () -> heard("bob [usuarios, [\"ana\",\"bob\"]]"));
    }
}
