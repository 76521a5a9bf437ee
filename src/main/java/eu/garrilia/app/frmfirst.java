/*
 * Runs the app's start screen: a WebView that shows the message list or a local intro page, plus
 * three buttons whose labels and actions depend on whether the user is a teacher. onCreate creates
 * the process-wide BA once, then WaitForLayout polls until the layout has a size; afterFirstLayout
 * builds the per-instance BA, runs _globals and raises activity_create and then activity_resume.
 * Later resumes arrive through ResumeMessage. The static mostCurrent holds the instance that
 * receives events, and every static event sub below reads its fields through it. Dialog flows are
 * resumable subs that suspend on WaitFor and continue when the dialog result arrives; server sync
 * goes out as an httpjob and comes back in _jobdone.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class frmfirst extends Activity implements B4AActivity{
	/**
	 * Instance that currently receives events. onCreate and onResume set it, and onPause clears it
	 * unless dontPause is set. The static subs dereference it, so running one while it is null
	 * throws NullPointerException.
	 */
	public static frmfirst mostCurrent;
	/**
	 * Set once WaitForLayout has measured the layout. Each onCreate resets it to false, so every
	 * new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process. It is passed as FirstTime and then
	 * cleared for all later instances.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and reused by every later instance. Event
	 * dispatch, hooks and the paused flag all go through it.
	 */
	public static BA processBA;
    /**
     * Per-instance BA bound to layout. It stays null until afterFirstLayout, and onResume uses
     * that null to tell the creation path from a plain resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled lazily by addMenuItem. Null means no items were added, and onCreateOptionsMenu then
     * returns false.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing. A later onCreate finishes that
     * instance, so only one instance stays alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and leaves the process
     * marked as not paused.
     */
    public static boolean dontPause;
    /**
     * Cached result of the activity_keypress lookup. Null means it has not been looked up yet;
     * after the first key press the cached value is reused. onKeyUpSubExist works the same way for
     * activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance creates processBA and sets the device scale. Later instances
		// reuse processBA and instead finish an older instance that is still alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmfirst");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmfirst).");
				p.finish();
			}
		}
        // The process stays marked as paused until afterFirstLayout raises activity_resume. This
        // keeps events from reaching the subs before the layout exists.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Drops the previous instance's activity BA link. afterFirstLayout installs the link for
        // this instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout wait is posted here only when startFromActivity returns true. The same
        // runnable is also handed to that call.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a non-zero width. It then copies the
	 * measured size into the layout params and calls afterFirstLayout exactly once. It stops early
	 * if the layout work already ran or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured pixel height and width, so the layout keeps
			// the size it had at its first measure.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters here. processGlobals and _globals must run before activity_create, because
	 * _activity_create and _activity_resume use the button and WebView wrappers that _globals
	 * creates. activity_resume follows only if this instance is still current.
	 */
	private void afterFirstLayout() {
        // A newer instance may have taken over while the layout wait was pending. In that case
        // this stale instance does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmfirst");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the shared view id counter, so this instance's views are numbered from zero
        // again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode only: the first instance raises SHELL, every instance raises CREATE with its
        // BAs, and then the activity wrapper is rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmfirst", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // A failure in initializeProcessGlobals surfaces as a RuntimeException and aborts the rest
        // of this method.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmfirst) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity or finish this one. If this instance is no
		// longer current, the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmfirst) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and higher, invalidateOptionsMenu is called by reflection so that menu items
        // added during activity_create reach onCreateOptionsMenu. A reflection failure is only
        // printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Appends the item and keeps duplicates. Items become real menu entries only when
	 * onCreateOptionsMenu runs.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists. Reflection errors are printed and menu building continues.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook that returns true takes over menu creation completely, and the stored items are
        // not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		// Each stored item becomes one entry with its title and an optional icon. Items flagged
		// addToBar are shown in the bar on API 11 and higher. A click listener raises the item's
		// event.
		for (B4AMenuItem mi : menuItems) {
			MenuItem menuItem = menu.add(mi.title);
			if (mi.drawable != null)
				menuItem.setIcon(mi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (mi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, so an item with event name "MnuSave"
			// raises "mnusave_click".
			menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Only this fixed item ID is routed to activity_actionbarhomeclick and reported as handled.
    // Every other item goes to the platform default.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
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
    /**
     * The focus change is forwarded only when the app defines activity_windowfocuschanged, with
     * hasFocus as its argument.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises <eventName>_click with the item title as sender. It always returns true, so the
	 * platform takes no further action for the click.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return frmfirst.class;
	}
    /**
     * The hook gets the first chance at the key, then activity_keypress. On API 18 and higher,
     * Back is deferred through a handler post and reported as handled immediately. Other keys run
     * synchronously and are consumed only when runDirectly returns true. Without the sub, or for
     * an unconsumed key, the platform default runs.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return false;


	}
	/**
	 * When posted, run ignores the boolean from runDirectly. A deferred Back whose sub returns
	 * False still reaches finish() through runDirectly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or True result consumes the key. For example, False for KEYCODE_BACK finishes
			// the activity and returns true, while False for any other key returns false, so the
			// platform handles it.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event)  {
		if (onKeyDownHandler(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)  {
		// Uses the same hook-then-sub pattern as onKeyDown. A null or True result from
		// activity_keyup consumes the key; otherwise the platform default runs.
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
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls return the newest one before the
		// hook sees it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Returns early if creation never completed (_activity is still null) or if another
        // instance is already current. In both cases activity_pause is not raised.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmfirst) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmfirst) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, mostCurrent and the unpaused state survive, so static subs can keep
        // using this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered. The next onCreate can then finish
        // it if the system starts a new instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the link whichever instance is being destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Sets mostCurrent before anything else, so a pending ResumeMessage for this instance
        // passes its check.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // While creation is still waiting for layout, afterFirstLayout raises activity_resume
        // itself. Posting here as well would raise it twice.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds a weak link to the activity that posted it. activity_resume is raised only if that
     * same activity is still current when the post runs, so a resume followed quickly by a pause
     * or a newer instance is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmfirst) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
		protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// The result goes to processBA first. The hook then receives only the request and result
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which runs _globals and creates fresh view wrappers for this
     * instance.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission, carrying its name and true exactly when
     * its grant result is 0. grantResults must be at least as long as permissions.
     */
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Looks up the package's main class by name and calls its static initializeProcessGlobals by
 * reflection. Any failure is rethrown as an unchecked exception.
 */
public static void initializeProcessGlobals() {
    
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
    } catch (Exception e) {
		throw new RuntimeException(e);
	}
}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The three buttons and the WebView are created by _globals before activity_create loads the
 * viewFirst layout.
 */
public anywheresoftware.b4a.objects.ButtonWrapper _btnleft = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmiddle = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnright = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webcontent = null;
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
public eu.garrilia.app.frmdb1 _frmdb1 = null;
public eu.garrilia.app.frmdbfrei _frmdbfrei = null;
public eu.garrilia.app.frmdbitem _frmdbitem = null;
public eu.garrilia.app.frmdbitems _frmdbitems = null;
public eu.garrilia.app.frmdbplaner _frmdbplaner = null;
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
 * Runs for every new instance, not only the first, because FirstTime is ignored. It loads the
 * layout and then checks whether the start help is needed.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewFirst",mostCurrent.activityBA);
_checkeinstiegshilfe();
return "";
}
/**
 * Syncs only if the outbox flag is set. getnews(False) returns at once otherwise.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_getnews(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Lays out the three buttons and sends a pending lesson when _i_aktsendpubid is positive. Then
 * _init syncs if needed and redraws the content.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._modh._verteilen3buttons(mostCurrent.activityBA,mostCurrent._btnleft,mostCurrent._btnmiddle,mostCurrent._btnright);
if (mostCurrent._modg._i_aktsendpubid>0) { 
mostCurrent._modg._lektionsenden2(mostCurrent.activityBA);
 };
_init();
return "";
}
/**
 * Shows a three-entry list. Index 0 opens all contacts with place 0 and type 0, index 1 shows the
 * report help text, and index 2 shows context help. Any other result, such as dismissing the list,
 * matches no case and does nothing.
 */
public static String  _bitteanzeigen() throws Exception{
int _i = 0;
_i = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Alle Schüler/Orte","Allgemeine Berichte und Statistiken","Kontext-Hilfe / Online..."}),BA.ObjectToCharSequence("Bitte Anzeigen"),-1,mostCurrent.activityBA);
switch (_i) {
case 0: {
_showkontakte((int) (0),(int) (0));
 break; }
case 1: {
mostCurrent._modh._showhelp2(mostCurrent.activityBA,"Hier lassen sich künftig aus den Daten ermittelte Berichte anzeigen.\n\nZ.B. über reguläre, ausgefallene, nachgeholte Stunden, berechneten und tatsächlichen Monats- und Jahreseinnahmen u.s.w..\n\nBerichte für einen speziellen Schüler oder einen Unterrichtsort bitte an entsprechender Stelle aufrufen. ","","#Auswertungen");
 break; }
case 2: {
mostCurrent._modh._showhelp(mostCurrent.activityBA,"#DatenEintragen");
 break; }
}
;
return "";
}
public static String  _btnleft_click() throws Exception{
// Finishing here makes the following onPause report UserClosed as true, and that pause also
// triggers a pending sync.
mostCurrent._activity.Finish();
return "";
}
public static String  _btnmiddle_click() throws Exception{
// The middle button's label matches this split. _showcontent labels it "Termine" for teachers and
// "Nachricht" for everyone else.
if (mostCurrent._modg._b_islehrer) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("FrmDB1"));
 }else {
_sendmsgdirect();
 };
return "";
}
public static String  _btnright_click() throws Exception{
// The right button, labelled "Mehr..." by _init, opens a role-specific option list.
if (mostCurrent._modg._b_islehrer) { 
_mehrlehrer();
 }else {
_mehrschueler();
 };
return "";
}
/**
 * Posts the request string as text/plain under the job name JobSyncServ, with this activity as the
 * target, so _jobdone receives the answer. It returns right after showing the toast, before any
 * response arrives.
 */
