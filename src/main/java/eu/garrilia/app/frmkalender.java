/*
 * An Android screen that shows a teaching calendar in three tabs: a weekly plan of recurring
 * contacts from the Items table, a list of every day of the current school year, and the entries
 * of one chosen day from the Termine table. The lifecycle overrides at the top pass control to the
 * event subs below (_activity_create, _activity_resume, _activity_pause, clicks and tab changes).
 * These subs share state through static fields such as _i_aktday, _i_firstday, _i_lastday and the
 * contact list _li_userzwischenspeicher. Work that waits on dialogs or HTTP runs as resumable
 * state machines that stop at WaitFor and continue when the event arrives. Edits write to the
 * database and then redraw the day list through _showtag, while the year list is built only when
 * its tab is selected. _activity_create must run first, because it sets the year range and today's
 * day number that the later queries use.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;

import de.amberhome.objects.appcompat.ACActionBar;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class frmkalender extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared by a real pause in onPause; every static sub below
	 * reaches its views through it, so those subs must not run while it is null.
	 */
	public static frmkalender mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero width; it stops the polling and keeps
	 * afterFirstLayout from running twice for one instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag and cleared after the first create in this
	 * process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process in onCreate and kept when the activity is recreated, so the static
	 * state and event subs outlive any single instance.
	 */
	public static BA processBA;
	/**
	 * Per instance and null until afterFirstLayout; onResume uses this to tell the first create
	 * apart from a later resume.
	 */
	BA activityBA;
	ActivityWrapper _activity;
	/**
	 * Filled by addMenuItem during activity_create and turned into real menu entries in
	 * onCreateOptionsMenu.
	 */
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it,
     * so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * activity as paused.
     */
    public static boolean dontPause;
    /**
     * Set from outside this file; _activity_resume uses it once to start the bulk rebuild of
     * entries for the current place.
     */
    public static boolean _b_kalendereintragstarten = false;
/**
 * Tab to show after create. Tabs are added as 0 Plan, 1 Jahr, 2 Tag, and only _showtab updates
 * this value, so a tab the user picks directly is not remembered.
 */
public static int _i_tabindex = 0;
/**
 * Day number shown in the Tag tab, on the scale of modh._getdaysfrom1970; the next and previous
 * buttons move it by one and a year-list click sets it.
 */
public static int _i_aktday = 0;
/**
 * _i_firstday and _i_lastday bound the school year: _showjahr lists every day between them
 * inclusive, and _termineeintrag fills entries up to _i_lastday.
 */
public static int _i_firstday = 0;
public static int _i_lastday = 0;
/**
 * Flat array of inclusive day ranges, with a start at each even index and its end at the following
 * odd index, read by _isferien.
 */
public static int[] _i_ferientage = null;
/**
 * Counts from the last bulk rebuild: inserted entries and days skipped because they fall in
 * _i_ferientage. Both are reset at the start of each _termineeintrag run.
 */
public static int _i_unterrichtstagecount = 0;
public static int _i_ferientagecount = 0;
/**
 * Contacts picked in the plan tab. _addtotemplist toggles single contacts, the school option
 * replaces the whole list, and _pastekontakte turns them into entries on the shown day.
 */
public static anywheresoftware.b4a.objects.collections.List _li_userzwischenspeicher = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * View fields bound by layout loads. _label1, _label2 and _imageview1 are bound again each time a
 * list item layout loads, which is why the item builders set them right after LoadLayout.
 */
public b4a.example3.customlistview _clvplan = null;
public b4a.example3.customlistview _clvjahr = null;
public b4a.example3.customlistview _clvtag = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lstjahr = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btneintrag = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnplaner = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnspeedule = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnaddtermin = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnextday = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnprevday = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblaktday = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtdaynotiz = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblplaninfo = null;
public b4a.example.dateutils _dateutils = null;
public eu.garrilia.app.main _main = null;
public eu.garrilia.app.modg _modg = null;
public eu.garrilia.app.modh _modh = null;
public eu.garrilia.app.frmmessenger _frmmessenger = null;
public eu.garrilia.app.frmkontakt _frmkontakt = null;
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
 * Supplies the dialog response constants checked after the day item dialog and shows the sync
 * result box.
 */
public static B4XViewWrapper.XUI _xui;
	/**
	 * One Termine row as shown in the day view; each day list item carries one as its value.
	 */
	public static class _termintype{
		public boolean IsInitialized;
/**
 * A userID above 0 and below 1000 marks an entry that keeps its own name (see _isextern); userID 0
 * with placeID 0 is the day note row.
 */
public int userID;
public int placeID;
/**
 * Typ column: _showjahr counts 1 as normal and anything above 1 as a change, and _getbitmapnr maps
 * it to an icon.
 */
public int typ;
public String name;
public String notiz;
/**
 * zeit is in the steps of modh._inputzeit5minstep and dauer is in minutes: a difference of 6 steps
 * is stored as dauer 30.
 */
public int zeit;
public int dauer;
/**
 * _showtag shows gruppe 5 or more in the course style, and _termineeintrag raises a course's
 * gruppe to 5 before inserting.
 */
public int gruppe;
public int tag;
public int wochentag;

/**
 * Marks the record initialized and resets every field; the strings become empty, not null.
 */
public void Initialize() {
IsInitialized = true;
userID = 0;
placeID = 0;
typ = 0;
name = "";
notiz = "";
zeit = 0;
dauer = 0;
gruppe = 0;
tag = 0;
wochentag = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

/**
 * Passed as the event target to dialogclass, dialogclassx and httpjob in the resumable subs below.
 */
public static Class<?> getObject() {
		return frmkalender.class;
	}
	public ACActionBar _toolbarhelper = null;
	public ACToolbarLightWrapper _actoolbar = null;
	public TabHostWrapper _tabhost1 = null;
	/**
	 * Cache whether the keypress and keyup subs exist; each is looked up on the first key event of
	 * its kind.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmkalender");
            processBA.loadHtSubs(this.getClass());
            // Device density is recorded only when the process-level object is first created.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmkalender).");
				p.finish();
			}
		}
        // The activity stays marked as paused until afterFirstLayout has finished create and
        // resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Clears the shared activity reference until afterFirstLayout sets the one for this
		// instance.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout polls for this new instance's layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to startFromActivity, and it is posted after 5 ms only when that call
        // returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then writes the measured width
	 * and height into its layout params and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// The instance may have paused before its first layout; the polling then stops.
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
	 * Order matters: the activity-level BA and wrapper are built, process globals are initialized
	 * through main, _globals runs, and activity_create is raised. Resume follows only if this
	 * instance is still current afterwards.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmkalender");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // SHELL and CREATE events are raised, and the wrapper is reinitialized, only in shell
        // mode.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmkalender", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmkalender) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current during activity_create, this one skips its resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmkalender) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so the menu is rebuilt from
        // menuItems.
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
		// The list is created on first use; items keep the order in which they were added.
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
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, returning false keeps the menu from being shown.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);//SHOW_AS_ACTION_ALWAYS
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Click events are lowercased: the item added in _activity_create with event
			// mnuSpeeduleSynch raises mnuspeedulesynch_click, which matches
			// _mnuspeedulesynch_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only this item id raises activity_actionbarhomeclick; every other id goes to the default
    // handling.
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
	/**
	 * Raises the stored event with the item title as sender and always reports the click as
	 * handled.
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
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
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
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result means the sub consumed the key. A false result for the back key
		 * finishes the activity and still reports it handled; other keys return false.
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
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmkalender) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmkalender) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered so the next onCreate can finish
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
     * Runs later on the handler and raises activity_resume only if the instance it was built for
     * is still current. A resume posted just before a quick pause or replacement is therefore
     * dropped.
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
            BA.LogInfo("** Activity (frmkalender) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        // Results are forwarded before the hook runs; the hook receives the request and result
        // codes but not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Runs the globals sub, which gives this instance fresh view wrappers before activity_create
     * loads layouts into them.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, null);
    }

/**
 * Raises one activity_permissionresult event per permission, pairing its name with whether its
 * result equals 0. grantResults must be at least as long as permissions.
 */
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    
}

/**
 * Looks up the package's main class through reflection and calls its initializeProcessGlobals. Any
 * failure there, including a missing class, becomes a RuntimeException that stops the create.
 */
public static void initializeProcessGlobals() {
             try {
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
      
    }

/**
 * Loads the main layout, wires the toolbar and the single menu item, and adds the three tabs. It
 * then fixes the school-year range and today's day, and fills the plan and day lists before
 * selecting _i_tabindex. The year list is not built here; selecting tab 1 builds it.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
long _ticksheute = 0L;
int _iyear = 0;
int _imonat = 0;
mostCurrent._activity.LoadLayout("viewFrmKalender",mostCurrent.activityBA);
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._actoolbar.InitMenuListener();
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Speedule Synchronisation"),"mnuSpeeduleSynch");
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Plan","viewFrmKalPlan.bal");
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Jahr","viewFrmKalJahr.bal");
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Tag","viewFrmKalTag.bal");
_ticksheute = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_iyear = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_ticksheute);
_imonat = anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_ticksheute);
// The school year starts on day-month 1.8.; from month 7 on, _i_lastday is that day of the next
// year, otherwise _i_firstday is that day of the previous year.
_i_firstday = _getstartday(_iyear);
// Example: month 7 of year Y gives the range 1.8.Y to 1.8.(Y+1), and month 3 of year Y gives
// 1.8.(Y-1) to 1.8.Y. In July today therefore lies before _i_firstday.
if (_imonat>=7) { 
_iyear = (int) (_iyear+1);} else {_i_firstday = _getstartday(_iyear-1);};
_i_lastday = _getstartday(_iyear);
// Today's day number, so the Tag tab opens on today after every create.
_i_aktday = mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,_ticksheute);
// The contact list starts empty on every create, so picked contacts do not outlive the activity.
_li_userzwischenspeicher.Initialize();
_showplan();
_showtag();
// This is index 2 from _process_globals on the first run, or the last tab set through _showtab.
mostCurrent._tabhost1.setCurrentTab(_i_tabindex);
return "";
}
/**
 * Unforced save: an empty note box leaves the stored note untouched.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_savetagesnotiz(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The flag is cleared before the rebuild starts, so a later resume does not run it again.
 */
public static String  _activity_resume() throws Exception{
if (_b_kalendereintragstarten==anywheresoftware.b4a.keywords.Common.True) { 
_b_kalendereintragstarten = anywheresoftware.b4a.keywords.Common.False;
_termineeintrag(mostCurrent._main._cg._i_placeid,"");
 };
return "";
}
/**
 * The toolbar's navigation click closes the activity.
 */
public static String  _actoolbar_navigationitemclick() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Appends one day to the year list. A month header row comes first when the day is the 1st; it
 * carries value 0, which _lstjahr_itemclick ignores, while day rows carry their day number. Days
 * whose number mod 7 is 2 or 3 use the bitmap row style, whose label _showjahr colours red; for
 * example, day 19721 gives 2.
 */
public static String  _addtagtojahrlist(int _idatum,String _stext) throws Exception{
long _ticks = 0L;
int _iwochentag = 0;
_ticks = mostCurrent._modh._getticksfromday(mostCurrent.activityBA,_idatum);
if (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_ticks)==1) { 
// _s_monate is indexed directly by GetMonth's result.
mostCurrent._lstjahr.AddSingleLine2(BA.ObjectToCharSequence(mostCurrent._modg._s_monate[anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_ticks)]),(Object)(0));
 };
_iwochentag = (int) (_idatum%7);
if (_iwochentag==2 || _iwochentag==3) { 
mostCurrent._lstjahr.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(mostCurrent._modh._getdatum(mostCurrent.activityBA,_idatum)),BA.ObjectToCharSequence(_stext),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),(Object)(_idatum));
 }else {
mostCurrent._lstjahr.AddTwoLines2(BA.ObjectToCharSequence(mostCurrent._modh._getdatum(mostCurrent.activityBA,_idatum)),BA.ObjectToCharSequence(_stext),(Object)(_idatum));
 };
