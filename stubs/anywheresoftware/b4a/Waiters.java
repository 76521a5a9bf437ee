// Stand-in for the generator's runtime: the resumable subs parked by Common.WaitFor, each waiting for one
// event (from one sender, or from any sender when it gave none).
package anywheresoftware.b4a;

import java.util.ArrayList;

public class Waiters {
    private static final ArrayList<Object[]> waiting = new ArrayList<Object[]>();

    public static void register(String event, Object sender, BA.ResumableSub rs, BA ba) {
        waiting.add(new Object[] {event.toLowerCase(BA.cul), unwrap(sender), rs, ba});
    }

    private static Object unwrap(Object o) {
        return o instanceof ObjectWrapper ? ((ObjectWrapper<?>) o).getObjectOrNull() : o;
    }

    /** Resumes the first sub that waits for this event from this sender; true if there was one. */
    public static boolean resumeWaiting(String event, Object sender, Object[] params) {
        Object s = unwrap(sender);
        Object first = params != null && params.length > 0 ? unwrap(params[0]) : null;
        for (int i = 0; i < waiting.size(); i++) {
            Object[] w = waiting.get(i);
            if (w[0].equals(event) && (w[1] == null || w[1] == s || (s == null && w[1] == first))) {
                waiting.remove(i);
                resume((BA.ResumableSub) w[2], (BA) w[3], params);
                return true;
            }
        }
        return false;
    }

    /**
     * Resumes rs with params. A sub of an activity module that is paused goes on when the activity is
     * resumed, and not at all once that activity is finishing (or gone).
     */
    public static void resume(final BA.ResumableSub rs, final BA ba, final Object[] params) {
        if (ba.isActivityModulePaused()) {
            android.app.Activity a = ba.moduleActivity();
            if (a != null && !a.isFinishing())
                BA.handler.postDelayed(new Runnable() {
                    public void run() {
                        resume(rs, ba, params);
                    }
                }, 50);
            return;
        }
        try {
            rs.resume(ba, params == null ? new Object[0] : params);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
