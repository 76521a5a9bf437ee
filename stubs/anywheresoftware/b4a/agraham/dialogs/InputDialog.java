// Stand-in for the B4X library class InputDialog (agraham Dialogs): a text input dialog plus the date and
// custom-layout dialogs. Show(...) is modal (pumps the main queue through anywheresoftware.b4a.Msgbox);
// ShowAsync(...) raises dialog_result(response) on the given BA, sender = the object it returns.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.widget.DatePicker;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.PanelWrapper;

public class InputDialog {
    private String input = "";
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private String hint = "";
    private Integer hintColor;
    private boolean passwordMode;
    private int response = DialogResponse.CANCEL;

    public String getInput() {
        return input;
    }

    public void setInput(String value) {
        input = value == null ? "" : value;
    }

    /** An android.text.InputType value (e.g. 2 = number, 12290 = signed decimal number). */
    public void setInputType(int value) {
        inputType = value;
    }

    public void setHint(String value) {
        hint = value == null ? "" : value;
    }

    public void setHintColor(int color) {
        hintColor = color;
    }

    public void setPasswordMode(boolean value) {
        passwordMode = value;
    }

    /** The button that closed the last dialog (DialogResponse.POSITIVE / CANCEL / NEGATIVE). */
    public int getResponse() {
        return response;
    }

    static AlertDialog.Builder builder(Context c, String title, Bitmap icon) {
        AlertDialog.Builder b = new AlertDialog.Builder(c);
        if (title != null && title.length() > 0)
            b.setTitle(title);
        if (icon != null)
            b.setIcon(new BitmapDrawable(c.getResources(), icon));
        return b;
    }

    static DialogInterface.OnClickListener buttons(AlertDialog.Builder b, String positive, String cancel,
            String negative, final int[] result) {
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                result[0] = which;
                d.dismiss();
            }
        };
        if (positive != null && positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel != null && cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative != null && negative.length() > 0)
            b.setNegativeButton(negative, l);
        return l;
    }

    private EditText editText(Context c) {
        EditText et = new EditText(c);
        et.setSingleLine(true);
        int type = inputType;
        if (passwordMode)
            type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        et.setInputType(type);
        et.setHint(hint);
        if (hintColor != null)
            et.setHintTextColor(hintColor);
        et.setText(input);
        et.setSelection(et.getText().length());
        return et;
    }

    private AlertDialog build(String message, String title, String positive, String cancel, String negative, BA ba,
            Bitmap icon, int[] result, final EditText[] holder) {
        Context c = Msgbox.dialogContext(ba);
        AlertDialog.Builder b = builder(c, title, icon);
        if (message != null && message.length() > 0)
            b.setMessage(message);
        holder[0] = editText(c);
        b.setView(holder[0]);
        buttons(b, positive, cancel, negative, result);
        return b.create();
    }

    /** Modal: returns the response; Input then holds the text entered. */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba,
            Bitmap icon) {
        int[] result = {DialogResponse.CANCEL};
        EditText[] et = new EditText[1];
        Msgbox.showAndWait(build(message, title, positive, cancel, negative, ba, icon, result, et));
        input = et[0].getText().toString();
        response = result[0];
        return response;
    }

    /** Raises dialog_result(response) on ba when closed (Input then holds the text); returns the sender. */
    public Object ShowAsync(String message, String title, String positive, String cancel, String negative,
            final BA ba, Bitmap icon, boolean cancelable) {
        final int[] result = {DialogResponse.CANCEL};
        final EditText[] et = new EditText[1];
        final AlertDialog d = build(message, title, positive, cancel, negative, ba, icon, result, et);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                input = et[0].getText().toString();
                response = result[0];
                ba.raiseEvent2(d, true, "dialog_result", false, response);
            }
        });
        d.show();
        return d;
    }

    /** A dialog with a DatePicker. */
    public static class DateDialog {
        private int response = DialogResponse.CANCEL;
        /**
         * The date starts as the current time and a positive answer stores the picked date here,
         * but this stub has no way to set or read it, unlike the Dialogs library's DateDialog,
         * whose Year, Month, DayOfMonth and DateTicks properties set the starting date and give
         * back the chosen one.
         */
        private long dateTicks = System.currentTimeMillis();

        public int getResponse() {
            return response;
        }

        /** Modal: returns the response; a positive answer takes the picked date. */
        public int Show(String message, String title, String positive, String cancel, String negative, BA ba,
                Bitmap icon) {
            Context c = Msgbox.dialogContext(ba);
            AlertDialog.Builder b = builder(c, title, icon);
            if (message != null && message.length() > 0)
                b.setMessage(message);
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTimeInMillis(dateTicks);
            DatePicker picker = new DatePicker(c);
            picker.init(cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH),
                    cal.get(java.util.Calendar.DAY_OF_MONTH), null);
            b.setView(picker);
            int[] result = {DialogResponse.CANCEL};
            buttons(b, positive, cancel, negative, result);
            Msgbox.showAndWait(b.create());
            response = result[0];
            if (response == DialogResponse.POSITIVE) {
                cal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                dateTicks = cal.getTimeInMillis();
            }
            return response;
        }
    }

    /**
     * A dialog whose content is a panel that the caller fills: ShowAsync raises dialog_ready(panel) (posted,
     * after the caller has started waiting) and, when closed, dialog_result(response); sender = the object
     * ShowAsync returns.
     */
    public static class CustomLayoutDialog {
        private AlertDialog dialog;

        public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba,
                Bitmap icon, boolean cancelable) {
            Context c = Msgbox.dialogContext(ba);
            AlertDialog.Builder b = builder(c, title, icon);
            final BALayout panel = new BALayout(c);
            b.setView(panel);
            final int[] result = {DialogResponse.CANCEL};
            buttons(b, positive, cancel, negative, result);
            final AlertDialog d = b.create();
            dialog = d;
            d.setCancelable(cancelable);
            d.setCanceledOnTouchOutside(cancelable);
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface x) {
                    ba.raiseEvent2(d, true, "dialog_result", false, result[0]);
                }
            });
            d.show();
            BA.handler.post(new Runnable() {
                public void run() {
                    PanelWrapper pw = new PanelWrapper();
                    AbsObjectWrapper.ConvertToWrapper(pw, panel);
                    ba.raiseEvent2(d, true, "dialog_ready", false, pw);
                }
            });
            return d;
        }

        /** Sets the size of the dialog window in pixels. */
        public void SetSize(int width, int height) {
            if (dialog == null)
                throw new IllegalStateException("SetSize is called after ShowAsync.");
            dialog.getWindow().setLayout(width, height);
        }
    }
}
