package eu.garrilia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {
    private static final int OK = AlertDialog.BUTTON_POSITIVE, NO = AlertDialog.BUTTON_NEGATIVE, CANCEL = -100;
    private static final int SCHOOL = 200000001, ANNA = 300000001, BEN = 300000002;
    private final AppDriver d = new AppDriver();
    private int heute;

    @After
    public void tearDown() {
        d.close();
    }

    // ---- frmdb1

    @Test
    public void listShowsWeeklyRowsDayHeadersAndLessonsWithIcons() throws Exception {
        start();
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
        assertEquals("1;" + wd(heute) + ";" + heute + ";168;30;" + ANNA + ";" + SCHOOL + ";", lv().getAdapter().getItem(3));
    }

    // ---- helpers

    /** Launches, makes this device a teacher's and adds a school with two pupils (30 and 45 min.). */
    private void start() throws Exception {
        d.launch();
        d.idle();
        modg._setsetting(main.processBA, "IsLehrer", "1");
        modg._b_islehrer = true;
        item(SCHOOL, 1, 1, "Musikschule", 0);
        item(ANNA, 4, SCHOOL, "Anna", 30);
        item(BEN, 4, SCHOOL, "Ben", 45);
        heute = (int) (DateTime.getNow() / 86400000L) - 1;
    }

    private void item(int id, int typ, int place, String name, int dauer) throws Exception {
        sql("INSERT INTO Items (ID, ID2, Typ, PlaceID, ParentID, Name, Wochentag, Zeit, Dauer, Gruppe, Tel, Email, Adr1, Adr2,"
                + " Zeiten, Notiz) VALUES (?, 0, ?, ?, 0, ?, 0, 0, ?, 1, '', '', '', '', '', '')", id, typ, place, name, dauer);
    }

    private void termin(int typ, int tag, int zeit, int dauer, int user, String name) throws Exception {
        sql("INSERT INTO Termine VALUES (?, ?, ?, ?, ?, ?, ?, 1, ?, '')", typ, wd(tag), tag, zeit, dauer, user, SCHOOL, name);
    }

    /** Weekday 1 (Monday) .. 7 (Sunday) of a day number. */
    private static int wd(int day) {
        return (day + 3) % 7 + 1;
    }

    private void sql(String q, Object... args) throws Exception {
        modg._sql1.ExecNonQuery2(q, Common.ArrayToList(args));
    }

    private String one(String q) {
        Cursor c = modg._sql1.ExecQuery(q);
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    /** Home (main's first entry), then its "Termine" button. */
    private void openTermine(Object... answers) throws Exception {
        shadowOf(main.mostCurrent._lstmain.getObject()).performItemClick(0);
        d.idle();
        button("_btnmiddle", answers);
        assertTrue(d.current() instanceof frmdb1);
    }

    /** Queues answers for the coming dialogs: an index picks, a text is typed, a button constant presses. */
    private void answers(Object... a) {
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
        return d.current().getClass().getField(name).get(d.current());
    }

    private void button(String name, Object... a) throws Exception {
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
            ViewGroup r = (ViewGroup) lv.getAdapter().getView(i, null, lv);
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
            if (r.get(i).contains(part) || String.valueOf(lv().getAdapter().getItem(i)).contains(part))
                return i;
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
        lv().getOnItemLongClickListener().onItemLongClick(lv(), null, i, i);
        d.idle();
    }
}
