// Stand-in for the B4A library class RuntimePermissions: checks a dangerous permission and asks the user for it.
package anywheresoftware.b4a.objects;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    private static int nextRequestCode = 1;

    /** Whether the app holds the permission. */
    private static boolean check(BA ba, String permission) {
        return ba.context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Raises Activity_PermissionResult(permission, result) on ba: at once (posted) when the permission
     * is held, else after the user answers the system request, through the activity's
     * onRequestPermissionsResult.
     */
    public void CheckAndRequest(BA ba, String permission) {
        if (check(ba, permission)) {
            raise(ba, permission, true);
            return;
        }
        Activity act = ba.getActivityBA().activity;
        if (act == null)
            act = ba.activity;
        if (act == null) {
            raise(ba, permission, false);
            return;
        }
        act.requestPermissions(new String[] {permission}, nextRequestCode++);
    }

    private static void raise(BA ba, String permission, boolean result) {
        ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, new Object[] {permission, result});
    }
}
