// Stand-in for the B4A runtime: modal dialogs. A modal call shows a real AlertDialog and then pumps the
// main MessageQueue itself (MessageQueue.next() by reflection, dispatch, recycle) until the dialog is
// dismissed; a nested Looper.loop() would hang under Robolectric.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Msgbox {
    /** Set while dismiss() closes the open modal dialogs (an activity pauses); activities clear it. */
    public static boolean isDismissing;
    private static final ArrayList<Dialog> open = new ArrayList<Dialog>();
    private static Method next, recycle;

    /** Closes every modal dialog that is waiting for an answer; each returns as cancelled. */
    public static void dismiss(boolean closeAll) {
        if (open.isEmpty())
            return;
        isDismissing = true;
        ArrayList<Dialog> copy = new ArrayList<Dialog>(open);
        for (int i = copy.size() - 1; i >= 0; i--) {
            copy.get(i).dismiss();
            if (!closeAll)
                break;
        }
    }

    /** The context to build a dialog for ba: its activity, else the current activity of the process. */
    public static Context dialogContext(BA ba) {
        if (ba.activity != null)
            return ba.activity;
        BA a = ba.getActivityBA();
        if (a.activity != null)
            return a.activity;
        return ba.context;
    }

    /**
     * Shows the dialog and returns only when it has been dismissed. The dialog's OnDismissListener is
     * used here: callers must not set their own.
     */
    public static void showAndWait(Dialog dialog) {
        final boolean[] done = new boolean[1];
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                done[0] = true;
            }
        });
        open.add(dialog);
        try {
            dialog.show();
            pumpUntil(done);
        } finally {
            open.remove(dialog);
        }
    }

    /** Dispatches the main looper's messages until flag[0] is true. */
    public static void pumpUntil(boolean[] flag) {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("A modal dialog can only wait on the main thread.");
        MessageQueue queue = Looper.getMainLooper().getQueue();
        try {
            if (next == null) {
                next = MessageQueue.class.getDeclaredMethod("next");
                next.setAccessible(true);
                try {
                    recycle = Message.class.getDeclaredMethod("recycleUnchecked");
                    recycle.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    recycle = null;
                }
            }
            while (!flag[0]) {
                Message msg = (Message) next.invoke(queue);
                if (msg == null)
                    return;
                if (msg.getTarget() != null)
                    msg.getTarget().dispatchMessage(msg);
                if (recycle != null) {
                    try {
                        recycle.invoke(msg);
                    } catch (Exception ignored) {
                        // a message that cannot be recycled is left to the garbage collector
                    }
                }
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw BA.unchecked(e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
