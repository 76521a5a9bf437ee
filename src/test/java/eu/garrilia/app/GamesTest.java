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

    /** Starts the app, runs the SQL on its database and opens the task list of a game type. */
    private frmgametasks openTasks(int typ, String... sql) throws Exception {
        d.launch();
        d.idle();
        for (String s : sql)
            modg._sql1.ExecNonQuery(s);
        return showTasks(typ);
    }

    /** Opens the task list of a game type from main's list; the automatic intro of a beginner is closed. */
    private frmgametasks showTasks(int typ) throws Exception {
        ListView l = main.mostCurrent._lstmain.getObject();
        for (int i = 0; i < l.getCount(); i++)
            if (Integer.valueOf(typ).equals(l.getAdapter().getItem(i)))
                shadowOf(l).performItemClick(i);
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

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button of the dialog showing now (one that does not wait modally). */
    private void click(int button) {
        latest().getButton(button).performClick();
        d.idle(300);
    }

    /** Runs the looper until the database has a row for this query, or 10 s have passed. */
    private void idleUntil(String countSql) {
        long end = System.currentTimeMillis() + 10000;
        while (dbInt(countSql) == 0 && System.currentTimeMillis() < end)
            d.idle(100);
        d.idle();
    }

    @Test
    public void aLevelPickedInTheLevelsTabFiltersTheTasks() throws Exception {
        frmgametasks f = openTasks(2);
        rows(f._clvstufen).getChildAt(1).performClick();
        d.idle();
        assertEquals(0, f._tabhost1.getCurrentTab());
        assertEquals(5, f._clvtasks._getsize());   // level 1: its text row and tasks 1001..1004
        assertEquals(1001, ((frmgametasks._musikspieltype) f._clvtasks._getvalue(1)).nr);
    }

    @Test
    public void aDueDownloadFetchesTheNextBlockAndThenTheButtonStartsTheNextTask() throws Exception {
        d.withServer();
        frmgametasks f = openTasks(2, "UPDATE GameTask SET Status=1 WHERE GameTyp=2 AND Nr IN (1001,1002,1003)");
        assertEquals("\ue2c4", text(f._btndownload));   // 3 of 4 in the newest block solved
        f._btndownload.getObject().performClick();
        idleUntil("SELECT COUNT(*) FROM GameTask WHERE GameTyp=2 AND Nr=1104");
        assertEquals(4, dbInt("SELECT COUNT(*) FROM GameTask WHERE GameTyp=2 AND DatenTyp=9 AND Nr BETWEEN 1100 AND 1199 AND Status=0"));
        assertEquals(16, f._clvtasks._getsize());
        assertEquals("\ue037", text(f._btndownload));
        // none due now: the button starts the last open task
        f._btndownload.getObject().performClick();
        d.idle(300);
        assertTrue(d.current() instanceof frmgamerhtm);
        assertEquals(1104, modg._t_mst.nr);
    }

    @Test
    public void trophyInfoShowsTheLevelTextAndZuLeichtSkipsToTheNextLevel() throws Exception {
        d.withServer();
        frmgametasks f = openTasks(2, "UPDATE GameTask SET Status=1 WHERE GameTyp=2 AND Nr=1001");
        rows(f._clvstufen).getChildAt(1).findViewById(R.id.imgTrophInfo).performClick();
        d.idle();
        assertEquals("Info", latestTitle());
        assertEquals("Rhythmus Stufe 2 Nun kommen Sechzehntel und punktierte Noten dazu.",
                shadowOf(latest()).getMessage().toString());
        click(AlertDialog.BUTTON_NEGATIVE);                  // "zu leicht!"
        assertEquals("Aufgaben überspringen", latestTitle());
        d.press(AlertDialog.BUTTON_POSITIVE);                // "Aufgaben übersprungen"
        click(AlertDialog.BUTTON_POSITIVE);
        idleUntil("SELECT COUNT(*) FROM GameTask WHERE GameTyp=2 AND Nr=2002");
        assertEquals("Aufgaben übersprungen", latestTitle());
        assertEquals(1, dbInt("SELECT COUNT(*) FROM GameTask WHERE GameTyp=2 AND Nr=1104"));
        assertEquals(3, f._clvstufen._getsize());            // a trophy for level 2
        assertEquals(1, f._tabhost1.getCurrentTab());
    }

    @Test
    public void zuLeichtNeedsASolvedTaskOfTheNewestLevel() throws Exception {
        d.withServer();
        frmgametasks f = openTasks(2);
        int rows = dbInt("SELECT COUNT(*) FROM GameTask");
        rows(f._clvstufen).getChildAt(1).findViewById(R.id.imgTrophInfo).performClick();
        d.idle();
        click(AlertDialog.BUTTON_NEGATIVE);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Eine Lösung notwendig", latestTitle());
        d.idle(500);
        assertEquals(rows, dbInt("SELECT COUNT(*) FROM GameTask"));
    }

    @Test
    public void theIntroShowsTheGamePagesAndItsCheckboxLeadsToZuLeicht() throws Exception {
        d.launch();
        d.idle();
        ListView l = main.mostCurrent._lstmain.getObject();
        shadowOf(l).performItemClick(7);                     // Rhythmus, after the six screens and Solfege
        d.idle();
        assertTrue(d.current() instanceof frmgametasks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));   // shown by itself to a beginner
        d.idle();
        assertEquals("Intro 1/3", latestTitle());
        assertEquals("Klopfe den angezeigten Rhythmus auf die Fläche.", text(frmgametasks.mostCurrent._edittext1));
        click(AlertDialog.BUTTON_POSITIVE);                  // "weiter"
        assertEquals("Intro 2/3", latestTitle());
        click(AlertDialog.BUTTON_NEGATIVE);                  // "zurück"
        assertEquals("Intro 1/3", latestTitle());
        latest().dismiss();
        d.idle();
        d.menu("Info");
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Intro 3/3", latestTitle());
        assertEquals("fertig", latest().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(frmgametasks.mostCurrent._chkzuleicht.getVisible());
        assertEquals("Sind Dir die Aufgaben zu leicht? Dann kreuze unten an.", text(frmgametasks.mostCurrent._edittext1));
        frmgametasks.mostCurrent._chkzuleicht.getObject().setChecked(true);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Aufgaben überspringen", latestTitle());
        latest().dismiss();
        d.idle();
    }

    @Test
    public void aTaskRowStartsTheGameOfItsType() throws Exception {
        openTasks(4);
        clickTask(1);
        assertTrue(d.current() instanceof frmgameblitz);
        assertEquals("ACE", frmgameblitz._s_playcode);
        for (int typ : new int[] {5, 6, 1}) {
            d.current().onBackPressed();   // the game, then the task list
            d.idle();
            d.current().onBackPressed();
            d.idle();
            assertTrue(d.current() instanceof main);
            showTasks(typ);
            b4a.example3.customlistview clv = frmgametasks.mostCurrent._clvtasks;
            rows(clv).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            android.content.Intent started = shadowOf(frmgametasks.mostCurrent).peekNextStartedActivity();
            assertEquals(typ == 5 ? frmpinton.class.getName() : typ == 6 ? frmgamefelder.class.getName()
                    : frmpiano2.class.getName(), started.getComponent().getClassName());
            if (typ != 1)
                d.idle();
            else
                shadowOf(frmgametasks.mostCurrent).getNextStartedActivity();   // frmpiano2 is issue 12's screen
        }
        assertEquals("AEH", frmpinton._s_verstimmungscode);
        assertEquals("AEH", frmgamefelder._s_playcode);
        assertEquals("cadN_A_a_e_h_", frmpiano2._s_playcode);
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
