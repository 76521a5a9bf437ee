// Stand-in for the B4A runtime: the File keyword object (Common.File), on real files; the assets folder
// is read through the AssetManager, by the lower-cased file name.
package anywheresoftware.b4a.objects.streams;

import android.content.Context;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * Every read goes through openIn and every write through OpenOutput: the name from getDirAssets
 * selects the APK's assets, opened through the AssetManager by the lower-cased file name, and any
 * other folder is a plain path joined with the file name. The assets folder is read-only here, so
 * OpenOutput throws and Delete returns false for it. Copy, ReadBytes, ReadList and ReadMap close
 * their streams in finally blocks, and text is decoded as UTF-8. ReadMap keeps file order by
 * copying each Properties.put into a LinkedHashMap, so a repeated key keeps its first place with
 * its last value.
 */
public class File {
    /** The name that stands for the app's assets folder. */
    private static final String assetsDir = "AssetsDir";
    /** Set only when assets are unpacked to a folder; here they are read from the APK's assets. */
    public static String virtualAssetsFolder = null;

    private static Context context() {
        if (BA.applicationContext == null)
            throw new IllegalStateException("No application context yet.");
        return BA.applicationContext;
    }

    public static String getDirAssets() {
        return assetsDir;
    }

    public static String getDirInternal() {
        return context().getFilesDir().getAbsolutePath();
    }

    public static String getDirInternalCache() {
        return context().getCacheDir().getAbsolutePath();
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    private static boolean isAssets(String dir) {
        return assetsDir.equals(dir);
    }

    public static boolean Exists(String dir, String fileName) throws IOException {
        if (isAssets(dir)) {
            try {
                context().getAssets().open(fileName.toLowerCase(BA.cul)).close();
                return true;
            } catch (FileNotFoundException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) {
        if (isAssets(dir))
            return false;
        return new java.io.File(dir, fileName).delete();
    }

    private static InputStream openIn(String dir, String fileName) throws IOException {
        if (isAssets(dir))
            return context().getAssets().open(fileName.toLowerCase(BA.cul));
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(openIn(dir, fileName));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        if (isAssets(dir))
            throw new IOException("The assets folder is read-only: " + fileName);
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return w;
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        InputStream in = openIn(dirSource, fileSource);
        try {
            OutputStream out = OpenOutput(dirTarget, fileTarget, false).getObject();
            try {
                copyStream(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        int r;
        while ((r = in.read(b)) > 0)
            out.write(b, 0, r);
    }

    public static byte[] ReadBytes(String dir, String fileName) throws IOException {
        InputStream in = openIn(dir, fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The whole file as UTF-8 text. */
    public static String ReadString(String dir, String fileName) throws IOException {
        return new String(ReadBytes(dir, fileName), StandardCharsets.UTF_8);
    }

    /** The whole file as UTF-8 text (the same as ReadString). */
    public static String GetText(String dir, String fileName) throws IOException {
        return ReadString(dir, fileName);
    }

    /** Writes the text as UTF-8, replacing the file. */
    public static void WriteString(String dir, String fileName, String text) throws IOException {
        OutputStream out = OpenOutput(dir, fileName, false).getObject();
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /** The file's lines (UTF-8), one item each. */
    public static List ReadList(String dir, String fileName) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(openIn(dir, fileName), StandardCharsets.UTF_8));
        try {
            ArrayList<Object> lines = new ArrayList<Object>();
            String s;
            while ((s = r.readLine()) != null)
                lines.add(s);
            List l = new List();
            l.setObject(lines);
            return l;
        } finally {
            r.close();
        }
    }

    /** A properties file (key=value lines) as a Map of strings, in file order. */
    public static Map ReadMap(String dir, String fileName) throws IOException {
        final LinkedHashMap<Object, Object> m = new LinkedHashMap<Object, Object>();
        Properties p = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                m.put(key, value);
                return super.put(key, value);
            }
        };
        InputStreamReader r = new InputStreamReader(openIn(dir, fileName), StandardCharsets.UTF_8);
        try {
            p.load(r);
        } finally {
            r.close();
        }
        Map map = new Map();
        map.setObject(m);
        return map;
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
            getObject().write(buffer, start, length);
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    /** Reads UTF-8 text line by line from a stream. */
    public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
        public void Initialize(InputStream in) {
            setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }

        /** The next line, or null at the end. */
        public String ReadLine() throws IOException {
            return getObject().readLine();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }
}
