// Stand-in for the B4A runtime: Activity, the activity's root BALayout with its title, menu and touch events.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;

    public ActivityWrapper() {
    }

    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    @Override
    protected BALayout createView(Context context) {
        return new BALayout(context);
    }

    /** Wraps the activity's root layout of ba and hooks the activity's events (Click, Touch ...). */
    public void reinitializeForShell(final BA ba, String eventName) {
        setObject(ba.vg);
        innerInitialize(ba, eventName, true);
        PanelWrapper.hookTouch(ba, getObject(), this.eventName);
    }

    /**
     * Returns nothing in this stub, while the runtime's Activity.LoadLayout returns the
     * LayoutValues of the layout variant it loaded.
     */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(getObject(), layoutFile, ba);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        PanelWrapper.addViewTo(getObject(), view, left, top, width, height);
    }

    public void AddMenuItem(CharSequence title, String eventName) {
        addMenu(title, eventName, null, false);
    }

    public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
        addMenu(title, eventName, bitmap, addToBar);
    }

    private void addMenu(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
        B4AActivity act = (B4AActivity) ba.activity;
        act.addMenuItem(new B4AMenuItem(String.valueOf(title),
                bitmap == null ? null : new BitmapDrawable(ba.context.getResources(), bitmap),
                eventName.toLowerCase(BA.cul), addToBar));
    }

    public void setTitle(CharSequence title) {
        ba.activity.setTitle(title);
    }

    public void Finish() {
        ba.activity.finish();
    }
}
