// Stand-in for the B4X library class ScrollingLabel (XUI Views): a one-line label whose text scrolls
// sideways when it is longer than the view.
package eu.garrilia.app;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class scrollinglabel extends B4AClass.ImplB4AClass {
    public Object _callback;
    public String _eventname = "";
    public Object _tag;
    public ViewGroup _mbase;
    private TextView tv;

    public String _initialize(BA _ba, Object callback, String eventName) {
        ba = new BA(_ba, this, null, "eu.garrilia.app.scrollinglabel");
        _callback = callback;
        _eventname = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        _mbase = (ViewGroup) xuiviewsutils._view(base);
        _tag = _mbase.getTag();
        _mbase.setTag(this);
        tv = new TextView(_mbase.getContext());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Scrolling here is Android's marquee, which runs only while the TextView is selected (see
        // _settext), unlike ScrollingLabel, which moves its own label with an animation.
        tv.setMarqueeRepeatLimit(-1);
        tv.setHorizontallyScrolling(true);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        if (lbl != null && lbl.IsInitialized()) {
            tv.setTextColor(lbl.getObject().getCurrentTextColor());
            tv.setTextSize(lbl.getObject().getTextSize() / _mbase.getResources().getDisplayMetrics().scaledDensity);
            tv.setText(lbl.getObject().getText());
        }
        _mbase.addView(tv, xuiviewsutils._fill());
        return "";
    }

    public String _settext(String text) {
        tv.setText(text);
        tv.setSelected(true);
        return "";
    }

    public String _gettext() {
        return tv.getText().toString();
    }
}
