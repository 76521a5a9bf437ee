/*
 * An Android activity that runs an ear-training lesson on an on-screen piano and hosts the B4A
 * lifecycle plumbing that raises its event subs. onCreate waits for the first layout, then raises
 * activity_create, which loads the layout and scroll view, and activity_resume, which draws the
 * keys, parses the static _s_playcode, plays its set of available tones and then calls
 * _vorspielen. _vorspielen plays the base tone and the current target tone and then enables
 * listening. Each key click goes to _nachspielen, which expects the base tone first and then the
 * target, advances or steps back _i_aktnotenpos, and starts _vorspielen again until the whole code
 * has been played, when _fertig ends the lesson. All lesson state is static and shared by these
 * subs, and each resumable sub pauses through Sleep and continues later on the handler.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class frmpinoten extends Activity implements B4AActivity{
	/**
	 * The instance every static event sub works on. It is set in onCreate and onResume and cleared
	 * in onPause unless dontPause is set, so the subs below must only run while an instance is
	 * current.
	 */
	public static frmpinoten mostCurrent;
	/**
	 * Cleared in each onCreate and set once WaitForLayout sees a measured layout, so
	 * afterFirstLayout runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised, and is passed to it as the
	 * first-time flag.
	 */
	static boolean isFirst =true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created on the first onCreate and kept across later instances; it holds the loaded subs and
	 * raises every event in this class.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * A paused instance that was not finishing; the next onCreate finishes it if it is a different
     * object.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and the process
     * not marked paused.
     */
    public static boolean dontPause;
    public static Phone _ph = null;
/**
 * The lesson's note characters: the character at index 0 is the base tone and each later character
 * is one target, each mapped to a key index by modpiano._getnote. It must hold at least one
 * character before activity_resume, because _setplaycode reads charAt(0).
 */
public static String _s_playcode = "";
public static boolean _b_playzusammen = false;
/**
 * Key index of the base tone, taken from the first character of _s_playcode.
 */
public static int _i_grundton = 0;
/**
 * Key index of the target now being asked for, read by _vorspielen and compared by _nachspielen.
 */
public static int _i_aktton = 0;
/**
 * Index into _s_playcode of the current target; _setplaycode starts it at 1, a right answer adds 1
 * and a wrong one steps back.
 */
public static int _i_aktnotenpos = 0;
/**
 * Length of _s_playcode; the lesson is over once _i_aktnotenpos reaches it.
 */
public static int _i_anznoten = 0;
/**
 * Is 0 while the user still has to play the base tone and 1 once they have; _vorspielen resets it
 * for every round.
 */
public static int _i_playnotenpos = 0;
/**
 * One flag per piano key, true where that key occurs in _s_playcode; built by _settonvorrat with
 * modpiano._i_tonanz entries.
 */
public static boolean[] _b_tonvorrat = null;
/**
 * Gate for key clicks: _btntaste_click ignores keys unless this is true.
 */
public static boolean _b_listen = false;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _scrollview1 = null;
/**
 * The key buttons from modpiano._drawpianobuttons; an array index is the same key index used by
 * _playnote and _b_tonvorrat.
 */
public anywheresoftware.b4a.objects.ButtonWrapper[] _btntasten = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnleft = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnochmal = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinfo = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _prgfortschritt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnotplay = null;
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
public eu.garrilia.app.frmpiano2 _frmpiano2 = null;
public eu.garrilia.app.frmpicluster _frmpicluster = null;
public eu.garrilia.app.frmpilieder _frmpilieder = null;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds the shared BA, loads its subs and sets the
		// device scale. Later creations instead finish a leftover paused instance so that only one
		// stays alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmpinoten");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmpinoten).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout has raised activity_create and activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // wl is handed to the starter helper, and it is posted after 5 ms only when
        // startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