return "";
}
/**
 * Builds a custom row for the day through _createjahritem and adds it to _clvjahr with the day
 * number as its value.
 */
public static String  _addtagtojahrlist2(int _idatum,String _stext,int _iwidth,int _ih) throws Exception{
_createjahritem(_idatum,_stext,_iwidth,_ih);
mostCurrent._clvjahr._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createjahritem(_idatum,_stext,_iwidth,_ih).getObject()))),(Object)(_idatum));
return "";
}
/**
 * Toggles a contact in the list by userID. A contact with the same ID is removed and false is
 * returned; otherwise the given contact is appended and true is returned. The removal is followed
 * at once by a return, so indexes never shift under the loop.
 */
public static boolean  _addtotemplist(eu.garrilia.app.frmkontakt._kontakttype _kt) throws Exception{
eu.garrilia.app.frmkontakt._kontakttype _t = null;
int _i = 0;
_t = new eu.garrilia.app.frmkontakt._kontakttype();
{
final int step3 = 1;
final int limit3 = (int) (_li_userzwischenspeicher.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_t = (eu.garrilia.app.frmkontakt._kontakttype)(_li_userzwischenspeicher.Get(_i));
if (_t.userID==_kt.userID) { 
_li_userzwischenspeicher.RemoveAt(_i);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
_li_userzwischenspeicher.Add((Object)(_kt));
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
public static String  _btnaddtermin_click() throws Exception{
_eintragsoptionen();
return "";
}
/**
 * Place 0 starts the bulk rebuild for all places.
 */
public static String  _btneintrag_click() throws Exception{
_termineeintrag((int) (0),"");
return "";
}
/**
 * The note is saved before the day changes, so it is stored under the day it was typed for; the
 * previous-day button does the same.
 */
public static String  _btnnextday_click() throws Exception{
_savetagesnotiz(anywheresoftware.b4a.keywords.Common.False);
_i_aktday = (int) (_i_aktday+1);
_showtag();
return "";
}
public static String  _btnplaner_click() throws Exception{
return "";
}
public static String  _btnprevday_click() throws Exception{
_savetagesnotiz(anywheresoftware.b4a.keywords.Common.False);
_i_aktday = (int) (_i_aktday-1);
_showtag();
return "";
}
public static String  _btnspeedule_click() throws Exception{
_speeduledialog();
return "";
}
/**
 * Long click shows modx's debug list of all items.
 */
public static String  _btnspeedule_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._modx._listitemsdebug(mostCurrent.activityBA)),BA.ObjectToCharSequence("Liste aller Items (Debug)"),processBA);
return "";
}
/**
 * Only the type value is bound as a parameter. The condition is inserted as text, so callers pass
 * a full WHERE body such as the one built by _getterminwhere.
 */
public static String  _changetermintyp(int _itype,String _swhere) throws Exception{
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Termine SET [Typ] = ? WHERE "+_swhere,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_itype)}));
return "";
}
/**
 * Options for a place entry, where _t.userID holds the place ID. The user can set the type of, or
 * delete, all of the place's entries that day; message everyone entered there that day; add one
 * entry there; or open the place in the contact screen. The day list is redrawn whichever option
 * was picked.
 */
public static String  _choiceterminort(eu.garrilia.app.frmkalender._termintype _t) throws Exception{
int _itag = 0;
int _iresponse = 0;
_itag = _i_aktday;
_iresponse = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Unterricht für alle","Nachricht an alle","Unterricht einfügen","Schule Daten/Nachricht"}),BA.ObjectToCharSequence("Optionen für diese Schule"),(int) (-1),mostCurrent.activityBA);
switch (_iresponse) {
case 0: {
_selectunterricht("Option für diesen Unterricht",_t);
 break; }
case 1: {
_multinachrichten(mostCurrent._modg._gettermineids(mostCurrent.activityBA,"PlaceID = "+BA.NumberToString(_t.userID)+" AND Tag = "+BA.NumberToString(_itag)));
 break; }
case 2: {
// Type 0 makes _insertindividualtermin ask for the type.
_insertindividualtermin((int) (0),_i_aktday,_t.userID);
 break; }
case 3: {
_showkontakt((int) (_t.userID),(int) (1));
 break; }
}
;
_updatelisten();
return "";
}
/**
 * For entries that keep their own name (_isextern) the list stops after the note option, so
 * choices 3 and 4 are offered only for other entries.
 */
public static String  _choiceterminperson(eu.garrilia.app.frmkalender._termintype _t) throws Exception{
String[] _atyp = null;
int _iresponse = 0;
_atyp = new String[]{"Unterricht ändern","Zeit ändern","Unterrichtsnotiz","Daten/Nachricht","Musikschule übermitteln"};
if (_isextern(_t)) { 
_atyp = new String[]{"Unterricht ändern","Zeit ändern","Unterrichtsnotiz"};
 };
_iresponse = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(_atyp),BA.ObjectToCharSequence("Optionen für diesen Eintrag"),(int) (-1),mostCurrent.activityBA);
switch (_iresponse) {
case 0: {
_selectunterricht("Option für diesen Unterricht",_t);
 break; }
case 1: {
_updatezeit(_t);
 break; }
case 2: {
_updatenotiz(_t);
 break; }
case 3: {
_showkontakt((int) (_t.userID),(int) (1));
 break; }
case 4: {
// Sends the entry's type, the weekday and number of the shown day, the time, duration, user and
// place.
mostCurrent._modg._sendsteuernachrichtunterrichtsstunde(mostCurrent.activityBA,_t.typ,mostCurrent._modh._getwochentagint2(mostCurrent.activityBA,_i_aktday),_i_aktday,_t.zeit,_t.dauer,(int) (_t.userID),_t.placeID);
 break; }
}
;
_updatelisten();
return "";
}
/**
 * The item value is the contact or pseudo contact attached in _showplan. A weekday header (typ 0)
 * does nothing. A school header offers to replace the contact list with every contact of that
 * place on that weekday, or to open the school. Any other row offers to toggle the contact in the
 * list or to open it.
 */
public static String  _clvplan_itemclick(int _index,Object _userid) throws Exception{
eu.garrilia.app.frmkontakt._kontakttype _kt = null;
int _iresponse = 0;
_kt = (eu.garrilia.app.frmkontakt._kontakttype)(_userid);
// The switch gets the position of the matching value, so case 0 means typ 0 and case 1 means the
// school type; every other type goes to default.
switch (BA.switchObjectToInt(_kt.typ,(short) (0),(short) (mostCurrent._modg._itemype_schule))) {
case 0: {
 break; }
case 1: {
// userID 1 ends here without a menu; _showkontakt also refuses IDs of 1 and below.
if (_kt.userID==1) { 
if (true) return "";};
_iresponse = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Alle in Zwischenspeicher","Schule Daten/Nachricht"}),BA.ObjectToCharSequence("Optionen für diese Schule"),(int) (-1),mostCurrent.activityBA);
switch (_iresponse) {
case 0: {
_li_userzwischenspeicher.Clear();
// The fragment starts with AND because _getkontaktlist appends it to its fixed WHERE conditions.
_li_userzwischenspeicher.AddAll(_getkontaktlist(" AND PlaceID="+BA.NumberToString(_kt.userID)+" AND Wochentag="+BA.NumberToString(_kt.wochentag)));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(BA.NumberToString(_li_userzwischenspeicher.getSize())+" Kontakte nun im Zwischenspeicher"),anywheresoftware.b4a.keywords.Common.False);
 break; }
case 1: {
_showkontakt((int) (_kt.userID),(int) (1));
 break; }
}
;
 break; }
default: {
_iresponse = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"In Zwischenspeicher","Daten/Nachricht"}),BA.ObjectToCharSequence("Optionen für diesen Kontakt"),(int) (-1),mostCurrent.activityBA);
switch (_iresponse) {
case 0: {
if (_addtotemplist(_kt)) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_kt.name+" nun in Zwischenspeicher"),anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_kt.name+" war schon im Zwischenspeicher, nun wieder entfernt!"),anywheresoftware.b4a.keywords.Common.False);
 };
 break; }
case 1: {
_showkontakt((int) (_kt.userID),(int) (1));
 break; }
}
;
 break; }
}
;
return "";
}
/**
 * Day items with userID 0 are ignored. Otherwise the entry dialog runs; when it completes, a
 * negative answer opens the contact and a positive one redraws the day list.
 */
