/*
 * Drives one Android screen that shows the stored properties of a single item as a list and lets
 * the user edit them or act on them. The lifecycle methods at the top wait for the first layout
 * pass, create the activity's BA context, and then raise named events such as activity_create,
 * activity_resume and lstchoice_itemclick. Those events reach the static underscore methods
 * further down. Those methods share the static _i_id and _i_typ and the mostCurrent instance.
 * Every edit writes one property through modg._updateitemprop, and the list is then rebuilt by
 * _inititemprops so it shows the stored values again.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;
import b4a.util.BClipboard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one live instance is meant to exist at a time: onCreate finishes an earlier one, and the
 * static handlers always reach views and modules through mostCurrent.
 */
public class frmdbitem extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause when not dontPause, so static code that
	 * runs while the screen is paused can find it null.
	 */
	public static frmdbitem mostCurrent;
	/**
	 * Set to false in onCreate and to true once WaitForLayout sees a measured layout, so
	 * afterFirstLayout runs once per created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised in this process; it is passed on
	 * as the firsttime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process by the first onCreate and kept across later instances, so event
	 * subs and process state outlive a single activity.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Id of the item currently shown; every handler reads it, and navigation (ParentPlace, Place,
     * school) replaces it in place before reloading the list.
     */
    public static int _i_id = 0;
/**
 * Item type from the last successful load; stays unchanged when modg._getitemprops returns a value
 * below 1.
 */
public static int _i_typ = 0;
public Common __c = null;
public ButtonWrapper _btnleft = null;
public ButtonWrapper _btnmiddle = null;
public ButtonWrapper _btnright = null;
public ListViewWrapper _lstchoice = null;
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
public eu.garrilia.app.firebasemessaging_alt _firebasemessaging_alt = null;
public eu.garrilia.app.frmabout _frmabout = null;
public eu.garrilia.app.frmanzeige _frmanzeige = null;
public eu.garrilia.app.frmdb1 _frmdb1 = null;
public eu.garrilia.app.frmdbfrei _frmdbfrei = null;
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

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A registered hook gets the key first and can consume it completely.
    if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
        return true;
    // The subExists lookup is cached in onKeySubExist, so the check runs only on the first key
    // press.
    if (onKeySubExist == null)
        onKeySubExist = processBA.subExists("activity_keypress");
    if (onKeySubExist) {
        // On API 18 and later, Back is consumed at once and its handling is posted to the handler,
        // so the keypress event runs after onKeyDown has returned.
        if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
            Build.VERSION.SDK_INT >= 18) {
            HandleKeyDelayed hk = new HandleKeyDelayed();
            hk.keyCode = keyCode;
            BA.handler.post(hk);
            return true;
        }
		if (new HandleKeyDelayed().runDirectly(keyCode))
			return true;
    }
	return super.onKeyDown(keyCode, event);
}
/**
 * Carries the key code for the posted case; the direct case uses runDirectly with its own
 * parameter.
 */
