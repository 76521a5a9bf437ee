// Stand-in for the B4A runtime: the KeyCodes keyword (android.view.KeyEvent codes).
package anywheresoftware.b4a.keywords.constants;

public class KeyCodes {
    public static final int KEYCODE_BACK = android.view.KeyEvent.KEYCODE_BACK;
}
