// Stand-in for the B4X library class B4XPlusMinus (XUI Views): a value picker with "-" and "+" over a
// list of strings or a numeric range; raises ValueChanged(Value) on its callback when the user steps it.
// Holding a button steps repeatedly: first after RapidPeriod1 ms, then every RapidPeriod2 ms.
package eu.garrilia.app;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

/**
 * Shows values[index] between a "-" and a "+" button, where index -1 means nothing is shown. A
 * click steps once and raises ValueChanged. A long press steps at once, again after RapidPeriod1
 * ms and then every RapidPeriod2 ms, until the touch ends or step reaches an end of the list and
 * returns false. Numeric values are shown through _formatter, and the setters move index without
 * raising the event.
 */
public class b4xplusminus extends B4AClass.ImplB4AClass {
    public Object _callback;
    public String _eventname = "";
    public Object _tag;
    public ViewGroup _mbase;
    public b4xformatter _formatter;
    public int _rapidperiod1 = 500;
    public int _rapidperiod2 = 100;
    private final ArrayList<Object> values = new ArrayList<Object>();
    private boolean numeric;
    private double start, interval;
    private int index = -1;
    private TextView label;
    private Runnable repeater;

    public String _initialize(BA _ba, Object callback, String eventName) {
        ba = new BA(_ba, this, null, "eu.garrilia.app.b4xplusminus");
        _callback = callback;
        _eventname = eventName;
        _formatter = new b4xformatter();
        _formatter._initialize(ba);
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        _mbase = (ViewGroup) xuiviewsutils._view(base);
        _tag = _mbase.getTag();
        _mbase.setTag(this);
        LinearLayout row = new LinearLayout(_mbase.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        label = new TextView(_mbase.getContext());
        label.setGravity(Gravity.CENTER);
        if (lbl != null && lbl.IsInitialized())
            label.setTextColor(lbl.getObject().getCurrentTextColor());
        row.addView(stepButton("-", -1), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f));
        row.addView(stepButton("+", 1), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        _mbase.addView(row, xuiviewsutils._fill());
        return "";
    }

    private Button stepButton(String text, final int direction) {
        final Button b = new Button(_mbase.getContext());
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                step(direction);
            }
        });
        b.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                stopRepeat();
                repeater = new Runnable() {
                    public void run() {
                        if (step(direction))
                            BA.handler.postDelayed(this, _rapidperiod2);
                    }
                };
                BA.handler.postDelayed(repeater, _rapidperiod1);
                step(direction);
                return true;
            }
        });
        b.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)
                    stopRepeat();
                return false;
            }
        });
        return b;
    }

    private void stopRepeat() {
        if (repeater != null)
            BA.handler.removeCallbacks(repeater);
        repeater = null;
    }

    /** One step by the user; false at either end of the range. */
    private boolean step(int direction) {
        int next = index + direction;
        if (next < 0 || next >= values.size())
            return false;
        index = next;
        show();
        xuiviewsutils._raiseevent(_callback, _eventname, "valuechanged", this, _getselectedvalue());
        return true;
    }

    private void show() {
        if (index < 0)
            label.setText("");
        else if (numeric)
            label.setText(_formatter._format((Double) values.get(index)));
        else
            label.setText(BA.ObjectToString(values.get(index)));
    }

    public String _setstringitems(List items) {
        values.clear();
        for (int i = 0; i < items.getSize(); i++)
            values.add(BA.ObjectToString(items.Get(i)));
        numeric = false;
        index = values.isEmpty() ? -1 : 0;
        show();
        return "";
    }

    /** The values start, start + interval ... up to end; the first is selected. */
    public String _setnumericrange(double startValue, double endValue, double intervalValue) {
        values.clear();
        numeric = true;
        start = startValue;
        interval = intervalValue;
        // The 1e-9 keeps a quotient such as 0.3 / 0.1 = 2.9999999999999996 from flooring to 2, so
        // 0 to 0.3 by 0.1 gives four values.
        int n = (int) Math.floor((endValue - startValue) / intervalValue + 1e-9);
        for (int i = 0; i <= n; i++)
            values.add(startValue + i * intervalValue);
        index = values.isEmpty() ? -1 : 0;
        show();
        return "";
    }

    public Object _getselectedvalue() {
        return index < 0 ? "" : values.get(index);
    }

    /** Selects value: a string item as it is (a missing one leaves the
     * selection), a number at the nearest step of the range. */
    public String _setselectedvalue(Object value) {
        if (values.isEmpty())
            return "";
        if (numeric) {
            int i = (int) Math.round((BA.ObjectToNumber(value) - start) / interval);
            index = Math.max(0, Math.min(values.size() - 1, i));
        } else {
            int i = values.indexOf(BA.ObjectToString(value));
            if (i < 0) {
                BA.Log("B4XPlusMinus: value not in the list: " + value);
                return "";
            }
            index = i;
        }
        show();
        return "";
    }
}