private class HandleKeyDelayed implements Runnable {
    int keyCode;
	public void run() {
		runDirectly(keyCode);
	}
	public boolean runDirectly(int keyCode) {
    	Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
		// A null or true result from activity_keypress consumes the key; only an explicit false
		// lets Back finish the screen and other keys reach the default handling.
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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		// Same cached lookup as in onKeyDown, but for activity_keyup; without that sub, key-up
		// events go straight to the default handling.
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
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised before afterFirstLayout has created _activity, or when an older
        // instance pauses after a newer one became current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmdbitem) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmdbitem) Pause event (activity is not paused). **");
        // The pause event receives isFinishing as its UserClosed flag.
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the event is still raised but the process is not marked paused and
        // mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * The resume event is posted rather than raised directly, so it runs after onResume and after
     * any pending create work.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly, so a queued message never keeps a destroyed screen alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skips the event when another instance took over or the screen paused before the
			// message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmdbitem) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which reaches _globals and creates fresh view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // Android reports 0 for a granted permission, so each permission is raised as its own
            // event with a granted flag.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Looks up initializeProcessGlobals by reflection on the package's main class; any lookup or
     * call failure is rethrown unchecked and stops creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
/**
 * Items are collected here before the menu is built; onCreateOptionsMenu reads this list.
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
                // The home button is enabled by reflection only when an
                // activity_actionbarhomeclick sub exists; errors are printed and ignored.
                if (processBA.subExists("activity_actionbarhomeclick")) {
                    Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
                }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true replaces the whole menu build below.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // Returning false shows no menu when no items were added.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // Items flagged addToBar get setShowAsAction(1) by reflection on API 11 and later; a
            // failure is printed and the item stays in the overflow menu.
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        java.lang.reflect.Method m = MenuItem.class.getMethod("setShowAsAction", int.class);
                        m.invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, so a click raises eventname_click in lower
			// case.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
          
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // This id is the one the code treats as the action bar home button; it raises
    // activity_actionbarhomeclick, and any other id goes to the default handling.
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
     * The focus event is raised only when its sub exists, avoiding a raise for every focus change.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the event from the UI thread with the item title as sender; returning true marks the
	 * click as handled.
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
		return frmdbitem.class;
	}

	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first instance in the process builds processBA, loads the sub table of this class
		// and stores the display density for layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmdbitem");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// A still-reachable earlier instance is finished, so only the newest screen stays.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmdbitem).");
				p.finish();
			}
		}
        // The screen counts as paused until afterFirstLayout raises resume, and the shared
        // activity context is cleared until it is rebuilt.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // WaitForLayout is posted after 5 ms only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then fixes its params to the
	 * measured size, so loaded layouts see real dimensions.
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
			// Writing the measured size into the layout params freezes the size that the first
			// layout pass found.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity BA context and ActivityWrapper, then runs process globals, globals,
	 * activity_create and activity_resume in that order.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		// processBA is passed as parent, so the activity context shares process-wide state with
		// it.
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmdbitem");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only for the first instance and CREATE for every
        // instance, before _activity is reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmdbitem", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmdbitem) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is read for the event and then set to false, so later instances get false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another screen; resume is raised only if this instance
		// is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmdbitem) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The menu is rebuilt by reflection on API 11 and later, so items added during create
        // appear.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}


/**
 * Loads the layout "viewNavigationAndList" into the activity when the screen is created.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewNavigationAndList",mostCurrent.activityBA);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Runs on every resume: arranges the three bottom buttons, reloads the item list, and calls
 * modg._lektionsenden2 when modg._i_aktsendpubid is greater than 0.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._modh._verteilen3buttons(mostCurrent.activityBA,mostCurrent._btnleft,mostCurrent._btnmiddle,mostCurrent._btnright);
_inititemprops();
if (mostCurrent._modg._i_aktsendpubid>0) { 
mostCurrent._modg._lektionsenden2(mostCurrent.activityBA);};
return "";
}
/**
 * Builds a maps query URL from the address, encoded as UTF8, so spaces and umlauts survive, and
 * opens it through the browser intent.
 */
public static String  _adresseaufrufen(String _str) throws Exception{
String _url = "";
_url = "https://maps.google.de/maps?q="+new StringUtils().EncodeUrl(_str,"UTF8");
Common.StartActivity(processBA,Phone.PhoneIntents.OpenBrowser(_url));
return "";
}
public static String  _anrufen() throws Exception{
// When modg._makecall returns False, the phone field of the current item is opened for editing
// with modh._updatetext and field 1, the same call a short click on a Tel entry makes.
if (mostCurrent._modg._makecall(mostCurrent.activityBA,_i_id)==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._modh._updatetext(mostCurrent.activityBA,_i_id,(int) (1));};
return "";
}
public static String  _btnleft_click() throws Exception{
_goback();
return "";
}
/**
 * Opens modh._userverlauf for the current item, the same call a long click on a filled Name entry
 * makes.
 */
public static String  _btnmiddle_click() throws Exception{
mostCurrent._modh._userverlauf(mostCurrent.activityBA,_i_id,anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _btnright_click() throws Exception{
// switchObjectToInt gives the index of the first matching type constant: contact, pupil and course
// types get the person options, school and place types the place options, and any other type does
// nothing.
switch (BA.switchObjectToInt(_i_typ,mostCurrent._modg._itemype_kontakt,mostCurrent._modg._itemype_schueler,mostCurrent._modg._itemype_kurs,mostCurrent._modg._itemype_schule,mostCurrent._modg._itemype_ort)) {
case 0: 
case 1: 
case 2:
_optionenperson(_i_id);
 break;
case 3: 
case 4:
_optionenort(_i_id);
 break;
}
;
return "";
}
/**
 * Called with isclick true for a short tap and false for a long press on a list entry.
 */
public static String  _choice(String _choicestr,boolean _isclick) throws Exception{
String[] _arrstr = null;
int _id = 0;
String _prop = "";
int _ptpos = 0;
String _param = "";
// The entry text starts with the property name; the value follows after "=".
_arrstr = Regex.Split(" ",_choicestr);
// The id is copied before any branch changes _i_id, so lookups such as ParentID and PlaceID use
// the item that was shown.
_id = _i_id;
_prop = _arrstr[(int) (0)];
_ptpos = _choicestr.indexOf("=");
_param = "";
if (_ptpos>=0 && _choicestr.length()>_ptpos) { 
_param = _choicestr.substring((int) (_ptpos+1)).trim();};
// A long click on an entry with a value runs its action, otherwise the value is edited.
switch (BA.switchObjectToInt(_prop,"Name","ParentPlace","Email","Tel","Notiz","Place","Adr","Zahlung","Dauer","Tarif","Zeit","Geburtstag","SpieltSeit","Zeiten")) {
case 0: 
if (_isclick==anywheresoftware.b4a.keywords.Common.False && _param.equals("") == false) { 
mostCurrent._modh._userverlauf(mostCurrent.activityBA,_id,anywheresoftware.b4a.keywords.Common.True);}
else {
_updatename(_param);};
 break;
case 1: 
// ParentPlace jumps to the item stored under ParentID of the current item and shows that one
// instead.
if (_isclick==anywheresoftware.b4a.keywords.Common.False && _param.equals("") == false) { 
_i_id = mostCurrent._modg._getitemint(mostCurrent.activityBA,_id,"ParentID");
_inititemprops();}
else {
_updateparentplace();};
 break;
case 2: 
if (_isclick==anywheresoftware.b4a.keywords.Common.False && _param.equals("") == false) { 
_emailschreiben(_param);}
else {
_setemail(_param);};
 break;
case 3: 
if (_isclick==anywheresoftware.b4a.keywords.Common.False && _param.equals("") == false) { 
mostCurrent._modg._makecall(mostCurrent.activityBA,_id);}
else {
mostCurrent._modh._updatetext(mostCurrent.activityBA,_i_id,(int) (1));};
 break;
// Notiz, Zahlung, Dauer, Tarif, Zeit, Geburtstag and SpieltSeit always open their editor, whatever
// the click type.
case 4: 
mostCurrent._modh._updatetext(mostCurrent.activityBA,_i_id,(int) (10));
 break;
case 5: 
if (_isclick==anywheresoftware.b4a.keywords.Common.False && _param.equals("") == false) { 
_i_id = mostCurrent._modg._getitemint(mostCurrent.activityBA,_id,"PlaceID");
_inititemprops();}
else {
_setplace();};
 break;
case 6: 
if (_isclick==anywheresoftware.b4a.keywords.Common.False && _param.equals("") == false) { 
_adresseaufrufen(_param);}
else {
_updateadresse();};
 break;
case 7: 
_updatezahlung();
 break;
case 8: 
_updateunterrichtsdauer();
 break;
case 9: 
_updatetarif();
 break;
case 10: 
_updateunterrichtszeit();
 break;
// The property name itself is passed as the field, so the date is stored under "Geburtstag".
case 11: 
_updatedatum(_prop);
 break;
case 12: 
_updatespieltseit();
 break;
// Zeiten hands the id to frmdbfrei and returns at once, skipping the list reload below.
case 13: 
mostCurrent._frmdbfrei._i_id = _id;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbfrei.getObject()));
return "";
}
;
// Reloads after every other case, so an edited value shows; an unknown property also only reloads.
_inititemprops();
return "";
}
/**
 * Copies the address to the clipboard and shows a message, returning true; addresses shorter than
 * 6 characters return false with no message.
 */
public static boolean  _emailschreiben(String _mail) throws Exception{
int _suchlen = 0;
_suchlen = _mail.indexOf(",");
if (_suchlen>=0) { 
_mail = _mail.substring((int) (0),_suchlen);};
if (_mail.length()<6) { 
return anywheresoftware.b4a.keywords.Common.False;};
BClipboard.setText(mostCurrent.activityBA,_mail);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Die E-Mail "+_mail+" ist nun im Zwischenspeicher. Bitte die Email-App aufrufen und die Mail durch langes Tippen auf das Adressfeld dort einfügen!"),BA.ObjectToCharSequence("E-Mail schreiben"),mostCurrent.activityBA);
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Gives the new instance fresh wrappers for the three buttons and the list, replacing those of an
 * earlier instance.
 */
public static String  _globals() throws Exception{
mostCurrent._btnleft = new ButtonWrapper();
mostCurrent._btnmiddle = new ButtonWrapper();
mostCurrent._btnright = new ButtonWrapper();
mostCurrent._lstchoice = new ListViewWrapper();
return "";
}
/**
 * Finishing is the only step taken; the previous screen reappears.
 */
public static String  _goback() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Moves the screen to the item's school when the looked-up id is greater than 0; otherwise the
 * current item stays.
 */
public static String  _gotoschule(int _id) throws Exception{
int _id2 = 0;
// a place's parent school is its ParentID, a person's school its PlaceID
_id2 = mostCurrent._modg._getitemint(mostCurrent.activityBA,_id,(_i_typ==mostCurrent._modg._itemype_schule || _i_typ==mostCurrent._modg._itemype_ort ? "ParentID" : "PlaceID"));
if (_id2>0) { 
_i_id = _id2;
_inititemprops();
 };
return "";
}
public static String  _inititemprops() throws Exception{
int _typ = 0;
String[] _strdet = null;
// modg._getitemprops fills the list for _i_id and returns the item type, which also picks the
// title below.
_typ = mostCurrent._modg._getitemprops(mostCurrent.activityBA,_i_id,mostCurrent._lstchoice);
if (_typ>=1) { 
_i_typ = _typ;};
// The type indexes this array: 0 gives "Meine Daten", 1 "Schule-Daten", 5 "Kurs-Daten".
_strdet = new String[]{"Meine Daten","Schule-Daten","Ort-Daten","Kontakt-Daten","Schüler-Daten","Kurs-Daten"};
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_strdet[_typ]));
mostCurrent._btnmiddle.setText(BA.ObjectToCharSequence("Chronik"));
mostCurrent._btnright.setText(BA.ObjectToCharSequence("Mehr..."));
return "";
}
/**
 * Forwards the entry text as a short click.
 */
public static String  _lstchoice_itemclick(int _position,Object _value) throws Exception{
_choice(BA.ObjectToString(_value),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Forwards the entry text as a long press, which runs an entry's action when it holds a value.
 */
public static String  _lstchoice_itemlongclick(int _position,Object _value) throws Exception{
_choice(BA.ObjectToString(_value),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Shows a list dialog for places and schools; the chosen index picks help, id input, deletion, a
 * statistics notice or the parent school, and a cancelled dialog picks none of them.
 */
public static String  _optionenort(int _select_id) throws Exception{
Object _erg = null;
_erg = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Kontext-Hilfe","Kontakt-ID eingeben","Entfernen...","Statistik / Datenauswertung","Übergeordnete Schule"}),BA.ObjectToCharSequence("Optionen für Unterrichtsort"),(int) (-1),mostCurrent.activityBA);
switch (BA.switchObjectToInt(_erg,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: 
mostCurrent._modh._showhelp(mostCurrent.activityBA,"#Daten");
 break;
case 1: 
mostCurrent._modg._inputid(mostCurrent.activityBA,_select_id);
 break;
case 2: 
// The screen closes only when modg._deleteitem2 returns true, so a refused or cancelled delete
// leaves it open.
if (mostCurrent._modg._deleteitem2(mostCurrent.activityBA,_select_id,_i_typ)) { 
_goback();};
 break;
case 3: 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Künftig lassen sich hier statistische Auswertungen zu einer Person oder einem Unterrichtsort darstellen:\n"+"\n"+"Ausgefallene und  nachgeholte Stunden, ausstehende und beglichene Honorare usw."),BA.ObjectToCharSequence("Statistik / Analyse / Auswertungen"),mostCurrent.activityBA);
 break;
case 4: 
_gotoschule(_select_id);
 break;
}
;
return "";
}
/**
 * Same five options and actions as _optionenort, with a different dialog title, used for contacts,
 * pupils and courses.
 */
public static String  _optionenperson(int _select_id) throws Exception{
Object _erg = null;
_erg = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Kontext-Hilfe","Kontakt-ID eingeben","Entfernen...","Statistik / Datenauswertung","Übergeordnete Schule"}),BA.ObjectToCharSequence("Optionen für Eintrag"),(int) (-1),mostCurrent.activityBA);
switch (BA.switchObjectToInt(_erg,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: 
mostCurrent._modh._showhelp(mostCurrent.activityBA,"#Daten");
 break;
case 1: 
mostCurrent._modg._inputid(mostCurrent.activityBA,_select_id);
 break;
case 2: 
if (mostCurrent._modg._deleteitem2(mostCurrent.activityBA,_select_id,_i_typ)) { 
_goback();};
 break;
case 3: 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Künftig lassen sich hier statistische Auswertungen zu einer Person oder einem Unterrichtsort darstellen:\n"+"\n"+"Ausgefallene und  nachgeholte Stunden, ausstehende und beglichene Honorare usw."),BA.ObjectToCharSequence("Statistik / Analyse / Auswertungen"),mostCurrent.activityBA);
 break;
case 4: 
_gotoschule(_select_id);
 break;
}
;
return "";
}
/**
 * Resets the shared item id and type to 0.
 */
public static String  _process_globals() throws Exception{
_i_id = 0;
_i_typ = 0;
return "";
}
/**
 * The current address is offered as the default; an empty answer leaves the stored Email
 * unchanged.
 */
public static String  _setemail(String _email) throws Exception{
String _txt = "";
_txt = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"E-Mail-Adresse","Bitte E-Mail-Adresse eingeben",_email);
if (_txt.equals("") == false) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_i_id,"Email",_txt);};
return "";
}
/**
 * Lets the user pick a school through modg._selectschule and stores its id as PlaceID only when it
 * is greater than 0.
 */
public static String  _setplace() throws Exception{
int _id = 0;
int _id2 = 0;
_id = _i_id;
_id2 = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True);
if (_id2>0) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"PlaceID",BA.NumberToString(_id2));};
return "";
}
/**
 * Asks for postal code with town and for street with number, each starting empty, and stores each
 * answer separately, so one empty answer keeps that stored line; the result is always true.
 */
public static boolean  _updateadresse() throws Exception{
int _id = 0;
String _s1 = "";
String _s2 = "";
_id = _i_id;
_s1 = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"PLZ + Ort","Bitte PLZ und Ort eingeben","");
_s2 = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Strasse + Nr","Bitte Strasse und Hausnummer eingeben","");
if (_s1.equals("") == false) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Adr1",_s1);};
if (_s2.equals("") == false) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Adr2",_s2);};
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Stores a date typed as day.month.year under the given field as the number from
 * modh._getdaysfrom1970; an empty answer stores nothing.
 */
public static String  _updatedatum(String _field) throws Exception{
String _dat = "";
long _l = 0L;
// Sets the DateTime date format used by DateParse, matching the hint "12.04.1995".
DateTime.setDateFormat("dd.MM.yyyy");
_dat = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Datum eingeben","z.B. 12.04.1995","");
if (_dat.equals("")) { 
return "";};
_l = mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,DateTime.DateParse(_dat));
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_i_id,_field,BA.NumberToString(_l));
return "";
}
public static String  _updatedatum2(String _field2) throws Exception{
InputDialog.DateDialog _dd = null;
_dd = new InputDialog.DateDialog();
_dd.Show("Datum eingeben","Datum","OK","Abbruch","",mostCurrent.activityBA,(Bitmap) anywheresoftware.b4a.keywords.Common.Null);
_dd.getResponse();
return "";
}
/**
 * Prefills the dialog with the old name; an empty answer keeps the stored name.
 */
