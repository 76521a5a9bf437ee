/*
 * Drives a piano ear-training screen on the BA runtime. The Activity part forwards Android
 * lifecycle, menu and key callbacks to BA events, and the static underscore methods handle those
 * events. A lesson is a code string such as "cadN_A_ce_g4_". _klangreset reads its reference tone,
 * and _setnextsoll walks it chord by chord into _b_tonarrsoll and _i_dauersoll. _vorspielen plays
 * every chord, then _listen waits for key presses, which _ton, _recton and _auswertung check
 * against the target chord to advance, fail or finish the lesson. All lesson state sits in static
 * fields that these methods share.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Each instance is one screen. The static fields below outlive instances and hold both the BA
 * process state and the lesson state.
 */
public class frmpiano2 extends Activity implements B4AActivity{
	/**
	 * Points to the instance whose events are being raised. onCreate and onResume set it, and
	 * onPause clears it unless dontPause is set. Every static event method reaches views through
	 * it, so they may only run while an instance is current.
	 */
	public static frmpiano2 mostCurrent;
	/**
	 * Makes WaitForLayout run the first-layout work once per onCreate, which resets it.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public static anywheresoftware.b4a.phone.Phone _ph = null;
    public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _scrollview1 = null;
    public static String _s_playcode = "";
    public static int _i_tonanz = 0;
    public static int _i_tonref = 0;
    /**
     * _b_tonarrist holds the keys pressed for the current chord and _b_tonarrsoll the keys the
     * lesson expects. Both are indexed by key number 0 to _i_tonanz-1 and cleared by
     * _deletetonarray.
     */
    public static boolean[] _b_tonarrist = null;
    public static boolean[] _b_tonarrsoll = null;
    /**
     * Mode flags read by _ton and _btntaste_click: listen accepts taps, tonplay sounds keys,
     * tonshow labels them, tonrec records and evaluates them, and lekcreate appends to a new
     * lesson code instead of checking.
     */
    public static boolean _b_listen = false;
    public static boolean _b_tonplay = false;
    public static boolean _b_tonanimate = false;
    public static boolean _b_tonshow = false;
    public static boolean _b_tonrec = false;
    public static boolean _b_lekcreate = false;
    public anywheresoftware.b4a.objects.ButtonWrapper[] _btntasten = null;
    public static String[] _s_notennamen = null;
    public static String _s_lekcode = "";
    /**
     * _i_codepos is the index in _s_lekcode where the next chord starts. _i_klangpos counts chords
     * loaded since _klangreset, so it is 1 while the first chord is expected.
     */
    public static int _i_codepos = 0;
    public static int _i_klangpos = 0;
    /**
     * _i_dauerist is the measured gap in ms before the current chord, and _i_dauersoll is the
     * expected duration from the code. _i_dauerist is zeroed after each correct chord so that
     * _recton measures only the first key of the next one.
     */
    public static int _i_dauerist = 0;
    public static int _i_dauersoll = 0;
    public static int _i_vierteltempo = 0;
    public static int _i_tempotoleranz = 0;
    /**
     * Time in ms, from DateTime.getNow, of the previous chord's first key.
     */
    public static long _i_lasttontime = 0L;
    public static boolean _b_pianomode = false;
    public anywheresoftware.b4a.objects.ButtonWrapper _btnleft = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btnnochmal = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblinfo = null;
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
    public static anywheresoftware.b4a.objects.collections.List _li_introduction = null;
    public static int _i_introductionpos = 0;
    /**
     * _tmrnewakkord waits after a key so that further keys join the same chord, and _tmrvorspielen
     * triggers a delayed replay. Both get their event names and intervals in _init.
     */
    public static anywheresoftware.b4a.objects.Timer _tmrnewakkord = null;
    public static anywheresoftware.b4a.objects.Timer _tmrvorspielen = null;
    /**
     * Duration text appended after each recorded chord in creation mode; _recordlektion sets it to
     * the empty string.
     */
    public static String _s_lekcredauer = "";
    public eu.garrilia.app.xuiviewsutils _xuiviewsutils = null;

public static Class<?> getObject() {
		return frmpiano2.class;
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The process-wide BA is created only once. Later creations reuse it and instead finish a
        // still-living earlier instance kept in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmpiano2");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmpiano2).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout raises the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to startFromActivity, and it is also posted after 5 ms only when that call
        // returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then copies the measured size
	 * into the layout params and runs afterFirstLayout once.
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
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait ran.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmpiano2");
        
        // The shared process BA holds only a weak reference, so it does not keep a finished
        // Activity's BA alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmpiano2", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals are initialized through main before this screen's globals.
        // activity_create then gets isFirst, which is true only on the first creation in the
        // process.
        initializeProcessGlobals();
		initializeGlobals();
        
        BA.LogInfo("** Activity (frmpiano2) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may finish or replace this instance, so resume is raised only if it is
		// still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmpiano2) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Reflection keeps this call from failing where the method is missing; any exception is
        // only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
    /**
     * Collects items for onCreateOptionsMenu. The list is created on first use and keeps insertion
     * order, which becomes the menu order.
     */
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
            // The home button is enabled only when an activity_actionbarhomeclick handler exists.
            // Reflection failures, such as a missing ActionBar, are only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false with no collected items leaves the menu unshown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
			            android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lower-cased with BA.cul, so an item with event name "Mnu" raises
			// "mnu_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This item id is routed to the activity_actionbarhomeclick event; every other item goes to
    // the default handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Always returns true so the menu stays displayable whatever the hook does.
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
       // The event is raised only when a handler exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			// The item title is passed as the sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	@Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// A hook returning true consumes the key before any event is raised.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
        // The lookup for an activity_keypress handler is cached after the first key.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On SDK 18 and above the back key is reported as consumed at once and handled on a
            // later message. The handler then decides whether to finish.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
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
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result or true means the handler consumed the key. False makes the back key
            // finish the Activity and lets any other key reach the default handling.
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
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
        // The lookup for an activity_keyup handler is cached the same way as for key presses.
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
		// setIntent makes getIntent return this newest intent from here on.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Before afterFirstLayout has run, or on an instance that is no longer current, nothing is
        // raised.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // With dontPause set, the pause event is still raised, but the instance stays current and
        // the process is not marked paused.
        if (!dontPause)
            BA.LogInfo("** Activity (frmpiano2) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmpiano2) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so that a later onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears previousOne so a later onCreate has no earlier instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised here, so it runs after this callback returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skipped when another instance became current or this one was paused before the
			// message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmpiano2) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// BA gets the full result first; the hook receives only the two codes, not the data
		// intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which _globals handles by creating fresh view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one event per permission. A grantResults entry equal to 0, which is
        // PackageManager.PERMISSION_GRANTED, becomes true.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Any failure, including a missing main class or method, is rethrown unchecked, which stops
 * creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}
/**
 * Builds the screen. The layout supplies the buttons and the label. The horizontal scroll view,
 * with an inner width of 500, is added below the top 20% of the height and fills the rest. _init
 * then sets the note names and timers, and the start time is stored in modg.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewPi",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._modg._getgametitleandnr(mostCurrent.activityBA)));
anywheresoftware.b4a.phone.Phone.SetScreenOrientation(processBA,(int) (0));
mostCurrent._scrollview1.Initialize(mostCurrent.activityBA,(int) (500),"ScrollView1");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scrollview1.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
_init();
mostCurrent._modg._i_starttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Every resume rebuilds the keys and reloads the lesson from _s_playcode, so an interrupted lesson
// starts over and its replay is scheduled again.
_drawpiano();
_setlektion(_s_playcode);
return "";
}
/**
 * Evaluates the keys collected in _b_tonarrist. It does nothing unless recording is on and a
 * lesson code is set.
 */
public static String  _auswertung() throws Exception{
if (_b_tonrec && (_s_lekcode).equals("") == false) { 
if (_b_lekcreate) { 
// In creation mode the pressed keys become letters and are appended to the code instead of being
// checked. For example, keys 0 and 4 with an empty duration add "ae_".
_s_lekcode = _s_lekcode+_getklangcode(_b_tonarrist)+_s_lekcredauer+"_";
_deletetonarray(_b_tonarrist);
 }else {  if(_klangrichtig()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("876808199","KlangRichtig",0);
// A correct chord loads the next one. When _setnextsoll finds no more code, the lesson is
// complete.
if (_setnextsoll()) { 
_setlabelawesometext(mostCurrent._lblinfo,"höre weiter ..."+BA.NumberToString(_i_klangpos));
 }else {
_lektionerfolgreich();
 };
// Clearing the measured gap lets _recton measure the next chord's first key.
_i_dauerist = (int) (0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("876808207","Fehler",0);
_fehler();
 }};
 };
return "";
}
public static String  _btnleft_click() throws Exception{
_goback();
return "";
}
public static String  _btnnochmal_click() throws Exception{
_vorspielen();
return "";
}
public static String  _btnnochmal_longclick() throws Exception{
_editmode();
return "";
}
/**
 * Taps are ignored unless _b_listen is set. It is false during replay, so playback cannot be
 * answered by tapping. Taps are passed on as the user's own presses.
 */
public static String  _btntaste_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
_b = (anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if (_b_listen) { 
_ton(_getbuttonpos(_b),anywheresoftware.b4a.keywords.Common.True);};
return "";
}
/**
 * Clears only the first _i_tonanz entries, so the array must hold at least that many.
 */
public static String  _deletetonarray(boolean[] _a) throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_i_tonanz-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_a[_i] = anywheresoftware.b4a.keywords.Common.False;
 }
};
return "";
}
/**
 * _btntasten receives the buttons that modpiano draws on the scroll panel. _getbuttonpos and
 * ResumableSub_ShowTon index into this array.
 */
public static String  _drawpiano() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = mostCurrent._scrollview1.getPanel();
mostCurrent._btntasten = mostCurrent._modpiano._drawpianobuttons(mostCurrent.activityBA,_p);
return "";
}
/**
 * Editing is offered only when modg._b_islehrer is set.
 */
