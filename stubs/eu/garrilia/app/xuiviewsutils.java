// Stand-in for the B4X library code module XUIViewsUtils (XUI Views): the helpers that the B4X view and
// dialog classes of this package share (finding a module's BA, raising a sub on a callback, sizes).
package eu.garrilia.app;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;

import java.lang.reflect.Field;

public class xuiviewsutils {
    /** The BA whose subs belong to target: a class instance's own BA, else the module's static processBA. */
    public static BA _targetba(Object target) {
        if (target == null)
            return null;
        if (target instanceof B4AClass)
            return ((B4AClass) target).getBA();
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        try {
            Field f = cls.getDeclaredField("processBA");
            f.setAccessible(true);
            return (BA) f.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Calls the sub eventName_event of callback (if it has one) with Sender = sender; returns its result. */
    public static Object _raiseevent(Object callback, String eventName, String event, Object sender, Object... params) {
        if (eventName == null || eventName.length() == 0)
            return null;
        BA b = _targetba(callback);
        if (b == null)
            return null;
        return b.raiseEvent(sender, eventName.toLowerCase(BA.cul) + "_" + event, params);
    }

    /** The Activity to show dialogs on for this BA (or its context when there is none). */
    public static Context _activitycontext(BA ba) {
        if (ba.activity != null)
            return ba.activity;
        BA a = ba.getActivityBA();
        if (a != null && a.activity != null)
            return a.activity;
        return ba.context;
    }

    /** The raw view inside a wrapper (or the view itself). */
    public static View _view(Object o) {
        if (o instanceof ObjectWrapper)
            o = ((ObjectWrapper<?>) o).getObjectOrNull();
        return (View) o;
    }

    public static int _dip(Context c, float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics()));
    }

    /** Layout parameters that make a child fill its parent, for any kind of parent. */
    public static ViewGroup.LayoutParams _fill() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Detaches v from its current parent (a view can only be in one parent). */
    public static void _detach(View v) {
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
    }
}
