/*
 * Drives the music-school screen (frmmusikschule) and main's school entries under Robolectric
 * against the AppDriver's test server. The tests check what the screen shows, which rows land in
 * the Msg and Items tables and which settings change. Every test must call start() first, because
 * tearDown closes d and would fail on null otherwise. Data is seeded straight into Items through
 * item() and teacherAt() before open() clicks main's fourth entry, so the screen reads it on
 * creation. Dialogs the app will raise are answered in advance through d.answer, keyed by their
 * title, and only then is the triggering click made.
 */
package eu.garrilia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import anywheresoftware.b4a.keywords.Common;

@RunWith(RobolectricTestRunner.class)
public class MusikschuleTest {
    /**
     * Public IDs of the two schools. Each one is stored as both ID and ID2 of a Typ 1 Items row,
     * and pupils seeded with PlaceID = AM_MARKT belong to that school.
     */
    static final int AM_MARKT = 204711, LINDENTAL = 305822;
    /**
     * Separator characters for the server answer built in the sync test: S1 sits between fields
     * and S2 closes each record.
     */
    static final char S1 = 17, S2 = 18;
    private AppDriver d;

    @After
    public void tearDown() {
        d.close();
    }

    /**
     * Builds a fresh driver with its server, launches main and lets the launch settle before any
     * entry is clicked.
     */
    private void start() throws Exception {
        d = new AppDriver().withServer();
        d.launch();
        d.idle();
    }

    /** Clicks main's entry: 4 = "Musikschule"; from the end, 3 = code, 2 = sync, 1 = switch school. */
    private void mainEntry(int index) {
        // A negative index counts from the end: with 7 entries, -3 gives 7 + (-3) = 4.
        ListView list = main.mostCurrent._lstmain.getObject();
        shadowOf(list).performItemClick(index < 0 ? list.getCount() + index : index);
    }

    /**
     * Returns the screen that main's click started; the cast fails if another activity is current
     * after idling.
     */
    private frmmusikschule open() {
        mainEntry(4);
        d.idle();
        return (frmmusikschule) d.current();
    }

    private void until(BooleanSupplier done) {
        // Polls in 20 ms idle steps for up to ten seconds of wall time, for work that finishes off
        // the main thread such as server round trips; the final assertTrue fails the test if the
        // condition never held.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
            d.idle(20);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Inserts one Items row with the parameters bound in column order. The tests use Typ 1 for a
     * school, 4 for a pupil contact and 5 for a course, and Status 1 for active and 0 for
     * inactive.
     */
    private static void item(int id, int id2, int typ, int status, int place, String name, int tag, int zeit, int dauer) throws Exception {
        modg._sql1.ExecNonQuery2("INSERT INTO Items (ID, ID2, Typ, Status, PlaceID, Name, Wochentag, Zeit, Dauer) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                Common.ArrayToList(new Object[] {id, id2, typ, status, place, name, tag, zeit, dauer}));
    }

    /** A teacher linked to the school pubId (its Items row has ID = pubId), which is the current place. */
    private static void teacherAt(int pubId, String name) throws Exception {
        item(pubId, pubId, 1, 1, 0, name, 0, 0, 0);
        // Both the stored setting and the static flag are set, so code reading either one sees a
        // teacher; the last call makes the school current by name.
        modg._setsetting(null, "IsLehrer", "1");
        modg._b_islehrer = true;
        modx._setsettingsaktmusikschule(main.mostCurrent.activityBA, name);
    }

    private static long count(String sql) {
        // Reads only the first column of the first row, so the SQL must be a single-value query
        // such as COUNT(*).
        Cursor c = modg._sql1.ExecQuery(sql);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    private static String setting(String key) throws Exception {
        return modg._getsetting(null, key);
    }

    private static String title() {
        // String.valueOf turns a null title into "null", so assertEquals reports a mismatch
        // instead of throwing.
        return String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());
    }

    /**
     * Depth-first search for the first view of type cls, matched by exact text when text is
     * non-null; returns null if nothing matches. The text check casts to TextView, so cls must be
     * a TextView type whenever text is given.
     */
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
            return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (t != null)
                    return t;
            }
        return null;
    }

    private static CheckBox box(frmmusikschule f, int row) throws Exception {
        // Takes the view at index 2 of the row's panel as the row's checkbox.
        return (CheckBox) f._clvitems._getpanel(row).GetView(2).getObject();
    }

    private static void send(frmmusikschule f, String text) {
        f._txtmsg.getObject().setText(text);
        f._btnsend.getObject().performClick();
    }

