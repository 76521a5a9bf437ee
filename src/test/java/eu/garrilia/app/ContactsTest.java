package eu.garrilia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.keywords.Common;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        d.close();
    }

    /** Starts main, then frmkontakt as frmmessenger does (_showkontaktmessages / _showkontaktproperties). */
    private frmkontakt open(int id, int tab) {
        if (main.mostCurrent == null) {
            d.launch();
            d.idle();
        }
        frmkontakt._i_id = id;
        frmkontakt._i_tabindex = tab;
        Common.StartActivity(main.processBA, frmkontakt.getObject());
        d.idle();
        return (frmkontakt) d.current();
    }

    private static long item(int typ, String name, int appId) throws Exception {
        modg._sql1.ExecNonQuery2("INSERT INTO Items(ID2, Typ, Status, PlaceID, ParentID, OrtID, Name, Wochentag, Zeit, Dauer) VALUES (?, ?, 1, 1, 0, 0, ?, 2, 170, 45)",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {appId, typ, name}));
        return scalar("SELECT MAX(ID) FROM Items");
    }

    private static long scalar(String sql) {
        Cursor c = modg._sql1.ExecQuery(sql);
        c.moveToFirst();
        return c.getLong(0);
    }

    private static String text(String sql) {
        Cursor c = modg._sql1.ExecQuery(sql);
        return c.moveToFirst() ? c.getString(0) : null;
    }

    @Test
    public void opensByAppIdOnTheMessagesTab() throws Exception {
        d.launch();
        d.idle();
        long id = item(4, "Anna B.", 123456789);
        modg._insertmsg(main.processBA, 123456789, 0, modg._msgtype_normal, "Hallo Lehrer", 0, 0L);
        frmkontakt f = open(123456789, 0);
        assertEquals(0, f._tabhost1.getCurrentTab());
        assertEquals("Schüler: Anna B.", f.getSupportActionBar().getTitle().toString());
        String html = shadowOf((WebView) f._webmsg.getObject()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Hallo Lehrer"));
    }
}
