/*
 * Shows the Termine table as a scrolling day-by-day list and turns taps on its rows into dialogs
 * that change an entry's type, note or time, send group messages, insert entries, or open the
 * planner or contact screens. Android lifecycle, menu, key and permission callbacks are passed on
 * as BA events and hooks through the shared static processBA. Startup runs in a fixed order:
 * onCreate, then the WaitForLayout poll, then afterFirstLayout, which raises globals, then
 * activity_create, then activity_resume. Every static handler reaches its views and helper modules
 * through mostCurrent, and most dialog actions finish by rebuilding the list with _showtermine.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;

import de.amberhome.objects.appcompat.ACActionBar;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The lowercase static methods at the end are the event subs that the BA runtime calls by name,
 * such as _activity_create for the "activity_create" event. The instance methods forward Android
 * callbacks to them.
 */
public class frmkalender_alt extends  AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set. Every static
	 * sub dereferences it, so they can only run while an instance is current.
	 */
	public static frmkalender_alt mostCurrent;
	/**
	 * Static, so once the first layout pass has been handled, any later WaitForLayout run returns
	 * at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag and cleared right after that event. It
	 * stays false for the rest of the process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Points to the last instance paused without finishing, so a new onCreate can finish it.
     * Because the reference is weak, a collected activity simply yields null.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps the activity marked active and
     * leaves mostCurrent in place.
     */
    public static boolean dontPause;
    /**
     * Null means not checked yet. The first key event asks processBA whether the handler sub
     * exists and caches the answer for this instance.
     */
    private Boolean onKeySubExist = null, onKeyUpSubExist = null;
	public Common __c = null;
	public ACActionBar _toolbarhelper = null;
