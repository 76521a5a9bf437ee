/*
 * Robolectric tests of the messenger screen, opened from row 3 of main's list. The constructor
 * wires the AppDriver to a local AppServer, so the sync run on each opening talks to that server.
 * Helpers seed Msg and Items, switch the device's App-ID, answer input and HTML dialogs before the
 * action that raises them, and read back rows, started activities and the showing dialog. settle
 * polls modg._b_requestaktiv, so checks run after a request ends or after 15 seconds. Tests cover
 * the lists, conversation and contact navigation, search, school data, adding courses and pupils,
 * and push tokens and notifications handled by the push receiver.
 */
package eu.garrilia.app;

import static eu.garrilia.app.AppDriver.becomeAppId;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import eu.garrilia.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessengerTest {
    private final AppDriver d;

    public MessengerTest() throws Exception {
        // The server is attached in the constructor, before any test opens the messenger.
        d = new AppDriver().withServer();
    }

    @After
    public void tearDown() {
        d.close();
    }

    /** Opens the messenger from main's list; its resume syncs with the server. */
    private void launch() {
        // Main is launched only when no main activity exists yet, so later calls in a test keep
        // the running app.
        if (main.mostCurrent == null) {
            d.launch();
            d.idle();
        }
    }

    private frmmessenger open() {
        launch();
        shadowOf((ListView) main.mostCurrent._lstmain.getObject()).performItemClick(3);
        settle();
        // The cast fails when the messenger is not in front, for example when a dialog flow led
        // elsewhere.
        return (frmmessenger) d.current();
    }

    /** Runs the looper until no server request is outstanding. */
    private void settle() {
        // The 15-second wall-clock limit stops a request that never ends from hanging the test.
        // The do-while idles at least once, so a request started by the last action gets a chance
        // to begin.
        long end = System.currentTimeMillis() + 15000;
        do
            d.idle(1200);
        while (modg._b_requestaktiv && System.currentTimeMillis() < end);
    }

    /** Answers the next input dialog with text and OK. */
    private void input(String text) {
        d.answer(dlg -> {
            // The handler runs when the dialog appears: it fills the first EditText found in the
            // window and presses OK.
            find(dlg.getWindow().getDecorView(), EditText.class).setText(text);
            dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first search in child order: returns the root when it matches, otherwise the first
        // matching descendant, or null when there is none.
        if (cls.isInstance(v))
            return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null)
                    return t;
            }
        return null;
    }

    private static List<Object[]> rows(String sql, String... args) throws Exception {
        // ExecQuery2 binds args to the ? placeholders. Every column is read as a string, so
        // callers compare numbers as text.
        Cursor c = modg._sql1.ExecQuery2(sql, args);
        List<Object[]> out = new ArrayList<>();
        while (c.moveToNext()) {
            Object[] r = new Object[c.getColumnCount()];
            for (int i = 0; i < r.length; i++)
                r[i] = c.getString(i);
            out.add(r);
        }
        c.close();
        return out;
    }

    /** Runs the main queue without starting activities; returns (and takes) the activities the app started. */
    private List<String> started() {
        // Running the main looper 500 ms ahead lets posted and slightly delayed work run without
        // the driver starting the activities; the loop then takes every recorded start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        List<String> out = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(d.app).getNextStartedActivity()) != null)
            out.add(i.getComponent().getShortClassName().replace(".", ""));
        return out;
    }

    /** The dialog showing now. */
    private static AlertDialog showing() {
        AlertDialog dl = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // The latest dialog may already be closed, so it must also be showing.
        assertTrue(dl != null && dl.isShowing());
        return dl;
    }

    private static String message(AlertDialog dl) {
        return String.valueOf(shadowOf(dl).getMessage());
    }

    /** Answers the next HTML dialog with OK and returns the page it showed. */
    private String[] html() {
        // The one-element array lets the lambda hand the page back. It is filled only when the
        // dialog appears, so callers read page[0] after the action that shows it.
        String[] page = new String[1];
        d.answer(dl -> {
            page[0] = shadowOf(find(dl.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadDataWithBaseURL().data;
            dl.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        return page;
    }

    /** Launches main with this App-ID and three messages: partners 444555666 (newest) and 777888999. */
    private void withMessages() throws Exception {
        launch();
        becomeAppId(111222333);
        // Times 1000, 3000 and 2000 make the message from 444555666 the newest. Its doubled quote
        // is the SQL escape, so the stored text has a single apostrophe.
        modg._sql1.ExecNonQuery("INSERT INTO Msg VALUES (111222333, 444555666, 2, 2, 'alt', 1000, 0)");
        modg._sql1.ExecNonQuery("INSERT INTO Msg VALUES (444555666, 111222333, 2, 3, 'Hallo von O''Neil', 3000, 0)");
        modg._sql1.ExecNonQuery("INSERT INTO Msg VALUES (777888999, 111222333, 2, 4, 'andere', 2000, 0)");
    }

    private static void click(anywheresoftware.b4a.objects.ViewWrapper<?> w) {
        ((View) w.getObject()).performClick();
    }

    @Test
    public void opensForPupilWithTheEmptyHintAndForTeacherWithThePupilFilter() throws Exception {
        frmmessenger m = open();
        // With no messages the start hint is shown instead of the list.
        assertTrue(frmmessenger.mostCurrent._lblstartinfomsg.getVisible());
        assertFalse(frmmessenger.mostCurrent._lstcontentmsg.getVisible());
        assertEquals(0, frmmessenger.mostCurrent._tabhost1.getCurrentTab());
        assertEquals("Kontakte", m.getTitle().toString());
        assertTrue(modg._i_mypubid >= 100000000);
        assertTrue(d.server.getAccounts().containsKey(modg._i_mypubid));
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(m);
        m.onCreateOptionsMenu(menu);
        // A pupil's options menu has two items.
        assertEquals(2, menu.size());
        d.back();
        assertTrue(d.current() instanceof main);

        // Teacher mode is set in both the stored IsLehrer setting and the flag before the
        // messenger is reopened.
        modg._setsetting(main.processBA, "IsLehrer", "1");
        modg._b_islehrer = true;
        m = open();
        assertEquals("Schüler", m.getTitle().toString());
        menu = new org.robolectric.fakes.RoboMenu(m);
        m.onCreateOptionsMenu(menu);
        assertNotNull(menu.findMenuItem("Kontakte"));
    }

    @Test
    public void leavingDuringTheOpeningSyncEndsBackOnMainAndOpeningAgainSyncs() throws Exception {
        open();
        d.back();
        shadowOf((ListView) main.mostCurrent._lstmain.getObject()).performItemClick(3);
        // Only one idle follows the click, so the opening sync is still running when back is
        // pressed.
        d.idle();
        assertTrue(modg._b_requestaktiv);
        d.back();
        // settle lets the abandoned request finish, and the app must end on main rather than
        // reopening the messenger.
        settle();
        assertTrue(d.current() instanceof main);
        // A Status 1 row queued after leaving is uploaded by the sync of the next opening.
        modg._sql1.ExecNonQuery("INSERT INTO Msg VALUES (" + modg._i_mypubid + ", 444555666, 2, 1, 'danach', 5000, 0)");
        open();
        assertEquals("danach", d.server.getMessagesFor(444555666).get(0).text);
    }

    @Test
    public void messageListShowsTheNewestMessageOfEachPartner() throws Exception {
        withMessages();
        open();
        ListView list = frmmessenger.mostCurrent._lstcontentmsg.getObject();
        assertTrue(frmmessenger.mostCurrent._lstcontentmsg.getVisible());
        assertFalse(frmmessenger.mostCurrent._lblstartinfomsg.getVisible());
        // One row per partner: 444555666's two messages collapse into its newest, the O'Neil text,
        // and 777888999 follows as the older partner.
        assertEquals(2, list.getAdapter().getCount());
        modg._msgtype first = (modg._msgtype) list.getAdapter().getItem(0);
        assertEquals("Hallo von O'Neil", first.msg);
        assertEquals("andere", ((modg._msgtype) list.getAdapter().getItem(1)).msg);
    }

    @Test
    public void twoAppIdsExchangeAMessageThroughTheServer() throws Exception {
        frmmessenger m = open();
        int a = modg._i_mypubid;
        // With App-ID 0 the sync button makes the server hand out a second, different ID, b.
        becomeAppId(0);
        m.findViewById(R.id.sync).performClick();
        settle();
        int b = modg._i_mypubid;
        assertTrue(b >= 100000000 && b != a);

        becomeAppId(a);
        // The answers are set up first; the Nachrichten menu item then raises the dialogs for the
        // recipient and the text, and the flow ends on main with the message queued at Status 1.
        d.pick(0);
        input(modg._getidformated(null, b));
        input("Hallo B");
        d.menu("Nachrichten");
        settle();
        assertTrue(d.current() instanceof main);
        assertEquals(1, rows("SELECT * FROM Msg WHERE FromID = ? AND ToID = ? AND Value = 'Hallo B' AND Status = 1",
                "" + a, "" + b).size());
        // Reopening syncs: the queued message is uploaded and moved to Status 2.
        open();
        assertEquals(1, rows("SELECT * FROM Msg WHERE ToID = ? AND Status = 2", "" + b).size());
        List<AppServer.Msg> held = d.server.getMessagesFor(b);
        assertEquals(1, held.size());
        assertEquals(a, held.get(0).from);
        assertEquals("Hallo B", held.get(0).text);

        becomeAppId(b);   // B's device: its own message table
        modg._sql1.ExecNonQuery("DELETE FROM Msg");
        // B's sync stores the message at Status 3 with Typ 2, and the server drops its copy.
        d.current().findViewById(R.id.sync).performClick();
        settle();
        assertEquals(1, rows("SELECT * FROM Msg WHERE FromID = ? AND ToID = ? AND Value = 'Hallo B' AND Status = 3 AND Typ = 2",
                "" + a, "" + b).size());
        assertTrue(d.server.getMessagesFor(b).isEmpty());
        ListView list = frmmessenger.mostCurrent._lstcontentmsg.getObject();
        assertEquals(a, ((modg._msgtype) list.getAdapter().getItem(0)).vonID);
    }

    @Test
    public void aControlMessageRunsOnceAndIsThenMarkedRead() throws Exception {
        launch();
        becomeAppId(111222333);
        // A Typ 101 control message carrying a JSON contact; binding the text through
        // ExecNonQuery2 means its quotes need no escaping.
        modg._sql1.ExecNonQuery2("INSERT INTO Msg VALUES (123456, 111222333, 101, 3, ?, 1000, 0)",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {"Kontakt: {\"Name\":\"Neu vom Server\",\"App-ID\":222333444}"}));
        open();
        // Opening runs the control message once, adding the contact, and sets its Status to 4 so
        // it does not run again.
        assertEquals(1, rows("SELECT * FROM Items WHERE Name = 'Neu vom Server' AND ID2 = 222333444").size());
        assertEquals(1, rows("SELECT * FROM Msg WHERE Typ = 101 AND Status = 4").size());
    }

    @Test
    public void newMessageCancelledAtEitherDialogQueuesNothing() throws Exception {
        open();
        // First attempt: cancel at the first dialog. Second attempt: enter an ID, then cancel at
        // the text dialog.
        d.press(AlertDialog.BUTTON_NEGATIVE);
        click(frmmessenger.mostCurrent._btnaddmsg);
        d.idle(800);
        input("123 456 789");
        d.press(AlertDialog.BUTTON_NEGATIVE);
        click(frmmessenger.mostCurrent._btnaddmsg);
        d.idle(1500);
        assertTrue(d.current() instanceof frmmessenger);
        assertTrue(rows("SELECT * FROM Msg").isEmpty());
        // _b_postausgang stays false, so nothing is left waiting to be sent.
        assertFalse(modg._b_postausgang);
    }

    @Test
    public void allMessagesAreShownAsHtml() throws Exception {
        withMessages();
        open();
        // The pick and the HTML answer are set before the Nachrichten menu item, which then shows
        // all messages in an HTML dialog.
        d.pick(1);
        String[] page = html();
        d.menu("Nachrichten");
        settle();
        // The apostrophe arrives HTML-escaped as &#39;.
        assertTrue(page[0], page[0].contains("Hallo von O&#39;Neil") && page[0].contains("andere") && page[0].contains("alt"));
    }

    @Test
    public void pendingCheckListsRecipientsWhoHaveNotFetchedTheirMessages() throws Exception {
        open();
        d.menu("Nachrichten");
        settle();
        // Row 2 of the Nachrichten list dialog asks the server which recipients still have
        // messages waiting.
        showing().getListView().performItemClick(null, 2, 2);
        d.idle();
        assertEquals("Keine ausstehenden Nachrichten am Server", message(showing()));
        showing().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // An item with ID2 444555666 gives the pending recipient a name; _sendmsg2 queues a
        // message to it, which the next sync uploads but nobody fetches.
        modg._sql1.ExecNonQuery("INSERT INTO Items (ID, ID2, Typ, Status, Name) VALUES (30, 444555666, 4, 1, 'Max Test')");
        modg._sendmsg2(main.processBA, 444555666, "Hallo Max", false, true);
        d.menu("Nachrichten");
        settle();
        assertEquals(1, d.server.getMessagesFor(444555666).size());
        showing().getListView().performItemClick(null, 2, 2);
        d.idle(300);
        AlertDialog pending = showing();
        // Pending recipients are listed by item name, and a tap opens their conversation on tab 0.
        assertEquals("Max Test", pending.getListView().getAdapter().getItem(0).toString());
        pending.getListView().performItemClick(null, 0, 0);
        assertEquals(java.util.Arrays.asList("frmkontakt"), started());
        assertEquals(444555666, frmkontakt._i_id);
        assertEquals(0, frmkontakt._i_tabindex);
    }

    @Test
    public void aTapOnTheListOpensTheConversationWithThatPartner() throws Exception {
        withMessages();
        open();
        // Row 1 is 777888999, the older partner.
        shadowOf((ListView) frmmessenger.mostCurrent._lstcontentmsg.getObject()).performItemClick(1);
        assertEquals(java.util.Arrays.asList("frmkontakt"), started());
        assertEquals(777888999, frmkontakt._i_id);
        assertEquals(0, frmkontakt._i_tabindex);
    }

    /** Launches main with a school (item 20, App-ID 123456, current place) holding two pupils. */
    private void withContacts() throws Exception {
        launch();
        // School 20 is Typ 1 with App-ID 123456; pupils 31 and 32 carry phone numbers for the
        // search test, and _i_placeid makes 20 the current place.
        modg._sql1.ExecNonQuery("INSERT INTO Items (ID, ID2, Typ, Status, PlaceID, Name) VALUES (20, 123456, 1, 1, 0, 'Musikschule Test')");
        modg._sql1.ExecNonQuery("INSERT INTO Items (ID, ID2, Typ, Status, PlaceID, Name, Tel) VALUES (31, 0, 4, 1, 20, 'Max Test', '0171 555')");
        modg._sql1.ExecNonQuery("INSERT INTO Items (ID, ID2, Typ, Status, PlaceID, Name, Tel) VALUES (32, 0, 4, 1, 20, 'Erika Muster', '089 1')");
        main._cg._i_placeid = 20;
    }

    private static List<String> contactIds() {
        ListView l = frmmessenger.mostCurrent._lstcontentcon.getObject();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            out.add(String.valueOf(l.getAdapter().getItem(i)));
        return out;
    }

    @Test
    public void aTapOnAContactOpensItsData() throws Exception {
        withContacts();
        open();
        ListView l = frmmessenger.mostCurrent._lstcontentcon.getObject();
        int row = contactIds().indexOf("31");
        shadowOf(l).performItemClick(row);
        assertEquals(java.util.Arrays.asList("frmkontakt"), started());
        assertEquals(31, frmkontakt._i_id);
        // Contacts open on tab 1, the data tab, while conversations open on tab 0.
        assertEquals(1, frmkontakt._i_tabindex);
    }

    @Test
    public void searchFindsMessagesOnTabZeroAndContactsOnTabOne() throws Exception {
        withMessages();
        withContacts();
        frmmessenger m = open();
        // The input answer is set before the Suchen menu item. On tab 0 the result shows as HTML
        // in a dialog that html() answers.
        input("O'Neil");
        String[] page = html();
        d.menu("Suchen");
        d.idle(300);
        assertTrue(page[0], page[0].contains("O&#39;Neil") && !page[0].contains("andere"));

        // On tab 1 the search covers contacts, so 0171 matches Max Test's Tel and not Erika's.
        frmmessenger.mostCurrent._tabhost1.setCurrentTab(1);
        d.idle(300);
        assertEquals(1, frmmessenger._i_tabindex);
        assertTrue(frmmessenger.mostCurrent._btnaddcon.getVisible());
        input("0171");
        m.findViewById(R.id.btnSearch).performClick();
        d.idle(300);
        assertTrue(contactIds().contains("31"));
        assertFalse(contactIds().contains("32"));
    }

    @Test
    public void schoolDataNeedsASchoolChosenWithTheFilter() throws Exception {
        withContacts();
        frmmessenger m = open();
        // With no school chosen through the filter, the school menu only shows a dialog titled
        // Schule nicht eindeutig.
        m.findViewById(R.id.mnuSchule).performClick();
        d.idle();
        assertEquals("Schule nicht eindeutig", String.valueOf(shadowOf(showing()).getTitle()));
        showing().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The two picks answer the filter dialogs that btnConTyp raises, choosing school 20 and
        // the Kurse view.
        d.pick(2);
        d.pick(3);
        m.findViewById(R.id.btnConTyp).performClick();
        d.idle(300);
        assertEquals(20, frmmessenger._i_placeid);
        assertEquals("Kurse", m.getTitle().toString());
        m.findViewById(R.id.mnuSchule).performClick();
        // With a school chosen, the school menu opens frmkontakt for item 20 on tab 1.
        assertEquals(java.util.Arrays.asList("frmkontakt"), started());
        assertEquals(20, frmkontakt._i_id);
        assertEquals(1, frmkontakt._i_tabindex);
    }

    @Test
    public void upArrowAndBackKeyCloseTheMessenger() throws Exception {
        frmmessenger m = open();
        // The toolbar's ImageButton is its up arrow.
        find(frmmessenger.mostCurrent._actoolbar.getObject(), android.widget.ImageButton.class).performClick();
        d.idle();
        assertTrue(m.isFinishing());
        assertTrue(d.current() instanceof main);
        open();
        d.back();
        assertTrue(d.current() instanceof main);
    }

    @Test
    public void teacherAddsACourseAndAPupilAndInvitesThePupil() throws Exception {
        withContacts();
        modg._b_islehrer = true;
        frmmessenger m = open();
        // The course name is given first; the addKurs button stores it as a Typ 5 item.
        input("Kurs Test");
        m.findViewById(R.id.addKurs).performClick();
        d.idle(500);
        assertEquals(1, rows("SELECT * FROM Items WHERE Name = 'Kurs Test' AND Typ = 5").size());

        // The pupil's name and a confirmation; the pupil is stored at place 20, and
        // frmschueleronline is asked for with the new ID.
        input("Neu Test");
        d.press(AlertDialog.BUTTON_POSITIVE);
        click(frmmessenger.mostCurrent._btnaddcon);
        assertEquals(java.util.Arrays.asList("frmschueleronline"), started());
        List<Object[]> r = rows("SELECT ID FROM Items WHERE Name = 'Neu Test' AND Typ = 4 AND PlaceID = 20");
        assertEquals(1, r.size());
        assertEquals(Integer.parseInt((String) r.get(0)[0]), frmschueleronline._i_userid);
        assertTrue(contactIds().contains(r.get(0)[0]));
    }

    /** Android hands a push intent to the receiver declared in the manifest. */
    private void receive(Intent i) {
        // The receiver is called directly with the application context, as the system would call
        // it on delivery.
        new firebasemessaging().onReceive(d.app, i);
        d.idle();
    }

    private static Intent token(String t) {
        // An ACTION_NEW_TOKEN intent with a token extra is what the receiver treats as a token
        // refresh.
        return new Intent(anywheresoftware.b4a.objects.FirebaseNotificationsService.ACTION_NEW_TOKEN).putExtra("token", t);
    }

    /** Another App-ID sends this device a message through the server. */
    private void messageFromAnotherDevice(String text) {
        char s1 = AppServer.S1, s2 = AppServer.S2;
        // Same reply layout as in the home tests: a getMsg record, then a sendMsg marker and one
        // record with this device's ID, 2 and the text.
        d.server.answer("#cad_request" + s1 + 0 + s1 + 555 + s1 + "getMsg" + s1 + "Android" + s1 + s1 + s1 + s2
                + "#cad_sendMsg" + s2 + modg._i_mypubid + s1 + 2 + s1 + text + s2);
    }

    @Test
    public void aRefreshedTokenIsStoredAndAResumeThenLeavesTheServerAlone() throws Exception {
        open();
        receive(token("tok-1234567890"));
        assertEquals("tok-1234567890", starter._s_token);
        assertEquals("tok-1234567890", modg._gettoken(main.processBA));
        messageFromAnotherDevice("Hallo ohne Push");
        d.back();
        open();
        // With a token stored and no push received, the resume does not fetch: Msg stays empty and
        // the server keeps the message.
        assertTrue(rows("SELECT * FROM Msg").isEmpty());
        assertEquals(1, d.server.getMessagesFor(modg._i_mypubid).size());
    }

    @Test
    public void aPushMessageShowsANotificationAndTheNextResumeSyncs() throws Exception {
        open();
        receive(token("tok-1234567890"));
        messageFromAnotherDevice("Hallo per Push");
        receive(new Intent(anywheresoftware.b4a.objects.FirebaseNotificationsService.ACTION_MESSAGE)
                .putExtra("title", "Neue Nachricht").putExtra("body", "Hallo per Push"));
        // The push message sets _b_synchneeded and posts notification 1, which opens main.
        assertTrue(starter._b_synchneeded);
        android.app.NotificationManager nm = (android.app.NotificationManager) d.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Neue Nachricht", n.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Hallo per Push", n.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        d.back();
        open();
        // The next resume syncs, stores the message at Status 3, empties the server's copy and
        // clears the flag.
        assertFalse(starter._b_synchneeded);
        assertEquals(1, rows("SELECT * FROM Msg WHERE Value = 'Hallo per Push' AND ToID = ? AND Status = 3", "" + modg._i_mypubid).size());
        assertTrue(d.server.getMessagesFor(modg._i_mypubid).isEmpty());
    }
}
