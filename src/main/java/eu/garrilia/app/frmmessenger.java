/*
 * Runs the app's messenger screen, an activity with two tabs: one lists grouped messages and the
 * other lists contacts filtered by place and type. The lifecycle methods at the top create one
 * process-wide BA. Once the first layout has a width, they create a per-instance BA and pass
 * Android callbacks on as named events (activity_create, activity_resume, menu clicks, key
 * presses) to the static subs below, which reach the views through mostCurrent. Dialog-driven
 * flows are resumable subs: small state machines that return at each WaitFor or Sleep and carry on
 * in resume with the result. The static fields _i_tabindex, _i_typ and _i_placeid hold the current
 * tab and contact filter across these flows.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class frmmessenger extends AppCompatActivity implements B4AActivity{
	/**
	 * Static reference to the instance currently in front. onCreate and onResume set it, and
	 * onPause clears it unless dontPause is set. Every static sub further down reaches views and
	 * module objects through it, so those subs assume an instance is current.
	 */
	public static frmmessenger mostCurrent;
	private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Stays true only until the first activity_create of the process has run; afterFirstLayout
	 * passes it as the firstTime argument and then clears it.
	 */
	static boolean isFirst = true;
    /**
     * Reset to false by every onCreate and set to true once WaitForLayout has seen a non-zero
     * layout width; once true, any further polling stops at once.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause, but it keeps mostCurrent and does not mark
     * the process as paused.
     */
    public static boolean dontPause;
	
	/**
	 * Created in the first onCreate of the process and reused by every later instance; events,
	 * hooks and resumable subs all run through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is a different object, so at most one live instance is left behind.
     */
    public static WeakReference<Activity> previousOne;
    

			
    /**
     * Builds the process BA on first use, otherwise finishes a stale earlier instance. It then
     * installs an empty BALayout and starts polling for its first measurement; all event wiring
     * waits until afterFirstLayout.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// A null processBA means this is the first instance in the process, so subs are loaded
		// from this class and the device density is recorded once for layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmmessenger");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmmessenger).");
				p.finish();
			}
		}
        // The process is marked paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // The old activity BA is dropped here so nothing refers to a previous instance's views
        // while the new layout is pending.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
        	    	setContentView(layout);
		// Cleared so that WaitForLayout runs the setup again for this new instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here only when the starter helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
    /**
     * Polls every 5 ms on the UI handler until the current layout has a non-zero width. It then
     * freezes the layout's height and width to the measured values and runs afterFirstLayout
     * exactly once.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            
            // A width of 0 means the view has not been measured yet, so the poll is posted again
            // rather than building views on a zero-sized layout.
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
    /**
     * Second half of creation. It builds the activity BA, runs the process and activity globals,
     * raises activity_create with isFirst, and then raises activity_resume if this instance is
     * still current.
     */
    private void afterFirstLayout() {
        // Another onCreate may have replaced mostCurrent while the poll was pending; an outdated
        // instance skips setup.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmmessenger");
        
        // Stored as a weak reference so that the shared process state does not keep this activity
        // alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity BA.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmmessenger", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must exist before activity globals and activity_create, because the subs
        // read static fields such as _i_typ and _i_placeid.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmmessenger) Create " + (isFirst ? "(first time)" : "") + " **");
        // Runs _activity_create below, which loads the layout, adds the menu items and fills both
        // lists.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity or dialog that replaces mostCurrent; in that
		// case resume is not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmmessenger) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The options menu is rebuilt by reflection because menu items added during
        // activity_create must reach onCreateOptionsMenu.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Collects items added through the activity wrapper; they become real menu entries only when
	 * onCreateOptionsMenu next runs.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Builds the Android menu from menuItems. A registered oncreateoptionsmenu hook that returns
	 * true takes over completely. With no items the method returns false.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled by reflection only when an
            // activity_actionbarhomeclick sub exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        }
        catch (Exception e) {
			e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
						// Passes 1 to setShowAsAction only for items flagged addToBar; on failure
						// the item stays in the overflow menu.
						android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each click raises the lower-cased event name plus _click. For example,
			// AddMenuItem("Suchen","Search") raises search_click, which _search_click handles, and
			// "mnuNachrichten" reaches _mnunachrichten_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
    @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The item id compared here is the one for which activity_actionbarhomeclick is raised;
        // any other item goes to the default handling.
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
    
    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Focus changes are forwarded only when a matching sub exists, so there is no cost when
       // nobody listens.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    /**
     * Holds one lower-cased event name per menu item and raises it on the UI path with the item
     * title as sender.
     */
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
    	public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
    }
    public static Class<?> getObject() {
		return frmmessenger.class;
	}
    /**
     * Tri-state caches: null means not yet checked, so subExists runs at most once per instance
     * for each key event kind.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
   	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A registered onkeydown hook that returns true consumes the key before any sub is asked.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On SDK 18 and later, BACK is posted and reported as handled at once. The key-press
			// sub therefore runs after this callback returns, and finishing the activity then
			// happens inside runDirectly.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled synchronously, and only a true result stops the default
				// handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress for one key code, either posted (BACK) or called directly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result counts as consumed. _activity_keypress returns false unless
			// the preferences dialog took the BACK key.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Key-up follows the same rule as key-down: hook first, then activity_keyup when it
        // exists, with null or true meaning consumed.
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
		// The new intent replaces the stored one so that later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Skips everything while the layout is still pending (_activity null) or when a newer instance
     * is current. Otherwise it dismisses open message boxes, raises activity_pause with the
     * finishing flag, and normally clears mostCurrent.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event so no dialog outlives the
		// activity.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmmessenger) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmmessenger) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the process stays unpaused and mostCurrent stays set, so static subs
        // keep working.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered so that a later onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so that a destroyed instance is never finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // This is set before anything else so that static subs called during resume see this
        // instance.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted from onResume to raise activity_resume after the lifecycle call has returned. It
     * holds the activity only weakly and does nothing if another instance has become current in
     * the meantime.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            frmmessenger mc = mostCurrent;
			// This compares against the activity captured at post time; a pause (mostCurrent null)
			// or a newer instance drops the resume.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmmessenger) Resume **");
            // This checks again because setActivityPaused may have run code that changed
            // mostCurrent.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	 protected void onActivityResult(int requestCode, int resultCode,
	     android.content.Intent data) {
         // The BA routes the result first, then the onactivityresult hook sees only the request
         // and result codes.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	 }
	/**
	 * Raises the globals event, which _globals handles, so each instance gets fresh view and
	 * dialog wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    /**
     * Raises one activity_permissionresult event per permission, pairing each name with whether
     * its result equals 0. Both arrays are indexed together, so grantResults must be at least as
     * long as permissions.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

    /**
     * Runs initializeProcessGlobals of the package's main class by reflection; any failure,
     * including a missing class, is rethrown as a RuntimeException that stops creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static boolean _b_refreshcontent = false;
public static int _i_typ = 0;
public static int _i_placeid = 0;
public static int _i_tabindex = 0;
public de.amberhome.objects.appcompat.ACActionBar _toolbarhelper = null;
public de.amberhome.objects.appcompat.ACToolbarLightWrapper _actoolbar = null;
public anywheresoftware.b4a.objects.TabHostWrapper _tabhost1 = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lstcontentmsg = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lstcontentcon = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstartinfomsg = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnaddmsg = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnaddcon = null;
public eu.garrilia.app.preferencesdialog _prefdialog = null;
public anywheresoftware.b4a.objects.IME _ime = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4a.example.dateutils _dateutils = null;
public eu.garrilia.app.main _main = null;
public eu.garrilia.app.modg _modg = null;
public eu.garrilia.app.modh _modh = null;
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
 * Handles activity_create: loads the viewMessenger layout, sets up the toolbar and menu, adds the
 * two tabs in the order messages then contacts (tab 0 and 1), and fills both lists.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewMessenger",mostCurrent.activityBA);
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(Common.True);
mostCurrent._actoolbar.InitMenuListener();
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Suchen"),"Search");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Nachrichten"),"mnuNachrichten");
// The Kontakte menu entry is added only when the modg teacher flag is set; otherwise only Suchen
// and Nachrichten exist.
if (mostCurrent._modg._b_islehrer) { 
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Kontakte"),"mnuKontakte");
 };
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Nachrichten","viewMainNachrichten.bal");
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Kontakte","viewMainKontakte.bal");
// Registers the ime event prefix so that keyboard height changes reach this activity.
mostCurrent._ime.Initialize("ime");
mostCurrent._ime.AddHeightChangedEvent(mostCurrent.activityBA);
// With the teacher flag set, the contact filter starts at the modg student type and the place
// returned by modx._getplaceid, instead of the process defaults of 3 and 1.
if (mostCurrent._modg._b_islehrer) { 
_i_typ = mostCurrent._modg._itemype_schueler;
_i_placeid = mostCurrent._modx._getplaceid(mostCurrent.activityBA);
 };
_showcontent();
return "";
}
/**
 * Handles BACK only when the preferences dialog is initialized and its _backkeypressed reports it
 * handled the key. Returning false lets runDirectly finish the activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._prefdialog.IsInitialized()) { 
if (mostCurrent._prefdialog._backkeypressed()) { 
return Common.True;
 };
 };
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Handles activity_resume. It starts a non-forced sync without waiting for it, then deals with a
 * pending negative temp pub id and an optional full refresh.
 */
public static String  _activity_resume() throws Exception{
_getnews(Common.False);
// A negative temp pub id triggers a linking prompt; the sign is flipped first. For example, -1234
// becomes 1234, the prompt title shows the formatted 1234, and the contacts tab (index 1) is
// opened.
if (mostCurrent._modg._i_temppubid <0) { 
mostCurrent._modg._i_temppubid  = (int) (-mostCurrent._modg._i_temppubid );
Common.MsgboxAsync(BA.ObjectToCharSequence("Dieser App-ID sind keine lokalen Kontakt-Daten hinterlegt. Du kannst mit '+' einen neuen Kontakt anlegen oder einen vorhandenen auswählen und dort diese App-ID einfügen."),BA.ObjectToCharSequence(mostCurrent._modg._getidformated(mostCurrent.activityBA,mostCurrent._modg._i_temppubid )+" verknüpfen"),processBA);
_i_tabindex = (int) (1);
mostCurrent._tabhost1.setCurrentTab(_i_tabindex);
 };
// When the refresh flag is set, both lists are rebuilt, and the flag is then cleared so the reload
// happens once.
if (_b_refreshcontent) { 
_showcontent();
_b_refreshcontent = Common.False;
 };
return "";
}
public static String  _actoolbar_navigationitemclick() throws Exception{
_goback();
return "";
}
/**
 * Starts the add-contact flow for the given item type and returns at the first dialog, without
 * waiting.
 */
public static void  _addkontakt(int _typ) throws Exception{
ResumableSub_AddKontakt rsub = new ResumableSub_AddKontakt(null,_typ);
rsub.resume(processBA, null);
}
/**
 * State machine for adding a contact: show the contact dialog, optionally offer an invitation, and
 * refresh the contact list in every case.
 */
public static class ResumableSub_AddKontakt extends BA.ResumableSub {
public ResumableSub_AddKontakt(eu.garrilia.app.frmmessenger parent,int _typ) {
this.parent = parent;
this._typ = _typ;
}
eu.garrilia.app.frmmessenger parent;
int _typ;
eu.garrilia.app.dialogclassx _dlgx = null;
int _itemid = 0;
eu.garrilia.app.modx._kontakttypeplus _t = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each WaitFor sets the next state and returns; BA calls resume again with the dialog result
    // in result[0], and the loop continues from that state.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlgx = new eu.garrilia.app.dialogclassx();
_dlgx._initialize(mostCurrent.activityBA,frmmessenger.getObject(),"",mostCurrent._activity.getObject());
// Opens the contact dialog for item 0 of the requested type; the id it reports on completion is
// read in state 15.
Common.WaitFor("complete", processBA, this, _dlgx._showkontaktdialog((int) (0),_typ,Common.True));
this.state = 15;
return;
case 15:
this.state = 1;
_itemid = (Integer) result[0];
if (true) break;

case 1:
this.state = 14;
// An item id of 0 means nothing was saved, so the flow goes straight to state 14.
if (_itemid!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_t = mostCurrent._modx._getkontaktplus(mostCurrent.activityBA,_itemid);
if (true) break;

case 4:
this.state = 13;
// The invitation question is asked only for contacts that modx._itemcaninvite accepts.
if (mostCurrent._modx._itemcaninvite(mostCurrent.activityBA,_t)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
Common.WaitFor("complete", processBA, this, _dlgx._showjaneindialog("Gleich einladen? \n\n"+_t.name+" kann dadurch mit einem Einladungscode gleich hinzugefügt werden.","Einladung"));
this.state = 16;
return;
case 16:
this.state = 7;
_result = (Integer) result[0];
if (true) break;

case 7:
this.state = 12;
// Only the positive response opens the invitation screen; any other answer skips to the refresh.
if (_result==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
_einladen(_itemid);
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 14;
 if (true) break;

// Every branch ends here, so the contact list is redrawn even when the dialog was cancelled.
case 14:
this.state = -1;
_showkontakte();
if (true) return;
            }
        }
    }
}
public static String  _addkurs_click() throws Exception{
// The shared temp map in main._cg is created on first use so that the Put calls below cannot fail
// on an uninitialized map.
if (mostCurrent._main._cg._map_temp.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._cg._map_temp.Initialize();
 };
mostCurrent._main._cg._map_temp.Put((Object)("IsKurs"),(Object)(anywheresoftware.b4a.keywords.Common.True));
// A course entry also stores a TypDauer of "45 Min." before the add-contact dialog opens.
mostCurrent._main._cg._map_temp.Put((Object)("TypDauer"),(Object)("45 Min."));
_addkontakt(mostCurrent._modg._itemype_kurs );
return "";
}
public static String  _addschueler_click() throws Exception{
if (mostCurrent._main._cg._map_temp.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._cg._map_temp.Initialize();
 };
mostCurrent._main._cg._map_temp.Put((Object)("IsKurs"),(Object)(anywheresoftware.b4a.keywords.Common.False));
// The student variant sets IsKurs to false and leaves any TypDauer from an earlier course entry in
// the map.
_addkontakt(mostCurrent._modg._itemype_schueler );
return "";
}
/**
 * Shows every stored message as HTML in one dialog and ends when it is closed.
 */
public static void  _allenachrichtensehen() throws Exception{
ResumableSub_AlleNachrichtenSehen rsub = new ResumableSub_AlleNachrichtenSehen(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_AlleNachrichtenSehen extends BA.ResumableSub {
public ResumableSub_AlleNachrichtenSehen(eu.garrilia.app.frmmessenger parent) {
this.parent = parent;
}
eu.garrilia.app.frmmessenger parent;
eu.garrilia.app.dialogclassx _dlgx = null;
String _scontent = "";
int _dialogresult = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlgx = new eu.garrilia.app.dialogclassx();
_dlgx._initialize(mostCurrent.activityBA,frmmessenger.getObject(),"",mostCurrent._activity.getObject());
// An empty filter string asks modx for all messages; _search passes a LIKE clause through the same
// parameter.
_scontent = mostCurrent._modx._getmessageshtmlall(mostCurrent.activityBA,"");
Common.WaitFor("complete", processBA, this, _dlgx._showhtml(_scontent,"OK","",""));
this.state = 1;
return;
case 1:
this.state = -1;
_dialogresult = (Integer) result[0];
if (true) break;
            }
        }
    }
}
public static String  _allmsg_click() throws Exception{
_allenachrichtensehen();
return "";
}
public static String  _btnaddcon_click() throws Exception{
_addkontakt(mostCurrent._modg._itemype_schueler );
return "";
}
public static String  _btnaddmsg_click() throws Exception{
_erstenachricht();
return "";
}
public static String  _btncontyp_click() throws Exception{
_selectplaceandtyp();
return "";
}
public static String  _btncontyp_longclick() throws Exception{
return "";
}
public static String  _btnsearch_click() throws Exception{
_search();
return "";
}
/**
 * Empty body; its name matches the "complete" event that the WaitFor calls in this file wait on.
 */
