/*
 * Robolectric tests of the home screen (frmfirst), reached by clicking the first row of main's
 * list. An AppDriver launches the app, runs the looper and answers dialogs, and checks are made
 * against the app's SQL tables, the intents it asks to start, the content loaded into its WebViews
 * and, in some tests, a local AppServer. Most tests launch main, set modg._b_islehrer to pick the
 * pupil or teacher role, seed Items and Msg rows through sql and pupil, and then open home. Dialog
 * answers are handed to the driver before the click that raises those dialogs, so they are given
 * in the order the dialogs come up.
 */
package eu.garrilia.app;

import static eu.garrilia.app.AppDriver.becomeAppId;
import static eu.garrilia.app.AppDriver.one;
import static eu.garrilia.app.AppDriver.rowText;
import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import eu.garrilia.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver, and
     * tearDown closes it.
     */
    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        d.close();
    }

    /**
     * Runs the statement on modg._sql1, the app's own database handle, with no parameters, so the
     * caller must quote and escape any text in it.
     */
    private static void sql(String s) {
        modg._sql1.ExecNonQuery(s);
    }

    /** Launches main, sets the role (setting IsLehrer, as modg._initialisieren reads it) and opens home. */
    private frmfirst home(boolean lehrer) {
        d.launch();
        d.idle();
        // The role is set after launch and idle but before the home row is clicked, so home is
        // built for the role chosen here.
        modg._b_islehrer = lehrer;
        return openHome();
    }

    private frmfirst openHome() {
        // The click only queues the start of home; idle lets that activity come up before
        // current() is read.
        shadowOf(main.mostCurrent._lstmain.getObject()).performItemClick(0);
        d.idle();
        // The cast throws ClassCastException when something other than frmfirst is in front, so a
        // wrong navigation fails here.
        return (frmfirst) d.current();
    }

    private void click(anywheresoftware.b4a.objects.ViewWrapper<?> w) {
        // Unlike clickAndCatch, this idles the driver afterwards, so any activity the click asks
        // for actually comes up.
        w.getObject().performClick();
        d.idle();
    }

    /** Runs the queued events without starting what they started; returns the activity asked for. */
    private Intent clickAndCatch(anywheresoftware.b4a.objects.ViewWrapper<?> w) {
        w.getObject().performClick();
        return started();
    }

    private Intent started() {
        // Only the main looper is run, so start requests are recorded but do not become running
        // activities. getNextStartedActivity takes the next recorded intent, or returns null when
        // none was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(d.app).getNextStartedActivity();
        return i;
    }

    private static String cls(Intent i) {
        // Throws NullPointerException when no activity was started, so a missing navigation fails
        // the test.
        return i.getComponent().getClassName();
    }

    private void link(String url) {
        WebView w = frmfirst.mostCurrent._webcontent.getObject();
        // Hands the URL to the page's WebViewClient as if it had been tapped; a true result means
        // the app handled the URL itself instead of letting the WebView load it.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url));
    }

    private String lastTitle() {
        // String.valueOf turns a missing title into the text "null", so the comparison fails
        // instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static void pupil(int id, int id2, int place, int typ, String name) {
        // Inserts the row with Status 1, Dauer 30, Wochentag 1 and Zeit 180. In these tests typ 1
        // is used for schools, 2 for places, 4 for pupils and 3 for other contacts, id2 is the
        // linked App-ID, and place is the PlaceID. The name is pasted into the SQL, so it must not
        // contain a quote.
        sql("INSERT INTO Items (ID, ID2, Typ, Status, PlaceID, Name, Dauer, Wochentag, Zeit) VALUES (" + id + ", " + id2
                + ", " + typ + ", 1, " + place + ", '" + name + "', 30, 1, 180)");
    }

    @Test
    public void homeShowsTheIntroForAPupilAndTheMessagesForATeacher() throws Exception {
        frmfirst f = home(false);
        // A pupil with no messages gets the bundled intro page by URL, while the teacher below
        // gets generated HTML through loadDataWithBaseURL.
        assertTrue(shadowOf(f._webcontent.getObject()).getLastLoadedUrl().endsWith("intro1de.html"));
        assertEquals("Nachricht", f._btnmiddle.getText());
        assertEquals("Mehr...", f._btnright.getText());
        // Going back to main lets openHome click the same list row again with the new role and
        // data.
        d.back();

        modg._b_islehrer = true;
        pupil(1000001, 222333444, 1, 4, "Anna");
        // Msg columns run FromID, ToID, Typ, Status, Value and two more. This row comes from
        // App-ID 222333444, which pupil linked to Anna, so the page offers a userid link for that
        // sender.
        sql("INSERT INTO Msg VALUES (222333444, 0, 2, 3, 'Guten Tag', 0, 0)");
        f = openHome();
        String html = shadowOf(f._webcontent.getObject()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Guten Tag") && html.contains("userid=222333444"));
        assertEquals("Termine", f._btnmiddle.getText());
        assertTrue(String.valueOf(f.getTitle()).startsWith("Lehrer-Modus ID"));
    }

    @Test
    public void aTeacherWithoutItemsGetsTheStartHelp() throws Exception {
        d.launch();
        d.idle();
        modg._b_islehrer = true;
        // Both answers are queued before home opens: the first takes Import, and the second
        // confirms the next dialog. A teacher with no Items rows then sees the Daten-Import dialog
        // while home stays in front.
        d.press(BUTTON_NEGATIVE);   // "Import"
        d.press(BUTTON_POSITIVE);
        openHome();
        assertEquals("Daten-Import", lastTitle());
        assertTrue(d.current() instanceof frmfirst);
    }

    @Test
    public void theButtonsOpenTheAppointmentsAndClose() throws Exception {
        pupilTeacherHome();
        // For a teacher the middle button reads Termine and asks for frmdb1. clickAndCatch keeps
        // that activity from starting, so btnleft can still be clicked on home.
        assertEquals("eu.garrilia.app.frmdb1", cls(clickAndCatch(frmfirst.mostCurrent._btnmiddle)));
        click(frmfirst.mostCurrent._btnleft);
        assertTrue(d.current() instanceof main);
    }

    /**
     * Teacher home with one pupil, Anna, at place 1 and linked to App-ID 222333444. Several tests
     * below rely on these numbers.
     */
    private frmfirst pupilTeacherHome() {
        d.launch();
        d.idle();
        modg._b_islehrer = true;
        pupil(1000001, 222333444, 1, 4, "Anna");
        return openHome();
    }

    @Test
    public void sendToTheFavouriteGoesToTheServerAndNewMessagesComeBack() throws Exception {
        // Sends go to the local AppServer, which d.server exposes for the checks.
        d.withServer();
        frmfirst f = home(false);
        modg._setsetting(f.activityBA, "MyLehrerID", "111222333");
        // The text dialog that the middle button opens is answered with Hallo and OK before the
        // click.
        d.type("Hallo", BUTTON_POSITIVE);
        click(f._btnmiddle);
        // The wait gives the server exchange time to finish before the database and server are
        // read.
        d.idle(1500);
        assertEquals("Hallo", one("SELECT Value FROM Msg WHERE ToID = 111222333 AND Typ = 2"));
        // Status goes from 1 (queued) to 2 once the server has taken the message.
        assertEquals("2", one("SELECT Status FROM Msg WHERE ToID = 111222333"));
        int me = modg._i_mypubid;
        // The send gave this device an App-ID; the check only needs it to be at least 100000000.
        assertTrue(me >= 100000000);
        AppServer.Msg sent = d.server.getMessagesFor(111222333).get(0);
        assertEquals(me, sent.from);
        assertEquals("Hallo", sent.text);

        // The canned reply uses AppServer's two separators, S1 between fields and S2 after each
        // record. It holds a getMsg request record, a #cad_sendMsg marker record, and then one
        // record with this device's ID, 2 and the text.
        char s1 = AppServer.S1, s2 = AppServer.S2;
        d.server.answer("#cad_request" + s1 + "0" + s1 + "555" + s1 + "getMsg" + s1 + "Android" + s1 + s1 + s1 + s2
                + "#cad_sendMsg" + s2 + me + s1 + "2" + s1 + "Servus zurück" + s2);
        // Choice 2 of the Mehr menu, Senden / Empfangen, fetches the reply that the server holds.
        d.pick(2);   // "Senden / Empfangen"
        click(f._btnright);
        d.idle(1500);
        assertEquals("Servus zurück", one("SELECT Value FROM Msg WHERE ToID = " + me + " AND FromID <> 0"));
        // The home page is rebuilt after the fetch, so the new reply shows without reopening.
        assertTrue(shadowOf(f._webcontent.getObject()).getLastLoadDataWithBaseURL().data.contains("Servus zurück"));
    }

    @Test
    public void sendWithoutFavouriteExplainsAndAnEmptyTextOpensTheConversation() throws Exception {
        frmfirst f = home(false);
        d.type("Hallo", BUTTON_POSITIVE);
        // The first answer fills the text dialog; the second dismisses the dialog that explains
        // there is no default contact.
        d.press(BUTTON_POSITIVE);
        click(f._btnmiddle);
        assertEquals("Kein Standardkontakt festgelegt", lastTitle());
        // Nothing is queued, because there is no recipient.
        assertNull(one("SELECT Value FROM Msg"));

        modg._setsetting(f.activityBA, "MyLehrerID", "111222333");
        // An empty text sends nothing; it opens the conversation with the favourite on tab 0
        // instead.
        d.type("", BUTTON_POSITIVE);
        Intent i = clickAndCatch(f._btnmiddle);
        assertEquals("eu.garrilia.app.frmkontakt", cls(i));
        assertEquals(111222333, frmkontakt._i_id);
        assertEquals(0, frmkontakt._i_tabindex);
        assertNull(one("SELECT Value FROM Msg"));
    }

    @Test
    public void anSendsTheTypedTextToTheGivenIdAndAlsFavoritSetsTheFavourite() throws Exception {
        frmfirst f = home(false);
        // The negative button of the text dialog is An..., which asks for a recipient ID; OK on
        // that ID sends straight to it.
        d.type("Servus", BUTTON_NEGATIVE);       // "An..."
        d.type("100000123", BUTTON_POSITIVE);
        click(f._btnmiddle);
        assertEquals("Servus", one("SELECT Value FROM Msg WHERE ToID = 100000123"));

        d.type("Noch was", BUTTON_NEGATIVE);
        // Als Favorit on the ID dialog stores the ID as MyLehrerID; the following positive press
        // answers the dialog shown after it.
        d.type("100000456", BUTTON_NEGATIVE);    // "Als Favorit"
        d.press(BUTTON_POSITIVE);
        click(f._btnmiddle);
        assertEquals("100000456", one("SELECT Value FROM Settings WHERE Key = 'MyLehrerID'"));
        assertEquals("Noch was", one("SELECT Value FROM Msg WHERE ToID = 100000456"));
    }

    @Test
    public void teacherMoreListsPupilsOfASchoolAllItemsAndHelp() throws Exception {
        frmfirst f = pupilTeacherHome();
        pupil(5000, 0, 0, 1, "Musikschule Nord");
        pupil(1000002, 0, 5000, 4, "Bert");
        pupil(1000003, 0, 5000, 3, "Frau Kunz");
        // The second pick chooses school 5000 in the list that follows the kind choice.
        d.pick(0);   // "Schüler / Kontakte / Orte"
        d.pick(2);   // the school
        click(f._btnright);
        ListView l = frmdbitems.mostCurrent._lstchoice.getObject();
        assertEquals(3, l.getCount());   // the add row, Bert and Frau Kunz (modg._getusers)
        // Back returns to home, so the next menu choice starts from the same screen.
        d.back();

        d.pick(2);   // "Bitte anzeigen ..."
        d.pick(0);   // all
        click(f._btnright);
        // Without the school filter the list counts four rows instead of three.
        assertEquals(4, frmdbitems.mostCurrent._lstchoice.getObject().getCount());
        d.back();

        d.pick(2);
        d.pick(2);   // help
        click(f._btnright);
        assertTrue(shadowOf(frmhelp.mostCurrent._webhelp.getObject()).getLastLoadedUrl()
                .endsWith("introteacherde.html#DatenEintragen"));
        d.back();

        d.pick(2);
        d.pick(1);   // reports: the help button opens the page
        d.press(BUTTON_POSITIVE);
        click(f._btnright);
        assertTrue(shadowOf(frmhelp.mostCurrent._webhelp.getObject()).getLastLoadedUrl().endsWith("#Auswertungen"));
    }

    @Test
    public void postfachSendsAndReceivesAndSpeeduleAsksForThePassword() throws Exception {
        d.withServer();
        frmfirst f = pupilTeacherHome();
        // An outgoing row from 0 to 100000777 with Status 1, waiting for a Postfach run to upload
        // it.
        sql("INSERT INTO Msg VALUES (0, 100000777, 2, 1, 'Bis Montag', 0, 0)");
        d.pick(3);
        d.press(BUTTON_POSITIVE);   // "Postfach"
        click(f._btnright);
        d.idle(1500);
        assertEquals("Bis Montag", d.server.getMessagesFor(100000777).get(0).text);
        // After the upload the row is at Status 2, the same as after a direct send.
        assertEquals("2", one("SELECT Status FROM Msg WHERE ToID = 100000777"));

        d.pick(3);
        d.type("lehrer@example.org", BUTTON_NEGATIVE);   // "Speedule"
        d.type("geheim", BUTTON_POSITIVE);                // "Anmelden"
        d.press(BUTTON_POSITIVE);
        click(f._btnright);
        // Anmelden stores both the login and the password in settings; in this setup the run ends
        // on a dialog titled Sorry.
        assertEquals("Sorry", lastTitle());
        assertEquals("lehrer@example.org", modg._getsetting(f.activityBA, "spd_email"));
        assertEquals("geheim", modg._getsetting(f.activityBA, "spd_pw"));

        d.pick(3);
        d.type("lehrer@example.org", BUTTON_NEGATIVE);
        // Einmalig signs in without keeping the password, so spd_pw is stored as empty.
        d.type("geheim", BUTTON_NEGATIVE);                // "Einmalig"
        d.press(BUTTON_POSITIVE);
        click(f._btnright);
        assertEquals("", modg._getsetting(f.activityBA, "spd_pw"));
    }

    @Test
    public void pupilMoreOpensContactsAndPossibleTimes() throws Exception {
        frmfirst f = home(false);
        // For a pupil only the Typ 3 contact at place 1 is listed; the Typ 4 row at the same place
        // is left out.
        pupil(1000005, 0, 1, 3, "Herr Lang");
        pupil(1000006, 0, 1, 4, "Nicht gemeint");
        d.pick(0);
        click(f._btnright);
        ListView l = frmdbitems.mostCurrent._lstchoice.getObject();
        assertEquals(1, l.getCount());
        assertEquals("eu.garrilia.app.frmdbitem", cls(clickItem(l, 0)));
        assertEquals(1000005, frmdbitem._i_id);
        d.back();

        d.pick(1);
        click(f._btnright);
        // The possible-times list has seven rows, one for each weekday.
        assertEquals(7, frmdbfrei.mostCurrent._lstchoice.getObject().getCount());
    }

    private Intent clickItem(ListView l, int i) {
        // Clicks row i and returns the activity asked for, without starting it.
        shadowOf(l).performItemClick(i);
        return started();
    }

    @Test
    public void aKnownSenderOffersDataMessagesNotesAndAnExercise() throws Exception {
        frmfirst f = pupilTeacherHome();
        // Answered before the link is tapped: for a sender linked to a pupil, choice 0 opens the
        // pupil's data, 1 the messages, 2 the notes and 3 an exercise.
        d.pick(0);
        link("userid=222333444");
        assertEquals("eu.garrilia.app.frmdbitem", cls(started()));
        assertEquals(1000001, frmdbitem._i_id);

        d.pick(1);
        link("userid=222333444");
        assertEquals("eu.garrilia.app.frmkontakt", cls(started()));
        assertEquals(222333444, frmkontakt._i_id);
        // frmkontakt._b_send is true for the message view and false for the notes view opened
        // next.
        assertTrue(frmkontakt._b_send);
        d.pick(2);
        link("userid=222333444");
        // Only the intent is taken; frmkontakt's static fields are already set when the link is
        // handled.
        started();
        assertFalse(frmkontakt._b_send);

        d.pick(3);   // "Übung senden"
        link("userid=222333444");
        d.idle();
        ListView l = frmthemen.mostCurrent._lstchoice.getObject();
        // The first exercise code is read before the click so the expected message text can be
        // built from it.
        String code = String.valueOf(l.getItemAtPosition(0));
        d.press(BUTTON_POSITIVE);   // the text "Mach mal diese Übung"
        shadowOf(l).performItemClick(0);
        d.idle();
        assertTrue(d.current() instanceof frmfirst);
        // The exercise goes out as a Typ 101 message: the typed text followed by a lekcode link to
        // the chosen code.
        assertEquals("Mach mal diese Übung <a href=\"lekcode=" + code + "\">hier</a> ",
                one("SELECT Value FROM Msg WHERE Typ = 101"));
    }

    @Test
    public void anUnknownSenderIsLinkedToAContact() throws Exception {
        frmfirst f = pupilTeacherHome();
        pupil(1000007, 0, 1, 3, "Frau Berg");
        d.pick(0);   // "Mit einem Kontakt verknüpfen"
        // 333444555 matches no Items row, so the tap offers to link it to a contact.
        link("userid=333444555");
        d.idle();
        assertEquals("Mit einem Kontakt verknüpfen", String.valueOf(frmdbitems.mostCurrent.getTitle()));
        shadowOf(frmdbitems.mostCurrent._lstchoice.getObject()).performItemClick(0);
        d.idle();
        // Choosing Frau Berg writes the sender's App-ID into her ID2.
        assertEquals("333444555", one("SELECT ID2 FROM Items WHERE ID = 1000007"));
        // The temporary sender ID is reset to 0 once the link is made.
        assertEquals(0, modg._i_temppubid);
        assertTrue(d.current() instanceof frmfirst);
    }

    @Test
    public void aLessonLinkStartsTheExercise() throws Exception {
        home(false);
        link("lekcode=cadN_A_a_e_h_");
        // The looper is run 600 ms ahead, so work posted with a delay also runs before the start
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals("eu.garrilia.app.frmpiano2", cls(started()));
        assertEquals("cadN_A_a_e_h_", frmpiano2._s_playcode);
    }

    @Test
    public void possibleTimesAreChangedPerWeekday() throws Exception {
        frmfirst f = pupilTeacherHome();
        frmdbfrei._i_id = 1000001;   // as frmdbitem's "Zeiten" row sets it
        // Started directly, because the item screen is not needed to test the editor.
        anywheresoftware.b4a.keywords.Common.StartActivity(f.processBA, frmdbfrei.getObject());
        d.idle();
        ListView l = frmdbfrei.mostCurrent._lstchoice.getObject();
        assertEquals(7, l.getCount());
        d.pick(1);   // Von 13:00
        d.pick(4);   // Bis 13:00 + 4 * 15 min
        shadowOf(l).performItemClick(0);
        d.idle();
        String[] z = one("SELECT Zeiten FROM Items WHERE ID = 1000001").split(";");
        // Zeiten holds 22 semicolon-separated numbers, and weekday 1's slot sits in fields 2 and
        // 3. 156 and 168 are 13:00 and 14:00 counted in 5-minute steps: 780 / 5 and 840 / 5
        // minutes.
        assertEquals(22, z.length);
        assertEquals("156", z[2]);
        assertEquals("168", z[3]);
        // _getzeiten turns the pair for weekday 1 back into the text shown to the user.
        assertEquals("13:00 - 14:00", modg._getzeiten(f.activityBA, String.join(";", z), 1));
    }

    /** Gives this device the App-ID (the PIN stays). */
    @Test
    public void aLessonSentToAnotherAppIdOpensFromItsFeed() throws Exception {
        d.withServer();
        frmfirst f = pupilTeacherHome();
        // Sends an exercise to Anna's App-ID and then uploads it through Postfach, as the exercise
        // test above does.
        d.pick(3);   // "Übung senden"
        link("userid=222333444");
        d.idle();
        d.press(BUTTON_POSITIVE);
        shadowOf(frmthemen.mostCurrent._lstchoice.getObject()).performItemClick(0);
        d.idle();
        d.pick(3);
        d.press(BUTTON_POSITIVE);   // "Postfach"
        click(f._btnright);
        d.idle(1500);

        becomeAppId(222333444);   // the second App-ID's device
        modg._b_islehrer = false;
        // Clearing Msg leaves only the incoming lesson message on the second device.
        sql("DELETE FROM Msg");
        // The stored text holds raw HTML. The page must show it escaped, while the app adds its
        // own working lekcode link, which the regex then finds.
        sql("INSERT INTO Msg VALUES (111222333, 222333444, 2, 3, '<a href=\"lekcode=x\">hier</a>', 0, 0)");
        d.pick(2);   // "Senden / Empfangen"
        click(f._btnright);
        d.idle(1500);
        String html = shadowOf(f._webcontent.getObject()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("&lt;a href=&quot;lekcode=x&quot;&gt;hier&lt;/a&gt;"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a href=\"(lekcode=[^\"]+)\">hier</a>").matcher(html);
        assertTrue(html, m.find());
        link(m.group(1));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals("eu.garrilia.app.frmpiano2", cls(started()));
    }

    @Test
    public void aNoteStaysOnTheDeviceAndShowsInTheConversation() throws Exception {
        d.withServer();
        pupilTeacherHome();
        // Notes written after this are kept under App-ID 100000999.
        becomeAppId(100000999);
        d.pick(2);   // "Notizen"
        link("userid=222333444");
        d.idle();
        frmkontakt k = frmkontakt.mostCurrent;
        // In the notes view the input hint reads private Notiz instead of Nachricht senden.
        assertEquals("private Notiz", k._txtmsg.getObject().getHint().toString());
        k._txtmsg.setText("Übt zu wenig");
        click(k._btnsend);
        d.idle(1500);
        // Typ 200 is the kind given to a private note.
        assertEquals("200", one("SELECT Typ FROM Msg WHERE Value = 'Übt zu wenig'"));

        shadowOf(main.mostCurrent._lstmain.getObject()).performItemClick(3);   // the messenger, which syncs
        d.idle(1500);
        shadowOf(frmmessenger.mostCurrent._lstcontentmsg.getObject()).performItemClick(0);
        d.idle();
        k = frmkontakt.mostCurrent;
        assertEquals("Nachricht senden", k._txtmsg.getObject().getHint().toString());
        assertTrue(shadowOf(k._webmsg.getObject()).getLastLoadDataWithBaseURL().data.contains("Übt zu wenig"));
        // The server holds no messages even after the messenger synced, so the note never left the
        // device.
        assertTrue(d.server.getMessages().isEmpty());
    }

    @Test
    public void aPupilSeesThePossibleDatesThatTheTeacherSent() throws Exception {
        d.withServer();
        frmfirst f = home(false);
        modg._setsetting(f.activityBA, "MyLehrerID", "111222333");
        becomeAppId(100000999);
        pupil(1000005, 111222333, 1, 3, "Herr Lang");
        char s1 = AppServer.S1, s2 = AppServer.S2;
        // The teacher's Typ 10 message carries a Zeiten string: 0;0;156;168 and then 18 zeros, 22
        // fields in all, the same layout the editor writes.
        d.server.answer("#cad_request" + s1 + "111222333" + s1 + "555" + s1 + "getMsg" + s1 + "Android" + s1 + s1 + s1 + s2
                + "#cad_sendMsg" + s2 + "100000999" + s1 + "10" + s1 + "0;0;156;168" + ";0".repeat(18) + s2);
        d.pick(2);   // "Senden / Empfangen"
        click(f._btnright);
        d.idle(1500);
        d.pick(1);   // "Mögliche Termine"
        click(f._btnright);
        // Row 0 shows the slot from fields 2 and 3 as 13:00 - 14:00.
        assertEquals("13:00 - 14:00", rowText(frmdbfrei.mostCurrent._lstchoice.getObject(), 0, 1));
        d.back();

        frmdbfrei._i_id = 1000001;   // handed in as frmdbitem's "Zeiten" row does
        anywheresoftware.b4a.keywords.Common.StartActivity(f.processBA, frmdbfrei.getObject());
        d.idle();
        d.back();
        d.pick(1);
        click(f._btnright);
        // The pupil's list still shows the sent slot after the editor was opened for item 1000001
        // and left.
        assertEquals("13:00 - 14:00", rowText(frmdbfrei.mostCurrent._lstchoice.getObject(), 0, 1));
    }

    @Test
    public void aTeacherAddsPupilsAndAPlaceFromTheList() throws Exception {
        frmfirst f = pupilTeacherHome();
        pupil(5000, 0, 0, 1, "Musikschule Nord");
        d.pick(0);   // "Schüler / Kontakte / Orte"
        d.pick(2);   // the school
        click(f._btnright);
        ListView l = frmdbitems.mostCurrent._lstchoice.getObject();
        // The empty name comes first: the add dialog without a name adds nothing and stays on the
        // list, so only Lena and Tom open frmdbitem and need a back.
        for (String name : new String[] {"", "Lena", "Tom"}) {
            d.type(name);
            shadowOf(l).performItemClick(0);   // "[Schüler hinzufügen...]"
            d.idle();
            if (!name.isEmpty()) {
                // The new row's ID must equal the item that frmdbitem was opened for.
                assertEquals(one("SELECT ID FROM Items WHERE Typ = 4 AND PlaceID = 5000 AND Name = '" + name + "'"), "" + frmdbitem._i_id);
                d.back();
            }
        }
        // The add row plus the two new pupils.
        assertEquals(3, l.getCount());
        ListView places = frmdbitems.mostCurrent._lstplaces.getObject();
        for (String name : new String[] {"", "Musikraum West", "Aula"}) {
            d.type(name);
            shadowOf(places).performItemClick(0);   // "[Unterrichtsort hinzufügen...]"
            d.idle();
            if (!name.isEmpty()) {
                assertTrue(d.current() instanceof frmdbitem);
                assertEquals(one("SELECT ID FROM Items WHERE Typ = 2 AND PlaceID = 5000 AND Name = '" + name + "'"), "" + frmdbitem._i_id);
                d.back();
            }
        }
        assertEquals(3, places.getCount());
        // Place rows come in no fixed order, so the two names are compared as sets.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Musikraum West", "Aula")),
                new java.util.HashSet<>(java.util.Arrays.asList(rowText(places, 1, 0), rowText(places, 2, 0))));
    }

    @Test
    public void textInputEditsTelAndTheHolidayListThatTheAppReads() throws Exception {
        frmfirst f = pupilTeacherHome();
        // With 1 as the last argument the editor works on the Tel column of item 1000001, as the
        // check below shows.
        modh._updatetext(f.activityBA, 1000001, 1);
        d.idle();
        frmtextinput t = frmtextinput.mostCurrent;
        t._txtinput.setText("0301234567\n0170555666");
        click(t._btnok);
        assertEquals("0301234567\n0170555666", one("SELECT Tel FROM Items WHERE ID = 1000001"));

        // The holiday editor starts from the Schulferien.txt asset, and saving makes
        // _getferientext return the edited text.
        modh._editferien(f.activityBA);
        d.idle();
        t = frmtextinput.mostCurrent;
        assertEquals(anywheresoftware.b4a.objects.streams.File.ReadString(
                anywheresoftware.b4a.objects.streams.File.getDirAssets(), "Schulferien.txt"), t._txtinput.getText());
        t._txtinput.setText("Ferien\n\nBerlin\n22.10.18 - 02.11.18");
        click(t._btnok);
        assertEquals("Ferien\n\nBerlin\n22.10.18 - 02.11.18", modh._getferientext(f.activityBA));
    }
}