public static String  _editmode() throws Exception{
if (mostCurrent._modg._b_islehrer) { 
_recordlektion();};
return "";
}
/**
 * Records a failed attempt and restarts listening from the first chord through _listen. A replay
 * follows in 3 s. versuche is counted only when the task record is initialized.
 */
public static String  _fehler() throws Exception{
mostCurrent._modg._updatetaskresult(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
_deletetonarray(_b_tonarrist);
_listen();
_setlabelawesometext(mostCurrent._lblinfo,"Fehler");
if (mostCurrent._modg._t_mst.IsInitialized) { 
mostCurrent._modg._t_mst.versuche++;};
_vorspielenin((int) (3000));
return "";
}
/**
 * Counts the keys the current target chord expects, not the keys pressed. For example, a target of
 * keys 2 and 4 gives 2.
 */
public static int  _getakttonanz() throws Exception{
int _anz = 0;
int _i = 0;
_anz = (int) (0);
_i = 0;
{
final int step3 = 1;
final int limit3 = (int) (_i_tonanz-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
if (_b_tonarrsoll[_i]) { 
_anz = (int) (_anz+1);};
 }
};
if (true) return _anz;
return 0;
}
/**
 * Finds the sender's index by equality. A button that is not found gives 0, the same as the first
 * key.
 */
public static int  _getbuttonpos(anywheresoftware.b4a.objects.ButtonWrapper _b) throws Exception{
int _i = 0;
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (mostCurrent._btntasten.length-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if ((mostCurrent._btntasten[_i]).equals(_b)) { 
if (true) return _i;};
 }
};
if (true) return (int) (0);
return 0;
}
/**
 * Turns each set entry into one letter counting up from 'a' by index, so entries 0, 2 and 7 give
 * "ach". _getnote reads these back as the same keys when the reference tone is 0.
 */