public static void  _complete(int _result) throws Exception{
}
/**
 * Opens the properties of the selected school. Place ids of 1 or below, which includes the process
 * default of 1, are rejected with a hint to pick a school with the filter button first.
 */
public static String  _datenschule() throws Exception{
if (_i_placeid<=1) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Um die Daten einer Schule aufzurufen, muss diese vorher ausgewählt werden (große Filter-Schaltfläche oben neben der Lupe)."),BA.ObjectToCharSequence("Schule nicht eindeutig"),processBA);
if (true) return "";
 };
_showkontaktproperties(_i_placeid);
return "";
}
/**
 * Passes the contact id through frmschueleronline's static _i_userid and then starts that
 * activity, so the field must be set before StartActivity.
 */
public static String  _einladen(int _useridder) throws Exception{
mostCurrent._frmschueleronline._i_userid  = _useridder;
Common.StartActivity(processBA,(Object)(mostCurrent._frmschueleronline.getObject()));
return "";
}
/**
 * Asks for a recipient app id and a first message, sends it, and closes the screen on success.
 */
public static void  _erstenachricht() throws Exception{
ResumableSub_ErsteNachricht rsub = new ResumableSub_ErsteNachricht(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ErsteNachricht extends BA.ResumableSub {
public ResumableSub_ErsteNachricht(eu.garrilia.app.frmmessenger parent) {
this.parent = parent;
}
eu.garrilia.app.frmmessenger parent;
long _iappid = 0L;
eu.garrilia.app.dialogclass _dlg = null;
String _smsg = "";
String _result = "";
String _sname = "";
String _result2 = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The id starts at 0, so a cancelled first dialog leaves it at 0 and state 4 ends the flow.
_iappid = (long) (0);
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(mostCurrent.activityBA,frmmessenger.getObject(),"");
_smsg = "Bitte die App-ID des Empfängers eingeben.\n\nDiese wird jeweils angezeigt im Info-Menü der Startseite.";
Common.WaitFor("complete", processBA, this, _dlg._inputdialog(_smsg,"Nachricht an neue App-ID","","",(int) (2)));
this.state = 23;
return;
case 23:
this.state = 1;
_result = (String) result[0];
if (true) break;

case 1:
this.state = 4;
// Only a non-cancel answer is parsed; modg turns the formatted id text into a number.
if ((_result).equals(_dlg._cancelstring ) == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_iappid = parent.mostCurrent._modg._getnumberfromformatedstring(mostCurrent.activityBA,_result);
 if (true) break;

case 4:
this.state = 9;
// A parsed id of 0 or less ends the flow without sending.
if (_iappid<=0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
return;

case 9:
this.state = 10;
// The 500 ms pause lets the first dialog close before the second one opens.
Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 24;
return;
case 24:
this.state = 10;
_smsg = "Nun bitte möglichst den Namen angeben, damit der Empfänger diese erste Nachricht besser zuordnen kann.";
_sname = parent.mostCurrent._modg._getsetting(mostCurrent.activityBA,"MyName");
// The second prompt is prefilled with "Hallo von" and the saved MyName setting; the recipient id
// is shown formatted in the title.
Common.WaitFor("complete", processBA, this, (Object)(_dlg._inputdialog(_smsg,"Nachricht an"+parent.mostCurrent._modg._getidformated(mostCurrent.activityBA,(int) (_iappid)),"Hallo von "+_sname,"",(int) (1))));
this.state = 25;
return;
case 25:
this.state = 10;
_result2 = (String) result[0];
if (true) break;

case 10:
this.state = 15;
// A cancel on the second dialog jumps to state 15 and returns, so nothing is sent.
if ((_result2).equals(_dlg._cancelstring ) == false) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_smsg = _result2;
 if (true) break;

case 13:
this.state = 18;
// An empty text also ends the flow, so an empty first message is never sent.
if ((_smsg).equals("")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
return;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 22;
// The message is sent through modg._sendmsg2; only a true result leads to the delayed close.
if (parent.mostCurrent._modg._sendmsg2(mostCurrent.activityBA,(int) (_iappid),_smsg,Common.False,Common.True)==Common.True) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
// The pause before _goback lets any feedback from sending show before the activity finishes.
Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 26;
return;
case 26:
this.state = 22;
_goback();
 if (true) break;

case 22:
this.state = -1;
 if (true) break;
            }
        }
    }
}
// Message string format: sender;recipient;type;time;text
public static modg._msgtype  _extractmessage(String _mess) throws Exception{
// The numeric fields are parsed as doubles and then narrowed, so values such as "12.0" are
// accepted. Fewer than five fields throws an index exception.
String[] _split = Common.Regex.Split(";",_mess);
modg._msgtype _msg = new eu.garrilia.app.modg._msgtype();
_msg.Initialize();
_msg.vonID = (int) (Double.parseDouble(_split[(int) (0)]));
_msg.anID = (int) (Double.parseDouble(_split[(int) (1)]));
_msg.typ = (short) (int) (Double.parseDouble(_split[(int) (2)]));
_msg.ZEIT = (long) (Double.parseDouble(_split[(int) (3)]));
// Only field 4 is kept as the text, so anything after a further semicolon is not part of msg.
_msg.msg = _split[(int) (4)];
return _msg;
}
/**
 * Starts a server sync and returns a wrapper that callers can Wait For to receive the success
 * flag; the callers in this file do not wait.
 */
public static Common.ResumableSubWrapper _getnews(boolean _immer) throws Exception{
ResumableSub_GetNews rsub = new ResumableSub_GetNews(null,_immer);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GetNews extends BA.ResumableSub {
public ResumableSub_GetNews(eu.garrilia.app.frmmessenger parent,boolean _immer) {
this.parent = parent;
this._immer = _immer;
}
eu.garrilia.app.frmmessenger parent;
boolean _immer;
eu.garrilia.app.serverclass _sc = null;
boolean _erfolg = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
Common.ReturnFromResumableSub(this,null);return;}

case 0:
this.state = 1;
// The server object is owned by the starter module; this sub only borrows it.
_sc = mostCurrent._starter._c_server ;
// _immer is passed straight to _synch; the menu and sync click pass true, resume passes false.
Common.WaitFor("complete", processBA, this, _sc._synch(_immer));
this.state = 5;
return;
case 5:
this.state = 1;
_erfolg = (Boolean) result[0];
if (true) break;

case 1:
this.state = 4;
// The message list is redrawn only after a successful sync.
if (_erfolg) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_shownachrichten();
 if (true) break;

case 4:
this.state = -1;
// Completes the wrapper with the sync result, so a waiting caller gets true or false.
Common.ReturnFromResumableSub(this,_erfolg);return;
            }
        }
    }
}
/**
 * Runs once per activity instance through the globals event, giving each instance new view,
 * dialog, IME and XUI wrappers before activity_create uses them.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbarhelper = new de.amberhome.objects.appcompat.ACActionBar();
mostCurrent._actoolbar = new de.amberhome.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._tabhost1 = new anywheresoftware.b4a.objects.TabHostWrapper();
mostCurrent._lstcontentmsg = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._lstcontentcon = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._lblstartinfomsg = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnaddmsg = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnaddcon = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._prefdialog = new eu.garrilia.app.preferencesdialog();
mostCurrent._ime = new anywheresoftware.b4a.objects.IME();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
/**
 * Finishes the current activity; used by the toolbar navigation click and after a first message is
 * sent.
 */
