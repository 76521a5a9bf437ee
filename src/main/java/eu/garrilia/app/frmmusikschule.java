/*
 * Runs a two-tab screen: one tab shows a web page about the linked school, and the other holds a
 * checkable contact list with a message box for sending messages. The first onCreate builds a
 * process-wide BA. WaitForLayout then polls until the empty layout has a size, and
 * afterFirstLayout creates the activity BA, runs _globals and raises activity_create. The static
 * subs are raised by name through processBA and reach views through the static mostCurrent, so
 * they depend on an instance being current. Server calls, dialogs and delays are ResumableSub
 * classes: resume returns at each WaitFor or Sleep and continues from the stored state when the
 * awaited event or timer fires.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import de.amberhome.objects.appcompat.ACActionBar;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class frmmusikschule extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. Every static
	 * event sub reads its views through this field, so it is null between a pause and the next
	 * resume.
	 */
	public static frmmusikschule mostCurrent;
	/**
	 * Static and shared by all instances. onCreate resets it, so each new instance waits for its
	 * own first layout, and WaitForLayout stops polling once it is true.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until activity_create has been raised once in this process. It is passed as the
	 * FirstTime argument and gates the SHELL event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate and reused by later instances. Event subs are
	 * looked up and raised through it.
	 */
	public static BA processBA;
    /**
     * Per-instance BA built in afterFirstLayout. It stays null until then, which onResume uses to
     * tell a fresh create from a real resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem while activity_create runs, then turned into Android menu items in
     * onCreateOptionsMenu.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to the last instance that paused without finishing. A later onCreate finishes
     * that instance when it is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and mostCurrent
     * set.
     */
    public static boolean dontPause;
    /**
     * Caches the subExists lookup for activity_keypress. Null means it has not been checked yet;
     * onKeyDown fills it on the first key.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	

	 /**
	  * Builds the process BA only when none exists yet; otherwise it finishes a stale earlier
	  * instance. It then installs an empty BALayout and defers all event raising until that layout
	  * has a measured size.
	  */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmmusikschule");
			// Registers the subs of this class so that events can later be raised by their
			// lowercase names. Device density is recorded once for scaling.
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
			
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The comparison with this keeps the method from finishing the instance that is being
			// created.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmmusikschule).");
				p.finish();
			}
		}
        // Marks the activity as paused so events are not delivered to it before afterFirstLayout
        // runs.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