public static String  _getklangcode(boolean[] _a) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_i = 0;
{
final int step3 = 1;
final int limit3 = (int) (_a.length-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
if (_a[_i]==anywheresoftware.b4a.keywords.Common.True) { 
_sb.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (97+_i))));};
 }
};
if (true) return _sb.ToString();
return "";
}
/**
 * Decodes one character of the code. Any other character, including '_', returns -1. With
 * reference 0 and a quarter of 500, 'c' gives 2, '4' gives 125 and '0' gives 1000. With reference
 * -1 a letter is read on its own, which is used for the reference itself: 'A' gives 0 and 'a'
 * gives 24.
 */
public static int  _getnote(char _cnote,int _tref) throws Exception{
int _i = 0;
int _iasc = 0;
_i = (int) (-1);
_iasc = anywheresoftware.b4a.keywords.Common.Asc(_cnote);
// upper case letters: notes below the reference tone
if (_iasc>=65 && _iasc<=90) { 
if (_tref==-1) { 
_i = (int) (_iasc-65);}
else {
// Counts down from the reference: with reference 12, 'C' gives 10.
_i = (int) (_tref-(_iasc-65));};
 // lower case letters: notes above the reference tone
 }else if(_iasc>=97 && _iasc<=122) { 
if (_tref==-1) { 
_i = (int) (_iasc-97+24);}
else {
// Counts up from the reference: with reference 12, 'c' gives 14.
_i = (int) (_tref+(_iasc-97));};
 // digits 1-8: duration as a fraction of the quarter note
 }else if(_iasc>=49 && _iasc<=56) { 
// The result is truncated: '3' with a quarter of 500 gives 166.
_i = (int) (_i_vierteltempo/(double)(_iasc-48));
 // digit 0: duration of two quarter notes
 }else if(_iasc==48) { 
_i = (int) (_i_vierteltempo*2);
 };
if (true) return _i;
return 0;
}
/**
 * Rnd's upper bound is exclusive, so the index runs from 0 to 6 and covers all seven texts.
 */
