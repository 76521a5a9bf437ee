// Stand-in for the B4A runtime: the Common keywords (constants, dialogs, resumable-sub plumbing, CallSub,
// conversions). Every member is static: the generated code also reaches them through a null `__c` field.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.Waiters;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Random;
import java.util.regex.Pattern;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    /** Display scale of the device (1 = 160 dpi). */
    public static float Density = Resources.getSystem().getDisplayMetrics().density;

    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final anywheresoftware.b4a.keywords.DateTime DateTime = new anywheresoftware.b4a.keywords.DateTime();
    public static final anywheresoftware.b4a.keywords.Regex Regex = new anywheresoftware.b4a.keywords.Regex();
    public static final anywheresoftware.b4a.keywords.Bit Bit = new anywheresoftware.b4a.keywords.Bit();
    public static final Colors Colors = new Colors();
    public static final Gravity Gravity = new Gravity();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();
    public static final KeyCodes KeyCodes = new KeyCodes();
    public static final DialogResponse DialogResponse = new DialogResponse();

    private static Random random = new Random();

    // ---------------------------------------------------------------- resumable subs

    /** A resumable sub as the value that its caller gets (and may wait for with WaitFor "complete"). */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    /** Parks rs until event is raised by sender (any sender when null); see Waiters. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        rs.waitForBA = ba;
        Waiters.register(event, sender, rs, ba);
    }

    /** Resumes rs after ms milliseconds on the main handler, with no result (a paused activity: see Waiters.resume). */
    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                Waiters.resume(rs, ba, new Object[0]);
            }
        }, Math.max(0, ms));
    }

    /** Marks rs completed and then (posted) raises "complete" with sender rs and the value for its waiter. */
    public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
        rs.completed = true;
        BA.handler.post(new Runnable() {
            public void run() {
                Waiters.resumeWaiting("complete", rs, new Object[] {value});
            }
        });
    }

    // ---------------------------------------------------------------- logging, exceptions

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message == null ? "null" : message);
    }

    /** The last exception caught by a Try block of the module, wrapped. */
    public static ExceptionWrapper LastException(BA ba) {
        ExceptionWrapper w = new ExceptionWrapper();
        Exception e = ba.getLastException();
        if (e == null && ba.processBA != null)
            e = ba.processBA.getLastException();
        w.setObject(e);
        return w;
    }

    /** The wrapper of LastException (the B4A Exception type). */
    public static class ExceptionWrapper extends AbsObjectWrapper<Exception> {
    }

    // ---------------------------------------------------------------- lists, strings, numbers

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.Initialize();
        for (Object o : array)
            l.Add(o);
        return l;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    private static final Pattern NUMBER = Pattern.compile("\\s*[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?\\s*");

    public static boolean IsNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /** At least minInt integer digits and at most maxFrac fraction digits, with grouping. */
    public static String NumberFormat(double number, int minInt, int maxFrac) {
        DecimalFormat f = new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(BA.cul));
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        return f.format(number);
    }

    public static String NumberToString(double value) {
        return BA.NumberToString(value);
    }

    public static String NumberToString(int value) {
        return BA.NumberToString(value);
    }

    public static String NumberToString(long value) {
        return BA.NumberToString(value);
    }

    public static String NumberToString(float value) {
        return BA.NumberToString(value);
    }

    /** The value of a smart-string ${...} part: with no formatter, the value as text. */
    public static String SmartStringFormatter(String format, Object value) {
        if (format == null || format.length() == 0)
            return BA.ObjectToString(value);
        throw new IllegalArgumentException("Unsupported smart string formatter: " + format);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    public static long Round(double value) {
        return Math.round(value);
    }

    public static double Abs(double value) {
        return Math.abs(value);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static void RndSeed(long seed) {
        random = new Random(seed);
    }

    // ---------------------------------------------------------------- sizes

    public static int DipToCurrent(int dip) {
        return Math.round(dip * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100f * screenSize(ba, true));
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100f * screenSize(ba, false));
    }

    /** The size of the activity's layout, or of the display while the layout is not measured yet. */
    private static int screenSize(BA ba, boolean width) {
        BA a = ba.getActivityBA();
        android.view.View v = a.vg != null ? a.vg : ba.vg;
        if (v != null) {
            int s = width ? v.getWidth() : v.getHeight();
            if (s > 0)
                return s;
        }
        android.util.DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        return width ? dm.widthPixels : dm.heightPixels;
    }

    // ---------------------------------------------------------------- bitmaps

    /** Loads a bitmap from the assets (by lower-cased name) or from a folder. */
    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) {
        Bitmap bmp;
        try {
            InputStream in = dir.equals(File.getDirAssets())
                    ? BA.applicationContext.getAssets().open(fileName.toLowerCase(BA.cul))
                    : new FileInputStream(new java.io.File(dir, fileName));
            try {
                bmp = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (bmp == null)
            throw new RuntimeException("Error loading bitmap: " + fileName);
        CanvasWrapper.BitmapWrapper w = new CanvasWrapper.BitmapWrapper();
        AbsObjectWrapper.ConvertToWrapper(w, bmp);
        return w;
    }

    // ---------------------------------------------------------------- dialogs

    private static AlertDialog.Builder builder(BA ba, CharSequence title, Bitmap icon) {
        Context c = Msgbox.dialogContext(ba);
        AlertDialog.Builder b = new AlertDialog.Builder(c);
        if (title != null && title.length() > 0)
            b.setTitle(title);
        if (icon != null)
            b.setIcon(new BitmapDrawable(c.getResources(), icon));
        return b;
    }

    private static CharSequence[] items(List list) {
        CharSequence[] a = new CharSequence[list.getSize()];
        for (int i = 0; i < a.length; i++)
            a[i] = BA.ObjectToCharSequence(list.Get(i));
        return a;
    }

    private static DialogInterface.OnClickListener answer(final int[] result) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                result[0] = which;
                d.dismiss();
            }
        };
    }

    /** Adds the buttons whose texts are not empty: positive, cancel (neutral), negative. */
    private static void buttons(AlertDialog.Builder b, String positive, String cancel, String negative,
            DialogInterface.OnClickListener l) {
        if (positive != null && positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel != null && cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative != null && negative.length() > 0)
            b.setNegativeButton(negative, l);
    }

    /** Shows a dialog without waiting; when it closes, raises event(result) on ba with the dialog as sender. */
    private static Object showAsync(final AlertDialog dialog, final int[] result, final BA ba, final String event) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                ba.raiseEvent2(dialog, true, event, false, result[0]);
            }
        });
        dialog.show();
        return dialog;
    }

    /** Modal message box with an OK button. */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        int[] result = {DialogResponse.CANCEL};
        AlertDialog.Builder b = builder(ba, title, null).setMessage(message);
        b.setPositiveButton("OK", answer(result));
        Msgbox.showAndWait(b.create());
    }

    /** Modal message box; returns DialogResponse.POSITIVE / CANCEL / NEGATIVE (CANCEL when closed otherwise). */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        int[] result = {DialogResponse.CANCEL};
        AlertDialog.Builder b = builder(ba, title, icon).setMessage(message);
        buttons(b, positive, cancel, negative, answer(result));
        Msgbox.showAndWait(b.create());
        return result[0];
    }

    /** Message box that raises msgbox_result(DialogResponse) on ba; the returned object is the sender. */
    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        int[] result = {DialogResponse.CANCEL};
        AlertDialog.Builder b = builder(ba, title, null).setMessage(message);
        b.setPositiveButton("OK", answer(result));
        return showAsync(b.create(), result, ba, "msgbox_result");
    }

    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        int[] result = {DialogResponse.CANCEL};
        Bitmap bmp = icon != null && icon.IsInitialized() ? (Bitmap) icon.getObject() : null;
        AlertDialog.Builder b = builder(ba, title, bmp).setMessage(message).setCancelable(cancelable);
        buttons(b, positive, cancel, negative, answer(result));
        AlertDialog d = b.create();
        d.setCanceledOnTouchOutside(cancelable);
        return showAsync(d, result, ba, "msgbox_result");
    }

    private static AlertDialog listDialog(List list, CharSequence title, int checkedItem, BA ba, int[] result) {
        AlertDialog.Builder b = builder(ba, title, null);
        if (checkedItem >= 0)
            b.setSingleChoiceItems(items(list), checkedItem, answer(result));
        else
            b.setItems(items(list), answer(result));
        return b.create();
    }

    /** Modal list; returns the chosen index or DialogResponse.CANCEL. checkedItem >= 0 marks an item. */
    public static int InputList(List list, CharSequence title, int checkedItem, BA ba) {
        int[] result = {DialogResponse.CANCEL};
        Msgbox.showAndWait(listDialog(list, title, checkedItem, ba, result));
        return result[0];
    }

    /** List that raises inputlist_result(index or DialogResponse.CANCEL) on ba; returns the sender. */
    public static Object InputListAsync(List list, CharSequence title, int checkedItem, BA ba, boolean cancelable) {
        int[] result = {DialogResponse.CANCEL};
        AlertDialog d = listDialog(list, title, checkedItem, ba, result);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable);
        return showAsync(d, result, ba, "inputlist_result");
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // ---------------------------------------------------------------- activities and modules

    /** The package of the app's modules: that of the calling module's class. */
    private static String appPackage(BA ba) {
        String cn = ba.className;
        if (cn != null && cn.lastIndexOf('.') > 0)
            return cn.substring(0, cn.lastIndexOf('.'));
        return BA.applicationContext.getPackageName();
    }

    /** A module given by name ("FrmDB1") is the class of that name, lower-cased, in the app package. */
    private static Class<?> moduleClass(BA ba, String name) {
        try {
            return Class.forName(appPackage(ba) + "." + name.toLowerCase(BA.cul));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Module not found: " + name, e);
        }
    }

    /**
     * Starts an activity: target is a module's getObject() (its Class), a module name, or an Intent
     * (or an Intent wrapper). It starts from the current activity, else from the app context as a new task.
     */
    public static void StartActivity(BA ba, Object target) {
        if (target instanceof ObjectWrapper)
            target = ((ObjectWrapper<?>) target).getObjectOrNull();
        if (target instanceof String)
            target = moduleClass(ba, (String) target);
        BA a = ba.getActivityBA();
        Context c = a.activity != null ? a.activity : ba.activity != null ? ba.activity : ba.context;
        Intent intent;
        if (target instanceof Intent)
            intent = (Intent) target;
        else if (target instanceof Class)
            intent = new Intent(c, (Class<?>) target);
        else
            throw new IllegalArgumentException("StartActivity: not an activity or intent: " + target);
        if (!(c instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    /**
     * Ends the app the way Android does: Process.killProcess on this process (Robolectric records the
     * call instead of ending the test JVM).
     */
    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    /*
     * CallSub rules. The target module is:
     * - a class instance (B4AClass): the sub is raised on its getBA();
     * - a Class (an activity's, service's or receiver's getObject()) or a module name: the sub is raised on the
     *   class's static field processBA. An activity that is paused (or not created) gets nothing: CallSub
     *   returns null. A service or receiver whose processBA is not built yet has its (static) sub called
     *   directly;
     * - any other object (a code module's instance): its method "_" + sub is called by reflection, with the
     *   caller's BA first when the method takes a BA.
     */
    private static Object callSub(BA ba, Object module, String sub, Object... args) {
        String name = sub.toLowerCase(BA.cul);
        if (module instanceof String)
            module = moduleClass(ba, (String) module);
        if (module instanceof B4AClass) {
            BA target = ((B4AClass) module).getBA();
            return target == null ? null : target.raiseEvent2(null, true, name, false, args);
        }
        if (module instanceof Class) {
            Class<?> cls = (Class<?>) module;
            BA target = moduleProcessBA(cls);
            if (Activity.class.isAssignableFrom(cls)) {
                if (target == null || target.isActivityPaused())
                    return null;
                return target.raiseEvent2(null, true, name, false, args);
            }
            if (target != null)
                return target.raiseEvent2(null, true, name, false, args);
            return invokeSub(cls, null, ba, name, args);
        }
        if (module == null)
            return null;
        return invokeSub(module.getClass(), module, ba, name, args);
    }

    private static BA moduleProcessBA(Class<?> cls) {
        try {
            Field f = cls.getDeclaredField("processBA");
            f.setAccessible(true);
            return (BA) f.get(null);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findSub(Class<?> cls, String name) {
        for (Method m : cls.getDeclaredMethods())
            if (m.getName().equalsIgnoreCase("_" + name))
                return m;
        return null;
    }

    private static Object invokeSub(Class<?> cls, Object target, BA ba, String name, Object[] args) {
        Method m = findSub(cls, name);
        if (m == null)
            return null;
        m.setAccessible(true);
        Object[] a = args;
        Class<?>[] types = m.getParameterTypes();
        if (types.length == args.length + 1 && types[0] == BA.class) {
            a = new Object[args.length + 1];
            a[0] = ba;
            System.arraycopy(args, 0, a, 1, args.length);
        }
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, a);
        } catch (InvocationTargetException e) {
            throw BA.unchecked(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object CallSubNew(BA ba, Object module, String sub) {
        return callSub(ba, module, sub);
    }

    public static Object CallSubNew2(BA ba, Object module, String sub, Object arg1) {
        return callSub(ba, module, sub, arg1);
    }

    public static Object CallSubNew3(BA ba, Object module, String sub, Object arg1, Object arg2) {
        return callSub(ba, module, sub, arg1, arg2);
    }

    /**
     * CallSubDelayed: the sub runs later on the main thread. An activity target is started unless it is the
     * resumed one, and gets the call once it has been laid out and resumed (its activity BA queues calls while
     * paused); until its activity BA exists this checks again every 5 ms, for at most 30 s. Other targets get
     * the call posted to the main handler.
     */
    public static void CallSubDelayed(BA ba, Object module, String sub) {
        delayed(ba, module, sub, new Object[0]);
    }

    private static void delayed(final BA ba, Object module, final String sub, final Object[] args) {
        if (module instanceof String)
            module = moduleClass(ba, (String) module);
        if (module instanceof Class && Activity.class.isAssignableFrom((Class<?>) module)) {
            final Class<?> cls = (Class<?>) module;
            BA target = moduleProcessBA(cls);
            if (target == null || target.isActivityPaused())
                StartActivity(ba, cls);
            final long until = android.os.SystemClock.uptimeMillis() + 30000;
            BA.handler.post(new Runnable() {
                public void run() {
                    BA p = moduleProcessBA(cls);
                    BA a = p == null || p.sharedProcessBA.activityBA == null ? null : p.sharedProcessBA.activityBA.get();
                    if (a != null)
                        a.callSubDelayed(null, sub, args);
                    else if (android.os.SystemClock.uptimeMillis() < until)
                        BA.handler.postDelayed(this, 5);
                }
            });
            return;
        }
        final Object m = module;
        BA.handler.post(new Runnable() {
            public void run() {
                callSub(ba, m, sub, args);
            }
        });
    }

    /** True if the module (as CallSub takes it) has a sub of that name. */
    public static boolean SubExists(BA ba, Object module, String sub) {
        if (module instanceof String)
            module = moduleClass(ba, (String) module);
        if (module instanceof B4AClass) {
            BA target = ((B4AClass) module).getBA();
            return target != null && target.subExists(sub);
        }
        if (module instanceof Class)
            return findSub((Class<?>) module, sub) != null;
        return module != null && findSub(module.getClass(), sub) != null;
    }
}
