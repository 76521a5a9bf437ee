/*
 * Tests under Robolectric how the app starts, what its database holds and how it moves older data
 * forward. The first test launches the app, checks that the main list has rows and clicks the
 * first one, then checks that frmfirst is showing and that its WebView loaded one of two intro
 * pages. The second compares the tables in modg._sql1 with a fixed list of nine, and compares the
 * GameTask row count with the four-field lines of the games.dat asset. The third puts the data
 * into its version 15 form, starts a second driver and checks that the stored Version setting and
 * the GameTask rows were rebuilt.
 */
package eu.garrilia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver d = new AppDriver();

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void launchShowsTheListAndOpensHomeWithTheIntroPage() {
        d.launch();
        d.idle();
        ListView list = main.mostCurrent._lstmain.getObject();
        assertTrue(list.getCount() > 6);
        shadowOf(list).performItemClick(0);
        d.idle();
        assertTrue(d.current() instanceof frmfirst);
        WebView web = frmfirst.mostCurrent._webcontent.getObject();
        String url = shadowOf(web).getLastLoadedUrl();
        // Either intro page passes; the URL is also the failure message, so a failure shows what
        // was loaded.
        assertTrue(url, url.endsWith("intro1de.html") || url.endsWith("introteacherde.html"));
    }

    @Test
    public void databaseHoldsTheTablesAndTheGameTasksOfGamesDat() throws Exception {
        d.launch();
        d.idle();
        // The type filter keeps only tables from sqlite_master and leaves out indexes, views and
        // triggers.
        Cursor c = modg._sql1.ExecQuery("SELECT name FROM sqlite_master WHERE type='table'");
        java.util.Set<String> tables = new java.util.HashSet<>();
        while (c.moveToNext())
            tables.add(c.getString(0));
        for (String t : new String[] {"Items", "Msg", "Termine", "Termin", "Tarife", "Ferien", "Games", "GameTask", "Settings"})
            assertTrue(t, tables.contains(t));
        long lines = 0;
        // Each line is trimmed, so a trailing carriage return is dropped, and counted only if it
        // splits into exactly four fields: "a;b;c;d" counts, but "a;b;c;" does not, because split
        // drops the trailing empty field.
        for (String l : new String(d.app.getAssets().open("games.dat").readAllBytes(), "UTF-8").split("\n"))
            if (l.trim().split(";").length == 4)
                lines++;
        Cursor n = modg._sql1.ExecQuery("SELECT COUNT(*) FROM GameTask");
        n.moveToFirst();
        assertEquals(lines, n.getLong(0));
    }

    @Test
    public void dataOfVersion15IsConvertedOnTheNextStart() throws Exception {
        d.launch();
        d.idle();
        // As version 15 left the data: no GameTask table, and the settings in Settings.txt.
        java.util.Properties settings = new java.util.Properties();
        Cursor c = modg._sql1.ExecQuery("SELECT Key, Value FROM Settings");
        while (c.moveToNext())
            settings.setProperty(c.getString(0), String.valueOf(c.getString(1)));
        settings.setProperty("Version", "15");
        try (java.io.Writer w = new java.io.FileWriter(new java.io.File(d.app.getFilesDir(), "Settings.txt"))) {
            settings.store(w, null);
        }
        modg._sql1.ExecNonQuery("DROP TABLE GameTask");
        modg._sql1.ExecNonQuery("DROP TABLE Settings");
        AppDriver next = new AppDriver();
        next.press(AlertDialog.BUTTON_NEUTRAL);
        next.launch();
        next.idle();
        // Passes only if the stored Version was rewritten from 15 to the app's version code.
        assertEquals(String.valueOf(anywheresoftware.b4a.keywords.B4AApplication.getVersionCode()), modg._getsetting(main.processBA, "Version"));
        // COUNT(Versuche) counts only rows in which that column is not null.
        assertTrue(Integer.parseInt(AppDriver.one("SELECT COUNT(Versuche) FROM GameTask")) > 0);
    }
}
