// Stand-in for the B4A runtime: collections.List, a java.util.List of objects.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;

import java.util.ArrayList;
import java.util.Collections;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {

    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    public void InitializeFromArray(Object[] array) {
        ArrayList<Object> l = new ArrayList<Object>(array.length);
        Collections.addAll(l, array);
        setObject(l);
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public void AddAll(Object other) {
        getObject().addAll(asList(other));
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<Object> asList(Object o) {
        if (o instanceof ObjectWrapper)
            o = ((ObjectWrapper<?>) o).getObjectOrNull();
        if (o instanceof Object[]) {
            ArrayList<Object> l = new ArrayList<Object>();
            Collections.addAll(l, (Object[]) o);
            return l;
        }
        return (java.util.List<Object>) o;
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public void Set(int index, Object item) {
        getObject().set(index, item);
    }

    public int getSize() {
        return getObject().size();
    }

    public void RemoveAt(int index) {
        getObject().remove(index);
    }

    public void InsertAt(int index, Object item) {
        getObject().add(index, item);
    }

    public void Clear() {
        getObject().clear();
    }
}
