// Stand-in for the B4A library FirebaseNotifications: push messages without Google services. A push
// message is an Intent whose extras are its data (String values); HandleIntent turns it into the
// MessageArrived event. The token comes from the system property app.fcm.token, or from the last token
// intent (action ACTION_NEW_TOKEN, extra "token"), which raises TokenRefresh.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class FirebaseNotificationsService {
    /** The action of a data message intent. */
    public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    /** The action of an intent that hands over a new token (extra "token"). */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    /** Extra naming the sender; "/topics/NAME" for a topic message. */
    public static final String EXTRA_FROM = "from";

    private static String token;
    private static final LinkedHashSet<String> topics = new LinkedHashSet<String>();

    public static class FirebaseMessageWrapper {
        private BA ba;
        private String eventName;

        public void Initialize(BA ba, String eventName) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        /** The current token, or null when the app has none. */
        public String getToken() {
            synchronized (FirebaseNotificationsService.class) {
                if (token != null)
                    return token;
            }
            return System.getProperty("app.fcm.token");
        }

        /** After this, messages sent to /topics/topic are delivered too. */
        public void SubscribeToTopic(String topic) {
            synchronized (FirebaseNotificationsService.class) {
                topics.add(topic);
            }
        }

        /**
         * Handles a push intent: a token intent raises TokenRefresh(token), a data message (any other
         * intent with extras, unless it was sent to a topic this app is not subscribed to) raises
         * MessageArrived(RemoteMessage). Returns whether the intent was one of these.
         */
        public boolean HandleIntent(Intent intent) {
            if (ba == null)
                throw new RuntimeException("Object should first be initialized (FirebaseMessage).");
            if (intent == null)
                return false;
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                String t = intent.getStringExtra("token");
                synchronized (FirebaseNotificationsService.class) {
                    token = t;
                }
                ba.raiseEvent2(this, true, eventName + "_tokenrefresh", false, t);
                return true;
            }
            Bundle extras = intent.getExtras();
            if (extras == null || extras.isEmpty())
                return false;
            String from = extras.getString(EXTRA_FROM);
            if (from != null && from.startsWith("/topics/")) {
                synchronized (FirebaseNotificationsService.class) {
                    if (!topics.contains(from.substring("/topics/".length())))
                        return false;
                }
            }
            RemoteMessageWrapper r = new RemoteMessageWrapper();
            r.setObject(intent);
            ba.raiseEvent2(this, true, eventName + "_messagearrived", false, r);
            return true;
        }
    }

    /** A received message: the Intent that carried it. */
    public static class RemoteMessageWrapper extends AbsObjectWrapper<Intent> {
        /** The message's data: its extras as text, without the sender. */
        public Map GetData() {
            LinkedHashMap<Object, Object> m = new LinkedHashMap<Object, Object>();
            Bundle extras = getObject().getExtras();
            if (extras != null) {
                for (String k : extras.keySet()) {
                    if (EXTRA_FROM.equals(k))
                        continue;
                    Object v = extras.get(k);
                    m.put(k, v == null ? null : String.valueOf(v));
                }
            }
            Map map = new Map();
            map.setObject(m);
            return map;
        }
    }
}