public static String  _goback() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Sizes the preferences dialog to 90% of the activity width and 40% of its height, then turns on
 * the vertical scroll bar of its list by reflection.
 */
public static String  _initprefdialog(String _option) throws Exception{
mostCurrent._prefdialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),(android.view.View)(mostCurrent._activity.getObject())),_option,Common.PerXToCurrent((float) (90),mostCurrent.activityBA),Common.PerYToCurrent((float) (40),mostCurrent.activityBA));
final anywheresoftware.b4j.object.JavaObject _sv = new anywheresoftware.b4j.object.JavaObject();
_sv.setObject(mostCurrent._prefdialog._customlistview1._sv.getObject());
_sv.RunMethod("setVerticalScrollBarEnabled",new Object[]{(Object)(Common.True)});
return "";
}
/**
 * An id of 0 is ignored; any other id opens the contact's properties tab.
 */
public static String  _kontaktchoice(int _id) throws Exception{
if (_id!=0) { 
_showkontaktproperties(_id);
 };
return "";
}
/**
 * Contact list items carry their id as the value, which is converted to an int.
 */
public static String  _lstcontentcon_itemclick(int _position,Object _value) throws Exception{
_kontaktchoice((int)(BA.ObjectToNumber(_value)));
return "";
}
/**
 * Message list items carry a modg._msgtype as the value, so the cast relies on the list being
 * filled that way.
 */
