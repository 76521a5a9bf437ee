// Stand-in for the B4A runtime: Panel, a container placing its children at absolute positions (a BALayout).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    protected ViewGroup createView(Context context) {
        return new BALayout(context);
    }

    /** Also raises eventName_Touch(action, x, y) when that sub exists. */
    @Override
    public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        hookTouch(ba, getObject(), this.eventName);
    }

    /** Raises eventName_touch(action, x, y) for touches on v, when the module has that sub. */
    static void hookTouch(final BA ba, View v, final String en) {
        if (en.length() == 0 || !ba.subExists(en + "_touch"))
            return;
        v.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                ba.raiseEvent(v, en + "_touch", e.getAction(), e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Loads the layout file name into this panel and binds its views to the module of ba. */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(getObject(), layoutFile, ba);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        addViewTo(getObject(), view, left, top, width, height);
    }

    static void addViewTo(ViewGroup parent, View view, int left, int top, int width, int height) {
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        if (parent instanceof BALayout) {
            parent.addView(view, new BALayout.LayoutParams(left, top, width, height));
        } else {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
            lp.leftMargin = left;
            lp.topMargin = top;
            parent.addView(view, lp);
        }
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }
}