// Drops the activity BA of any earlier instance so shared code does not reach a stale view tree
// while this one is not laid out yet.
processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset here so that the WaitForLayout below does its work for this instance rather than
		// returning at once.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to startFromActivity in either case. The 5 ms layout poll is posted here
        // only when that call returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reposts itself every 5 ms until the layout has a non-zero width. It then fixes the measured
	 * size into the layout params and calls afterFirstLayout exactly once per reset of
	 * afterFirstLayout.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// The activity may have paused, which clears mostCurrent, before its first layout
			// completed.
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the view has not been measured yet. Reposting retries without
			// blocking the main thread.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Writing the measured size into the layout params pins the size used by layouts
			// loaded afterwards.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// The flag is set before the call so that any further posted run returns immediately.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Creates the activity BA and runs process globals, then _globals, then activity_create, then
	 * activity_resume. This order matters because activity_create needs the wrappers that _globals
	 * creates.
	 */
	private void afterFirstLayout() {
        // An instance that was replaced before its layout finished does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmmusikschule");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views of this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in shell mode: SHELL is raised on the first create, CREATE is raised with the
        // runtime objects, and the activity wrapper is rebound.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmmusikschule", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come from the main class and must exist before this activity's globals
        // and create sub run.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmmusikschule) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the create event, so every later recreation passes false.
		isFirst = false;
		// activity_create may have started another activity or finished this one, which can
		// replace mostCurrent. In that case the resume part is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmmusikschule) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
             try {
                 // Rebuilds the options menu by reflection so that items added during
                 // activity_create appear. A failure is only printed.
                 android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
             } catch (Exception e) {
                 e.printStackTrace();
             }
        }
    }
	/**
	 * Creates the list lazily. Items keep their insertion order, and duplicates are not filtered
	 * out.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    /**
     * Enables the action bar home button only when the activity_actionbarhomeclick sub exists, and
     * lets a hook take over menu creation. Otherwise it adds each stored item with its icon and a
     * click listener. It returns false when no items were stored, so no menu is shown.
     */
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
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // An item flagged addToBar is placed in the bar by passing 1 to
				        // setShowAsAction through reflection.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased with BA.cul to match sub lookup; the listener appends
			// _click to it.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only this fixed item id is routed to activity_actionbarhomeclick; every other id gets the
    // default handling.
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
       // Raised only if the sub exists, and passes the new focus state.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName_click with the item title as the sender and always reports the click as
	 * consumed.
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
    public static Class<?> getObject() {
		return frmmusikschule.class;
	}
	/**
	 * Raises activity_keypress for one key code. A null or true result consumes the key; a false
	 * result for the back key finishes the activity and also consumes it.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A sub that returns nothing yields null, which counts as handled. For example, a sub
			// returning false for a volume key makes this method return false, and the default
			// handling runs.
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
    /**
     * The subExists lookup is cached after the first key. On SDK 18 and later the back key is
     * handed to a posted runnable and reported as consumed at once. Other keys are raised
     * synchronously and fall back to the default only when the sub returns false.
     */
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
				// Posting defers the sub to a later turn of the main thread, so the key is
				// consumed whatever the sub returns.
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
	/**
	 * Uses the same caching pattern with activity_keyup, where a null or true result consumes the
	 * key.
	 */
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
		// Makes getIntent return the newest intent for any code that reads it later.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Returns early if create never finished (_activity is null) or another instance is current.
     * Otherwise it dismisses open message boxes and raises activity_pause with the finishing
     * state. It clears mostCurrent unless dontPause is set.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmmusikschule) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmmusikschule) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that may come back is remembered, so that the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the remembered instance whichever instance is being destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Sets mostCurrent. After the first create it posts a ResumeMessage; during the first create,
     * afterFirstLayout raises activity_resume instead.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Holds the activity weakly so a pending message does not keep a dead activity alive. The run
      * is skipped if another instance became current or this one paused before the message ran.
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
            BA.LogInfo("** Activity (frmmusikschule) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// processBA gets the full result first. The hook receives only the two codes, without the
		// data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Runs the globals sub, which gives this instance fresh, unbound view wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises activity_permissionresult once per permission, with true only when the grant result
     * is 0. For example, results {0, -1} for two permissions raise (p0, true) and then (p1,
     * false).
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    public static void initializeProcessGlobals() {
        try {
            // Calls the static initializeProcessGlobals of the package's main class by reflection.
            // Any failure, including a missing class, is rethrown unchecked and stops the create.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
/**
 * These view wrappers are created by _globals and bound to views by LoadLayout. Until
 * afterFirstLayout runs they are null.
 */
public ACActionBar _toolbarhelper = null;
public ACToolbarLightWrapper _actoolbar = null;
public TabHostWrapper _tabhost1 = null;
public WebViewWrapper _webcontent = null;
public customlistview _clvitems = null;
public CompoundButtonWrapper.CheckBoxWrapper _checkbox1 = null;
public LabelWrapper _label1 = null;
public LabelWrapper _label2 = null;
public EditTextWrapper _txtmsg = null;
public ButtonWrapper _btnsend = null;
public dateutils _dateutils = null;
public main _main = null;
public modg _modg = null;
public modh _modh = null;
public frmmessenger _frmmessenger = null;
public frmkontakt _frmkontakt = null;
public frmkalender _frmkalender = null;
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
public frmkalender_alt _frmkalender_alt = null;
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
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Loads the main layout and sets up the toolbar, two tabs and the menu. It then chooses the web
 * content by school id and fills the contact area. It runs after _globals, so LoadLayout can bind
 * the wrappers.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
long _pubid = 0L;
String _s = "";
String _url = "";
mostCurrent._activity.LoadLayout("viewMusikschule",mostCurrent.activityBA);
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._actoolbar.InitMenuListener();
// The tab layouts load here, before _webcontent, _clvitems and _txtmsg are used further down.
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Infos","viewFrmMSWeb.bal");
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Kommunikation","viewFrmMSMsg.bal");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Begleitungen"),"mnuBegleitungen");
if (mostCurrent._modg._b_islehrer) { 
// The delete menu item is added only for the teacher role read from modg.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Inaktive Einträge löschen"),"mnuDelete");
 };
_pubid = 0;
_pubid = mostCurrent._modx._getschulepubid2(mostCurrent.activityBA);
// Without a linked school the bundled page is shown, otherwise the school's start page
if (_pubid==0) { 
_s = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Musikschule.html");
mostCurrent._webcontent.LoadHtml(_s);
 }else {
// The school id is appended as the query value, and the toolbar title comes from the stored
// musikschule setting.
_url = "https://app.musicschool.example/AppStartpage?ms="+BA.NumberToString(_pubid);
mostCurrent._webcontent.LoadUrl(_url);
mostCurrent._toolbarhelper.setTitle(BA.ObjectToCharSequence(mostCurrent._modg._getsetting(mostCurrent.activityBA,"musikschule")));
 };
// Depending on the role, either fills the contact list or sets the message hint.
_showkontakte();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Creates new unbound wrappers for each activity instance; later layout loads bind them to views
 * with matching names.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._toolbarhelper = new de.amberhome.objects.appcompat.ACActionBar();
mostCurrent._actoolbar = new de.amberhome.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._tabhost1 = new anywheresoftware.b4a.objects.TabHostWrapper();
mostCurrent._webcontent = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._clvitems = new b4a.example3.customlistview();
mostCurrent._checkbox1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtmsg = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnsend = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Parses a fixed JSON literal and logs only the value under the Tel key. The Name and Web keys hit
 * empty cases.
 */
public static String  _test() throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
String _key = "";
String _value = "";
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize("{'Name': 'Jonas', 'Tel': 281, 'Web': 'Beispiel'}");
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1 = _parser.NextObject();
final anywheresoftware.b4a.BA.IterableList group6 = _map1.Keys();
final int groupLen6 = group6.getSize()
;int index6 = 0;
;
for (; index6 < groupLen6;index6++){
_key = BA.ObjectToString(group6.Get(index6));
_value = BA.ObjectToString(_map1.Get((Object)(_key)));
// switchObjectToInt returns the position of the key among the listed strings: 0 for Name, 1 for
// Tel, 2 for Web.
switch (BA.switchObjectToInt(_key,"Name","Tel","Web")) {
case 0: {
break; }
case 1: {
anywheresoftware.b4a.keywords.Common.LogImpl("828377098","Telefon: "+_value,0);
 break; }
case 2: {
break; }
}
;
 }
;
return "";
}
/**
 * resume runs synchronously up to the first WaitFor, so this returns while the server call is
 * still pending. The parent passed is null.
 */
