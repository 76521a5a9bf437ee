// Stand-in for the B4A runtime (IME library): watches the height left to the activity when the soft keyboard
// opens or closes and raises eventName_HeightChanged(newHeight, oldHeight).
package anywheresoftware.b4a.objects;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import anywheresoftware.b4a.BA;

public class IME {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /** From now on, a change of the activity's visible height raises eventName_heightchanged. */
    public void AddHeightChangedEvent(final BA ba) {
        if (ba.activity == null)
            throw new RuntimeException("IME.AddHeightChangedEvent needs an activity.");
        final View root = ba.activity.getWindow().getDecorView();
        final String event = eventName + "_heightchanged";
        final int[] last = {visibleHeight(root)};
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int h = visibleHeight(root);
                if (h != last[0]) {
                    int old = last[0];
                    last[0] = h;
                    ba.raiseEvent(root, event, h, old);
                }
            }
        });
    }

    private static int visibleHeight(View root) {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        return r.height();
    }
}
