/*
 * Drives the appointment screens (frmdb1 list, frmdbitem data page, frmdbplaner planner) through
 * real clicks and checks the results against the SQLite tables and the rendered list rows. Each
 * test calls start() to launch and seed a school with two pupils, inserts rows with sql(), item()
 * and termin(), then opens the list through openTermine(). Dialog answers are queued with
 * answers() before the click that raises the dialogs, so they are consumed in order as each dialog
 * appears. Rows are read back as text by rows() and located by row(), which also matches adapter
 * values such as "Day;<n>".
 */
package eu.garrilia.app;

import static eu.garrilia.app.AppDriver.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {
    /**
     * CANCEL is -100 so it cannot clash with the AlertDialog button constants, which are small
     * negative numbers; answers() tests for it before the general negative case.
     */
    private static final int OK = AlertDialog.BUTTON_POSITIVE, NO = AlertDialog.BUTTON_NEGATIVE, CANCEL = -100;
    /**
     * Fixed item IDs shared by the SQL helpers and the assertions; Termine rows with UserID 0 are
     * the place rows.
     */
    private static final int SCHOOL = 200000001, ORT = 200000002, ANNA = 300000001, BEN = 300000002, KONTAKT = 300000003,
            KURS = 300000004;
    /**
     * JUnit makes a new instance per test, so every test gets its own driver, released in
     * tearDown.
     */
    private final AppDriver d = new AppDriver();
    /**
     * Epoch day of today, set only by start(); tests that use it must call start() first.
     */
    private int heute;

    @After
    public void tearDown() {
        d.close();
    }

    // ---- frmdb1

    @Test
    public void listShowsWeeklyRowsDayHeadersAndLessonsWithIcons() throws Exception {
        start();
        // A weekly Termin row for Monday (1) at 168 for 60 minutes; 168 five-minute steps is
        // 14:00, shown as "14:00 - 15:00".
        sql("INSERT INTO Termin VALUES (1, ?, 168, 60, 0, 'Raum 3')", SCHOOL);
        termin(1, heute, 168, 30, ANNA, "Anna");
        termin(1, heute, 168, 60, 0, "Musikschule");
        termin(6, heute + 3, 180, 60, 2, "Vorspiel");
        termin(1, heute - 1, 168, 30, ANNA, "Anna");
        openTermine();
        assertEquals("Termine", d.current().getTitle().toString());
        ArrayList<String> r = rows();
        assertEquals("Montags, Musikschule | 14:00 - 15:00 Raum 3", r.get(0));
        assertEquals("Heute", r.get(1));
        assertEquals("Musikschule | ", r.get(2));
        assertEquals("[img] 14:00 - 14:30   Anna | Unterricht normal", r.get(3));
        assertEquals("Morgen", r.get(4));
        assertEquals(modh._getdatum(null, heute + 2), r.get(5));
        assertEquals("[img] 15:00 - 16:00   Vorspiel | Vorspiel, Event", r.get(7));
        assertEquals(8, r.size());
        // The adapter value of a lesson row is the semicolon-joined Termine data in the order
        // termin() inserts it, followed by the place ID.
        assertEquals("1;" + wd(heute) + ";" + heute + ";168;30;" + ANNA + ";" + SCHOOL + ";", lv().getAdapter().getItem(3));
    }

    @Test
    public void heuteIsTheDayThatTheCalendarTakesAsToday() throws Exception {
        start();
        termin(1, heute, 168, 30, ANNA, "Anna");
        openTermine();
        // The "Heute" header carries "Day;" plus its epoch day, which must agree with UTC's today.
        assertEquals("Day;" + LocalDate.now(ZoneOffset.UTC).toEpochDay(), lv().getAdapter().getItem(row("Heute")));
    }

    @Test
    public void emptyListShowsStartHelpAndTheLeftButtonGoesBack() throws Exception {
        start();
        // With no rows a start-help dialog appears; OK is queued for it.
        openTermine(OK);
        assertEquals("Starthilfe", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Hinzufügen", ((ButtonWrapper) field("_btnmiddle")).getText());
        button("_btnleft");
        assertTrue(d.current() instanceof frmfirst);
    }

    @Test
    public void lessonRowChangesTypeNoteAndTime() throws Exception {
        start();
        termin(1, heute, 168, 30, ANNA, "Anna");
        openTermine();
        // Cancelling the row menu must leave everything unchanged so the next clicks start from
        // the same state.
        click("Anna", CANCEL);
        click("Anna", 0, 3);
        assertEquals("3", one("SELECT Typ FROM Termine"));
        assertTrue(rows().get(row("Anna")).endsWith("| Unterrichtsausfall"));
        click("Anna", 0, 5, "krank");
        click("Anna", 3, "");
        assertEquals("krank", one("SELECT Notiz FROM Termine"));
        click("Anna", 0, 6, 2, 3);
        // 159 steps of five minutes is 13:15, and with 45 minutes the row reads "13:15 - 14:00".
        assertEquals("159 45", one("SELECT Zeit || ' ' || Dauer FROM Termine"));
        assertEquals("[img] 13:15 - 14:00   Anna | krank", rows().get(row("Anna")));
    }

    @Test
    public void lessonRowOpensDataAndMessagesAndSendsAnExercise() throws Exception {
        start();
        // Setting ID2 gives Anna an app ID, which the exercise message is addressed to.
        sql("UPDATE Items SET ID2 = 123456789 WHERE ID = ?", ANNA);
        termin(1, heute, 168, 30, ANNA, "Anna");
        openTermine();
        click("Anna", 1);
        assertTrue(d.current() instanceof frmdbitem);
        assertEquals(ANNA, frmdbitem._i_id);
        button("_btnleft");
        click("Anna", 2);
        assertTrue(d.current() instanceof frmkontakt && frmkontakt._b_send);
        leave();
        click("Anna", 4);
        assertTrue(d.current() instanceof frmthemen);
        // Sets the chosen lesson code as the exercise screen would, then OK confirms sending
        // before leaving.
        modg._s_lektionscode = "cadN_1";
        answers(OK);
        leave();
        assertTrue(one("SELECT Value FROM Msg WHERE Typ = 101 AND ToID = 123456789").startsWith("Mach mal diese Übung <a href=\"lekcode=cadN_1\">"));
    }

    @Test
    public void placeRowChangesAllLessonsAndInsertsLessons() throws Exception {
        start();
        termin(1, heute, 168, 60, 0, "Musikschule");
        termin(1, heute, 168, 30, ANNA, "Anna");
        openTermine();
        // The place row's menu acts on every lesson at that place, so both rows end up with Typ 4.
        click("Musikschule |", 0, 4);
        assertEquals("2", one("SELECT COUNT(*) FROM Termine WHERE Typ = 4"));
        click("Musikschule |", 5, CANCEL);
        click("Musikschule |", 5, 0, 1, 1);
        click("Musikschule |", 5, 3, 2, 2, "Konzert");
        // 156 is 13:00 and Ben's item duration of 45 minutes is taken over.
        assertEquals("1 156 45 Ben", one("SELECT Typ || ' ' || Zeit || ' ' || Dauer || ' ' || Name FROM Termine WHERE UserID = " + BEN));
        assertEquals("6 159 30 Konzert", one("SELECT Typ || ' ' || Zeit || ' ' || Dauer || ' ' || Name FROM Termine WHERE UserID = 2"));
        assertTrue(rows().contains("[img] 13:15 - 13:45   Konzert | Vorspiel, Event"));
    }

    @Test
    public void placeRowOpensDataMessagesCallAndTheOneDayPlanner() throws Exception {
        start();
        sql("UPDATE Items SET Tel = '030 1234567' WHERE ID = ?", SCHOOL);
        termin(1, heute, 168, 60, 0, "Musikschule");
        openTermine();
        click("Musikschule |", 1);
        assertEquals("Schule-Daten", d.current().getTitle().toString());
        button("_btnleft");
        click("Musikschule |", 2);
        assertTrue(d.current() instanceof frmkontakt);
        leave();
        // The call menu's entry 0 followed by OK puts the place's phone number on the clipboard.
        click("Musikschule |", 3, 0, OK);
        assertEquals("030 1234567", clipboard());
        click("Musikschule |", 4);
        assertTrue(d.current() instanceof frmdbplaner);
        assertEquals(heute, frmdbplaner._i_zusatztag);
        assertEquals("Verlegungsplaner " + modh._getdatum(null, heute), d.current().getTitle().toString());
    }

    @Test
    public void weeklyRowOpensThePlannerAndDayHeaderChangesInsertsAndPlans() throws Exception {
        start();
        sql("INSERT INTO Termin VALUES (1, ?, 168, 60, 0, '')", SCHOOL);
        termin(1, heute, 168, 30, ANNA, "Anna");
        openTermine();
        click("Montags");
        assertTrue(d.current() instanceof frmdbplaner);
        // A weekly planner opened from the Termin row has no extra day, so _i_zusatztag is 0.
        assertEquals("1 " + SCHOOL + " 0", frmdbplaner._i_wochentag + " " + frmdbplaner._i_placeid + " " + frmdbplaner._i_zusatztag);
        button("_btnleft");
        click("Heute", 0, 3);
        assertEquals("3", one("SELECT Typ FROM Termine"));
        click("Heute", 1, 2, 2, 1, 2, "Probe Max");
        assertEquals("5 156 30 Probe Max", one("SELECT Typ || ' ' || Zeit || ' ' || Dauer || ' ' || Name FROM Termine WHERE UserID = 2"));
        click("Heute", 2, 2);
        assertTrue(d.current() instanceof frmdbplaner);
        assertEquals(2, frmdbplaner._i_unterrichtstyp);
        assertEquals(heute, frmdbplaner._i_zusatztag);
    }

    @Test
    public void addStartsThePlannerForThePlaceAndWeekday() throws Exception {
        start();
        openTermine(OK);
        // CANCEL on the weekday choice stays on the list; the second run picks an entry and opens
        // the planner.
        button("_btnmiddle", 2, CANCEL);
        assertTrue(d.current() instanceof frmdb1);
        button("_btnmiddle", 2, 3);
        assertTrue(d.current() instanceof frmdbplaner);
        assertEquals("Planer Mittwochs", d.current().getTitle().toString());
        assertEquals(SCHOOL, frmdbplaner._i_placeid);
    }

    @Test
    public void moreMenuHelpPlacesHolidaysResetAndDeleteMarked() throws Exception {
        start();
        // Anna's row is inserted with Typ 0, which is the one "delete marked" removes at the end,
        // leaving Ben's.
        termin(0, heute, 168, 30, ANNA, "Anna");
        termin(1, heute, 180, 30, BEN, "Ben");
        openTermine();
        button("_btnright", 0);
        assertEquals("#Termine", frmhelp._s_anchor);
        leave();
        button("_btnright", 2, 2);
        // Typ 4 is the type that start() gives to the pupils.
        assertTrue(d.current() instanceof frmdbitems && frmdbitems._i_placeid == SCHOOL && frmdbitems._i_typ == 4);
        leave();
        button("_btnright", 3, 1);
        assertEquals("Bayern", modg._getsetting(main.processBA, "Bundesland"));
        button("_btnright", 3, 0);
        assertEquals(100, frmtextinput._i_modus);
        leave();
        File f = new File(d.app.getFilesDir(), "Schulferien.txt");
        // Overwrites the holiday file so the reset can be seen to copy the bundled asset back.
        Files.writeString(f.toPath(), "alt");
        button("_btnright", 4, OK);
        assertEquals(new String(d.app.getAssets().open("schulferien.txt").readAllBytes(), "UTF-8"), Files.readString(f.toPath()));
        button("_btnright", 5, OK);
        assertEquals("1", one("SELECT COUNT(*) FROM Termine"));
        assertEquals("Alle markierten Termine gelöscht", ShadowToast.getTextOfLatestToast());
    }

    // ---- frmdbitem

    @Test
    public void itemShowsThePropertiesOfEachType() throws Exception {
        start();
        item(ORT, 2, 1, "Saal", 0);
        item(KONTAKT, 3, SCHOOL, "Carl", 0);
        item(KURS, 5, SCHOOL, "Chor", 60);
        termin(1, heute, 0, 0, 0, "Musikschule");
        termin(1, heute, 150, 30, ORT, "Saal");
        termin(1, heute, 160, 30, KONTAKT, "Carl");
        termin(1, heute, 170, 30, ANNA, "Anna");
        termin(1, heute, 180, 30, KURS, "Chor");
        openTermine();
        // Each entry: row to open, expected title, and the property names taken from the adapter
        // values before " = ".
        String[][] want = {{"Musikschule |", "Schule-Daten", "ID2 Name Zeiten Email Tel Adr Notiz"},
                {"Saal", "Ort-Daten", "Name ParentPlace Zeiten Email Tel Adr Notiz"},
                {"Carl", "Kontakt-Daten", "ID2 Name Place Geburtstag Email Tel Adr Notiz"},
                {"Anna", "Schüler-Daten", "ID2 Verbindung Name Place Tarif Zeit Zeiten Geburtstag SpieltSeit Email Tel Adr Notiz"},
                {"Chor", "Kurs-Daten", "Name Place Tarif Zeit Zeiten Notiz"}};
        for (String[] w : want) {
            click(w[0], 1);
            assertEquals(w[1], d.current().getTitle().toString());
            StringBuilder props = new StringBuilder();
            for (int i = 0; i < lv().getCount(); i++)
                props.append(i > 0 ? " " : "").append(String.valueOf(lv().getAdapter().getItem(i)).split(" = ")[0]);
            assertEquals(w[2], props.toString());
            for (String r : rows())
                assertTrue(r, r.startsWith("[img] "));
            button("_btnleft");
        }
    }

    @Test
    public void clicksEditNameEmailAddressAndPlace() throws Exception {
        openItem(ANNA);
        // An empty text is typed first, before the real name, to exercise the empty-input path of
        // the name dialog.
        click("Name =", "");
        click("Name =", "Anna B.");
        click("Email =", "anna@example.org");
        click("Adr =", "12345 Berlin", "Hauptstr. 1");
        click("Place =", 1);
        assertEquals("Anna B.|anna@example.org|12345 Berlin|Hauptstr. 1|1",
                one("SELECT Name || '|' || Email || '|' || Adr1 || '|' || Adr2 || '|' || PlaceID FROM Items WHERE ID = " + ANNA));
        assertTrue(rows().contains("[img] Privat | Schule / Ort"));
        assertTrue(rows().contains("[img] Anna B. | Name"));
    }

    @Test
    public void clicksEditTariffLessonTimeAndDates() throws Exception {
        openItem(ANNA);
        click("Tarif =", 1, 4, 1, "40");
        assertEquals("1 30 2 40 1", one("SELECT Tarif || ' ' || Dauer || ' ' || Gruppe || ' ' || Zahlung || ' ' || Zahlungstyp FROM Items WHERE ID = " + ANNA));
        assertEquals("1 30 2 40 1", one("SELECT ID || ' ' || Dauer || ' ' || Gruppe || ' ' || Zahlung || ' ' || Zahlungstyp FROM Tarife"));
        // Cancelling the time dialog must keep Wochentag and Zeit unchanged.
        click("Zeit =", CANCEL);
        click("Zeit =", 2, 61);
        click("Geburtstag =", "12.04.2010");
        click("SpieltSeit =", 20, 8);
        // The birthday is stored as an epoch day, and Zeit 156 is shown as "Dienstags 13:00".
        assertEquals("2 156 " + LocalDate.of(2010, 4, 12).toEpochDay(),
                one("SELECT Wochentag || ' ' || Zeit || ' ' || Geburtstag FROM Items WHERE ID = " + ANNA));
        ArrayList<String> r = rows();
        assertEquals("[img] 30 Min. /2 40,- pro Monat | Tarif", r.get(row("Tarif =")));
        assertTrue(r.get(row("Zeit =")).startsWith("[img] Dienstags 13:00 |"));
        assertTrue(r.get(row("Geburtstag =")).startsWith("[img] Mo, 12.04.2010 |"));
        assertTrue(r.get(row("SpieltSeit =")).startsWith("[img] September, 2010 |"));
    }

    @Test
    public void clicksOnTelNoteAndTimesOpenTheirScreens() throws Exception {
        openItem(ANNA);
        click("Tel =");
        assertTrue(d.current() instanceof frmtextinput && frmtextinput._i_itemid == ANNA && frmtextinput._i_modus == 1);
        leave();
        click("Notiz =");
        assertEquals(10, frmtextinput._i_modus);
        leave();
        click("Zeiten =");
        assertTrue(d.current() instanceof frmdbfrei && frmdbfrei._i_id == ANNA);
        leave();
        click("ID2 =");
        assertTrue(d.current() instanceof frmdbitem);
    }

    @Test
    public void longClicksRunTheActionsAndAnEmptyValueIsEdited() throws Exception {
        start();
        sql("UPDATE Items SET Email = 'anna@example.org', Tel = '030 7654321', Adr1 = '12345 Berlin', Adr2 = 'Hauptstr. 1' WHERE ID = ?", ANNA);
        termin(1, heute, 168, 30, ANNA, "Anna");
        openTermine();
        click("Anna", 1);
        longClick("Name =");
        assertTrue(d.current() instanceof frmkontakt);
        leave();
        longClick("Email =", OK);
        assertEquals("anna@example.org", clipboard());
        longClick("Tel =", 0, OK);
        assertEquals("030 7654321", clipboard());
        longClick("Adr =");
        // The address long click builds a maps query with the two address lines URL-encoded and
        // joined by a comma.
        assertEquals("https://maps.google.de/maps?q=12345+Berlin%2C+Hauptstr.+1", d.external.get(0).getDataString());
        longClick("Place =");
        assertEquals("Schule-Daten", d.current().getTitle().toString());
        // After the Place long click the school's data page is shown; its Email is empty, so a
        // long click edits it instead of running the action.
        longClick("Email =", "info@schule.example");
        assertEquals("info@schule.example", one("SELECT Email FROM Items WHERE ID = " + SCHOOL));
    }

    @Test
    public void parentPlaceOfAPlaceIsEditedAndFollowed() throws Exception {
        start();
        item(ORT, 2, 1, "Saal", 0);
        termin(1, heute, 150, 30, ORT, "Saal");
        openTermine();
        click("Saal", 1);
        click("ParentPlace =", 2);
        assertEquals(String.valueOf(SCHOOL), one("SELECT ParentID FROM Items WHERE ID = " + ORT));
        longClick("ParentPlace =");
        assertEquals("Schule-Daten", d.current().getTitle().toString());
        button("_btnleft");
        click("Saal", 1);
        button("_btnright", 4);
        assertEquals(SCHOOL, frmdbitem._i_id);
    }

    @Test
    public void chronikOpensTheHistory() throws Exception {
        openItem(ANNA);
        assertEquals("Chronik", ((ButtonWrapper) field("_btnmiddle")).getText());
        button("_btnmiddle");
        assertTrue(d.current() instanceof frmkontakt && frmkontakt._b_send);
    }

    @Test
    public void moreMenuHelpContactIdStatisticsAndSchool() throws Exception {
        openItem(ANNA);
        button("_btnright", 0);
        assertEquals("#Daten", frmhelp._s_anchor);
        leave();
        button("_btnright", 1, "123 456 789");
        assertEquals("123456789", one("SELECT ID2 FROM Items WHERE ID = " + ANNA));
        assertEquals("1 -", one("SELECT Typ || ' ' || Value FROM Msg WHERE ToID = 123456789"));
        // An ID that is not accepted resets ID2 to 0.
        button("_btnright", 1, "999");
        assertEquals("0", one("SELECT ID2 FROM Items WHERE ID = " + ANNA));
        button("_btnright", 3, OK);
        assertEquals("Statistik / Analyse / Auswertungen", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        button("_btnright", 4);
        assertEquals("Schule-Daten", d.current().getTitle().toString());
    }

    @Test
    public void removeDeletesItemsWithAndWithoutAppIdAndAsksBeforeMovingASchoolsItems() throws Exception {
        start();
        sql("UPDATE Items SET ID2 = 555555555 WHERE ID = ?", BEN);
        sql("INSERT INTO Msg VALUES (555555555, 1, 2, 3, 'Hallo', 0, 0)");
        termin(1, heute, 150, 30, 0, "Musikschule");
        termin(1, heute, 160, 30, ANNA, "Anna");
        termin(1, heute, 170, 30, BEN, "Ben");
        openTermine();
        click("Anna", 1);
        button("_btnright", 2, OK);
        assertTrue(d.current() instanceof frmdb1);
        assertEquals("0 0", one("SELECT (SELECT COUNT(*) FROM Items WHERE ID = " + ANNA + ") || ' ' || COUNT(*) FROM Termine WHERE UserID = " + ANNA));
        click("Ben", 1);
        // OK deletes Ben, NO answers a second question, and the 0 1 result shows his message is
        // gone while his item row stays.
        button("_btnright", 2, OK, NO);
        assertEquals("0 1", one("SELECT (SELECT COUNT(*) FROM Msg) || ' ' || COUNT(*) FROM Items WHERE ID = " + BEN));
        button("_btnleft");
        click("Musikschule |", 1);
        // Removing a school first asks about its items; NO keeps Ben on the school, OK moves him
        // to place 1 and deletes the school.
        button("_btnright", 2, NO);
        assertEquals(String.valueOf(SCHOOL), one("SELECT PlaceID FROM Items WHERE ID = " + BEN));
        button("_btnright", 2, OK);
        assertEquals("1 0", one("SELECT PlaceID || ' ' || (SELECT COUNT(*) FROM Items WHERE ID = " + SCHOOL + ") FROM Items WHERE ID = " + BEN));
    }

    // ---- frmdbplaner

    @Test
    public void weeklyPlannerAssignsTimesAndWritesLessonsUpToTheHolidays() throws Exception {
        start();
        modg._setsetting(main.processBA, "Bundesland", "Bayern");
        openTermine(OK);
        button("_btnmiddle", 2, 1);
        assertEquals("[30 Min. (Zeit nicht festgelegt) Anna | 30 Min. (nicht angegeben), 45 Min. (Zeit nicht festgelegt) Ben | 45 Min. (nicht angegeben)]",
                rows().toString());
        click("Anna", CANCEL);
        // Index 61 gives Zeit 156 (13:00) and 67 gives 162 (13:30): each index step is five
        // minutes.
        click("Anna", 61);
        click("Ben", 67);
        assertEquals("30 Min. Mo, 13:00 - 13:30 Anna | 30 Min. (nicht angegeben)", rows().get(0));
        assertEquals("45 Min. Mo, 13:30 - 14:15 Ben | 45 Min. (nicht angegeben)", rows().get(1));
        button("_btnmiddle");
        assertTrue(d.current() instanceof frmdb1);
        assertEquals("1 156 1 162", one("SELECT a.Wochentag || ' ' || a.Zeit || ' ' || b.Wochentag || ' ' || b.Zeit FROM Items a, Items b WHERE a.ID = " + ANNA + " AND b.ID = " + BEN));
        // One weekly Termin row from 156 with Bis 75, which is Anna's 30 plus Ben's 45 minutes.
        assertEquals("1 " + SCHOOL + " 156 75", one("SELECT Wochentag || ' ' || PlaceID || ' ' || Von || ' ' || Bis FROM Termin"));
        String n = one("SELECT COUNT(*) FROM Termine WHERE UserID = " + ANNA);
        // Place rows, Anna's rows and Ben's rows come in equal numbers, all on Monday.
        assertEquals(n + " " + n + " 0", one("SELECT (SELECT COUNT(*) FROM Termine WHERE UserID = 0) || ' ' || COUNT(*) || ' ' || SUM(Wochentag <> 1) FROM Termine WHERE UserID = " + BEN));
        // The toast's first line counts all three kinds of rows: 3 times Anna's count.
        assertEquals("Unterrichtsstunden: " + 3 * Integer.parseInt(n), ShadowToast.getTextOfLatestToast().split("\n")[0]);
        assertEquals("21025", one("SELECT MAX(Tag) FROM Termine"));
        int xmas = (int) LocalDate.of(2026, 12, 24).toEpochDay(), jan8 = (int) LocalDate.of(2027, 1, 8).toEpochDay();
        // With Bundesland set to Bayern, no lesson may fall between 24 Dec 2026 and 8 Jan 2027.
        assertEquals("0", one("SELECT COUNT(*) FROM Termine WHERE Tag BETWEEN " + xmas + " AND " + jan8));
        assertEquals("Montags, Musikschule | 13:00 - 14:15 ", rows().get(0));
    }

    @Test
    public void aSecondEntryRunReportsOnlyTheLessonsItWrote() throws Exception {
        start();
        openTermine(OK);
        // The planner runs twice with the same choices; the toast after the second run must match
        // the rows left in Termine.
        for (int run = 0; run < 2; run++) {
            button("_btnmiddle", 2, 1);
            click("Anna", 61);
            button("_btnmiddle");
        }
        assertEquals("Unterrichtsstunden: " + one("SELECT COUNT(*) FROM Termine"), ShadowToast.getTextOfLatestToast().split("\n")[0]);
    }

    @Test
    public void oneDayPlannerWritesTheDayWithItsTypeAlsoOnSunday() throws Exception {
        start();
        // Finds the first Sunday at least two days after today.
        int sun = heute + 2;
        while (wd(sun) != 7)
            sun++;
        termin(1, sun, 150, 30, 0, "Musikschule");
        openTermine();
        // Clicks the day header by its "Day;" value and opens the one-day planner with type index
        // 2.
        click("Day;" + sun, 2, 2);
        assertEquals("Verlegungsplaner " + modh._getdatum(null, sun), d.current().getTitle().toString());
        click("Anna", 61);
        button("_btnright", 4);
        assertTrue(rows().get(row("Anna")).startsWith("30 Min. So, ? Anna"));
        click("Anna", 61);
        button("_btnright", 1);
        assertTrue(d.current() instanceof frmdb1);
        assertEquals("2 7 156 30", one("SELECT Typ || ' ' || Wochentag || ' ' || Zeit || ' ' || Dauer FROM Termine WHERE UserID = " + ANNA));
        assertEquals("1 7 2", one("SELECT Typ || ' ' || Wochentag || ' ' || Gruppe FROM Termine WHERE UserID = 0 AND Zeit = 0"));
        // Ben was given no time, so he gets no Termine row and the query yields null.
        assertEquals(null, one("SELECT Tag FROM Termine WHERE UserID = " + BEN));
    }

    @Test
    public void plannerMoreMenuHelpHolidaysWeekdayAndDeletes() throws Exception {
        start();
        sql("UPDATE Items SET Wochentag = 1, Zeit = 156 WHERE ID = ?", ANNA);
        // Anna and the school start with a Monday 13:00 slot and two dated lessons, one on a
        // Monday and one on the next day.
        sql("INSERT INTO Termin VALUES (1, ?, 156, 30, 0, '')", SCHOOL);
        int mon = heute + 1;
        while (wd(mon) != 1)
            mon++;
        termin(1, mon, 156, 30, ANNA, "Anna");
        termin(1, mon + 1, 156, 30, ANNA, "Anna");
        openTermine();
        button("_btnmiddle", 2, 1);
        button("_btnright", 0, OK);
        assertEquals("#Terminplaner", frmhelp._s_anchor);
        leave();
        button("_btnright", 2, 2);
        assertEquals("Baden-Württemberg", modg._getsetting(main.processBA, "Bundesland"));
        // CANCEL on the weekday choice keeps the planner on Monday.
        button("_btnright", 3, CANCEL);
        assertEquals("Planer Montags", d.current().getTitle().toString());
        button("_btnright", 3, 2);
        assertEquals("Planer Dienstags", d.current().getTitle().toString());
        button("_btnright", 5);
        // Of the two lessons only the Monday one is left after entry 5.
        assertEquals("1", one("SELECT Wochentag FROM Termine"));
        button("_btnright", 3, 1);
        button("_btnright", 4, OK);
        assertTrue(d.current() instanceof frmdb1);
        // Deleting from the planner clears Anna's weekday and time and removes every Termin and
        // Termine row.
        assertEquals("0 0 0 0", one("SELECT Wochentag || ' ' || Zeit || ' ' || (SELECT COUNT(*) FROM Termin) || ' ' || (SELECT COUNT(*) FROM Termine) FROM Items WHERE ID = " + ANNA));
    }

    // ---- helpers

    /** Opens the data of an item through a lesson row of today in Termine. */
    private void openItem(int id) throws Exception {
        start();
        termin(1, heute, 168, 30, id, "Eintrag");
        openTermine();
        click("Eintrag", 1);
    }

    /** Closes the top screen (a screen reached from here whose own work other tests cover). */
    private void leave() {
        // Finishing and idling brings the previous screen back to the front.
        d.current().finish();
        d.idle();
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) d.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip as plain text.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Launches, makes this device a teacher's and adds a school with two pupils (30 and 45 min.). */
    private void start() throws Exception {
        d.launch();
        d.idle();
        // Both the stored setting and the in-memory flag are set, so screens see a teacher device
        // either way.
        modg._setsetting(main.processBA, "IsLehrer", "1");
        modg._b_islehrer = true;
        item(SCHOOL, 1, 1, "Musikschule", 0);
        item(ANNA, 4, SCHOOL, "Anna", 30);
        item(BEN, 4, SCHOOL, "Ben", 45);
        // Milliseconds since the epoch divided by one day gives the epoch day, which the list
        // compares with its rows.
        heute = (int) (DateTime.getNow() / 86400000L);
    }

    private void item(int id, int typ, int place, String name, int dauer) throws Exception {
        sql("INSERT INTO Items (ID, ID2, Typ, PlaceID, ParentID, Name, Wochentag, Zeit, Dauer, Gruppe, Tel, Email, Adr1, Adr2,"
                + " Zeiten, Notiz) VALUES (?, 0, ?, ?, 0, ?, 0, 0, ?, 1, '', '', '', '', '', '')", id, typ, place, name, dauer);
    }

    private void termin(int typ, int tag, int zeit, int dauer, int user, String name) throws Exception {
        // The weekday column is derived from tag, and every row is put at SCHOOL.
        sql("INSERT INTO Termine VALUES (?, ?, ?, ?, ?, ?, ?, 1, ?, '')", typ, wd(tag), tag, zeit, dauer, user, SCHOOL, name);
    }

    /** Weekday 1 (Monday) .. 7 (Sunday) of a day number. */
    private static int wd(int day) {
        // Day 0 (1 Jan 1970, a Thursday) gives (0+3)%7+1 = 4; day 4 gives 7%7+1 = 1, Monday.
        return (day + 3) % 7 + 1;
    }

    private void sql(String q, Object... args) throws Exception {
        // Arguments are passed as bound parameters in a B4A list.
        modg._sql1.ExecNonQuery2(q, Common.ArrayToList(args));
    }

    /** Home (main's first entry), then its "Termine" button. */
    private void openTermine(Object... answers) throws Exception {
        // Clicks the first entry of main's list, then the middle button, queueing the answers for
        // any dialog it raises.
        shadowOf(main.mostCurrent._lstmain.getObject()).performItemClick(0);
        d.idle();
        button("_btnmiddle", answers);
        assertTrue(d.current() instanceof frmdb1);
    }

    /** Queues answers for the coming dialogs: an index picks, a text is typed, a button constant presses. */
    private void answers(Object... a) {
        // Strings are typed, CANCEL cancels, other negatives press that dialog button and
        // non-negatives pick that index.
        for (Object o : a)
            if (o instanceof String)
                d.type((String) o);
            else if ((Integer) o == CANCEL)
                d.answer(x -> x.cancel());
            else if ((Integer) o < 0)
                d.press((Integer) o);
            else
                d.pick((Integer) o);
    }

    private Object field(String name) throws Exception {
        // getField finds public fields only, including static ones, for which the instance is
        // ignored.
        return d.current().getClass().getField(name).get(d.current());
    }

    private void button(String name, Object... a) throws Exception {
        // Answers must be queued before the click, because the dialogs open during it.
        answers(a);
        ((ButtonWrapper) field(name)).getObject().performClick();
        d.idle();
    }

    private ListView lv() throws Exception {
        return ((ListViewWrapper) field("_lstchoice")).getObject();
    }

    /** The shown rows: "[img] " when there is an icon, then the lines joined by " | ". */
    private ArrayList<String> rows() throws Exception {
        ListView lv = lv();
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            // Building each row with a null convertView gives a fresh view, so no row reuses
            // another's children.
            ViewGroup r = (ViewGroup) lv.getAdapter().getView(i, null, lv);
            // The row's last child holds the text lines, and an ImageView first child marks an
            // icon.
            ViewGroup t = (ViewGroup) r.getChildAt(r.getChildCount() - 1);
            StringBuilder s = new StringBuilder(r.getChildAt(0) instanceof ImageView ? "[img] " : "");
            for (int k = 0; k < t.getChildCount(); k++)
                s.append(k > 0 ? " | " : "").append(((TextView) t.getChildAt(k)).getText());
            out.add(s.toString());
        }
        return out;
    }

    /** Index of the first row whose text or value contains the given text. */
    private int row(String part) throws Exception {
        ArrayList<String> r = rows();
        for (int i = 0; i < r.size(); i++)
            if (r.get(i).contains(part) || String.valueOf(lv().getAdapter().getItem(i)).startsWith(part))
                return i;
        // The message lists all rows so a failing lookup shows what was there.
        throw new AssertionError(part + " not in " + r);
    }

    private void click(String part, Object... a) throws Exception {
        int i = row(part);
        answers(a);
        shadowOf(lv()).performItemClick(i);
        d.idle();
    }

    private void longClick(String part, Object... a) throws Exception {
        int i = row(part);
        answers(a);
        // The listener is called directly with a null view and the position as the ID, so the
        // handler must not need the view.
        lv().getOnItemLongClickListener().onItemLongClick(lv(), null, i, i);
        d.idle();
    }
}
