// Stand-in for the B4X library class CustomListView (xCustomListView): a vertical scrolling list of item
// panels, each with a value; a click on an item raises EventName_ItemClick(index, value) on the callback module,
// a long click EventName_ItemLongClick(index, value).
package b4a.example3;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class customlistview extends B4AClass.ImplB4AClass {
    /** The scroll view (a ScrollView holding the vertical LinearLayout of items). */
    public B4XViewWrapper _sv = null;
    /** The view of the list in its layout (the designer's base panel). */
    public B4XViewWrapper _mbase = null;
    public int _defaulttextcolor = 0;
    public int _defaulttextbackgroundcolor = 0;
    public int _dividersize = 0;
    public String _eventname = "";
    public Object _callback = null;

    private BA callbackBA;
    private LinearLayout items;
    /** Per item: its value. The item's view is the child of items at the same index. */
    private final ArrayList<Object> values = new ArrayList<Object>();

    public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
        ba = new BA(_ba, this, null, "b4a.example3.customlistview");
        this._callback = _callback;
        this._eventname = _eventname.toLowerCase(BA.cul);
        callbackBA = _callback instanceof B4AClass && ((B4AClass) _callback).getBA() != null
                ? ((B4AClass) _callback).getBA() : _ba;
        _defaulttextcolor = Color.BLACK;
        // Text items show on the list as its layout gives it, in the layout's text colour.
        _defaulttextbackgroundcolor = Color.TRANSPARENT;
        _dividersize = dip(2);
        ScrollView sv = new ScrollView(_ba.context);
        items = new LinearLayout(_ba.context);
        items.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0xFFD9D7DE);
        divider.setSize(1, _dividersize);
        items.setDividerDrawable(divider);
        items.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        sv.addView(items, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        _sv = new B4XViewWrapper();
        _sv.setObject(sv);
        return "";
    }

    /** Puts the list into its layout's base view; props: DividerColor and DividerHeight when given. */
    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        Object base = _base instanceof ObjectWrapper ? ((ObjectWrapper<?>) _base).getObjectOrNull() : _base;
        _mbase = new B4XViewWrapper();
        _mbase.setObject(base);
        if (_props != null && _props.IsInitialized()) {
            Object c = _props.GetDefault("DividerColor", null);
            if (c != null)
                ((GradientDrawable) items.getDividerDrawable()).setColor((int) BA.ObjectToNumber(c));
        }
        if (_lbl != null && _lbl.IsInitialized())
            _defaulttextcolor = _lbl.getTextColor();
        _mbase.AddView(_sv.getObject(), 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return "";
    }

    private int dip(int d) {
        return Math.round(d * ba.context.getResources().getDisplayMetrics().density);
    }

    public B4XViewWrapper _asview() throws Exception {
        return _mbase;
    }

    public B4XViewWrapper _getbase() throws Exception {
        return _mbase;
    }

    public int _getsize() throws Exception {
        return values.size();
    }

    /** Adds the panel as the last item, as high as the panel is. */
    public String _add(B4XViewWrapper _pnl, Object _value) throws Exception {
        return _insertat(values.size(), _pnl, _value);
    }

    /** Inserts the panel as item index (the panel keeps its height; its width is the list's). */
    public String _insertat(int _index, B4XViewWrapper _pnl, Object _value) throws Exception {
        final View p = _pnl.getView();
        int height = _pnl.getHeight();
        int width = _mbase == null ? ViewGroup.LayoutParams.MATCH_PARENT : _mbase.getWidth();
        BALayout holder = new BALayout(ba.context);
        B4XViewWrapper h = new B4XViewWrapper();
        h.setObject(holder);
        h.AddView(p, 0, 0, width, height);
        holder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int i = items.indexOfChild(v);
                if (i >= 0)
                    callbackBA.raiseEvent(customlistview.this, _eventname + "_itemclick", i, values.get(i));
            }
        });
        holder.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                int i = items.indexOfChild(v);
                if (i >= 0)
                    callbackBA.raiseEvent(customlistview.this, _eventname + "_itemlongclick", i, values.get(i));
                return i >= 0;
            }
        });
        items.addView(holder, _index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        values.add(_index, _value);
        return "";
    }

    /** Adds an item showing text (wrapped over as many lines as it needs). */
    public String _addtextitem(Object _text, Object _value) throws Exception {
        int width = _mbase == null ? 0 : _mbase.getWidth();
        TextView t = new TextView(ba.context);
        t.setText(_text instanceof CharSequence ? (CharSequence) _text : String.valueOf(_text));
        t.setTextColor(_defaulttextcolor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        int pad = dip(10);
        t.setPadding(pad, pad, pad, pad);
        t.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 1), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = Math.max(dip(50), t.getMeasuredHeight());
        B4XViewWrapper pnl = B4XViewWrapper.XUI.CreatePanel(ba, "");
        pnl.setColor(_defaulttextbackgroundcolor);
        pnl.SetLayoutAnimated(0, 0, 0, width, height);
        pnl.AddView(t, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return _add(pnl, _value);
    }

    public String _clear() throws Exception {
        items.removeAllViews();
        values.clear();
        return "";
    }

    public String _removeat(int _index) throws Exception {
        items.removeViewAt(_index);
        values.remove(_index);
        return "";
    }

    /** The panel given for item index. */
    public B4XViewWrapper _getpanel(int _index) throws Exception {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(((ViewGroup) items.getChildAt(_index)).getChildAt(0));
        return w;
    }

    public Object _getvalue(int _index) throws Exception {
        return values.get(_index);
    }

    /** Makes every item as high as its panel is now. */
    public String _refresh() throws Exception {
        for (int i = 0; i < items.getChildCount(); i++) {
            View holder = items.getChildAt(i);
            int h = _getpanel(i).getHeight();
            ViewGroup.LayoutParams lp = holder.getLayoutParams();
            if (lp.height != h) {
                lp.height = h;
                holder.setLayoutParams(lp);
            }
        }
        items.requestLayout();
        return "";
    }

    /** The top of item index in the list (the sum of the heights and dividers above it). */
    private int itemTop(int index) {
        int top = 0;
        for (int i = 0; i < index && i < items.getChildCount(); i++)
            top += items.getChildAt(i).getLayoutParams().height + _dividersize;
        return top;
    }

    /** Scrolls smoothly so that item index is at the top. */
    public String _scrolltoitem(int _index) throws Exception {
        final int y = itemTop(_index);
        final ScrollView sv = (ScrollView) _sv.getObject();
        sv.post(new Runnable() {
            public void run() {
                sv.smoothScrollTo(0, y);
            }
        });
        return "";
    }

    /** Jumps so that item index is at the top. */
    public String _jumptoitem(int _index) throws Exception {
        final int y = itemTop(_index);
        final ScrollView sv = (ScrollView) _sv.getObject();
        sv.post(new Runnable() {
            public void run() {
                sv.scrollTo(0, y);
            }
        });
        return "";
    }
}