public static String  _lstcontentmsg_itemclick(int _position,Object _value) throws Exception{
_nachrichtenauswahl((eu.garrilia.app.modg._msgtype)(_value));
return "";
}
public static void  _listnotrecieved() throws Exception{
ResumableSub_ListNotRecieved rsub = new ResumableSub_ListNotRecieved(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ListNotRecieved extends BA.ResumableSub {
public ResumableSub_ListNotRecieved(eu.garrilia.app.frmmessenger parent) {
this.parent = parent;
}
eu.garrilia.app.frmmessenger parent;
eu.garrilia.app.dialogclass _dlg = null;
anywheresoftware.b4a.objects.collections.List _liunrecived = null;
anywheresoftware.b4a.objects.collections.List _linames = null;
int _index = 0;
int _itoid = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(mostCurrent.activityBA,frmmessenger.getObject(),"");
// The dialog's root panel is set to the activity view so the choice list is shown over this
// screen.
_dlg._rootpanel = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()));
_liunrecived = new anywheresoftware.b4a.objects.collections.List();
_liunrecived = mostCurrent._modx._getlistunrecived(mostCurrent.activityBA);
if (true) break;

case 1:
this.state = 10;
// An empty list of unreceived ids shows an "Alles OK" notice instead of the choice dialog.
if (_liunrecived.getSize()>0) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
_linames = new anywheresoftware.b4a.objects.collections.List();
_linames = mostCurrent._modx._getlistnamesfrompubid(mostCurrent.activityBA,_liunrecived);
// The picked index is used against the id list, so the name list from modx must keep the same
// order as the ids.
Common.WaitFor("complete", processBA, this, _dlg._inputchoicex(_linames,"","","Ausstehend",(int) (-1)));
this.state = 11;
return;
case 11:
this.state = 4;
_index = (Integer) result[0];
if (true) break;

case 4:
this.state = 7;
// A negative index means the choice was cancelled and nothing is opened.
if (_index>=0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// The list holds pub ids, which the message screen takes as they are.
_itoid = (int) (BA.ObjectToNumber(_liunrecived.Get(_index)));
_showkontaktmessages(_itoid);
 if (true) break;

case 7:
this.state = 10;
 if (true) break;

case 9:
this.state = 10;
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Keine ausstehenden Nachrichten am Server"),BA.ObjectToCharSequence("Alles OK"));
 if (true) break;

case 10:
this.state = -1;
 if (true) break;
            }
        }
    }
}
/**
 * Switches to the contacts tab and offers to add a student (choice 0) or a course (choice 1).
 */
