/*
 * Drives the app's two calendar screens, frmkalender and frmkalender_alt, under Robolectric
 * through their widgets, and checks the results in the Termine and Items tables. Each test calls
 * open, which launches main, inserts one school and one weekly pupil, and can add Termine rows for
 * today. It then clicks an entry in main's list: 1 opens the new calendar and 2 opens the old one.
 * Every dialog answer is set up before the click that shows the dialog. The sync tests also start
 * a local server and preload the record it returns before the calendar is opened.
 */
package eu.garrilia.app;

import static eu.garrilia.app.AppDriver.one;
import static eu.garrilia.app.AppDriver.rowText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * A new driver for each test instance, released in tearDown.
     */
    private final AppDriver d = new AppDriver();
    /**
     * Today as a day number, set by open and used both in Termine rows and in assertions.
     */
    private int today;

    @After
    public void tearDown() {
        d.close();
    }

    // ------------------------------------------------------------ helpers

    /** Launches main, adds a school (2001) with a pupil on Monday 15:00 for 45 minutes (3001), opens main's entry. */
    private void open(int entry, String... termine) throws Exception {
        // The school uses Typ 1 and the pupil Typ 4 under PlaceID 2001. Zeit counts steps of five
        // minutes, so 180 / 12 = 15:00, which matches the doc comment; later tests read 192 as
        // 16:00 and 96 as 08:00.
        d.launch();
        d.idle();
        sql("INSERT INTO Items (ID, Typ, Status, PlaceID, Name, Wochentag, Zeit, Dauer) VALUES (2001, 1, 1, 0, 'Musikschule Nord', 0, 0, 0)");
        sql("INSERT INTO Items (ID, Typ, Status, PlaceID, Name, Wochentag, Zeit, Dauer) VALUES (3001, 4, 1, 2001, 'Anna', 1, 180, 45)");
        // Whole days since the epoch in UTC. The division truncates, so every moment of one UTC
        // day gives the same number.
        today = (int) (System.currentTimeMillis() / 86400000L);
        // Each argument is a full VALUES tuple. Its TODAY token is replaced only after today is
        // computed, so the loop must stay below that line.
        for (String t : termine)
            sql("INSERT INTO Termine VALUES (" + t.replace("TODAY", String.valueOf(today)) + ")");
        // Entry 1 of main's list opens frmkalender and entry 2 opens frmkalender_alt, as the
        // tests' instanceof checks show.
        shadowOf((ListView) main.mostCurrent._lstmain.getObject()).performItemClick(entry);
        d.idle();
    }

    /**
     * Walks the view tree depth first and adds each parent before its children. The index passed
     * to view depends on this order.
     */
    private static <T extends View> java.util.List<T> views(View v, Class<T> cls, java.util.List<T> out) {
        if (cls.isInstance(v))
            out.add(cls.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                views(((ViewGroup) v).getChildAt(i), cls, out);
        return out;
    }

    private static <T extends View> T view(AlertDialog dl, Class<T> cls, int index) {
        // Throws IndexOutOfBoundsException when the dialog holds fewer matching views than index +
        // 1.
        return views(dl.getWindow().getDecorView(), cls, new java.util.ArrayList<T>()).get(index);
    }

    private static void sql(String s) throws Exception {
        // Runs the statement on the app's own database connection, so the screens read the
        // inserted rows on their next query.
        modg._sql1.ExecNonQuery(s);
    }

    private static int count(String where) throws Exception {
        // The where text is pasted in as it is, and only the Termine table is counted. The cursor
        // is closed after the single value is read.
        Cursor c = modg._sql1.ExecQuery("SELECT COUNT(*) FROM Termine WHERE " + where);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** Answers the next text dialog with the given text and its positive button. */
    private void type(String text) {
        d.answer(typing(text));
    }

    private static java.util.function.Consumer<AlertDialog> typing(String text) {
        // Fills only the first EditText found depth first, then presses the positive button.
        return dl -> {
            editText(dl.getWindow().getDecorView()).setText(text);
            dl.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        };
    }

    private static java.util.function.Consumer<AlertDialog> picking(int index) {
        // Clicks the list row at index and passes no view. The index is also used as the row id.
        return dl -> dl.getListView().performItemClick(null, index, index);
    }

    /** Answers the next dialogs in turn, one step each. */
    @SafeVarargs
    private final void answers(java.util.function.Consumer<AlertDialog>... steps) {
        // handled starts at the dialog already showing, so that one is never answered. Only a new,
        // showing AlertDialog takes the next step. The one-element arrays let the lambda change
        // its counter and repost itself.
        final android.app.Dialog[] handled = {ShadowAlertDialog.getLatestDialog()};
        final int[] next = {0};
        final Runnable[] r = new Runnable[1];
        r[0] = () -> {
            android.app.Dialog dl = ShadowAlertDialog.getLatestDialog();
            if (dl != handled[0] && dl instanceof AlertDialog && dl.isShowing()) {
                handled[0] = dl;
                steps[next[0]++].accept((AlertDialog) dl);
            }
            // Polls every 10 ms on the app's handler until every step has been used. A step is
            // therefore taken only when the next dialog appears.
            if (next[0] < steps.length)
                anywheresoftware.b4a.BA.handler.postDelayed(r[0], 10);
        };
        anywheresoftware.b4a.BA.handler.post(r[0]);
    }

    /**
     * Returns the first EditText in depth-first order, or null when the tree has none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText)
            return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }

    private void click(b4a.example3.customlistview clv, int index) throws Exception {
        ((View) ((View) clv._getpanel(index).getObject()).getParent()).performClick();
    }

    private static String lastMessage() {
        // Reads the message of the latest alert dialog, so a dialog must already have been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The activity that the app asked to start, not yet started. */
    private Intent started() {
        // Looks first at the application's queue of started activities, then at the current
        // activity's. Peeking leaves the intent queued, so started() can be called more than once.
        Intent i = shadowOf(d.app).peekNextStartedActivity();
        return i != null ? i : shadowOf(d.current()).peekNextStartedActivity();
    }

    private frmkalender kal() {
        return frmkalender.mostCurrent;
    }

    // ------------------------------------------------------------ frmkalender

    @Test
    public void opensOnTheDayTabWithThePlanAndTheSchoolYear() throws Exception {
        open(1);
        assertTrue(d.current() instanceof frmkalender);
        // Tab index 2 is the day tab.
        assertEquals(2, kal()._tabhost1.getCurrentTab());
        assertEquals(modh._getdatum(kal().activityBA, today), kal()._lblaktday.getText());
        // weekday header, place header, the pupil
        assertEquals(3, kal()._clvplan._getsize());
        assertFalse(kal()._lblplaninfo.getVisible());
        // the school year runs from 1 August to 1 August and holds today (in July: the coming one)
        assertTrue(frmkalender._i_firstday - 31 <= today && today < frmkalender._i_lastday);
        assertTrue(frmkalender._i_lastday - frmkalender._i_firstday >= 365);
    }

    @Test
    public void planClicksFillTheClipboardAndOpenTheContactData() throws Exception {
        open(1);
        d.pick(0); // "Alle in Zwischenspeicher"
        // Plan row 1 is the place header. With the first choice picked, clicking it copies every
        // pupil of that place into the clipboard.
        click(kal()._clvplan, 1);
        assertEquals("1 Kontakte nun im Zwischenspeicher", ShadowToast.getTextOfLatestToast());
        // Row 2 is the pupil, who is already in the clipboard, so the same choice takes her out
        // and leaves it empty.
        d.pick(0); // "In Zwischenspeicher": the pupil is there already, so it is taken out
        click(kal()._clvplan, 2);
        assertEquals("Anna war schon im Zwischenspeicher, nun wieder entfernt!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, frmkalender._li_userzwischenspeicher.getSize());
        d.pick(1); // "Daten/Nachricht"
        click(kal()._clvplan, 2);
        assertEquals(frmkontakt.class.getName(), started().getComponent().getClassName());
        // The contact screen gets the pupil's Items ID and opens on tab 1.
        assertEquals(3001, frmkontakt._i_id);
        assertEquals(1, frmkontakt._i_tabindex);
    }

    @Test
    public void weeklyLessonsAreWrittenUpToTheEndOfTheSchoolYearAndReplacedOnlyWhenConfirmed() throws Exception {
        open(1);
        kal()._btneintrag.getObject().performClick();
        d.idle();
        // Counts the Mondays (weekday 1) from today up to the last day, both ends included. Each
        // one must have exactly one generated row with the pupil's time, length and place.
        int mondays = 0;
        for (int day = today; day <= frmkalender._i_lastday; day++)
            if (modh._getwochentagint2(kal().activityBA, day) == 1)
                mondays++;
        assertEquals(mondays, count("UserID = 3001 AND Typ = 0 AND Zeit = 180 AND Dauer = 45 AND PlaceID = 2001"));
        assertEquals(0, count("Tag > " + frmkalender._i_lastday + " OR Tag < " + today));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unterrichtsstunden: " + mondays));
        // Marking every row Typ 3 shows afterwards whether the next run kept the rows or wrote
        // them again.
        sql("UPDATE Termine SET Typ = 3");
        // The negative answer goes to the confirmation that the next click shows. The Typ 3 rows
        // must survive it.
        d.press(AlertDialog.BUTTON_NEGATIVE); // "Abbruch" keeps the rows
        kal()._btneintrag.getObject().performClick();
        d.idle();
        assertTrue(lastMessage().startsWith("Es gibt bereits " + mondays + " Einträge"));
        assertEquals(mondays, count("Typ = 3"));
        // With the positive answer the rows are replaced: no Typ 3 is left and the Typ 0 count
        // matches the Mondays again.
        d.press(AlertDialog.BUTTON_POSITIVE);
        kal()._btneintrag.getObject().performClick();
        d.idle();
        assertEquals(0, count("Typ = 3"));
        assertEquals(mondays, count("Typ = 0"));
    }

    @Test
    public void yearTabListsEveryDayWithCountsAndNotesScrollsToTodayAndOpensADay() throws Exception {
        open(1);
        // Two lesson rows for today, and a day note for tomorrow stored with UserID 0 and PlaceID
        // 0.
        sql("INSERT INTO Termine VALUES (1, 1, " + today + ", 180, 45, 3001, 2001, 1, '', '')");
        sql("INSERT INTO Termine VALUES (2, 1, " + today + ", 192, 45, 3002, 2001, 1, '', '')");
        sql("INSERT INTO Termine VALUES (0, 0, " + (today + 1) + ", 0, 0, 0, 0, 0, '', 'Konzert')");
        // In July the year tab shows the coming year, which does not hold today, so the test is
        // skipped then.
        org.junit.Assume.assumeTrue("in July the year tab shows the coming school year", today >= frmkalender._i_firstday);
        kal()._tabhost1.setCurrentTab(1);
        d.idle();
        ListView jahr = kal()._lstjahr.getObject();
        int days = frmkalender._i_lastday - frmkalender._i_firstday + 1;
        // There is one row per day, both ends included, plus at least one month header for each of
        // the twelve months. A header row's item is 0.
        assertTrue(jahr.getCount() >= days + 12);
        assertEquals(0, jahr.getItemAtPosition(0)); // the first month header
        int pos = -1;
        for (int i = 0; i < jahr.getCount(); i++)
            if (jahr.getItemAtPosition(i).equals(today))
                pos = i;
        // the list lands on today's row, month headers counted
        assertEquals(pos, jahr.getFirstVisiblePosition());
        assertEquals(today, jahr.getItemAtPosition(jahr.getFirstVisiblePosition()));
        assertEquals("1 x + 1 Änderungen", rowText(jahr, pos, 1));
        // When tomorrow starts a new month, the row after today is a header (item 0) and tomorrow
        // is one further down. Example: today at pos 40 gives tomorrow at 42, otherwise at 41.
        assertEquals("Konzert", rowText(jahr, pos + (jahr.getItemAtPosition(pos + 1).equals(0) ? 2 : 1), 1));
        // The same offset is used to click tomorrow's row, which switches to the day tab showing
        // that day and its note.
        shadowOf(jahr).performItemClick(pos + 1 + (jahr.getItemAtPosition(pos + 1).equals(0) ? 1 : 0));
        d.idle();
        assertEquals(2, kal()._tabhost1.getCurrentTab());
        assertEquals(today + 1, frmkalender._i_aktday);
        assertEquals("Konzert", kal()._txtdaynotiz.getText());
    }

    @Test
    public void dayTabMovesBetweenDaysAndSavesTheDayNoteOnEnter() throws Exception {
        open(1);
        kal()._txtdaynotiz.setText("Probe im Saal");
        // The Done action on the note field saves the note as a row with UserID 0 and PlaceID 0
        // for the day shown.
        kal()._txtdaynotiz.getObject().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        d.idle();
        assertEquals("Probe im Saal", one("SELECT Notiz FROM Termine WHERE Tag = " + today + " AND UserID = 0 AND PlaceID = 0"));
        kal()._btnnextday.getObject().performClick();
        d.idle();
        assertEquals(modh._getdatum(kal().activityBA, today + 1), kal()._lblaktday.getText());
        assertEquals("", kal()._txtdaynotiz.getText());
        kal()._btnprevday.getObject().performClick();
        d.idle();
        assertEquals("Probe im Saal", kal()._txtdaynotiz.getText());
        // an empty field on Enter clears the note
        kal()._txtdaynotiz.setText("");
        kal()._txtdaynotiz.getObject().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        d.idle();
        // Saving an empty note deletes the row instead of storing an empty text, so no Termine row
        // is left for today.
        assertEquals(0, count("Tag = " + today));
        // picking another day in the year tab saves the note first, as the day buttons do
        kal()._txtdaynotiz.setText("Raum 12");
        kal()._tabhost1.setCurrentTab(1);
        d.idle();
        ListView jahr = kal()._lstjahr.getObject();
        int pos = 0;
        // Skips month headers and today's own row, so that another day gets picked.
        while (jahr.getItemAtPosition(pos).equals(0) || jahr.getItemAtPosition(pos).equals(today))
            pos++;
        shadowOf(jahr).performItemClick(pos);
        d.idle();
        // The note typed but never confirmed was still saved for today before the day changed.
        assertEquals("Raum 12", one("SELECT Notiz FROM Termine WHERE Tag = " + today + " AND UserID = 0 AND PlaceID = 0"));
    }

    /**
     * A generated lesson for the pupil today at 15:00 for 45 minutes. PROBE is a trial lesson (Typ
     * 120, as the add-entry test asserts) for UserID 500.
     */
    private static final String ANNA = "1, 1, TODAY, 180, 45, 3001, 2001, 1, 'Anna', ''";
    private static final String PROBE = "120, 0, TODAY, 200, 30, 500, 2001, 1, 'Tom', ''";

    @Test
    public void entryDialogChangesTypeTimeAndNote() throws Exception {
        open(1, ANNA);
        assertEquals(2, kal()._clvtag._getsize()); // place header, Anna
        d.answer(dl -> {
            // Spinner entry 5 becomes Typ 5. Button 4 adds one hour, 180 + 12 = 192, which the
            // list shows as 16:00.
            view(dl, android.widget.Spinner.class, 0).setSelection(5); // [AL]-Ausfall
            view(dl, EditText.class, 0).setText("krank");
            // The four buttons before index 4 are the three switches and the "-" button.
            view(dl, android.widget.Button.class, 4).performClick(); // hour + (after the three switches and "-")
            dl.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        click(kal()._clvtag, 1);
        d.idle();
        assertEquals("5|192|45|krank", one("SELECT Typ || '|' || Zeit || '|' || Dauer || '|' || Notiz FROM Termine WHERE UserID = 3001"));
        assertTrue(text(kal()._clvtag, 1).contains("16:00"));
    }

    /** The texts of the labels of row index of a customlistview, joined. */
    private static String text(b4a.example3.customlistview clv, int index) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (TextView t : views((View) clv._getpanel(index).getObject(), TextView.class, new java.util.ArrayList<TextView>()))
            sb.append(t.getText()).append('\n');
        return sb.toString();
    }

    @Test
    public void entryDialogQuickButtonsDeleteAndContactData() throws Exception {
        open(1, ANNA, PROBE);
        // a quick button picks its type and closes the dialog by itself
        d.answer(dl -> {
            // The quick button is the short label beginning with "[SE". Its parent takes the
            // click, and afterwards the stored Typ is 2.
            for (TextView t : views(dl.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<TextView>()))
                if (t.getText().toString().startsWith("[SE") && t.getText().length() < 8)
                    ((View) t.getParent()).performClick();
        });
        click(kal()._clvtag, 1);
        d.idle();
        // Advances the main looper by 600 ms so that the delayed close and save of the quick
        // button run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        d.idle();
        assertEquals("2", one("SELECT Typ FROM Termine WHERE UserID = 3001"));
        // a generated lesson can't be deleted here
        d.answer(dl -> {
            // Switch index 2 asks for a delete. For the generated lesson it is refused with a
            // message, and the row stays.
            view(dl, android.widget.Switch.class, 2).setChecked(true);
            dl.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        click(kal()._clvtag, 1);
        d.idle();
        assertTrue(lastMessage().startsWith("Nur ein manuell"));
        assertEquals(1, count("UserID = 3001"));
        // a trial lesson entered with '+' can
        d.answer(dl -> {
            view(dl, android.widget.Switch.class, 2).setChecked(true);
            dl.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        // Row 2 is the trial lesson from PROBE. It is deleted, and the day list shrinks back to
        // the header and the pupil.
        click(kal()._clvtag, 2);
        d.idle();
        assertEquals(0, count("UserID = 500"));
        assertEquals(2, kal()._clvtag._getsize());
        d.press(AlertDialog.BUTTON_NEGATIVE); // "Daten/Nachricht"
        click(kal()._clvtag, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(frmkontakt.class.getName(), started().getComponent().getClassName());
        assertEquals(3001, frmkontakt._i_id);
    }

    @Test
    public void addEntryPastesTheClipboardAsExtraLessons() throws Exception {
        open(1);
        // Picks "Zusatzstunde" while the clipboard is empty, so only the "Leerer Zwischenspeicher"
        // dialog appears.
        d.pick(0); // Zusatzstunde, empty clipboard
        kal()._btnaddtermin.getObject().performClick();
        d.idle();
        assertEquals("Leerer Zwischenspeicher", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        d.pick(0);
        click(kal()._clvplan, 2); // Anna into the clipboard
        d.pick(0);
        kal()._btnaddtermin.getObject().performClick();
        d.idle();
        // The clipboard's pupil is pasted as a Typ 110 row for today with her weekly time and
        // length.
        assertEquals(1, count("Typ = 110 AND UserID = 3001 AND Tag = " + today + " AND Zeit = 180 AND Dauer = 45"));
        assertEquals(2, kal()._clvtag._getsize());
    }

    @Test
    public void addEntryInsertsATrialLessonARecitalOrAnEvent() throws Exception {
        open(1);
        // Options 1 to 3 become Typ 120, 130 and 140. Picking 1 as start gives Zeit 96 (8 × 12),
        // and picking 9 as end gives Dauer 45.
        for (int option = 1; option <= 3; option++) {
            // at the current place (Privat): Von 08:00, Bis 08:45, the name
            answers(picking(option), picking(1), picking(9), typing("Gast " + option));
            kal()._btnaddtermin.getObject().performClick();
            d.idle();
        }
        assertEquals("Gast 1", one("SELECT Name FROM Termine WHERE Typ = 120 AND Zeit = 96 AND Dauer = 45 AND PlaceID = 1 AND Tag = " + today));
        assertEquals("Gast 2", one("SELECT Name FROM Termine WHERE Typ = 130 AND Zeit = 96 AND Dauer = 45"));
        assertEquals("Gast 3", one("SELECT Name FROM Termine WHERE Typ = 140"));
        // a cancelled time ends without an entry
        answers(picking(1), dl -> dl.cancel()); // no time
        kal()._btnaddtermin.getObject().performClick();
        d.idle();
        assertEquals(3, count("Typ >= 120"));
        // so does "-" as the end
        answers(picking(1), picking(1), picking(0), typing("Gast 4"));
        kal()._btnaddtermin.getObject().performClick();
        d.idle();
        assertEquals(3, count("Typ >= 120"));
    }

    private String waitForTitle(String title) {
        // Gives up after 15 seconds of wall-clock time. The dialog is reached through the app's
        // looper, which is idled on every round.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            d.idle();
            AlertDialog dl = ShadowAlertDialog.getLatestAlertDialog();
            if (dl != null && dl.isShowing() && title.equals(String.valueOf(shadowOf(dl).getTitle())))
                return shadowOf(dl).getMessage().toString();
        }
        fail("no dialog " + title);
        // Never reached, because fail throws. The return is there only for the compiler.
        return null;
    }

    @Test
    public void speeduleSyncIsRefusedWithoutAnEmail() throws Exception {
        open(1);
        // No MyEmail has been set, so the sync is refused and the typed password is not stored as
        // spd_pw.
        type("geheim123");
        kal()._btnspeedule.getObject().performClick();
        assertTrue(waitForTitle("Speedule-Anmeldung fehlgeschlagen").startsWith("Bei 'Meine Daten'"));
        assertEquals("", modg._getsetting(kal().activityBA, "spd_pw"));
    }

    private static final String SPEEDULE_MAIL = "lehrer@speedule.example";
    /**
     * In speeduleHolds, S1 separates the fields and S2 closes the header and then the single
     * record.
     */
    private static final char S1 = 17, S2 = 18;

    /** Lets the server's Speedule account (password geheim123) hold this record: typ, lastchange, name, ID, JSON. */
    private void speeduleHolds(String typ, String lastchange, String name, String id, String json) {
        // The answer opens with a header of account fields and then holds one record of typ,
        // lastchange, name, ID and JSON, followed by three empty fields.
        d.server.answer("#speedule_synch2" + S1 + "0" + S1 + SPEEDULE_MAIL + S1 + "geheim123" + S1 + "0" + S2
                + typ + S1 + lastchange + S1 + name + S1 + id + S1 + json + S1 + S1 + S1 + S2);
    }

    /** Runs the calendar's Speedule sync with this password and returns the summary shown. */
    private String speeduleSync(String password) throws Exception {
        // Sets MyEmail first, because the sync is refused when no email is set.
        modg._setsetting(kal().activityBA, "MyEmail", SPEEDULE_MAIL);
        type(password);
        kal()._btnspeedule.getObject().performClick();
        return waitForTitle("Speedule Synchronisation");
    }

    @Test
    public void speeduleSyncSendsTheItemsAndTakesTheServersChanges() throws Exception {
        d.withServer();
        // the account already holds Anna with a later change: Tuesday 16:00
        speeduleHolds("4", "4102444800000", "Anna", "3001", "{'ortID':2001,'dauer':45,'tag':2,'zeit':192}");
        open(1);
        String summary = speeduleSync("geheim123");
        assertTrue(summary, summary.contains("Anna (3001)"));
        assertEquals("2|192", one("SELECT Wochentag || '|' || Zeit FROM Items WHERE ID = 3001"));
        assertEquals("geheim123", modg._getsetting(kal().activityBA, "spd_pw"));
        assertEquals(SPEEDULE_MAIL, modg._getsetting(kal().activityBA, "spd_email"));
        boolean school = false;
        // The school must be among the items the server now holds for the account, which proves
        // that the local items were sent.
        for (eu.garrilia.server.AppServer.Item it : d.server.getSpeeduleItems(SPEEDULE_MAIL))
            school |= it.id == 2001 && it.name.equals("Musikschule Nord");
        assertTrue(school);
        // After the sync, the first plan row is the header for weekday 2.
        assertTrue(text(kal()._clvplan, 0).startsWith(modg._s_wochentage[2]));
    }

    @Test
    public void speeduleSyncStampsOnlyTheItemThatWasCorrected() throws Exception {
        d.withServer();
        // the account holds a place whose leading dot the sync removes; Anna is unchanged since the last sync
        speeduleHolds("2", "200", ".Saal", "5001", "{}");
        open(1);
        // Datum3 is set to 100 for the pupil, and the pupil must not appear in the summary.
        sql("UPDATE Items SET Datum3 = 100 WHERE ID = 3001");
        String summary = speeduleSync("geheim123");
        assertTrue(summary, summary.contains("Saal (5001)"));
        assertFalse(summary, summary.contains("Anna (3001)"));
        // Only the place whose name was corrected gets a new stamp. The pupil's Datum3 stays 100.
        assertEquals("100", one("SELECT Datum3 FROM Items WHERE ID = 3001"));
    }

    @Test
    public void speeduleSyncWithAWrongPasswordIsRefusedAndChangesNothing() throws Exception {
        d.withServer();
        open(1);
        String summary = speeduleSync("falsch");
        assertTrue(summary, summary.contains("Speedule-Anmeldung fehlgeschlagen"));
        // The wrong password leaves the local pupil at weekday 1, Zeit 180, and the server holds
        // nothing for the account.
        assertEquals("1|180", one("SELECT Wochentag || '|' || Zeit FROM Items WHERE ID = 3001"));
        assertTrue(d.server.getSpeeduleItems(SPEEDULE_MAIL).isEmpty());
    }

    @Test
    public void upArrowClosesTheCalendar() throws Exception {
        open(1);
        // The first ImageButton in the toolbar is the up arrow, which finishes the calendar and
        // returns to main.
        views((View) kal()._actoolbar.getObject(), android.widget.ImageButton.class, new java.util.ArrayList<>()).get(0).performClick();
        d.idle();
        assertTrue(d.current() instanceof main);
    }

    // ------------------------------------------------------------ frmkalender_alt

    private static final String PLACE = "1, 0, TODAY, 170, 0, 0, 2001, 1, 'Musikschule Nord', 'Saal 2'";

    private ListView alt() {
        // The ListView of the old calendar activity now showing.
        return frmkalender_alt.mostCurrent._lstcontentcal.getObject();
    }

    /** Clicks a row of the old calendar and runs what it posts, without starting the activities it asks for. */
    private void tap(int pos) {
        // Idles only the main looper, so posted handlers run without the started activities being
        // launched.
        shadowOf(alt()).performItemClick(pos);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void oldCalendarListsDaysAndEntriesAndDropsMarkedOnes() throws Exception {
        open(2, ANNA, PLACE, "0, 1, TODAY, 100, 45, 3001, 2001, 1, '', ''");
        assertTrue(d.current() instanceof frmkalender_alt);
        // Opening the old calendar removed the third Termine row passed in, so no Typ 0 row is
        // left.
        assertEquals(0, count("Typ = 0"));
        // Rows: "Heute", the PLACE row and the pupil's lesson. Each item is the row's key, such as
        // "Day;" plus the day number.
        assertEquals(3, alt().getCount()); // "Heute", the place row, Anna
        assertEquals("Day;" + today, alt().getItemAtPosition(0));
        assertEquals("Heute", rowText(alt(), 0, 0));
        assertEquals("Musikschule Nord", rowText(alt(), 1, 0));
        assertEquals("Saal 2", rowText(alt(), 1, 1));
        assertTrue(rowText(alt(), 2, 0).endsWith("Anna"));
        assertEquals("[OK]-Unterricht normal", rowText(alt(), 2, 1));
        assertFalse(frmkalender_alt.mostCurrent._lblstartinfocal.getVisible());
    }

    @Test
    public void trialLessonAndRecitalAddedWithPlusAreListedInTheOldCalendarAndInTermine() throws Exception {
        open(1);
        for (int option = 1; option <= 2; option++) {
            // The same flow as in the new calendar creates two entries at the same day and time.
            answers(picking(option), picking(1), picking(9), typing("Gast " + option));
            kal()._btnaddtermin.getObject().performClick();
            d.idle();
        }
        d.current().finish();
        d.idle();
        shadowOf((ListView) main.mostCurrent._lstmain.getObject()).performItemClick(2); // "Kalender (alt)"
        d.idle();
        assertEquals(3, alt().getCount()); // "Heute", Gast 1 and Gast 2 (same day and time, in either order)
        String rows = rowText(alt(), 1, 0) + rowText(alt(), 2, 0);
        assertTrue(rows.contains("Gast 1") && rows.contains("Gast 2"));
        d.current().finish();
        d.idle();
        // Set before the start page is opened, on the same path as its "Termine" button.
        modg._b_islehrer = true;
        shadowOf((ListView) main.mostCurrent._lstmain.getObject()).performItemClick(0); // "Startseite"
        d.idle();
        frmfirst.mostCurrent._btnmiddle.getObject().performClick(); // "Termine"
        d.idle();
        ListView termine = frmdb1.mostCurrent._lstchoice.getObject();
        // The list holds one further row plus the two new entries.
        assertEquals(3, termine.getCount());
        rows = rowText(termine, 1, 0) + rowText(termine, 2, 0);
        assertTrue(rows.contains("Gast 1") && rows.contains("Gast 2"));
    }

    @Test
    public void oldCalendarIsEmptyWithoutEntriesAndAddsALessonPlan() throws Exception {
        open(2);
        assertTrue(frmkalender_alt.mostCurrent._lblstartinfocal.getVisible());
        // The third choice is the school, so the planner opens for place 2001 on weekday 1 with
        // lesson type 1 and without correction.
        d.pick(2); // Musikschule Nord
        frmkalender_alt.mostCurrent._btnaddcal.getObject().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(frmdbplaner.class.getName(), started().getComponent().getClassName());
        assertEquals(2001, frmdbplaner._i_placeid);
        assertEquals(1, frmdbplaner._i_wochentag);
        assertEquals(1, frmdbplaner._i_unterrichtstyp);
        assertFalse(frmdbplaner._b_iskorrektur);
    }

    @Test
    public void oldCalendarDayChoicesChangeInsertAndPlanAMove() throws Exception {
        open(2, ANNA);
        // Day row choice 0 with answer 3 turns the pupil's lesson into Typ 3.
        answers(picking(0), picking(3)); // "Unterricht an diesem Tag": Ausfall
        tap(0);
        assertEquals(1, count("Typ = 3 AND UserID = 3001"));
        // "Unterricht / Vorspiel einfügen": school, "Vorspiel / Event", Von 08:00, Bis 08:45, name
        answers(picking(1), picking(2), picking(3), picking(1), picking(9), typing("Vorspiel Klasse 3"));
        tap(0);
        // The inserted event shows as a third row in the list.
        assertEquals(1, count("Typ = 6 AND UserID = 2 AND PlaceID = 2001 AND Zeit = 96 AND Dauer = 45 AND Name = 'Vorspiel Klasse 3'"));
        assertEquals(3, alt().getCount());
        // Choice 2 plans a move for the school. The planner gets today as its extra day and lesson
        // type 2.
        answers(picking(2), picking(2)); // "Verlegungsplan erstellen" for Musikschule Nord
        tap(0);
        assertEquals(frmdbplaner.class.getName(), started().getComponent().getClassName());
        assertEquals(today, frmdbplaner._i_zusatztag);
        assertEquals(2, frmdbplaner._i_unterrichtstyp);
        // a cancelled choice changes nothing
        d.answer(dl -> dl.cancel());
        tap(0);
        assertEquals(3, alt().getCount());
        // "-" as the end inserts nothing
        answers(picking(1), picking(2), picking(3), picking(1), picking(0), typing("Vorspiel Klasse 4"));
        tap(0);
        assertEquals(1, count("Typ = 6"));
    }

    @Test
    public void oldCalendarMessageToAllOfAPlaceGoesToTheOutbox() throws Exception {
        open(2, ANNA, PLACE);
        // Gives the pupil an App-ID, so the place's message can be addressed to her.
        sql("UPDATE Items SET ID2 = 123456789 WHERE ID = 3001");
        answers(picking(2), typing("Morgen fällt der Unterricht aus")); // "Nachricht an alle"
        tap(1);
        assertEquals("Morgen fällt der Unterricht aus", one("SELECT Value FROM Msg WHERE FromID = 0 AND ToID = 123456789"));
        // The message is stored in Msg and the outbox flag is raised.
        assertTrue(modg._b_postausgang);
        answers(picking(4), typing("Saal 3")); // "Unterrichtsnotiz" of the place row
        tap(1);
        assertEquals("Saal 3", rowText(alt(), 1, 1));
        answers(picking(0), picking(4)); // "Unterricht für alle": Ausfall, ersatzlos
        tap(1);
        // Both the pupil's row and the place row get Typ 4.
        assertEquals(2, count("Typ = 4 AND PlaceID = 2001"));
        d.pick(5); // "Stundenplan ändern"
        tap(1);
        assertEquals(frmdbplaner.class.getName(), started().getComponent().getClassName());
        assertTrue(frmdbplaner._b_iskorrektur);
        // Choice 5 opens the planner in correction mode for today's weekday.
        assertEquals(modh._getwochentagint2(frmkalender_alt.mostCurrent.activityBA, today), frmdbplaner._i_wochentag);
    }

    @Test
    public void oldCalendarEntryChoicesChangeTimeNoteAndType() throws Exception {
        open(2, ANNA);
        // "Unterricht", "Zeit ändern": Von 13:00, Bis 13:45
        answers(picking(0), picking(6), picking(1), picking(3));
        tap(1);
        assertEquals("156|45", one("SELECT Zeit || '|' || Dauer FROM Termine WHERE UserID = 3001"));
        answers(picking(3), typing("Etüde üben")); // "Unterrichtsnotiz"
        tap(1);
        assertEquals("Etüde üben", rowText(alt(), 1, 1));
        answers(picking(0), picking(2)); // "Unterricht": Ersatztermin
        tap(1);
        assertEquals(1, count("Typ = 2 AND UserID = 3001"));
        // "Musikschule übermitteln": a note for the school in the outbox
        sql("UPDATE Items SET ID2 = 123456 WHERE ID = 2001");
        answers(picking(4), typing("Anna ist krank"));
        tap(1);
        assertEquals("Anna ist krank", rowText(alt(), 1, 1));
        String msg = one("SELECT Value FROM Msg WHERE ToID = 123456");
        // The note is wrapped as a control message and ends with "|" plus the note's text.
        assertTrue(msg, msg.startsWith("#Steuerungsnachricht") && msg.endsWith("|Anna ist krank"));
        answers(picking(1)); // "Daten aufrufen"
        tap(1);
        assertEquals(frmkontakt.class.getName(), started().getComponent().getClassName());
        assertEquals(1, frmkontakt._i_tabindex);
    }
}