public static String  _callsyncserv(String _sini) throws Exception{
eu.garrilia.app.httpjob _j = null;
_j = new eu.garrilia.app.httpjob();
_j._initialize(processBA,"JobSyncServ",frmfirst.getObject());
_j._poststring("https://musicapp.example/datainput.aspx",_sini);
_j._getrequest().SetContentType("text/plain");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Verbinde mit Server ..."),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Applies to teachers only. When the Items table has zero rows, the outbox flag is cleared and a
 * start help dialog is shown; the negative "Import" button leads to a second message about
 * importing.
 */
public static String  _checkeinstiegshilfe() throws Exception{
int _i = 0;
int _n = 0;
if (mostCurrent._modg._b_islehrer) { 
_i = mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT COUNT(*) FROM Items");
if (_i==0) { 
// Clearing the flag here means the _init that follows in activity_resume calls getnews(False),
// which returns without contacting the server.
mostCurrent._modg._b_postausgang = anywheresoftware.b4a.keywords.Common.False;
_n = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Es sind noch keine Schüler eingetragen.\n\n"+" Das geht sehr schnell über 'Mehr...' / 'Schüler / Kontakte / Orte'."),BA.ObjectToCharSequence("Starthilfe"),"OK","","Import",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Frage_small.png").getObject(),mostCurrent.activityBA);
// "Import" is the negative button
if (_n==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Schülerdaten können auch importiert werden, wenn die Musikschule / der Musikverein Speedule benutzt."),BA.ObjectToCharSequence("Daten-Import"),mostCurrent.activityBA);
 };
 };
 };
