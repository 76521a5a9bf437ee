/*
 * Shows the upcoming appointments from the Termine table in one list, after one row per weekly
 * lesson day from the Termin table, and lets the user change an appointment's type, note or time,
 * insert appointments, or open the planner, item and properties screens through chains of
 * InputList dialogs. The Android lifecycle methods build one BA per process, wait in WaitForLayout
 * until the layout has a size, and then raise "globals", "activity_create" and "activity_resume",
 * which the BA event mechanism routes to the matching underscore methods. The static subs reach
 * the screen only through mostCurrent. Data goes to other screens by setting their fields before
 * StartActivity. Each list row carries a semicolon key that _lstchoice_itemclick parses to pick
 * the menu.
 */
package eu.garrilia.app;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * The subs below are static and read all widgets through mostCurrent, so they only work while an
 * instance is current, set up and not yet paused.
 */
public class frmdb1 extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set.
	 * afterFirstLayout, ResumeMessage and WaitForLayout compare against it so that a stale
	 * instance does nothing.
	 */
	public static frmdb1 mostCurrent;
	/**
	 * Reset to false on every onCreate. WaitForLayout sets it once the layout has a width, and any
	 * later posted run then returns at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised. It is passed as
	 * _firsttime and cleared right after.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built by the first onCreate of the process and reused by every later instance, so later
	 * onCreate calls take the else branch.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is a different object, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * BA as paused.
     */
    public static boolean dontPause;
    /**
     * Looked up on the first key event and cached. null means not yet checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * The four widgets are created in _globals. Their events arrive as _btnleft_click,
	 * _btnmiddle_click, _btnright_click and _lstchoice_itemclick.
	 */
	public anywheresoftware.b4a.objects.ButtonWrapper _btnleft = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnmiddle = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnright = null;
	public anywheresoftware.b4a.objects.ListViewWrapper _lstchoice = null;
	/**
	 * These module references are never assigned in this class. Calls such as
	 * mostCurrent._modg._sql1 or mostCurrent._frmdbplaner._i_placeid = … only work if those
	 * members are static, because Java then ignores the null reference.
	 */
	public b4a.example.dateutils _dateutils = null;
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
	public eu.garrilia.app.firebasemessaging_alt _firebasemessaging_alt = null;
	public eu.garrilia.app.frmabout _frmabout = null;
	public eu.garrilia.app.frmanzeige _frmanzeige = null;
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
	 * Passed to StartActivity by other screens, in the same way this class passes
	 * _frmdbitems.getObject().
	 */
	public static Class<?> getObject() {
		return frmdb1.class;
	}
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {		 
		// mostCurrent must be set before anything else, because WaitForLayout and afterFirstLayout
		// read it.
		super.onCreate(savedInstanceState);
		mostCurrent = this; 
        if (processBA == null) { 
		    processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmdb1");
            // Registers this class's methods so that raised event names such as "activity_create"
            // can find their subs.
            processBA.loadHtSubs(this.getClass());
   	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		} 
        else {
            // A different instance may still be alive from before a process-level restart. It is
            // finished so that only one copy of this screen exists.
            if (previousOne != null) {	 		 
				Activity p = previousOne.get(); 
				if (p != null && p != this) {
                    BA.LogInfo("Killing previous instance (frmdb1)."); 
					p.finish(); 
				}
            }		 
        } 
        // Stays paused until afterFirstLayout or a ResumeMessage unpauses it, so events are not
        // delivered to a screen that is not built yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null); 
		// The old activity BA is dropped here. afterFirstLayout installs a new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// The layout wait is scheduled here only when startFromActivity returns true. Otherwise wl
		// has been handed to that helper and this method schedules nothing.
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout(); 
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))	{		 
		    BA.handler.postDelayed(wl, 5); 
        }

	}
	/**
	 * Runs once per instance after the layout has a size. It builds the activity BA and then
	 * raises, in order, process globals, globals, activity_create and activity_resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait was pending.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmdb1");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts widget id numbering for the views this layout creates.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmdb1", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals must come before activity_create, because _activity_create and _init use the
        // wrappers that _globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmdb1) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because lifecycle callbacks can run while activity_create executes, for
		// example during the modal Msgbox of _einstieghilfe, and may replace or clear mostCurrent.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmdb1) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection on API 11 and later so that menu items added during
        // activity_create show up in the action bar.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);	
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
        // The action bar home button is only enabled when an activity_actionbarhomeclick sub
        // exists. Reflection failures are printed and ignored.
        if (processBA.subExists("activity_actionbarhomeclick")) {
			Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
			    getClass().getMethod("getActionBar").invoke(this), true);
        }
		} catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook that returns true takes over the whole menu, and the items below are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
									// 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged
									// addToBar go into the action bar when it has room.
									android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lower-cased with BA.cul so that it matches the lower-case sub
			// names, such as "save_click" for an item named "Save".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Home taps are consumed here. Every other item falls through to the platform handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }	 
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only when the sub exists, so screens without it pay no event cost.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventName>_click" with the item title as the sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Hooks come first. Otherwise the key goes to activity_keypress when that sub exists, and to
     * the platform when it does not or when it declines the key.
     */
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is consumed at once and activity_keypress runs afterwards
			// on the handler, so its result can no longer reach the platform. Finishing is left to
			// runDirectly.
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run synchronously, and onKeyDown falls through to super only when
				// runDirectly returns false.
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event); 
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null result (the sub returned nothing) or true consumes the key. false consumes Back
		 * by calling finish(), and for other keys returns false. Example: the sub returns false
		 * for Back, so the activity finishes.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
			else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
		public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Same rules as onKeyDown, without the delayed Back path.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event); 
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// getIntent() then returns the new intent instead of the one that started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout has run finds _activity null and skips the event,
        // because there is no BA to raise it on.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Any open Msgbox is closed so that no modal dialog outlives the pause.
        anywheresoftware.b4a.Msgbox.dismiss(true);
		if (!dontPause) {
            BA.LogInfo("** Activity (frmdb1) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        }
        else	{
            BA.LogInfo("** Activity (frmdb1) Pause event (activity is not paused). **");
		}	
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Only a real pause clears mostCurrent. That makes pending ResumeMessage or WaitForLayout
        // runs for this instance return without doing anything.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered, so that a new instance created
        // later can finish it in onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// The instance is gone, so the next onCreate has no previous instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised directly, so activity_resume runs after the
        	// platform has finished onResume.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly so that a queued message does not keep a destroyed activity alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            frmdb1 current = mostCurrent;
			// Skipped when the activity was paused or replaced between posting and running.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmdb1) Resume **");
		    // Checked again because setActivityPaused or logging can let other callbacks run.
		    if (current != mostCurrent)
		        return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The BA forwards the result to whatever started the request. The hook receives only the
		// two codes, without the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Routed to _globals, which recreates the widget wrappers for the new instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission is raised as its own activity_permissionresult event. grantResults 0 is
        // PackageManager.PERMISSION_GRANTED, so the second argument is true only for granted
        // permissions.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Process globals are initialised through the main class of the package, found by
            // reflection. Any failure is rethrown unchecked, which stops the activity from being
            // created.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Set to 0 in _process_globals. No other code in this class reads it.
 */
public static int _i_modus = 0;
/**
 * The layout must be loaded before _init, because _init sets the text of the buttons that the
 * layout provides.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewNavigationAndList",mostCurrent.activityBA);
_init();
return "";
}
/**
 * Runs on every resume, so the list is rebuilt each time the user returns from the planner or
 * another screen. A positive modg._i_aktsendpubid makes it call _lektionsenden2.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._modh._verteilen3buttons(mostCurrent.activityBA,mostCurrent._btnleft,mostCurrent._btnmiddle,mostCurrent._btnright);
_showtermine();
if (mostCurrent._modg._i_aktsendpubid>0) { 
mostCurrent._modg._lektionsenden2(mostCurrent.activityBA);
 };
return "";
}
public static String  _btnleft_click() throws Exception{
_goback();
return "";
}
public static String  _btnmiddle_click() throws Exception{
_unterrichtneu();
return "";
}
public static String  _btnright_click() throws Exception{
_menumore();
return "";
}
/**
 * The type is bound as a parameter, but _s_where is pasted into the SQL as written. Callers pass
 * conditions such as "Tag = 19000", which turns the statement into "UPDATE Termine SET [Typ] = ?
 * WHERE Tag = 19000".
 */
public static String  _changetermintyp(int _i_typ,String _s_where) throws Exception{
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Termine SET [Typ] = ? WHERE "+_s_where,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_i_typ)}));
return "";
}
public static String  _checkeinstiegshilfe() throws Exception{
// The starter help is shown only while Termine has no rows at all.
if (mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT COUNT(*) FROM Termine")==0) { 
_einstieghilfe();
 };
return "";
}
/**
 * Place rows offer their own menu. Option 0 restricts the change to Typ 1 rows of that place on
 * that day: place 7 on day 19000 gives "PlaceID = 7 AND Tag = 19000 AND Typ = 1".
 */
public static String  _choiceort(int _i_placeid,int _i_tag,String _s_where) throws Exception{
String[] _s_note = null;
anywheresoftware.b4a.objects.collections.List _l_options = null;
_s_note = new String[]{"Unterricht für alle","Daten aufrufen","Nachricht an Schule, Unterrichtsnotiz","Tel anrufen","Zeiten ändern","Unterricht einfügen"};
_l_options = anywheresoftware.b4a.keywords.Common.ArrayToList(_s_note);
switch (anywheresoftware.b4a.keywords.Common.InputList(_l_options,BA.ObjectToCharSequence("Optionen für diesen Ort"),-1,mostCurrent.activityBA)) {
case 0:
_selectunterricht("Option für diesen Unterricht","PlaceID = "+BA.NumberToString(_i_placeid)+" AND Tag = "+BA.NumberToString(_i_tag)+" AND Typ = 1",false);
 break;
case 1:
_showproperties(_i_placeid);
 break;
case 2:
mostCurrent._modh._userverlauf(mostCurrent.activityBA,_i_placeid,anywheresoftware.b4a.keywords.Common.True);
 break;
case 3:
mostCurrent._modg._makecall(mostCurrent.activityBA,_i_placeid);
 break;
case 4:
// Opens the planner for the weekday of that date, with the date as the extra day, in normal mode.
_startplaner(_i_placeid,mostCurrent._modh._getwochentagint2(mostCurrent.activityBA,_i_tag),_i_tag,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
 break;
case 5:
// Typ 0 makes _insertindividualtermin ask for the type, while the place is already known.
_insertindividualtermin((int) (0),_i_tag,_i_placeid);
 break;
}
;
return "";
}
/**
 * Parameters are the first seven columns of a Termine row, as parsed from the list key. The menu
 * works on every row that matches all seven values.
 */
public static String  _choicepersonoderort(int _i_typ,int _i_wochentag,int _i_tag,int _i_zeit,int _i_dauer,int _i_userid,int _i_placeid) throws Exception{
String[] _s_note = null;
anywheresoftware.b4a.objects.collections.List _l_options = null;
String _s_where = "";
boolean _isort = false;
_s_note = new String[]{"Unterricht","Daten aufrufen","Nachricht","Unterrichtsnotiz","Übung senden"};
_l_options = anywheresoftware.b4a.keywords.Common.ArrayToList(_s_note);
// Example: Typ 1, Wochentag 3, Tag 19000, Zeit 40, Dauer 15, UserID 12, PlaceID 7 gives "TYP = 1
// AND Wochentag = 3 AND Tag = 19000 AND Zeit = 40 AND Dauer = 15 AND UserID = 12 AND PlaceID = 7".
_s_where = "TYP = "+BA.NumberToString(_i_typ)+" AND Wochentag = "+BA.NumberToString(_i_wochentag)+" AND Tag = "+BA.NumberToString(_i_tag)+" AND Zeit = "+BA.NumberToString(_i_zeit)+" AND Dauer = "+BA.NumberToString(_i_dauer)+" AND UserID = "+BA.NumberToString(_i_userid)+" AND PlaceID = "+BA.NumberToString(_i_placeid);
// entries without a user belong to a place
_isort = (_i_userid==0);
if (_isort) { 
_choiceort(_i_placeid,_i_tag,_s_where);
 }else {
switch (anywheresoftware.b4a.keywords.Common.InputList(_l_options,BA.ObjectToCharSequence("Optionen für diesen Eintrag"),-1,mostCurrent.activityBA)) {
case 0:
_selectunterricht("Option für diesen Unterricht",_s_where,anywheresoftware.b4a.keywords.Common.True);
 break;
case 1:
_showproperties(_i_userid);
 break;
case 2:
mostCurrent._modh._userverlauf(mostCurrent.activityBA,_i_userid,anywheresoftware.b4a.keywords.Common.True);
 break;
case 3:
_updatenotiz(_s_where);
 break;
case 4:
mostCurrent._modg._lektionsenden1(mostCurrent.activityBA,_i_userid);
 break;
}
;
 };
// Refreshes after either branch, including the place menu, which does not refresh the list itself.
_showtermine();
return "";
}
/**
 * Handles a date header row. All three options act on the given Tag value.
 */
public static String  _choicetag(int _i_tag) throws Exception{
String[] _s_note = null;
anywheresoftware.b4a.objects.collections.List _l_options = null;
String _s_where = "";
_s_note = new String[]{"Unterricht an diesem Tag","Unterricht / Vorspiel einfügen","Verlegungsplan erstellen"};
_l_options = anywheresoftware.b4a.keywords.Common.ArrayToList(_s_note);
_s_where = "Tag = "+BA.NumberToString(_i_tag);
switch (anywheresoftware.b4a.keywords.Common.InputList(_l_options,BA.ObjectToCharSequence("Option für diesen Tag"),-1,mostCurrent.activityBA)) {
case 0:
_selectunterricht("Option für diesen Tag",_s_where,anywheresoftware.b4a.keywords.Common.False);
 break;
case 1:
// Type and place are both 0, so the user is asked for both.
_insertindividualtermin((int) (0),_i_tag,(int) (0));
 break;
case 2:
_verlegungsplaner(_i_tag);
 break;
}
;
_showtermine();
return "";
}
public static String  _chooseort() throws Exception{
int _i_id = 0;
_i_id = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True);
// Cancelling or choosing no place returns 0 or less and opens nothing.
if (_i_id>0) { 
mostCurrent._frmdbitems._i_placeid = _i_id;
// Opens the item list filtered to the chosen place, with type 4.
_showitems((int) (4));
 };
return "";
}
public static String  _einstieghilfe() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Bitte über 'Hinzufügen' Unterrichtsort und Tag auswählen, dann den Schülern eine Zeit zuweisen.\n\nAnschließend werden durch 'Eintragen' die Termine übernommen, lassen sich jedoch auch später noch ändern.\n\nFür weitere Hilfe bitte 'Mehr.../ Kontexthilfe' aufrufen."),BA.ObjectToCharSequence("Starthilfe"),mostCurrent.activityBA);
return "";
}
/**
 * Example with _i_today 19000: 19000 gives "Heute", 19001 gives "Morgen", and any other value
 * gives the date text from modh._getdatum.
 */
public static String  _gettag(int _i_tag,int _i_today) throws Exception{
if (_i_tag==_i_today) { 
if (true) return "Heute";
 }else if(_i_tag==_i_today+1) { 
if (true) return "Morgen";
 }else {
if (true) return mostCurrent._modh._getdatum(mostCurrent.activityBA,_i_tag);
 };
return "";
}
public static String  _gettypundnotiz(int _i_typ,String _s_note) throws Exception{
if ((_s_note).equals("") && _i_typ>=0 && _i_typ<mostCurrent._modg._s_unterrichtstypen.length) { 
// With no note, the label of the type is shown; a Typ past _s_unterrichtstypen shows the empty note.
if (true) return mostCurrent._modg._s_unterrichtstypen[_i_typ];
 }else {
if (true) return _s_note;
 };
return "";
}
/**
 * Joins the time range and the name with three spaces, for example "<from-to>   Anna".
 */
public static String  _getzeitenundname(int _i_zeit,int _i_dauer,String _s_name) throws Exception{
if (true) return mostCurrent._modh._getzeitvonbis(mostCurrent.activityBA,_i_zeit,_i_dauer)+"   "+_s_name;
return "";
}
public static String  _globals() throws Exception{
// Fresh wrappers for each new instance. The event routing then binds them to the views that
// LoadLayout creates.
mostCurrent._btnleft = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmiddle = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnright = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lstchoice = new anywheresoftware.b4a.objects.ListViewWrapper();
return "";
}
public static String  _goback() throws Exception{
// Finishing triggers onPause with UserClosed true.
mostCurrent._activity.Finish();
return "";
}
public static String  _init() throws Exception{
mostCurrent._btnmiddle.setText(BA.ObjectToCharSequence("Hinzufügen"));
mostCurrent._btnright.setText(BA.ObjectToCharSequence("Mehr..."));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Termine"));
// Runs after the button texts are set, so the help dialog appears over a labelled screen.
_checkeinstiegshilfe();
return "";
}
/**
 * Asks step by step for place, type, user or end time, start time and name, then inserts one dated
 * row. It returns false as soon as any step is cancelled or gives a value out of range, and
 * nothing is written then.
 */
public static boolean  _insertindividualtermin(int _i_typ,int _i_tag,int _i_placeid) throws Exception{
int _i_id = 0;
int _i_von = 0;
int _i_bis = 0;
int _i_dauer = 0;
String _s_name = "";
boolean _terminenlassen = false;
_i_id = 0;
_i_von = 0;
_i_bis = 0;
_i_dauer = 0;
_s_name = "";
// 0 means "not given yet", so the user picks a school. A picked value of 0 or less cancels.
if (_i_placeid==0) { 
_i_placeid = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
 };
if (_i_placeid<=0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
if (_i_typ==0) { 
_i_typ = mostCurrent._modh._selecttyp(mostCurrent.activityBA);
 };
if (_i_typ<=0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
// types below 5 are lessons that need a user
_terminenlassen = (_i_typ<5);
if (_terminenlassen) { 
_i_id = mostCurrent._modg._selectuser(mostCurrent.activityBA,_i_placeid);
if (_i_id<=0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 }else {
// Non-lesson types store UserID 2 instead of asking for a user. Because it is not 0, _showtermine
// lists them with time and icon rather than as a place row.
_i_id = (int) (2);
 };
_i_von = mostCurrent._modh._inputzeit15minstep(mostCurrent.activityBA,"Von",(int) (-1),(int) (0));
if (_i_von<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
if (_terminenlassen) { 
// Lessons take their length and name from the chosen user's record rather than from the dialogs.
_i_dauer = mostCurrent._modg._getitemint(mostCurrent.activityBA,_i_id,"Dauer");
_s_name = mostCurrent._modg._getitemstring(mostCurrent.activityBA,_i_id,"Name");
 }else {
// The end defaults to three steps after the start.
_i_bis = mostCurrent._modh._inputzeit15minstep(mostCurrent.activityBA,"Bis",(int) (-1),(int) (_i_von+3));
if (_i_bis<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_s_name = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Name eingeben","Bitte einen Namen eingeben","");
// The length is five per step: start 40 and end 43 give Dauer 15.
_i_dauer = (int) ((_i_bis-_i_von)*5);
 };
mostCurrent._modg._inserttermin(mostCurrent.activityBA,_i_typ,(int) (0),_i_tag,_i_von,_i_dauer,_i_id,_i_placeid,(int) (1),_s_name,"");
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Same flow as _insertindividualtermin, but the school is always asked for and UserID is stored as
 * 0, so the row is listed as a place row.
 */
public static boolean  _inserttermin(int _i_typ,int _i_tag) throws Exception{
int _i_schule = 0;
int _i_von = 0;
int _i_bis = 0;
String _s_name = "";
_i_schule = 0;
_i_von = 0;
_i_bis = 0;
_s_name = "";
_i_schule = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
if (_i_schule<=0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_i_von = mostCurrent._modh._inputzeit15minstep(mostCurrent.activityBA,"Von",(int) (-1),(int) (0));
if (_i_von<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_i_bis = mostCurrent._modh._inputzeit15minstep(mostCurrent.activityBA,"Bis",(int) (-1),(int) (_i_von+3));
if (_i_bis<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_s_name = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Name eingeben","Bitte einen Namen eingeben","");
// The length is five per step: start 40 and end 44 give Dauer 20.
mostCurrent._modg._inserttermin(mostCurrent.activityBA,_i_typ,(int) (0),_i_tag,_i_von,(int) ((_i_bis-_i_von)*5),(int) (0),_i_schule,(int) (1),_s_name,"");
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Row keys come in three forms. An appointment key from _showtermine ends with ';', and the split
 * drops the trailing empty part, so "1;3;19000;40;15;12;7;" gives seven numbers. "Termin;3;7"
 * opens the planner for weekday 3 at place 7, and "Day;19001" opens the day menu.
 */
public static String  _lstchoice_itemclick(int _position,Object _value) throws Exception{
String[] _s_key = null;
_s_key = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_value));
if (_s_key.length>=7) { 
// Values are parsed as double and cast to int, because the key text comes from BA.NumberToString.
_choicepersonoderort((int)(Double.parseDouble(_s_key[(int) (0)])),(int)(Double.parseDouble(_s_key[(int) (1)])),(int)(Double.parseDouble(_s_key[(int) (2)])),(int)(Double.parseDouble(_s_key[(int) (3)])),(int)(Double.parseDouble(_s_key[(int) (4)])),(int)(Double.parseDouble(_s_key[(int) (5)])),(int)(Double.parseDouble(_s_key[(int) (6)])));
 }else if(_s_key[(int) (0)].equals("Termin")) { 
_startplaner((int)(Double.parseDouble(_s_key[(int) (2)])),(int)(Double.parseDouble(_s_key[(int) (1)])),(int) (0),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
 }else if(_s_key[(int) (0)].equals("Day")) { 
_choicetag((int)(Double.parseDouble(_s_key[(int) (1)])));
 };
return "";
}
/**
 * The "Mehr..." menu. Cancelling the dialog matches no case and does nothing.
 */
public static String  _menumore() throws Exception{
String[] _s_option = null;
anywheresoftware.b4a.objects.collections.List _l_options = null;
_s_option = new String[]{"Kontext-Hilfe","Hinzufügen (Unterrichtstag)","Unterrichtsorte","Ferien","Ferien 2018/19 Reset","Markierte Termine löschen"};
_l_options = anywheresoftware.b4a.keywords.Common.ArrayToList(_s_option);
switch (anywheresoftware.b4a.keywords.Common.InputList(_l_options,BA.ObjectToCharSequence("Was tun?"),-1,mostCurrent.activityBA)) {
case 0:
mostCurrent._modh._showhelp(mostCurrent.activityBA,"#Termine");
 break;
case 1:
_unterrichtneu();
 break;
case 2:
_chooseort();
 break;
case 3:
mostCurrent._modh._selectferien(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True);
 break;
case 4:
// Resets the holiday list by deleting the internal copy and copying Schulferien.txt again from the
// assets.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Schulferien.txt");
mostCurrent._modg._filetransferfromassets(mostCurrent.activityBA,"Schulferien.txt",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("OK"),BA.ObjectToCharSequence("Ferien zurückgesetzt"),mostCurrent.activityBA);
 break;
case 5:
if (mostCurrent._modh._getsimplejaneindialog(mostCurrent.activityBA,"Markierte Termine löschen","Sollen markierte Termine wirklich gelöscht werden?","Ja","Nein",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))))) { 
// Typ 0 is what "Löschen" in _selectunterricht stores, so rows marked that way are only removed
// here, after the yes/no dialog confirms it.
mostCurrent._modg._sql1.ExecNonQuery("DELETE FROM Termine WHERE Typ = 0");
_showtermine();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Alle markierten Termine gelöscht"),anywheresoftware.b4a.keywords.Common.False);
 };
 break;
}
;
return "";
}
public static String  _process_globals() throws Exception{
_i_modus = (int) (0);
return "";
}
/**
 * The title depends on whether the id is a place or a user. The six options all act on that id;
 * message kinds 1 and 200 are passed through to modg._sendmsg.
 */
public static String  _selectitem(int _i_id,boolean _isort) throws Exception{
String _s_title = "";
String[] _s_note = null;
anywheresoftware.b4a.objects.collections.List _l_options = null;
_s_title = "";
if (_isort) { 
_s_title = "Option für Unterrichtsort";
 }else {
_s_title = "Option für diesen Schüler";
 };
_s_note = new String[]{"Daten aufrufen ...","Nachricht senden","Übung senden","Private Notiz","Nachrichten-Verlauf","Tel anrufen"};
_l_options = anywheresoftware.b4a.keywords.Common.ArrayToList(_s_note);
switch (anywheresoftware.b4a.keywords.Common.InputList(_l_options,BA.ObjectToCharSequence(_s_title),-1,mostCurrent.activityBA)) {
case 0:
_showproperties(_i_id);
 break;
case 1:
mostCurrent._modg._sendmsg(mostCurrent.activityBA,_i_id,(int) (1),"",anywheresoftware.b4a.keywords.Common.False);
 break;
case 2:
mostCurrent._modg._lektionsenden1(mostCurrent.activityBA,_i_id);
 break;
case 3:
mostCurrent._modg._sendmsg(mostCurrent.activityBA,_i_id,(int) (200),"",anywheresoftware.b4a.keywords.Common.False);
 break;
case 4:
mostCurrent._modh._userverlauf(mostCurrent.activityBA,_i_id,anywheresoftware.b4a.keywords.Common.True);
 break;
case 5:
mostCurrent._modg._makecall(mostCurrent.activityBA,_i_id);
 break;
}
;
return "";
}
/**
 * The "Zeit ändern" option exists only in the list for deletable single appointments, so case 6
 * can only be chosen from that list.
 */
public static String  _selectunterricht(String _s_title,String _s_where,boolean _isterminloeschbar) throws Exception{
int _i_unterrichttyp = 0;
anywheresoftware.b4a.objects.collections.List _l_options = null;
_i_unterrichttyp = 0;
if (_isterminloeschbar) { 
_l_options = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Löschen","Normal","Eratztermin","Ausfall","Ausfall, ersatzlos","Unterrichtsnotiz","Zeit ändern"});
 }else {
_l_options = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Löschen","Normal","Nachholstunde","Ausfall","Ausfall, ersatzlos","Unterrichtsnotiz"});
 };
// the chosen index 0-4 is stored as the appointment type
_i_unterrichttyp = anywheresoftware.b4a.keywords.Common.InputList(_l_options,BA.ObjectToCharSequence(_s_title),-1,mostCurrent.activityBA);
// Index 0, "Löschen", stores Typ 0. This only marks the rows, and _menumore deletes them later.
switch (_i_unterrichttyp) {
case 0:
case 1:
case 2:
case 3:
case 4:
_changetermintyp(_i_unterrichttyp,_s_where);
 break;
case 5:
_updatenotiz(_s_where);
 break;
case 6:
_updatezeit(_s_where);
 break;
}
;
return "";
}
public static String  _showitems(int _i_id) throws Exception{
// The target screen reads _i_typ, so it must be set before StartActivity.
mostCurrent._frmdbitems._i_typ = _i_id;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbitems.getObject()));
return "";
}
public static String  _showproperties(int _i_id) throws Exception{
// Set before StartActivity so that the properties screen opens on this id.
mostCurrent._frmdbitem._i_id = _i_id;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbitem.getObject()));
return "";
}
/**
 * Rebuilds the whole list: first the weekly lesson rows, then the appointments from today onward,
 * ordered by day, time and user. Before each appointment it adds a header row for every day not
 * yet headed, from today up to that appointment's day.
 */
public static String  _showtermine() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[] _b_typ = null;
int _l_i = 0;
int _l_k = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _s_key = null;
int _i_heute = 0;
int _i_tag = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c_termin = null;
int _ilast = 0;
int _i_typ = 0;
boolean _isort = false;
_c_termin = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
mostCurrent._lstchoice.getSingleLineLayout().Label.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._lstchoice.getSingleLineLayout().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The old rows are cleared first, so each call replaces the list instead of appending to it.
mostCurrent._lstchoice.Clear();
_showunterrichtstage(mostCurrent._lstchoice);
// One bitmap per icon number 0 to 13, so frmkalender._getbitmapnr must return a value in that
// range.
_b_typ = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[(int) (14)];
{
int d0 = _b_typ.length;
for (int i0 = 0;i0 < d0;i0++) {
_b_typ[i0] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
}
}
;
_l_i = 0;
_s_key = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// one icon per picture number of frmkalender._getbitmapnr, typ_0.png to typ_13.png
{
final int step3 = 1;
final int limit3 = (int) (13);
_l_i = (int) (0) ;
for (;_l_i <= limit3 ;_l_i = _l_i + step3 ) {
_b_typ[_l_i].Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"typ_"+BA.NumberToString(_l_i)+".png");
 }
};
// Tag values are on the scale of getdaysfrom1970; this is the value _gettag treats as "Heute", and
// appointments before it are not listed.
_i_heute = (int) (mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// Starting one day before today makes the first appointment add headers from today onward.
_ilast = (int) (_i_heute-1);
_c_termin.setObject((android.database.Cursor)(mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Termine WHERE Tag  >= "+BA.NumberToString(_i_heute)+" ORDER BY Tag, Zeit, UserID")));
{
final int step20 = 1;
final int limit20 = (int) (_c_termin.getRowCount()-1);
_l_i = (int) (0) ;
for (;_l_i <= limit20 ;_l_i = _l_i + step20 ) {
_c_termin.setPosition(_l_i);
_i_typ = (int) (_c_termin.GetInt("Typ"));
_i_tag = (int) (_c_termin.GetInt("Tag"));
_isort = (_c_termin.GetInt("UserID")==0);
// add a header line for every day up to this appointment's day
if (_i_tag>_ilast) { 
_ilast = (int) (_ilast+1);
// Example with today 19000 and the first appointment on 19002: headers for 19000 ("Heute"), 19001
// ("Morgen") and 19002 are added, then _ilast is 19002, so further rows of that day add none. Days
// after the last appointment get no header.
while (_ilast>_i_tag == false) {
mostCurrent._lstchoice.AddSingleLine2(BA.ObjectToCharSequence(_gettag(_ilast,_i_heute)),(Object)("Day;"+BA.NumberToString(_ilast)));
_ilast = (int) (_ilast+1);
 }
;
_ilast = _i_tag;
 };
_s_key.Initialize();
// item key: the first seven columns joined by ';'
{
final int step40 = 1;
final int limit40 = (int) (6);
_l_k = (int) (0) ;
for (;_l_k <= limit40 ;_l_k = _l_k + step40 ) {
// _lstchoice_itemclick passes these seven values on in the order Typ, Wochentag, Tag, Zeit, Dauer,
// UserID, PlaceID, so the first seven columns of Termine must be in that order.
_s_key.Append(BA.NumberToString(_c_termin.GetInt2(_l_k))).Append(";");
 }
};
// Place rows show name and note without an icon. All other rows show time and name, type label or
// note, and the icon for the type.
if (_isort) { 
mostCurrent._lstchoice.AddTwoLines2(BA.ObjectToCharSequence(_c_termin.GetString("Name")),BA.ObjectToCharSequence(_c_termin.GetString("Notiz")),(Object)(_s_key.ToString()));
 }else {
mostCurrent._lstchoice.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_getzeitenundname(_c_termin.GetInt("Zeit"),_c_termin.GetInt("Dauer"),_c_termin.GetString("Name"))),BA.ObjectToCharSequence(_gettypundnotiz(_c_termin.GetInt("Typ"),_c_termin.GetString("Notiz"))),(android.graphics.Bitmap)(_b_typ[mostCurrent._frmkalender._getbitmapnr(_i_typ)].getObject()),(Object)(_s_key.ToString()));
 };
 }
};
// Closed after the loop. An exception inside the loop would leave the cursor open.
_c_termin.Close();
return "";
}
/**
 * Adds one two-line row per weekly lesson day, ordered by weekday and place, keyed
 * "Termin;<weekday>;<place>" for _lstchoice_itemclick.
 */
public static String  _showunterrichtstage(anywheresoftware.b4a.objects.ListViewWrapper _l_unterricht) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c_unterricht = null;
int _l_i = 0;
int _i_ort = 0;
int _i_wochentag = 0;
_c_unterricht = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_l_i = 0;
_c_unterricht.setObject((android.database.Cursor)(mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Termin ORDER BY Wochentag, PlaceID")));
{
final int step4 = 1;
final int limit4 = (int) (_c_unterricht.getRowCount()-1);
_l_i = (int) (0) ;
for (;_l_i <= limit4 ;_l_i = _l_i + step4 ) {
_c_unterricht.setPosition(_l_i);
_i_ort = (int) (_c_unterricht.GetInt("PlaceID"));
_i_wochentag = (int) (_c_unterricht.GetInt("Wochentag"));
_l_unterricht.AddTwoLines2(BA.ObjectToCharSequence(mostCurrent._modh._getwochentag3(mostCurrent.activityBA,_i_wochentag)+", "+mostCurrent._modg._getplace(mostCurrent.activityBA,_i_ort)),BA.ObjectToCharSequence(mostCurrent._modh._getzeitvonbis(mostCurrent.activityBA,(int) (_c_unterricht.GetInt("Von")),(int) (_c_unterricht.GetInt("Bis")))+" "+mostCurrent._modg._getterminnotiz(mostCurrent.activityBA,_i_wochentag,_i_ort)),(Object)("Termin;"+BA.NumberToString(_i_wochentag)+";"+BA.NumberToString(_i_ort)));
 }
};
_c_unterricht.Close();
return "";
}
/**
 * Hands the planner its parameters by setting its fields before StartActivity. _isnormal goes into
 * _b_iskorrektur, and the lesson type is 1, or 2 for a rescheduling plan.
 */
public static String  _startplaner(int _i_placeid,int _i_wochentag,int _i_zusatztag,boolean _isnormal,boolean _isverlegung) throws Exception{
int _i_typ = 0;
mostCurrent._frmdbplaner._i_wochentag = _i_wochentag;
mostCurrent._frmdbplaner._i_placeid = _i_placeid;
mostCurrent._frmdbplaner._i_zusatztag = _i_zusatztag;
mostCurrent._frmdbplaner._b_iskorrektur = _isnormal;
_i_typ = (int) (1);
if (_isverlegung) { 
_i_typ = (int) (2);
 };
mostCurrent._frmdbplaner._i_unterrichtstyp = _i_typ;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbplaner.getObject()));
return "";
}
/**
 * Opens the planner for a new weekly lesson day without an extra day. The weekday must be above 0,
 * and anything else cancels.
 */
public static String  _unterrichtneu() throws Exception{
int _i_schule = 0;
int _i_wochentag = 0;
_i_schule = 0;
_i_wochentag = 0;
_i_schule = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
if (_i_schule>0) { 
_i_wochentag = mostCurrent._modh._inputwochentag(mostCurrent.activityBA,(int) (-1));
if (_i_wochentag>0) { 
_startplaner(_i_schule,_i_wochentag,(int) (0),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
public static String  _updatenotiz(String _s_where) throws Exception{
String _s_xnotiz = "";
_s_xnotiz = "";
_s_xnotiz = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Notiz eingeben","Bitte eine Notiz eingeben","");
// Empty input, including a cancelled dialog returning "", leaves the note unchanged.
if ((_s_xnotiz).equals("")) { 
if (true) return "";};
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Termine SET [Notiz] = ? WHERE "+_s_where,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_s_xnotiz)}));
return "";
}
/**
 * Returns false and writes nothing if either time dialog is cancelled. Otherwise it sets Zeit and
 * Dauer on every row matching _s_where, five per step: start 40 and end 43 give Dauer 15.
 */
public static boolean  _updatezeit(String _s_where) throws Exception{
int _i_von = 0;
int _i_bis = 0;
_i_von = 0;
_i_bis = 0;
_i_von = mostCurrent._modh._inputzeit15minstep(mostCurrent.activityBA,"Von",(int) (-1),(int) (0));
if (_i_von<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_i_bis = mostCurrent._modh._inputzeit15minstep(mostCurrent.activityBA,"Bis",(int) (-1),(int) (_i_von+3));
if (_i_bis<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Termine SET [Zeit] = ?, [Dauer] = ? WHERE "+_s_where,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_i_von),(Object)((_i_bis-_i_von)*5)}));
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Opens the planner in rescheduling mode for the weekday of the given date, with that date as the
 * extra day.
 */
public static String  _verlegungsplaner(int _i_tag) throws Exception{
int _i_schule = 0;
_i_schule = 0;
_i_schule = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
if (_i_schule>0) { 
_startplaner(_i_schule,mostCurrent._modh._getwochentagint2(mostCurrent.activityBA,_i_tag),_i_tag,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}

/**
 * The pause event needs no work here. The list is rebuilt on resume anyway.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}

//#Region Delegates

static class WaitForLayout implements Runnable {
		/**
		 * Polls every 5 ms until the layout has been measured, fixes the layout to its measured
		 * size, and sets the flag before calling afterFirstLayout so that a later posted run does
		 * nothing.
		 */
		public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
        
		// A width of 0 means the first layout pass has not happened yet.
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
}
//#End Region
