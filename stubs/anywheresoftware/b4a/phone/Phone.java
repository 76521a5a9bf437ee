// Stand-in for the B4A library class Phone (and its PhoneIntents): screen orientation and ready-made intents.
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.BA;

public class Phone {
    /** Fixes the orientation of the current activity: 0 landscape, 1 portrait, any other value free. */
    public static void SetScreenOrientation(BA ba, int orientation) {
        BA a = ba.getActivityBA();
        android.app.Activity act = a.activity != null ? a.activity : ba.activity;
        if (act == null)
            throw new IllegalStateException("SetScreenOrientation needs an activity.");
        int value;
        if (orientation == 0)
            value = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        else if (orientation == 1)
            value = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        else
            value = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        act.setRequestedOrientation(value);
    }

    public static class PhoneIntents {
        /** An intent that opens url in the browser. */
        public static Intent OpenBrowser(String url) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }
}