public static void  _menukontakte() throws Exception{
ResumableSub_MenuKontakte rsub = new ResumableSub_MenuKontakte(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_MenuKontakte extends BA.ResumableSub {
public ResumableSub_MenuKontakte(eu.garrilia.app.frmmessenger parent) {
this.parent = parent;
}
eu.garrilia.app.frmmessenger parent;
eu.garrilia.app.dialogclass _dlg = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_i_tabindex = (int) (1);
mostCurrent._tabhost1.setCurrentTab(_i_tabindex);
_dlg._initialize(mostCurrent.activityBA,frmmessenger.getObject(),"");
_dlg._rootpanel = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()));
Common.WaitFor("complete", processBA, this, _dlg._inputchoicex(Common.ArrayToList(new String[]{"Neuer Schüler (+)","Neuer Kurs (+)"}),"","","Kontakte",(int) (-1)));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 6;
// Any other result, such as a cancel, matches neither case and falls through to the end state.
switch (BA.switchObjectToInt(_result,(int) (0),(int) (1))) {
case 0: {
this.state = 3;
if (true) break;
}
case 1: {
this.state = 5;
if (true) break;
}
}
if (true) break;

case 3:
this.state = 6;
_addkontakt(parent.mostCurrent._modg._itemype_schueler );
 if (true) break;

case 5:
this.state = 6;
_addkontakt(parent.mostCurrent._modg._itemype_kurs );
 if (true) break;

case 6:
this.state = -1;
 if (true) break;
            }
        }
    }
}
/**
 * Switches to the messages tab, starts a forced sync without waiting, and offers new message, show
 * all, or check pending.
 */
public static void  _menunachrichen() throws Exception{
ResumableSub_MenuNachrichen rsub = new ResumableSub_MenuNachrichen(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_MenuNachrichen extends BA.ResumableSub {
public ResumableSub_MenuNachrichen(eu.garrilia.app.frmmessenger parent) {
this.parent = parent;
}
eu.garrilia.app.frmmessenger parent;
eu.garrilia.app.dialogclass _dlg = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_i_tabindex = (int) (0);
mostCurrent._tabhost1.setCurrentTab(_i_tabindex);
// The sync runs alongside the choice dialog; its result redraws the list whenever it arrives.
_getnews(Common.True);
_dlg._initialize(mostCurrent.activityBA,frmmessenger.getObject(),"");
_dlg._rootpanel = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()));
Common.WaitFor("complete", processBA, this, _dlg._inputchoicex(Common.ArrayToList(new String[]{"Neue Nachricht an ID (+)","Alle sehen","Ausstehende checken"}),"","","Nachrichten",(int) (-1)));
this.state = 9;
return;
case 9:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 8;
// Choices 0, 1 and 2 start _erstenachricht, _allenachrichtensehen and _listnotrecieved; a
// cancelled list matches none of them.
switch (BA.switchObjectToInt(_result,(int) (0),(int) (1),(int) (2))) {
case 0: {
this.state = 3;
if (true) break;
}
case 1: {
this.state = 5;
if (true) break;
}
case 2: {
this.state = 7;
if (true) break;
}
}
if (true) break;

case 3:
this.state = 8;
_erstenachricht();
 if (true) break;

case 5:
this.state = 8;
_allenachrichtensehen();
 if (true) break;

case 7:
this.state = 8;
_listnotrecieved();
 if (true) break;

case 8:
this.state = -1;
 if (true) break;
            }
        }
    }
}
public static String  _mnukontakte_click() throws Exception{
_menukontakte();
return "";
}
public static String  _mnunachrichten_click() throws Exception{
_menunachrichen();
return "";
}
public static String  _mnuschule_click() throws Exception{
_datenschule();
return "";
}
/**
 * Empty body; its name matches the "msgbox_result" event waited on in _optiondelete.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _inputlist_result(int _index) throws Exception{
}
public static String  _nachrichtenauswahl(modg._msgtype _msg) throws Exception{
// Own messages open the recipient's thread, received ones the sender's
_showkontaktmessages((((_msg.vonID !=mostCurrent._modg._i_mypubid )?1:0))==0 ? _msg.anID  : _msg.vonID );
return "";
}
/**
 * Shows the options for one sender. _value is the semicolon-joined message text later used for
 * deleting, and _anonym changes the first option to linking the sender with a contact.
 */
