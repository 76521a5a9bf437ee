/*
 * Drives frmkontakt, the screen for one Items row, under Robolectric and checks its effect on the
 * Items and Msg tables and on which activity runs next. start inserts one item of each type, IDs 1
 * to 5. open sets the static ID and tab on frmkontakt before starting it: tab 0 takes an App-ID
 * and shows messages, tab 1 takes an Items ID and shows data rows. Rows are found by the prefix of
 * their list value and clicked through the row's holder view. Dialog answers are set up before the
 * click that shows the dialog.
 */
package eu.garrilia.app;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import anywheresoftware.b4a.keywords.Common;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Saved when the class loads and restored in tearDown, because one test changes the default
     * time zone.
     */
    private static final java.util.TimeZone ZONE = java.util.TimeZone.getDefault();
    private final AppDriver d = new AppDriver();
    /** Item IDs: school (App-ID 123456), place, contact (222333444), pupil (123456789), course. */
    static final int SCHULE = 1, ORT = 2, KONTAKT = 3, SCHUELER = 4, KURS = 5;

    @After
    public void tearDown() {
        d.close();
        java.util.TimeZone.setDefault(ZONE);
    }

    /** Starts main with one item of each type. */
    private void start() throws Exception {
        d.launch();
        d.idle();
        // Only the school and the contact have nine- or six-digit App-IDs; the place and course
        // keep ID2 0. The pupil has App-ID 123456789, weekday 2, Zeit 170 and Dauer 45.
        sql("INSERT INTO Items(ID, ID2, Typ, Status, PlaceID, ParentID, OrtID, Name, Wochentag, Zeit, Dauer) VALUES "
                + "(1, 123456, 1, 1, 1, 0, 0, 'Musikschule', 0, 0, 0), (2, 0, 2, 1, 1, 0, 0, 'Raum A', 0, 0, 0), "
                + "(3, 222333444, 3, 1, 1, 0, 0, 'Herr K', 0, 0, 0), (4, 123456789, 4, 1, 1, 0, 2, 'Anna', 2, 170, 45), "
                + "(5, 0, 5, 1, 1, 0, 2, 'Chor', 3, 180, 60)");
    }

    private static void sql(String s) {
        modg._sql1.ExecNonQuery(s);
    }

    /** Opens frmkontakt as frmmessenger does (_showkontaktmessages: tab 0 + App-ID; _showkontaktproperties: tab 1 + ID). */
    private frmkontakt open(int id, int tab) {
        // Both statics must be set before the start, because the activity takes its item and tab
        // from them.
        frmkontakt._i_id = id;
        frmkontakt._i_tabindex = tab;
        Common.StartActivity(main.processBA, frmkontakt.getObject());
        d.idle();
        return (frmkontakt) d.current();
    }

    private static String q(String sql) {
        // Returns the first column of the first row, or null when the query has no rows.
        Cursor c = modg._sql1.ExecQuery(sql);
        return c.moveToFirst() ? c.getString(0) : null;
    }

    private static String title(frmkontakt f) {
        return f.getSupportActionBar().getTitle().toString();
    }

    /** The list row (its holder view) whose value starts with prefix. */
    private static View row(frmkontakt f, String prefix) throws Exception {
        // Returns the i-th child of the scroll view's first LinearLayout. Throws AssertionError
        // when no value starts with prefix.
        for (int i = 0; i < f._clvchoice._getsize(); i++)
            if (String.valueOf(f._clvchoice._getvalue(i)).startsWith(prefix))
                return ((LinearLayout) ((ViewGroup) f._clvchoice._sv.getObject()).getChildAt(0)).getChildAt(i);
        throw new AssertionError("no row " + prefix);
    }

    private void click(frmkontakt f, String prefix) throws Exception {
        row(f, prefix).performClick();
        d.idle();
    }

    private static <T extends View> ArrayList<T> views(View v, Class<T> c, ArrayList<T> found) {
        if (c.isInstance(v))
            found.add(c.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                views(((ViewGroup) v).getChildAt(i), c, found);
        return found;
    }

    /** Answers the next dialog: types text into its index-th text field, then presses the button. */
    private void type(int index, String text, int button) {
        d.answer(dlg -> {
            // The index counts EditText views in depth-first order.
            views(dlg.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(index).setText(text);
            dlg.getButton(button).performClick();
        });
    }

    private static String latestMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void opensByAppIdOnTheMessagesTabAndMarksThemRead() throws Exception {
        start();
        modg._insertmsg(main.processBA, 123456789, 0, modg._msgtype_normal, "Hallo Lehrer", 0, 0L);
        // The status is read before opening, so the test can show that viewing the messages
        // changed it.
        String before = q("SELECT Status FROM Msg");
        frmkontakt f = open(123456789, 0);
        assertEquals(0, f._tabhost1.getCurrentTab());
        assertEquals("Schüler: Anna", title(f));
        String html = shadowOf((WebView) f._webmsg.getObject()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Hallo Lehrer"));
        assertFalse(before.equals(q("SELECT Status FROM Msg")));
    }

    @Test
    public void opensEachItemTypeByIdOnTheDataTab() throws Exception {
        start();
        // Items with ID2 0 (the place and the course) show "(kein Postfach)" instead of a name.
        String[] titles = {"Schule: Musikschule", "Ort: (kein Postfach)", "Kontakt: Herr K", "Schüler: Anna", "Kurs: (kein Postfach)"};
        // The contact's App-ID row shows the digits in groups of three.
        String[] rows = {"KontaktdatenEinfach", "KontaktdatenEinfach", "ID2 = 222 333 444", "Kontaktdaten", "KursteilnehmerSelect"};
        for (int id = 1; id <= 5; id++) {
            frmkontakt f = open(id, 1);
            assertEquals(1, f._tabhost1.getCurrentTab());
            assertEquals(titles[id - 1], title(f));
            row(f, rows[id - 1]);
            // Goes back before the next item is opened on a new screen.
            d.back();
        }
    }

    @Test
    public void lekcodeLinkStartsTheLesson() throws Exception {
        start();
        frmkontakt f = open(123456789, 0);
        WebView web = (WebView) f._webmsg.getObject();
        d.press(BUTTON_POSITIVE); // modg._startlektion's "Debug-Meldung"
        // A link with a lekcode parameter is consumed (true) and starts a lesson. Any other link
        // returns false.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://x/?lekcode=cadP_c4e4g4"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://x/seite.html"));
        d.idle(700);
        assertTrue(d.current() instanceof frmpiano);
        // The play code is the part of the lekcode after the underscore.
        assertEquals("c4e4g4", frmpiano._s_playcode);
    }

    @Test
    public void sendingQueuesTheMessageAndMainSendsTheOutbox() throws Exception {
        d.withServer();
        start();
        frmkontakt f = open(123456789, 0);
        // Sending with an empty field queues nothing and stays on the screen.
        f._btnsend.getObject().performClick();
        d.idle();
        assertEquals("0", q("SELECT COUNT(*) FROM Msg"));
        assertTrue(d.current() == f);
        f._txtmsg.setText("Bis Dienstag!");
        f._btnsend.getObject().performClick();
        long end = System.currentTimeMillis() + 10000;
        // Polls the server for up to 10 seconds, because the outbox is sent from main after the
        // screen closes.
        while (d.server.getMessagesFor(123456789).isEmpty() && System.currentTimeMillis() < end)
            d.idle(100);
        assertTrue(d.current() instanceof main);
        assertEquals("Bis Dienstag!", d.server.getMessagesFor(123456789).get(0).text);
    }

    @Test
    public void bareAppIdIsLinkedToAnItemThroughThePickerOrClosed() throws Exception {
        start();
        frmkontakt f = open(987654321, 0);
        assertEquals("App-ID: 987 654 321", f._actoolbar.getTitle().toString());
        // The first dialog's positive button opens the picker. Row 0 is picked and the replacement
        // of the pupil's App-ID is confirmed, so she takes the new one.
        d.answer(dlg -> {
            d.answer(list -> {
                d.press(BUTTON_POSITIVE); // "Die App-ID 123 456 789 ersetzen?"
                list.getListView().performItemClick(null, 0, 0);
            });
            dlg.getButton(BUTTON_POSITIVE).performClick();
        });
        f._tabhost1.setCurrentTab(1);
        d.idle();
        assertEquals("987654321", q("SELECT ID2 FROM Items WHERE ID = 4"));
        assertEquals("Schüler: Anna", title(f));
        d.back();
        f = open(987654322, 0);
        // Declining to link the second App-ID closes the screen when the data tab is opened.
        d.press(BUTTON_NEGATIVE);
        f._tabhost1.setCurrentTab(1);
        d.idle();
        assertTrue(d.current() instanceof main);
    }

    @Test
    public void itemWithoutAppIdIsSentBackToTheDataTab() throws Exception {
        start();
        frmkontakt f = open(ORT, 1);
        f._tabhost1.setCurrentTab(0);
        d.idle();
        // The place has no App-ID, so asking for the messages tab sends the screen back to tab 1
        // with a message.
        assertEquals(1, f._tabhost1.getCurrentTab());
        assertEquals("Für diese Kategorie lassen sich keine Nachrichten verfassen.", latestMessage());
    }

    @Test
    public void contactDialogSavesTheNameAndRefusesAnEmptyOne() throws Exception {
        start();
        frmkontakt f = open(SCHUELER, 1);
        type(0, "Anna C.", BUTTON_POSITIVE);
        click(f, "Kontaktdaten");
        assertEquals("Anna C.", q("SELECT Name FROM Items WHERE ID = 4"));
        // An empty name is refused and the stored name stays.
        type(0, "", BUTTON_POSITIVE);
        click(f, "Kontaktdaten");
        assertEquals("Es muss ein Name angegeben werden", latestMessage());
        assertEquals("Anna C.", q("SELECT Name FROM Items WHERE ID = 4"));
    }

    @Test
    public void furtherDataFormKeepsEmailAndTelApart() throws Exception {
        start();
        sql("UPDATE Items SET Tel = '0151 2345' WHERE ID = 4");
        frmkontakt f = open(SCHUELER, 1);
        d.answer(dlg -> {
            // The first dialog's negative button opens the form. EditText 1 of the form takes the
            // email, and the phone number stays as stored.
            d.answer(form -> {
                d.press(AlertDialog.BUTTON_NEUTRAL);
                views(form.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(1).setText("anna@example.org");
                form.getButton(BUTTON_POSITIVE).performClick();
            });
            dlg.getButton(BUTTON_NEGATIVE).performClick();
        });
        click(f, "Kontaktdaten");
        assertEquals("anna@example.org", q("SELECT Email FROM Items WHERE ID = 4"));
        assertEquals("0151 2345", q("SELECT Tel FROM Items WHERE ID = 4"));
    }

    @Test
    public void appIdRowRefusesAValueOutOfRange() throws Exception {
        start();
        frmkontakt f = open(KONTAKT, 1);
        d.answer(dlg -> {
            d.press(BUTTON_POSITIVE);
            // Five digits are refused. A nine-digit value is stored and then shown in groups of
            // three.
            views(dlg.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("12345");
            dlg.getButton(BUTTON_POSITIVE).performClick();
        });
        click(f, "ID2");
        assertEquals("Eine App-ID besteht immer aus genau neun Ziffern, bzw. sechs Ziffern bei Institutionen.", latestMessage());
        assertEquals("222333444", q("SELECT ID2 FROM Items WHERE ID = 3"));
        type(0, "111222333", BUTTON_POSITIVE);
        click(f, "ID2");
        assertEquals("111222333", q("SELECT ID2 FROM Items WHERE ID = 3"));
        row(f, "ID2 = 111 222 333");
    }

    @Test
    public void placeBirthdayAndPlayingSinceRows() throws Exception {
        start();
        // Dates are stored as days of the German date (the parse is shifted by a day for its time zone).
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Berlin"));
        frmkontakt f = open(SCHUELER, 1);
        type(0, "12.04.1995", BUTTON_POSITIVE);
        click(f, "Geburtstag");
        row(f, "Geburtstag = Mi, 12.04.1995");
        // The years list picks row 20 after the pick is queued.
        d.answer(years -> {
            d.pick(2);
            years.getListView().performItemClick(null, 20, 20);
        });
        click(f, "SpieltSeit");
        System.out.println("SPIELT " + q("SELECT SpieltSeit FROM Items WHERE ID = 4") + " " + q("SELECT Geburtstag FROM Items WHERE ID = 4"));
        for (int i = 0; i < f._clvchoice._getsize(); i++) System.out.println("ROW " + f._clvchoice._getvalue(i));
        click(f, "Place");
        assertEquals("Schule: Musikschule", title(f));
    }

    @Test
    public void longPressActsOnTheRowsValue() throws Exception {
        start();
        frmkontakt f = open(KONTAKT, 1);
        // A long press on the App-ID row opens no dialog. On the Place row it opens the school, as
        // a click does.
        row(f, "ID2").performLongClick();
        d.idle();
        assertTrue(ShadowAlertDialog.getLatestDialog() == null || !ShadowAlertDialog.getLatestDialog().isShowing());
        row(f, "Place").performLongClick();
        d.idle();
        assertEquals("Schule: Musikschule", title(f));
    }

    @Test
    public void removeMessagesByAgeOnTheMessagesTab() throws Exception {
        start();
        modg._insertmsg(main.processBA, 123456789, 0, modg._msgtype_normal, "alt", 0, 0L);
        frmkontakt f = open(123456789, 0);
        // Removing the messages deletes all of them from Msg and returns to main.
        d.pick(0);
        d.menu("Entfernen");
        assertEquals("0", q("SELECT COUNT(*) FROM Msg"));
        assertTrue(d.current() instanceof main);
    }

    @Test
    public void removeDeletesOrDeactivatesAndRefusesASchoolWithEntries() throws Exception {
        start();
        open(KONTAKT, 1);
        // The negative answer only deactivates the item (Status 0). The positive answer deletes
        // its row.
        d.press(BUTTON_NEGATIVE);
        d.menu("Entfernen");
        assertEquals("0", q("SELECT Status FROM Items WHERE ID = 3"));
        assertTrue(d.current() instanceof main);
        open(KONTAKT, 1);
        d.press(BUTTON_POSITIVE);
        d.menu("Entfernen");
        assertEquals("0", q("SELECT COUNT(*) FROM Items WHERE ID = 3"));
        // All items move to school 1, then a second school with one pupil is added. Removing that
        // school is refused, and both rows stay.
        sql("UPDATE Items SET PlaceID = 1");
        sql("INSERT INTO Items(ID, ID2, Typ, Status, PlaceID, Name) VALUES (6, 0, 1, 1, 6, 'Zweite Schule'), (7, 0, 4, 1, 6, 'Ben')");
        open(6, 1);
        d.press(BUTTON_POSITIVE);
        d.menu("Entfernen");
        assertEquals("2", q("SELECT COUNT(*) FROM Items WHERE ID IN (6, 7)"));
    }

    @Test
    public void contactInfoInvitationAndPoints() throws Exception {
        start();
        open(KONTAKT, 1);
        d.menu("Kontaktinfo");
        assertTrue(latestMessage().endsWith("(nur für Debuging notwendig)"));
        d.menu("Einladen");
        assertEquals("Dies ist nur für SchülerInnen möglich.", latestMessage());
        d.back();
        // Clearing the pupil's App-ID lets the invitation open frmschueleronline for her.
        sql("UPDATE Items SET ID2 = 0 WHERE ID = 4");
        open(SCHUELER, 1);
        d.menu("Einladen");
        assertTrue(d.current() instanceof frmschueleronline);
        assertEquals(SCHUELER, frmschueleronline._i_userid);
        d.back();
        d.press(BUTTON_POSITIVE);
        d.menu("Punktestand");
        assertTrue(d.current() instanceof frmschueleronline);
    }

    @Test
    public void pendingAppIdIsLinkedOnTheDataTab() throws Exception {
        start();
        // A pending App-ID is written to the opened item's ID2 and reset to 0, and the screen then
        // closes to main.
        modg._i_temppubid = 555666777;
        d.press(BUTTON_POSITIVE);
        frmkontakt._i_id = KONTAKT;
        frmkontakt._i_tabindex = 1;
        Common.StartActivity(main.processBA, frmkontakt.getObject());
        d.idle();
        assertEquals("555666777", q("SELECT ID2 FROM Items WHERE ID = 3"));
        assertEquals(0, modg._i_temppubid);
        assertTrue(d.current() instanceof main);
    }

    @Test
    public void backKeyGoesToTheParentThenCloses() throws Exception {
        start();
        // A contact whose ParentID is the pupil. Back first shows the pupil, then closes to main.
        sql("INSERT INTO Items(ID, ID2, Typ, Status, PlaceID, ParentID, Name, Dauer) VALUES (6, 0, 3, 1, 1, 4, 'Mutter', 1)");
        frmkontakt f = open(6, 1);
        d.back();
        assertEquals("Schüler: Anna", title(f));
        d.back();
        assertTrue(d.current() instanceof main);
        f = open(KONTAKT, 1);
        views(f._actoolbar.getObject(), android.widget.ImageButton.class, new ArrayList<>()).get(0).performClick();
        d.idle();
        assertTrue(d.current() instanceof main);
    }

    @Test
    public void furtherTimeCourseMembersOptionalAndNoteRows() throws Exception {
        start();
        frmkontakt f = open(SCHUELER, 1);
        d.press(BUTTON_POSITIVE);
        // Adding a further time copies the pupil to a second item with the same SpeeduleID.
        click(f, "WeitereZeiten");
        assertEquals("2", q("SELECT COUNT(*) FROM Items WHERE Name = 'Anna'"));
        assertEquals(q("SELECT SpeeduleID FROM Items WHERE ID = 4"), q("SELECT SpeeduleID FROM Items WHERE Name = 'Anna' AND ID <> 4"));
        click(f, "Optional");
        assertEquals("Optionale Angaben", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        click(f, "Notiz");
        assertTrue(d.current() instanceof frmtextinput);
        // The note row opens the text input in mode 10.
        assertEquals(10, frmtextinput._i_modus);
        d.back();
        f = open(KURS, 1);
        d.answer(form -> {
            // Switch 0 of the course form adds the pupil to course 5, which becomes her ParentID.
            views(form.getWindow().getDecorView(), android.widget.Switch.class, new ArrayList<>()).get(0).setChecked(true);
            form.getButton(BUTTON_POSITIVE).performClick();
        });
        click(f, "KursteilnehmerSelect");
        assertEquals("5", q("SELECT ParentID FROM Items WHERE Name = 'Anna' AND Dauer <= 1"));
    }
}