public static String  _updatename(String _oldtxt) throws Exception{
String _txt = "";
_txt = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Name ändern","Bitte den Namen eingeben",_oldtxt);
if (_txt.equals("") == false) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_i_id,"Name",_txt);};
return "";
}
/**
 * Unlike _setplace, any id of 0 or more is stored as ParentID, so a result of 0 is written as
 * well.
 */
public static String  _updateparentplace() throws Exception{
int _id2 = 0;
_id2 = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
if (_id2>=0) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_i_id,"ParentID",BA.NumberToString(_id2));};
return "";
}
/**
 * The year range passed to modh._selectdate runs from 1990 to the current year; the value is
 * stored only when it is greater than 0.
 */
public static String  _updatespieltseit() throws Exception{
long _date = 0L;
_date = mostCurrent._modh._selectdate(mostCurrent.activityBA,(int) (1990),DateTime.GetYear(DateTime.getNow()));
if (_date>0L) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_i_id,"SpieltSeit",BA.NumberToString(_date));};
return "";
}
/**
 * Hands the tariff edit for the current item to modg._settarif and returns its result.
 */
public static boolean  _updatetarif() throws Exception{
return mostCurrent._modg._settarif(mostCurrent.activityBA,_i_id);
}
/**
 * Asks for lesson length and then lesson type; cancelling either list returns false before
 * anything is written, so Dauer and Gruppe change together or not at all.
 */
