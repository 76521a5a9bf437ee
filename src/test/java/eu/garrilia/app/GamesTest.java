package eu.garrilia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        d.close();
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app, optionally runs SQL on the fresh database, and opens main's entry with this value. */
    private void openMain(Object value, String... sql) throws Exception {
        d.launch();
        d.idle();
        for (String s : sql)
            modg._sql1.ExecNonQuery(s);
        ListView l = main.mostCurrent._lstmain.getObject();
        for (int i = 0; i < l.getCount(); i++)
            if (value.equals(l.getAdapter().getItem(i))) {
                shadowOf(l).performItemClick(i);
                break;
            }
    }

    /** Opens the task list of a game type; the automatic intro of a beginner is closed. */
    private frmgametasks openTasks(int typ, String... sql) throws Exception {
        openMain(typ, sql);
        d.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        d.idle();
        android.app.Dialog intro = ShadowAlertDialog.getLatestDialog();
        if (intro != null && intro.isShowing())
            intro.dismiss();
        d.idle();
        return frmgametasks.mostCurrent;
    }

    /** Clicks the up arrow of the top activity's toolbar. */
    private void up(androidx.appcompat.widget.Toolbar t) {
        for (int i = 0; i < t.getChildCount(); i++)
            if (t.getChildAt(i) instanceof android.widget.ImageButton)
                t.getChildAt(i).performClick();
        d.idle(1000);
    }

    private static ViewGroup rows(b4a.example3.customlistview clv) {
        return (ViewGroup) ((ViewGroup) clv._sv.getObject()).getChildAt(0);
    }

    /** Clicks the row of clv whose task has this number. */
    private void clickTask(int nr) throws Exception {
        b4a.example3.customlistview clv = frmgametasks.mostCurrent._clvtasks;
        for (int i = 0; i < clv._getsize(); i++) {
            Object v = clv._getvalue(i);
            if (v instanceof frmgametasks._musikspieltype && ((frmgametasks._musikspieltype) v).nr == nr
                    && ((frmgametasks._musikspieltype) v).datentyp == 9) {
                rows(clv).getChildAt(i).performClick();
                d.idle(300);
                return;
            }
        }
        throw new AssertionError("no task " + nr);
    }

    /** Opens rhythm task nr from the task list of type 2. */
    private frmgamerhtm openRhythm(int nr, String... sql) throws Exception {
        openTasks(2, sql);
        clickTask(nr);
        assertTrue(d.current() instanceof frmgamerhtm);
        return frmgamerhtm.mostCurrent;
    }

    private static int dbInt(String sql) {
        Cursor c = modg._sql1.ExecQuery(sql);
        c.moveToFirst();
        int r = c.isNull(0) ? -1 : c.getInt(0);
        c.close();
        return r;
    }

    private static void tap(View v) {
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps pnlKlopfen at the given times (ms after the first tap), by the wall clock that mdrum reads. */
    private static void tapAt(int... ms) throws Exception {
        View p = frmgamerhtm.mostCurrent._pnlklopfen.getObject();
        long t0 = System.currentTimeMillis();
        for (int t : ms) {
            long wait = t0 + t - System.currentTimeMillis();
            if (wait > 0)
                Thread.sleep(wait);
            tap(p);
        }
    }

    private static String text(anywheresoftware.b4a.objects.ViewWrapper<? extends TextView> w) {
        return w.getObject().getText().toString();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    private static String latestTitle() {
        return shadowOf((android.app.Dialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString();
    }

    // ------------------------------------------------------------------ frmgametasks

    @Test
    public void taskListShowsTheTasksAndTheLevelsOfTheGameType() throws Exception {
        frmgametasks f = openTasks(2);
        assertEquals("Rhythmus", f.getSupportActionBar().getTitle().toString());
        // two text rows and the nine tasks of games.dat; the level intros are not listed
        assertEquals(11, f._clvtasks._getsize());
        // task 1 shows its number and its pattern in the rhythm font
        View row = rows(f._clvtasks).getChildAt(1);
        assertNotNull(find(row, "1"));
        assertNotNull(find(row, mdrum._getrhythmusstring(null, "ssssssss", true, true, false)));
        // levels 0 and 1 each get a trophy
        assertEquals(2, f._clvstufen._getsize());
    }

    // ------------------------------------------------------------------ frmgamerhtm

    /** Moves the tempo slider as the user does; value v gives v*2+44 bpm. */
    private static void tempo(int v) {
        ((SeekBar) frmgamerhtm.mostCurrent._sbrtempo.getObject()).setProgress(v);
    }

    private void start() {
        frmgamerhtm.mostCurrent._btnstart.getObject().performClick();
        d.idle();
    }

    @Test
    public void tappingTheRhythmRightSolvesTheTaskAndTheListWritesItBack() throws Exception {
        frmgamerhtm g = openRhythm(1);   // cadR_0C1_ssssssss: eight quarter notes
        assertEquals("Rhythmus Nr. 1", g.getSupportActionBar().getTitle().toString());
        tempo(38);                       // 120 bpm: a quarter is 500 ms
        start();
        assertTrue(g._pnlklopfen.getObject().isShown());
        d.press(AlertDialog.BUTTON_POSITIVE);   // "Zurück zu den Aufgaben?"
        tapAt(0, 500, 1000, 1500, 2000, 2500, 3000, 3500);
        assertTrue(latestTitle().startsWith("Abweichung: ca. "));
        d.idle(1000);
        assertTrue(d.current() instanceof frmgametasks);
        assertEquals(1, dbInt("SELECT Status FROM GameTask WHERE GameTyp=2 AND Nr=1"));
        assertEquals(1, dbInt("SELECT Versuche FROM GameTask WHERE GameTyp=2 AND Nr=1"));
        assertTrue(dbInt("SELECT SolveTime FROM GameTask WHERE GameTyp=2 AND Nr=1") >= 3500);
    }

    @Test
    public void aTapOffTheRhythmIsASchlagfehler() throws Exception {
        frmgamerhtm g = openRhythm(1);
        start();
        tapAt(0, 300);                   // 48 bpm: 300 ms is one sixteenth, an empty field
        assertEquals("Schlagfehler", text(g._lblinfo));
        assertTrue(g._pnleinstellungen.getObject().isShown());
        assertFalse(g._pnlklopfen.getObject().isShown());
    }

    @Test
    public void aFieldTappedInTheGridTogglesItsBeat() throws Exception {
        frmgamerhtm g = openRhythm(1);
        String before = text(g._lblrhythmus);
        g._buttons[2].getObject().performClick();
        d.idle();
        assertEquals(1, frmgamerhtm._b_rhtmsoll[2]);
        assertFalse(before.equals(text(g._lblrhythmus)));
        g._buttons[2].getObject().performClick();
        d.idle();
        assertEquals(0, frmgamerhtm._b_rhtmsoll[2]);
    }

    @Test
    public void theTempoSliderSetsTempoMetronomeAndGrid() throws Exception {
        frmgamerhtm g = openRhythm(1);
        assertEquals(313, mdrum._i_rasterstepms);   // the task's 48 bpm
        tempo(38);
        assertEquals("120", text(g._lbltempo));
        assertEquals(125, mdrum._i_rasterstepms);
        assertEquals(500, frmgamerhtm._tmrbeat.getInterval());
        tempo(0);
        assertEquals("44", text(g._lbltempo));
    }

    @Test
    public void playAlongWritesTheMetronomeFileAndPlaysIt() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(20000, 0));
        frmgamerhtm g = openRhythm(1);
        g._btnopt2.getObject().performClick();
        d.idle();
        java.io.File f = new java.io.File(d.app.getCacheDir(), "Tempofile_48_16.wav");
        assertTrue(f.exists());
        // 16 beats of 1250 ms, 44.1 kHz mono 16 bit, after the 44-byte header
        assertEquals(16 * 1250 * 88.2, f.length() - 44, 16 * 88.2 * 2);
        assertTrue(frmgamerhtm._mp.IsPlaying());
        assertTrue(g._pnlklopfen.getObject().isShown());
    }

    @Test
    public void neuStartenClearsTheTapsAndBackCountsAFailedAttempt() throws Exception {
        openRhythm(2);
        start();
        tapAt(0);
        assertEquals(1, mdrum._getbeatcount(null));
        d.menu("Neu starten");
        assertEquals(0, mdrum._getbeatcount(null));
        assertEquals(0, frmgamerhtm._b_rhtmist[0]);
        up(frmgamerhtm.mostCurrent._actoolbar.getObject());
        assertTrue(d.current() instanceof frmgametasks);
        assertEquals(0, dbInt("SELECT Status FROM GameTask WHERE GameTyp=2 AND Nr=2"));
        assertEquals(1, dbInt("SELECT Versuche FROM GameTask WHERE GameTyp=2 AND Nr=2"));
    }
}
