// Stand-in for the B4X library module HttpUtils2Service (OkHttpUtils2): runs the requests of httpjob
// with HttpURLConnection on a background thread and hands the result back to the job on the main thread.
package eu.garrilia.app;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;

public class httputils2service {
    public static final int TIMEOUT_MS = 30000;

    /** Starts the job's request once the current main-thread code is done (so headers set after PostString count). */
    public static void _submitjob(final httpjob job) {
        BA.handler.post(new Runnable() {
            public void run() {
                new Thread(new Runnable() {
                    public void run() {
                        execute(job);
                    }
                }, "httpjob " + job._jobname).start();
            }
        });
    }

    /** The URL actually requested: with the system property app.server set, its origin replaces the URL's origin. */
    public static String _effectiveurl(String url) throws Exception {
        String server = System.getProperty("app.server");
        if (server == null || server.length() == 0)
            return url;
        URI u = new URI(url);
        while (server.endsWith("/"))
            server = server.substring(0, server.length() - 1);
        String path = u.getRawPath() == null ? "" : u.getRawPath();
        return server + path + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
    }

    private static void execute(final httpjob job) {
        httpjob.OkHttpRequest req = job._req;
        boolean success = false;
        String error = "";
        // The response body is held in memory and passed to the job as bytes, unlike
        // HttpUtils2Service, which writes the response to a file in the temp folder for the job to
        // read from.
        byte[] body = null;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(_effectiveurl(req.url)).openConnection();
            con.setConnectTimeout(TIMEOUT_MS);
            con.setReadTimeout(TIMEOUT_MS);
            con.setRequestMethod(req.method);
            for (Map.Entry<String, String> h : req.headers.entrySet())
                con.setRequestProperty(h.getKey(), h.getValue());
            if (req.body != null) {
                con.setDoOutput(true);
                con.setFixedLengthStreamingMode(req.body.length);
                OutputStream out = con.getOutputStream();
                out.write(req.body);
                out.close();
            }
            int code = con.getResponseCode();
            if (code >= 200 && code < 300) {
                body = readAll(con.getInputStream());
                success = true;
            } else {
                byte[] err = readAll(con.getErrorStream());
                String text = err == null ? "" : new String(err, "UTF-8");
                error = text.length() > 0 ? text : "HTTP " + code + " " + con.getResponseMessage();
            }
        } catch (Exception e) {
            error = e.toString();
        } finally {
            if (con != null)
                con.disconnect();
        }
        final boolean fSuccess = success;
        final String fError = error;
        final byte[] fBody = body;
        BA.handler.post(new Runnable() {
            public void run() {
                job._complete(fSuccess, fError, fBody);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws Exception {
        if (in == null)
            return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
