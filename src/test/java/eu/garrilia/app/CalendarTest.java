package eu.garrilia.app;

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
    private final AppDriver d = new AppDriver();
    private int today;

    @After
    public void tearDown() {
        d.close();
    }

    // ------------------------------------------------------------ helpers

    /** Launches main, adds a school (2001) with a pupil on Monday 15:00 for 45 minutes (3001), opens main's entry. */
    private void open(int entry) throws Exception {
        d.launch();
        d.idle();
        sql("INSERT INTO Items (ID, Typ, Status, PlaceID, Name, Wochentag, Zeit, Dauer) VALUES (2001, 1, 1, 0, 'Musikschule Nord', 0, 0, 0)");
        sql("INSERT INTO Items (ID, Typ, Status, PlaceID, Name, Wochentag, Zeit, Dauer) VALUES (3001, 4, 1, 2001, 'Anna', 1, 180, 45)");
        today = (int) (System.currentTimeMillis() / 86400000L);
        shadowOf((ListView) main.mostCurrent._lstmain.getObject()).performItemClick(entry);
        d.idle();
    }

    private static void sql(String s) throws Exception {
        modg._sql1.ExecNonQuery(s);
    }

    private static int count(String where) throws Exception {
        Cursor c = modg._sql1.ExecQuery("SELECT COUNT(*) FROM Termine WHERE " + where);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static String str(String query) throws Exception {
        Cursor c = modg._sql1.ExecQuery(query);
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    /** Answers the next text dialog with the given text and its positive button. */
    private void type(String text) {
        d.answer(dl -> {
            editText(dl.getWindow().getDecorView()).setText(text);
            dl.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
    }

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
        d.idle();
    }

    private static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The activity that the app asked to start, not yet started. */
    private Intent started() {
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
        assertEquals(2, kal()._tabhost1.getCurrentTab());
        assertEquals(modh._getdatum(kal().activityBA, today), kal()._lblaktday.getText());
        // weekday header, place header, the pupil
        assertEquals(3, kal()._clvplan._getsize());
        assertFalse(kal()._lblplaninfo.getVisible());
        // the school year runs from 1 August to 1 August and holds today
        assertTrue(frmkalender._i_firstday <= today && today < frmkalender._i_lastday);
        assertTrue(frmkalender._i_lastday - frmkalender._i_firstday >= 365);
    }
}
