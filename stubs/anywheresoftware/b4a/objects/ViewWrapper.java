// Stand-in for the B4A runtime: the base of every view wrapper (position, size, visibility, colour, events).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Ids given to views made in code; reset by every activity's onCreate. */
    public static int lastId;

    protected BA ba;
    protected String eventName;

    /** Makes this wrapper's kind of view. */
    protected abstract T createView(Context context);

    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName, false);
    }

    /**
     * Keeps ba and the event name, makes the view unless keepOldObject (a view from a layout), and hooks the
     * events whose subs exist. Subclasses hook their own events after calling this.
     */
    public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
        if (!keepOldObject || getObjectOrNull() == null) {
            T v = createView(ba.context);
            v.setId(++lastId);
            setObject(v);
        }
        final T view = getObject();
        final String en = this.eventName;
        if (en.length() == 0)
            return;
        if (ba.subExists(en + "_click")) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEventFromUI(v, en + "_click");
                }
            });
        }
        if (ba.subExists(en + "_longclick")) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    ba.raiseEventFromUI(v, en + "_longclick");
                    return true;
                }
            });
        }
    }

    // ----- position and size -----

    private static int[] getRect(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p instanceof BALayout.LayoutParams) {
            BALayout.LayoutParams lp = (BALayout.LayoutParams) p;
            return new int[] {lp.left, lp.top};
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) p;
            return new int[] {lp.leftMargin, lp.topMargin};
        }
        return new int[] {v.getLeft(), v.getTop()};
    }

    private ViewGroup.LayoutParams params() {
        T v = getObject();
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(p);
        }
        return p;
    }

    private void apply(ViewGroup.LayoutParams p) {
        getObject().setLayoutParams(p);
    }

    public int getLeft() {
        return getRect(getObject())[0];
    }

    public void setLeft(int left) {
        ViewGroup.LayoutParams p = params();
        if (p instanceof BALayout.LayoutParams)
            ((BALayout.LayoutParams) p).left = left;
        else if (p instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) p).leftMargin = left;
        else
            getObject().setLeft(left);
        apply(p);
    }

    public int getTop() {
        return getRect(getObject())[1];
    }

    public void setTop(int top) {
        ViewGroup.LayoutParams p = params();
        if (p instanceof BALayout.LayoutParams)
            ((BALayout.LayoutParams) p).top = top;
        else if (p instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) p).topMargin = top;
        else
            getObject().setTop(top);
        apply(p);
    }

    /** The size in pixels: the set size, or the laid-out size, or else (filling its parent) the parent's size. */
    static int sizeOf(View v, boolean width) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        int set = p == null ? -1 : (width ? p.width : p.height);
        if (set >= 0)
            return set;
        int laid = width ? v.getWidth() : v.getHeight();
        if (laid > 0)
            return laid;
        ViewParent parent = v.getParent();
        if (parent instanceof View)
            return sizeOf((View) parent, width);
        return screenSize(v.getContext(), width);
    }

    static int screenSize(Context c, boolean width) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return width ? dm.widthPixels : dm.heightPixels;
    }

    public int getWidth() {
        return sizeOf(getObject(), true);
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams p = params();
        p.width = width;
        apply(p);
    }

    public int getHeight() {
        return sizeOf(getObject(), false);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams p = params();
        p.height = height;
        apply(p);
    }

    public void SetLayout(int left, int top, int width, int height) {
        ViewGroup.LayoutParams p = params();
        if (p instanceof BALayout.LayoutParams) {
            ((BALayout.LayoutParams) p).left = left;
            ((BALayout.LayoutParams) p).top = top;
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) p).leftMargin = left;
            ((ViewGroup.MarginLayoutParams) p).topMargin = top;
        }
        p.width = width;
        p.height = height;
        apply(p);
    }

    /** Moves to the new place at once (the animation's end state). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        // The duration argument is ignored in this stub, which places the view at its final layout
        // at once; B4A's SetLayoutAnimated instead moves and resizes the view to that layout over
        // duration ms.
        SetLayout(left, top, width, height);
    }

    // ----- state -----

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void SetVisibleAnimated(int duration, boolean visible) {
        T v = getObject();
        setVisible(visible);
        if (duration > 0) {
            AlphaAnimation a = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            a.setDuration(duration);
            v.startAnimation(a);
        }
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setColor(int color) {
        Drawable d = getObject().getBackground();
        if (d instanceof ColorDrawable)
            ((ColorDrawable) d).setColor(color);
        else
            getObject().setBackgroundColor(color);
    }

    public void setElevation(float elevation) {
        getObject().setElevation(elevation);
    }

    public void setBackground(Drawable d) {
        getObject().setBackground(d);
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    public void RemoveView() {
        T v = getObject();
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
    }

    public void BringToFront() {
        T v = getObject();
        v.bringToFront();
        if (v.getParent() instanceof View)
            ((View) v.getParent()).invalidate();
    }
}