public ACToolbarLightWrapper _actoolbar = null;
public TabHostWrapper _tabhost1 = null;
public ListViewWrapper _lstcontentcal = null;
public LabelWrapper _lblstartinfocal = null;
public ButtonWrapper _btnaddcal = null;
public dateutils _dateutils = null;
public main _main = null;
public modg _modg = null;
public modh _modh = null;
public frmmessenger _frmmessenger = null;
public frmkontakt _frmkontakt = null;
public frmkalender _frmkalender = null;
public frmmusikschule _frmmusikschule = null;
public modx _modx = null;
public starter _starter = null;
public firebasemessaging _firebasemessaging = null;
public dateutils_alt _dateutils_alt = null;
public firebasemessaging_alt _firebasemessaging_alt = null;
public frmabout _frmabout = null;
public frmanzeige _frmanzeige = null;
public frmdb1 _frmdb1 = null;
public frmdbfrei _frmdbfrei = null;
public frmdbitem _frmdbitem = null;
public frmdbitems _frmdbitems = null;
public frmdbplaner _frmdbplaner = null;
public frmfirst _frmfirst = null;
public frmgameblitz _frmgameblitz = null;
public frmgameduell _frmgameduell = null;
public frmgamefelder _frmgamefelder = null;
public frmgamerhtm _frmgamerhtm = null;
public frmgametasks _frmgametasks = null;
public frmhelp _frmhelp = null;
public frmmsg _frmmsg = null;
public frmnoten _frmnoten = null;
public frmpiano _frmpiano = null;
public frmpiano2 _frmpiano2 = null;
public frmpicluster _frmpicluster = null;
public frmpilieder _frmpilieder = null;
public frmpinoten _frmpinoten = null;
public frmpinton _frmpinton = null;
public frmpioldpiano _frmpioldpiano = null;
public frmrhtmbasics _frmrhtmbasics = null;
public frmschueleronline _frmschueleronline = null;
public frmtextinput _frmtextinput = null;
public frmthema _frmthema = null;
public frmthemarhtm _frmthemarhtm = null;
public frmthemen _frmthemen = null;
public mdlg _mdlg = null;
public mdrum _mdrum = null;
public modpiano _modpiano = null;
public serverservice _serverservice = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is shared by the whole process, so it is built only by the first instance.
		// Later instances reuse it and finish any stale previous instance instead.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmkalender_alt");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmkalender_alt).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout or ResumeMessage clears the flag.
        // Events raised before that point see a paused activity.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset for every new instance, so the poll below runs afterFirstLayout again for this
		// layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here, 5 ms later, only when the starter helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
		
	/**
	 * Polls every 5 ms until the layout has a non-zero width. It then pins the layout params to
	 * the measured size and starts afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android has not laid out the view yet, so the poll reschedules
			// itself and returns.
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
	 * An instance that is no longer mostCurrent skips setup, so only the visible instance builds
	 * activityBA.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmkalender_alt");
        // The shared process BA holds only a weak reference, so the activity-level BA can be
        // collected with the activity.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmkalender_alt", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals must be raised before activity_create, because _globals creates the wrapper
        // objects that _activity_create then loads and uses.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmkalender_alt) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish or replace this activity. In that case resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmkalender_alt) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The options menu is rebuilt through reflection so that items added during
        // activity_create appear.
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
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection only when an actionbarhomeclick sub
            // exists. Failures are printed and otherwise ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true replaces the default menu building completely.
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
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lowercased with the BA culture and the listener appends "_click".
            // The item added in _activity_create therefore raises mnuspeedulesynch_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The one fixed item ID checked here becomes activity_actionbarhomeclick and is consumed. All
    // other items go to the base class, because script-added items carry their own click
    // listeners.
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
    // Always returns true, so the menu is shown whatever the hook returns.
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
       // The event is raised only if a handler sub exists, and it carries the new focus state.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item's title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Gives other screens the class to hand to StartActivity.
     */
    public static Class<?> getObject() {
		return frmkalender_alt.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// Both the hook and the sub check come first. Without an activity_keypress sub, every key
		// goes to the base class.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and up, Back is consumed at once and its event is posted to run later. Its
			// outcome, including finish(), therefore happens after this callback returns.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				// For other keys the event runs synchronously, and its Boolean decides whether the
				// key is consumed.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress for one key code, either posted from onKeyDown (kc set first) or
	 * called directly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result or true counts as handled. Only an explicit false lets the key
			// through.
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
		// Same consumption rule as keypress: null or true swallows the key-up, and false passes it
		// to the base class.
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
		// Replaces the stored intent, so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout has built _activity, or on an instance that is no longer
        // current, raises no event.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // The log says whether the user is closing the activity. With dontPause set it notes that
        // the activity stays active.
        if (!dontPause)
            BA.LogInfo("** Activity (frmkalender_alt) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmkalender_alt) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks the BA as paused and drops mostCurrent, after which the static
        // subs must not run.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Takes over as current before any resume logic. During the first create activityBA is
        // still null, and afterFirstLayout raises resume instead.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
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
            // Skips the resume if the activity was paused again or replaced before this posted
            // message ran.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmkalender_alt) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	 protected void onActivityResult(int requestCode, int resultCode,
	     android.content.Intent data) {
		// The result goes to the BA runtime first; the hook then receives only the two codes, not
		// the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals sub, which recreates the view wrappers for this instance.
     */
    private static void initializeGlobals() {
       processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

@Override
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // One activity_permissionresult event is raised per permission, pairing its name with whether
    // its grant result equals PERMISSION_GRANTED.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], (Boolean)(grantResults[i] == PackageManager.PERMISSION_GRANTED)};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    
}

/**
 * Reflectively calls initializeProcessGlobals on the package's main class. Any failure is rethrown
 * unchecked and stops activity creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       
}
/**
 * Loads the layout, sets up the toolbar with an up indicator and one menu item, adds a single tab,
 * and fills the list.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewFrmKalender_Alt",mostCurrent.activityBA);
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._actoolbar.InitMenuListener();
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Speedule Synchronisation"),"mnuSpeeduleSynch");
// The tab's content comes from its own layout file. The list and label it contains are used by
// _showtermine.
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Stundenplan","viewMainKalender.bal");
_showtermine();
return "";
}
/**
 * The toolbar's navigation item simply closes this screen.
 */
public static String  _actoolbar_navigationitemclick() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _btnaddcal_click() throws Exception{
_unterrichtneu();
return "";
}
/**
 * The new type is bound as a parameter. The condition is appended to the SQL as written, so it
 * must be a complete WHERE expression over Termine columns.
 */
public static String  _changetermintyp(int _typ,String _condition) throws Exception{
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Termine SET [Typ] = ? WHERE "+_condition,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_typ)}));
return "";
}
/**
 * Menu for a place-only entry. Its options work either on all lessons of the place on that day
 * (Typ = 1) or on the exact entry matched by the condition.
 */
public static String  _choiceterminort(int _placeid,int _wochentag,String _condition) throws Exception{
int _answer2 = 0;
_answer2 = 0;
_answer2 = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Unterricht für alle","Daten aufrufen","Nachricht an alle","Nachricht an Schule","Unterrichtsnotiz","Stundenplan ändern","Unterricht einfügen"}),BA.ObjectToCharSequence("Optionen für diesen Ort"),(int) (-1),mostCurrent.activityBA);
// Each case uses the zero-based position of the list above. Any other result, such as a cancelled
// dialog, matches no case and does nothing.
switch (_answer2) {
case 0: {
_selectunterricht("Option für diesen Unterricht","PlaceID = "+anywheresoftware.b4a.keywords.Common.NumberToString(_placeid)+" AND Tag = "+anywheresoftware.b4a.keywords.Common.NumberToString(_wochentag)+" AND Typ = 1",anywheresoftware.b4a.keywords.Common.False);
 break; }
case 1: {
_showkontakt(_placeid,(int) (1));
 break; }
case 2: {
_multinachrichten(mostCurrent._modg._gettermineids(mostCurrent.activityBA,"PlaceID = "+anywheresoftware.b4a.keywords.Common.NumberToString(_placeid)+" AND Tag = "+anywheresoftware.b4a.keywords.Common.NumberToString(_wochentag)));
 break; }
case 3: {
mostCurrent._modh._userverlauf(mostCurrent.activityBA,_placeid,anywheresoftware.b4a.keywords.Common.True);
 break; }
case 4: {
_updatenotiz(_condition);
 break; }
case 5: {
_startplaner(_placeid,mostCurrent._modh._getwochentagint2(mostCurrent.activityBA,_wochentag),_wochentag,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
 break; }
// Typ 0 makes _insertindividualtermin ask for the type, while the place is passed on so that no
// school prompt appears.
case 6: {
_insertindividualtermin((int) (0),_wochentag,_placeid);
 break; }
}
;
return "";
}
/**
 * Called with the seven values stored on a list row. The condition built from them matches that
 * exact entry, and the list is rebuilt after whatever action was chosen.
 */
public static String  _choiceterminpersonoderort(int _typ,int _wochentag,int _tag,int _zeit,int _dauer,int _userid,int _placeid) throws Exception{
boolean _isplaceonly = false;
String _condition = "";
int _answer = 0;
_isplaceonly = false;
_condition = "";
// entries without a user belong to a place only
_isplaceonly = _userid==0;
// Example: Typ 1, Wochentag 3, Tag 19500, Zeit 100, Dauer 30, UserID 7, PlaceID 2 gives "TYP = 1
// AND Wochentag = 3 AND Tag = 19500 AND Zeit = 100 AND Dauer = 30 AND UserID = 7 AND PlaceID = 2".
_condition = "TYP = "+anywheresoftware.b4a.keywords.Common.NumberToString(_typ)+" AND Wochentag = "+anywheresoftware.b4a.keywords.Common.NumberToString(_wochentag)+" AND Tag = "+anywheresoftware.b4a.keywords.Common.NumberToString(_tag)+" AND Zeit = "+anywheresoftware.b4a.keywords.Common.NumberToString(_zeit)+" AND Dauer = "+anywheresoftware.b4a.keywords.Common.NumberToString(_dauer)+" AND UserID = "+anywheresoftware.b4a.keywords.Common.NumberToString(_userid)+" AND PlaceID = "+anywheresoftware.b4a.keywords.Common.NumberToString(_placeid);
// For place-only entries the entry's Tag is handed on as the second argument of _choiceterminort.
if (_isplaceonly) { 
_choiceterminort(_placeid,_tag,_condition);
 }else {
_answer = 0;
// Data and message both open the contact screen for the user, on tab 1 and tab 0 respectively.
_answer = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Unterricht","Daten aufrufen","Nachricht","Unterrichtsnotiz","Musikschule übermitteln"}),BA.ObjectToCharSequence("Optionen für diesen Eintrag"),(int) (-1),mostCurrent.activityBA);
switch (_answer) {
case 0: {
_selectunterricht("Option für diesen Unterricht",_condition,anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
_showkontakt(_userid,(int) (1));
 break; }
case 2: {
_showkontakt(_userid,(int) (0));
 break; }
case 3: {
_updatenotiz(_condition);
 break; }
case 4: {
mostCurrent._modg._sendsteuernachrichtunterrichtsstunde(mostCurrent.activityBA,_typ,_wochentag,_tag,_zeit,_dauer,_userid,_placeid);
 break; }
}
;
 };
_showtermine();
return "";
}
/**
 * Options for a day header row. All choices use the day number from the header's row value, and
 * the list is rebuilt afterwards.
 */
public static String  _choicetermintag(int _tag) throws Exception{
String _condition = "";
int _answer3 = 0;
_condition = "";
_answer3 = 0;
// Matches every entry on this day regardless of type, user or place, so the chosen type or note
// applies to all of them.
_condition = "Tag = "+anywheresoftware.b4a.keywords.Common.NumberToString(_tag);
_answer3 = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Unterricht an diesem Tag","Unterricht / Vorspiel einfügen","Verlegungsplan erstellen"}),BA.ObjectToCharSequence("Option für diesen Tag"),(int) (-1),mostCurrent.activityBA);
switch (_answer3) {
case 0: {
_selectunterricht("Option für diesen Tag",_condition,anywheresoftware.b4a.keywords.Common.False);
 break; }
case 1: {
_insertindividualtermin((int) (0),_tag,(int) (0));
 break; }
case 2: {
_verlegungsplaner(_tag);
 break; }
}
;
_showtermine();
return "";
}
/**
 * Day numbers count days since 1970, the same scale as today in _showtermine. Example: today 19500
 * gives "Heute" for 19500, "Morgen" for 19501, and a date text from modh for any other day.
 */
public static String  _gettag(int _tag,int _today) throws Exception{
if (_tag==_today) { 
if (true) return "Heute";
 }else 
{ if (_tag==_today+1) { 
if (true) return "Morgen";
 }else {
if (true) return mostCurrent._modh._getdatum(mostCurrent.activityBA,_tag);
 }};
return "";
}
/**
 * Example: Typ 3 with an empty note returns s_unterrichtstypen[3], and Typ 102 returns
 * s_unterrichtstypenplus[2]. An empty note whose type fits neither range returns the empty note.
 */
public static String  _gettypundnotiz(int _typ,String _notiz) throws Exception{
// without a note the type name is shown; types from 100 on use the extended list
if ((_notiz).equals("")) { 
if (_typ>=0 && _typ<mostCurrent._main._cg._s_unterrichtstypen.length) { 
if (true) return mostCurrent._main._cg._s_unterrichtstypen[_typ];
 }else if(_typ>=100 && _typ-100<mostCurrent._main._cg._s_unterrichtstypenplus.length) { 
if (true) return mostCurrent._main._cg._s_unterrichtstypenplus[_typ-100];
 }else {
if (true) return _notiz;
 }}else {
if (true) return _notiz;
 };
return "";
}
/**
 * Second-line text of a lesson row: the time range from modh, three spaces, and the possibly
 * shortened name.
 */
public static String  _getzeitenundname(int _zeit,int _dauer,String _name) throws Exception{
// Names longer than 12 characters keep their first 11 characters plus "...". A 15-character name
// therefore shows as 14 characters.
if (_name.length()>12) { 
_name = _name.substring((int) (0),(int) (11))+"...";
 };
if (true) return mostCurrent._modh._getzeitvonbis(mostCurrent.activityBA,_zeit,_dauer)+"   "+_name;
return "";
}
/**
 * Creates empty wrappers that the layout loading in _activity_create fills. The sub runs from
 * initializeGlobals, so each new instance starts with fresh wrappers.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbarhelper = new ACActionBar();
mostCurrent._actoolbar = new ACToolbarLightWrapper();
mostCurrent._tabhost1 = new TabHostWrapper();
mostCurrent._lstcontentcal = new ListViewWrapper();
mostCurrent._lblstartinfocal = new LabelWrapper();
mostCurrent._btnaddcal = new ButtonWrapper();
return "";
}
/**
 * Asks step by step for school, type, user, start time and either an end time with a name or the
 * user's data, then inserts one entry. It returns false as soon as any prompt is cancelled or
 * gives a value out of range.
 */
public static boolean  _insertindividualtermin(int _typ,int _tag,int _schuleid) throws Exception{
boolean _isunterricht = false;
int _userid = 0;
int _zeit = 0;
String _name = "";
int _dauer = 0;
int _biszeit = 0;
// A school ID of 0 means "ask". Callers that already know the place pass it in, which skips this
// prompt.
if (_schuleid==0) { 
_schuleid = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);};
if (_schuleid<=0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
if (_typ==0) { 
_typ = mostCurrent._modh._selecttyp(mostCurrent.activityBA);};
if (_typ<=0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
// Types below 5 are lessons tied to a chosen user. Other types are stored with a fixed user ID of
// 2 and a typed-in name.
_isunterricht = _typ<5;
_userid = (int) (2);
if (_isunterricht) { 
_userid = mostCurrent._modg._selectuser(mostCurrent.activityBA,_schuleid);
if (_userid<=0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 };
// Times are counted in 5-minute units, as the Dauer calculation below shows.
_zeit = mostCurrent._modh._inputzeit5minstep(mostCurrent.activityBA,"Von",(int) (192),(int) (0));
if (_zeit<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_name = "";
_dauer = 0;
if (_isunterricht) { 
_dauer = mostCurrent._modg._getitemint(mostCurrent.activityBA,_userid,"Dauer");
_name = mostCurrent._modg._getitemstring(mostCurrent.activityBA,_userid,"Name");
 }else {
// The end prompt starts one unit after the start time. An end of 0 or less cancels the insert.
_biszeit = mostCurrent._modh._inputzeit5minstep(mostCurrent.activityBA,"Bis",(int) (-1),(int) (_zeit+1));
if (_biszeit<=0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_name = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Name eingeben","Bitte einen Namen eingeben","");
// Units become minutes. Example: start 100 and end 106 give a Dauer of 30.
_dauer = (int) ((_biszeit-_zeit)*5);
 };
// For lessons the duration and name come from the user's stored items. The call passes 0 as the
// second value, 1 after the school, and an empty note.
mostCurrent._modg._inserttermin(mostCurrent.activityBA,_typ,(int) (0),_tag,_zeit,_dauer,_userid,_schuleid,(int) (1),_name,"");
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Row values are split on ";" to pick the handler. Lesson rows carry at least seven numeric
 * fields, and header rows carry a tag word followed by numbers.
 */
public static String  _lstcontentcal_itemclick(int _position,Object _value) throws Exception{
String[] _parts = null;
// row values hold the seven Termine columns, or a "Termin"/"Day" tag
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_value));
// The fields are parsed as doubles and truncated to int, in the order Typ, Wochentag, Tag, Zeit,
// Dauer, UserID, PlaceID.
if (_parts.length>=7) { 
_choiceterminpersonoderort((int)(Double.parseDouble(_parts[(int) (0)])),(int)(Double.parseDouble(_parts[(int) (1)])),(int)(Double.parseDouble(_parts[(int) (2)])),(int)(Double.parseDouble(_parts[(int) (3)])),(int)(Double.parseDouble(_parts[(int) (4)])),(int)(Double.parseDouble(_parts[(int) (5)])),(int)(Double.parseDouble(_parts[(int) (6)])));
 }else 
{ if ((_parts[(int) (0)]).equals("Termin")) { 
// A "Termin" row opens the planner in correction mode. Its third field is the place and its second
// the weekday.
_startplaner((int)(Double.parseDouble(_parts[(int) (2)])),(int)(Double.parseDouble(_parts[(int) (1)])),(int) (0),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
 }else 
{ if ((_parts[(int) (0)]).equals("Day")) { 
_choicetermintag((int)(Double.parseDouble(_parts[(int) (1)])));
 }}}
;
return "";
}
/**
 * Lists the recipients, warns about users without a contact ID, asks for the text, and sends one
 * message to all collected IDs. An empty text cancels sending.
 */
public static String  _multinachrichten(int[] _userids) throws Exception{
StringBuilderWrapper _sb = null;
int[] _pubids = null;
int _failed = 0;
int _i = 0;
int _pubid = 0;
String _t = "";
// A null array means no users matched the group, and only an information box is shown.
if (_userids== null) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Keine Schüler in dieser Gruppe"),BA.ObjectToCharSequence("Versandt nicht möglich"),mostCurrent.activityBA);
 }else {
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("Die Nachricht geht an"+anywheresoftware.b4a.keywords.Common.CRLF);
_pubids = new int[_userids.length];
;
_failed = (int) (0);
{
final int step10 = 1;
final int limit10 = (int) (_userids.length-1);
_i = (int) (0) ;
for (;_i <= limit10 ;_i = _i + step10 ) {
// A positive pub ID adds the contact's name to the preview. Any other value only increases the
// failed count.
_pubid = mostCurrent._modg._getpubid(mostCurrent.activityBA,_userids[_i]);
if (_pubid>0) { 
_sb.Append(mostCurrent._modg._getnamefrompubid(mostCurrent.activityBA,_pubid)+anywheresoftware.b4a.keywords.Common.CRLF);
 }else {
_failed = (int) (_failed+1);
 };
// The array is filled for every user, including those counted as failed. It keeps the same length
// and order as the user IDs.
_pubids[_i] = mostCurrent._modg._getpubid(mostCurrent.activityBA,_userids[_i]);
 }
};
// Example: three users of whom one has no positive pub ID give failed = 1, and the warning names
// that count.
if (_failed>0) { 
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF+"Achtung: Es sind für "+anywheresoftware.b4a.keywords.Common.NumberToString(_failed)+" relevante Einträge keine Kontakt-IDs hinterlegt!");
 };
// The recipient text built above becomes the input dialog's message.
_t = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Gruppennachricht",_sb.ToString(),"");
if ((_t).equals("")) { 
if (true) return "";};
mostCurrent._modg._sendmessages(mostCurrent.activityBA,_pubids,_t);
 };
return "";
}
/**
 * The list position doubles as the new type. Entry lists get a seventh option for changing the
 * time, which day and place lists do not offer.
 */
public static String  _selectunterricht(String _infomsg,String _condition,boolean _istermin) throws Exception{
int _answer = 0;
_answer = 0;
if (_istermin) { 
_answer = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Löschen","Normal","Eratztermin","Ausfall","Ausfall, ersatzlos","Unterrichtsnotiz","Zeit ändern"}),BA.ObjectToCharSequence(_infomsg),(int) (-1),mostCurrent.activityBA);
 }else {
_answer = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Löschen","Normal","Nachholstunde","Ausfall","Ausfall, ersatzlos","Unterrichtsnotiz"}),BA.ObjectToCharSequence(_infomsg),(int) (-1),mostCurrent.activityBA);
 };
// the first five choices are stored directly as the entry's type
switch (_answer) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: {
_changetermintyp(_answer,_condition);
 break; }
case 5: {
_updatenotiz(_condition);
 break; }
case 6: {
_updatezeit(_condition);
 break; }
}
;
return "";
}
/**
 * The target tab and user are set on the contact screen's fields before it starts, so its own
 * startup can read them.
 */
public static String  _showkontakt(int _userid,int _tab) throws Exception{
mostCurrent._frmkontakt._i_tabindex = _tab;
mostCurrent._frmkontakt._i_id = _userid;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmkontakt.getObject()));
return "";
}
/**
 * Clears entries marked for deletion, then rebuilds the list from all Termine rows with Tag > 0,
 * sorted by day, time and user. Missing day headers are inserted along the way, and the view
 * scrolls to today's header.
 */
public static String  _showtermine() throws Exception{
ListViewWrapper _lstcontentcal = null;
CanvasWrapper.BitmapWrapper[] _icons = null;
int _i = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _today = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _lastday = 0;
int _j = 0;
int _typ = 0;
int _tag = 0;
boolean _isbrief = false;
int _v = 0;
boolean _notc = false;
// Runs before the query, so rows marked for deletion never reach the list.
mostCurrent._modg._markiertetermineloeschen(mostCurrent.activityBA);
mostCurrent._lstcontentcal.getTwoLinesLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lstcontentcal.getTwoLinesAndBitmap().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
_lstcontentcal = mostCurrent._lstcontentcal;
_lstcontentcal.getSingleLineLayout().Label.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_lstcontentcal.getSingleLineLayout().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lstcontentcal.getTwoLinesAndBitmap().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
// All earlier rows are dropped; callers rely on this to refresh after each change.
_lstcontentcal.Clear();
// There are fourteen icons, typ_0.png to typ_13.png, one per picture number of
// frmkalender._getbitmapnr.
_icons = new CanvasWrapper.BitmapWrapper[(int) (14)];
{
int d0 = _icons.length;
for (int i0 = 0;i0 < d0;i0++) {
_icons[i0] = new CanvasWrapper.BitmapWrapper();
}
}
;
{
final int step5 = 1;
final int limit5 = (int) (13);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
// Icons are loaded from assets on every rebuild, indexed by the picture number of each entry's
// type.
_icons[_i].Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"typ_"+anywheresoftware.b4a.keywords.Common.NumberToString(_i)+".png");
 }
};
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// Today's day number, on the same scale as the Tag column, decides which header reads "Heute" and
// which header is scrolled to.
_today = (int) ((mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Rows with Tag 0 or less are not shown in this list.
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_cursor1, mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Termine WHERE Tag  > 0 ORDER BY Tag, Zeit, UserID")));
_lastday = (int) (0);
_j = (int) (0);
{
final int step21 = 1;
final int limit21 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit21 ;_i = _i + step21 ) {
_cursor1.setPosition(_i);
_typ = _cursor1.GetInt("Typ");
_tag = _cursor1.GetInt("Tag");
// Starting just before the first entry's day makes the first header that entry's own day.
if (_lastday==0) { 
_lastday = (int) (_tag-1);};
// Entries without a user are drawn as plain two-line rows without time or icon.
_isbrief = _cursor1.GetInt("UserID")==0;
if (_tag>_lastday) { 
// one header row per day up to this entry's day; today's row is kept for scrolling
{
final int step33 = 1;
// Example: last header 19500, next entry on day 19503. Headers are added for 19501, 19502 and
// 19503, and the row index is remembered if one of them is today.
final int limit33 = _tag;
_lastday = (int) (_lastday+1) ;
for (;_lastday <= limit33 ;_lastday = _lastday + step33 ) {
_lstcontentcal.AddSingleLine2(BA.ObjectToCharSequence(_gettag(_lastday,_today)),(Object)("Day;"+anywheresoftware.b4a.keywords.Common.NumberToString(_lastday)));
if (_lastday==_today) { 
_j = (int) (_lstcontentcal.getSize()-1);
 };
 }
};
// The header loop leaves lastday one past the entry's day, so it is reset to that day.
_lastday = _tag;
 };
// Columns 0 to 6 are joined with ";" as the row value that _lstcontentcal_itemclick parses. The
// order of the table's first seven columns therefore matters.
_sb.Initialize();
{
final int step46 = 1;
final int limit46 = (int) (6);
_v = (int) (0) ;
for (;_v <= limit46 ;_v = _v + step46 ) {
_sb.Append(BA.NumberToString(_cursor1.GetInt2(_v))).Append(";");
 }
};
// Place-only rows show name and note. Lesson rows show the time range with the name, and the type
// or note with an icon.
if (_isbrief) { 
_lstcontentcal.AddTwoLines2(BA.ObjectToCharSequence(_cursor1.GetString("Name")),BA.ObjectToCharSequence(_cursor1.GetString("Notiz")),(Object)(_sb.ToString()));
 }else {
_lstcontentcal.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_getzeitenundname(_cursor1.GetInt("Zeit"),_cursor1.GetInt("Dauer"),_cursor1.GetString("Name"))),BA.ObjectToCharSequence(_gettypundnotiz(_cursor1.GetInt("Typ"),_cursor1.GetString("Notiz"))),(android.graphics.Bitmap)(_icons[mostCurrent._frmkalender._getbitmapnr(_typ)].getObject()),(Object)(_sb.ToString()));
 };
 }
};
_cursor1.Close();
// An empty list hides the list view and shows the start info label instead. Otherwise the list
// scrolls to today's header, or to row 0 if no header for today was added.
_notc = _lstcontentcal.getSize()==0;
if (_notc==anywheresoftware.b4a.keywords.Common.False) { 
_lstcontentcal.SetSelection(_j);};
_lstcontentcal.setVisible(anywheresoftware.b4a.keywords.Common.Not(_notc));
mostCurrent._lblstartinfocal.setVisible(_notc);
return "";
}
/**
 * Hands the planner its parameters through its static fields and then starts it. The fields must
 * be set first.
 */