return "";
}
/**
 * Sends the outbox and fetches new messages (_callsyncserv), always with bShow True, else only while
 * the outbox flag is set. The flag is cleared when the request goes out.
 */
public static String  _getnews(boolean _bshow) throws Exception{
// Example: on pause with bShow False and the outbox flag False, nothing is sent. With the flag
// True, the request is sent and the flag cleared. With bShow True, it is sent either way.
if (anywheresoftware.b4a.keywords.Common.Not(_bshow)) { 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._modg._b_postausgang)) { 
if (true) return "";};
 };
// The flag is cleared before the request goes out, so if the job fails it stays False and a later
// getnews(False) does not send again.
mostCurrent._modg._b_postausgang = anywheresoftware.b4a.keywords.Common.False;
_callsyncserv(mostCurrent._modg._getmsgrequeststring(mostCurrent.activityBA));
return "";
}
/**
 * Creates new wrapper objects for each instance; initializeGlobals runs it before activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._btnleft = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmiddle = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnright = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._webcontent = new anywheresoftware.b4a.objects.WebViewWrapper();
return "";
}
/**
 * Sets the right button label, syncs only if the outbox flag is set, and then shows the content
 * for the current role.
 */
public static String  _init() throws Exception{
boolean _blehrer = false;
_blehrer = mostCurrent._modg._b_islehrer;
mostCurrent._btnright.setText(BA.ObjectToCharSequence("Mehr..."));
_getnews(anywheresoftware.b4a.keywords.Common.False);
_showcontent(_blehrer);
return "";
}
/**
 * Routes successful jobs by name: JobSyncServ goes to _serverresponse and JobSyncSpeedule goes to
 * modg. Any other name is only logged. Failures are logged and shown as a long toast. The job is
 * released on every path.
 */
public static String  _jobdone(eu.garrilia.app.httpjob _j) throws Exception{
String _s = "";
anywheresoftware.b4a.keywords.Common.LogImpl("859572225","JobName = "+_j._jobname+", Success = "+BA.ObjectToString(_j._success),0);
if (_j._success) { 
switch (BA.switchObjectToInt(_j._jobname,"JobSyncServ","JobSyncSpeedule")) {
case 0: {
_serverresponse(_j._getstring());
 break; }
case 1: {
mostCurrent._modg._speeduleresponse(mostCurrent.activityBA,_j._getstring());
 break; }
}
;
 }else {
_s = "Error: "+_j._errormessage;
anywheresoftware.b4a.keywords.Common.LogImpl("859572236",_s,0);
// Errors that mention the server host mean there is no internet connection
_s = BA.ObjectToString((_s.contains("musicapp.example") ? (Object)("Keine Verbindung zum Internet! Es können keine Nachrichten synchronisiert werden."):(Object)(_s)));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_s),anywheresoftware.b4a.keywords.Common.True);
 };
