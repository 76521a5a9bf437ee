// Stand-in for the B4X library class SwiftButton (XUI Views): a coloured button with a text label
// (_xlbl); raises Click on its callback.
package eu.garrilia.app;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class swiftbutton extends B4AClass.ImplB4AClass {
    public Object _callback;
    public String _eventname = "";
    public Object _tag;
    public ViewGroup _mbase;
    public B4XViewWrapper _xlbl;

    public String _initialize(BA _ba, Object callback, String eventName) {
        ba = new BA(_ba, this, null, "eu.garrilia.app.swiftbutton");
        _callback = callback;
        _eventname = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        _mbase = (ViewGroup) xuiviewsutils._view(base);
        _tag = _mbase.getTag();
        _mbase.setTag(this);
        GradientDrawable bg = new GradientDrawable();
        // The colour and the corner radius are fixed and props is ignored, unlike SwiftButton,
        // which takes its colours and look from its designer properties.
        bg.setColor(0xFF3498DB);
        bg.setCornerRadius(xuiviewsutils._dip(_mbase.getContext(), 5));
        _mbase.setBackground(bg);
        TextView tv = new TextView(_mbase.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        if (lbl != null && lbl.IsInitialized())
            tv.setText(lbl.getObject().getText());
        _mbase.addView(tv, xuiviewsutils._fill());
        _xlbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), tv);
        _mbase.setClickable(true);
        _mbase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                xuiviewsutils._raiseevent(_callback, _eventname, "click", swiftbutton.this);
            }
        });
        return "";
    }
}