public static String  _getrichtigtext() throws Exception{
String[] _a = new String[]{"Sehr gut!","Bravo!","Genial!","Genau!","Gut gehört!","Sehr richtig!","Treffer!"};
if (true) return _a[anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (7))];
return "";
}
/**
 * Maps a key number to a name by its position in the octave, so 13 gives "C#". _init must have
 * filled _s_notennamen first.
 */
public static String  _getton(int _i) throws Exception{
if (true) return _s_notennamen[(int) (_i%12)];
return "";
}
/**
 * Creates fresh wrappers for each new instance. _btntasten starts empty until _drawpiano fills it,
 * so the loop creates nothing.
 */
public static String  _globals() throws Exception{
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
mostCurrent._btntasten = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (0)];
{
int d0 = mostCurrent._btntasten.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._btntasten[i0] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
mostCurrent._btnleft = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnnochmal = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinfo = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _goback() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Runs at each activity_create. The timers raise their tick events by these names. The replay
 * interval is later replaced by each _vorspielenin call.
 */
public static String  _init() throws Exception{
_s_notennamen = new String[]{"C","C#","D","D#","E","F","F#","G","G#","A","A#","H"};
_tmrnewakkord.Initialize(processBA,"tmrNewAkkord",(long) (400));
_tmrvorspielen.Initialize(processBA,"tmrVorspielen",(long) (4000));
return "";
}
/**
 * Empty; the upload's completion is received by the WaitFor in ResumableSub_LektionHochladen.
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Only codes starting with "cadN_" are rewound. For "cadN_A_ce_", the reference 'A' read on its
 * own gives 0, and the next '_' after index 5 is at 6, so reading resumes at 7. Other codes keep
 * their previous position.
 */
public static String  _klangreset() throws Exception{
if (_s_lekcode.startsWith("cadN_")) { 
_i_klangpos = (int) (0);
_i_tonref = _getnote(_s_lekcode.charAt((int) (5)),(int) (-1));
_i_codepos = (int) (_s_lekcode.indexOf("_",(int) (5))+1);
 };
return "";
}
/**
 * Checks every key. Any difference between pressed and expected keys fails at once, and an empty
 * target also fails. Otherwise tempo is checked only when _i_tempotoleranz is above 0.
 */
public static boolean  _klangrichtig() throws Exception{
int _anz = 0;
int _i = 0;
_anz = (int) (0);
_i = 0;
{
final int step3 = 1;
final int limit3 = (int) (_i_tonanz-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
if (_b_tonarrist[_i]!=_b_tonarrsoll[_i]) { 
anywheresoftware.b4a.keywords.Common.LogImpl("877201412","Falscher Ton: "+BA.NumberToString(_i),0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 }else if(_b_tonarrsoll[_i]) { 
_anz = (int) (_anz+1);
 };
 }
};
if (_anz==0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
if (_i_tempotoleranz>0) { 
if (true) return _temporichtig();
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
/**
 * Shows praise and records success, then finishes the screen after a 1 s Sleep. The caller
 * continues as soon as the Sleep is reached, so _auswertung returns before _goback runs.
 */
public static void  _lektionerfolgreich() throws Exception{
ResumableSub_LektionErfolgreich rsub = new ResumableSub_LektionErfolgreich(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_LektionErfolgreich extends BA.ResumableSub {
public ResumableSub_LektionErfolgreich(frmpiano2 parent) {
this.parent = parent;
}
frmpiano2 parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_setlabelawesometext(parent.mostCurrent._lblinfo,_getrichtigtext());
parent.mostCurrent._modg._updatetaskresult(parent.mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 2;
return;
case 2:
this.state = 1;
;
_goback();
 if (true) break;

case 1:
this.state = -1;
;
return;
            }
        }
    }
}
/**
 * Uploads the current code for the task in modg._t_mst as plain text and reports the outcome in
 * toasts. The caller continues at the WaitFor while the request runs.
 */
public static void  _lektionhochladen() throws Exception{
ResumableSub_LektionHochladen rsub = new ResumableSub_LektionHochladen(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_LektionHochladen extends BA.ResumableSub {
public ResumableSub_LektionHochladen(frmpiano2 parent) {
this.parent = parent;
}
frmpiano2 parent;
String _slek = "";
frmgametasks._musikspieltype _tmst = null;
String _srequest = "";
httpjob _job = null;
String _sserver = "";
String _serrmsg = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_slek = parent._s_lekcode;
anywheresoftware.b4a.keywords.Common.LogImpl("878053378",_slek,0);
_tmst = parent.mostCurrent._modg._t_mst;
_srequest = parent.mostCurrent._modg._getgamehochladenstring(parent.mostCurrent.activityBA,_tmst.gametyp,_tmst.nr,_slek);
_job = new httpjob();
_job._initialize(processBA,"",frmpiano2.getObject());
_sserver = "https://app.tonschule.example/datainput";
_job._poststring(_sserver,_srequest);
// The content type is set on the request that _poststring created, before the sub yields at
// WaitFor.
_job._getrequest().SetContentType("text/plain");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Verbinde mit Server ..."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 13;
return;
case 13:
this.state = 1;
// Resumes here with the finished job.
_job = (httpjob) result[0];
;
if (true) break;

case 1:
this.state = 12;
if (_job._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
anywheresoftware.b4a.keywords.Common.LogImpl("878053391",_job._getstring(),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("OK, hochgeladen"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 5:
this.state = 6;
// Starts the failure text, which may be replaced by a connection hint below.
_serrmsg = "Error: "+_job._errormessage;
if (true) break;

case 6:
this.state = 11;
// error messages naming the server mean it could not be reached
if (_serrmsg.contains("tonschule")) { 
this.state = 8;
;}if (true) break;

case 8:
this.state = 11;
_serrmsg = "Please, check your internet connection!";
 if (true) break;

case 11:
this.state = 12;
;
// Failures use a long toast; success uses a short one.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_serrmsg),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 12:
this.state = -1;
;
// The job is released after both success and failure.
_job._release();
 if (true) break;
            }
        }
    }
}
/**
 * Switches to answer mode. It clears all modes and enables play, show and record, then rewinds to
 * the first chord and loads it as the target. With an empty code every mode stays unchanged.
 */
public static String  _listen() throws Exception{
if ((_s_lekcode).equals("")) { 
if (true) return "";};
_setallmodifalse();
_b_listen = anywheresoftware.b4a.keywords.Common.True;
_b_tonplay = anywheresoftware.b4a.keywords.Common.True;
_b_tonanimate = anywheresoftware.b4a.keywords.Common.True;
_b_tonshow = anywheresoftware.b4a.keywords.Common.True;
_b_tonrec = anywheresoftware.b4a.keywords.Common.True;
_setlabelawesometext(mostCurrent._lblinfo,"Ich höre ...");
_klangreset();
_setnextsoll();
return "";
}
/**
 * Sounds each expected key with ismyplay false, so nothing is recorded.
 */
public static String  _playklang(boolean[] _a) throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_i_tonanz-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (_a[_i]) { 
_ton(_i,anywheresoftware.b4a.keywords.Common.False);};
 }
};
return "";
}
public static String  _playton(int _i) throws Exception{
mostCurrent._modpiano._playsound(mostCurrent.activityBA,_i);
return "";
}
/**
 * Runs once per process. 37 keys are used, and both key arrays are sized to match _i_tonanz.
 * _s_notennamen stays empty until _init fills it.
 */
public static String  _process_globals() throws Exception{
_ph = new anywheresoftware.b4a.phone.Phone();
_s_playcode = "";
_i_tonanz = (int) (37);
_i_tonref = 0;
_b_tonarrist = new boolean[(int) (37)];
;
_b_tonarrsoll = new boolean[(int) (37)];
;
_b_listen = false;
_b_tonplay = false;
_b_tonanimate = false;
_b_tonshow = false;
_b_tonrec = false;
_b_lekcreate = false;
_s_notennamen = new String[(int) (0)];
java.util.Arrays.fill(_s_notennamen,"");
_s_lekcode = "";
_i_codepos = 0;
_i_klangpos = 0;
_i_dauerist = 0;
_i_dauersoll = 0;
// quarter note duration in ms
_i_vierteltempo = (int) (500);
// tempo tolerance in percent, 0 = tempo is not checked
_i_tempotoleranz = 0;
_i_lasttontime = 0L;
_b_pianomode = anywheresoftware.b4a.keywords.Common.False;
_tmrnewakkord = new anywheresoftware.b4a.objects.Timer();
_tmrvorspielen = new anywheresoftware.b4a.objects.Timer();
_li_introduction = new anywheresoftware.b4a.objects.collections.List();
_i_introductionpos = 0;
_s_lekcredauer = "";
return "";
}
/**
 * Offers two actions in a list dialog. The first starts a new code that holds only the header and
 * reference 'A', so the target stays empty and every key waits for the chord timer. Any other
 * result, such as a cancelled dialog, does nothing.
 */
public static String  _recordlektion() throws Exception{
anywheresoftware.b4a.objects.collections.List _li = null;
_li = new anywheresoftware.b4a.objects.collections.List();
_li = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Aufzeichnung starten","Aufzeichnung hochladen"});
switch (anywheresoftware.b4a.keywords.Common.InputList(_li,BA.ObjectToCharSequence("Aufgabe bearbeiten"),(int) (-1),mostCurrent.activityBA)) {
case 0: {
_s_lekcode = "cadN_A_";
_s_lekcredauer = "";
_tmrvorspielen.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_listen();
// Set after _listen, because _listen clears all modes through _setallmodifalse.
_b_lekcreate = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 1: {
_lektionhochladen();
 break; }
}
;
return "";
}
/**
 * Records one user key press. During the first chord only the time is stored. Afterwards the gap
 * is taken once per chord, at its first key while _i_dauerist is still 0: keys at 1000 ms and then
 * 1520 ms give 520.
 */
public static String  _recton(int _i) throws Exception{
long _t = 0L;
_t = 0L;
_t = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
if (_i_klangpos<=1) { 
_i_lasttontime = _t;
 }else if(_i_dauerist==0) { 
_i_dauerist = (int) (_t-_i_lasttontime);
_i_lasttontime = _t;
 };
_b_tonarrist[_i] = anywheresoftware.b4a.keywords.Common.True;
// Stopping the timer before it may be restarted makes the 400 ms wait run from the latest key.
_tmrnewakkord.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// a single key is evaluated at once, chords after the timer
if (_getakttonanz()==1) { 
_auswertung();
 }else {
_tmrnewakkord.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _setallmodifalse() throws Exception{
_b_listen = anywheresoftware.b4a.keywords.Common.False;
_b_tonplay = anywheresoftware.b4a.keywords.Common.False;
_b_tonanimate = anywheresoftware.b4a.keywords.Common.False;
_b_tonshow = anywheresoftware.b4a.keywords.Common.False;
_b_tonrec = anywheresoftware.b4a.keywords.Common.False;
_b_lekcreate = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Sets a label's text. Empty text clears it, and otherwise a CSBuilder chooses typefaces by the
 * first character.
 */
public static String  _setlabelawesometext(anywheresoftware.b4a.objects.LabelWrapper _l,String _s) throws Exception{
anywheresoftware.b4a.objects.CSBuilder _cs = null;
_cs = new anywheresoftware.b4a.objects.CSBuilder();
if ((_s).equals("")) { 
_l.setText(BA.ObjectToCharSequence(""));
 }else if(anywheresoftware.b4a.keywords.Common.Asc(_s.charAt((int) (0)))>=0xf000) { 
 // first character is a FontAwesome icon, the rest uses the default typeface
_l.setText(BA.ObjectToCharSequence(_cs.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(_s.charAt((int) (0)))).Pop().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT).Append(BA.ObjectToCharSequence(_s.substring((int) (1)))).PopAll().getObject()));
 }else {
// Plain text still goes through CSBuilder, with the default typeface.
_l.setText(BA.ObjectToCharSequence(_cs.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT).Append(BA.ObjectToCharSequence(_s)).PopAll().getObject()));
 };
return "";
}
/**
 * Drops everything from the first apostrophe on, so "cadN_A_ce_'x" loads "cadN_A_ce_". A non-empty
 * code starts listening at once and schedules a replay in 1 s, which happens only if the first
 * chord is still expected then. An empty code hides the repeat button and allows free play with
 * sound and names but no recording.
 */
public static String  _setlektion(String _s) throws Exception{
int _i = 0;
_i = _s.indexOf("'");
if (_i>=0) { 
_s = _s.substring((int) (0),_i);};
_s_lekcode = _s;
if ((_s_lekcode).equals("") == false) { 
_vorspielenin((int) (1000));
_listen();
 }else {
mostCurrent._btnnochmal.setVisible(anywheresoftware.b4a.keywords.Common.False);
_b_tonplay = anywheresoftware.b4a.keywords.Common.True;
_b_tonanimate = anywheresoftware.b4a.keywords.Common.True;
_b_tonshow = anywheresoftware.b4a.keywords.Common.True;
_b_listen = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Loads the next chord into _b_tonarrsoll and _i_dauersoll. It clears both key arrays first and
 * counts the chord in _i_klangpos. It returns false once _i_codepos has reached the end of the
 * code, and true otherwise.
 */
public static boolean  _setnextsoll() throws Exception{
int _i = 0;
int _len = 0;
char _cnote = '\0';
_i = 0;
_len = 0;
_deletetonarray(_b_tonarrist);
_deletetonarray(_b_tonarrsoll);
_i_klangpos = (int) (_i_klangpos+1);
_len = _s_lekcode.length();
if (_i_codepos>=_len) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
{
final int step4 = 1;
final int limit4 = (int) (_len-1);
_i = _i_codepos ;
for (;_i <= limit4 ;_i = _i + step4 ) {
// _i_codepos moves past every character read, including the closing '_', so the next call starts
// after it.
_i_codepos = (int) (_i_codepos+1);
_cnote = _s_lekcode.charAt(_i);
int _inote = _getnote(_cnote,_i_tonref);
// -1 ends the current chord
if (_inote==-1) { 
// A chord with no duration lasts one quarter of _i_vierteltempo ms.
if (_i_dauersoll==0) { 
_i_dauersoll = _i_vierteltempo;};
if (true) break;
 }else {
// Values from _getnote at or above _i_tonanz count as durations. A key resets the duration, so
// durations must follow the chord's keys. With reference 0 and a quarter of 500, "ce4_" gives keys
// 2 and 4 with 125 ms, while "4ce_" falls back to 500 at the '_'.
if (_inote<_i_tonanz) { 
_b_tonarrsoll[_inote] = anywheresoftware.b4a.keywords.Common.True;
_i_dauersoll = (int) (0);
 }else {
 // values beyond the key range are durations
if (_i_dauersoll>0) { 
_i_dauersoll = (int) (_i_dauersoll+_inote);
 }else {
_i_dauersoll = _inote;};
 };
 };
 }
};
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Briefly labels a key. Its name appears at size 20, shrinks to 4 over 1 s, and is then cleared.
 * Numbers beyond the drawn keys are ignored.
 */
public static void  _showton(int _nr) throws Exception{
ResumableSub_ShowTon rsub = new ResumableSub_ShowTon(null,_nr);
rsub.resume(processBA, null);
}
public static class ResumableSub_ShowTon extends BA.ResumableSub {
public ResumableSub_ShowTon(frmpiano2 parent,int _nr) {
this.parent = parent;
this._nr = _nr;
}
frmpiano2 parent;
int _nr;
String _sname = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
if (parent.mostCurrent._btntasten.length>_nr) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_sname = _getton(_nr);
parent.mostCurrent._btntasten[_nr].setTextSize((float) (20));
parent.mostCurrent._btntasten[_nr].setText(BA.ObjectToCharSequence(_sname));
parent.mostCurrent._btntasten[_nr].SetTextSizeAnimated((int) (1000),(float) (4));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 7;
return;
case 7:
this.state = 6;
;
parent.mostCurrent._btntasten[_nr].setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 6:
this.state = -1;
;
return;
            }
        }
    }
}
/**
 * Accepts the measured gap when it lies between the tolerance and 200 minus the tolerance, in
 * percent of the expected duration: 500 ms at 20 gives 100 to 900 ms. The check is skipped, giving
 * true, for the first chord or when either duration is 0.
 */
public static boolean  _temporichtig() throws Exception{
if (_i_tempotoleranz!=0 && _i_klangpos>1 && _i_dauersoll!=0 && _i_dauerist!=0) { 
if (_i_dauerist<(int) (_i_dauersoll/100.0*_i_tempotoleranz) || _i_dauerist>(int) (_i_dauersoll/100.0*(200-_i_tempotoleranz))) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 };
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Fires once. The chord is evaluated with every key pressed within 400 ms of the one before.
 */
public static String  _tmrnewakkord_tick() throws Exception{
_tmrnewakkord.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_auswertung();
return "";
}
public static String  _tmrvorspielen_tick() throws Exception{
// Replays only while the first chord is still expected, so a student who has moved on is not
// interrupted. The timer is stopped in every case.
if (_i_klangpos==1) { 
_vorspielen();};
_tmrvorspielen.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Handles a key for both replay and user taps. The mode flags decide whether it sounds and is
 * labelled, and only the user's own presses are recorded.
 */
public static String  _ton(int _nr,boolean _ismyplay) throws Exception{
if (_b_tonplay) { 
_playton(_nr);};
if (_b_tonshow) { 
_showton(_nr);};
if (_ismyplay && _b_tonrec) { 
_recton(_nr);};
return "";
}
/**
 * Plays the whole code. It clears the modes so taps are ignored and rewinds, then sounds each
 * chord and Sleeps for its duration. After a 100 ms pause it calls _listen, which rewinds again so
 * the student starts from the first chord. With an empty code only the pause and a no-op _listen
 * run.
 */
public static void  _vorspielen() throws Exception{
ResumableSub_Vorspielen rsub = new ResumableSub_Vorspielen(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Vorspielen extends BA.ResumableSub {
public ResumableSub_Vorspielen(frmpiano2 parent) {
this.parent = parent;
}
frmpiano2 parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Cancels any pending delayed replay so it cannot start a second playback.
parent._tmrvorspielen.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 1:
this.state = 8;
if (parent._s_lekcode.equals("")==false) { 
this.state = 3;
;}if (true) break;

case 3:
this.state = 4;
parent._setallmodifalse();
parent._b_tonplay = anywheresoftware.b4a.keywords.Common.True;
parent._setlabelawesometext(parent.mostCurrent._lblinfo,"Ich spiele vor ...");
parent._klangreset();
 if (true) break;

case 4:
this.state = 7;
if (parent._setnextsoll()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 4;
parent._playklang(parent._b_tonarrsoll);
// Sleeping for the chord's duration spaces the chords by their written lengths.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,parent._i_dauersoll);
this.state = 9;
return;
case 9:
this.state = 4;
;
if (true) break;

case 7:
this.state = 8;
;
if (true) break;

case 8:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 10;
return;
case 10:
this.state = -1;
;
parent._listen();
 if (true) break;
            }
        }
    }
}
/**
 * Disabling before changing the interval restarts the countdown, so each call replaces any pending
 * replay. After _fehler the replay comes 3 s after the latest error.
 */
public static String  _vorspielenin(int _ems) throws Exception{
_tmrvorspielen.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tmrvorspielen.setInterval((long) (_ems));
_tmrvorspielen.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
}