_j._release();
return "";
}
/**
 * Teacher menu with four options: the contact list via school selection, a direct message, the
 * report list, or the sync dialog. Dismissing the list matches no case.
 */
public static String  _mehrlehrer() throws Exception{
int _i = 0;
_i = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Schüler / Kontakte / Orte","Nachricht an ...","Bitte anzeigen ...","Senden / Empfangen"}),BA.ObjectToCharSequence("Option wählen"),-1,mostCurrent.activityBA);
switch (_i) {
case 0: {
_selectschuleandshowitems();
 break; }
case 1: {
_sendmsgdirect();
 break; }
case 2: {
_bitteanzeigen();
 break; }
case 3: {
_speeduledialog();
 break; }
}
;
return "";
}
/**
 * Student menu. Index 0 shows contacts with place 1 and the contact item type, index 1 opens the
 * free-slot list, and index 2 forces a sync with getnews(True).
 */
public static String  _mehrschueler() throws Exception{
int _i = 0;
_i = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Kontakte","Mögliche Termine","Senden / Empfangen"}),BA.ObjectToCharSequence("Option wählen"),-1,mostCurrent.activityBA);
switch (_i) {
case 0: {
_showkontakte((int) (1),mostCurrent._modg._itemype_kontakt);
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbfrei.getObject()));
 break; }
case 2: {
_getnews(anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
return "";
}
/**
 * Stores the sender ID in modg for the item list to use, sets frmdbitems to link mode with all
 * places, and starts it.
 */
public static String  _prepareverknuepfungshowkontakte(int _pubid) throws Exception{
mostCurrent._modg._i_temppubid = _pubid;
// Type 3: link mode
mostCurrent._frmdbitems._i_typ = (int) (3);
// Place 0: all items
mostCurrent._frmdbitems._i_placeid = (int) (0);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbitems.getObject()));
return "";
}
/**
 * _selectschule returns the chosen place. Only a positive ID opens that place's student list; zero
 * or a negative result opens nothing.
 */
public static String  _selectschuleandshowitems() throws Exception{
int _i = 0;
_i = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True);
if (_i>0) { 
_showkontakte(_i,mostCurrent._modg._itemype_schueler);
 };
return "";
}
/**
 * Returns as soon as the resumable sub first waits for its dialog, not when the message has been
 * sent.
 */
public static void  _sendmsgdirect() throws Exception{
ResumableSub_SendMsgDirect rsub = new ResumableSub_SendMsgDirect(null);
rsub.resume(processBA, null);
}
/**
 * Message dialog flow. OK with no favourite stored (MyLehrerID 0) shows a hint. OK with a
 * favourite opens that contact's history when the input is empty, or sends the text to that
 * contact. "An..." sends to ID 0, which makes _sendmsgtokontaktid ask for the recipient. Cancel
 * ends without sending.
 */