public static void  _callserverwithmusikschulcode(String _code) throws Exception{
ResumableSub_CallServerWithMusikschulCode rsub = new ResumableSub_CallServerWithMusikschulCode(null,_code);
rsub.resume(processBA, null);
}
/**
 * Sends the code request through the starter's server object and waits for its complete event. It
 * then shows a server error, or lets modg parse the response. On success it sets the shared
 * school-changed flag and closes the activity.
 */
public static class ResumableSub_CallServerWithMusikschulCode extends BA.ResumableSub {
public ResumableSub_CallServerWithMusikschulCode(frmmusikschule parent,String _code) {
this.parent = parent;
this._code = _code;
}
frmmusikschule parent;
String _code;
String _srequest = "";
boolean _berfolg = false;
serverclass _sc = null;
String _sresponse = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_srequest = mostCurrent._modg._getmusikschulcoderequeststring(mostCurrent.activityBA,_code);
_berfolg = anywheresoftware.b4a.keywords.Common.False;
_sc = mostCurrent._starter._c_server;
// WaitFor registers this sub for the complete event of the object returned by _getserverresponse.
// State 18 resumes with the response string in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_sc._getserverresponse(_srequest)));
this.state = 18;
return;
case 18:
this.state = 1;
_sresponse = (String) result[0];
;
if (true) break;

case 1:
this.state = 14;
// An empty response skips all handling. _berfolg stays false, so the activity stays open and
// nothing is shown.
if ((_sresponse).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
// Any response containing Err_ is treated as an error, whatever else it contains.
if ((_sresponse).contains("Err_")) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
_showerrormessage(_sresponse);
 if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 12;
// The boolean from _serverresponse decides success. False leaves the activity open with no message
// from this method.
if (mostCurrent._modg._serverresponse(mostCurrent.activityBA,_sresponse)) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_berfolg = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._modg._b_musikschule_changed = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 12:
this.state = 13;
;
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = 17;
if (_berfolg) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
_goback();
 if (true) break;

case 17:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void  _callserverwithmusikschulcodealt(String _code) throws Exception{
ResumableSub_CallServerWithMusikschulCodeAlt rsub = new ResumableSub_CallServerWithMusikschulCodeAlt(null,_code);
rsub.resume(processBA, null);
}
/**
 * Follows the same flow through an httpjob that posts plain text to modg._appserver, with a
 * connecting toast first. On failure the error is shown in a toast. The job is released on every
 * path before the close decision.
 */
public static class ResumableSub_CallServerWithMusikschulCodeAlt extends BA.ResumableSub {
public ResumableSub_CallServerWithMusikschulCodeAlt(frmmusikschule parent,String _code) {
this.parent = parent;
this._code = _code;
}
frmmusikschule parent;
String _code;
boolean _berfolg = false;
String _sserver = "";
String _srequest = "";
httpjob _job = null;
String _sresponse = "";
String _serrmsg = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_berfolg = anywheresoftware.b4a.keywords.Common.False;
_sserver = mostCurrent._modg._appserver;
_srequest = mostCurrent._modg._getmusikschulcoderequeststring(mostCurrent.activityBA,_code);
_job = new httpjob();
// The job's target is this activity class, so its jobdone event arrives here, where the WaitFor
// below catches it.
_job._initialize(processBA,"",frmmusikschule.getObject());
_job._poststring(_sserver,_srequest);
_job._getrequest().SetContentType("text/plain");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Verbinde mit Server ..."),anywheresoftware.b4a.keywords.Common.False);
// State 27 resumes with the finished job in result[0], whether or not it succeeded.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 27;
return;
case 27:
this.state = 1;
_job = (httpjob) result[0];
;
if (true) break;

case 1:
this.state = 22;
if (_job._success) { 
this.state = 3;
}else {
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
_sresponse = _job._getstring();
anywheresoftware.b4a.keywords.Common.LogImpl("828508173",_sresponse,0);
if (true) break;

case 4:
this.state = 13;
if ((_sresponse).contains("Err_")) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
_showerrormessage(_sresponse);
 if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 12;
if (mostCurrent._modg._serverresponse(mostCurrent.activityBA,_sresponse)) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_berfolg = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._modg._b_musikschule_changed = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 12:
this.state = 13;
;
 if (true) break;

case 13:
this.state = 22;
;
 if (true) break;

case 15:
this.state = 16;
// The prefixed message is what the toast shows unless the check below replaces it.
_serrmsg = "Error: "+_job._errormessage;
if (true) break;

case 16:
// An error naming the server host points to a missing connection
this.state = 21;
if ((_serrmsg).contains("musicschool")) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 21;
_serrmsg = "Bitte die Internet-Verbindung prüfen!";
 if (true) break;

case 21:
this.state = 22;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_serrmsg),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 22:
this.state = 23;
;
// State 22 is reached from both the success and the failure branches, so the job is always
// released before the close decision.
_job._release();
if (true) break;

case 23:
this.state = 26;
if (_berfolg) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
_goback();
 if (true) break;

case 26:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Empty subs named like the jobdone and complete events awaited in the resumable subs.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
public static void  _complete(String _result) throws Exception{
}
public static void  _codeeingeben() throws Exception{
ResumableSub_CodeEingeben rsub = new ResumableSub_CodeEingeben(null);
rsub.resume(processBA, null);
}
/**
 * Shows an input dialog for the code. A non-empty answer that is not a cancel has its dots and
 * spaces removed, then must be numeric and exactly 12 characters long. For example, "1234.5678
 * 9012" becomes "123456789012" and goes to the server, while "12345" brings up the explanatory
 * message box.
 */
public static class ResumableSub_CodeEingeben extends BA.ResumableSub {
public ResumableSub_CodeEingeben(frmmusikschule parent) {
this.parent = parent;
}
frmmusikschule parent;
dialogclass _dlg = null;
String _result = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new dialogclass();
_dlg._initialize(mostCurrent.activityBA,frmmusikschule.getObject(),"");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dlg._inputdialog("Bitte die 12 Ziffern des Musikschulcodes eingeben.","Code eingeben","","",(int) (2))));
this.state = 11;
return;
case 11:
this.state = 1;
// The dialog's answer string arrives through the complete event.
_result = (String) result[0];
;
if (true) break;

case 1:
this.state = 10;
// A cancel is detected by comparing with the dialog's own _cancelstring, not by a fixed string.
if ((_result).equals(_dlg._cancelstring) == false && (_result).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_result = _result.replace(".","").replace(" ","");
if (true) break;

case 4:
this.state = 9;
if (anywheresoftware.b4a.keywords.Common.IsNumber(_result) && _result.length()==12) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
// Uses the serverclass variant of the request, not the httpjob one.
_callserverwithmusikschulcode(_result);
 if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Ein Einladungscode besteht immer aus genau zwölf Ziffern. Du bekommst diesen Code von Musikschule oder Lehrkraft."),BA.ObjectToCharSequence("Da stimmt was nicht"),processBA);
 if (true) break;

case 9:
this.state = 10;
;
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
 * Finishes the current activity. The server updates and the school change call it after success.
 */
public static String  _goback() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _actoolbar_navigationitemclick() throws Exception{
// The toolbar navigation click also closes the screen.
mostCurrent._activity.Finish();
return "";
}
public static String  _txtmsg_enterpressed() throws Exception{
return "";
}
/**
 * Teachers send to the checked list entries. Any other user sends to the teacher id stored under
 * MyLehrerID.
 */
public static String  _btnsend_click() throws Exception{
if (mostCurrent._modg._b_islehrer) { 
_sendmessages(mostCurrent._txtmsg.getText());
 }else {
_sendmsgtoteacher(mostCurrent._modg._getsettingint(mostCurrent.activityBA,"MyLehrerID"),mostCurrent._txtmsg.getText());
 };
return "";
}
public static String  _checkbox1_checkedchange(boolean _checked) throws Exception{
b4a_kontakt:
{
}
// The sender's tag is the record that _createkontaktitem stored on that row's checkbox.
frmkontakt._kontakttype _t = (frmkontakt._kontakttype) ((CompoundButtonWrapper.CheckBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new CompoundButtonWrapper.CheckBoxWrapper(), (CheckBox) Common.Sender(mostCurrent.activityBA))).getTag();
if (_t.typ==mostCurrent._modg._itemype_kurs) { 
anywheresoftware.b4a.keywords.Common.LogImpl("829032452","Kurs",0);
// A course (un)checks all entries of the same weekday within its time range
_checkgruppen(_checked,_t.wochentag,_t.zeit,(int) (_t.zeit+_t.dauer/(double)mostCurrent._modg._zeiteinheit));
 };
return "";
}
/**
 * Walks every list entry and sets the checkbox of each one on the given weekday whose start slot
 * lies in the half-open range from start up to, but not including, end.
 */
public static String  _checkgruppen(boolean _isgroup,int _wochentag,int _zeitstart,int _zeitende) throws Exception{
int _i = 0;
frmkontakt._kontakttype _t = null;
anywheresoftware.b4a.objects.B4XViewWrapper _panel1 = null;
_i = 0;
_panel1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
{
final int step5 = 1;
final int limit5 = (int) (mostCurrent._clvitems._getsize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_t = (frmkontakt._kontakttype)(mostCurrent._clvitems._getvalue(_i));
if (_t.wochentag==_wochentag && _t.zeit>=_zeitstart && _t.zeit<_zeitende) { 
_panel1 = mostCurrent._clvitems._getpanel(_i);
// Child view 2 of each row panel is used as the row's checkbox.
_panel1.GetView((int) (2)).setChecked(_isgroup);
 };
 }
};
return "";
}
public static String  _clvitems_itemclick(int _index,Object _value) throws Exception{
// The row value is the contact record, and its userID selects the contact to open.
_showkontaktproperties((int) (((frmkontakt._kontakttype) _value).userID));
return "";
}
public static void  _refreshcontent() throws Exception{
ResumableSub_RefreshContent rsub = new ResumableSub_RefreshContent(null);
rsub.resume(processBA, null);
}
/**
 * Waits one second and then brings the web view to the front of its container.
 */
public static class ResumableSub_RefreshContent extends BA.ResumableSub {
public ResumableSub_RefreshContent(frmmusikschule parent) {
this.parent = parent;
}
frmmusikschule parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 1;
return;
case 1:
this.state = -1;
;
mostCurrent._webcontent.BringToFront();
if (true) break;

            }
        }
    }
}
public static String  _webcontent_pagefinished(String _url) throws Exception{
// Each finished page starts its own delayed refresh, so several loads give several refreshes.
_refreshcontent();
return "";
}
/**
 * For teachers it rebuilds the list from a contact query for the current place, and disables input
 * with an explanation when the list is empty. For other users it shows the linked teacher in the
 * hint, or disables input when the stored teacher id is 0.
 */