public static boolean  _updateunterrichtsdauer() throws Exception{
int _id = 0;
int _ut = 0;
int _min = 0;
int _std = 0;
_id = _i_id;
_ut = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"15 Min.","30 Min.","45 Min.","60 Min.","75 Min.","90 Min."}),BA.ObjectToCharSequence("Unterrichtsdauer"),(int) (-1),mostCurrent.activityBA);
if (_ut<0) { 
return anywheresoftware.b4a.keywords.Common.False;};
// Index to minutes: "15 Min." is index 0 and gives 15, "75 Min." is index 4 and gives (4+1)*15 =
// 75.
_min = (int) ((_ut+1)*15);
_ut = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Einzelunterricht","zu zweit","zu dritt","zu viert","Gruppenunterricht"}),BA.ObjectToCharSequence("Unterrichtsart"),(int) (-1),mostCurrent.activityBA);
if (_ut<0) { 
return anywheresoftware.b4a.keywords.Common.False;};
// Index to group size: "Einzelunterricht" gives 1, "zu dritt" gives 3, "Gruppenunterricht" gives
// 5.
_std = (int) (_ut+1);
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Dauer",BA.NumberToString(_min));
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Gruppe",BA.NumberToString(_std));
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Edits weekday and then time of the current item; returns false only when the weekday dialog is
 * cancelled.
 */