public static class ResumableSub_SendMsgDirect extends BA.ResumableSub {
public ResumableSub_SendMsgDirect(eu.garrilia.app.frmfirst parent) {
this.parent = parent;
}
eu.garrilia.app.frmfirst parent;
int _iidtosend = 0;
String _sinputtext = "";
String _smsg = "";
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlg = null;
String _sinfo = "";
Object _sf = null;
int _idialogresult = 0;
int _istandardid = 0;

// State machine: returns while waiting for the dialog and continues from the saved state.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into the loop. A return suspends the sub, and
    // the next resume call continues from the saved state. State -1 ends it for good.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_iidtosend = (int) (0);
_sinputtext = "";
_smsg = "";
_dlg = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_sinfo = "Kurznachricht an Standard-Kontakt oder an andere. 'OK' ohne Texteingabe öffnete den Nachrichtenverlauf.";
_sf = _dlg.ShowAsync(_sinfo,"Nachricht schreiben...","OK","Abbruch","An...",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
// WaitFor registers this sub for dialog_result. The sub suspends, and the next resume runs state
// 21 with the response in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 1;
_idialogresult = (Integer) result[0];
;
 if (true) break;

case 1:
this.state = 20;
// The response is matched against POSITIVE, NEGATIVE and CANCEL in that order, giving cases 0, 1
// and 2. Any other value goes straight to state 20 and ends.
switch (BA.switchObjectToInt(_idialogresult,anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL)) {
case 0: {
this.state = 3;
;
 if (true) break;
}
case 1: {
this.state = 17;
;
 if (true) break;
}
case 2: {
this.state = 19;
;
 if (true) break;
}
}
;
 if (true) break;

case 3:
this.state = 4;
// Reads the stored favourite contact ID; 0 means none is set.
_istandardid = mostCurrent._modg._getsettingint(mostCurrent.activityBA,"MyLehrerID");
 if (true) break;

case 4:
this.state = 15;
if (_istandardid==0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 15;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Es gibt noch keinen Favoriten. Gib entweder unter 'An...' selbst die Kontakt-ID der Person an, mit welcher Du oft Nachrichten austauschen möchtest oder gib Deinem Lehrer dafür Deine Kontakt-ID."),BA.ObjectToCharSequence("Kein Standardkontakt festgelegt"),mostCurrent.activityBA);
 if (true) break;

case 8:
this.state = 9;
_smsg = _dlg.getInput();
 if (true) break;

case 9:
this.state = 14;
// Example: OK pressed with no text and favourite 42 opens the history of contact 42 instead of
// sending.
if (_smsg.equals("")) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
mostCurrent._modh._userverlauf(mostCurrent.activityBA,_istandardid,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 13:
this.state = 14;
_sendmsgtokontaktid(_istandardid,_smsg);
 if (true) break;

case 14:
this.state = 15;
;
 if (true) break;

case 15:
this.state = 20;
;
 if (true) break;

case 17:
this.state = 20;
// ID 0: the recipient is asked for
_smsg = _dlg.getInput();
_sendmsgtokontaktid((int) (0),_smsg);
 if (true) break;

case 19:
this.state = 20;
if (true) return ;
 if (true) break;

case 20:
this.state = -1;
;
 if (true) break;
            }
        }
    }
}
/**
 * Starts the resumable send flow. It returns at the recipient dialog when the ID is 0, otherwise
 * after the send attempt.
 */
public static void  _sendmsgtokontaktid(int _kontaktid,String _msg) throws Exception{
ResumableSub_SendMsgToKontaktID rsub = new ResumableSub_SendMsgToKontaktID(null,_kontaktid,_msg);
rsub.resume(processBA, null);
}
/**
 * An empty message becomes "-". A non-zero ID goes straight to the send step. ID 0 first asks for
 * the recipient: OK sends to the entered ID, "Als Favorit" also offers to store it as MyLehrerID,
 * and Cancel sends nothing new. Every path, including Cancel with the ID still 0, reaches the send
 * step at state 35, and a true result from sendmsg2 triggers an immediate sync.
 */