public static void  _nachrichtenoptionen(String _value,int _userid,boolean _anonym) throws Exception{
ResumableSub_NachrichtenOptionen rsub = new ResumableSub_NachrichtenOptionen(null,_value,_userid,_anonym);
rsub.resume(processBA, null);
}
public static class ResumableSub_NachrichtenOptionen extends BA.ResumableSub {
public ResumableSub_NachrichtenOptionen(eu.garrilia.app.frmmessenger parent,String _value,int _userid,boolean _anonym) {
this.parent = parent;
this._value = _value;
this._userid = _userid;
this._anonym = _anonym;
}
eu.garrilia.app.frmmessenger parent;
String _value;
int _userid;
boolean _anonym;
String[] _soptionen = null;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_soptionen = new String[]{"Daten aufrufen","Nachrichten","Notizen","Löschen"};
if (true) break;

case 1:
this.state = 4;
// For an anonymous sender, the first entry is relabelled, and state 8 later sends that choice to
// the linking flow.
if (_anonym) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_soptionen[(int) (0)] = "Mit einem Kontakt verknüpfen";
 if (true) break;

case 4:
this.state = 5;
// The list opens with no preselected entry (-1); its index arrives through the inputlist_result
// event.
Common.InputListAsync(Common.ArrayToList(_soptionen),BA.ObjectToCharSequence("Optionen für diesen Absender"),(int) (-1),processBA,Common.True);
Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 5;
_index = (Integer) result[0];
if (true) break;

case 5:
this.state = 20;
// Indexes 0 to 3 map to data or linking, message history, notes, and delete; a cancel matches
// none.
switch (BA.switchObjectToInt(_index,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
this.state = 7;
if (true) break;
}
case 1: {
this.state = 15;
if (true) break;
}
case 2: {
this.state = 17;
if (true) break;
}
case 3: {
this.state = 19;
if (true) break;
}
}
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 13;
// parent is null in these subs, but calls like parent._showkontaktproperties still work because
// the members are static.
if (_anonym) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
parent._prepareverknuepfungshowkontakte(_userid);
 if (true) break;

case 12:
this.state = 13;
parent._showkontaktproperties(_userid);
 if (true) break;

case 13:
this.state = 20;
 if (true) break;

case 15:
this.state = 20;
// Both history options call modh._userverlauf for the same user, with true for messages and false
// for notes.
parent.mostCurrent._modh._userverlauf(mostCurrent.activityBA,_userid,Common.True);
 if (true) break;

case 17:
this.state = 20;
parent.mostCurrent._modh._userverlauf(mostCurrent.activityBA,_userid,Common.False);
 if (true) break;

case 19:
this.state = 20;
_optiondelete(_value);
 if (true) break;

case 20:
this.state = -1;
 if (true) break;
            }
        }
    }
}
/**
 * Asks to confirm deleting one message and, on OK, removes the matching row and redraws the
 * message list.
 */
public static void  _optiondelete(String _value) throws Exception{
ResumableSub_OptionDelete rsub = new ResumableSub_OptionDelete(null,_value);
rsub.resume(processBA, null);
}
public static class ResumableSub_OptionDelete extends BA.ResumableSub {
public ResumableSub_OptionDelete(eu.garrilia.app.frmmessenger parent,String _value) {
this.parent = parent;
this._value = _value;
}
eu.garrilia.app.frmmessenger parent;
String _value;
String[] _spar = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// _value must have at least five semicolon-separated fields, because field 4 is shown as the
// message text in the prompt.
_spar = Common.Regex.Split(";",_value);
Common.Msgbox2Async(BA.ObjectToCharSequence("Wirklich die folgende Nachricht löschen?\n\n"+_spar[(int) (4)]),BA.ObjectToCharSequence("Nachricht löschen"),"OK","Abbruch","",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 4;
// Only the positive button deletes; Abbruch or dismissing the box ends the flow.
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
modg._msgtype _delmsg = _extractmessage(_value);
// The row is matched on sender, recipient, type and time as parsed by _extractmessage, so every
// row with those four values is deleted.
parent.mostCurrent._modg._sqlexecute(mostCurrent.activityBA,"DELETE FROM Msg WHERE [FromID] = "+_delmsg.vonID+" AND [ToID] = "+_delmsg.anID+" AND [Typ] = "+_delmsg.typ+" AND [Datum] = "+_delmsg.ZEIT);
_shownachrichten();
 if (true) break;

case 4:
this.state = -1;
 if (true) break;
            }
        }
    }
}
/**
 * Stores the token in modg's temp pub id, clears frmdbitems' type and place filters to 0, and then
 * opens that list so a contact can be chosen.
 */
public static String  _prepareverknuepfungshowkontakte(int _usertoken) throws Exception{
mostCurrent._modg._i_temppubid  = _usertoken;
mostCurrent._frmdbitems._i_typ  = (int) (0);
mostCurrent._frmdbitems._i_placeid  = (int) (0);
Common.StartActivity(processBA,(Object)(mostCurrent._frmdbitems.getObject()));
return "";
}
/**
 * Defaults for the process: messages tab, no pending refresh, contact type 3 and place 1. In the
 * _typs title table, type 3 reads "Kontakte".
 */
public static String  _process_globals() throws Exception{
_i_tabindex = 0;
_b_refreshcontent = Common.False;
_i_typ = (int) (3);
_i_placeid = (int) (1);
return "";
}
/**
 * Searches whichever tab is active: message text on tab 0 and contacts on the other tab.
 */
