/*
 * Turns broadcasts into Firebase messaging work and shows each incoming message as a notification.
 * On the first broadcast in a process, onReceive builds the shared processBA, runs main's
 * initializeProcessGlobals and registers this class's handlers. Each broadcast then raises
 * receiver_receive, which hands the intent to the static wrapper _fm. _fm is initialized with the
 * "fm" prefix, which matches the handler names _fm_tokenrefresh and _fm_messagearrived. Those
 * handlers write into the starter module's _s_token and _b_synchneeded, and _newmessage posts the
 * notification. _fm has to be built by _process_globals before receiver_receive runs; otherwise
 * the Initialize call throws a NullPointerException.
 */
package eu.garrilia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;

import b4a.example.dateutils;

public class firebasemessaging extends BroadcastReceiver{
    /**
     * Shared by every receiver instance. It is created only while it is still null, so the globals
     * initialization and handler loading below happen once per process.
     */
    public static BA processBA;
    private ReceiverHelper _receiver;
	public static Class<?> getObject() {
		return firebasemessaging.class;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The static handlers reach module fields through this reference, so it must be set before
		// any event is raised.
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER, "eu.garrilia.app.firebasemessaging");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Calls main's initializeProcessGlobals by reflection. Any failure is rethrown
				// unchecked, which aborts this broadcast before any event is raised.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Registers this class's methods by name, so that raiseEvent below can find
			// receiver_receive.
			processBA.loadHtSubs(this.getClass());
		}
		// A new helper is made for every broadcast, even though processBA is reused.
		_receiver = new ReceiverHelper(this);
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.firebasemessaging", processBA, _receiver, Common.Density);
		}
		processBA.setActivityPaused(false);
		BA.LogInfo("*** Receiver (firebasemessaging) Receive " + (firstTime ? "(first time)" : "") + " ***");
		IntentWrapper iw = new IntentWrapper();
		iw.setObject(intent);
		// firstTime is true only for the first broadcast since the class was loaded. It is passed
		// on and then cleared, so receiver_receive initializes _fm only once.
		processBA.raiseEvent(null, "receiver_receive", firstTime, iw);
		firstTime = false;
	}

    static firebasemessaging mostCurrent;
	private static boolean firstTime = true;
	public Common __c = null;
	/**
	 * None of these module references is assigned anywhere in this class.
	 */
	public dateutils _dateutils = null;
	public eu.garrilia.app.main _main = null;
	public eu.garrilia.app.modg _modg = null;
	public eu.garrilia.app.modh _modh = null;
	public eu.garrilia.app.frmmessenger _frmmessenger = null;
	public eu.garrilia.app.frmkontakt _frmkontakt = null;
	public eu.garrilia.app.frmkalender _frmkalender = null;
	public eu.garrilia.app.frmmusikschule _frmmusikschule = null;
	public eu.garrilia.app.modx _modx = null;
	public eu.garrilia.app.starter _starter = null;
	public eu.garrilia.app.dateutils_alt _dateutils_alt = null;
	public eu.garrilia.app.firebasemessaging_alt _firebasemessaging_alt = null;
	public eu.garrilia.app.frmabout _frmabout = null;
	public eu.garrilia.app.frmanzeige _frmanzeige = null;
	public eu.garrilia.app.frmdb1 _frmdb1 = null;
	public eu.garrilia.app.frmdbfrei _frmdbfrei = null;
	public eu.garrilia.app.frmdbitem _frmdbitem = null;
	public eu.garrilia.app.frmdbitems _frmdbitems = null;
	public eu.garrilia.app.frmdbplaner _frmdbplaner = null;
	public eu.garrilia.app.frmfirst _frmfirst = null;
	public eu.garrilia.app.frmgameblitz _frmgameblitz = null;
	public eu.garrilia.app.frmgameduell _frmgameduell = null;
	public eu.garrilia.app.frmgamefelder _frmgamefelder = null;
	public eu.garrilia.app.frmgamerhtm _frmgamerhtm = null;
	public eu.garrilia.app.frmgametasks _frmgametasks = null;
	public eu.garrilia.app.frmhelp _frmhelp = null;
	public eu.garrilia.app.frmkalender_alt _frmkalender_alt = null;
	public eu.garrilia.app.frmmsg _frmmsg = null;
	public eu.garrilia.app.frmnoten _frmnoten = null;
	public eu.garrilia.app.frmpiano _frmpiano = null;
	public eu.garrilia.app.frmpiano2 _frmpiano2 = null;
	public eu.garrilia.app.frmpicluster _frmpicluster = null;
	public eu.garrilia.app.frmpilieder _frmpilieder = null;
	public eu.garrilia.app.frmpinoten _frmpinoten = null;
	public eu.garrilia.app.frmpinton _frmpinton = null;
	public eu.garrilia.app.frmpioldpiano _frmpioldpiano = null;
	public eu.garrilia.app.frmrhtmbasics _frmrhtmbasics = null;
	public eu.garrilia.app.frmschueleronline _frmschueleronline = null;
	public eu.garrilia.app.frmtextinput _frmtextinput = null;
	public eu.garrilia.app.frmthema _frmthema = null;
	public eu.garrilia.app.frmthemarhtm _frmthemarhtm = null;
	public eu.garrilia.app.frmthemen _frmthemen = null;
	public eu.garrilia.app.mdlg _mdlg = null;
	public eu.garrilia.app.mdrum _mdrum = null;
	public eu.garrilia.app.modpiano _modpiano = null;
	public eu.garrilia.app.serverservice _serverservice = null;
	public eu.garrilia.app.httputils2service _httputils2service = null;
	public eu.garrilia.app.xuiviewsutils _xuiviewsutils = null;