public static void  _clvtag_itemclick(int _index,Object _userid) throws Exception{
ResumableSub_clvTag_ItemClick rsub = new ResumableSub_clvTag_ItemClick(null,_index,_userid);
rsub.resume(processBA, null);
}
/**
 * Each case is one step of the sub. A WaitFor registers this object, sets the state to continue at
 * and returns; resume is later called again with the event's arguments in result.
 */
public static class ResumableSub_clvTag_ItemClick extends BA.ResumableSub {
public ResumableSub_clvTag_ItemClick(eu.garrilia.app.frmkalender parent,int _index,Object _userid) {
this.parent = parent;
this._index = _index;
this._userid = _userid;
}
eu.garrilia.app.frmkalender parent;
int _index;
Object _userid;
eu.garrilia.app.frmkalender._termintype _t = null;
eu.garrilia.app.dialogclassx _dlgx = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_t = (eu.garrilia.app.frmkalender._termintype)(_userid);
if (true) break;

case 1:
state = 10;
// State 10 ends the sub; state 3 shows the dialog for a real user.
if (_t.userID!=0) { 
this.state = 3;
}if (true) break;

case 3:
state = 4;
_dlgx = new eu.garrilia.app.dialogclassx();
_dlgx._initialize(mostCurrent.activityBA,(Object)(frmkalender.getObject()),"",mostCurrent._activity.getObject());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dlgx._showtermindialog(_t)));
this.state = 11;
return;
case 11:
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
state = 9;
if (_result==parent._xui.DialogResponse_Negative) { 
this.state = 6;
}else if(_result==parent._xui.DialogResponse_Positive) { 
this.state = 8;
}if (true) break;

case 6:
state = 9;
frmkalender._showkontakt((int) (_t.userID),(int) (1));
 if (true) break;

case 8:
state = 9;
frmkalender._updatelisten();
 if (true) break;

case 9:
state = 10;
;
 if (true) break;

case 10:
state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Builds one custom year row with the date in _label1 and the text in _label2. Text longer than 4
 * characters turns red, and the date turns red for days whose number mod 7 is 2 or 3, as in
 * _addtagtojahrlist. Example: '2 x' keeps the default colour, while '2 x + 1 Änderungen' is red.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createjahritem(int _idate,String _stext,int _iwidth,int _ih) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