/**
 * Polls every 5 ms until the layout has a nonzero width, then fixes the layout params to the
 * measured size and starts afterFirstLayout. It stops early if the layout step already ran or no
 * instance is current.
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
/**
 * Builds the activity BA against the measured layout, publishes it through sharedProcessBA, then
 * raises the process globals, the globals, activity_create and activity_resume in that order. The
 * order matters because _activity_create uses the wrappers that _globals creates.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
	activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmpinoten");
	processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
    anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    if (BA.isShellModeRuntimeCheck(processBA)) {
        if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmpinoten", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    // The process globals are set up through main's initializeProcessGlobals, which is found by
    // reflection.
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (frmpinoten) Create " + (isFirst ? "(first time)" : "") + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// activity_create can lead to another instance becoming current, and then this one must not
	// raise resume.
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (frmpinoten) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // invalidateOptionsMenu is called by reflection and only on SDK 11 or later, so the menu is
    // rebuilt from the items added during create.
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
		// Items collected here are only turned into real menu entries in onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu entirely; with no collected items the
        // method returns false and no menu is shown.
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
				        // On SDK 11 or later, items flagged addToBar get setShowAsAction with 1,
				        // called by reflection.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased with BA.cul, so a click raises "<name>_click" on the UI
			// thread.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This fixed item id is routed to the activity_actionbarhomeclick event; every other id goes
    // to the default handling.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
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
    public static Class<?> getObject() {
		return frmpinoten.class;
	}
    /**
     * Both flags are null until the first key event, then cache the subExists lookup for the life
     * of the instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On SDK 18 or later the back key is consumed at once and its event is raised later
            // from the handler; every other key is handled inline.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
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
        /**
         * A null or true result from activity_keypress consumes the key. A false result on the
         * back key finishes the activity, and on any other key it returns false so the system
         * handles it.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null or true result from activity_keyup consumes the key; otherwise the default
			// handling runs.
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised if create never finished (no _activity) or this instance is no longer
        // current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmpinoten) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmpinoten) Pause event (activity is not paused). **");
        // activity_pause receives isFinishing as its user-closed flag.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is only paused is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// previousOne is dropped so a destroyed instance is never finished again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // activityBA is only null before the first layout; in that case afterFirstLayout raises
        // activity_resume itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Runs on the next handler turn and raises activity_resume only if the instance it was posted
     * for is still current. That is checked again right before raising.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            frmpinoten mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmpinoten) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // grantResults holds 0 for a granted permission, so each permission raises its own
        // activity_permissionresult with its name and a true or false flag.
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
 * Any failure to find or run main's initializer is rethrown unchecked and stops creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Loads the "viewPi" layout, fixes the orientation with 0, and adds a horizontal scroll view whose
 * inner panel is 500 wide. The scroll view starts at 20% of the height and fills the other 80%, so
 * on a 1000 px tall screen it spans from 200 to 1000.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewPi",mostCurrent.activityBA);
Phone.SetScreenOrientation(processBA,(int) (0));
mostCurrent._scrollview1.Initialize(mostCurrent.activityBA,(int) (500),"ScrollView1");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scrollview1.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
// The note overlay label is brought above the newly added scroll view so it stays visible over the
// keys.
mostCurrent._lblnotplay.BringToFront();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Every resume restarts the lesson: the keys are redrawn, _setplaycode resets _i_aktnotenpos to 1,
 * and the tone-set demo ends by calling _vorspielen.
 */
public static String  _activity_resume() throws Exception{
_drawpiano();
_setplaycode(_s_playcode);
_spieletonvorrat();
return "";
}
public static String  _btnleft_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _btnnochmal_click() throws Exception{
_vorspielen();
return "";
}
/**
 * The key that was clicked is found through Sender and mapped to its index. The note is played and
 * checked only while listening is enabled, so clicks during playback do nothing.
 */
public static String  _btntaste_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
int _pos = 0;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn = (anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_pos = _getbuttonpos(_btn);
if (_b_listen) { 
_playnote(_pos);
_nachspielen(_pos);};
return "";
}
/**
 * Replaces _btntasten with the buttons drawn on the scroll view's inner panel, which every
 * key-indexed call relies on.
 */
public static String  _drawpiano() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panel = null;
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_panel = mostCurrent._scrollview1.getPanel();
mostCurrent._btntasten = mostCurrent._modpiano._drawpianobuttons(mostCurrent.activityBA,_panel);
return "";
}
/**
 * Shows the success text, plays the success sound, reports the lesson through modg._endlektion
 * with True and closes the screen.
 */