public static boolean  _updateunterrichtszeit() throws Exception{
int _id = 0;
int _wd = 0;
int _szt = 0;
_id = _i_id;
_wd = mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT [Wochentag] FROM Items WHERE [ID]="+BA.NumberToString(_id));
// A stored weekday of 0 or less is passed as -1 to the weekday dialog.
if (_wd<=0) { 
_wd = (int) (-1);};
_wd = mostCurrent._modh._inputwochentag(mostCurrent.activityBA,_wd);
if (_wd<0) { 
return anywheresoftware.b4a.keywords.Common.False;};
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Wochentag",BA.NumberToString(_wd));
// The weekday is written even when it is 0, but the time is asked for only when it is 1 or more;
// the time dialog starts at the stored Zeit and works in 5-minute steps.
if (_wd>=1) { 
_szt = mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT [Zeit] FROM Items WHERE [ID]="+BA.NumberToString(_id));
_szt = mostCurrent._modh._inputzeit5minstep(mostCurrent.activityBA,"Unterrichtszeit",_szt,(int) (0));
if (_szt>=0) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Zeit",BA.NumberToString(_szt));};};
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Stores amount and payment type together; an answer of 0 returns false and writes nothing.
 */
public static boolean  _updatezahlung() throws Exception{
int _id = 0;
int _zahlung = 0;
int _typ = 0;
_id = _i_id;
_zahlung = mostCurrent._modh._getsimpleinputnumber2(mostCurrent.activityBA,"Zahlung","Bitte Betrag eingeben","Monatlich","pro Unterricht");
if (_zahlung==0) { 
return anywheresoftware.b4a.keywords.Common.False;};
// A negative amount selects the second payment type; the amount itself is stored positive.
if (_zahlung>0) { 
_typ = 1;}
else {
_zahlung = (int) Common.Abs(_zahlung);
_typ = 2;};
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Zahlungstyp",BA.NumberToString(_typ));
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Zahlung",BA.NumberToString(_zahlung));
return anywheresoftware.b4a.keywords.Common.True;
}
}
