// Stand-in for the B4X library class B4XDialog (XUI Views): shows a custom panel as a dialog with up to
// three buttons; ShowCustom is a resumable sub that completes with the XUI dialog response
// (-1 positive, -2 negative, -3 cancel).
package eu.garrilia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdialog extends B4AClass.ImplB4AClass {
    public static final int RESPONSE_POSITIVE = -1, RESPONSE_NEGATIVE = -2, RESPONSE_CANCEL = -3;
    public Object _title = "";
    public boolean _putattop;
    public B4XViewWrapper _mparent;
    /** The dialog on screen, or null. */
    public AlertDialog _dialogview;
    private View content;
    private Result result;

    /** The resumable sub of one ShowCustom call: resumed with the response, it returns it to the caller. */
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

    /** Prepares a new dialog over parent; closes one that is still open and resets Title and PutAtTop. */
    public String _initialize(BA _ba, B4XViewWrapper parent) {
        if (_dialogview != null)
            _close(RESPONSE_CANCEL);
        ba = new BA(_ba, this, null, "eu.garrilia.app.b4xdialog");
        _mparent = parent;
        _title = "";
        _putattop = false;
        return "";
    }

    /** Shows content with the buttons whose texts are not empty; completes with the button's response. */
    public Common.ResumableSubWrapper _showcustom(B4XViewWrapper contentPanel, Object yes, Object no, Object cancel) {
        if (_dialogview != null)
            _close(RESPONSE_CANCEL);
        final Result rs = new Result();
        result = rs;
        content = xuiviewsutils._view(contentPanel);
        xuiviewsutils._detach(content);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int w = lp != null && lp.width > 0 ? lp.width : content.getWidth() > 0 ? content.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = lp != null && lp.height > 0 ? lp.height : content.getHeight() > 0 ? content.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout frame = new FrameLayout(xuiviewsutils._activitycontext(ba));
        frame.addView(content, new FrameLayout.LayoutParams(w, h));
        AlertDialog.Builder b = new AlertDialog.Builder(xuiviewsutils._activitycontext(ba)).setView(frame);
        String title = BA.ObjectToString(_title);
        if (title.length() > 0)
            b.setTitle(BA.ObjectToCharSequence(_title));
        addButton(b, rs, DialogInterface.BUTTON_POSITIVE, yes, RESPONSE_POSITIVE);
        addButton(b, rs, DialogInterface.BUTTON_NEGATIVE, no, RESPONSE_NEGATIVE);
        addButton(b, rs, DialogInterface.BUTTON_NEUTRAL, cancel, RESPONSE_CANCEL);
        final AlertDialog d = b.create();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) {
                finish(rs, RESPONSE_CANCEL);
            }
        });
        _dialogview = d;
        d.show();
        if (_putattop && d.getWindow() != null)
            d.getWindow().setGravity(Gravity.TOP);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rs);
    }

    private void addButton(AlertDialog.Builder b, final Result rs, int which, Object text, final int response) {
        String s = BA.ObjectToString(text);
        if (s.length() == 0)
            return;
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int w) {
                finish(rs, response);
            }
        };
        if (which == DialogInterface.BUTTON_POSITIVE)
            b.setPositiveButton(s, l);
        else if (which == DialogInterface.BUTTON_NEGATIVE)
            b.setNegativeButton(s, l);
        else
            b.setNeutralButton(s, l);
    }

    private void finish(Result rs, int response) {
        if (rs == null || rs.answered)
            return;
        rs.answered = true;
        if (rs == result) {
            AlertDialog d = _dialogview;
            _dialogview = null;
            if (d != null && d.isShowing())
                d.dismiss();
            if (content != null)
                xuiviewsutils._detach(content);
        }
        rs.resume(ba, new Object[] {response});
    }

    /** Closes the open dialog with result; false when no dialog is open. */
    public boolean _close(int response) {
        if (_dialogview == null || result == null || result.answered)
            return false;
        finish(result, response);
        return true;
    }
}
