// Stand-in for the B4A runtime: the Typeface keyword / TypefaceWrapper (android.graphics.Typeface).
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    private static final HashMap<String, Typeface> loaded = new HashMap<String, Typeface>();

    /** Loads a font file from the assets; the runtime opens assets by their lower-cased name. */
    public static Typeface LoadFromAssets(String fileName) {
        String name = fileName.toLowerCase(BA.cul);
        Typeface tf = loaded.get(name);
        if (tf == null) {
            try {
                InputStream in = BA.applicationContext.getAssets().open(name);
                in.close();
            } catch (IOException e) {
                throw new RuntimeException("Font asset not found: " + fileName, e);
            }
            tf = Typeface.createFromAsset(BA.applicationContext.getAssets(), name);
            loaded.put(name, tf);
        }
        return tf;
    }

    /**
     * The FontAwesome icon font: the asset "fontawesome.ttf" when the app ships one, else the default
     * typeface (whose glyphs stand in for the icons).
     */
    public static Typeface getFONTAWESOME() {
        try {
            InputStream in = BA.applicationContext.getAssets().open("fontawesome.ttf");
            in.close();
            return LoadFromAssets("fontawesome.ttf");
        } catch (IOException e) {
            return Typeface.DEFAULT;
        }
    }
}