public static class ResumableSub_SendMsgToKontaktID extends BA.ResumableSub {
public ResumableSub_SendMsgToKontaktID(eu.garrilia.app.frmfirst parent,int _kontaktid,String _msg) {
this.parent = parent;
this._kontaktid = _kontaktid;
this._msg = _msg;
}
eu.garrilia.app.frmfirst parent;
int _kontaktid;
String _msg;
boolean _bsendit = false;
boolean _bnewfavorit = false;
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlg = null;
Object _sf = null;
int _idialogresult = 0;
String _sinfo = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
 if (true) break;

case 1:
this.state = 6;
if (_msg.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// An empty message is always sent as "-"
_msg = "-";
 if (true) break;

case 6:
this.state = 7;
;
_bsendit = anywheresoftware.b4a.keywords.Common.False;
_bnewfavorit = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 7:
this.state = 35;
if (_kontaktid==0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_dlg = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
// numeric input, signed and decimal
_dlg.setInputType(12290);
_sf = _dlg.ShowAsync(("Bitte die ID des Empfängers eingeben. Du kannst diese auch gleichzeitig als Favorit festlegen oder die ID des Favoriten auf 0 zurücksetzen."),"Kontakt-ID angeben","OK","Abbruch","Als Favorit",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
// Suspends until dialog_result, and the response arrives at state 41 in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, null);
this.state = 41;
return;
case 41:
this.state = 10;
_idialogresult = (Integer) result[0];
;
 if (true) break;

case 10:
this.state = 17;
switch (BA.switchObjectToInt(_idialogresult,anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL)) {
case 0: {
this.state = 12;
;
 if (true) break;
}
case 1: {
this.state = 14;
;
 if (true) break;
}
case 2: {
this.state = 16;
;
 if (true) break;
}
}
;
 if (true) break;

case 12:
this.state = 17;
_bsendit = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 14:
this.state = 17;
_bsendit = anywheresoftware.b4a.keywords.Common.True;
_bnewfavorit = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 16:
this.state = 17;
 if (true) break;

case 17:
this.state = 34;
if (_bsendit) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
// The typed text is turned into the ID by modg's _getint. Only OK and "Als Favorit" reach this
// step.
_kontaktid = mostCurrent._modg._getint(mostCurrent.activityBA,_dlg.getInput());
 if (true) break;

case 20:
this.state = 33;
if (_bnewfavorit) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_sinfo = "Die ID als neuen Standardkontakt festlegen?";
 if (true) break;

case 23:
this.state = 28;
// Example: entering 0 with "Als Favorit" changes the prompt to resetting the favourite, and
// confirming stores "0" as MyLehrerID.
if (_kontaktid==0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 28;
_sinfo = "Den Kontakt-Favoriten auf 0 zurücksetzen?";
 if (true) break;

case 28:
this.state = 29;
;
 if (true) break;

case 29:
this.state = 32;
// The ID is saved as the favourite only when this dialog call returns true.
if (mostCurrent._modh._getsimplejaneindialog(mostCurrent.activityBA,("Standard Kontakt-ID festlegen"),_sinfo,"","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap)(anywheresoftware.b4a.keywords.Common.Null)))) { 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
mostCurrent._modg._setsetting(mostCurrent.activityBA,"MyLehrerID",BA.NumberToString(_kontaktid));
 if (true) break;

case 32:
this.state = 33;
;
 if (true) break;

case 33:
this.state = 34;
;
 if (true) break;

case 34:
this.state = 35;
;
 if (true) break;

case 35:
this.state = 40;
// A successful send is followed by getnews(True), so the message goes out immediately and new
// messages are fetched.
if (mostCurrent._modg._sendmsg2(mostCurrent.activityBA,_kontaktid,_msg,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True)) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 40;
_getnews(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 40:
this.state = -1;
;
 if (true) break;

            }
        }
    }
}
/**
 * Only when modg accepts the response are the sent messages moved from Status 1 to 2, both mailbox
 * flags cleared, and the content redrawn. Otherwise the flags and rows stay as they were.
 */
public static String  _serverresponse(String _sans) throws Exception{
if (mostCurrent._modg._serverresponse(mostCurrent.activityBA,_sans)) { 
mostCurrent._modg._sql1.ExecNonQuery("UPDATE Msg SET [Status]=2 WHERE [Status]=1");
mostCurrent._modg._b_postausgang = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._modg._b_posteingang = anywheresoftware.b4a.keywords.Common.False;
_showcontent(mostCurrent._modg._b_islehrer);
 };
return "";
}
/**
 * The same message HTML from modg is shown for both roles. When it is empty, a role-specific intro
 * asset loads instead. The role also sets the middle button label, and the title comes from modg.
 */
public static String  _showcontent(boolean _blehrer) throws Exception{
String _s = "";
if (_blehrer) { 
_s = mostCurrent._modg._getmessages2(mostCurrent.activityBA);
if (_s.equals("")) { 
mostCurrent._webcontent.LoadUrl(mostCurrent._modh._webviewassetfile(mostCurrent.activityBA,"IntroTeacherDE.html"));
 }else {
mostCurrent._webcontent.LoadHtml(_s);
 };
mostCurrent._btnmiddle.setText(BA.ObjectToCharSequence("Termine"));
 }else {
_s = mostCurrent._modg._getmessages2(mostCurrent.activityBA);
if (_s.equals("")) { 
mostCurrent._webcontent.LoadUrl(mostCurrent._modh._webviewassetfile(mostCurrent.activityBA,"Intro1DE.html"));
 }else {
mostCurrent._webcontent.LoadHtml(_s);
 };
mostCurrent._btnmiddle.setText(BA.ObjectToCharSequence("Nachricht"));
 };
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._modg._getidtitel(mostCurrent.activityBA)));
mostCurrent._webcontent.BringToFront();
return "";
}
/**
 * Writes the place and item type into frmdbitems' static fields and then starts it. The values
 * stay set until another caller changes them.
 */
public static String  _showkontakte(int _placeid,int _type) throws Exception{
mostCurrent._frmdbitems._i_placeid = _placeid;
mostCurrent._frmdbitems._i_typ = _type;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbitems.getObject()));
return "";
}
/**
 * Passes the item ID through frmdbitem's static field before starting it.
 */
public static String  _showproperties(int _id) throws Exception{
mostCurrent._frmdbitem._i_id = _id;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbitem.getObject()));
return "";
}
/**
 * Starts the sync dialog flow, which returns when its first dialog is shown.
 */
public static void  _speeduledialog() throws Exception{
ResumableSub_SpeeduleDialog rsub = new ResumableSub_SpeeduleDialog(null);
rsub.resume(processBA, null);
}
/**
 * First syncs if the outbox flag is set, then shows a dialog prefilled with the stored e-mail
 * address. The positive button forces a mailbox sync, the negative button stores the entered
 * address and opens the password dialog, and Cancel ends. Its WaitFor is keyed to _sf, the object
 * returned by ShowAsync.
 */
