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

    /** Clicks the top activity's options-menu item with this title. */
    public void menu(String title) {
        org.robolectric.fakes.RoboMenu m = new org.robolectric.fakes.RoboMenu(current());
        current().onCreateOptionsMenu(m);
        for (int i = 0; i < m.size(); i++)
            if (title.contentEquals(m.getItem(i).getTitle()))
                ((org.robolectric.fakes.RoboMenuItem) m.getItem(i)).click();
        idle();
    }

    /** Presses the back key on the top activity. */
    public void back() {
        current().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Answers the next dialog that the app shows (one not yet showing now) with the given action, from
     * a runnable on the main looper: modal dialogs keep the main queue running while they wait.
     */
    /** Dialogs already answered (a button's dismiss comes later, through the main queue). */
    private final java.util.Set<android.app.Dialog> answered = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    public void answer(Consumer<AlertDialog> action) {
        final android.app.Dialog before = ShadowAlertDialog.getLatestDialog();
        final Runnable[] r = new Runnable[1];
        r[0] = () -> {
            android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
            if (d != before && d instanceof AlertDialog && d.isShowing() && answered.add(d))
                action.accept((AlertDialog) d);
            else
                anywheresoftware.b4a.BA.handler.postDelayed(r[0], 10);
        };
        anywheresoftware.b4a.BA.handler.post(r[0]);
    }

    /** Answers the next dialog by pressing a button (AlertDialog.BUTTON_POSITIVE ...). */
    public void press(int button) {
        answer(d -> d.getButton(button).performClick());
    }

    /** Answers the next list dialog by picking an item. */
    public void pick(int index) {
        answer(d -> d.getListView().performItemClick(d.getListView().getChildAt(index), index, index));
    }

    /** Static fields of the app keep their values across tests in one JVM: reset the ones the start sets. */
    static void resetStatics() {
        try {
            // A new process: the starter service is created again.
            Class<?> h = Class.forName("anywheresoftware.b4a.objects.ServiceHelper$StarterHelper");
            for (String n : new String[] {"starterCreated", "created", "waiting", "deferred", "running"}) {
                Field f = h.getDeclaredField(n);
                f.setAccessible(true);
                Object v = f.get(null);
                if (v instanceof java.util.Collection)
                    ((java.util.Collection<?>) v).clear();
                else
                    f.set(null, v instanceof Boolean ? false : null);
            }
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
                "frmmusikschule", "frmpiano2", "frmpinoten", "serverservice", "firebasemessaging"}) {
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
    }
}