public static String  _fertig() throws Exception{
_setlabelawesometext(mostCurrent._lblinfo,"Super, die Lektion ist gelöst!");
mostCurrent._modpiano._playerfolg(mostCurrent.activityBA);
mostCurrent._modg._endlektion(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
return "";
}
/**
 * Linear search by equals over the key buttons. It returns 0 when nothing matches, and also when
 * the array is empty, because the limit is then -1 and the loop never runs.
 */
public static int  _getbuttonpos(anywheresoftware.b4a.objects.ButtonWrapper _btn) throws Exception{
int _i = 0;
{
final int step3 = 1;
final int limit3 = (int) (mostCurrent._btntasten.length-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
if (mostCurrent._btntasten[_i].equals(_btn)) { 
return _i;};
 }
};
// no matching key found
return (int) (0);
}
/**
 * Picks one of the seven phrases using a random index from 0 up to but not including 7.
 */
public static String  _getrichtigtext() throws Exception{
String[] _saufr = null;
_saufr = new String[]{"Sehr gut","Bravo","Genial","Genau","Gut gehört","Sehr richtig","Treffer"};
return _saufr[anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (7))];
}
public static String  _globals() throws Exception{
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
// The key array starts empty, so this loop creates nothing; _drawpiano fills the real keys later.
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
mostCurrent._prgfortschritt = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._lblnotplay = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * _alt is the correct target and _note the key the user played. The interval from the base to _alt
 * is played first with the first label, then the chained call plays the base to _note with the
 * second label, with all three playback modes on.
 */
public static String  _korrektur(int _note,int _alt) throws Exception{
_setlabelawesometext(mostCurrent._lblinfo,"Ich zeige Dir den Unterschied ...");
_playintervall(_i_grundton,_alt,_note,anywheresoftware.b4a.keywords.Common.Chr((int) (61606))+" Ich ...",anywheresoftware.b4a.keywords.Common.Chr((int) (61607))+" Du ...",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Each click starts its own state machine, which runs until its first Sleep and then continues on
 * the handler.
 */
public static void  _nachspielen(int _note) throws Exception{
ResumableSub_Nachspielen rsub = new ResumableSub_Nachspielen(null,_note);
rsub.resume(processBA, null);
}
public static class ResumableSub_Nachspielen extends BA.ResumableSub {
public ResumableSub_Nachspielen(eu.garrilia.app.frmpinoten parent,int _note) {
this.parent = parent;
this._note = _note;
}
eu.garrilia.app.frmpinoten parent;
int _note;

@Override
public void resume(final BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
// nothing played yet in this round: the first key must be the base tone
this.state = 30;
if (parent._i_playnotenpos==0) { 
this.state = 3;
}
else {
this.state = 11;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
// A first key equal to the base tone moves the round on to the target; any other key leaves
// _i_playnotenpos at 0 and only shows a hint.
if (_note==parent._i_grundton) { 
this.state = 6;
}
else {
this.state = 8;
}
break;

case 6:
this.state = 9;
parent._i_playnotenpos = (int) (1);
parent._setlabelawesometext(parent.mostCurrent._lblinfo,anywheresoftware.b4a.keywords.Common.Chr((int) (62043))+" Nun den anderen Ton spielen!");
break;

case 8:
this.state = 9;
parent._setlabelawesometext(parent.mostCurrent._lblinfo,"Ups, erst das C (hier die Klaviertaste ganz links) spielen!");
break;

case 9:
this.state = 30;
break;

case 11:
this.state = 12;
break;

case 12:
// second key: compare with the tone that was played
this.state = 29;
if (_note==parent._i_aktton) { 
this.state = 14;
}
else {
this.state = 16;
}
break;

case 14:
this.state = 29;
// Listening is switched off before the feedback pauses, so clicks made during them are ignored.
parent._b_listen = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 31;
return;
case 31:
this.state = 29;
parent._settastenlabel(anywheresoftware.b4a.keywords.Common.Chr((int) (61575))+" "+parent._getrichtigtext());
parent.mostCurrent._modpiano._playrichtig(mostCurrent.activityBA);
// A right answer moves to the next target, and state 29 then calls _vorspielen, which either plays
// it or finishes the lesson.
parent._i_aktnotenpos = (int) (parent._i_aktnotenpos+1);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 32;
return;
case 32:
this.state = 29;
break;

case 29:
this.state = 30;
parent._vorspielen();
break;

case 30:
this.state = -1;
break;

case 16:
this.state = 17;
parent._b_listen = anywheresoftware.b4a.keywords.Common.False;
parent._setlabelawesometext(parent.mostCurrent._lblinfo,"Ups, das war falsch!");
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 33;
return;
case 33:
this.state = 17;
parent.mostCurrent._modpiano._playfehler(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 34;
return;
case 34:
this.state = 17;
// The wrong branch does not reach state 29; playback resumes at the end of the chain that
// _korrektur starts.
parent._korrektur(_note,parent._i_aktton);
// A wrong answer steps back three targets, and states 17 and 19 then raise the position to at
// least 1. For example, 5 becomes 2, while 2 becomes -1 and is raised to 1.
parent._i_aktnotenpos = (int) (parent._i_aktnotenpos-3);
break;

case 17:
this.state = 22;
if (parent._i_aktnotenpos<1) { 
this.state = 19;
}
break;

case 19:
this.state = 22;
parent._i_aktnotenpos = (int) (1);
break;

case 22:
this.state = 23;
return;

            }
        }
    }
}
/**
 * Plays ton0 and ton1 together and/or one after the other, then optionally walks the scale between
 * them, then either chains a second interval from ton0 to ton2 or restarts _vorspielen. Passing
 * ton2 as -1 marks the last link, so a chain runs for at most two intervals.
 */
public static void  _playintervall(int _ton0,int _ton1,int _ton2,String _text1,String _text2,boolean _zusammen,boolean _nacheinander,boolean _einzelschritte) throws Exception{
ResumableSub_PlayIntervall rsub = new ResumableSub_PlayIntervall(null,_ton0,_ton1,_ton2,_text1,_text2,_zusammen,_nacheinander,_einzelschritte);
rsub.resume(processBA, null);
}
public static class ResumableSub_PlayIntervall extends BA.ResumableSub {
public ResumableSub_PlayIntervall(eu.garrilia.app.frmpinoten parent,int _ton0,int _ton1,int _ton2,String _text1,String _text2,boolean _zusammen,boolean _nacheinander,boolean _einzelschritte) {
this.parent = parent;
this._ton0 = _ton0;
this._ton1 = _ton1;
this._ton2 = _ton2;
this._text1 = _text1;
this._text2 = _text2;
this._zusammen = _zusammen;
this._nacheinander = _nacheinander;
this._einzelschritte = _einzelschritte;
}
eu.garrilia.app.frmpinoten parent;
int _ton0;
int _ton1;
int _ton2;
String _text1;
String _text2;
boolean _zusammen;
boolean _nacheinander;
boolean _einzelschritte;
int _i = 0;
int step2;
int limit2;

@Override
public void resume(final BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Listening and the replay button are turned off for the whole demonstration.
parent._sethoerenaktiv(anywheresoftware.b4a.keywords.Common.False);
parent._settastenlabel(_text1);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 36;
return;
case 36:
this.state = 1;
break;

case 1:
this.state = 4;
if (_zusammen) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// _playnote returns at its own Sleep, so these two calls start both notes at almost the same
// moment.
parent._playnote(_ton0);
parent._playnote(_ton1);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 37;
return;
case 37:
this.state = 4;
break;

case 4:
this.state = 7;
if (_nacheinander) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
parent._playnote(_ton0);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 38;
return;
case 38:
this.state = 7;
parent._playnote(_ton1);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 39;
return;
case 39:
this.state = 7;
break;

case 7:
this.state = 29;
if (_einzelschritte) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 28;
// The step walk only runs when both ends are in the lesson's tone set; otherwise a hint is shown
// for 2 seconds.
if (parent._b_tonvorrat[_ton0] && parent._b_tonvorrat[_ton1]) { 
this.state = 14;
}else {
this.state = 12;
}
break;

case 12:
this.state = 28;
parent._setlabelawesometext(parent.mostCurrent._lblinfo,"Kommt nicht im Tonvorrat vor");
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (2000));
this.state = 40;
return;
case 40:
this.state = 28;
break;

case 14:
this.state = 15;
break;

case 15:
// step from ton0 upwards through the available tones until ton1 is reached
this.state = 27;
this.step2 = (int) (1);
this.limit2 = (int) (parent.mostCurrent._modpiano._i_tonanz-1);
_i = _ton0;
this.state = 41;
break;

case 41:
this.state = 27;
if ((this.step2 > 0 && _i <= this.limit2) || (this.step2 < 0 && _i >= this.limit2)) this.state = 17;
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 21;
// Only keys in the tone set are played, 250 ms apart; the others are skipped without a pause.
if (parent._b_tonvorrat[_i]) { 
this.state = 20;
}
break;

case 20:
this.state = 21;
parent._playnote(_i);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (250));
this.state = 43;
return;
case 43:
this.state = 21;
break;

case 21:
this.state = 26;
// The walk ends right after ton1 has been handled.
if (_i==_ton1) { 
this.state = 23;
}
break;

case 23:
this.state = 27;
break;

case 26:
this.state = 42;
break;

case 42:
this.state = 41;
_i = ((int)(0 + _i + this.step2));
break;

case 27:
this.state = 28;
break;

case 28:
this.state = 29;
break;

case 29:
this.state = 30;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 44;
return;
case 44:
this.state = 30;
break;

case 30:
this.state = 35;
// With ton2 set, a new sub plays ton0 to ton2 with the second text and ton2 -1, and this sub ends;
// without ton2, the round is played again.
if (_ton2>=0) { 
this.state = 32;
}else {
this.state = 34;
}
break;

case 32:
this.state = 35;
parent._playintervall(_ton0,_ton2,(int) (-1),_text2,"",_zusammen,_nacheinander,_einzelschritte);
break;

case 34:
this.state = 35;
parent._vorspielen();
break;

case 35:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Plays key _nr, shows the name returned by modpiano._playsound on that key at size 20, shrinks it
 * to 4 over 1000 ms, and clears it after 1 second. Callers are not delayed, because this returns
 * at its Sleep.
 */
public static void  _playnote(int _nr) throws Exception{
ResumableSub_PlayNote rsub = new ResumableSub_PlayNote(null,_nr);
rsub.resume(processBA, null);
}
public static class ResumableSub_PlayNote extends BA.ResumableSub {
public ResumableSub_PlayNote(eu.garrilia.app.frmpinoten parent,int _nr) {
this.parent = parent;
this._nr = _nr;
}
eu.garrilia.app.frmpinoten parent;
int _nr;
String _sname = "";

@Override
public void resume(final BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_sname = parent.mostCurrent._modpiano._playsound(mostCurrent.activityBA,_nr);
parent.mostCurrent._btntasten[_nr].setTextSize((float) (20));
parent.mostCurrent._btntasten[_nr].setText(BA.ObjectToCharSequence(_sname));
parent.mostCurrent._btntasten[_nr].SetTextSizeAnimated((int) (1000),(float) (4));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 1;
return;
case 1:
this.state = -1;
parent.mostCurrent._btntasten[_nr].setText(BA.ObjectToCharSequence(""));
break;

            }
        }
    }
}
/**
 * Resets the lesson state to empty values; _s_playcode is emptied here, so it must be filled again
 * before activity_resume runs.
 */
public static String  _process_globals() throws Exception{
_ph = new anywheresoftware.b4a.phone.Phone();
_s_playcode = "";
_b_playzusammen = anywheresoftware.b4a.keywords.Common.False;
_i_grundton = (int) (0);
_i_aktton = (int) (0);
_i_aktnotenpos = (int) (0);
_i_anznoten = (int) (0);
_i_playnotenpos = (int) (0);
_b_tonvorrat = new boolean[(int) (0)];
;
_b_listen = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Listening and the replay button are always switched together.
 */
public static String  _sethoerenaktiv(boolean _flag) throws Exception{
_b_listen = _flag;
mostCurrent._btnnochmal.setEnabled(_flag);
return "";
}
/**
 * Empty text clears the label. If the first character's code is 61440 or more, that character is
 * drawn in the FontAwesome typeface and the rest in the default one; otherwise the whole text uses
 * the default typeface.
 */
public static String  _setlabelawesometext(anywheresoftware.b4a.objects.LabelWrapper _lbl,String _text) throws Exception{
anywheresoftware.b4a.objects.CSBuilder _csb = null;
_csb = new anywheresoftware.b4a.objects.CSBuilder();
if (_text.equals("")) { 
_lbl.setText(BA.ObjectToCharSequence(""));
 }else if(anywheresoftware.b4a.keywords.Common.Asc(_text.charAt((int) (0)))>=61440) { 
// leading FontAwesome icon character, rest in the default typeface
_lbl.setText(BA.ObjectToCharSequence(_csb.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(_text.charAt((int) (0)))).Pop().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT).Append(BA.ObjectToCharSequence(_text.substring((int) (1)))).PopAll().getObject()));
 }else {
_lbl.setText(BA.ObjectToCharSequence(_csb.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT).Append(BA.ObjectToCharSequence(_text)).PopAll().getObject()));
 };