public static String  _showkontakte() throws Exception{
int _placeid = 0;
int _w = 0;
int _h = 0;
anywheresoftware.b4a.objects.collections.List _li = null;
String _s = "";
int _i = 0;
frmkontakt._kontakttype _kt = null;
int _lehrerid = 0;
_placeid = 0;
_placeid = mostCurrent._main._cg._i_placeid;
if (mostCurrent._modg._b_islehrer) { 
mostCurrent._clvitems._clear();
_w = 0;
_w = mostCurrent._clvitems._asview().getWidth();
_h = 0;
// The row width is taken from the list's current view width; the row height is fixed at 60 dip.
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));
_li = new anywheresoftware.b4a.objects.collections.List();
_s = "";
// This filter is appended to the contact query in modg. It keeps active entries of the current
// place that have one of three item types, ordered by weekday and time.
_s = " AND [Status] >= 1 AND [PlaceID] = "+BA.NumberToString(_placeid)+" AND ([Typ] = "+BA.NumberToString(mostCurrent._modg._itemype_schueler)+" OR [Typ] = "+BA.NumberToString(mostCurrent._modg._itemype_kontakt)+" OR [Typ] = "+BA.NumberToString(mostCurrent._modg._itemype_kurs)+") ORDER BY [Wochentag], [Zeit], [Typ] DESC";
_li = new anywheresoftware.b4a.objects.collections.List();
_li = mostCurrent._modg._getkontaktlist(mostCurrent.activityBA,_s);
{
final int step14 = 1;
final int limit14 = (int) (_li.getSize()-1);
_i = (int) (0) ;
for (;(step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14) ;_i = ((int)(0 + _i + step14))  ) {
_kt = (frmkontakt._kontakttype)(_li.Get(_i));
// Each row panel is stored together with its record as the value, which the click and checkbox
// handlers read back.
mostCurrent._clvitems._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_createkontaktitem(_kt,_w,_h).getObject()))),(Object)(_kt));
 }
};
if (_li.getSize()==0) { 
mostCurrent._txtmsg.setEnabled(anywheresoftware.b4a.keywords.Common.False);
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Um die Gruppennachrichten zu nutzen, bitte die Schüler und Kurse zunächst bei 'Kontakte' eintragen (+) oder die Daten über 'Datenabgleich' von der Schule (bzw. bei 'Termine' von Speedule.de) importieren."),BA.ObjectToCharSequence("Keine Kontakte vorhanden"));
 };
 }else {
_lehrerid = 0;
_lehrerid = mostCurrent._modg._getsettingint(mostCurrent.activityBA,"MyLehrerID");
if (_lehrerid!=0) { 
mostCurrent._txtmsg.setHint("An "+mostCurrent._modg._getidformated(mostCurrent.activityBA,_lehrerid));
 }else {
mostCurrent._txtmsg.setHint("(kein Kontakt)");
mostCurrent._txtmsg.setEnabled(anywheresoftware.b4a.keywords.Common.False);
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Verbinde Dich mit Deiner Lehrerin / Deinem Lehrer. Frage nach einem Einladungscode, den Du im Hauptmenü eingeben kannst."),BA.ObjectToCharSequence("Keine Verbindung"));
 };
 };
