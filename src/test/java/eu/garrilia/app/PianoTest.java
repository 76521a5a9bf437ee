/*
 * Runs the lesson and piano screens through the AppDriver under Robolectric. A lesson starts
 * either from a lekcode link tapped in the home screen's web feed or as a task row through
 * modg._t_mst. Key taps and clock advances are then checked against SoundPool playbacks,
 * info-label texts and task state. d.clock moves time forward so that demos, the half-second link
 * delay and result timeouts run in order. The upload tests attach the driver's server and read the
 * uploads it records.
 */
package eu.garrilia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.objects.ButtonWrapper;

@RunWith(RobolectricTestRunner.class)
public class PianoTest {
    /**
     * A new driver is created for each test; only the upload tests attach a server to it.
     */
    private final AppDriver d = new AppDriver();

    /** Animations (a note name shrinking on its key) end at once: running their frames would move the clock between taps. */
    @Before
    public void setUp() {
        android.animation.ValueAnimator.setDurationScale(0f);
    }

    @After
    public void tearDown() {
        d.close();
    }

    /** Opens the home screen from main's list. */
    private void home() {
        d.launch();
        d.idle();
        // Position 0 of main's list opens frmfirst, whose web feed link() uses.
        shadowOf((ListView) main.mostCurrent._lstmain.getObject()).performItemClick(0);
        d.idle();
    }

    /** Taps a lekcode= link in the home screen's feed; true when the app takes it as a lesson. */
    private boolean link(String code) {
        WebView web = frmfirst.mostCurrent._webcontent.getObject();
        // Calls the WebViewClient directly with a lekcode URL built from the code; the last test
        // shows that an empty code returns false.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/msg?lekcode=" + code);
    }

    /** Opens home and starts the lesson of the link; the lesson screen is up after the link's half second. */
    private void lesson(String code) {
        home();
        assertTrue(link(code));
        // 700 ms covers the link's half-second delay plus the screen start.
        d.clock(700);
    }

    /** Starts frmpiano2 as a task row of frmgametasks does: the task in modg._t_mst, its value as play code. */
    private void taskRow(int gametyp, int nr, String value) throws Exception {
        home();
        frmgametasks._musikspieltype mst = new frmgametasks._musikspieltype();
        mst.Initialize();
        mst.gametyp = gametyp;
        mst.nr = nr;
        mst.datentyp = 9;
        mst.value = value;
        modg._t_mst = mst;
        // The play code is also set directly on frmpiano2's static, because the screen is started
        // without going through the task row.
        frmpiano2._s_playcode = mst.value;
        anywheresoftware.b4a.keywords.Common.StartActivity(frmfirst.processBA, "FrmPiano2");
        d.clock(200);
    }

    /** How often a sound asset has been played through the SoundPool. */
    private int played(String asset) {
        SoundPool sp = modpiano._sndbeats.getObject();
        // Playbacks are recorded per file path, so the asset is looked up by its path in the app's
        // cache directory.
        return shadowOf(sp).getPathPlaybacks(new java.io.File(d.app.getCacheDir(), asset).getAbsolutePath()).size();
    }