int _iwochentag = 0;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"");
_pnl.SetLayout((int) (0),(int) (0),_iwidth,_ih);
_pnl.LoadLayout("viewItmTwoLinesAndImage",mostCurrent.activityBA);
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._modh._getdatum(mostCurrent.activityBA,_idate)));
mostCurrent._label2.setText(BA.ObjectToCharSequence(_stext));
if (_stext.length()>4) { 
mostCurrent._label2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
_iwochentag = (int) (_idate%7);
if (_iwochentag==2 || _iwochentag==3) { 
mostCurrent._label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
if (true) return _pnl;
return null;
}
/**
 * _itag picks the look. 1 (weekday header) and 2 (place header) use the one-line layout, with 1 on
 * a white label background. 3 and above use two lines and also show _stext2; _showplan passes 1, 2
 * and 3.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createplanitem(String _stext,String _stext2,int _itag,int _iwidth,int _ih) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"");
_pnl.SetLayout((int) (0),(int) (0),_iwidth,_ih);
if (_itag==1 || _itag==2) { 
_pnl.LoadLayout("viewItmOneLine",mostCurrent.activityBA);
if (_itag==1) { 
mostCurrent._label1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);};
 }else {
_pnl.LoadLayout("viewItmTwoLines",mostCurrent.activityBA);
 };
mostCurrent._label1.setText(BA.ObjectToCharSequence(_stext));
if (_itag>2) { 
mostCurrent._label2.setText(BA.ObjectToCharSequence(_stext2));};
if (true) return _pnl;
return null;
}
/**
 * _itag 1 gives a one-line place header and does not read the bitmap. Any other value loads the
 * two-line layout with an image. It uses blue text for the course type and a light gray background
 * for 6 (zero-duration entries in _showtag), and fills the second line and the image.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createtagitem(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,String _stext,String _stext2,int _itag,int _iwidth,int _ih) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"");
_pnl.SetLayout((int) (0),(int) (0),_iwidth,_ih);
if (_itag==1) { 
_pnl.LoadLayout("viewItmOneLine",mostCurrent.activityBA);
if (_itag==2) { 
mostCurrent._label1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
 }else {
_pnl.LoadLayout("viewItmTwoLinesAndImage",mostCurrent.activityBA);
if (_itag==mostCurrent._modg._itemype_kurs) { 
mostCurrent._label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);};
if (_itag==6) { 
_pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);};
 };
mostCurrent._label1.setText(BA.ObjectToCharSequence(_stext));
if (_itag>1) { 
mostCurrent._label2.setText(BA.ObjectToCharSequence(_stext2));
mostCurrent._imageview1.setBitmap((android.graphics.Bitmap)(_bmp.getObject()));
 };
if (true) return _pnl;
return null;
}
/**
 * Offers four ways to add to the shown day. The first label carries the current list size, so 3
 * picked contacts show as (3). Choice 0 pastes the list; choices 1 to 3 ask for a single entry of
 * a fixed type at main's current place.
 */
public static void  _eintragsoptionen() throws Exception{
ResumableSub_EintragsOptionen rsub = new ResumableSub_EintragsOptionen(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_EintragsOptionen extends BA.ResumableSub {
public ResumableSub_EintragsOptionen(eu.garrilia.app.frmkalender parent) {
this.parent = parent;
}
eu.garrilia.app.frmkalender parent;
eu.garrilia.app.dialogclass _dlg = null;
int _result = 0;
int _iplaceid = 0;
int _iheute = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(mostCurrent.activityBA,(Object)(frmkalender.getObject()),"");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dlg._inputlistdialog(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Zusatzstunde ("+BA.NumberToString(_li_userzwischenspeicher.getSize())+")","Probestunde","Vorspiel","Anderer Event"}),"Termin eintragen",(int) (-1),anywheresoftware.b4a.keywords.Common.True)));
this.state = 11;
return;
case 11:
this.state = 1;
_result = (Integer) result[0];
;
// Place and day are read after the dialog returns, so they reflect the state at that moment.
_iplaceid = parent.mostCurrent._main._cg._i_placeid;
_iheute = parent._i_aktday;
if (true) break;

case 1:
this.state = 10;
// Any other result matches no case, leaving state 10, which ends the sub without adding anything.
switch (BA.switchObjectToInt(_result,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
this.state = 3;
break; }
case 1: {
this.state = 5;
break; }
case 2: {
this.state = 7;
break; }
case 3: {
this.state = 9;
break; }
}
if (true) break;

case 3:
this.state = 10;
_pastekontakte();
if (true) break;

case 5:
this.state = 10;
_insertindividualtermin(mostCurrent._modg._termin_probestunde,_iheute,_iplaceid);
if (true) break;

case 7:
this.state = 10;
_insertindividualtermin(mostCurrent._modg._termin_vorspiel,_iheute,_iplaceid);
if (true) break;

case 9:
this.state = 10;
_insertindividualtermin(mostCurrent._modg._termin_event,_iheute,_iplaceid);
if (true) break;

case 10:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Maps a type code to an index among the 14 icons loaded by _showtag, so the index always lies in
 * 0 to 13. Examples: 7 gives 7, 102 gives 12, 105 gives 0, 10 gives 0 and -1 gives 0.
 */
public static int  _getbitmapnr(int _itype) throws Exception{
if (_itype<0 || _itype>=10) { 
// codes above 100 whose last digit is below 4 map to the images 10-13
if (_itype>100 && _itype%10<4) { 
if (true) return (int) (_itype%10+10);};
_itype = (int) (0);};
if (true) return _itype;
return 0;
}
/**
 * Parses with the DateTime format currently in effect (dd.MM.yyyy once _getstartday has run) and
 * adds 12 hours, 43,200,000 ms, before converting to a day number.
 */
public static int  _getday(String _ssql) throws Exception{
if (true) return mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,(long) (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_ssql)+3600*12*1000));
return 0;
}
/**
 * Counts the days from _idatum forward to the next day with weekday _iwochentag, giving 0 when
 * _idatum already has it. Example: from weekday 3 to weekday 1 is -2 + 7 = 5; from 1 to 3 is 2.
 */
public static int  _getdaystowochentag(int _idatum,int _iwochentag) throws Exception{
int _ito = 0;
_ito = (int) (_iwochentag-mostCurrent._modh._getwochentagint2(mostCurrent.activityBA,_idatum));
if (_ito<0) { 
_ito = (int) (_ito+7);};
if (true) return _ito;
return 0;
}
/**
 * Reads active Items rows (Status > 0, Typ >= 0, weekday and time set) ordered by weekday, time
 * and type into contact records. _sfilter is appended as raw text, so it must be empty or start
 * with ' AND'.
 */
public static anywheresoftware.b4a.objects.collections.List  _getkontaktlist(String _sfilter) throws Exception{
anywheresoftware.b4a.objects.collections.List _li = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
eu.garrilia.app.frmkontakt._kontakttype _t = null;
_li = new anywheresoftware.b4a.objects.collections.List();
_li.Initialize();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Items WHERE [Status] > 0 AND Typ >= 0 AND Wochentag > 0 AND Zeit > 0"+_sfilter+" ORDER BY Wochentag, Zeit, Typ"));
while (_rs.NextRow()) {
_t = new eu.garrilia.app.frmkontakt._kontakttype();
_t.userID = (int) (_rs.GetInt("ID"));
_t.placeID = (int) (_rs.GetInt("PlaceID"));
_t.name = _rs.GetString("Name");
// The integer columns for weekday, time, duration and type are narrowed to short.
_t.wochentag = (short) (_rs.GetInt("Wochentag"));
_t.zeit = (short) (_rs.GetInt("Zeit"));
_t.dauer = (short) (_rs.GetInt("Dauer"));
_t.typ = (short) (_rs.GetInt("Typ"));
_li.Add((Object)(_t));
 }
;
_rs.Close();
if (true) return _li;
return null;
}
/**
 * Value for plan header rows. Place 0 gives typ 0, which _clvplan_itemclick ignores. Any other
 * place gives the school type with the place ID in userID plus the weekday, which the school
 * option uses to select contacts.
 */
public static eu.garrilia.app.frmkontakt._kontakttype  _getpseudokontakt(int _iplaceid,int _iwochentag) throws Exception{
eu.garrilia.app.frmkontakt._kontakttype _kt = null;
_kt = new eu.garrilia.app.frmkontakt._kontakttype();
_kt.Initialize();
if (_iplaceid==0) { 
_kt.typ = (short) (0);
 }else {
_kt.typ = (short) (mostCurrent._modg._itemype_schule);
_kt.userID = _iplaceid;
_kt.wochentag = (short) (_iwochentag);
 };
if (true) return _kt;
return null;
}
/**
 * Sets the shared DateTime date format to dd.MM.yyyy, which stays in effect for later parsing such
 * as in _getday, then returns the day number of the 1.8. date of _iyear.
 */
public static int  _getstartday(int _iyear) throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
if (true) return mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.DateParse("1.8."+BA.NumberToString(_iyear)));
return 0;
}
/**
 * Loads all Termine rows of one day, ordered by time and type. The name is taken from the row for
 * entries that _isextern accepts and from modg._getnamefromid otherwise, which is why userID is
 * read first.
 */
public static anywheresoftware.b4a.objects.collections.List  _getterminelist(int _iday) throws Exception{
anywheresoftware.b4a.objects.collections.List _li = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
eu.garrilia.app.frmkalender._termintype _t = null;
_li = new anywheresoftware.b4a.objects.collections.List();
_li.Initialize();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Termine WHERE Tag = "+BA.NumberToString(_iday)+" ORDER BY Zeit, Typ"));
while (_rs.NextRow()) {
_t = new eu.garrilia.app.frmkalender._termintype();
_t.userID = (int) (_rs.GetInt("UserID"));
if (_isextern(_t)) { 
_t.name = _rs.GetString("Name");}
else {
_t.name = mostCurrent._modg._getnamefromid(mostCurrent.activityBA,_t.userID);};
_t.placeID = (int) (_rs.GetInt("PlaceID"));
_t.notiz = _rs.GetString("Notiz");
_t.zeit = (int) (_rs.GetInt("Zeit"));
_t.dauer = (int) (_rs.GetInt("Dauer"));
_t.typ = (int) (_rs.GetInt("Typ"));
_t.tag = (int) (_rs.GetInt("Tag"));
_li.Add((Object)(_t));
 }
;
_rs.Close();
if (true) return _li;
return null;
}
/**
 * Builds the WHERE body for changing or deleting entries on the shown day. An entry with placeID 0
 * stands for a place whose ID is in userID and matches every entry of that place that day. Any
 * other entry matches exactly, e.g. typ 1, zeit 100, dauer 30, user 2001, place 7 gives TYP = 1
 * AND Tag = D AND Zeit = 100 AND Dauer = 30 AND UserID = 2001 AND PlaceID = 7.
 */
public static String  _getterminwhere(eu.garrilia.app.frmkalender._termintype _t) throws Exception{
int _iday = 0;
_iday = _i_aktday;
if (_isort(_t)) { 
if (true) return "Tag = "+BA.NumberToString(_iday)+" AND PlaceID = "+BA.NumberToString(_t.userID);
 }else {
if (true) return "TYP = "+BA.NumberToString(_t.typ)+" AND Tag = "+BA.NumberToString(_iday)+" AND Zeit = "+BA.NumberToString(_t.zeit)+" AND Dauer = "+BA.NumberToString(_t.dauer)+" AND UserID = "+BA.NumberToString(_t.userID)+" AND PlaceID = "+BA.NumberToString(_t.placeID);
 };
return "";
}
/**
 * A non-empty note wins; otherwise the counts are shown. Example: count 3 with 0 changes gives '3
 * x', and count 3 with 2 changes gives '3 x + 2 Änderungen'.
 */
public static String  _gettext(String _s,int _icount,int _ichanges) throws Exception{
if ((_s).equals("") == false) { 
if (true) return _s;};
if (_ichanges==0) { 
if (true) return BA.NumberToString(_icount)+" x";
 }else {
if (true) return BA.NumberToString(_icount)+" x + "+BA.NumberToString(_ichanges)+" Änderungen";
 };
return "";
}
/**
 * Names longer than 12 characters keep their first 11 and get '...', so a 15-character name
 * becomes 14 characters long and a 12-character name stays as it is.
 */
public static String  _getzeitenundname(int _izeit,int _idauer,String _sname) throws Exception{
if (_sname.length()>12) { 
_sname = _sname.substring((int) (0),(int) (11))+"...";};
if (true) return mostCurrent._modh._getzeitvonbis(mostCurrent.activityBA,_izeit,_idauer)+"   "+_sname;
return "";
}
/**
 * Gives this instance fresh, unbound wrappers that the later layout loads bind; it runs once per
 * instance from afterFirstLayout, before activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbarhelper = new de.amberhome.objects.appcompat.ACActionBar();
mostCurrent._actoolbar = new de.amberhome.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._tabhost1 = new anywheresoftware.b4a.objects.TabHostWrapper();
mostCurrent._clvplan = new b4a.example3.customlistview();
mostCurrent._clvjahr = new b4a.example3.customlistview();
mostCurrent._clvtag = new b4a.example3.customlistview();
mostCurrent._lstjahr = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btneintrag = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnplaner = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnspeedule = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnaddtermin = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnnextday = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnprevday = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblaktday = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtdaynotiz = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblplaninfo = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Returns a wrapper around the running sub so a caller can wait for its boolean result; the
 * callers in this file do not use it.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _insertindividualtermin(int _itype,int _itag,int _iplaceid) throws Exception{
ResumableSub_InsertIndividualTermin rsub = new ResumableSub_InsertIndividualTermin(null,_itype,_itag,_iplaceid);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Asks step by step for whatever is missing and then inserts one entry. It asks for the place if
 * 0, the type if 0, a user for types below 5 (other types get a random ID), and a start time.
 * Types from 5 on also need an end time and a name. Any cancel (0 or less, or a negative start)
 * returns False without inserting.
 */
public static class ResumableSub_InsertIndividualTermin extends BA.ResumableSub {
public ResumableSub_InsertIndividualTermin(eu.garrilia.app.frmkalender parent,int _itype,int _itag,int _iplaceid) {
this.parent = parent;
this._itype = _itype;
this._itag = _itag;
this._iplaceid = _iplaceid;
}
eu.garrilia.app.frmkalender parent;
int _itype;
int _itag;
int _iplaceid;
int _iuserid = 0;
boolean _bisschueler = false;
int _ivon = 0;
int _idauer = 0;
String _sname = "";
int _ibis = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
state = 1;
if (true) break;

case 1:
state = 6;
if (_iplaceid==0) { 
this.state = 3;
;}
if (true) break;

case 3:
state = 6;
_iplaceid = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 6:
state = 7;
;
if (true) break;

case 7:
state = 12;
if (_iplaceid<=0) { 
this.state = 9;
;}
if (true) break;

case 9:
state = 12;
if (true) { 
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;}
if (true) break;

case 12:
state = 13;
;
if (true) break;

case 13:
state = 18;
if (_itype==0) { 
this.state = 15;
;}
if (true) break;

case 15:
state = 18;
_itype = mostCurrent._modh._selecttyp(mostCurrent.activityBA);
if (true) break;

case 18:
state = 19;
;
if (true) break;

case 19:
state = 24;
if (_itype<=0) { 
this.state = 21;
;}
if (true) break;

case 21:
state = 24;
if (true) { 
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;}
if (true) break;

case 24:
state = 25;
_iuserid = (int) (0);
// Types below 5 are tied to a user, whose duration and name are taken from that user's item
// instead of being asked.
_bisschueler = _itype<5;
if (true) break;

case 25:
state = 36;
if (_bisschueler) { 
this.state = 27;
}else {
this.state = 35;
}if (true) break;

case 27:
state = 28;
_iuserid = mostCurrent._modg._selectuser(mostCurrent.activityBA,_iplaceid);
if (true) break;

case 28:
state = 33;
if (_iuserid<=0) { 
this.state = 30;
;}
if (true) break;

case 30:
state = 33;
if (true) { 
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;}
if (true) break;

case 33:
state = 36;
;
 if (true) break;

case 35:
state = 36;
// external entries get an ID between 100 and 999
_iuserid = anywheresoftware.b4a.keywords.Common.Rnd((int) (100),(int) (999));
 if (true) break;

case 36:
state = 37;
;
_ivon = mostCurrent._modh._inputzeit5minstep(mostCurrent.activityBA,"Von",(int) (192),(int) (0));
if (true) break;

case 37:
state = 42;
if (_ivon<0) { 
this.state = 39;
;}
if (true) break;

case 39:
state = 42;
if (true) { 
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;}
if (true) break;

case 42:
state = 43;
;
_idauer = (int) (0);
_sname = "";
if (true) break;

case 43:
state = 54;
if (_bisschueler) { 
this.state = 45;
}else {
this.state = 47;
}if (true) break;

case 45:
state = 54;
_idauer = mostCurrent._modg._getitemint(mostCurrent.activityBA,_iuserid,"Dauer");
_sname = mostCurrent._modg._getitemstring(mostCurrent.activityBA,_iuserid,"Name");
 if (true) break;

case 47:
state = 48;
// The end must be at least one step after the start.
_ibis = mostCurrent._modh._inputzeit5minstep(mostCurrent.activityBA,"Bis",(int) (-1),(int) (_ivon+1));
if (true) break;

case 48:
state = 53;
if (_ibis<=0) { 
this.state = 50;
;}
if (true) break;

case 50:
state = 53;
if (true) { 
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;}
if (true) break;

case 53:
state = 54;
// Steps are converted to minutes: start 100 and end 106 give 30.
_idauer = (int) ((_ibis-_ivon)*5);
_sname = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Name eingeben","Bitte einen Namen eingeben","");
 if (true) break;

case 54:
state = -1;
;
// The entry is inserted and the day list redrawn, so the new entry shows at once.
mostCurrent._modg._inserttermin(mostCurrent.activityBA,_itype,(int) (0),_itag,_ivon,_idauer,_iuserid,_iplaceid,(int) (1),_sname,"");
_showtag();
if (true) { 
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;}
if (true) break;

}
}
}
}
/**
 * Inserts an open-type entry on each matching weekday, starting at the first such day at or after
 * _idatumvon and stepping _iterminart days. Positive steps run up to _idatumbis and negative ones
 * down to it; 0 inserts nothing. Days inside _i_ferientage are counted instead. Example: start day
 * of weekday 3, target weekday 5, step 7 gives start+2, start+9, start+16 and so on while the day
 * is at most the end.
 */