public static class ResumableSub_SpeeduleDialog extends BA.ResumableSub {
public ResumableSub_SpeeduleDialog(eu.garrilia.app.frmfirst parent) {
this.parent = parent;
}
eu.garrilia.app.frmfirst parent;
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlg = null;
String _smsg = "";
Object _sf = null;
int _iresult = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_getnews(anywheresoftware.b4a.keywords.Common.False);
_dlg = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dlg.setInput(mostCurrent._modg._getsetting(mostCurrent.activityBA,"spd_email"));
_smsg = "Nach neuen Nachrichten im Postfach schauen ...\n\n...oder optional bei Speedule anmelden für ein Daten-Backup oder für automatisierte Stundenplanberechnung.\n\nSpeedule-Mail oder leer";
_sf = _dlg.ShowAsync(_smsg,"Daten-Synchronisation","Postfach","Abbrechen","Speedule",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 12;
return;
case 12:
this.state = 1;
_iresult = (Integer) result[0];
;
 if (true) break;

case 1:
this.state = 8;
switch (BA.switchObjectToInt(_iresult,anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL)) {
case 0: {
this.state = 3;
;
 if (true) break;
}
case 1: {
this.state = 5;
;
 if (true) break;
}
case 2: {
this.state = 7;
;
 if (true) break;
}
}
;
 if (true) break;

case 3:
this.state = 8;
_getnews(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 5:
this.state = 8;
mostCurrent._modg._setsetting(mostCurrent.activityBA,"spd_email",_dlg.getInput());
_speeduledialog2();
 if (true) break;

case 7:
this.state = 8;
if (true) return ;
 if (true) break;

case 8:
this.state = 11;
if (_dlg.getInput().equals("") == false) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
;
 if (true) break;

case 11:
this.state = -1;
;
 if (true) break;

            }
        }
    }
}
/**
 * Starts the password dialog flow; it returns once the dialog is shown.
 */
public static void  _speeduledialog2() throws Exception{
ResumableSub_SpeeduleDialog2 rsub = new ResumableSub_SpeeduleDialog2(null);
rsub.resume(processBA, null);
}
/**
 * Password dialog, prefilled with the stored password and showing an asset image. "Anmelden"
 * stores the entered password and "Einmalig" stores an empty one; both then call _speedulesync.
 * Cancel ends without changing anything.
 */
public static class ResumableSub_SpeeduleDialog2 extends BA.ResumableSub {
public ResumableSub_SpeeduleDialog2(eu.garrilia.app.frmfirst parent) {
this.parent = parent;
}
eu.garrilia.app.frmfirst parent;
String _sinputtext = "";
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlg = null;
String _smsg = "";
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
Object _sf = null;
int _iresult = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_sinputtext = "";
_dlg = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dlg.setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
_dlg.setInput(mostCurrent._modg._getsetting(mostCurrent.activityBA,"spd_pw"));
_smsg = "Daten mit Speedule abgleichen ...\n\nSpeedule-Passwort";
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Speedule.jpg");
_sf = _dlg.ShowAsync(_smsg,"Speedule-Synchronisation","Anmelden","Abbrechen","Einmalig",mostCurrent.activityBA,_bmp.getObject(),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 12;
return;
case 12:
this.state = 1;
_iresult = (Integer) result[0];
;
 if (true) break;

case 1:
this.state = 8;
switch (BA.switchObjectToInt(_iresult,anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL)) {
case 0: {
this.state = 3;
;
 if (true) break;
}
case 1: {
this.state = 5;
;
 if (true) break;
}
case 2: {
this.state = 7;
;
 if (true) break;
}
}
;
 if (true) break;

case 3:
this.state = 8;
_sinputtext = _dlg.getInput();
mostCurrent._modg._setsetting(mostCurrent.activityBA,"spd_pw",_sinputtext);
_speedulesync();
 if (true) break;

case 5:
this.state = 8;
// One-time login: the password is not kept
mostCurrent._modg._setsetting(mostCurrent.activityBA,"spd_pw","");
_speedulesync();
 if (true) break;

case 7:
this.state = 8;
if (true) return ;
 if (true) break;

case 8:
this.state = 11;
if (_sinputtext.equals("") == false) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
;
 if (true) break;

case 11:
this.state = -1;
;
 if (true) break;
            }
        }
    }
}
/**
 * Saves pending settings through modg and then only reports that synchronisation is not yet
 * available.
 */
