// Stand-in for the B4A runtime: the layout loader. A layout is src/main/res/layout/<name lower case>.xml.
// Its views are inflated into the parent (the activity's BALayout, a panel or a tab page); in a BALayout a
// top-level view sits at (android:layout_marginLeft, android:layout_marginTop). Every view with an android:id
// is bound to the module of the BA: it is wrapped, its events are hooked under its event name (the id, or
// app:eventName), and it is put into the module's field "_" + id in lower case (an instance field of the
// activity or class instance, else a static field of the module). A view with app:customType="<class>" is
// the base panel of a custom view: the class is created with _initialize(ba, callback, eventName) and
// _designercreateview(base, label, props), the label taking the view's android:text, textColor, textSize ...
// Then the layout's designer script designerscripts.LS_<name>.LS_general runs when it exists.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.HorizontalScrollViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;

public class LayoutBuilder {
    /** How strongly scaleAll follows the screen size (0 = not at all, 1 = fully). */
    private static double scaleRate = 0.3;
    /** Layouts are drawn for a screen of this size in dip (width + height). */
    private static final double DESIGN_DIPS = 320 + 480;

    /** A view of the layout as the designer script sees it. */
    public static class ViewWrapperAndAnchor {
        /**
         * Only the wrapper is kept here, while B4A's class also carries the view's anchor
         * settings, so this stub applies no anchoring.
         */
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales position, size and text size of every view by the screen's size against the design size. */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> props) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double dips = (dm.widthPixels + dm.heightPixels) / dm.density;
        double f = 1 + scaleRate * (dips / DESIGN_DIPS - 1);
        for (ViewWrapperAndAnchor p : props.values()) {
            View v = p.vw.getObject();
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp == null)
                continue;
            if (lp instanceof BALayout.LayoutParams) {
                ((BALayout.LayoutParams) lp).left = (int) Math.round(((BALayout.LayoutParams) lp).left * f);
                ((BALayout.LayoutParams) lp).top = (int) Math.round(((BALayout.LayoutParams) lp).top * f);
            } else if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).leftMargin = (int) Math.round(((ViewGroup.MarginLayoutParams) lp).leftMargin * f);
                ((ViewGroup.MarginLayoutParams) lp).topMargin = (int) Math.round(((ViewGroup.MarginLayoutParams) lp).topMargin * f);
            }
            if (lp.width > 0)
                lp.width = (int) Math.round(lp.width * f);
            if (lp.height > 0)
                lp.height = (int) Math.round(lp.height * f);
            v.setLayoutParams(lp);
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * f));
            }
        }
    }

    /** What the XML says about a view beyond the standard attributes. */
    private static class Decl {
        String customType, eventName;
        TextView label;
    }

    private static int attrId(Context c, String name) {
        return c.getResources().getIdentifier(name, "attr", c.getPackageName());
    }

    private static String attrString(Context c, AttributeSet attrs, int attr) {
        if (attr == 0)
            return null;
        TypedArray a = c.obtainStyledAttributes(attrs, new int[] {attr});
        try {
            return a.getString(0);
        } finally {
            a.recycle();
        }
    }

    /** Loads layoutFile ("viewFirst", "viewFrmKalPlan.bal" ...) into parent and binds it to the module of ba. */
    public static void loadLayout(ViewGroup parent, String layoutFile, BA ba) throws Exception {
        final Context ctx = parent.getContext();
        String name = layoutFile.toLowerCase(BA.cul);
        if (name.endsWith(".bal"))
            name = name.substring(0, name.length() - 4);
        Resources res = ctx.getResources();
        // This stub loads the layout from an Android XML layout resource, whereas B4A reads it
        // from the layout's .bal file in the app's assets.
        int layoutId = res.getIdentifier(name, "layout", ctx.getPackageName());
        if (layoutId == 0)
            throw new RuntimeException("Layout not found: " + layoutFile);

        final HashMap<Integer, Decl> decls = new HashMap<Integer, Decl>();
        final int customTypeAttr = attrId(ctx, "customType"), eventNameAttr = attrId(ctx, "eventName");
        LayoutInflater inflater = LayoutInflater.from(ctx).cloneInContext(ctx);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            public View onCreateView(View p, String tag, Context c, AttributeSet attrs) {
                TypedArray a = c.obtainStyledAttributes(attrs, new int[] {android.R.attr.id});
                int id = a.getResourceId(0, 0);
                a.recycle();
                if (id == 0)
                    return null;
                Decl d = new Decl();
                d.customType = attrString(c, attrs, customTypeAttr);
                d.eventName = attrString(c, attrs, eventNameAttr);
                if (d.customType != null)
                    d.label = new TextView(c, attrs);
                decls.put(id, d);
                return null;
            }

            public View onCreateView(String tag, Context c, AttributeSet attrs) {
                return onCreateView(null, tag, c, attrs);
            }
        });
        FrameLayout holder = new FrameLayout(ctx);
        inflater.inflate(layoutId, holder, true);
        ArrayList<View> tops = new ArrayList<View>();
        while (holder.getChildCount() > 0) {
            View v = holder.getChildAt(0);
            holder.removeViewAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            if (parent instanceof BALayout)
                parent.addView(v, new BALayout.LayoutParams(lp.leftMargin, lp.topMargin, lp.width, lp.height));
            else
                parent.addView(v, lp);
            tops.add(v);
        }

        Binder b = new Binder(ba, decls);
        for (View v : tops)
            b.walk(v);

        Class<?> script;
        try {
            script = Class.forName("eu.garrilia.app.designerscripts.LS_" + name);
        } catch (ClassNotFoundException e) {
            return;
        }
        ConcreteViewWrapper pw = new ConcreteViewWrapper();
        pw.setObject(parent);
        for (Method m : script.getMethods()) {
            // Only LS_general runs here, while B4A also runs the script section of the layout
            // variant it picks for the device.
            if (m.getName().equals("LS_general")) {
                invoke(m, null, ba, parent, LayoutValues.of(ctx), new HashMap<Object, Object>(), b.props,
                        pw.getWidth(), pw.getHeight(), res.getDisplayMetrics().density);
            }
        }
    }

    private static Object invoke(Method m, Object target, Object... args) throws Exception {
        try {
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Exception)
                throw (Exception) t;
            if (t instanceof Error)
                throw (Error) t;
            throw e;
        }
    }

    private static Method method(Class<?> cls, String name, int params) {
        for (Method m : cls.getMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == params)
                return m;
        return null;
    }

    /** The wrapper that fits a view's class. */
    private static ViewWrapper<?> naturalWrapper(View v) {
        ViewWrapper<?> w;
        if (v instanceof CheckBox)
            w = new CompoundButtonWrapper.CheckBoxWrapper();
        else if (v instanceof EditText)
            w = new EditTextWrapper();
        else if (v instanceof Button)
            w = new ButtonWrapper();
        else if (v instanceof TextView)
            w = new LabelWrapper();
        else if (v instanceof ImageView)
            w = new ImageViewWrapper();
        else if (v instanceof ListView)
            w = new ListViewWrapper();
        else if (v instanceof WebView)
            w = new WebViewWrapper();
        else if (v instanceof TabHost)
            w = new TabHostWrapper();
        else if (v instanceof SeekBar)
            w = new SeekBarWrapper();
        else if (v instanceof ProgressBar)
            w = new ProgressBarWrapper();
        else if (v instanceof HorizontalScrollView)
            w = new HorizontalScrollViewWrapper();
        else if (v instanceof ViewGroup)
            w = new PanelWrapper();
        else
            w = new ConcreteViewWrapper();
        setRaw(w, v);
        return w;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setRaw(ObjectWrapper w, Object o) {
        w.setObject(o);
    }

    /** Binds the views of one loaded layout to the module of ba. */
    private static class Binder {
        final BA ba;
        final HashMap<Integer, Decl> decls;
        final Object target;
        final Class<?> targetClass;
        final LinkedHashMap<String, ViewWrapperAndAnchor> props = new LinkedHashMap<String, ViewWrapperAndAnchor>();

        Binder(BA ba, HashMap<Integer, Decl> decls) throws Exception {
            this.ba = ba;
            this.decls = decls;
            Object t = eventsTarget(ba);
            if (t == null && ba.activity != null && ba.activity.getClass().getName().equals(ba.className))
                t = ba.activity;
            target = t;
            targetClass = t != null ? t.getClass() : Class.forName(ba.className);
        }

        /** The instance whose subs ba calls (a class instance), or null for activities and code modules. */
        private static Object eventsTarget(BA ba) throws Exception {
            Field f = BA.class.getDeclaredField("eventsTarget");
            f.setAccessible(true);
            return f.get(ba);
        }

        /** The module object handed to a custom view as its callback: the class instance or the module's class. */
        Object callback() throws Exception {
            Object t = eventsTarget(ba);
            return t != null ? t : Class.forName(ba.className);
        }

        private String idName(View v) {
            int id = v.getId();
            if (id == View.NO_ID || !decls.containsKey(id))
                return null;
            try {
                return v.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }

        private Field field(String name) {
            try {
                Field f = targetClass.getField("_" + name);
                if (!Modifier.isStatic(f.getModifiers()) && target == null)
                    return null;
                return f;
            } catch (NoSuchFieldException e) {
                return null;
            }
        }

        void walk(View v) throws Exception {
            String name = idName(v);
            if (name != null) {
                Decl d = decls.get(v.getId());
                String lower = name.toLowerCase(BA.cul);
                String en = d.eventName != null ? d.eventName : name;
                if (d.customType != null) {
                    custom((ViewGroup) v, lower, en, d);
                    return;
                }
                bind(v, lower, en);
            }
            if (v instanceof ViewGroup && !(v instanceof AdapterView) && !(v instanceof TabHost) && !(v instanceof WebView)) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++)
                    walk(g.getChildAt(i));
            }
        }

        @SuppressWarnings({"rawtypes"})
        private void bind(View v, String name, String eventName) throws Exception {
            Field f = field(name);
            ObjectWrapper w = null;
            if (f != null && ObjectWrapper.class.isAssignableFrom(f.getType())
                    && !Modifier.isAbstract(f.getType().getModifiers())) {
                w = (ObjectWrapper) f.getType().getDeclaredConstructor().newInstance();
                setRaw(w, v);
            }
            ViewWrapper<?> natural;
            if (w instanceof ViewWrapper) {
                natural = (ViewWrapper<?>) w;
                natural.innerInitialize(ba, eventName, true);
            } else {
                natural = naturalWrapper(v);
                Method own = w == null ? null : method(w.getClass(), "innerInitialize", 3);
                if (own != null)
                    invoke(own, w, ba, eventName, true);
                else
                    natural.innerInitialize(ba, eventName, true);
            }
            if (w != null)
                f.set(target, w);
            props.put(name, new ViewWrapperAndAnchor(natural));
        }

        private void custom(ViewGroup base, String name, String eventName, Decl d) throws Exception {
            Object inst = Class.forName(d.customType).getDeclaredConstructor().newInstance();
            Method init = method(inst.getClass(), "_initialize", 3);
            if (init == null)
                throw new RuntimeException(d.customType + " has no _initialize(ba, callback, eventName).");
            invoke(init, inst, ba, callback(), eventName);
            PanelWrapper basePanel = new PanelWrapper();
            basePanel.setObject(base);
            LabelWrapper label = new LabelWrapper();
            label.setObject(d.label);
            anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
            props.Initialize();
            // Only customType, eventName and Hint go into props in this stub, while B4A also fills
            // the map with the class's designer property values.
            props.Put("customType", d.customType);
            props.Put("eventName", eventName);
            if (d.label.getHint() != null)
                props.Put("Hint", d.label.getHint().toString());
            Method create = method(inst.getClass(), "_designercreateview", 3);
            if (create == null)
                throw new RuntimeException(d.customType + " has no _designercreateview(base, label, props).");
            invoke(create, inst, basePanel, label, props);
            Field f = field(name);
            if (f != null) {
                if (f.getType().isInstance(inst)) {
                    f.set(target, inst);
                } else if (ObjectWrapper.class.isAssignableFrom(f.getType())) {
                    ObjectWrapper<?> w = (ObjectWrapper<?>) f.getType().getDeclaredConstructor().newInstance();
                    setRaw(w, base);
                    f.set(target, w);
                }
            }
            this.props.put(name, new ViewWrapperAndAnchor(basePanel));
        }
    }
}