    private void tap(ButtonWrapper[] keys, int... nrs) {
        for (int k : nrs) {
            keys[k].getObject().performClick();
            // Idling after each press handles it fully before the next key is tapped.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Object label) {
        return ((android.widget.TextView) label).getText().toString();
    }

    @Test
    public void chordLessonDemoAdvanceRestartAndSolve() {
        lesson("cadN_A_aeh_c_");
        assertTrue(d.current() instanceof frmpiano2);
        assertEquals("Game?", d.current().getTitle().toString());
        d.clock(2000);
        assertEquals(1, played("ton1.wav"));
        assertEquals(1, played("ton5.wav"));
        assertEquals(1, played("ton8.wav"));
        assertEquals(1, played("ton3.wav"));
        assertEquals("Ich höre ...", text(frmpiano2.mostCurrent._lblinfo.getObject()));
        ButtonWrapper[] keys = frmpiano2.mostCurrent._btntasten;
        assertEquals(37, keys.length);
        tap(keys, 0, 4, 7);
        d.clock(500);
        assertEquals("höre weiter ...2", text(frmpiano2.mostCurrent._lblinfo.getObject()));
        tap(keys, 3);
        assertEquals("Fehler", text(frmpiano2.mostCurrent._lblinfo.getObject()));
        assertEquals(1, modg._t_mst.versuche);
        d.clock(4200);
        assertEquals(3, played("ton1.wav"));
        assertEquals(1, played("ton4.wav"));
        tap(keys, 0, 4, 7);
        d.clock(500);
        tap(keys, 2);
        assertEquals(1, modg._t_mst.status);
        assertTrue(modg._b_updatetaskresult);
        d.clock(1100);
        assertTrue(d.current() instanceof frmfirst);
    }

    @Test
    public void replayPlaysTheLessonAgain() {
        lesson("cadN_A_a_e_h_");
        d.clock(3000);
        View again = frmpiano2.mostCurrent._btnnochmal.getObject();
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ich spiele vor ...", text(frmpiano2.mostCurrent._lblinfo.getObject()));
        d.clock(2000);
        assertEquals(2, played("ton1.wav"));
        assertEquals(2, played("ton8.wav"));
        assertEquals("Ich höre ...", text(frmpiano2.mostCurrent._lblinfo.getObject()));
    }

    @Test
    public void freePlayWithAnEmptyCode() throws Exception {
        taskRow(1, 1, "");
        assertEquals(View.GONE, frmpiano2.mostCurrent._btnnochmal.getObject().getVisibility());
        d.clock(2000);
        assertEquals(0, played("ton1.wav"));
        ButtonWrapper[] keys = frmpiano2.mostCurrent._btntasten;
        tap(keys, 5, 13);
        assertEquals(1, played("ton6.wav"));
        assertEquals(1, played("ton14.wav"));
        assertEquals("F", keys[5].getText());
        assertEquals("C#", keys[13].getText());
        d.clock(1100);
        assertEquals("", keys[5].getText());
        assertEquals("", text(frmpiano2.mostCurrent._lblinfo.getObject()));
    }

    @Test
    public void teacherRecordsAndUploadsALesson() throws Exception {
        d.withServer();
        taskRow(1, 1002, "cadN_A_aeh_fjm_");
        modg._b_islehrer = true; // a teacher's device, as registering with a teacher's school code sets it
        d.clock(3000);
        View again = frmpiano2.mostCurrent._btnnochmal.getObject();
        // the long click is raised through the main queue: its list dialog is answered after it
        again.performLongClick();
        d.pick(0);
        d.clock(10);
        ButtonWrapper[] keys = frmpiano2.mostCurrent._btntasten;
        tap(keys, 0, 4, 7);
        d.clock(500);
        tap(keys, 2);
        d.clock(500);
        assertEquals("cadN_A_aeh_c_", frmpiano2._s_lekcode);
        again.performLongClick();
        d.pick(1);
        // Polls for up to ten seconds of wall time, because the upload completes off the main
        // thread.
        long end = System.currentTimeMillis() + 10000;
        while (!"OK, hochgeladen".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end)
            d.idle();
        assertEquals("OK, hochgeladen", ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.server.getUploads().size());
        String[] up = d.server.getUploads().get(0);
        assertEquals("1002", up[1]);
        assertEquals("1", up[2]);
        assertEquals("cadN_A_aeh_c_", up[3]);
    }

    @Test
    public void recordingIsForTeachersOnlyAndAFailedUploadIsReported() throws Exception {
        d.withServer();
        taskRow(1, 1, "cadN_A_a_e_h_");
        d.clock(3000);
        View again = frmpiano2.mostCurrent._btnnochmal.getObject();
        again.performLongClick();
        d.clock(10);
        assertEquals("cadN_A_a_e_h_", frmpiano2._s_lekcode);
        modg._b_islehrer = true; // a teacher's device, as registering with a teacher's school code sets it
        d.server.stop();
        again.performLongClick();
        d.pick(1);
        long end = System.currentTimeMillis() + 10000;
        while (!String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error: ") && System.currentTimeMillis() < end)
            d.idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }

    @Test
    public void intervalLessonToneSetRightWrongWithCorrectionAndSolved() {
        lesson("cadO_AEH");
        assertTrue(d.current() instanceof frmpinoten);
        d.clock(3500);
        // the tone set, up and down: C E G E C
        assertEquals(2, played("ton1.wav"));
        assertEquals(2, played("ton5.wav"));
        assertEquals(1, played("ton8.wav"));
        d.clock(6000);
        assertTrue(frmpinoten._b_listen);
        assertEquals(3, played("ton1.wav"));
        assertEquals(3, played("ton5.wav"));
        assertEquals(0, ((android.widget.ProgressBar) frmpinoten.mostCurrent._prgfortschritt.getObject()).getProgress());
        ButtonWrapper[] keys = frmpinoten.mostCurrent._btntasten;
        Object info = frmpinoten.mostCurrent._lblinfo.getObject();
        tap(keys, 2);
        assertEquals("Ups, erst das C (hier die Klaviertaste ganz links) spielen!", text(info));
        tap(keys, 0, 4);
        d.clock(600);
        assertEquals(1, played("richtig1.wav") + played("richtig2.wav"));
        assertEquals(2, frmpinoten._i_aktnotenpos);
        d.clock(6000);
        assertEquals(50, ((android.widget.ProgressBar) frmpinoten.mostCurrent._prgfortschritt.getObject()).getProgress());
        assertTrue(frmpinoten._b_listen);
        // a wrong second tone; the key tapped right after it is not judged again
        tap(keys, 0, 5, 4);
        assertEquals("Ups, das war falsch!", text(info));
        d.clock(20000);
        // "Ich": C and G together, one after the other, then C E G; "Du": C and F twice, F not in the tone set
        assertEquals(5, played("ton8.wav"));
        assertEquals(3, played("ton6.wav"));
        assertEquals(1, frmpinoten._i_aktnotenpos);
        assertTrue(frmpinoten._b_listen);
        tap(keys, 0, 4);
        d.clock(8000);
        tap(keys, 0, 7);
        d.clock(2000);
        assertEquals(1, played("erfolg.wav"));
        assertEquals("Super, die Lektion ist gelöst!", text(info));
        assertTrue(d.current() instanceof frmfirst);
    }

    @Test
    public void correctionStepWalkStaysWithinTheKeys() {
        lesson("cadO_EAH");
        d.clock(12000);
        assertTrue(frmpinoten._b_listen);
        tap(frmpinoten.mostCurrent._btntasten, 4, 7);
        d.clock(25000);
        assertTrue(frmpinoten._b_listen);
        assertEquals(1, frmpinoten._i_aktnotenpos);
    }

    @Test
    public void everyCodePrefixStartsItsScreenFromALink() {
        home();
        String[][] cases = {{"cadP_abc", "frmpiano"}, {"cadN_A_a_", "frmpiano2"}, {"cadO_AEH", "frmpinoten"},
                {"cadR_0C1_ssss", "frmgamerhtm"}, {"cadB_ACE", "frmgameblitz"}, {"cadL_AEH", "frmpilieder"},
                {"cadM_AEH", "frmpicluster"}, {"cadI_AEH", "frmpinton"}, {"cadF_AEH", "frmgamefelder"}};
        for (String[] c : cases) {
            assertTrue(link(c[0]));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            Intent i = shadowOf(d.current()).getNextStartedActivity();
            assertEquals("eu.garrilia.app." + c[1], i.getComponent().getClassName());
        }
        assertEquals("abc", frmpiano._s_playcode);
        assertEquals("cadN_A_a_", frmpiano2._s_playcode);
        assertEquals("AEH", frmpinoten._s_playcode);
        assertFalse(frmpinoten._b_playzusammen);
        assertEquals("C1_ssss", frmgamerhtm._s_rhythmus);
        assertEquals("ACE", frmgameblitz._s_playcode);
        assertEquals("AEH", frmpilieder._s_playcode);
        assertEquals("AEH", frmpicluster._s_playcode);
        assertEquals("AEH", frmpinton._s_verstimmungscode);
        assertEquals("AEH", frmgamefelder._s_playcode);
        assertFalse(link(""));
    }
}