    private void enterCode(String code) {
        // The answer to the code dialog is registered before main's third-from-last entry is
        // clicked, because that click is what opens the dialog.
        d.answer("Code eingeben", dlg -> {
            find(dlg.getWindow().getDecorView(), EditText.class, null).setText(code);
            dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        mainEntry(-3);
        d.idle();
    }

    /**
     * With no school and no teacher ID, the info tab loads inline HTML rather than a URL, and
     * sending is blocked: the field is disabled and a click still adds no Msg row.
     */
    @Test
    public void withoutSchoolTheInfoTabShowsThePageAndAPupilWithoutTeacherCannotSend() throws Exception {
        start();
        frmmusikschule f = open();
        String html = shadowOf(f._webcontent.getObject()).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("keiner Musikschule"));
        assertEquals("Keine Verbindung", title());
        assertEquals("(kein Kontakt)", f._txtmsg.getObject().getHint().toString());
        assertFalse(f._txtmsg.getObject().isEnabled());
        send(f, "Hallo");
        d.idle();
        assertEquals(0, count("SELECT COUNT(*) FROM Msg"));
    }

    /**
     * Of the four seeded rows, only the two with Status 1 and PlaceID AM_MARKT are listed; the
     * inactive row and the row at place 1 are left out.
     */
    @Test
    public void withSchoolTheTeacherSeesTheStartPageAndTheActiveContactsOfThePlace() throws Exception {
        start();
        teacherAt(AM_MARKT, "Musikschule Am Markt");
        item(1000001, 100000001, 4, 1, AM_MARKT, "Anna", 2, 180, 30);
        item(1000002, 0, 5, 1, AM_MARKT, "Gitarrenkurs", 2, 180, 60);
        item(1000003, 100000003, 4, 0, AM_MARKT, "Inaktiv", 3, 100, 30);
        item(1000004, 100000004, 4, 1, 1, "Privat", 3, 100, 30);
        frmmusikschule f = open();
        // The start page address carries the school's public ID as its ms parameter.
        assertEquals("https://app.musicschool.example/AppStartpage?ms=" + AM_MARKT, shadowOf(f._webcontent.getObject()).getLastLoadedUrl());
        assertEquals("Musikschule Am Markt", f.getSupportActionBar().getTitle().toString());
        assertEquals(2, f._clvitems._getsize());
        // The course sorts to row 0 because rows are ordered by Wochentag, Zeit and Typ
        // descending.
        View course = (View) f._clvitems._getpanel(0).getObject();
        assertEquals("Gitarrenkurs", ((TextView) ((ViewGroup) course).getChildAt(0)).getText().toString());
        assertEquals("Anna", ((frmkontakt._kontakttype) f._clvitems._getvalue(1)).name);
        assertTrue(f._txtmsg.getObject().isEnabled());
    }

    /**
     * The course is at day 2, time 180. Anna at 180 and Ben at 191 are ticked with it, but Clara
     * at 192 is not, so the slot boundary falls between those two times; Dora on day 3 stays
     * unticked. A second click clears every box.
     */
    @Test
    public void tickingACourseTicksThePupilsOfItsTimeSlot() throws Exception {
        start();
        teacherAt(AM_MARKT, "Musikschule Am Markt");
        item(1000002, 0, 5, 1, AM_MARKT, "Gitarrenkurs", 2, 180, 60);
        item(1000001, 100000001, 4, 1, AM_MARKT, "Anna", 2, 180, 30);
        item(1000005, 100000005, 4, 1, AM_MARKT, "Ben", 2, 191, 30);
        item(1000006, 100000006, 4, 1, AM_MARKT, "Clara", 2, 192, 30);
        item(1000007, 100000007, 4, 1, AM_MARKT, "Dora", 3, 180, 30);
        frmmusikschule f = open();
        // rows by Wochentag, Zeit, Typ DESC: course, Anna, Ben, Clara, Dora
        box(f, 0).performClick();
        d.idle();
        boolean[] ticked = {true, true, true, false, false};
        for (int i = 0; i < 5; i++)
            assertEquals("row " + i, ticked[i], box(f, i).isChecked());
        box(f, 0).performClick();
        d.idle();
        for (int i = 0; i < 5; i++)
            assertFalse(box(f, i).isChecked());
    }

    /**
     * Anna and Ben are ticked. Ben's ID2 is 0, so only Anna gets a Msg row, with ToID 100000001;
     * the toast counts Ben as having no contact ID, and the outbox flag is set. Sending an empty
     * text afterwards shows a toast and adds no row.
     */
    @Test
    public void theTeacherSendsAGroupMessageToTheTickedPupilsWithAnId() throws Exception {
        start();
        teacherAt(AM_MARKT, "Musikschule Am Markt");
        item(1000001, 100000001, 4, 1, AM_MARKT, "Anna", 2, 180, 30);
        item(1000005, 0, 4, 1, AM_MARKT, "Ben", 2, 200, 30);
        item(1000006, 100000006, 4, 1, AM_MARKT, "Clara", 2, 220, 30);
        frmmusikschule f = open();
        box(f, 0).performClick();
        box(f, 1).performClick();
        send(f, "Probe fällt aus");
        d.idle();
        assertEquals("1 Nachrichten im Ausgang, 1 ohne Kontakt-IDs", ShadowToast.getTextOfLatestToast());
        Cursor c = modg._sql1.ExecQuery("SELECT FromID, ToID, Value FROM Msg");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(100000001, c.getInt(1));
        assertEquals("Probe fällt aus", c.getString(2));
        c.close();
        assertEquals("Probe fällt aus", f._txtmsg.getText());   // kept: Ben has no ID
        assertTrue(modg._b_postausgang);

        send(f, "");
        d.idle();
        assertEquals("Kein Nachrichtentext", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("SELECT COUNT(*) FROM Msg"));
    }

    /**
     * With a MyLehrerID setting and no school, the hint shows the ID in groups of three digits,
     * and the single Msg row goes to that ID.
     */
    @Test
    public void aPupilSendsAMessageToTheTeacher() throws Exception {
        start();
        modg._setsetting(null, "MyLehrerID", "123456789");
        frmmusikschule f = open();
        assertEquals("An 123 456 789", f._txtmsg.getObject().getHint().toString());
        send(f, "Wann ist die nächste Stunde?");
        d.idle();
        Cursor c = modg._sql1.ExecQuery("SELECT ToID, Value FROM Msg");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(123456789, c.getInt(0));
        assertEquals("Wann ist die nächste Stunde?", c.getString(1));
        c.close();
    }

    @Test
    public void clickingAContactOpensItInTheContactScreen() throws Exception {
        start();
        teacherAt(AM_MARKT, "Musikschule Am Markt");
        item(1000001, 100000001, 4, 1, AM_MARKT, "Anna", 2, 180, 30);
        frmmusikschule f = open();
        ((View) ((View) f._clvitems._getpanel(0).getObject()).getParent()).performClick();
        // After 300 ms of main-looper time, frmkontakt is expected to have started with the
        // contact's Items ID and tab index 1 in its statics.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(f).peekNextStartedActivity();
        assertEquals(frmkontakt.class.getName(), started.getComponent().getClassName());
        assertEquals(1000001, frmkontakt._i_id);
        assertEquals(1, frmkontakt._i_tabindex);
    }

    @Test
    public void begleitungenShowsTheInfo() throws Exception {
        start();
        open();
        d.menu("Begleitungen");
        assertEquals("Klangkiste.example", title());
    }

    @Test
    public void theTeacherDeletesPickedInactiveEntries() throws Exception {
        start();
        teacherAt(AM_MARKT, "Musikschule Am Markt");
        item(1000001, 100000001, 4, 1, AM_MARKT, "Anna", 2, 180, 30);
        item(1000008, 0, 4, 0, AM_MARKT, "Alt Eins", 2, 100, 30);
        item(1000009, 0, 5, 0, AM_MARKT, "Alt Kurs", 2, 120, 30);
        open();
        // Both answers are queued before the menu click, because the picking dialog is followed by
        // a confirmation dialog.
        d.answer("Inaktive", dlg -> {
            find(dlg.getWindow().getDecorView(), Switch.class, "Alt Eins").setChecked(true);
            dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        d.answer("Einträge löschen", dlg -> dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        d.menu("Inaktive Einträge löschen");
        d.idle(300);
        assertEquals("Aktion ausgeführt", title());
        assertEquals(0, count("SELECT COUNT(*) FROM Items WHERE ID = 1000008"));
        assertEquals(2, count("SELECT COUNT(*) FROM Items WHERE ID IN (1000001, 1000009)"));
    }

    @Test
    public void aSchoolCodeRegistersTheTeacherAndMakesTheSchoolCurrent() throws Exception {
        start();
        enterCode("1111.2222 3333");
        until(() -> d.current() instanceof main);
        assertEquals(1, d.server.getRegistrations().size());
        assertTrue(d.server.getRegistrations().get(0).teacher);
        assertEquals("1", setting("IsLehrer"));
        assertEquals("Anna Lehrerin", setting("MyName"));
        assertEquals("Musikschule Am Markt", setting("musikschule"));
        assertEquals(String.valueOf(AM_MARKT), setting("schulid"));
        assertEquals(1, count("SELECT COUNT(*) FROM Items WHERE Typ = 1 AND ID2 = " + AM_MARKT + " AND Name = 'Musikschule Am Markt'"));
        // main's place is the local ID of the school row, looked up from its public ID.
        assertEquals(modg._getidfrompubid(null, AM_MARKT), main._cg._i_placeid);
        assertTrue(modg._b_musikschule_changed);
        assertEquals("Musikschule Am Markt", main.mostCurrent.getTitle().toString());
    }

    @Test
    public void aCodeOfTheWrongLengthOnlyExplainsTheFormat() throws Exception {
        start();
        enterCode("12345");
        d.idle(300);
        assertEquals("Da stimmt was nicht", title());
        assertTrue(d.current() instanceof frmmusikschule);
        assertTrue(d.server.getRegistrations().isEmpty());
        assertEquals("", setting("musikschule"));
    }

    @Test
    public void syncingItemsStoresTheSchoolsItemsOnceUnderTheirIds() throws Exception {
        start();
        teacherAt(AM_MARKT, "Musikschule Am Markt");
        // another teacher of the school has sent a pupil
        d.server.answer("#cad_request" + S1 + "0" + S1 + "7" + S1 + "cad_setItems" + S1 + AM_MARKT + S1 + S1 + S1 + S2
                + "4" + S1 + "1000011" + S1 + "100000011" + S1 + "0" + S1 + "Lena" + S1 + "30" + S1 + "2" + S1 + "180" + S2);
        // The sync runs twice, and each round must leave exactly one Lena row with the sent IDs,
        // place and times, so a repeated sync updates the row instead of duplicating it.
        for (int round = 0; round < 2; round++) {
            d.answer("Abgleich der Schüler- und Kontaktdaten", dlg -> dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
            mainEntry(-2);
            d.idle();
            until(() -> d.current() instanceof main);
            assertEquals(1, count("SELECT COUNT(*) FROM Items WHERE Name = 'Lena'"));
            assertEquals(1, count("SELECT COUNT(*) FROM Items WHERE ID = 1000011 AND ID2 = 100000011 AND PlaceID = " + AM_MARKT
                    + " AND Wochentag = 2 AND Zeit = 180 AND Dauer = 30"));
        }
        // The server still holds a single item for the school after both rounds.
        assertEquals(1, d.server.getSchoolItems(AM_MARKT).size());
    }

    @Test
    public void syncWithoutASchoolIsRefused() throws Exception {
        start();
        d.answer("Abgleich der Schüler- und Kontaktdaten", dlg -> dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        mainEntry(-2);
        d.idle(300);
        assertEquals("Synchronisation nicht möglich", title());
        assertTrue(d.current() instanceof frmmusikschule);
    }

    @Test
    public void withOneSchoolSwitchingOnlyExplains() throws Exception {
        start();
        teacherAt(AM_MARKT, "Musikschule Am Markt");
        d.answer("Musikschule wechseln", dlg -> dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        mainEntry(-1);
        d.idle();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("Musikschule Am Markt", setting("musikschule"));
        assertTrue(d.current() instanceof frmmusikschule);
    }

    @Test
    public void withTwoSchoolsTheChosenOneBecomesCurrent() throws Exception {
        start();
        teacherAt(AM_MARKT, "Musikschule Am Markt");
        item(LINDENTAL, LINDENTAL, 1, 1, 0, "Städtische Musikschule Lindental", 0, 0, 0);
        d.answer("Schule wählen", dlg -> dlg.getListView().performItemClick(null, 1, 1));
        mainEntry(-1);
        d.idle();
        until(() -> d.current() instanceof main);
        assertEquals("Städtische Musikschule Lindental", setting("musikschule"));
        assertEquals(String.valueOf(LINDENTAL), setting("schulid"));
        assertEquals(LINDENTAL, main._cg._i_placeid);
        assertEquals("Städtische Musikschule Lindental", main.mostCurrent.getTitle().toString());
    }

    @Test
    public void theBackArrowClosesTheScreen() throws Exception {
        start();
        frmmusikschule f = open();
        // The toolbar's ImageButton is the navigation arrow; after it is clicked, only main
        // remains on the driver's stack.
        find(f._actoolbar.getObject(), ImageButton.class, null).performClick();
        d.idle();
        assertTrue(d.current() instanceof main);
        assertEquals(1, d.stack.size());
    }
}