public static String  _startplaner(int _placeid,int _wochentag,int _zusatztag,boolean _iskorrektur,boolean _isverlegung) throws Exception{
int _typ = 0;
mostCurrent._frmdbplaner._i_wochentag = _wochentag;
mostCurrent._frmdbplaner._i_placeid = _placeid;
mostCurrent._frmdbplaner._i_zusatztag = _zusatztag;
mostCurrent._frmdbplaner._b_iskorrektur = _iskorrektur;
// Relocation planning uses lesson type 2 and all other planning uses type 1.
_typ = (int) ((_isverlegung ? 2 : 1));
mostCurrent._frmdbplaner._i_unterrichtstyp = _typ;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbplaner.getObject()));
return "";
}
/**
 * New lessons start the planner for a chosen school with weekday 1, no extra day and no
 * correction. Cancelling the school choice does nothing.
 */
public static String  _unterrichtneu() throws Exception{
int _schuleid = 0;
_schuleid = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
if (_schuleid>0) { 
_startplaner(_schuleid,(int) (1),(int) (0),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * An empty note counts as cancel, so this path never clears an existing note.
 */
public static String  _updatenotiz(String _condition) throws Exception{
String _notiz = "";
_notiz = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Notiz eingeben","Bitte eine Notiz eingeben","");
if ((_notiz).equals("")) { 
if (true) return "";};
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Termine SET [Notiz] = ? WHERE "+_condition,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_notiz)}));
return "";
}
/**
 * Same time units as _insertindividualtermin, but picked in 15-minute steps. Example: start 108
 * and end 111 store Zeit 108 and Dauer 15.
 */
public static boolean  _updatezeit(String _condition) throws Exception{
int _von = 0;
int _bis = 0;
_von = mostCurrent._modh._inputzeit15minstep(mostCurrent.activityBA,"Von",(int) (-1),(int) (0));
if (_von<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
// The end prompt starts three units, or 15 minutes, after the chosen start.
_bis = mostCurrent._modh._inputzeit15minstep(mostCurrent.activityBA,"Bis",(int) (-1),(int) (_von+3));
if (_bis<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
// Every entry matching the condition gets the same start and duration.
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Termine SET [Zeit] = ?, [Dauer] = ? WHERE "+_condition,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_von),(Object)((_bis-_von)*5)}));
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * The selected school and the day's weekday go to the planner, with the day itself as the extra
 * day, in relocation mode and without correction.
 */
public static String  _verlegungsplaner(int _tag) throws Exception{
int _schuleid = 0;
_schuleid = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
if (_schuleid>0) { 
_startplaner(_schuleid,mostCurrent._modh._getwochentagint2(mostCurrent.activityBA,_tag),_tag,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * The pause, resume, menu and process-globals subs exist as event targets and do nothing.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _mnuspeedulesynch_click() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