public static void  _search() throws Exception{
ResumableSub_Search rsub = new ResumableSub_Search(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Search extends BA.ResumableSub {
public ResumableSub_Search(eu.garrilia.app.frmmessenger parent) {
this.parent = parent;
}
eu.garrilia.app.frmmessenger parent;
eu.garrilia.app.dialogclass _dlg = null;
eu.garrilia.app.dialogclassx _dlgx = null;
int _iindex = 0;
String _suchtext = "";
String _sfilter = "";
String _scontent = "";
int _dialogresult = 0;
int _ianz = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(mostCurrent.activityBA,frmmessenger.getObject(),"");
_dlgx = new eu.garrilia.app.dialogclassx();
_dlgx._initialize(mostCurrent.activityBA,frmmessenger.getObject(),"",mostCurrent._activity.getObject());
// The tab index is read once at the start, so switching tabs during the dialog does not change the
// search target.
_iindex = _i_tabindex;
if (true) break;

case 1:
this.state = 14;
if (_iindex==0) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
Common.WaitFor("complete", processBA, this, _dlg._inputdialogx("Gesucht werden kann nach Teilen vom Nachrichteninhalt","Suche in Nachrichten","",Common.False));
this.state = 15;
return;
case 15:
this.state = 4;
_suchtext = (String) result[0];
if (true) break;

case 4:
this.state = 7;
// Empty input, including a cancelled dialog, skips the search.
if ((_suchtext).equals("") == false) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Single quotes in the search text are doubled before the text is placed inside the LIKE pattern.
// For example, O'Neil becomes '%O''Neil%'.
_sfilter = " AND [Value] LIKE '%"+_suchtext.replace("'", "''")+"%'";
_scontent = mostCurrent._modx._getmessageshtmlall(mostCurrent.activityBA,_sfilter);
Common.WaitFor("complete", processBA, this, _dlgx._showhtml(_scontent,"OK","",""));
this.state = 16;
return;
case 16:
this.state = 7;
_dialogresult = (Integer) result[0];
 if (true) break;

case 7:
this.state = 14;
 if (true) break;

case 9:
this.state = 10;
Common.WaitFor("complete", processBA, this, _dlg._inputdialogx("Gesucht werden kann nach Teilen von Namen, Telefon oder Email","Suche in Kontakten","",Common.False));
this.state = 17;
return;
case 17:
this.state = 10;
_suchtext = (String) result[0];
if (true) break;

case 10:
this.state = 13;
if ((_suchtext).equals("") == false) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
// The contact search refills the contact list in place using the current type and place filters
// plus the search text.
_ianz = mostCurrent._modg._listitems(mostCurrent.activityBA,mostCurrent._lstcontentcon,_i_typ,_i_placeid,_suchtext);
 if (true) break;

case 13:
this.state = 14;
 if (true) break;

case 14:
this.state = -1;
 if (true) break;
            }
        }
    }
}
public static String  _search_click() throws Exception{
_search();
return "";
}
/**
 * Lets the user pick a place and then a type, stores both in the static filters and redraws the
 * contact list.
 */
public static void  _selectplaceandtyp() throws Exception{
ResumableSub_SelectPlaceAndTyp rsub = new ResumableSub_SelectPlaceAndTyp(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_SelectPlaceAndTyp extends BA.ResumableSub {
public ResumableSub_SelectPlaceAndTyp(eu.garrilia.app.frmmessenger parent) {
this.parent = parent;
}
eu.garrilia.app.frmmessenger parent;
eu.garrilia.app.dialogclass _dlg = null;
int _placeid = 0;
int _typ = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(mostCurrent.activityBA,frmmessenger.getObject(),"");
Common.WaitFor("complete", processBA, this, _dlg._selectschule(Common.True,Common.True));
this.state = 19;
return;
case 19:
this.state = 1;
_placeid = (Integer) result[0];
if (true) break;

case 1:
this.state = 6;
// A negative place id means the selection was cancelled, and nothing changes.
if (_placeid<0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
// The place is stored before the type question, so cancelling the type keeps the new place without
// redrawing the list.
_i_placeid = _placeid;
 if (true) break;

case 7:
this.state = 18;
// A place id of 0 skips the type question and sets the type to 0, shown as "(alles)".
if (_placeid>0) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
this.state = 10;
// The four entries are offset by two against the _typs title table in _showkontakte.
Common.WaitFor("complete", processBA, this, _dlg._inputlistdialog(Common.ArrayToList(new String[]{"Orte","Kontakte","Schüler","Kurse"}),"Typ wählen",(int) (-1),Common.True));
this.state = 20;
return;
case 20:
this.state = 10;
_typ = (Integer) result[0];
if (true) break;

case 10:
this.state = 15;
if (_typ<0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
return;

case 15:
this.state = 18;
// For example, picking "Schüler" (index 2) gives _i_typ 4, and the title becomes "Schüler".
_i_typ = (int) (_typ+2);
 if (true) break;

case 17:
this.state = 18;
_i_typ = (int) (0);
 if (true) break;

case 18:
this.state = -1;
// Reached after every non-cancelled path, so the list always reflects the new filters.
_showkontakte();
 if (true) break;
            }
        }
    }
}
/**
 * Picks a place with a blocking modg dialog; a non-negative result is stored and the list is
 * redrawn, and the type menu follows only when asked for.
 */
public static String  _selectschule(boolean _includetypsel) throws Exception{
final int _placeid = mostCurrent._modg._selectplace(mostCurrent.activityBA,"");
if (_placeid>=0) { 
_i_placeid = _placeid;
_showkontakte();
if (_includetypsel) { 
_selecttyp();};
 };
return "";
}
/**
 * Shows the six-entry display filter with the current type preselected, then updates _i_typ or
 * opens the school data.
 */
public static void  _selecttyp() throws Exception{
ResumableSub_SelectTyp rsub = new ResumableSub_SelectTyp(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_SelectTyp extends BA.ResumableSub {
public ResumableSub_SelectTyp(eu.garrilia.app.frmmessenger parent) {
this.parent = parent;
}
eu.garrilia.app.frmmessenger parent;
int _isel = 0;
String[] _styp = null;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_isel = _i_typ;
if (true) break;

case 1:
this.state = 6;
// A negative stored type is shown as entry 1 ("alle").
if (_isel<0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_isel = (int) (1);
 if (true) break;

case 6:
this.state = 7;
 if (true) break;

case 7:
this.state = 29;
// A stored type above 5 has no entry in the list, so the dialog is not shown at all.
if (_isel>=0 && _isel<=5) {
this.state = 9;
}
if (true) break;

case 9:
this.state = 10;
_styp = new String[]{"Daten der Musikschule","alle","Orte","Kontakte","Schüler","Kurse"};
// The preselected index is the stored type itself, so list positions 2 to 5 match the type values
// directly.
Common.InputListAsync(Common.ArrayToList(_styp),BA.ObjectToCharSequence("Anzeigefilter"),_isel,processBA,Common.True);
Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 30;
return;
case 30:
this.state = 10;
_index = (Integer) result[0];
if (true) break;

case 10:
this.state = 17;
// Entry 0 opens the school properties, entry 1 ("alle") maps to type 0, and entries 2 to 5 become
// the type unchanged; a cancel matches none.
switch (BA.switchObjectToInt(_index,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5))) {
case 0: {
this.state = 12;
if (true) break;
}
case 1: {
this.state = 14;
if (true) break;
}
case 2: {
this.state = 16;
if (true) break;
}
case 3: {
this.state = 16;
if (true) break;
}
case 4: {
this.state = 16;
if (true) break;
}
case 5: {
this.state = 16;
if (true) break;
}
}
if (true) break;

case 12:
this.state = 17;
_showkontaktproperties(_i_placeid);
 if (true) break;

case 14:
this.state = 17;
_i_typ = (int) (0);
 if (true) break;

case 16:
this.state = 17;
_i_typ = _index;
 if (true) break;

case 17:
this.state = 28;
// Index 0 ends without redrawing, and a negative index ends here too; only positive choices reach
// _showkontakte.
if (_index==0) { 
this.state = 19;
}else if (_index>0) { 
this.state = 21;
}
if (true) break;

case 19:
this.state = 28;
if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 27;
// The type assignment from the switch above is repeated here before the redraw, with the same
// result.
if (_index==1) { 
this.state = 24;
}else {
this.state = 26;
}
if (true) break;

case 24:
this.state = 27;
_i_typ = (int) (0);
 if (true) break;

case 26:
this.state = 27;
_i_typ = _index;
 if (true) break;

case 27:
this.state = 28;
_showkontakte();
 if (true) break;

case 28:
this.state = 29;
 if (true) break;

case 29:
this.state = -1;
 if (true) break;
            }
        }
    }
}
/**
 * Redraws both lists and then reselects the saved tab, so the last tab survives activity
 * re-creation.
 */