return "";
}
/**
 * A three-character code gives the base tone from index 0, _i_anznoten 3 and targets at indices 1
 * and 2, starting with 1. The tone set is rebuilt from the new code.
 */
public static String  _setplaycode(String _code) throws Exception{
_s_playcode = _code;
_i_grundton = mostCurrent._modpiano._getnote(mostCurrent.activityBA,_code.charAt((int) (0)));
_i_aktnotenpos = (int) (1);
_i_anznoten = _code.length();
_settonvorrat();
return "";
}
public static String  _settastenlabel(String _text) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl = mostCurrent._lblnotplay;
// Empty text only hides the overlay; any other text shows it, sets it and raises it above the
// keys.
_lbl.setVisible(anywheresoftware.b4a.keywords.Common.Not(_text.equals("")));
if (anywheresoftware.b4a.keywords.Common.Not(_text.equals(""))) { 
_setlabelawesometext(_lbl,_text);
_lbl.BringToFront();};
return "";
}
/**
 * A fresh array sized to modpiano._i_tonanz marks the key of every code character, the base tone
 * included; repeated characters just set the same flag again.
 */
public static String  _settonvorrat() throws Exception{
boolean[] _b_vorrat = null;
int _i = 0;
_b_vorrat = new boolean[mostCurrent._modpiano._i_tonanz];
{
final int step3 = 1;
final int limit3 = (int) (_i_anznoten-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_b_vorrat[mostCurrent._modpiano._getnote(mostCurrent.activityBA,_s_playcode.charAt(_i))] = anywheresoftware.b4a.keywords.Common.True;
 }
};
_b_tonvorrat = _b_vorrat;
return "";
}
/**
 * Shows the tone set: it plays every flagged key upward 500 ms apart, then plays back down
 * starting below the highest one, waits 2 seconds and starts _vorspielen. With flags at keys 2, 5
 * and 9 the order is 2, 5, 9, 5, 2.
 */
