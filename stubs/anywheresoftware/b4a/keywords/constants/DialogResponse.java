// Stand-in for the B4A runtime: the DialogResponse keyword, the button values of android.content.DialogInterface
// (positive, cancel = neutral button, negative) that Msgbox2, InputList and the dialogs return.
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

public class DialogResponse {
    public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
    public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
}
