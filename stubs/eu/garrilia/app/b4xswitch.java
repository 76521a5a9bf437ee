// Stand-in for the B4X library class B4XSwitch (XUI Views): an on/off switch created from a layout;
// raises ValueChanged(Value) on its callback when the user flips it.
package eu.garrilia.app;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Wraps an Android Switch that fills the base panel and is checked from the Value designer
 * property. settingValue is set only inside SetValue, so the listener raises ValueChanged just for
 * flips by the user.
 */
public class b4xswitch extends B4AClass.ImplB4AClass {
    public Object _callback;
    public String _eventname = "";
    public Object _tag;
    public ViewGroup _mbase;
    private Switch sw;
    private boolean settingValue;

    public String _initialize(BA _ba, Object callback, String eventName) {
        ba = new BA(_ba, this, null, "eu.garrilia.app.b4xswitch");
        _callback = callback;
        _eventname = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        _mbase = (ViewGroup) xuiviewsutils._view(base);
        _tag = _mbase.getTag();
        _mbase.setTag(this);
        sw = new Switch(_mbase.getContext());
        sw.setChecked(props != null && props.IsInitialized() && BA.ObjectToBoolean(props.GetDefault("Value", false)));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                if (!settingValue)
                    xuiviewsutils._raiseevent(_callback, _eventname, "valuechanged", b4xswitch.this, checked);
            }
        });
        _mbase.addView(sw, xuiviewsutils._fill());
        return "";
    }

    public boolean _getvalue() {
        return sw.isChecked();
    }

    /** Sets the value without raising ValueChanged. */
    public String _setvalue(boolean value) {
        settingValue = true;
        try {
            sw.setChecked(value);
        } finally {
            settingValue = false;
        }
        return "";
    }
}
