// Stand-in for the B4A runtime: ServiceHelper (the service module's helper) and StarterHelper, which makes
// the app's `starter` service module run its Service_Create before any activity lays out or any other
// service module is created.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** One-time process setup of the service modules: finds the app's starter module. */
    public static void init() {
        StarterHelper.findStarter(BA.applicationContext);
    }

    /** Leaves foreground mode (removing its notification) if the service is in it. */
    public void StopAutomaticForeground() {
        service.stopForeground(true);
    }

    /*
     * The starter rule. The app may have a service module `starter` (class <package>.starter). Until its
     * Service_Create has been raised:
     * - startFromActivity keeps the activity's layout wait, starts the starter service and returns false
     *   (the activity then does not post the wait itself);
     * - another service module's startFromServiceCreate starts the starter service and returns false; its
     *   onStartCommand then returns false and the module hands its deferred create+start to addWaitForLayout.
     * When the starter's own onCreate calls startFromServiceCreate, it returns true (the starter raises
     * Service_Create at once) and the kept runnables are posted to the main handler, so they run after that
     * Service_Create. Without a starter class, or once it is created, everything runs at once.
     * Android creates a started service by itself; under Robolectric the host (test or launcher) does it,
     * e.g. with Robolectric.buildService(starter.class).create().startCommand(0, 1) for the next started
     * service. No service object is ever created here.
     */
    public static class StarterHelper {
        private static Class<?> starterClass;
        private static boolean starterLookedUp;
        private static boolean starterCreated;
        /** Waiting runnables with the service module BA they create (null for an activity's layout wait). */
        private static final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
        /** Service module BAs whose Service_Create has been raised. */
        private static final Set<BA> created = Collections.newSetFromMap(new IdentityHashMap<BA, Boolean>());
        private static BA deferred;
        private static BA running;

        static Class<?> findStarter(Context context) {
            if (!starterLookedUp) {
                try {
                    starterClass = Class.forName(context.getPackageName() + ".starter");
                } catch (ClassNotFoundException e) {
                    starterClass = null;
                }
                starterLookedUp = true;
            }
            return starterClass;
        }

        private static boolean ready(Context context) {
            return starterCreated || findStarter(context) == null;
        }

        private static boolean isStarter(BA processBA) {
            Class<?> s = findStarter(processBA.context);
            return s != null && s.getName().equals(processBA.className);
        }

        private static void startStarter(Context context) {
            context.startService(new Intent(context, findStarter(context)));
        }

        /** True: the activity posts its layout wait itself. False: the wait is kept until the starter is created. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout,
                boolean unused) {
            if (ready(activity))
                return true;
            waiting.add(new Object[] {waitForLayout, null});
            startStarter(activity);
            return false;
        }

        /** True: the service raises Service_Create now. False: its create waits for the starter. */
        public static boolean startFromServiceCreate(BA processBA, boolean unused) {
            if (isStarter(processBA)) {
                starterCreated = true;
                created.add(processBA);
                runWaiting();
                return true;
            }
            if (ready(processBA.context)) {
                created.add(processBA);
                return true;
            }
            startStarter(processBA.context);
            return false;
        }

        /** Runs the start now (true) if the service has been created, else returns false (deferred). */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (created.contains(processBA)) {
                handleStart.run();
                return true;
            }
            deferred = processBA;
            return false;
        }

        /** Keeps a deferred service create+start until the starter is created (posted at once if it is). */
        public static void addWaitForLayout(Runnable r) {
            Object[] w = {r, deferred};
            deferred = null;
            if (starterCreated || findStarter(BA.applicationContext) == null) {
                post(w);
            } else {
                waiting.add(w);
            }
        }

        /** Called by a deferred service create once it has raised Service_Create and its start. */
        public static void removeWaitForLayout() {
            if (running != null)
                created.add(running);
            running = null;
        }

        private static void runWaiting() {
            ArrayList<Object[]> copy = new ArrayList<Object[]>(waiting);
            waiting.clear();
            for (Object[] w : copy)
                post(w);
        }

        private static void post(final Object[] w) {
            BA.handler.post(new Runnable() {
                public void run() {
                    running = (BA) w[1];
                    ((Runnable) w[0]).run();
                }
            });
        }

        /** The intent that started the service: the receiver's broadcast when it came through a receiver. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
            iw.setObject(inner != null ? inner : intent);
            return iw;
        }

        /** Starts the service module from its receiver (as a foreground service when asked, on API 26+). */
        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground,
                Class<?> baClass) {
            if (foreground && Build.VERSION.SDK_INT >= 26)
                context.startForegroundService(intent);
            else
                context.startService(intent);
        }
    }
}