public static String  _speedulesync() throws Exception{
mostCurrent._modg._finishsettings(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Speedule-Synchronisation zur Zeit noch nicht möglich. Wir arbeiten daran."),BA.ObjectToCharSequence("Sorry"),mostCurrent.activityBA);
return "";
}
/**
 * Starts the per-sender option list. It returns once the list is shown.
 */
public static void  _useroption(int _pubuserid) throws Exception{
ResumableSub_UserOption rsub = new ResumableSub_UserOption(null,_pubuserid);
rsub.resume(processBA, null);
}
/**
 * Shows options for a message sender. If an item is linked to the sender ID, its item ID is used.
 * Otherwise the sender is anonymous, the first option becomes linking, and the raw sender ID is
 * used. The options are: data or link, message history (true), notes (false), and sending an
 * exercise.
 */
public static class ResumableSub_UserOption extends BA.ResumableSub {
public ResumableSub_UserOption(eu.garrilia.app.frmfirst parent,int _pubuserid) {
this.parent = parent;
this._pubuserid = _pubuserid;
}
eu.garrilia.app.frmfirst parent;
int _pubuserid;
String[] _soptionen = null;
int _iuserid = 0;
boolean _bisanonym = false;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_soptionen = new String[]{"Daten aufrufen","Nachrichten","Notizen","Übung senden"};
_iuserid = 0;
_bisanonym = anywheresoftware.b4a.keywords.Common.False;
// Example: sender 57 with item 12 whose ID2 is 57 gives _iuserid 12. If no item has ID2 57, the
// query yields 0 and the sender is treated as anonymous.
_iuserid = mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT [ID] FROM Items WHERE [ID2] = "+BA.NumberToString(_pubuserid));
// No item is linked to this sender ID
if (_iuserid==0) { 
_bisanonym = anywheresoftware.b4a.keywords.Common.True;
 };
 if (true) break;

case 1:
this.state = 4;
if (_bisanonym) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_soptionen[(int) (0)] = "Mit einem Kontakt verknüpfen";
_iuserid = _pubuserid;
 if (true) break;

case 4:
this.state = 5;
;
// Suspends on inputlist_result. The chosen index arrives at state 23, and a dismissed list matches
// no case and ends.
anywheresoftware.b4a.keywords.Common.InputListAsync(anywheresoftware.b4a.keywords.Common.ArrayToList(_soptionen),BA.ObjectToCharSequence("Optionen für diesen Absender"),-1,processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 23;
return;
case 23:
this.state = 5;
_index = (Integer) result[0];
;
 if (true) break;

case 5:
this.state = 22;
switch (BA.switchObjectToInt(_index,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
this.state = 7;
;
 if (true) break;
}
case 1: {
this.state = 15;
;
 if (true) break;
}
case 2: {
this.state = 17;
;
 if (true) break;
}
case 3: {
this.state = 19;
;
 if (true) break;
}
case 4: {
this.state = 21;
;
 if (true) break;
}
}
;
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = 13;
if (_bisanonym) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
_prepareverknuepfungshowkontakte(_pubuserid);
 if (true) break;

case 12:
this.state = 13;
_showproperties(_iuserid);
 if (true) break;

case 13:
this.state = 22;
;
 if (true) break;

case 15:
this.state = 22;
mostCurrent._modh._userverlauf(mostCurrent.activityBA,_iuserid,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 17:
this.state = 22;
mostCurrent._modh._userverlauf(mostCurrent.activityBA,_iuserid,anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 19:
this.state = 22;
mostCurrent._modg._lektionsenden1(mostCurrent.activityBA,_iuserid);
 if (true) break;

case 21:
this.state = 22;
mostCurrent._modg._makecall(mostCurrent.activityBA,_iuserid);
 if (true) break;

case 22:
this.state = -1;
;
 if (true) break;

            }
        }
    }
}
/**
 * A link that modh resolves to a user ID above 0 opens the sender options. Otherwise a non-empty
 * lesson code starts that lesson. Either way it returns True so the WebView stays put, and any
 * other URL returns False and loads normally.
 */
public static boolean  _webcontent_overrideurl(String _url) throws Exception{
int _i = 0;
String _slc = "";
_i = mostCurrent._modh._getuserlinkid(mostCurrent.activityBA,_url);
// Returning True keeps the WebView from opening the link
if (_i>0) { 
_useroption(_i);
if (true) return anywheresoftware.b4a.keywords.Common.True;};
_slc = mostCurrent._modh._getlekcode(mostCurrent.activityBA,_url);
if ((_slc).equals("") == false) { 
mostCurrent._modg._startlektion(mostCurrent.activityBA,_slc,(int) (0),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
if (true) return anywheresoftware.b4a.keywords.Common.True;};
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
public static String  _webcontent_pagefinished(String _url) throws Exception{
// Keeps the WebView above the other views after each page load.
mostCurrent._webcontent.BringToFront();
return "";
}
/**
 * dialog_result and inputlist_result are the event names the resumable subs wait on. The waiting
 * sub receives the value as result[0], and these bodies do nothing.
 */
public static void  _dialog_result(int _result) throws Exception{
}
public static void  _inputlist_result(int _result) throws Exception{
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * _jobdone sends JobSyncSpeedule answers to modg's _speeduleresponse, not to this one, which
 * returns an empty string.
 */
public static String  _speeduleresponse(String _sans) throws Exception{
return "";
}
}