public static String  _insertterminwiederkehrend(int _iterminart,int _idatumvon,int _idatumbis,int _iplaceid,int _iuserid,String _sz,int _idauer,int _iwochentag,int _izeit,int _igruppe) throws Exception{
int _itype = 0;
int _iday = 0;
_itype = mostCurrent._modg._termin_offen;
if (_iwochentag>0 && _izeit>0 && _idauer>=0) { 
_iday = (int) (_idatumvon+_getdaystowochentag(_idatumvon,_iwochentag));
// The same loop covers both directions; the sign of _iterminart decides which bound applies.
while ((_iterminart>0 && _iday<=_idatumbis) || (_iterminart<0 && _iday>=_idatumbis)) {
if (_isferien(_iday)) { 
_i_ferientagecount = (int) (_i_ferientagecount+1);
 }else {
mostCurrent._main._cg._inserttermin(_itype,_iwochentag,_iday,_izeit,_idauer,_iuserid,_iplaceid,_igruppe,_sz,"");
_i_unterrichtstagecount = (int) (_i_unterrichtstagecount+1);
 };
_iday = (int) (_iday+_iterminart);
 }
;
 };
return "";
}
/**
 * The random IDs from 100 to 999 given by _insertindividualtermin fall inside this range.
 */
public static boolean  _isextern(eu.garrilia.app.frmkalender._termintype _t) throws Exception{
// user IDs below 1000 are entries that carry their own name
if (true) return _t.userID>0 && _t.userID<1000;
return false;
}
/**
 * Checks _i_ferientage pair by pair. With the {0, 0} set by _setferien only day 0 matches, and an
 * empty array matches nothing because the loop limit is negative.
 */
public static boolean  _isferien(int _idatum) throws Exception{
int _i = 0;
{
final int step2 = 2;
final int limit2 = (int) (_i_ferientage.length-2);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (_idatum>=_i_ferientage[_i] && _idatum<=_i_ferientage[(int) (_i+1)]) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 }
};
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * An entry without a place is treated as a place entry by _getterminwhere.
 */
public static boolean  _isort(eu.garrilia.app.frmkalender._termintype _t) throws Exception{
if (true) return _t.placeID==0;
return false;
}
/**
 * Month headers carry 0 and are ignored. A day row saves the current note, switches to that day in
 * tab 2 and redraws it.
 */
public static String  _lstjahr_itemclick(int _index,Object _value) throws Exception{
int _idatum = 0;
_idatum = (int) (BA.ObjectToNumber(_value));
if (_idatum>0) { 
_savetagesnotiz(anywheresoftware.b4a.keywords.Common.False);
_i_aktday = _idatum;
_showtab((int) (2));
_showtag();
 };
return "";
}
public static String  _mnuspeedulesynch_click() throws Exception{
_speeduledialog();
return "";
}
/**
 * Maps each entry ID to a contact ID through modg._getpubid, listing the names it finds and
 * counting the rest, and shows the list as the input prompt. Only non-empty text is sent. The
 * array sent keeps 0 where no ID was found. A null array shows a message box instead.
 */
public static String  _multinachrichten(int[] _ids) throws Exception{
StringBuilderWrapper _sb = null;
int[] _pubids = null;
int _imissingpubid = 0;
int _i = 0;
String _smsg = "";
if (_ids== null) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Keine Schüler in dieser Gruppe"),BA.ObjectToCharSequence("Versandt nicht möglich"),mostCurrent.activityBA);
 }else {
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("Die Nachricht geht an"+anywheresoftware.b4a.keywords.Common.CRLF);
_pubids = new int[_ids.length];
_imissingpubid = 0;
{
final int step6 = 1;
final int limit6 = (int) (_ids.length-1);
for (_i = (int) (0) ;_i <= limit6 ;_i = _i + step6 ) {
_pubids[_i] = mostCurrent._modg._getpubid(mostCurrent.activityBA,_ids[_i]);
if (_pubids[_i]>0) { 
_sb.Append(mostCurrent._modg._getnamefrompubid(mostCurrent.activityBA,_pubids[_i])+"\n");
 }else {
_imissingpubid = (int) (_imissingpubid+1);
 };
 }
};
if (_imissingpubid>0) { 
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF+"Achtung: Es sind für "+BA.NumberToString(_imissingpubid)+" relevante Einträge keine Kontakt-IDs hinterlegt!");
 };
_smsg = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Gruppennachricht",_sb.ToString(),"");
if ((_smsg).equals("") == false) { 
mostCurrent._modg._sendmessages(mostCurrent.activityBA,_pubids,_smsg);
 };
 };
return "";
}
/**
 * Adds one entry of the extra type on the shown day for each listed contact, using the contact's
 * time, duration, user and place. The duration, as text, goes where _insertindividualtermin passes
 * the name. The list is not cleared afterwards.
 */
public static String  _pastekontakte() throws Exception{
eu.garrilia.app.frmkontakt._kontakttype _t = null;
int _i = 0;
if (_li_userzwischenspeicher.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Relevante Schüler vorher in der Plan-Ansicht in den Zwischenspeicher kopieren. Dieser wird mit dem Schließen der Termine wieder geleert."),BA.ObjectToCharSequence("Leerer Zwischenspeicher"),processBA);
 }else {
{
final int step4 = 1;
final int limit4 = (int) (_li_userzwischenspeicher.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_t = (eu.garrilia.app.frmkontakt._kontakttype)(_li_userzwischenspeicher.Get(_i));
mostCurrent._modg._inserttermin(mostCurrent.activityBA,mostCurrent._modg._termin_extra,(int) (0),_i_aktday,_t.zeit,_t.dauer,(int) (_t.userID),(int) (_t.placeID),(int) (1),BA.NumberToString(_t.dauer),"");
 }
};
_showtag();
 };
return "";
}
/**
 * Process-wide defaults, set once per process: the day tab, an empty _i_ferientage, zero counters
 * and an uninitialized list that _activity_create initializes.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_i_tabindex = (int) (2);
_i_aktday = (int) (0);
_i_firstday = (int) (0);
_i_lastday = (int) (0);
_i_ferientage = new int[(int) (0)];
_i_unterrichtstagecount = (int) (0);
_i_ferientagecount = (int) (0);
_li_userzwischenspeicher = new anywheresoftware.b4a.objects.collections.List();
_b_kalendereintragstarten = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * The day note is the Termine row with user 0 and place 0. When forced, or when the box has text,
 * the old note row is deleted, and a new one is written only for text of 2 or more characters. So
 * a forced save of an empty box removes the note, an unforced one keeps it, and a one-character
 * text removes it without replacing it.
 */
public static String  _savetagesnotiz(boolean _bforce) throws Exception{
String _s = "";
int _iday = 0;
_s = mostCurrent._txtdaynotiz.getText();
if (_bforce==anywheresoftware.b4a.keywords.Common.True || (_s).equals("") == false) { 
_iday = _i_aktday;
mostCurrent._modg._sql1.ExecNonQuery("DELETE FROM Termine WHERE Tag = "+BA.NumberToString(_iday)+" AND userID = 0 AND PlaceID = 0");
if (_s.length()>1) { 
mostCurrent._modg._inserttermin(mostCurrent.activityBA,(int) (0),(int) (0),_iday,(int) (0),(int) (0),(int) (0),(int) (0),(int) (0),"",_s);
 };
 };
return "";
}
/**
 * Scrolls the year list to the row of _i_aktday after _showjahr has filled it.
 */
