// Stand-in for the B4X library class PreferencesDialog (XUI Views): a form of items (text, options,
// booleans, separators, explanations) built by code or from Forms Builder JSON that edits a Map by keys.
// ShowDialog is a resumable sub that completes with the XUI dialog response (-1 OK, -3 cancel); on OK
// the edited values are written into the Map. The listener's <prefix>_IsValid(Map) can refuse OK.
package eu.garrilia.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class preferencesdialog extends B4AClass.ImplB4AClass {
    public static final int RESPONSE_POSITIVE = -1, RESPONSE_CANCEL = -3;
    public int _theme_dark = 1;
    public int _theme_light = 2;
    public Object _title = "";
    public B4XViewWrapper _mbase;
    /** The list that holds the form; its _sv is the form's ScrollView. */
    public b4a.example3.customlistview _customlistview1;
    public AlertDialog _dialogview;
    private int width, height;
    private int textColor = Color.BLACK, backgroundColor = Color.WHITE;
    private Object listener;
    private String listenerPrefix = "";
    private ScrollView scroll;
    private final ArrayList<Item> items = new ArrayList<Item>();
    private final LinkedHashMap<String, View> rows = new LinkedHashMap<String, View>();
    private Result result;

    static final String TEXT = "Text", PASSWORD = "Password", NUMBER = "Number", DECIMAL = "Decimal",
            MULTILINE = "MultilineText", BOOLEAN = "Boolean", OPTIONS = "Options", SHORTOPTIONS = "ShortOptions",
            SEPARATOR = "Separator", EXPLANATION = "Explanation";

    static class Item {
        String type, key, title, text;
        java.util.List<String> options;
        int height;
        boolean required;
        View input;
    }

    /** The resumable sub of one ShowDialog call: resumed with the response, it returns it to the caller. */
    static class Result extends BA.ResumableSub {
        boolean answered, done;

        @Override
        public void resume(BA ba, Object[] r) {
            if (done)
                return;
            done = true;
            Common.ReturnFromResumableSub(this, r[0]);
        }
    }

    /** A new, empty form of the given size shown over parent (closes a form that is still open). */
    public String _initialize(BA _ba, B4XViewWrapper parent, Object title, int w, int h) throws Exception {
        if (_dialogview != null)
            answer(result, RESPONSE_CANCEL);
        ba = new BA(_ba, this, null, "eu.garrilia.app.preferencesdialog");
        _mbase = parent;
        _title = title;
        width = w;
        height = h;
        items.clear();
        // The form is a list whose ScrollView (_customlistview1._sv) holds the rows that ShowDialog builds.
        _customlistview1 = new b4a.example3.customlistview();
        _customlistview1._initialize(ba, this, "CustomListView1");
        scroll = (ScrollView) _customlistview1._sv.getObject();
        _settheme(_theme_light);
        return "";
    }

    public String _settheme(int theme) {
        boolean dark = theme == _theme_dark;
        textColor = dark ? Color.WHITE : Color.BLACK;
        backgroundColor = dark ? 0xFF2B2B2B : Color.WHITE;
        return "";
    }

    /** Events of the form (IsValid) go to listener's subs named prefix_event. */
    public String _seteventslistener(Object callback, String prefix) {
        listener = callback;
        listenerPrefix = prefix;
        return "";
    }

    private Item add(String type, String key, String title) {
        Item it = new Item();
        it.type = type;
        it.key = key;
        it.title = title;
        items.add(it);
        return it;
    }

    private static java.util.List<String> strings(List list) {
        ArrayList<String> r = new ArrayList<String>();
        for (int i = 0; i < list.getSize(); i++)
            r.add(BA.ObjectToString(list.Get(i)));
        return r;
    }

    /**
     * Only these adders exist in this stub, while PreferencesDialog also has adders for password,
     * number, decimal, options, date and colour items; here those types can only come in through
     * _loadfromjson.
     */
    public String _addtextitem(String key, String title) {
        add(TEXT, key, title);
        return "";
    }

    public String _addmultilinetextitem(String key, String title, int h) {
        add(MULTILINE, key, title).height = h;
        return "";
    }

    public String _addshortoptionsitem(String key, String title, List options) {
        add(SHORTOPTIONS, key, title).options = strings(options);
        return "";
    }

    public String _addbooleanitem(String key, String title) {
        add(BOOLEAN, key, title);
        return "";
    }

    public String _addseparator(String title) {
        add(SEPARATOR, "", title);
        return "";
    }

    public String _addexplanationitem(String key, String title, String text) {
        add(EXPLANATION, key, title).text = text;
        return "";
    }

    /**
     * Adds the items of a Forms Builder JSON form: {"Items": [{"type": "Text", "key": "email", "title":
     * "E-Mail", "required": false}, {"type": "ShortOptions", "key": ..., "options": [...]}, {"type":
     * "Boolean" ...}, {"type": "Separator", "title": ...}, {"type": "Explanation", "title", "text"} ...]}.
     */
    public String _loadfromjson(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        if (root.has("Title") && BA.ObjectToString(_title).length() == 0)
            _title = root.getString("Title");
        JSONArray arr = root.has("Items") ? root.getJSONArray("Items") : root.getJSONArray("items");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            String type = o.getString("type");
            if (type.equalsIgnoreCase("MultilineText") || type.equalsIgnoreCase("Multiline"))
                type = MULTILINE;
            Item it = add(type, o.optString("key", ""), o.optString("title", ""));
            it.required = o.optBoolean("required", false);
            it.text = o.has("text") ? o.optString("text") : o.optString("explanation", "");
            it.height = o.optInt("height", 0);
            JSONArray opts = o.optJSONArray("options");
            if (opts != null) {
                it.options = new ArrayList<String>();
                for (int j = 0; j < opts.length(); j++)
                    it.options.add(opts.getString(j));
            }
        }
        return "";
    }

    private int dip(float v) {
        return xuiviewsutils._dip(xuiviewsutils._activitycontext(ba), v);
    }

    private TextView label(Context c, String text, boolean bold, float sp) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (bold)
            t.setTypeface(Typeface.DEFAULT_BOLD);
        return t;
    }

    /** Builds the rows of the form, filled from data. */
    private LinearLayout buildForm(Context c, Map data) {
        LinearLayout form = new LinearLayout(c);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dip(10), dip(5), dip(10), dip(5));
        form.setBackgroundColor(backgroundColor);
        rows.clear();
        for (Item it : items) {
            LinearLayout row = new LinearLayout(c);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(0, dip(4), 0, dip(4));
            Object value = data.ContainsKey(it.key) ? data.Get(it.key) : null;
            it.input = null;
            if (it.type.equals(SEPARATOR)) {
                TextView t = label(c, it.title, true, 16);
                t.setPadding(0, dip(8), 0, 0);
                row.addView(t);
            } else if (it.type.equals(EXPLANATION)) {
                row.addView(label(c, it.title, true, 14));
                row.addView(label(c, it.text == null ? "" : it.text, false, 13));
            } else if (it.type.equals(BOOLEAN)) {
                Switch s = new Switch(c);
                s.setText(it.title);
                s.setTextColor(textColor);
                s.setChecked(value != null && BA.ObjectToBoolean(value));
                row.addView(s);
                it.input = s;
            } else if (it.type.equals(OPTIONS) || it.type.equals(SHORTOPTIONS)) {
                row.addView(label(c, it.title, false, 14));
                // Options and ShortOptions items both become a drop-down Spinner in this stub,
                // unlike PreferencesDialog, which opens a separate searchable list for Options and
                // uses a combo box only for ShortOptions.
                Spinner sp = new Spinner(c, Spinner.MODE_DROPDOWN);
                ArrayAdapter<String> ad = new ArrayAdapter<String>(c, android.R.layout.simple_spinner_item,
                        it.options == null ? new ArrayList<String>() : it.options);
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp.setAdapter(ad);
                int idx = value == null || it.options == null ? -1 : it.options.indexOf(BA.ObjectToString(value));
                if (idx >= 0)
                    sp.setSelection(idx, false);
                row.addView(sp);
                it.input = sp;
            } else {
                row.addView(label(c, it.title, false, 14));
                EditText e = new EditText(c);
                e.setTextColor(textColor);
                if (it.type.equals(MULTILINE)) {
                    e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    e.setGravity(Gravity.TOP);
                    e.setMinHeight(it.height > 0 ? it.height : dip(80));
                } else if (it.type.equals(NUMBER)) {
                    e.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                } else if (it.type.equals(DECIMAL)) {
                    e.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else if (it.type.equals(PASSWORD)) {
                    e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    e.setSingleLine(true);
                }
                if (value != null)
                    e.setText(BA.ObjectToString(value));
                row.addView(e);
                it.input = e;
            }
            form.addView(row);
            if (it.key.length() > 0)
                rows.put(it.key, row);
        }
        return form;
    }

    /** The values of the form's inputs, by key. */
    private Map readForm() {
        Map m = new Map();
        m.Initialize();
        for (Item it : items) {
            if (it.input == null || it.key.length() == 0)
                continue;
            if (it.input instanceof CompoundButton) {
                m.Put(it.key, ((CompoundButton) it.input).isChecked());
            } else if (it.input instanceof Spinner) {
                Object sel = ((Spinner) it.input).getSelectedItem();
                m.Put(it.key, sel == null ? "" : sel.toString());
            } else {
                String s = ((EditText) it.input).getText().toString();
                if ((it.type.equals(NUMBER) || it.type.equals(DECIMAL)) && s.trim().length() > 0) {
                    try {
                        m.Put(it.key, Double.parseDouble(s.trim()));
                    } catch (NumberFormatException ex) {
                        m.Put(it.key, s);
                    }
                } else {
                    m.Put(it.key, s);
                }
            }
        }
        return m;
    }

    /** Shows the form filled from data; OK (if valid) writes the values into data and completes with -1. */
    public Common.ResumableSubWrapper _showdialog(final Map data, Object yes, Object cancel) {
        if (_dialogview != null)
            answer(result, RESPONSE_CANCEL);
        final Result rs = new Result();
        result = rs;
        Context c = xuiviewsutils._activitycontext(ba);
        scroll.removeAllViews();
        xuiviewsutils._detach(scroll);
        scroll.setBackgroundColor(backgroundColor);
        scroll.addView(buildForm(c, data));
        LinearLayout frame = new LinearLayout(c);
        frame.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, formHeight()));
        // The form is an Android AlertDialog on the activity, not a B4XDialog drawn inside the
        // parent view as in PreferencesDialog, so the parent passed to _initialize is only stored
        // in _mbase.
        AlertDialog.Builder b = new AlertDialog.Builder(c).setView(frame);
        String title = BA.ObjectToString(_title);
        if (title.length() > 0)
            b.setTitle(BA.ObjectToCharSequence(_title));
        String yesText = BA.ObjectToString(yes), cancelText = BA.ObjectToString(cancel);
        if (yesText.length() > 0)
            b.setPositiveButton(yesText, null);
        if (cancelText.length() > 0)
            b.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int which) {
                    answer(rs, RESPONSE_CANCEL);
                }
            });
        final AlertDialog d = b.create();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) {
                answer(rs, RESPONSE_CANCEL);
            }
        });
        _dialogview = d;
        d.show();
        if (d.getWindow() != null && width > 0)
            d.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (yesText.length() > 0)
            d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ok(rs, data);
                }
            });
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rs);
    }

    private int formHeight() {
        // The dialog's title and buttons take about 110dip of the requested height.
        return height > 0 ? Math.max(dip(100), height - dip(110)) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void ok(Result rs, Map data) {
        for (Item it : items) {
            if (it.required && it.input instanceof EditText && ((EditText) it.input).getText().toString().trim().length() == 0) {
                _scrolltoitemwitherror(it.key);
                return;
            }
        }
        Map values = readForm();
        if (listener != null && listenerPrefix.length() > 0) {
            Object valid = xuiviewsutils._raiseevent(listener, listenerPrefix, "isvalid", this, values);
            if (valid instanceof Boolean && !((Boolean) valid))
                return;
        }
        BA.IterableList keys = values.Keys();
        for (int i = 0; i < keys.getSize(); i++)
            data.Put(keys.Get(i), values.Get(keys.Get(i)));
        answer(rs, RESPONSE_POSITIVE);
    }

    private void answer(Result rs, int response) {
        if (rs == null || rs.answered)
            return;
        rs.answered = true;
        if (rs == result) {
            AlertDialog d = _dialogview;
            _dialogview = null;
            if (d != null && d.isShowing())
                d.dismiss();
        }
        rs.resume(ba, new Object[] {response});
    }

    /** The back key closes an open form with cancel; true if there was one. */
    public boolean _backkeypressed() {
        if (_dialogview == null || result == null || result.answered)
            return false;
        answer(result, RESPONSE_CANCEL);
        return true;
    }

    /** Keeps the open form above the keyboard (newHeight = keyboard height, 0 when it is hidden). */
    public String _keyboardheightchanged(int newHeight) {
        if (_dialogview == null || scroll.getParent() == null)
            return "";
        int screen = scroll.getResources().getDisplayMetrics().heightPixels;
        int h = formHeight();
        if (newHeight > 0) {
            int avail = screen - newHeight - dip(130);
            h = Math.max(dip(80), h > 0 ? Math.min(h, avail) : avail);
        }
        ViewGroup.LayoutParams lp = scroll.getLayoutParams();
        lp.height = h;
        scroll.setLayoutParams(lp);
        return "";
    }

    /** Scrolls the item with this key into view and marks it as wrong. */
    public String _scrolltoitemwitherror(String key) {
        View row = rows.get(key);
        if (row == null)
            throw new RuntimeException("Item not found: " + key);
        scroll.smoothScrollTo(0, row.getTop());
        for (Item it : items) {
            if (key.equals(it.key)) {
                if (it.input instanceof EditText) {
                    ((EditText) it.input).setError(it.title);
                    it.input.requestFocus();
                } else {
                    row.setBackgroundColor(0x40FF0000);
                }
            }
        }
        return "";
    }
}