/**
 * Static and shared across broadcasts. It is created in _process_globals and initialized on the
 * first receive.
 */
public static FirebaseNotificationsService.FirebaseMessageWrapper _fm = null;
	
	public static String  _fm_tokenrefresh(String token)throws Exception{
// Replaces the stored token with whatever the wrapper reports. Unlike _savetoken, it does not
// filter out an empty token.
mostCurrent._starter._s_token /*String*/  = token;
return "";
}
	
	/**
	 * Flags that a sync is needed, then builds the notification from the "title" and "body"
	 * entries of the data map. If an entry is missing, _newmessage replaces both null and the text
	 * "null" with default text.
	 */
	public static String  _fm_messagearrived(FirebaseNotificationsService.RemoteMessageWrapper r)throws Exception{
mostCurrent._starter._b_synchneeded /*boolean*/  = Common.True;
_newmessage(BA.ObjectToString(r.GetData().Get((Object)("title"))),BA.ObjectToString(r.GetData().Get((Object)("body"))));
Common.LogImpl("842991619","Message arrived",0);
Common.LogImpl("842991620","Message data: "+Common.SmartStringFormatter("",r.GetData().getObject()),0);
return "";
}
	
	public static String  _process_globals()throws Exception{
_fm = new FirebaseNotificationsService.FirebaseMessageWrapper();
return "";
}
	
	/**
	 * Example trace: on the first broadcast, firsttime is true, so Initialize runs and then
	 * HandleIntent. On every later broadcast only HandleIntent runs on the already initialized
	 * wrapper.
	 */
	public static String  _receiver_receive(boolean firsttime,IntentWrapper intent)throws Exception{
if (firsttime) { 
_fm.Initialize(processBA,"fm");
 };
_fm.HandleIntent((android.content.Intent)(intent.getObject()));
return "";
}
	
	public static String  _gettoken()throws Exception{
java.lang.String _t = "";
_t = _fm.getToken();
// A null token becomes "", so callers never receive null.
return BA.ObjectToString((_t== null)?(BA.ObjectToString("")):(BA.ObjectToString(_t)));
}
	
	public static String  _savetoken()throws Exception{
java.lang.String _t = "";
_t = _fm.getToken();
// Only a non-null, non-empty token overwrites _s_token. An unavailable token therefore leaves a
// previously stored one in place.
if (_t!= null && (_t).equals("") == false) { 
mostCurrent._starter._s_token /*String*/  = _t;};
return "";
}
	
	public static String  _newmessage(String title,String body)throws Exception{
NotificationWrapper _n = null;
Common.LogImpl("843122690","Title: "+title,0);
Common.LogImpl("843122691","Body: "+body,0);
// Example: a title of null or of the text "null" becomes the fixed default title, and a body of
// "null" becomes the default body. The second pair of log lines shows the values after this
// replacement.
if (title== null) { 
title = "Hallo von App-Assionato";};
if ((title).equals("null")) { 
title = "Hallo von App-Assionato";};
if (body== null) { 
body = "Eine Nachricht ist eingegangen.";};
if ((body).equals("null")) { 
body = "Eine Nachricht ist eingegangen.";};
Common.LogImpl("843122695","Title: "+title,0);
Common.LogImpl("843122696","Body: "+body,0);
_n = new NotificationWrapper();
_n.Initialize2(_n.IMPORTANCE_HIGH);
_n.setIcon("icon");
// The main module's object is passed as the notification's target.
_n.SetInfoNew(processBA,BA.ObjectToCharSequence(title),BA.ObjectToCharSequence(body),(Object)(mostCurrent._main.getObject()));
// The id is always 1, so each new message replaces the previous notification instead of adding
// another.
_n.Notify((int) (1));
return "";
}
	
	public static String  _subscribetotopics()throws Exception{
try {
// If the subscription throws, _savetoken is skipped. The exception is stored on processBA, logged
// and shown in a toast, and is not rethrown.
_fm.SubscribeToTopic("general");
_savetoken();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("842926085",BA.ObjectToString(Common.LastException(processBA)),0);
Common.ToastMessageShow(BA.ObjectToCharSequence("SubscribeToTopics:"+Common.CRLF+BA.ObjectToString(Common.LastException(processBA))),Common.True);
 };
return "";
}
}
