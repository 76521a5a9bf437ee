// Stand-in for the B4A library class JSONParser (and its JSONGenerator), on org.json.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.ObjectWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    /** Parses the text as a JSON object; nested objects become java.util.Map, arrays java.util.List. */
    public Map NextObject() throws JSONException {
        // Each call parses the text again from its start, so repeated calls give the same object
        // in this stub, unlike B4A's JSONParser, which keeps one tokener from Initialize and moves
        // on to the next value.
        Object o = new JSONTokener(text).nextValue();
        if (!(o instanceof JSONObject))
            throw new JSONException("Not a JSON object: " + text);
        Map m = new Map();
        m.setObject(toMap((JSONObject) o));
        return m;
    }

    private static java.util.Map<Object, Object> toMap(JSONObject o) throws JSONException {
        LinkedHashMap<Object, Object> m = new LinkedHashMap<Object, Object>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            m.put(k, toJava(o.get(k)));
        }
        return m;
    }

    private static java.util.List<Object> toList(JSONArray a) throws JSONException {
        ArrayList<Object> l = new ArrayList<Object>(a.length());
        for (int i = 0; i < a.length(); i++)
            l.add(toJava(a.get(i)));
        return l;
    }

    private static Object toJava(Object v) throws JSONException {
        if (v instanceof JSONObject)
            return toMap((JSONObject) v);
        if (v instanceof JSONArray)
            return toList((JSONArray) v);
        if (v == JSONObject.NULL)
            return null;
        return v;
    }

    /** Writes a Map or a List as JSON text. */
    public static class JSONGenerator {
        private Object root;

        public void Initialize(Map map) {
            root = map.getObject();
        }

        public String ToString() throws JSONException {
            return toJson(root).toString();
        }

        @SuppressWarnings("unchecked")
        private static Object toJson(Object v) throws JSONException {
            if (v instanceof ObjectWrapper)
                v = ((ObjectWrapper<?>) v).getObjectOrNull();
            if (v instanceof java.util.Map) {
                JSONObject o = new JSONObject();
                for (java.util.Map.Entry<Object, Object> e : ((java.util.Map<Object, Object>) v).entrySet())
                    o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                return o;
            }
            if (v instanceof java.util.List) {
                JSONArray a = new JSONArray();
                for (Object x : (java.util.List<Object>) v)
                    a.put(toJson(x));
                return a;
            }
            if (v instanceof Object[]) {
                JSONArray a = new JSONArray();
                for (Object x : (Object[]) v)
                    a.put(toJson(x));
                return a;
            }
            if (v == null)
                return JSONObject.NULL;
            if (v instanceof Number || v instanceof Boolean || v instanceof String)
                return v;
            return String.valueOf(v);
        }
    }
}