return "";
}
/**
 * LoadLayout rebinds the shared _label1, _label2 and _checkbox1 wrappers to the new row's views.
 * They must therefore be filled right after the load, before the next row is built.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createkontaktitem(frmkontakt._kontakttype _t,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.SetLayout((int) (0),(int) (0),_width,_height);
_p.LoadLayout("viewItmCheckKontakt",mostCurrent.activityBA);
mostCurrent._label1.setText(BA.ObjectToCharSequence(_t.name));
mostCurrent._label2.setText(BA.ObjectToCharSequence(mostCurrent._modh._getwochentagundzeitvonbis(mostCurrent.activityBA,BA.NumberToString(_t.wochentag),_t.zeit,_t.dauer)));
// The record in the tag lets _checkbox1_checkedchange find the row's entry.
mostCurrent._checkbox1.setTag((Object)(_t));
// Courses and contacts get a light gray background; other rows keep the colour from the layout.
if (_t.typ==mostCurrent._modg._itemype_kurs) { 
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 }else if(_t.typ==mostCurrent._modg._itemype_kontakt) { 
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 };
if (true) return _p;
return null;
}
public static void  _showkontaktproperties(int _itemid) throws Exception{
ResumableSub_ShowKontaktProperties rsub = new ResumableSub_ShowKontaktProperties(null,_itemid);
rsub.resume(processBA, null);
}
/**
 * Sets the contact id and tab index 1 as frmkontakt statics, sleeps 200 ms, and then starts
 * frmkontakt. The statics are written before the start.
 */
