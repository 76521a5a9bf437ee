package eu.garrilia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import eu.garrilia.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Plays Android's part for the tests and the launcher: starts the activities and services that the app
 * starts, keeps the back stack, runs the main looper, and answers the app's dialogs.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public AppServer server;
    /** Intents for other apps (no component: browser, mail ...) that the app started. */
    public final ArrayList<Intent> external = new ArrayList<>();

    /** Starts the server stand-in and points the app at it; clears what an earlier run left in static fields. */
    public AppDriver withServer() throws Exception {
        server = new AppServer();
        server.start();
        System.setProperty("app.server", server.getOrigin());
        return this;
    }

    public AppDriver() {
        resetStatics();
    }

    public void close() {
        if (server != null)
            server.stop();
        System.clearProperty("app.server");
    }

    /** Launches the manifest's launcher activity the way Android does. */
    public main launch() {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(i);
        return (main) current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper (and what it starts) until nothing is due within the given time. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (takeStarted())
                continue;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        } while (System.currentTimeMillis() < end || takeStarted());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void idle() {
        idle(50);
    }

    /** Runs the main looper for the given time on its own clock, starting what the app asks for on the way. */
    public void clock(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            while (takeStarted())
                shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts what the app asked Android to start: services first, then activities. */
    private boolean takeStarted() {
        boolean any = false;
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            startService(s);
            any = true;
        }
        Intent a;
        while ((a = shadowOf(app).getNextStartedActivity()) != null) {
            start(a);
            any = true;
        }
        for (ActivityController<? extends Activity> c : stack) {
            Intent x;
            while ((x = shadowOf(c.get()).getNextStartedActivity()) != null) {
                start(x);
                any = true;
            }
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            if (stack.get(k).get().isFinishing()) {
                finish(k);
                any = true;
            }
        }
        return any;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        if (intent.getComponent() == null) {
            external.add(intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty())
                stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void finish(int k) {
        ActivityController<? extends Activity> c = stack.remove(k);
        boolean top = k == stack.size();
        c.pause().stop().destroy();
        if (top && !stack.isEmpty())
            stack.get(stack.size() - 1).restart().resume();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service running = null;
            try {
                Field f = cls.getDeclaredField("mostCurrent");
                f.setAccessible(true);
                running = (Service) f.get(null);
            } catch (NoSuchFieldException e) {
                // not a generated service
            }
            if (running != null)
                running.onStartCommand(intent, 0, 0);
            else
                Robolectric.buildService(cls, intent).create().startCommand(0, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses the back key on the top activity. */
    public void back() {
        Activity a = current();
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }

    private final java.util.ArrayDeque<Consumer<AlertDialog>> answers = new java.util.ArrayDeque<>();
    private android.app.Dialog answered;
    private boolean polling;

    /**
     * Answers the next dialog that the app shows (one not yet showing now) with the given action, from
     * a runnable on the main looper: modal dialogs keep the main queue running while they wait.
     * Several answers are given in turn, each to the next new dialog.
     */
    public void answer(Consumer<AlertDialog> action) {
        if (!polling)
            answered = ShadowAlertDialog.getLatestDialog();
        answers.add(action);
        if (!polling) {
            polling = true;
            anywheresoftware.b4a.BA.handler.post(this::poll);
        }
    }

    /** After an answer the next look is due at once, so that it runs inside the wait of a modal dialog shown next. */
    private void poll() {
        android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
        if (d != answered && d instanceof AlertDialog && d.isShowing()) {
            answered = d;
            answers.poll().accept((AlertDialog) d);
            polling = !answers.isEmpty();
            if (polling)
                anywheresoftware.b4a.BA.handler.post(this::poll);
        } else
            anywheresoftware.b4a.BA.handler.postDelayed(this::poll, 10);
    }

    /** Answers the next dialog titled title, leaving other dialogs that show meanwhile alone. */
    public void answer(String title, Consumer<AlertDialog> action) {
        final Runnable[] r = new Runnable[1];
        r[0] = () -> {
            android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
            if (d instanceof AlertDialog && d.isShowing() && title.contentEquals(shadowOf((AlertDialog) d).getTitle()))
                action.accept((AlertDialog) d);
            else
                anywheresoftware.b4a.BA.handler.postDelayed(r[0], 10);
        };
        anywheresoftware.b4a.BA.handler.post(r[0]);
    }

    /** Clicks the options-menu item titled title on the top activity. */
    public void menu(String title) {
        Activity a = current();
        org.robolectric.fakes.RoboMenu m = new org.robolectric.fakes.RoboMenu(a);
        a.onCreateOptionsMenu(m);
        for (int i = 0; i < m.size(); i++)
            if (title.contentEquals(m.getItem(i).getTitle()))
                ((org.robolectric.fakes.RoboMenuItem) m.getItem(i)).click();
        idle();
    }

    /** Answers the next dialog by pressing a button (AlertDialog.BUTTON_POSITIVE ...). */
    public void press(int button) {
        answer(d -> d.getButton(button).performClick());
    }

    /** Answers the next input dialog by entering the text and pressing its positive button. */
    public void type(String text) {
        type(text, AlertDialog.BUTTON_POSITIVE);
    }

    /** Answers the next list dialog by picking an item. */
    public void pick(int index) {
        answer(d -> d.getListView().performItemClick(d.getListView().getChildAt(index), index, index));
    }

    /** Answers the next input dialog: types the text into its field and presses the button. */
    public void type(String text, int button) {
        answer(d -> {
            ((android.widget.EditText) shadowOf(d).getView()).setText(text);
            d.getButton(button).performClick();
        });
    }

    /** The first column of the query's first row in the app's database, or null when there is none. */
    public static String one(String query) {
        return modg._sql1.ExecQuerySingleResult(query);
    }

    /** Switches this device to another App-ID (the PIN stays). */
    public static void becomeAppId(int id) throws Exception {
        modg._setsetting(main.processBA, "MyPubID", String.valueOf(id));
        modg._i_mypubid = id;
    }

    /** The text of line (0 or 1) of a list row. */
    public static String rowText(android.widget.ListView list, int pos, int line) {
        android.view.View row = list.getAdapter().getView(pos, null, list);
        java.util.ArrayList<android.widget.TextView> tv = new java.util.ArrayList<>();
        collect(row, tv);
        return tv.get(line).getText().toString();
    }

    private static void collect(android.view.View v, java.util.List<android.widget.TextView> out) {
        if (v instanceof android.widget.TextView)
            out.add((android.widget.TextView) v);
        else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Static fields of the app keep their values across tests in one JVM: reset the ones the start sets. */
    static void resetStatics() {
        try {   // subs still parked by an earlier test
            Field w = anywheresoftware.b4a.Waiters.class.getDeclaredField("waiting");
            w.setAccessible(true);
            ((java.util.List<?>) w.get(null)).clear();
            // A new install: no push token yet.
            Field t = anywheresoftware.b4a.objects.FirebaseNotificationsService.class.getDeclaredField("token");
            t.setAccessible(true);
            t.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        String[] names = {"processBA", "mostCurrent", "previousOne"};
        for (String cn : new String[] {"main", "starter", "frmfirst", "frmdb1", "frmdbitem", "frmdbplaner", "frmgameduell",
                "frmgamerhtm", "frmgametasks", "frmkalender", "frmkalender_alt", "frmkontakt", "frmmessenger",
                "frmmusikschule", "frmpiano2", "frmpinoten", "serverservice", "firebasemessaging", "frmdbitems", "frmdbfrei",
                "frmhelp", "frmtextinput", "frmthemen", "frmrhtmbasics", "frmgameblitz", "frmpinton", "frmgamefelder"}) {
            try {
                Class<?> c = Class.forName("eu.garrilia.app." + cn);
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
                        continue;
                    f.setAccessible(true);
                    String n = f.getName();
                    if (java.util.Arrays.asList(names).contains(n))
                        f.set(null, null);
                    else if (n.equals("isFirst") || n.equals("firstTime"))
                        f.set(null, true);
                    else if (n.equals("afterFirstLayout") || n.equals("processGlobalsRun"))
                        f.set(null, false);
                }
            } catch (ClassNotFoundException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // The starter rule's state is static too: a new process creates the starter service again.
        try {
            Class<?> h = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class;
            for (String n : new String[] {"starterCreated", "deferred", "running", "waiting", "created"}) {
                Field f = h.getDeclaredField(n);
                f.setAccessible(true);
                if (f.getType() == boolean.class)
                    f.set(null, false);
                else if (java.util.Collection.class.isAssignableFrom(f.getType()))
                    ((java.util.Collection<?>) f.get(null)).clear();
                else
                    f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