public static void  _scrolljahrtoakttagitem() throws Exception{
ResumableSub_ScrollJahrToAktTagItem rsub = new ResumableSub_ScrollJahrToAktTagItem(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ScrollJahrToAktTagItem extends BA.ResumableSub {
public ResumableSub_ScrollJahrToAktTagItem(eu.garrilia.app.frmkalender parent) {
this.parent = parent;
}
eu.garrilia.app.frmkalender parent;
int _ilistpos = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
// The list position is the distance from _i_firstday plus the month header rows up to today's
// month; position 0 and positions past the end are not scrolled to.
_ilistpos = (int) (parent._i_aktday-parent._i_firstday+(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(mostCurrent._modh._getticksfromday(mostCurrent.activityBA,parent._i_aktday))-anywheresoftware.b4a.keywords.Common.DateTime.GetYear(mostCurrent._modh._getticksfromday(mostCurrent.activityBA,parent._i_firstday)))*12+anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(mostCurrent._modh._getticksfromday(mostCurrent.activityBA,parent._i_aktday))-anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(mostCurrent._modh._getticksfromday(mostCurrent.activityBA,parent._i_firstday))+1);
if (true) break;

case 1:
state = 4;
// Example: first day 1 August and the shown day 40 days later, in September of the same year, give
// 40 + 0 + 9 - 8 + 1 = 42. That is the row of 10 September, after the August header at 0 and the
// September header at 32.
if (_ilistpos>0 && _ilistpos<parent.mostCurrent._lstjahr.getSize()) { 
this.state = 3;
;}
if (true) break;

case 3:
state = 4;
// SetSelection runs after a 1 ms Sleep, that is after one return to the message loop, not directly
// after the list was filled.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1));
this.state = 5;
return;
case 5:
this.state = 4;
;
parent.mostCurrent._lstjahr.SetSelection(_ilistpos);
 if (true) break;

case 4:
state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Choice 0 deletes the matching entries, and choices 1 to 4 are written as the new Typ, so the
 * order of the labels defines the stored type codes.
 */
public static String  _selectunterricht(String _stitle,eu.garrilia.app.frmkalender._termintype _t) throws Exception{
String _swhere = "";
int _iresponse = 0;
_swhere = _getterminwhere(_t);
_iresponse = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Löschen","Normal","Eratztermin","Ausfall","Ausfall, ersatzlos"}),BA.ObjectToCharSequence(_stitle),(int) (-1),mostCurrent.activityBA);
switch (_iresponse) {
case 0: {
_termindelete(_swhere);
 break; }
case 1:
case 2:
case 3:
case 4: {
_changetermintyp(_iresponse,_swhere);
 break; }
}
;
return "";
}
/**
 * Ignores its argument and sets a single range from day 0 to day 0.
 */
public static String  _setferien(String _sbundesland) throws Exception{
_i_ferientage = new int[]{(int) (0),(int) (0)};
return "";
}
/**
 * Rebuilds the year list from _i_firstday to _i_lastday inclusive in one pass over that range's
 * Termine rows, ordered by day. Each day's rows are summed; when a later day appears, the gap days
 * are added empty and the finished day is added with its summary. The last day is flushed after
 * the loop and the tail is filled, so each day in the range appears once.
 */
public static String  _showjahr() throws Exception{
int _ivon = 0;
int _ibis = 0;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _inextday = 0;
String _snotiz = "";
int _icurrentday = 0;
int _icount = 0;
int _ichanges = 0;
int _ityp = 0;
int _iday = 0;
mostCurrent._lstjahr.Clear();
mostCurrent._lstjahr.getTwoLinesLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
mostCurrent._lstjahr.getTwoLinesAndBitmap().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._lstjahr.getTwoLinesLayout().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
mostCurrent._lstjahr.getTwoLinesAndBitmap().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
mostCurrent._lstjahr.getSingleLineLayout().Label.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._lstjahr.getSingleLineLayout().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_ivon = _i_firstday;
_ibis = _i_lastday;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Termine WHERE Tag BETWEEN "+BA.NumberToString(_ivon)+" AND "+BA.NumberToString(_ibis)+" ORDER BY Tag, Zeit, UserID"));
_inextday = _ivon;
_snotiz = "";
_icurrentday = (int) (0);
_icount = (int) (0);
_ichanges = (int) (0);
while (_rs.NextRow()) {
_ityp = _rs.GetInt("Typ");
_iday = _rs.GetInt("Tag");
// _icurrentday 0 means no day has been read yet, so the first row only starts a day.
if (_iday>_icurrentday) { 
if (_icurrentday>0) { 
// days without entries before the finished day
for (;_inextday <= _icurrentday-1 ;_inextday = _inextday + 1 ) {
_addtagtojahrlist(_inextday,"");
 }
;
_addtagtojahrlist(_icurrentday,_gettext(_snotiz,_icount,_ichanges));
_inextday = (int) (_icurrentday+1);
_snotiz = "";
_icount = (int) (0);
_ichanges = (int) (0);
 };
_icurrentday = _iday;
 };
// the day note has neither user nor place
if (_rs.GetInt("UserID")==0 && _rs.GetInt("PlaceID")==0 && (_snotiz).equals("")) { 
_snotiz = _rs.GetString("Notiz");
 };
// Typ 1 counts as normal, anything above 1 as a change, and 0 not at all; e.g. types 1, 1 and 3
// without a note give '2 x + 1 Änderungen'.
if (_ityp==1) { 
_icount = (int) (_icount+1);
 }else if (_ityp>1) { 
_ichanges = (int) (_ichanges+1);
 };
 }
;
if (_icurrentday>0) { 
for (;_inextday <= _icurrentday-1 ;_inextday = _inextday + 1 ) {
_addtagtojahrlist(_inextday,"");
 }
;
_addtagtojahrlist(_icurrentday,_gettext(_snotiz,_icount,_ichanges));
_inextday = (int) (_icurrentday+1);
 };
_rs.Close();
// Fills the remaining days up to _i_lastday, or the whole range when no rows were found.
for (;_inextday <= _ibis ;_inextday = _inextday + 1 ) {
_addtagtojahrlist(_inextday,"");
 }
;
return "";
}
/**
 * IDs of 1 and below open nothing; otherwise the contact screen receives the ID and tab through
 * its static fields before it starts.
 */
public static String  _showkontakt(int _iid,int _itabindex) throws Exception{
if (_iid<=1) { 
if (true) return "";};
mostCurrent._frmkontakt._i_tabindex = _itabindex;
mostCurrent._frmkontakt._i_id = _iid;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmkontakt.getObject()));
return "";
}
/**
 * Builds the plan from contacts of at least 5 minutes, in weekday, time and type order. A weekday
 * header is added whenever the weekday increases, and a place header whenever the place differs
 * from the previous row. Rows are ordered by time rather than by place, so a place header appears
 * again whenever places alternate.
 */
public static String  _showplan() throws Exception{
anywheresoftware.b4a.objects.collections.List _li = null;
String[] _swochentage = null;
int _iwidth = 0;
int _ih = 0;
eu.garrilia.app.frmkontakt._kontakttype _kt = null;
short _iwochentag = 0;
int _iplaceid = 0;
int _i = 0;
_li = new anywheresoftware.b4a.objects.collections.List();
_li = _getkontaktlist(" AND Dauer >= 5");
_swochentage = mostCurrent._modg._s_wochentage;
mostCurrent._clvplan._clear();
_iwidth = mostCurrent._clvplan._asview().getWidth();
_ih = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));
_kt = new eu.garrilia.app.frmkontakt._kontakttype();
{
final int step9 = 1;
final int limit9 = (int) (_li.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_kt = (eu.garrilia.app.frmkontakt._kontakttype)(_li.Get(_i));
// _iwochentag starts at 0 and the query requires Wochentag > 0, so the first row always gets a
// weekday header; resetting _iplaceid then forces a place header for it.
if (_iwochentag<_kt.wochentag) { 
mostCurrent._clvplan._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createplanitem(_swochentage[_kt.wochentag],"",(int) (1),_iwidth,_ih).getObject()))),(Object)(_getpseudokontakt((int) (0),_kt.wochentag)));
_iwochentag = _kt.wochentag;
_iplaceid = (int) (0);
 };
if (_iplaceid!=_kt.placeID) { 
_iplaceid = (int) (_kt.placeID);
mostCurrent._clvplan._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createplanitem(mostCurrent._modg._getplace(mostCurrent.activityBA,_iplaceid),"",(int) (2),_iwidth,_ih).getObject()))),(Object)(_getpseudokontakt(_iplaceid,_kt.wochentag)));
 };
mostCurrent._clvplan._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createplanitem("("+BA.NumberToString(_kt.dauer)+") "+_kt.name,mostCurrent._modh._getzeitvonbis(mostCurrent.activityBA,_kt.zeit,_kt.dauer),(int) (3),_iwidth,_ih).getObject()))),(Object)(_kt));
 }
};
// An empty plan shows the info label and disables the rebuild button.
mostCurrent._lblplaninfo.setVisible(_li.getSize()==0);
mostCurrent._btneintrag.setEnabled(_li.getSize()!=0);
return "";
}
/**
 * The only place that updates _i_tabindex, so the tab chosen here is the one restored on the next
 * create.
 */
public static String  _showtab(int _itab) throws Exception{
mostCurrent._tabhost1.setCurrentTab(_itab);
_i_tabindex = _itab;
return "";
}
/**
 * Shows the date and the stored note of _i_aktday, then rebuilds the day list from
 * _fillterminelist. Rows with userID 0 or below, including the note row, are skipped. A place
 * header, valued with the place item from _getplacetermintype, is added whenever placeID changes.
 */
public static String  _showtag() throws Exception{
int _iday = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[] _bmps = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _li = null;
int _iwidth = 0;
int _ih = 0;
eu.garrilia.app.frmkalender._termintype _t = null;
int _iplaceid = 0;
eu.garrilia.app.frmkalender._termintype _tplace = null;
int _iitemtyp = 0;
_iday = _i_aktday;
mostCurrent._lblaktday.setText(BA.ObjectToCharSequence(mostCurrent._modh._getdatum(mostCurrent.activityBA,_iday)));
mostCurrent._txtdaynotiz.setText(BA.ObjectToCharSequence(mostCurrent._modg._getdbstring(mostCurrent.activityBA,"SELECT Notiz FROM Termine WHERE Tag = "+BA.NumberToString(_iday)+" AND UserID = 0 AND PlaceID = 0")));
// All 14 icons, typ_0 to typ_13, are loaded on every redraw; _getbitmapnr keeps the indexes within
// 0 to 13.
_bmps = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[(int) (14)];
for (int i = 0;i < _bmps.length;i++) {
_bmps[i] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
}
;
for (_i = (int) (0) ;_i <= 13 ;_i = _i + 1 ) {
_bmps[_i].Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"typ_"+BA.NumberToString(_i)+".png");
 }
;
_li = new anywheresoftware.b4a.objects.collections.List();
_li = mostCurrent._main._cg._fillterminelist(_iday,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._clvtag._clear();
_iwidth = mostCurrent._clvtag._asview().getWidth();
_ih = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));
_t = new eu.garrilia.app.frmkalender._termintype();
{
final int step12 = 1;
final int limit12 = (int) (_li.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
_t = (eu.garrilia.app.frmkalender._termintype)(_li.Get(_i));
if (_t.userID>0) { 
if (_iplaceid!=_t.placeID) { 
_iplaceid = _t.placeID;
_tplace = mostCurrent._main._cg._getplacetermintype(_iplaceid,_i_aktday);
mostCurrent._clvtag._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createtagitem((anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),_tplace.name,"",(int) (1),_iwidth,_ih).getObject()))),(Object)(_tplace));
 };
// The default style is the user type. gruppe 5 or more switches it to course, and a zero duration
// overrides both with style 6.
_iitemtyp = mostCurrent._modg._itemype_schueler;
if (_t.gruppe>=5) { 
_iitemtyp = mostCurrent._modg._itemype_kurs;};
if (_t.dauer==0) { 
_iitemtyp = (int) (6);};
mostCurrent._clvtag._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createtagitem(_bmps[_getbitmapnr(_t.typ)],mostCurrent._modh._getzeitvonbis(mostCurrent.activityBA,_t.zeit,_t.dauer)+" "+_t.name,mostCurrent._modx._gettypundnotiz(mostCurrent.activityBA,_t.typ,_t.notiz),_iitemtyp,_iwidth,_ih).getObject()))),(Object)(_t));
 };
 }
};
return "";
}
/**
 * These handler names match the events waited for in the WaitFor calls above.
 */