public static class ResumableSub_ShowKontaktProperties extends BA.ResumableSub {
public ResumableSub_ShowKontaktProperties(frmmusikschule parent,int _itemid) {
this.parent = parent;
this._itemid = _itemid;
}
frmmusikschule parent;
int _itemid;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
frmkontakt._i_id = _itemid;
frmkontakt._i_tabindex = (int) (1);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 1;
return;
case 1:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(frmkontakt.getObject()));
if (true) break;

            }
        }
    }
}
public static void  _itemsserversynch() throws Exception{
ResumableSub_ItemsServerSynch rsub = new ResumableSub_ItemsServerSynch(null);
rsub.resume(processBA, null);
}
/**
 * Shows a confirm dialog explaining the sync. Only the OK result leads to the items update call.
 */
public static class ResumableSub_ItemsServerSynch extends BA.ResumableSub {
public ResumableSub_ItemsServerSynch(frmmusikschule parent) {
this.parent = parent;
}
frmmusikschule parent;
dialogclass _dlg = null;
String _smsg = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new dialogclass();
_dlg._initialize(mostCurrent.activityBA,frmmusikschule.getObject(),"");
_smsg = "Diese Funktion synchronisiert die internen Schülerdaten der App mit Lernportal.example und importiert ggf. Kontaktdaten (Name und App-ID) aller Lehrkräfte der Schule.\n\nHierbei betroffen sind nur IDs und ggf. Unterrichtszeiten, keine persönlichen Daten zu den gespeicherten Schülern / Kontakten.";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dlg._confirmdialog(_smsg,"Abgleich der Schüler- und Kontaktdaten")));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result==_dlg._result_ok) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_callserverforitemsupdate();
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void  _callserverforitemsupdate() throws Exception{
ResumableSub_CallServerForItemsUpdate rsub = new ResumableSub_CallServerForItemsUpdate(null);
rsub.resume(processBA, null);
}
/**
 * Builds the items request from modg. An empty request shows a message box and ends without any
 * server call. Otherwise it handles the response like the code request, but success only closes
 * the activity and sets no changed flag.
 */
public static class ResumableSub_CallServerForItemsUpdate extends BA.ResumableSub {
public ResumableSub_CallServerForItemsUpdate(frmmusikschule parent) {
this.parent = parent;
}
frmmusikschule parent;
String _srequest = "";
boolean _berfolg = false;
serverclass _sc = null;
String _sresponse = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_srequest = "";
_srequest = mostCurrent._modg._getmsitemsrequeststring(mostCurrent.activityBA);
if (true) break;

case 1:
this.state = 4;
if ((_srequest).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Aktuell mit keiner Musikschule verbunden."),BA.ObjectToCharSequence("Synchronisation nicht möglich"),processBA);
// Returning here ends the routine before the server call, since nothing is waiting to resume it.
if (true) return ;
 if (true) break;

case 4:
this.state = 5;
;
_berfolg = anywheresoftware.b4a.keywords.Common.False;
_sc = mostCurrent._starter._c_server;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_sc._getserverresponse(_srequest)));
this.state = 22;
return;
case 22:
this.state = 5;
_sresponse = (String) result[0];
;
if (true) break;