public static String  _showcontent() throws Exception{
_shownachrichten();
_showkontakte();
mostCurrent._tabhost1.setCurrentTab(_i_tabindex);
return "";
}
/**
 * Styles the contact list layouts and fills the list for the current type and place with no search
 * text.
 */
public static String  _showkontakte() throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._modg._getidtitel(mostCurrent.activityBA)));
String[] _typs = new String[]{"(alles)","--","Orte","Kontakte","Schüler","Kurse"};
// _i_typ indexes this six-entry array, so it must stay within 0 to 5; the title shows the filter,
// for example 4 gives "Schüler".
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_typs[_i_typ]));
{
final anywheresoftware.b4a.objects.LabelWrapper _with0 = mostCurrent._lstcontentcon.getSingleLineLayout().Label;
_with0.setSingleLine(Common.True);
_with0.setTextSize((float) (20));
_with0.setTextColor(Common.Colors.White);
_with0.setColor(Common.Colors.RGB((int) (10),(int) (90),(int) (148)));
 };
{
final anywheresoftware.b4a.objects.LabelWrapper _with1 = mostCurrent._lstcontentcon.getTwoLinesAndBitmap().Label;
_with1.setSingleLine(Common.True);
_with1.setTextSize((float) (20));
_with1.setTextColor(Common.Colors.White);
_with1.setColor(Common.Colors.RGB((int) (10),(int) (90),(int) (148)));
_with1.setHeight(Common.DipToCurrent((int) (50)));
_with1.setGravity(Common.Gravity.CENTER);
 };
mostCurrent._lstcontentcon.getTwoLinesLayout().Label.setTextColor(Common.Colors.Blue);
// Uses the same modg._listitems call as the search, with an empty search text meaning no text
// filter.
mostCurrent._modg._listitems(mostCurrent.activityBA,mostCurrent._lstcontentcon,_i_typ,_i_placeid,"");
return "";
}
/**
 * Opens the contact screen on its messages tab (index 0) for the given id, passed through
 * frmkontakt's static fields.
 */
public static String  _showkontaktmessages(int _id) throws Exception{
mostCurrent._frmkontakt._i_id  = _id;
mostCurrent._frmkontakt._i_tabindex  = (int) (0);
Common.StartActivity(processBA,(Object)(mostCurrent._frmkontakt.getObject()));
return "";
}
/**
 * Opens the contact screen on its data tab (index 1). Id 1 is opened only when modg reports a
 * non-zero pub id for it.
 */
public static String  _showkontaktproperties(int _id) throws Exception{
if (_id==1) { 
if (mostCurrent._modg._getpubid(mostCurrent.activityBA,_id)==0) { 
if (true) return "";}
;
 };
mostCurrent._frmkontakt._i_id  = _id;
mostCurrent._frmkontakt._i_tabindex  = (int) (1);
Common.StartActivity(processBA,(Object)(mostCurrent._frmkontakt.getObject()));
return "";
}
/**
 * Logs how many control messages modg found, then rebuilds the grouped message list.
 */
public static String  _shownachrichten() throws Exception{
String _logtext = BA.NumberToString(mostCurrent._modg._checkforsteuerungsnachricht(mostCurrent.activityBA))+" Steuerungsnachrichten";
anywheresoftware.b4a.keywords.Common.LogImpl("816580610",_logtext,0);
mostCurrent._lstcontentmsg.getTwoLinesAndBitmap().Label.setTextColor(Common.Colors.Blue);
// With zero grouped messages, the list is hidden and the start info label is shown instead;
// otherwise the reverse.
boolean _b_hide = (mostCurrent._modg._showallmessagesgruppiert(mostCurrent.activityBA,mostCurrent._lstcontentmsg)==0);
mostCurrent._lstcontentmsg.setVisible((_b_hide==anywheresoftware.b4a.keywords.Common.False));
mostCurrent._lblstartinfomsg.setVisible(_b_hide);
return "";
}
public static String  _sync_click() throws Exception{
_getnews(Common.True);
return "";
}
/**
 * Stores the new tab in _i_tabindex, which _search and _showcontent read, and animates the add
 * button of that tab into view.
 */
public static String  _tabhost1_tabchanged() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
_i_tabindex = mostCurrent._tabhost1.getCurrentTab();
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
// Tab 0 uses the message add button and tab 1 the contact add button; any other index leaves a
// fresh, uninitialized wrapper.
switch (BA.switchObjectToInt(_i_tabindex,(int) (0),(int) (1))) {
case 0: {
_b = mostCurrent._btnaddmsg;
 break; }
case 1: {
_b = mostCurrent._btnaddcon;
 break; }
}
;
// The check skips the animation when the layout has no such button or the tab index matched
// neither case.
if (_b.IsInitialized()) { 
_b.setVisible(Common.False);
// The button is hidden first so that the 200 ms fade-in always starts from invisible.
_b.SetVisibleAnimated((int) (200),Common.True);
_b.BringToFront();
 };
return "";
}
}
