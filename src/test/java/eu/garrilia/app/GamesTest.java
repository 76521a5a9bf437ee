/*
 * Robolectric tests that drive the game screens through an AppDriver: the task list of a game type
 * (frmgametasks), the rhythm game (frmgamerhtm) with its microphone settings, and the duel
 * (frmgameduell). Most tests launch the app, optionally change GameTask rows with SQL, open a task
 * list from main's list, then click rows, tap panels or press dialog buttons. Assertions read the
 * activities' static fields, their views, the latest dialog or the database. The only per-test
 * state is the driver field, which tearDown closes after clearing any fake microphone source.
 */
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
    /**
     * JUnit builds a new GamesTest for every test method, so each test gets its own driver.
     */
    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        // The microphone test installs a fake AudioRecord source; clearing it here keeps its
        // samples out of later tests.
        ShadowAudioRecord.clearSource();
        d.close();
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app, runs the SQL on its database and opens the task list of a game type. */
    private frmgametasks openTasks(int typ, String... sql) throws Exception {
        // The SQL runs only after launching and idling, and before showTasks, so the task list is
        // built from the changed rows.
        d.launch();
        d.idle();
        for (String s : sql)
            modg._sql1.ExecNonQuery(s);
        return showTasks(typ);
    }

    /** Opens the task list of a game type from main's list; the automatic intro of a beginner is closed. */
    private frmgametasks showTasks(int typ) throws Exception {
        // Compares each adapter item with the type boxed as Integer, so items of other types never
        // match; if none matches, nothing is clicked and the returned activity is whatever
        // mostCurrent holds.
        ListView l = main.mostCurrent._lstmain.getObject();
        for (int i = 0; i < l.getCount(); i++)
            if (Integer.valueOf(typ).equals(l.getAdapter().getItem(i)))
                shadowOf(l).performItemClick(i);
        d.idle();
        // Moves the looper clock 1100 ms so the intro that opens by itself for a beginner is
        // already showing and can be dismissed below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        d.idle();
        android.app.Dialog intro = ShadowAlertDialog.getLatestDialog();
        // The latest dialog may be one closed earlier, so it is dismissed only while it still
        // shows.
        if (intro != null && intro.isShowing())
            intro.dismiss();
        d.idle();
        return frmgametasks.mostCurrent;
    }

    /** Clicks the up arrow of the top activity's toolbar. */
    private void up(androidx.appcompat.widget.Toolbar t) {
        // Clicks every ImageButton child of the toolbar; the up arrow is one of them. The 1000 ms
        // idle lets the activity change finish.
        for (int i = 0; i < t.getChildCount(); i++)
            if (t.getChildAt(i) instanceof android.widget.ImageButton)
                t.getChildAt(i).performClick();
        d.idle(1000);
    }

    private static ViewGroup rows(b4a.example3.customlistview clv) {
        // The rows sit in the one child of the list's scroll view, in the same order as the
        // values, so row i belongs to _getvalue(i).
        return (ViewGroup) ((ViewGroup) clv._sv.getObject()).getChildAt(0);
    }

    /** Clicks the row of clv whose task has this number. */
    private void clickTask(int nr) throws Exception {
        b4a.example3.customlistview clv = frmgametasks.mostCurrent._clvtasks;
        for (int i = 0; i < clv._getsize(); i++) {
            Object v = clv._getvalue(i);
            // Only rows whose value is a task with datentyp 9 count, so text rows and other kinds
            // of values are skipped even when a number matches.
            if (v instanceof frmgametasks._musikspieltype && ((frmgametasks._musikspieltype) v).nr == nr
                    && ((frmgametasks._musikspieltype) v).datentyp == 9) {
                rows(clv).getChildAt(i).performClick();
                d.idle(300);
                return;
            }
        }
        // Fails the test with the wanted number when no row matches.
        throw new AssertionError("no task " + nr);
    }

    /** Opens rhythm task nr from the task list of type 2. */
    private frmgamerhtm openRhythm(int nr, String... sql) throws Exception {
        // Type 2 is the list titled "Rhythmus" in the first test.
        openTasks(2, sql);
        clickTask(nr);
        assertTrue(d.current() instanceof frmgamerhtm);
        return frmgamerhtm.mostCurrent;
    }

    private static int dbInt(String sql) {
        Cursor c = modg._sql1.ExecQuery(sql);
        c.moveToFirst();
        // An SQL NULL in the first column comes back as -1, so a missing value can be told apart
        // from 0.
        int r = c.isNull(0) ? -1 : c.getInt(0);
        c.close();
        return r;
    }

    private static void tap(View v) {
        // Sends only an ACTION_DOWN at (10,10) with no ACTION_UP; the rhythm tests count one beat
        // for each such event.
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps pnlKlopfen at the given times (ms after the first tap), by the wall clock that mdrum reads. */
    private static void tapAt(int... ms) throws Exception {
        View p = frmgamerhtm.mostCurrent._pnlklopfen.getObject();
        long t0 = System.currentTimeMillis();
        for (int t : ms) {
            // Every wait is measured from t0, not from the last tap, so a tap that runs late does
            // not shift the later ones; for tapAt(0, 500) the second tap comes 500 ms after t0.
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
        // Depth-first search over the view tree; returns the first TextView whose text equals the
        // string exactly, or null.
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
        // The row holds the pattern as mdrum draws it in the rhythm font, so the expected text is
        // built by the same call.
        assertNotNull(find(row, mdrum._getrhythmusstring(null, "ssssssss", true, true, false)));
        // levels 0 and 1 each get a trophy
        assertEquals(2, f._clvstufen._getsize());
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button of the dialog showing now (one that does not wait modally). */
    private void click(int button) {
        // Works only on a dialog already showing; the 300 ms idle lets its button's action run.
        latest().getButton(button).performClick();
        d.idle(300);
    }

    /** Runs the looper until the database has a row for this query, or 10 s have passed. */
    private void idleUntil(String countSql) {
        long end = System.currentTimeMillis() + 10000;
        // Idles in 100 ms steps while the count is 0; after 10 s it stops without failing and
        // leaves that to the caller's assertions.
        while (dbInt(countSql) == 0 && System.currentTimeMillis() < end)
            d.idle(100);
        // One more idle so the work that follows the database write has finished before the test
        // asserts.
        d.idle();
    }

    @Test
    public void theListKeepsTheRowOfTheLastSolvedTaskToScrollTo() throws Exception {
        frmgametasks f = openTasks(2, "UPDATE GameTask SET Status=1 WHERE GameTyp=2 AND DatenTyp=9 AND Nr=1001");
        // With task 1001 solved, _i_lastsolveditempos is the index of the row whose value has
        // number 1001.
        assertEquals(1001, ((frmgametasks._musikspieltype) f._clvtasks._getvalue(frmgametasks._i_lastsolveditempos)).nr);
    }

    @Test
    public void aLevelPickedInTheLevelsTabFiltersTheTasks() throws Exception {
        frmgametasks f = openTasks(2);
        // Row 1 of the levels list is level 1; clicking it switches back to the tasks tab and
        // narrows the list.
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
        // Solving 1001 to 1003 leaves one open task of four in the newest block, which makes the
        // download due.
        assertEquals("\ue2c4", text(f._btndownload));   // 3 of 4 in the newest block solved
        f._btndownload.getObject().performClick();
        // The download runs in the background, so the test waits until the last task of the new
        // block, 1104, is in the database.
        idleUntil("SELECT COUNT(*) FROM GameTask WHERE GameTyp=2 AND Nr=1104");
        assertEquals(4, dbInt("SELECT COUNT(*) FROM GameTask WHERE GameTyp=2 AND DatenTyp=9 AND Nr BETWEEN 1100 AND 1199 AND Status=0"));
        // The list grows from 11 to 16 rows: five new rows, four of them the new open tasks 1101
        // to 1104 checked above.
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
        // Row 1 of the levels list is level 1, so its info image shows the text of the next level.
        rows(f._clvstufen).getChildAt(1).findViewById(R.id.imgTrophInfo).performClick();
        d.idle();
        assertEquals("Info", latestTitle());
        assertEquals("Rhythmus Stufe 2 Nun kommen Sechzehntel und punktierte Noten dazu.",
                shadowOf(latest()).getMessage().toString());
        click(AlertDialog.BUTTON_NEGATIVE);                  // "zu leicht!"
        assertEquals("Aufgaben überspringen", latestTitle());
        // Comes before the confirming click because the dialog it answers is modal, and click only
        // presses a dialog that does not wait.
        d.press(AlertDialog.BUTTON_POSITIVE);                // "Aufgaben übersprungen"
        click(AlertDialog.BUTTON_POSITIVE);
        // Task 2002 appearing shows that the tasks of the following level were fetched.
        idleUntil("SELECT COUNT(*) FROM GameTask WHERE GameTyp=2 AND Nr=2002");
        assertEquals("Aufgaben übersprungen", latestTitle());
        // The skipped tasks of the newest block, up to 1104, are written to the database too.
        assertEquals(1, dbInt("SELECT COUNT(*) FROM GameTask WHERE GameTyp=2 AND Nr=1104"));
        assertEquals(3, f._clvstufen._getsize());            // a trophy for level 2
        assertEquals(1, f._tabhost1.getCurrentTab());
    }

    @Test
    public void zuLeichtNeedsASolvedTaskOfTheNewestLevel() throws Exception {
        d.withServer();
        frmgametasks f = openTasks(2);
        // Row count before the attempt; it must be unchanged afterwards.
        int rows = dbInt("SELECT COUNT(*) FROM GameTask");
        rows(f._clvstufen).getChildAt(1).findViewById(R.id.imgTrophInfo).performClick();
        d.idle();
        click(AlertDialog.BUTTON_NEGATIVE);
        click(AlertDialog.BUTTON_POSITIVE);
        // No task of the newest level is solved, so confirming the skip shows this message
        // instead.
        assertEquals("Eine Lösung notwendig", latestTitle());
        d.idle(500);
        // Half a second later still no rows were added, so no download was started.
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
        // The text of each intro page is shown in _edittext1, not in the dialog's message.
        assertEquals("Klopfe den angezeigten Rhythmus auf die Fläche.", text(frmgametasks.mostCurrent._edittext1));
        click(AlertDialog.BUTTON_POSITIVE);                  // "weiter"
        assertEquals("Intro 2/3", latestTitle());
        click(AlertDialog.BUTTON_NEGATIVE);                  // "zurück"
        assertEquals("Intro 1/3", latestTitle());
        latest().dismiss();
        d.idle();
        // Opening Info from the menu starts the intro again at page 1, so two positive clicks
        // reach page 3.
        d.menu("Info");
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Intro 3/3", latestTitle());
        assertEquals("fertig", latest().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The checkbox is visible on the last page, where its text asks whether the tasks are too
        // easy.
        assertTrue(frmgametasks.mostCurrent._chkzuleicht.getVisible());
        assertEquals("Sind Dir die Aufgaben zu leicht? Dann kreuze unten an.", text(frmgametasks.mostCurrent._edittext1));
        frmgametasks.mostCurrent._chkzuleicht.getObject().setChecked(true);
        // With the box checked, "fertig" opens the skip dialog; it is dismissed without
        // confirming.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Aufgaben überspringen", latestTitle());
        latest().dismiss();
        d.idle();
    }

    @Test
    public void aTaskRowStartsTheGameOfItsType() throws Exception {
        openTasks(4);
        clickTask(1);
        // Type 4 starts frmgameblitz, and its play code is set to the task's code.
        assertTrue(d.current() instanceof frmgameblitz);
        assertEquals("ACE", frmgameblitz._s_playcode);
        for (int typ : new int[] {5, 6, 1}) {
            // Two back presses close the game and the task list, leaving main to open the next
            // type.
            d.current().onBackPressed();   // the game, then the task list
            d.idle();
            d.current().onBackPressed();
            d.idle();
            assertTrue(d.current() instanceof main);
            showTasks(typ);
            b4a.example3.customlistview clv = frmgametasks.mostCurrent._clvtasks;
            // Row 1 is the first task; row 0 is a text row.
            rows(clv).getChildAt(1).performClick();
            // The looper clock runs only 300 ms here, so the started intent can be inspected
            // before the activity is opened.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            android.content.Intent started = shadowOf(frmgametasks.mostCurrent).peekNextStartedActivity();
            // Type 5 opens frmpinton, 6 frmgamefelder and 1 frmpiano2.
            assertEquals(typ == 5 ? frmpinton.class.getName() : typ == 6 ? frmgamefelder.class.getName()
                    : frmpiano2.class.getName(), started.getComponent().getClassName());
            if (typ != 1)
                d.idle();
            else
                shadowOf(frmgametasks.mostCurrent).getNextStartedActivity();   // frmpiano2 is left unstarted: PianoTest runs it
        }
        assertEquals("AEH", frmpinton._s_verstimmungscode);
        assertEquals("AEH", frmgamefelder._s_playcode);
        // frmpiano2 was never started, yet its play code is set, so the row click itself stores
        // the code.
        assertEquals("cadN_A_a_e_h_", frmpiano2._s_playcode);
    }

    // ------------------------------------------------------------------ frmgamerhtm

    /** Moves the tempo slider as the user does; value v gives v*2+44 bpm. */
    private static void tempo(int v) {
        ((SeekBar) frmgamerhtm.mostCurrent._sbrtempo.getObject()).setProgress(v);
    }

    private void start() {
        // Hides the settings and shows the tapping panel, as the tests below assert.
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
        // Set up before the taps because the question about going back to the tasks is modal and
        // comes after the last tap.
        d.press(AlertDialog.BUTTON_POSITIVE);   // "Zurück zu den Aufgaben?"
        // Eight quarters at 500 ms apart: 0, 500, ... 3500 ms after the first tap.
        tapAt(0, 500, 1000, 1500, 2000, 2500, 3000, 3500);
        assertTrue(latestTitle().startsWith("Abweichung: ca. "));
        d.idle(1000);
        assertTrue(d.current() instanceof frmgametasks);
        assertEquals(1, dbInt("SELECT Status FROM GameTask WHERE GameTyp=2 AND Nr=1"));
        assertEquals(1, dbInt("SELECT Versuche FROM GameTask WHERE GameTyp=2 AND Nr=1"));
        // The last tap comes 3500 ms after the first, so the stored solving time is at least that.
        assertTrue(dbInt("SELECT SolveTime FROM GameTask WHERE GameTyp=2 AND Nr=1") >= 3500);
    }

    @Test
    public void aTapOffTheRhythmIsASchlagfehler() throws Exception {
        frmgamerhtm g = openRhythm(1);
        start();
        // At 48 bpm a quarter lasts 60000 / 48 = 1250 ms and a sixteenth 312.5 ms, so 300 ms lands
        // on field 1, which has no beat in "ssssssss".
        tapAt(0, 300);                   // 48 bpm: 300 ms is one sixteenth, an empty field
        assertEquals("Schlagfehler", text(g._lblinfo));
        // A wrong tap ends the round, bringing the settings back and hiding the tapping panel.
        assertTrue(g._pnleinstellungen.getObject().isShown());
        assertFalse(g._pnlklopfen.getObject().isShown());
    }

    @Test
    public void aFieldTappedInTheGridTogglesItsBeat() throws Exception {
        frmgamerhtm g = openRhythm(1);
        String before = text(g._lblrhythmus);
        // Fields are sixteenths and a quarter pattern has beats on 0, 4, 8, ..., so field 2 starts
        // empty and the first click sets it.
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
        // 60000 / 48 / 4 = 312.5 ms per sixteenth, rounded to 313.
        assertEquals(313, mdrum._i_rasterstepms);   // the task's 48 bpm
        tempo(38);
        assertEquals("120", text(g._lbltempo));
        // At 120 bpm a sixteenth is 60000 / 120 / 4 = 125 ms, and the metronome ticks once a
        // quarter, 500 ms.
        assertEquals(125, mdrum._i_rasterstepms);
        assertEquals(500, frmgamerhtm._tmrbeat.getInterval());
        tempo(0);
        assertEquals("44", text(g._lbltempo));
    }

    @Test
    public void playAlongWritesTheMetronomeFileAndPlaysIt() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3_600_000, 0));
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
        // "Neu starten" clears the taps counted so far and the grid of tapped fields.
        assertEquals(0, mdrum._getbeatcount(null));
        assertEquals(0, frmgamerhtm._b_rhtmist[0]);
        up(frmgamerhtm.mostCurrent._actoolbar.getObject());
        assertTrue(d.current() instanceof frmgametasks);
        // Leaving by the up arrow without solving keeps Status 0 but counts the attempt in
        // Versuche.
        assertEquals(0, dbInt("SELECT Status FROM GameTask WHERE GameTyp=2 AND Nr=2"));
        assertEquals(1, dbInt("SELECT Versuche FROM GameTask WHERE GameTyp=2 AND Nr=2"));
    }

    /** Opens the microphone settings from the game's menu and turns the microphone on. */
    private frmrhtmbasics microphoneOn() {
        d.menu("Mikro-Einstellung");
        assertTrue(d.current() instanceof frmrhtmbasics);
        frmrhtmbasics s = frmrhtmbasics.mostCurrent;
        // A click on the checkbox turns the microphone on at once, as the flag in mdrum shows.
        s._chkmikro.getObject().performClick();
        assertTrue(mdrum._b_usemicro);
        return s;
    }

    @Test
    public void withTheMicrophoneOnAClapAboveTheThresholdCountsAsABeat() throws Exception {
        // The permission is granted first so recording can start; the next test leaves it out.
        shadowOf(d.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        final boolean[] armed = {false};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // n counts samples over all reads; from stays -1 until the test arms the source, then
            // marks the first clap.
            long n, from = -1;

            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                // noise at 18000, under the threshold; once armed two claps of 25000, 22050 samples (500 ms) apart
                for (int k = 0; k < size / 2; k++, n++) {
                    if (armed[0] && from < 0)
                        from = n + 30000;   // after quiet buffers read in tapping mode
                    // Each clap lasts 50 samples, and dividing by 22050 allows only the claps
                    // starting at from and from + 22050.
                    boolean clap = from >= 0 && n >= from && (n - from) % 22050 < 50 && (n - from) / 22050 < 2;
                    short v = (short) (clap ? 25000 : k % 2 == 0 ? 18000 : -18000);
                    // Samples are written as 16-bit little-endian, low byte first.
                    b[off + 2 * k] = (byte) v;
                    b[off + 2 * k + 1] = (byte) (v >> 8);
                }
                // Every read fills the whole buffer requested.
                return size;
            }
        });
        frmgamerhtm g = openRhythm(1);
        frmrhtmbasics s = microphoneOn();
        ((SeekBar) s._sbrschwelle.getObject()).setProgress(20000);
        assertEquals("Schwellwert: 20000", text(s._lblschwelle));
        assertEquals(20000, mdrum._i_schwellwerty);
        s.onBackPressed();
        d.idle();
        assertTrue(d.current() instanceof frmgamerhtm);
        // With the microphone on, the play-along button is hidden.
        assertFalse(g._btnopt2.getObject().isShown());
        tempo(38);
        start();
        // Armed only after start, so both claps fall in tapping mode.
        armed[0] = true;
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s of real time for the two beats, idling the looper in 50 ms steps.
        while (mdrum._getbeatcount(null) < 2 && System.currentTimeMillis() < end)
            d.idle(50);
        assertEquals(2, mdrum._getbeatcount(null));
        assertEquals(1, frmgamerhtm._b_rhtmist[0]);
        // At 120 bpm the claps are 500 ms apart, one quarter or four sixteenth fields, so they
        // land on fields 0 and 4.
        assertEquals(1, frmgamerhtm._b_rhtmist[4]);   // the next quarter
        tap(g._pnlklopfen.getObject());               // with the microphone a touch opens its settings
        d.idle();
        assertTrue(d.current() instanceof frmrhtmbasics);
    }

    @Test
    public void withoutThePermissionTheMicrophoneSaysItIsMissing() throws Exception {
        openRhythm(1);
        microphoneOn().onBackPressed();
        d.idle();
        d.press(AlertDialog.BUTTON_POSITIVE);
        // Answers the permission request with -1, PackageManager.PERMISSION_DENIED, since the
        // permission was never granted.
        frmgamerhtm.mostCurrent.onRequestPermissionsResult(0, new String[] {android.Manifest.permission.RECORD_AUDIO}, new int[] {-1});
        d.idle();
        assertEquals("Fehlende Berechtigung", latestTitle());
    }

    @Test
    public void aRhythmLessonCodeOpensTheGameWithItsPattern() throws Exception {
        d.launch();
        d.idle();
        modg._startlektion(main.mostCurrent.activityBA, "cadR_0E1_ssuussuu", 0, false, false);
        d.idle();
        assertTrue(d.current() instanceof frmgamerhtm);
        // 60000 / 52 / 4 = 288.46 ms per sixteenth, rounded down to 288.
        assertEquals(288, mdrum._i_rasterstepms);      // 52 bpm
        // Each letter covers four fields: field 10 lies in the third letter, 'u', whose second
        // eighth starts on field 10; field 2 lies in the first letter, 's', a quarter with its
        // beat on field 0.
        assertEquals(1, frmgamerhtm._b_rhtmsoll[10]);  // 'u': two eighths
        assertEquals(0, frmgamerhtm._b_rhtmsoll[2]);
    }

    // ------------------------------------------------------------------ frmgameduell

    private frmgameduell openDuell() {
        d.launch();
        d.idle();
        // Item 5 of main's list opens the duel.
        shadowOf((ListView) main.mostCurrent._lstmain.getObject()).performItemClick(5);
        d.idle();
        assertTrue(d.current() instanceof frmgameduell);
        return frmgameduell.mostCurrent;
    }

    /** Runs the looper clock on (sleeps, timers, animations). */
    private void clock(int ms) {
        // Moves the looper clock so delayed steps and animations run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        d.idle();
    }

    /** Player 1 taps the button of note nr. */
    private void answer(frmgameduell g, int nr) {
        g._btnspieler1[nr].getObject().performClick();
        d.idle();
        // 1500 ms let the result show and the next note come.
        clock(1500);
    }

    @Test
    public void theRegisterButtonAndTheComputerSliderSetTheGame() {
        frmgameduell g = openDuell();
        assertEquals("Tief", text(g._btnright));
        // Each click moves to the next register; three clicks in all lead back to "Tief", so there
        // are three.
        g._btnright.getObject().performClick();
        d.idle();
        assertEquals("Mitte", text(g._btnright));
        assertEquals("G", text(g._btnspieler1[0]));
        // Button 0 of player 1 and button 4 of player 2 show the same note, so the second player's
        // five buttons are in reverse order.
        assertEquals("G", text(g._btnspieler2[4]));
        g._btnright.getObject().performClick();
        g._btnright.getObject().performClick();
        d.idle();
        assertEquals("Tief", text(g._btnright));
        SeekBar sb = g._skbcomputer.getObject();
        for (int v : new int[] {1, 100, 0}) {   // as the user drags it
            // setProgressInternal with fromUser true calls the listener as a drag does, which
            // setProgress would not.
            ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, sb, "setProgressInternal",
                    ClassParameter.from(int.class, v), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
            d.idle();
        }
        assertEquals("Aus", text(g._lblcomputer));
        // At 0 the computer opponent is off and its timer interval is 0.
        assertEquals(0, frmgameduell._tmrcomputergegner.getInterval());
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, sb, "setProgressInternal",
                ClassParameter.from(int.class, 1), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
        assertEquals("2180 ms", text(g._lblcomputer));
    }

    @Test
    public void aRightAnswerScoresForThePlayerAndAWrongOneForTheOpponent() {
        frmgameduell g = openDuell();
        g._btnmiddle.getObject().performClick();
        d.idle();
        // Five seconds cover the count-down with its five tones before the first note is set.
        clock(5000);   // count-down with the five tones, then the first note
        assertTrue(frmgameduell._i_aktnr >= 0);
        assertFalse(g._pnlmenu.getObject().isShown());
        // Tapping the button of the current note scores for player 1, counted at index 1.
        answer(g, frmgameduell._i_aktnr);
        assertEquals(1, frmgameduell._i_score[1]);
        // (aktnr + 1) % 5 is always a different button of the five, so the answer is wrong and the
        // point goes to player 2 at index 2.
        answer(g, (frmgameduell._i_aktnr + 1) % 5);
        assertEquals(1, frmgameduell._i_score[2]);
        assertEquals("1\nzu\n1", text(g._lblpunkte));
    }

    @Test
    public void theGameEndsAtFivePoints() {
        frmgameduell g = openDuell();
        g._btnmiddle.getObject().performClick();
        d.idle();
        clock(5000);
        for (int i = 0; i < 5; i++)
            answer(g, frmgameduell._i_aktnr);
        assertEquals(5, frmgameduell._i_score[1]);
        // At five points a toast shows the thinking time.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bedenkzeit ca. "));
        // Four seconds later the menu and the start button are back.
        clock(4000);
        assertTrue(g._pnlmenu.getObject().isShown());
        assertTrue(g._btnmiddle.getObject().isShown());
    }

    /** Answers the next n modal pages with their positive button, noting their titles. */
    private void pages(int n, java.util.List<String> titles) {
        // Each handler registers the handler for the next page before pressing "weiter", so the
        // page that click opens already has its answer; it stops after n pages.
        if (n > 0)
            d.answer(dlg -> {
                titles.add(shadowOf(dlg).getTitle().toString());
                pages(n - 1, titles);
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            });
    }

    @Test
    public void infoShowsTheFourHelpPages() {
        openDuell();
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Handlers are set up before the menu call because the help pages are modal.
        pages(4, titles);
        d.menu("Info");
        assertEquals(java.util.Arrays.asList("Intro 1/4", "Intro 2/4", "Intro 3/4", "Intro 4/4"), titles);
    }
}
