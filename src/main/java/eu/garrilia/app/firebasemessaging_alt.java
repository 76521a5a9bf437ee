/*
 * Runs the same Firebase messaging module as an Android Service and raises its lifecycle events.
 * The nested receiver turns any broadcast into a start of this service and carries the original
 * intent as an extra. onCreate sets up the shared processBA once per process and raises
 * service_create, either at once or later from onStartCommand. onStartCommand routes each start to
 * handleStart, which raises service_start if such a handler exists. In this class _fm is only
 * created by _process_globals and is never initialized, and there are no fm handlers.
 */
package eu.garrilia.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class firebasemessaging_alt extends  Service{
	public static class firebasemessaging_alt_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (firebasemessaging_alt) OnReceive **");
			// The original broadcast is stored under "b4a_internal_intent" so it can be read back
			// from the service start. A null intent starts the service with no extra.
			Intent in = new Intent(context, firebasemessaging_alt.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    static firebasemessaging_alt mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;

	public static Class<?> getObject() {
		return firebasemessaging_alt.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // As in the receiver module, the shared BA, globals initialization, handler loading and
        // ServiceHelper.init run only while processBA is null, which means once per process.
        if (processBA == null) {
            processBA = new BA(this, null, null, "eu.garrilia.app", "eu.garrilia.app.firebasemessaging_alt");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
			try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // Links the shared BA to this live service. onDestroy clears the link.
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.firebasemessaging_alt", processBA, _service, Common.Density);
		}
        // When this returns false, service_create is not raised here. Instead, the else branch in
        // onStartCommand raises it just before the first handleStart.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (firebasemessaging_alt) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
		public void onStart(Intent intent, int startId) {
			// The legacy start path delegates with zero flags and a zero start id.
			onStartCommand(intent, 0, 0);
		}
		@Override
		public int onStartCommand(final Intent intent, int flags, int startId) {
			// The result decides which runnable carries the start. When it is false, a queued
			// runnable raises service_create, then runs handleStart, and finally calls
			// removeWaitForLayout.
			if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
				public void run() {
					handleStart(intent);
				}})) {
				
			}
			else {
				ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
					public void run() {
                        processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (firebasemessaging_alt) Create **");
                        processBA.raiseEvent(null, "service_create");
						handleStart(intent);
						ServiceHelper.StarterHelper.removeWaitForLayout();
					}
				});
			}
			processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
			// With START_NOT_STICKY, Android does not recreate the service after killing it unless
			// a new start arrives.
			return Service.START_NOT_STICKY;
		}
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (firebasemessaging_alt) Start **");
    	// The handler is looked up by name among the subs loaded in onCreate. If there is no
    	// service_start handler, the start does nothing.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// Example: a handler that takes one parameter receives the wrapped start intent, while
    		// a handler with no parameters is raised without arguments.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        // service_destroy is raised while processBA.service and mostCurrent still point at this
        // service. Both are cleared only afterwards.
        super.onDestroy();
		BA.LogInfo("** Service (firebasemessaging_alt) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public Common __c = null;
/**
 * This is a separate static field from firebasemessaging._fm.
 */
public static FirebaseNotificationsService.FirebaseMessageWrapper _fm = null;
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
public eu.garrilia.app.firebasemessaging _firebasemessaging = null;
public eu.garrilia.app.dateutils_alt _dateutils_alt = null;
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
public static String  _process_globals() throws Exception{
_fm = new FirebaseNotificationsService.FirebaseMessageWrapper();
return "";
}
@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients can only start this service.
		return null;
	}
}
