// Stand-in for the B4A runtime (XUI library): B4XView, a wrapper around any Android View, and XUI (panels,
// colours, fonts, async message boxes).
package anywheresoftware.b4a.objects;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {

    public View getView() {
        return (View) getObject();
    }

    /** The view in a plain view wrapper, which does position, size, visibility, tag and colour. */
    private ConcreteViewWrapper vw() {
        ConcreteViewWrapper w = new ConcreteViewWrapper();
        w.setObject(getView());
        return w;
    }

    private static B4XViewWrapper wrap(Object o) {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(o);
        return w;
    }

    private TextView textView() {
        Object o = getObject();
        if (o instanceof TextView)
            return (TextView) o;
        throw new RuntimeException("Type does not match (" + o.getClass().getName() + ": not a text view).");
    }

    private ViewGroup group() {
        Object o = getObject();
        if (o instanceof ViewGroup)
            return (ViewGroup) o;
        throw new RuntimeException("Type does not match (" + o.getClass().getName() + ": not a panel).");
    }

    // ----- position and size -----

    public int getLeft() {
        return vw().getLeft();
    }

    public void setLeft(int left) {
        vw().setLeft(left);
    }

    public int getTop() {
        return vw().getTop();
    }

    public void setTop(int top) {
        vw().setTop(top);
    }

    public int getWidth() {
        return vw().getWidth();
    }

    public void setWidth(int width) {
        vw().setWidth(width);
    }

    public int getHeight() {
        return vw().getHeight();
    }

    public void setHeight(int height) {
        vw().setHeight(height);
    }

    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        vw().SetLayoutAnimated(duration, left, top, width, height);
    }

    // ----- state -----

    public boolean getVisible() {
        return vw().getVisible();
    }

    public void setVisible(boolean visible) {
        vw().setVisible(visible);
    }

    public void SetVisibleAnimated(int duration, boolean visible) {
        vw().SetVisibleAnimated(duration, visible);
    }

    public boolean getEnabled() {
        return getView().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        getView().setEnabled(enabled);
    }

    public Object getTag() {
        return getView().getTag();
    }

    public void setTag(Object tag) {
        getView().setTag(tag);
    }

    /** The background colour (of a plain colour or a colour-and-border background), else transparent. */
    public int getColor() {
        Drawable d = getView().getBackground();
        if (d instanceof ColorDrawable)
            return ((ColorDrawable) d).getColor();
        if (d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null)
            return ((GradientDrawable) d).getColor().getDefaultColor();
        return Color.TRANSPARENT;
    }

    public void setColor(int color) {
        Drawable d = getView().getBackground();
        if (d instanceof GradientDrawable)
            ((GradientDrawable) d).setColor(color);
        else
            vw().setColor(color);
    }

    /** Background colour with a border (width in pixels) and round corners (radius in pixels). */
    public void SetColorAndBorder(int backgroundColor, int borderWidth, int borderColor, int cornerRadius) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(backgroundColor);
        g.setStroke(borderWidth, borderColor);
        g.setCornerRadius(cornerRadius);
        getView().setBackground(g);
    }

    public float getRotation() {
        return getView().getRotation();
    }

    public void setRotation(float degrees) {
        getView().setRotation(degrees);
    }

    /** Turns the view to the given angle (degrees, clockwise) over duration ms. */
    public void SetRotationAnimated(int duration, float degrees) {
        getView().animate().rotation(degrees).setDuration(duration).start();
    }

    public void BringToFront() {
        vw().BringToFront();
    }

    public void RemoveViewFromParent() {
        vw().RemoveView();
    }

    public boolean RequestFocus() {
        return getView().requestFocus();
    }

    // ----- text -----

    public String getText() {
        return String.valueOf(textView().getText());
    }

    public void setText(CharSequence text) {
        textView().setText(text);
    }

    public int getTextColor() {
        return textView().getCurrentTextColor();
    }

    public void setTextColor(int color) {
        textView().setTextColor(color);
    }

    /** Text size in sp (as B4A sizes text). */
    public float getTextSize() {
        TextView t = textView();
        return t.getTextSize() / t.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setTextSize(float size) {
        textView().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public B4XFont getFont() {
        return new B4XFont(textView().getTypeface(), getTextSize());
    }

    public void setFont(B4XFont font) {
        TextView t = textView();
        t.setTypeface(font.typeface);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size);
    }

    /** vertical: TOP, CENTER or BOTTOM; horizontal: LEFT, CENTER or RIGHT. */
    public void SetTextAlignment(String vertical, String horizontal) {
        int g;
        String v = vertical.toUpperCase(BA.cul), h = horizontal.toUpperCase(BA.cul);
        g = v.equals("TOP") ? Gravity.TOP : v.equals("BOTTOM") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        g |= h.equals("LEFT") ? Gravity.LEFT : h.equals("RIGHT") ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        textView().setGravity(g);
    }

    public boolean getChecked() {
        return ((CompoundButton) getObject()).isChecked();
    }

    public void setChecked(boolean checked) {
        ((CompoundButton) getObject()).setChecked(checked);
    }

    // ----- images -----

    /** An ImageView shows the bitmap; any other view gets it as its background. */
    public void SetBitmap(Bitmap bitmap) {
        View v = getView();
        if (v instanceof ImageView)
            ((ImageView) v).setImageBitmap(bitmap);
        else
            v.setBackground(new BitmapDrawable(v.getResources(), bitmap));
    }

    /** The view as drawn now, as a bitmap. */
    public B4XBitmapWrapper Snapshot() {
        View v = getView();
        int w = Math.max(1, v.getWidth() > 0 ? v.getWidth() : getWidth());
        int h = Math.max(1, v.getHeight() > 0 ? v.getHeight() : getHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        B4XBitmapWrapper r = new B4XBitmapWrapper();
        r.setObject(b);
        return r;
    }

    // ----- panels -----

    public int getNumberOfViews() {
        return group().getChildCount();
    }

    public B4XViewWrapper GetView(int index) {
        return wrap(group().getChildAt(index));
    }

    public B4XViewWrapper getParent() {
        ViewParent p = getView().getParent();
        return wrap(p);
    }

    /** Adds view (wrapper or View) at the given place (a panel's absolute position). */
    public void AddView(Object view, int left, int top, int width, int height) {
        View v = (View) (view instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) view).getObject() : view);
        PanelWrapper.addViewTo(group(), v, left, top, width, height);
    }

    public void RemoveAllViews() {
        group().removeAllViews();
    }

    /** Loads the layout file into this panel (through the panel wrapper's layout loading). */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        PanelWrapper p = new PanelWrapper();
        AbsObjectWrapper.ConvertToWrapper(p, getObject());
        p.LoadLayout(layoutFile, ba);
    }

    /** The inner panel of a ScrollView. */
    public B4XViewWrapper getScrollViewInnerPanel() {
        return wrap(((ScrollView) getObject()).getChildAt(0));
    }

    public int getScrollViewOffsetY() {
        return ((ScrollView) getObject()).getScrollY();
    }

    public void setScrollViewOffsetY(int y) {
        ((ScrollView) getObject()).scrollTo(0, y);
    }

    public int getScrollViewContentHeight() {
        return wrap(((ScrollView) getObject()).getChildAt(0)).getHeight();
    }

    public void setScrollViewContentHeight(int height) {
        wrap(((ScrollView) getObject()).getChildAt(0)).setHeight(height);
    }

    // ----- nested types -----

    /** A typeface and a text size (sp). */
    public static class B4XFont {
        public final Typeface typeface;
        public final float size;

        public B4XFont(Typeface typeface, float size) {
            this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
            this.size = size;
        }

        public float getSize() {
            return size;
        }

        public Typeface ToNativeFont() {
            return typeface;
        }

        public boolean IsInitialized() {
            return true;
        }
    }

    /** A bitmap as XUI hands it out. */
    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public B4XBitmapWrapper Resize(int width, int height, boolean keepAspectRatio) {
            Bitmap b = getObject();
            if (keepAspectRatio) {
                float r = Math.min((float) width / b.getWidth(), (float) height / b.getHeight());
                width = Math.max(1, Math.round(b.getWidth() * r));
                height = Math.max(1, Math.round(b.getHeight() * r));
            }
            B4XBitmapWrapper w = new B4XBitmapWrapper();
            w.setObject(Bitmap.createScaledBitmap(b, width, height, true));
            return w;
        }
    }

    /** XUI: cross-platform helpers. */
    public static class XUI {
        public static final int Color_Black = Color.BLACK, Color_White = Color.WHITE, Color_Red = Color.RED,
                Color_Green = Color.GREEN, Color_Blue = Color.BLUE, Color_Gray = Color.GRAY,
                Color_LightGray = Color.LTGRAY, Color_DarkGray = Color.DKGRAY, Color_Yellow = Color.YELLOW,
                Color_Cyan = Color.CYAN, Color_Magenta = Color.MAGENTA, Color_Transparent = Color.TRANSPARENT;
        public static final int DialogResponse_Positive = DialogInterface.BUTTON_POSITIVE,
                DialogResponse_Negative = DialogInterface.BUTTON_NEGATIVE,
                DialogResponse_Cancel = DialogInterface.BUTTON_NEUTRAL;

        public static boolean getIsB4A() {
            return true;
        }

        public static boolean getIsB4i() {
            return false;
        }

        public static boolean getIsB4J() {
            return false;
        }

        public static int Color_ARGB(int alpha, int red, int green, int blue) {
            return Color.argb(alpha, red, green, blue);
        }

        public static int Color_RGB(int red, int green, int blue) {
            return Color.rgb(red, green, blue);
        }

        /** A plain panel (BALayout); with an event name its clicks raise eventName_click. */
        public static B4XViewWrapper CreatePanel(final BA ba, String eventName) {
            BALayout panel = new BALayout(ba.context);
            final String en = eventName == null ? "" : eventName.toLowerCase(BA.cul);
            // Only Click is hooked here, and only when an eventName_click sub exists; a panel from
            // the runtime's xui.CreatePanel also raises Touch and LongClick.
            if (en.length() > 0 && ba.subExists(en + "_click")) {
                panel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ba.raiseEventFromUI(v, en + "_click");
                    }
                });
            }
            return wrap(panel);
        }

        public static B4XFont CreateFont(Typeface typeface, float size) {
            return new B4XFont(typeface, size);
        }

        public static B4XFont CreateDefaultFont(float size) {
            return new B4XFont(Typeface.DEFAULT, size);
        }

        public static B4XFont CreateDefaultBoldFont(float size) {
            return new B4XFont(Typeface.DEFAULT_BOLD, size);
        }

        /** True if the module (class instance, or activity / code module class) has the sub. */
        public static boolean SubExists(BA ba, Object component, String sub, int numberOfArguments) {
            if (component == null)
                return false;
            if (component instanceof B4AClass && ((B4AClass) component).getBA() != null
                    && ((B4AClass) component).getBA().htSubs != null)
                return ((B4AClass) component).getBA().subExists(sub);
            Class<?> cls = component instanceof Class ? (Class<?>) component : component.getClass();
            String name = "_" + sub.toLowerCase(BA.cul);
            // This scan requires the parameter count to equal numberOfArguments, which the
            // runtime's XUI SubExists ignores on B4A; the B4AClass branch above does not compare
            // counts either.
            for (Method m : cls.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == numberOfArguments)
                    return true;
            }
            return false;
        }

        /** Shows a message box with an OK button; msgbox_result is raised on ba when it closes. */
        public static Object MsgboxAsync(BA ba, CharSequence message, CharSequence title) {
            return Msgbox2Async(ba, message, title, "OK", "", "", null);
        }

        /**
         * Shows a message box with up to three buttons (empty text = no button) and returns at once. When it
         * closes, msgbox_result is raised on ba with the returned object as sender and the button's
         * DialogResponse_* (Cancel when dismissed otherwise).
         */
        public static Object Msgbox2Async(final BA ba, CharSequence message, CharSequence title, String positive,
                String cancel, String negative, CanvasWrapper.BitmapWrapper icon) {
            Context c = Msgbox.dialogContext(ba);
            AlertDialog.Builder b = new AlertDialog.Builder(c);
            b.setTitle(title).setMessage(message).setCancelable(true);
            final int[] result = {DialogResponse_Cancel};
            DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    result[0] = which;
                }
            };
            if (positive != null && positive.length() > 0)
                b.setPositiveButton(positive, l);
            if (cancel != null && cancel.length() > 0)
                b.setNeutralButton(cancel, l);
            if (negative != null && negative.length() > 0)
                b.setNegativeButton(negative, l);
            if (icon != null && icon.getObjectOrNull() != null)
                b.setIcon(new BitmapDrawable(c.getResources(), (Bitmap) icon.getObject()));
            final AlertDialog d = b.create();
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface di) {
                    ba.raiseEvent(d, "msgbox_result", result[0]);
                }
            });
            d.show();
            return d;
        }
    }
}