public static void  _spieletonvorrat() throws Exception{
ResumableSub_SpieleTonvorrat rsub = new ResumableSub_SpieleTonvorrat(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_SpieleTonvorrat extends BA.ResumableSub {
public ResumableSub_SpieleTonvorrat(eu.garrilia.app.frmpinoten parent) {
this.parent = parent;
}
eu.garrilia.app.frmpinoten parent;
int _ilastnote = 0;
int _i = 0;
int step6;
int limit6;
int step12;
int limit12;

@Override
public void resume(final BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._setlabelawesometext(parent.mostCurrent._lblinfo,"Diese Töne können vorkommen ...");
parent._sethoerenaktiv(anywheresoftware.b4a.keywords.Common.False);
parent._settastenlabel(anywheresoftware.b4a.keywords.Common.Chr((int) (61530))+" Warte, ich zeige Tonvorrat ...");
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 16;
return;
case 16:
this.state = 1;
parent.mostCurrent._btnnochmal.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_ilastnote = (int) (0);
break;

case 1:
// upwards through the available tones
this.state = 8;
this.step6 = 1;
this.limit6 = (int) (parent.mostCurrent._modpiano._i_tonanz-1);
_i = (int) (0) ;
this.state = 17;
break;

case 17:
this.state = 8;
if ((this.step6 > 0 && _i <= this.limit6) || (this.step6 < 0 && _i >= this.limit6)) this.state = 3;
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
if (parent._b_tonvorrat[_i]) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
parent._playnote(_i);
_ilastnote = _i;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 19;
return;
case 19:
this.state = 7;
break;

case 7:
this.state = 18;
break;

case 18:
this.state = 17;
_i = ((int)(0 + _i + this.step6));
break;

case 8:
// and back down from below the last played tone
this.state = 15;
this.step12 = -1;
this.limit12 = (int) (0);
// The downward pass starts one below the last key played upward, so the top note is not repeated.
_i = (int) (_ilastnote-1) ;
this.state = 20;
break;

case 20:
this.state = 15;
if ((this.step12 > 0 && _i <= this.limit12) || (this.step12 < 0 && _i >= this.limit12)) this.state = 10;
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 14;
if (parent._b_tonvorrat[_i]) { 
this.state = 13;
}
break;

case 13:
this.state = 14;
parent._playnote(_i);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 22;
return;
case 22:
this.state = 14;
break;

case 14:
this.state = 21;
break;

case 21:
this.state = 20;
_i = ((int)(0 + _i + this.step12));
break;

case 15:
this.state = -1;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (2000));
this.state = 23;
return;
case 23:
this.state = -1;
parent._vorspielen();
break;

            }
        }
    }
}
public static void  _vorspielen() throws Exception{
ResumableSub_Vorspielen rsub = new ResumableSub_Vorspielen(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Vorspielen extends BA.ResumableSub {
public ResumableSub_Vorspielen(eu.garrilia.app.frmpinoten parent) {
this.parent = parent;
}
eu.garrilia.app.frmpinoten parent;

@Override
public void resume(final BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Every round starts by expecting the base tone again and with listening off.
parent._i_playnotenpos = (int) (0);
parent._sethoerenaktiv(anywheresoftware.b4a.keywords.Common.False);
parent._settastenlabel(anywheresoftware.b4a.keywords.Common.Chr((int) (61441))+" Hör zu, ich spiele vor ...");
// Progress is the share of targets already passed. With _i_aktnotenpos 2 and _i_anznoten 5 it is
// (1/4)*100, which is 25.
parent.mostCurrent._prgfortschritt.setProgress((int) (((parent._i_aktnotenpos-1)/(double)(parent._i_anznoten-1))*100));
parent.mostCurrent._prgfortschritt.BringToFront();
break;

case 1:
this.state = 12;
// The lesson is done once the position reaches the code length; with a three-character code that
// happens after two right answers.
if (parent._i_aktnotenpos>=parent._i_anznoten) { 
this.state = 3;
}
else {
this.state = 5;
}
break;

case 3:
this.state = 12;
parent._fertig();
break;

case 5:
this.state = 6;
parent._setlabelawesometext(parent.mostCurrent._lblinfo,"Bitte zuhören ...");
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 13;
return;
case 13:
this.state = 6;
// The base tone goes straight to modpiano._playsound rather than _playnote, so no name is shown on
// its key.
parent.mostCurrent._modpiano._playsound(mostCurrent.activityBA,parent._i_grundton);
break;

case 6:
// tones played one after the other get a pause after the base tone
this.state = 11;
// The 1-second gap is skipped only when _b_playzusammen is true, and then the target follows the
// base tone right away.
if (!parent._b_playzusammen) { 
this.state = 8;
}
break;

case 8:
this.state = 11;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 14;
return;
case 14:
this.state = 11;
break;

case 11:
this.state = 12;
// The target is read from the code at the current position and kept in _i_aktton, where
// _nachspielen compares the user's second key against it.
parent._i_aktton = parent.mostCurrent._modpiano._getnote(mostCurrent.activityBA,parent._s_playcode.charAt(parent._i_aktnotenpos));
parent.mostCurrent._modpiano._playsound(mostCurrent.activityBA,parent._i_aktton);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 15;
return;
case 15:
this.state = 12;
parent._setlabelawesometext(parent.mostCurrent._lblinfo,anywheresoftware.b4a.keywords.Common.Chr((int) (61604))+" Nun erst Grundton, dann zweiten Ton nachspielen!");
parent._settastenlabel(anywheresoftware.b4a.keywords.Common.Chr((int) (62108))+" OK, jetzt nachspielen!");
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 16;
return;
case 16:
this.state = 12;
parent._settastenlabel("");
// Listening starts only after the prompt has been shown for 1 second, so keys pressed earlier are
// ignored.
parent._sethoerenaktiv(anywheresoftware.b4a.keywords.Common.True);
break;

case 12:
this.state = -1;
break;

            }
        }
    }
}
}