public static void  _complete(int _result) throws Exception{
}
public static void  _dialog_result(int _result) throws Exception{
}
public static   void _jobdone(eu.garrilia.app.httpjob _j) throws Exception{
}
/**
 * Asks for the sync password, masked and prefilled from the stored setting. On the positive answer
 * the stored own email must be set. If it is, email and password are stored under the sync
 * settings and the sync starts; otherwise a message box ends the sub.
 */
public static void  _speeduledialog() throws Exception{
ResumableSub_SpeeduleDialog rsub = new ResumableSub_SpeeduleDialog(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_SpeeduleDialog extends BA.ResumableSub {
public ResumableSub_SpeeduleDialog(eu.garrilia.app.frmkalender parent) {
this.parent = parent;
}
eu.garrilia.app.frmkalender parent;
InputDialog _dlg = null;
String _smsg = "";
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
Object _sf = null;
int _iresult = 0;
String _semail = "";
String _spw = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_dlg = new InputDialog();
_dlg.setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
_dlg.setInput(mostCurrent._modg._getsetting(mostCurrent.activityBA,"spd_pw"));
_smsg = "Daten mit Speedule abgleichen ...\n\nSpeedule-Passwort";
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Speedule.jpg");
_sf = _dlg.ShowAsync(_smsg,"Speedule-Synchronisation","Anmelden","Abbrechen","",mostCurrent.activityBA,(android.graphics.Bitmap)(_bmp.getObject()),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 9;
return;
case 9:
this.state = 1;
_iresult = (Integer) result[0];
;
if (true) break;

case 1:
state = 8;
if (_iresult==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
;}
if (true) break;

case 3:
state = 4;
_semail = mostCurrent._modg._getsetting(mostCurrent.activityBA,"MyEmail");
_spw = _dlg.getInput();
if (true) break;

case 4:
state = 7;
if ((_semail).equals("")) { 
this.state = 6;
;}
if (true) break;

case 6:
state = 7;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Bei 'Meine Daten' muss zunächst eine E-Mail hinterlegt sein, die auch der bei Speedule.de registrierten E-Mail entspricht"),BA.ObjectToCharSequence("Speedule-Anmeldung fehlgeschlagen"),processBA);
if (true) return;
if (true) break;

case 7:
state = 8;
mostCurrent._modg._setsetting(mostCurrent.activityBA,"spd_email",_semail);
mostCurrent._modg._setsetting(mostCurrent.activityBA,"spd_pw",_spw);
_speedulesync();
if (true) break;

case 8:
state = -1;
;
 if (true) break;

            }
        }
    }
}
/**
 * Posts the request text as text/plain to the sync server and waits for the job. The reply text is
 * passed on and the plan redrawn; an error is reported. The job is released and the request and
 * reply logged at the end.
 */
public static void  _speedulesync() throws Exception{
ResumableSub_SpeeduleSync rsub = new ResumableSub_SpeeduleSync(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_SpeeduleSync extends BA.ResumableSub {
public ResumableSub_SpeeduleSync(eu.garrilia.app.frmkalender parent) {
this.parent = parent;
}
eu.garrilia.app.frmkalender parent;
boolean _bneuemethode = false;
boolean _btest = false;
String _srequest = "";
String _sinfo = "";
String _sserver = "";
eu.garrilia.app.httpjob _j = null;
String _sresponse = "";
String _serrmsg = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_bneuemethode = anywheresoftware.b4a.keywords.Common.False;
_btest = anywheresoftware.b4a.keywords.Common.False;
_srequest = "";
_sinfo = "";
_sserver = "https://speedule.de/TMSyncService.php";
// The ending of the stored sync email selects an alternative server path.
_btest = mostCurrent._modg._getsetting(mostCurrent.activityBA,"spd_email").endsWith("Business@speedule.org");
_bneuemethode = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 1:
state = 18;
if (_bneuemethode) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
state = 4;
if (true) break;

case 4:
state = 9;
if (_btest) { 
this.state = 6;
;}
if (true) break;

case 6:
state = 9;
_sserver = "https://www.speedule.de/Business/TMSyncService.php";
if (true) break;

case 9:
state = 18;
// With _bneuemethode set, the request comes from modx._getspeedulerequest2 and the reply later
// goes through modx._speeduleresponse2.
_srequest = mostCurrent._modx._getspeedulerequest2(mostCurrent.activityBA);
 if (true) break;

case 11:
state = 12;
_srequest = mostCurrent._modg._getspeedulerequest(mostCurrent.activityBA);
if (true) break;

case 12:
state = 17;
if (mostCurrent._modg._getsetting(mostCurrent.activityBA,"spd_email").endsWith("test@speedule.org")) { 
this.state = 14;
;}
if (true) break;

case 14:
state = 17;
_sserver = "http://test.speedule.org/TMSyncService.php";
if (true) break;

case 17:
state = 18;
;
 if (true) break;

case 18:
state = 19;
;
_j = new eu.garrilia.app.httpjob();
_j._initialize(processBA,"JobSyncSpeedule",frmkalender.getObject());
_j._poststring(_sserver,_srequest);
_j._getrequest().SetContentType("text/plain");
mostCurrent._mdlg._showtoastmessage(mostCurrent.activityBA,"Verbinde mit Speedule ...",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 48;
return;
case 48:
this.state = 19;
_j = (eu.garrilia.app.httpjob) result[0];
;
if (true) break;

case 19:
state = 42;
if (_j._success) { 
this.state = 21;
}else {
this.state = 35;
}if (true) break;

case 21:
state = 22;
_sresponse = _j._getstring();
if (true) break;

case 22:
state = 27;
if (_bneuemethode) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
state = 27;
// The returned text becomes the info shown in the result box.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._modx._speeduleresponse2(mostCurrent.activityBA,_sresponse));
this.state = 49;
return;
case 49:
this.state = 27;
_sinfo = (String) result[0];
;
 if (true) break;

case 26:
state = 27;
mostCurrent._modg._speeduleresponse(mostCurrent.activityBA,_sresponse);
 if (true) break;

case 27:
state = 28;
;
// Only the plan is redrawn after a successful reply; the day list is not.
_showplan();
if (true) break;

case 28:
state = 33;
// An empty info text is replaced by a standard hint, so a successful sync always ends with a
// message box.
if ((_sinfo).equals("")) { 
this.state = 30;
;}
if (true) break;

case 30:
state = 33;
_sinfo = "Neue Unterrichtszeiten sollten Sie nun über 'Datenabgleich' im Hauptmenü Ihren Account(s) mitteilen und damit auch die einzelnen Termine berechnen und eintragen lassen.";
 if (true) break;

case 33:
state = 42;
;
 if (true) break;

case 35:
state = 36;
_serrmsg = "Error: "+_j._errormessage;
anywheresoftware.b4a.keywords.Common.LogImpl("824641570",_serrmsg,0);
if (true) break;

case 36:
state = 41;
// An error text containing the server's host name is replaced by a no-connection message.
if (_serrmsg.contains("Speedule.de")) { 
this.state = 38;
;}
if (true) break;

case 38:
state = 41;
_serrmsg = "Keine Verbindung zum Internet! Es kann nicht mit Speedule synchronisiert werden.";
if (true) break;

case 41:
state = 42;
_sinfo = _serrmsg;
mostCurrent._mdlg._showtoastmessage(mostCurrent.activityBA,_serrmsg,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 42:
state = 47;
;
if ((_sinfo).equals("") == false) { 
this.state = 44;
;}
if (true) break;

case 44:
state = 47;
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(_sinfo),BA.ObjectToCharSequence("Speedule Synchronisation"));
if (true) break;

case 47:
state = -1;
;
// Release and logging run on both the success and failure paths; after a failure the logged reply
// is empty.
_j._release();
anywheresoftware.b4a.keywords.Common.LogImpl("824641580","Request an "+_sserver,0);
mostCurrent._modh._debuglogrequest(mostCurrent.activityBA,_srequest);
anywheresoftware.b4a.keywords.Common.LogImpl("824641582","---------Response von Speedule:",0);
mostCurrent._modh._debuglogrequest(mostCurrent.activityBA,_sresponse);
if (true) break;

            }
        }
    }
}
/**
 * Hands the planner its settings through static fields and starts it; _bverlegung selects lesson
 * type 2, otherwise 1.
 */
public static String  _startplaner(int _iplaceid,int _iwochentag,int _izusatztag,boolean _biskorrektur,boolean _bverlegung) throws Exception{
mostCurrent._frmdbplaner._i_wochentag = _iwochentag;
mostCurrent._frmdbplaner._i_placeid = _iplaceid;
mostCurrent._frmdbplaner._i_zusatztag = _izusatztag;
mostCurrent._frmdbplaner._b_iskorrektur = _biskorrektur;
mostCurrent._frmdbplaner._i_unterrichtstyp = (int) (_bverlegung ? 2 : 1);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbplaner.getObject()));
return "";
}
public static String  _tabhost1_click() throws Exception{
mostCurrent._tabhost1.getCurrentTab();
return "";
}
/**
 * Selecting tab 1 builds the year list and then scrolls it to the shown day.
 */
public static String  _tabhost1_tabchanged() throws Exception{
if (mostCurrent._tabhost1.getCurrentTab()==1) { 
_showjahr();
_scrolljahrtoakttagitem();
 };
return "";
}
/**
 * Deletes every row that matches; with the WHERE body of a place entry this removes all of that
 * place's entries that day.
 */
public static String  _termindelete(String _swhere) throws Exception{
mostCurrent._modg._sql1.ExecNonQuery("DELETE FROM Termine WHERE "+_swhere);
return "";
}
public static void  _termineeintrag(int _iplaceid,String _sbundesland) throws Exception{
ResumableSub_TermineEintrag rsub = new ResumableSub_TermineEintrag(null,_iplaceid,_sbundesland);
rsub.resume(processBA, null);
}
/**
 * Rebuilds the recurring entries from today to _i_lastday for one place, or for all places when
 * _iplaceid is 0. It first asks for confirmation if entries already exist, then deletes and
 * re-inserts them inside one transaction.
 */
