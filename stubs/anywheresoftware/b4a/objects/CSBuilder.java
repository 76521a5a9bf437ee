// Stand-in for the B4A runtime: CSBuilder, which builds rich text (a SpannableStringBuilder) with nested styles.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
    /** The styles opened and not yet closed: each is {span, start}. */
    private final ArrayList<Object[]> open = new ArrayList<Object[]>();

    public CSBuilder Initialize() {
        setObject(new SpannableStringBuilder());
        open.clear();
        return this;
    }

    public CSBuilder Append(CharSequence text) {
        getObject().append(text);
        return this;
    }

    /** Text appended from here until the matching Pop uses this typeface. */
    public CSBuilder Typeface(Typeface typeface) {
        open.add(new Object[] {new TypefaceSpan(typeface), getObject().length()});
        return this;
    }

    /** Closes the latest open style. */
    public CSBuilder Pop() {
        if (open.isEmpty())
            throw new RuntimeException("CSBuilder: Pop without an open style.");
        Object[] s = open.remove(open.size() - 1);
        int start = (Integer) s[1], end = getObject().length();
        if (end > start)
            getObject().setSpan(s[0], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Closes every open style. */
    public CSBuilder PopAll() {
        while (!open.isEmpty())
            Pop();
        return this;
    }

    public int getLength() {
        return getObject().length();
    }

    @Override
    public String toString() {
        return getObjectOrNull() == null ? "" : getObject().toString();
    }
}