case 5:
this.state = 18;
if ((_sresponse).equals("") == false) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 17;
if ((_sresponse).contains("Err_")) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 17;
_showerrormessage(_sresponse);
 if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
if (mostCurrent._modg._serverresponse(mostCurrent.activityBA,_sresponse)) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_berfolg = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 16:
this.state = 17;
;
 if (true) break;

case 17:
this.state = 18;
;
 if (true) break;

case 18:
this.state = 21;
if (_berfolg) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
_goback();
 if (true) break;

case 21:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * modg._sep1 is used as a regular-expression pattern. A response with fewer than nine fields shows
 * nothing; for example, eight fields give no message. The message box is modal.
 */
public static String  _showerrormessage(String _s) throws Exception{
String[] _ws = null;
// The server's error text is the ninth field of the response
_ws = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(mostCurrent._modg._sep1),_s);
if (_ws.length>=9) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_ws[(int) (8)]),BA.ObjectToCharSequence("Antwort vom Server"),mostCurrent.activityBA);
 };
return "";
}
public static void  _musikschulewechseln() throws Exception{
ResumableSub_MusikschuleWechseln rsub = new ResumableSub_MusikschuleWechseln(null);
rsub.resume(processBA, null);
}
/**
 * Loads school-type contacts with a non-zero ID2. One or none gets an explanation. Otherwise their
 * names are offered in a list dialog, and a valid choice stores the name and pubID as settings,
 * queues SetMusikschule in main and closes this screen.
 */
public static class ResumableSub_MusikschuleWechseln extends BA.ResumableSub {
public ResumableSub_MusikschuleWechseln(frmmusikschule parent) {
this.parent = parent;
}
frmmusikschule parent;
anywheresoftware.b4a.objects.collections.List _li = null;
frmkontakt._kontakttype _t = null;
String[] _sarr = null;
int _i = 0;
dialogclass _dlg = null;
int _result = 0;
int step7;
int limit7;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_li = new anywheresoftware.b4a.objects.collections.List();
_li = mostCurrent._modg._getkontaktlist(mostCurrent.activityBA," AND [Typ] = "+BA.NumberToString(mostCurrent._modg._itemype_schule)+" AND [ID2] <> 0");
if (true) break;

case 1:
this.state = 14;
if (_li.getSize()<=1) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 14;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Diese Funktion ist nur dann relevant, wenn Sie Lernportal als Lehrer an mehreren Musikschulen einsetzen. Da die App immer eine Haupt-Verknüpfung kennt, können Sie hiermit später zwischen den Musikschulen wechseln."),BA.ObjectToCharSequence("Musikschule wechseln"),mostCurrent.activityBA);
 if (true) break;

case 5:
this.state = 6;
;
_t = new frmkontakt._kontakttype();
// The names array follows the order of the list, so the chosen index maps back to the same record
// through _li.Get.
_sarr = new String[_li.getSize()];
java.util.Arrays.fill(_sarr,"");
 if (true) break;

case 6:
this.state = 9;
// The loop over names is split across states: 15 tests the bound, 8 is the body and 16 increments.
this.step7 = 1;
this.limit7 = (int) (_li.getSize()-1);
_i = (int) (0) ;
this.state = 15;
if (true) break;

case 8:
this.state = 16;
_t = (frmkontakt._kontakttype)(_li.Get(_i));
_sarr[_i] = _t.name;
 if (true) break;

case 9:
this.state = 10;
;
_dlg = new dialogclass();
_dlg._initialize(mostCurrent.activityBA,frmmusikschule.getObject(),"");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dlg._inputlistdialog(anywheresoftware.b4a.keywords.Common.ArrayToList(_sarr),"Schule wählen",(int) (-1),anywheresoftware.b4a.keywords.Common.True)));
this.state = 17;
return;
case 17:
this.state = 10;
_result = (Integer) result[0];
;
if (true) break;

case 10:
this.state = 13;
// A negative index means nothing was chosen, so no setting changes.
if (_result>=0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_t = (frmkontakt._kontakttype)(_li.Get(_result));
mostCurrent._modg._setsetting(mostCurrent.activityBA,"musikschule",_t.name);
mostCurrent._modg._setsetting(mostCurrent.activityBA,"schulid",BA.NumberToString(_t.pubID));
// CallSubDelayed queues SetMusikschule in main instead of calling it directly.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(main.getObject()),"SetMusikschule");
_goback();
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = -1;
;
if (true) break;

case 15:
this.state = 9;
if ((this.step7 > 0 && _i <= this.limit7) || (this.step7 < 0 && _i >= this.limit7)) this.state = 8;
if (true) break;

case 16:
this.state = 15;
_i = ((int)(0 + _i + this.step7)) ;
if (true) break;

            }
        }
    }
}
public static void  _deleteall_click() throws Exception{
ResumableSub_DeleteAll_Click rsub = new ResumableSub_DeleteAll_Click(null);
rsub.resume(processBA, null);
}
/**
 * Waits for dialogclassx._deleteall, which receives the activity object. The count returned in
 * result[0] is stored, and a log line is written.
 */
