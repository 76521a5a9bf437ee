// Stand-in for the B4A runtime: NotificationWrapper, a status bar notification built with Notification.Builder
// on a NotificationManager channel of the chosen importance.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    public static final int IMPORTANCE_HIGH = NotificationManager.IMPORTANCE_HIGH;

    private int importance = -1;
    private String iconName = "icon";
    private Context context;
    private CharSequence title, body;
    private PendingIntent contentIntent;

    /** Prepares a notification that goes to a channel of the given importance. */
    public void Initialize2(int importance) {
        this.importance = importance;
    }

    private boolean isInitialized() {
        return importance >= 0;
    }

    /** The small icon: the name of a drawable of the app (the app's icon when there is none). */
    public void setIcon(String drawableName) {
        iconName = drawableName;
    }

    /** Title and text; a tap opens activity (a module class or its name) with the notification's tag. */
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) throws ClassNotFoundException {
        this.context = ba.context.getApplicationContext() == null ? ba.context : ba.context.getApplicationContext();
        this.title = title;
        this.body = body;
        Class<?> cls;
        if (activity instanceof Class)
            cls = (Class<?>) activity;
        else {
            String name = String.valueOf(activity).toLowerCase(BA.cul);
            if (name.indexOf('.') < 0)
                name = context.getPackageName() + "." + name;
            cls = Class.forName(name);
        }
        Intent i = new Intent(context, cls);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        contentIntent = PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Shows the notification under id (a later one with the same id replaces it). */
    public void Notify(int id) {
        if (!isInitialized())
            throw new RuntimeException("Object should first be initialized (Notification).");
        if (context == null)
            throw new RuntimeException("SetInfoNew must be called before Notify.");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "channel_" + importance;
        if (nm.getNotificationChannel(channelId) == null)
            nm.createNotificationChannel(new NotificationChannel(channelId, "Notifications", importance));
        Notification n = new Notification.Builder(context, channelId)
                .setSmallIcon(iconResource())
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        nm.notify(id, n);
    }

    private int iconResource() {
        int res = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        if (res == 0)
            res = context.getApplicationInfo().icon;
        if (res == 0)
            res = android.R.drawable.ic_dialog_info;
        return res;
    }
}
