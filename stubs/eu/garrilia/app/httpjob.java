// Stand-in for the B4X library class HttpJob (OkHttpUtils2): one HTTP request whose answer is raised as
// JobDone(job) on the module that created it.
package eu.garrilia.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

public class httpjob extends B4AClass.ImplB4AClass {
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    public Object _target;
    public Object _tag;
    public OkHttpRequest _req;
    private byte[] response;

    /** The request of a job (stands in for OkHttpClientWrapper.OkHttpRequest). */
    public static class OkHttpRequest {
        String url;
        String method = "GET";
        byte[] body;
        final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();

        public void SetContentType(String contentType) {
            headers.put("Content-Type", contentType);
        }
    }

    public String _initialize(BA _ba, String name, Object target) {
        ba = new BA(_ba, this, null, "eu.garrilia.app.httpjob");
        _jobname = name;
        _target = target;
        return "";
    }

    /** Sends text (UTF-8) with POST to link. */
    public String _poststring(String link, String text) {
        _req = new OkHttpRequest();
        _req.url = link;
        _req.method = "POST";
        _req.body = text.getBytes(StandardCharsets.UTF_8);
        httputils2service._submitjob(this);
        return "";
    }

    public OkHttpRequest _getrequest() {
        return _req;
    }

    public String _getstring() {
        if (response == null)
            throw new RuntimeException("The job has no response (Success = false or released).");
        return new String(response, StandardCharsets.UTF_8);
    }

    public String _release() {
        response = null;
        return "";
    }

    /**
     * Called on the main thread when the request is over. Raises JobDone(job) on the target the way
     * CallSubDelayed does: a class instance through its own BA, a module through its BA; an activity
     * that is paused gets it when it resumes. A resumable sub waiting for "jobdone" from this job gets it.
     */
    void _complete(boolean success, String error, byte[] body) {
        _success = success;
        _errormessage = error;
        response = body;
        BA t = xuiviewsutils._targetba(_target);
        if (t == null)
            t = ba;
        if (!(_target instanceof B4AClass))
            t = t.getActivityBA();
        t.callSubDelayed(this, "jobdone", new Object[] {this});
    }
}
