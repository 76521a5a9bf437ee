// Stand-in for the B4X library class B4XFloatTextField (XUI Views): a text field whose hint floats
// above the text once something is typed.
package eu.garrilia.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Fills the base panel with a small hint label above a single-line EditText. After every edit,
 * showHint puts _hinttext in both the label and the field's hint, and shows the label only while
 * the field holds text. A change to _hinttext after creation needs Update.
 */
public class b4xfloattextfield extends B4AClass.ImplB4AClass {
    public Object _callback;
    public String _eventname = "";
    public Object _tag;
    public String _hinttext = "";
    public ViewGroup _mbase;
    private TextView hintLabel;
    private EditText field;

    public String _initialize(BA _ba, Object callback, String eventName) {
        ba = new BA(_ba, this, null, "eu.garrilia.app.b4xfloattextfield");
        _callback = callback;
        _eventname = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        _mbase = (ViewGroup) xuiviewsutils._view(base);
        _tag = _mbase.getTag();
        _mbase.setTag(this);
        if (props != null && props.IsInitialized())
            _hinttext = BA.ObjectToString(props.GetDefault("Hint", ""));
        LinearLayout box = new LinearLayout(_mbase.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        hintLabel = new TextView(_mbase.getContext());
        hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        field = new EditText(_mbase.getContext());
        field.setSingleLine(true);
        field.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                showHint();
            }
        });
        box.addView(hintLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        _mbase.addView(box, xuiviewsutils._fill());
        _update();
        return "";
    }

    private void showHint() {
        // The hint sits in the field while it is empty and floats above it once there is text.
        boolean empty = field.getText().length() == 0;
        hintLabel.setText(_hinttext);
        hintLabel.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        field.setHint(_hinttext);
    }

    /** Shows the current _hinttext. */
    public String _update() {
        showHint();
        return "";
    }

    public String _settext(String text) {
        field.setText(text);
        return "";
    }

    public String _gettext() {
        return field.getText().toString();
    }
}
