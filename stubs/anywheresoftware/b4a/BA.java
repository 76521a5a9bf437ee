// Stand-in for the generator's runtime (B4A core): the BA object that every module holds. It finds the
// module's subs by reflection and raises events on them, keeps the activity's paused state, and hands
// events that a resumable sub waits for (Common.WaitFor) to that sub.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    /** Runs on the main looper, whichever looper is current when it is first used. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public Service service;
    public HashMap<String, Method> htSubs;
    public final String className;
    private final Object eventsTarget;
    private Exception lastException;

    /** An activity's, a service's or a receiver's BA; processBA is null for the process BA. */
    public BA(Context context, BALayout vg, BA processBA, Object moduleType, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.className = className;
        this.eventsTarget = null;
        if (processBA != null)
            htSubs = processBA.htSubs;
        if (activity != null && processBA != null)
            lastActivityBA = new WeakReference<BA>(this);
        applicationContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** A class instance's BA: its subs are instance methods of eventsTarget. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.processBA = parent.processBA == null ? parent : parent.processBA;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    /** The BA of the activity created last: dialogs of services and their classes show on it. */
    private static WeakReference<BA> lastActivityBA;

    public static class SharedProcessBA {
        public enum ModuleType {ACTIVITY, CLASS, SERVICE, RECEIVER}

        public WeakReference<BA> activityBA;
        public boolean isActivityPaused = true;
        final ArrayList<Object[]> delayed = new ArrayList<Object[]>();
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        Object Get(int index);
        int getSize();
    }

    /** A generated resumable sub: a state machine that Common.Sleep / Common.WaitFor park. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;
        public BA waitForBA;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    /** The Activity, or the Service, or the context of this BA, as the Context to work with. */
    public Context getContext() {
        return context;
    }

    /** The module's current activity BA, else the one of the activity created last, else this BA. */
    public BA getActivityBA() {
        BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        if (a == null && activity == null && lastActivityBA != null)
            a = lastActivityBA.get();
        return a == null ? this : a;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public void setActivityPaused(boolean value) {
        sharedProcessBA.isActivityPaused = value;
        if (!value)
            runDelayedCalls();
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.isActivityPaused;
    }

    /** True while this BA's module is an activity that is paused (a service's or a receiver's never is). */
    public boolean isActivityModulePaused() {
        if (!sharedProcessBA.isActivityPaused)
            return false;
        if (activity != null)
            return true;
        try {
            return Activity.class.isAssignableFrom(Class.forName(processBA == null ? className : processBA.className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The activity that this BA's module shows: its own, else the module's current one (null between two). */
    public Activity moduleActivity() {
        BA a = activity != null ? this : sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return a == null ? null : a.activity;
    }

    /** No plug-ins hook into the lifecycle here. */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Calls the sub named event with params, with Sender set to sender. A resumable sub waiting for
     * this event from this sender gets it instead (see Waiters.resume for a paused activity). While an
     * activity module is paused, an event raised on its activity BA or its process BA is dropped unless
     * allowDuringPause.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
        String name = event.toLowerCase(cul);
        if (Waiters.resumeWaiting(name, sender, params))
            return null;
        if (!allowDuringPause && !name.equals("activity_resume") && isActivityModulePaused())
            return null;
        return callSubByName(name, sender, params, throwErrorIfMissing);
    }

    Object callSubByName(String name, Object sender, Object[] params, boolean throwErrorIfMissing) {
        Method m = htSubs == null ? null : htSubs.get(name);
        if (m == null) {
            if (throwErrorIfMissing)
                throw new RuntimeException("Sub " + name + " was not found.");
            return null;
        }
        Object old = senderHolder.get();
        senderHolder.set(sender);
        try {
            Object target = Modifier.isStatic(m.getModifiers()) ? null : eventsTarget;
            return m.invoke(target, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            throw unchecked(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(old);
        }
    }

    /** The exception of a sub called by reflection, to be thrown on as it is (checked ones wrapped). */
    public static RuntimeException unchecked(InvocationTargetException e) {
        Throwable t = e.getCause();
        if (t instanceof Error)
            throw (Error) t;
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    public Object raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
        return null;
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissing, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissing, params);
            }
        });
    }

    /** CallSubDelayed: runs now if the module is active, else when its activity resumes. */
    public void callSubDelayed(final Object sender, final String sub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                if (isActivityModulePaused())
                    sharedProcessBA.delayed.add(new Object[] {BA.this, sender, sub, params});
                else
                    raiseEvent2(sender, true, sub, false, params);
            }
        });
    }

    private void runDelayedCalls() {
        if (sharedProcessBA.delayed.isEmpty())
            return;
        final ArrayList<Object[]> calls = new ArrayList<Object[]>(sharedProcessBA.delayed);
        sharedProcessBA.delayed.clear();
        handler.post(new Runnable() {
            public void run() {
                for (Object[] c : calls)
                    ((BA) c[0]).raiseEvent2(c[1], true, (String) c[2], false, (Object[]) c[3]);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] r = ActivityResults.take(requestCode);
        if (r != null)
            ((BA) r[0]).raiseEvent2(null, true, (String) r[1], false, resultCode, data);
    }

    /** Lets a wrapper start an activity for a result and get the answer as event "eventName". */
    public void startActivityForResult(String eventName, Intent intent) {
        int code = ActivityResults.put(this, eventName);
        if (activity != null)
            activity.startActivityForResult(intent, code);
    }

    static class ActivityResults {
        private static final HashMap<Integer, Object[]> pending = new HashMap<Integer, Object[]>();
        private static int next = 1;
        static synchronized int put(BA ba, String event) {
            pending.put(next, new Object[] {ba, event});
            return next++;
        }
        static synchronized Object[] take(int code) {
            return pending.remove(code);
        }
    }

    public void setLastException(Exception e) {
        lastException = e;
        if (processBA != null && processBA != this)
            processBA.lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
    }

    public static void Log(String msg) {
        Log.i("B4A", msg);
    }

    // ---- conversions the generated code uses ----
    public static String NumberToString(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return String.valueOf((long) value);
        String s = String.valueOf(value);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    public static String NumberToString(float value) {
        return NumberToString((double) value);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static String NumberToString(Number value) {
        return NumberToString(value.doubleValue());
    }

    public static String ObjectToString(Object o) {
        if (o == null)
            return "null";
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        if (o instanceof ObjectWrapper && !(o instanceof CharSequence))
            return String.valueOf(((ObjectWrapper<?>) o).getObjectOrNull());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Boolean)
            throw new NumberFormatException("Boolean is not a number");
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        String s = String.valueOf(o).trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o).trim());
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Number)
            return (char) ((Number) o).intValue();
        return String.valueOf(o).charAt(0);
    }

    /** Index of the first value equal to o (numbers compared by value), or -1. */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (o instanceof Number && v instanceof Number) {
                if (((Number) o).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (o == null ? v == null : o.equals(v)) {
                return i;
            } else if (o != null && v != null && !(o instanceof Number) && !(v instanceof Number)
                    && String.valueOf(o).equals(String.valueOf(v))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1 == s2 || s1.equalsIgnoreCase(s2);
    }

    /** Text form of a Type: its public fields as [name=value, ...]. */
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            try {
                if (!first)
                    sb.append(", ");
                first = false;
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }
}