public static class ResumableSub_TermineEintrag extends BA.ResumableSub {
public ResumableSub_TermineEintrag(eu.garrilia.app.frmkalender parent,int _iplaceid,String _sbundesland) {
this.parent = parent;
this._iplaceid = _iplaceid;
this._sbundesland = _sbundesland;
}
eu.garrilia.app.frmkalender parent;
int _iplaceid;
String _sbundesland;
int limit23;
int step23;
int _iheute = 0;
int _ibis = 0;
int _ivon = 0;
String _sfilter = "";
anywheresoftware.b4a.objects.collections.List _li = null;
String _ssql = "";
eu.garrilia.app.dialogclass _dlg = null;
int _icount = 0;
String _smsg = "";
int _result = 0;
eu.garrilia.app.frmkontakt._kontakttype _t = null;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
state = 1;
// Counters are reset so the final toast reports only this run.
_i_unterrichtstagecount = (int) (0);
_i_ferientagecount = (int) (0);
_iheute = mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_ibis = _i_lastday;
// Entries are rebuilt from today, not from _i_firstday, up to _i_lastday inclusive.
_ivon = _iheute;
_sfilter = "";
if (true) break;

case 1:
state = 6;
if (_iplaceid>0) { 
this.state = 3;
;}
if (true) break;

case 3:
state = 6;
_sfilter = " AND [PlaceID] = "+BA.NumberToString(_iplaceid);
if (true) break;

case 6:
state = 7;
;
_li = new anywheresoftware.b4a.objects.collections.List();
_li = _getkontaktlist(_sfilter);
_setferien(_sbundesland);
_ssql = " FROM Termine WHERE Tag BETWEEN "+BA.NumberToString(_iheute)+" AND "+BA.NumberToString(_ibis);
if (true) break;

case 7:
state = 12;
if (_iplaceid!=0) { 
this.state = 9;
;}
if (true) break;

case 9:
state = 12;
// With a place, only that place's rows whose type lies between open and normal are counted and
// deleted; without one, every row in the range is.
_ssql = " FROM Termine WHERE Tag BETWEEN "+BA.NumberToString(_iheute)+" AND "+BA.NumberToString(_ibis)+" AND PlaceID = "+BA.NumberToString(_iplaceid)+" AND Typ BETWEEN "+BA.NumberToString(mostCurrent._modg._termin_offen)+" AND "+BA.NumberToString(mostCurrent._modg._termin_normal);
if (true) break;

case 12:
state = 13;
;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(mostCurrent.activityBA,(Object)(frmkalender.getObject()),"");
if (true) break;

case 13:
state = 45;
// From here on, any exception jumps to state 44 through catchState.
this.catchState = 44;
this.state = 15;
if (true) break;

case 15:
state = 16;
this.catchState = 44;
_icount = mostCurrent._modg._getdbint(mostCurrent.activityBA,"Select COUNT(*)"+_ssql);
if (true) break;

case 16:
state = 31;
if (_icount>0) { 
this.state = 18;
;}
if (true) break;

case 18:
state = 19;
_smsg = "Es gibt bereits "+BA.NumberToString(_icount)+" Einträge im Kalender ab dem heutigen Tag.\n\nDiese überschreiben?";
if (true) break;

case 19:
state = 24;
if (_iplaceid==0) { 
this.state = 21;
;}
if (true) break;

case 21:
state = 24;
// Without a place the warning is extended, since all places' entries are affected.
_smsg = _smsg+"\n\nAchtung: Dies betrifft alle Accounts und auch evtl. gemachte manuelle Einträge und Ergänzungen wie z.B. Probestunden. Mach 'Datenabgleich' mit einem Account (Hauptmenü) werden diese hingegen NICHT überschrieben.";
if (true) break;

case 24:
state = 25;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dlg._confirmdialog(_smsg,"Kalender anpassen")));
this.state = 46;
return;
case 46:
this.state = 25;
_result = (Integer) result[0];
;
if (true) break;

case 25:
state = 30;
// Any answer other than OK leaves before the transaction begins, so nothing is changed.
if (_result!=_dlg._result_ok) { 
this.state = 27;
;}
if (true) break;

case 27:
state = 30;
if (true) { 
if (true) return;}
if (true) break;

case 30:
state = 31;
;
 if (true) break;

case 31:
state = 32;
;
// The delete and all recurring inserts run in one transaction; on an exception state 44 logs it and
// state 45 ends the transaction without TransactionSuccessful, so the old rows stay.
mostCurrent._modg._sql1.BeginTransaction();
mostCurrent._modg._sql1.ExecNonQuery("DELETE"+_ssql);
_t = new eu.garrilia.app.frmkontakt._kontakttype();
if (true) break;

case 32:
state = 42;
// States 47, 34 to 41 and 48 form the loop over _li: 47 tests the bound, 34 takes the item, and 48
// steps the index.
this.step23 = 1;
this.limit23 = (int) (_li.getSize()-1);
_i = (int) (0) ;
this.state = 47;
if (true) break;
case 47:
this.state = 42;
if ((this.step23 > 0 && _i <= this.limit23) || (this.step23 < 0 && _i >= this.limit23)) this.state = 34;
if (true) break;
case 48:
this.state = 47;
_i = ((int)(0 + _i + this.step23)) ;
 if (true) break;

case 34:
this.state = 35;
_t = (eu.garrilia.app.frmkontakt._kontakttype)(_li.Get(_i));
if (true) break;

case 35:
state = 38;
// Course items with a group below 5 are stored with group 5, which _showtag then shows in the
// course style.
if (_t.typ==mostCurrent._modg._itemype_kurs && _t.gruppe<5) { 
this.state = 37;
;}
if (true) break;

case 37:
state = 38;
_t.gruppe = (int) (5);
if (true) break;

case 38:
state = 41;
// A step of 7 repeats the weekly slot; contacts without a time are skipped.
if (_t.zeit>0 && _t.dauer>=0) { 
this.state = 40;
;}
if (true) break;

case 40:
state = 41;
_insertterminwiederkehrend((int) (7),_ivon,_ibis,(int) (_t.placeID),(int) (_t.userID),"",_t.dauer,_t.wochentag,_t.zeit,_t.gruppe);
if (true) break;

case 41:
state = 48;
;
if (true) break;

case 42:
state = 45;
;
// Reached only when every insert succeeded; the counts shown come from _insertterminwiederkehrend.
mostCurrent._modg._sql1.TransactionSuccessful();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Unterrichtsstunden: "+BA.NumberToString(_i_unterrichtstagecount)+"\nFerienstunden: "+BA.NumberToString(_i_ferientagecount)),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 44:
state = 45;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("824051751",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 45:
state = -1;
this.catchState = 0;
;
// EndTransaction runs on both the success path and the exception path.
mostCurrent._modg._sql1.EndTransaction();
 if (true) break;

            }
        } catch (Exception e0) {
            // catchState 0 means the step is outside the protected block, so the exception
            // propagates.
            if (this.catchState == 0)
                throw e0;
            else {
                this.state = this.catchState;
                processBA.setLastException(e0);
            }
        }
    }
}
}
/**
 * A forced save, so pressing Enter on an empty box deletes the note.
 */
public static String  _txtdaynotiz_enterpressed() throws Exception{
_savetagesnotiz(anywheresoftware.b4a.keywords.Common.True);
_updatelisten();
return "";
}
/**
 * Opens the planner for a chosen school with weekday 1, no extra day, no correction and lesson
 * type 1; a selection of 0 or below opens nothing.
 */
public static String  _unterrichtneu() throws Exception{
int _iplaceid = 0;
_iplaceid = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
if (_iplaceid>0) { 
_startplaner(_iplaceid,(int) (1),(int) (0),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Only the day list is redrawn; the plan and year lists stay as they are.
 */
public static String  _updatelisten() throws Exception{
_showtag();
return "";
}
/**
 * Returning modh's cancel string leaves the note as it was. Otherwise every row of that user on
 * the shown day gets the text, whatever its time.
 */
public static String  _updatenotiz(eu.garrilia.app.frmkalender._termintype _t) throws Exception{
String _smsg = "";
_smsg = mostCurrent._modh._getsimpleinputtext2(mostCurrent.activityBA,_t.name,"Bitte eine Notiz eingeben",_t.notiz,"");
if ((_smsg).equals(mostCurrent._modh._cancelstring)) { 
if (true) return "";};
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Termine SET [Notiz] = ? WHERE Tag = "+BA.NumberToString(_i_aktday)+" AND UserID = "+BA.NumberToString(_t.userID),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_smsg)}));
return "";
}
/**
 * Asks for a new start and keeps the duration by adding dauer/5 steps; it asks for an end only
 * when that sum is not positive. Example: start 110 and dauer 45 give end 119, stored as (119 -
 * 110) * 5 = 45. The WHERE body comes from the unchanged _t, so it still matches the old row.
 */
public static boolean  _updatezeit(eu.garrilia.app.frmkalender._termintype _t) throws Exception{
int _iminzeit = 0;
int _ivon = 0;
int _ibis = 0;
String _swhere = "";
_iminzeit = _t.zeit;
_ivon = mostCurrent._modh._inputzeit5minstep(mostCurrent.activityBA,"Von",_iminzeit,(int) (0));
if (_ivon<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
// The division is floored: dauer 47 gives 9 steps, so the stored duration becomes 45.
_ibis = (int) (_ivon+anywheresoftware.b4a.keywords.Common.Floor(_t.dauer/(double)5));
if (_ibis<=0) { 
_ibis = mostCurrent._modh._inputzeit5minstep(mostCurrent.activityBA,"Bis",(int) (-1),(int) (_ivon+3));};
if (_ibis<=0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_swhere = _getterminwhere(_t);
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Termine SET [Zeit] = ?, [Dauer] = ? WHERE "+_swhere,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ivon),(Object)((_ibis-_ivon)*5)}));
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Opens the planner for a chosen school on _i_day's weekday, with _i_day as the extra day and
 * lesson type 2.
 */
public static String  _verlegungsplaner(int _i_day) throws Exception{
int _iplaceid = 0;
_iplaceid = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
if (_iplaceid>0) { 
_startplaner(_iplaceid,mostCurrent._modh._getwochentagint2(mostCurrent.activityBA,_i_day),_i_day,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);};
return "";
}
}