public static class ResumableSub_DeleteAll_Click extends BA.ResumableSub {
public ResumableSub_DeleteAll_Click(frmmusikschule parent) {
this.parent = parent;
}
frmmusikschule parent;
dialogclassx _dlgx = null;
int _anz = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_dlgx = new dialogclassx();
_dlgx._initialize(mostCurrent.activityBA,frmmusikschule.getObject(),"",mostCurrent._activity.getObject());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dlgx._deleteall()));
this.state = 1;
return;
case 1:
this.state = -1;
_anz = (Integer) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("828311557","DeleteAll_Click",0);
if (true) break;

            }
        }
    }
}
/**
 * Empty text only shows a toast. Otherwise it collects the pubID of each checked non-course row, 0
 * included, and passes them as an int array to modg._sendmessages. The text box is cleared only
 * when every recipient has an id. For example, a checked course plus ids 5 and 0 gives {5, 0}, uu
 * = 1, and the text is kept.
 */
public static String  _sendmessages(String _smsg) throws Exception{
anywheresoftware.b4a.objects.collections.List _li = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
frmkontakt._kontakttype _t = null;
anywheresoftware.b4a.objects.B4XViewWrapper _panel1 = null;
int _pubid = 0;
int _uu = 0;
int[] _nn = null;
if ((_smsg).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Kein Nachrichtentext"),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
_li = new anywheresoftware.b4a.objects.collections.List();
_li.Initialize();
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_i = 0;
_panel1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
// Counts recipients without a known app id
_uu = 0;
{
final int step8 = 1;
final int limit8 = (int) (mostCurrent._clvitems._getsize()-1);
_i = (int) (0) ;
for (;(step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8) ;_i = ((int)(0 + _i + step8))  ) {
_panel1 = mostCurrent._clvitems._getpanel(_i);
if (_panel1.GetView((int) (2)).getChecked()) { 
_t = (frmkontakt._kontakttype)(mostCurrent._clvitems._getvalue(_i));
// Course rows are skipped; their members are selected through _checkgruppen instead.
if (_t.typ!=mostCurrent._modg._itemype_kurs) { 
_pubid = (int) (_t.pubID);
_li.Add((Object)(_pubid));
if (_pubid!=0) { 
_sb.Append(_t.name+anywheresoftware.b4a.keywords.Common.CRLF);
 }else {
_uu = (int) (_uu+1);
_sb.Append("? "+_t.name+anywheresoftware.b4a.keywords.Common.CRLF);
 };
 };
 };
 }
};
// The boxed ids are copied into a plain int array, one per collected recipient, in list order.
_nn = new int[_li.getSize()];
;
{
final int step17 = 1;
final int limit17 = (int) (_li.getSize()-1);
_i = (int) (0) ;
for (;(step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17) ;_i = ((int)(0 + _i + step17))  ) {
_nn[_i] = (int)(BA.ObjectToNumber(_li.Get(_i)));
 }
};
mostCurrent._modg._sendmessages(mostCurrent.activityBA,_nn,_smsg);
if (_uu==0) { 
mostCurrent._txtmsg.setText(BA.ObjectToCharSequence(""));
 };
return "";
}
/**
 * Stores a normal message from sender 0 to the teacher only when the text is non-empty and the id
 * is non-zero. Otherwise it does nothing, and the text field is not cleared here.
 */
public static String  _sendmsgtoteacher(int _lehrerid,String _smsg) throws Exception{
if ((_smsg).equals("") == false && _lehrerid!=0) { 
mostCurrent._modg._insertmsg(mostCurrent.activityBA,(int) (0),_lehrerid,mostCurrent._modg._msgtype_normal,_smsg,(int) (0),(long) (0));
 };
return "";
}
public static String  _mnubegleitungen_click() throws Exception{
// Shows an informational message only.
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Hier ist künftig von Deiner Musikschule bereitgestelltes Lehrmaterial verfügbar, z.B. eingespielte Musikbegleitungen."),BA.ObjectToCharSequence("Klangkiste.example"));
return "";
}
public static void  _mnudelete_click() throws Exception{
ResumableSub_mnuDelete_Click rsub = new ResumableSub_mnuDelete_Click(null);
rsub.resume(processBA, null);
}
/**
 * Waits for dialogclassx._deleteinaktiv in the same way as DeleteAll; the returned count is only
 * kept in _anz.
 */
public static class ResumableSub_mnuDelete_Click extends BA.ResumableSub {
public ResumableSub_mnuDelete_Click(frmmusikschule parent) {
this.parent = parent;
}
frmmusikschule parent;
dialogclassx _dlgx = null;
int _anz = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_dlgx = new dialogclassx();
_dlgx._initialize(mostCurrent.activityBA,frmmusikschule.getObject(),"",mostCurrent._activity.getObject());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dlgx._deleteinaktiv()));
this.state = 1;
return;
case 1:
this.state = -1;
_anz = (Integer) result[0];
if (true) break;

            }
        }
    }
}
}
