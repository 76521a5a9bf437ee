// Stand-in for the B4X library class B4XComboBox (XUI Views): a drop-down list of strings (a Spinner);
// raises SelectedIndexChanged(Index) on its callback when the user picks an item.
package eu.garrilia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

/**
 * Fills the base panel with a Spinner whose adapter reads the items list, so DesignerCreateView
 * must run before SetItems, which refills that list and notifies the adapter. SetSelectedIndex
 * stores the index before moving the Spinner, so the listener finds its own position and raises
 * SelectedIndexChanged only for a pick by the user.
 */
public class b4xcombobox extends B4AClass.ImplB4AClass {
    public Object _callback;
    public String _eventname = "";
    public Object _tag;
    public ViewGroup _mbase;
    private Spinner spinner;
    private ArrayAdapter<String> adapter;
    private final ArrayList<String> items = new ArrayList<String>();
    private int selected = -1;

    public String _initialize(BA _ba, Object callback, String eventName) {
        ba = new BA(_ba, this, null, "eu.garrilia.app.b4xcombobox");
        _callback = callback;
        _eventname = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        _mbase = (ViewGroup) xuiviewsutils._view(base);
        _tag = _mbase.getTag();
        _mbase.setTag(this);
        spinner = new Spinner(_mbase.getContext(), Spinner.MODE_DROPDOWN);
        adapter = new ArrayAdapter<String>(_mbase.getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The Spinner also reports selections made by code; only a change by the user is an event.
                if (position == selected)
                    return;
                selected = position;
                xuiviewsutils._raiseevent(_callback, _eventname, "selectedindexchanged", b4xcombobox.this, position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        _mbase.addView(spinner, xuiviewsutils._fill());
        return "";
    }

    /** Replaces the items; the first one is selected (none when the list is empty). */
    public String _setitems(List list) {
        items.clear();
        for (int i = 0; i < list.getSize(); i++)
            items.add(BA.ObjectToString(list.Get(i)));
        adapter.notifyDataSetChanged();
        _setselectedindex(items.isEmpty() ? -1 : 0);
        return "";
    }

    public int _getsize() {
        return items.size();
    }

    public String _getitem(int index) {
        return items.get(index);
    }

    public int _indexof(String value) {
        return items.indexOf(value);
    }

    public int _getselectedindex() {
        return selected;
    }

    /** Selects index (-1 = nothing) without raising SelectedIndexChanged. */
    public String _setselectedindex(int index) {
        if (index < -1 || index >= items.size())
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + items.size());
        selected = index;
        if (index >= 0)
            spinner.setSelection(index, false);
        return "";
    }

    public String _getselecteditem() {
        return selected < 0 ? "" : items.get(selected);
    }
}
