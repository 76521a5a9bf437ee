// Activity frmdbitems: the list of Items of a place (_i_placeid: 0 all, 1 private, else a school) and type (_i_typ: 0 all); a tap opens the item, or links a waiting App-ID (modg._i_temppubid) to it. A place's pupils come with the places, each list with a row that adds one.
package eu.garrilia.app;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * Lists Items rows filtered by the statics _i_placeid and _i_typ. A tap opens the row in
 * frmdbitem, or, while modg._i_temppubid is above 0, writes that value into the row's ID2 and
 * closes. Lifecycle callbacks go to a shared processBA: onCreate waits in WaitForLayout for a
 * measured layout, and afterFirstLayout then raises globals, activity_create and activity_resume.
 * Every resume calls _showitems to rebuild the lists. Pupils of one place come from
 * modg._getusers, with modg._getplaces in a second list; any other filter uses one SQL query. A
 * row value of 0 inserts a new item first, and the new item then follows the same path as a tapped
 * row.
 */
public class frmdbitems extends Activity implements B4AActivity{
	/**
	 * The instance in front. Every static handler reaches _activity, _lstchoice and _lstplaces
	 * through it, so it must be set while events run.
	 */
	public static frmdbitems mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Runtime shared across instances. Only the first onCreate in the process creates it.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Set when an instance pauses without finishing; the next onCreate finishes that instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, activity_pause is still raised, but the activity is neither marked paused nor
     * cleared from mostCurrent.
     */
    public static boolean dontPause;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public anywheresoftware.b4a.objects.ListViewWrapper _lstchoice = null;
	public anywheresoftware.b4a.objects.ListViewWrapper _lstplaces = null;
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
	public eu.garrilia.app.frmdb1 _frmdb1 = null;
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

	public static Class<?> getObject() {
		return frmdbitems.class;
	}
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {		 
		super.onCreate(savedInstanceState);
		mostCurrent = this; 
        // A later creation reuses processBA and closes an older paused instance, so only one list
        // screen stays alive.
        if (processBA == null) { 
		    processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmdbitems");
            processBA.loadHtSubs(this.getClass());
   	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		} 
        else {
            if (previousOne != null) {	 		 
				Activity p = previousOne.get(); 
				if (p != null && p != this) {
                    BA.LogInfo("Killing previous instance (frmdbitems)."); 
					p.finish(); 
				}
            }		 
        } 
        // Marked paused until afterFirstLayout, so no event runs against missing views.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null); 
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout(); 
        // The 5 ms layout wait is posted here only when startFromActivity returns true; wl is
        // handed to it as well.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))	{		 
		    BA.handler.postDelayed(wl, 5); 
        }

	}
	private void afterFirstLayout() {
        // Skips a creation that a newer instance has already replaced.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmdbitems");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmdbitems", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmdbitems) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create runs app code, so the instance is checked again before resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmdbitems) Resume **");
        processBA.raiseEvent(null, "activity_resume");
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
		// Items are collected here until onCreateOptionsMenu adds them to the real menu.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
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
        // When a hook handles the menu it is used as is; with no collected items no menu is shown.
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
									android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Each entry raises its lowercased event name plus "_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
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
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 on, back is consumed now and its keypress event is posted to the
			// handler; other keys run at once.
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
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
			// Null or true consumes the key. False closes the activity for back and otherwise lets
			// the default handling run.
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
        // Nothing is raised before the views exist or when this is not the current instance.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
		if (!dontPause) {
            BA.LogInfo("** Activity (frmdbitems) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        }
        else	{
            BA.LogInfo("** Activity (frmdbitems) Pause event (activity is not paused). **");
		}	
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Unless dontPause is set, mostCurrent is cleared here, and onResume sets it again.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Kept so the next onCreate can finish this paused instance.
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
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is delayed through the handler, and ResumeMessage checks that this instance
        	// is still current before raising it.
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
            frmdbitems current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmdbitems) Resume **");
		    if (current != mostCurrent)
		        return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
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
        for (int i = 0;i < permissions.length;i++) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED; one event is raised per
            // permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Calls main.initializeProcessGlobals by reflection and turns any failure into a
            // RuntimeException.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * A value of 0 turns the place filter off. A value above 0, together with the pupil type in
 * _i_typ, selects the two-list view.
 */
public static int _i_placeid = 0;
/**
 * A value of 0 turns the type filter off. Both fields are set by the caller before the start and
 * are reset only by _process_globals.
 */
public static int _i_typ = 0;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewFrmDBItems",mostCurrent.activityBA);
return "";
}
/**
 * Leaving the list drops a waiting App-ID, so it is linked only from this screen.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
mostCurrent._modg._i_temppubid = (int) (0);};
return "";
}
public static String  _activity_resume() throws Exception{
// Each resume rebuilds the lists, so items added or linked elsewhere show up on return.
_showitems();
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lstchoice = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._lstplaces = new anywheresoftware.b4a.objects.ListViewWrapper();
return "";
}
/**
 * The row's value is the item ID; the add row (value 0) asks for a name and adds a pupil at this place.
 */
public static String  _lstchoice_itemclick(int _position,Object _value) throws Exception{
int _id = 0;
_id = (int)(BA.ObjectToNumber(_value));
if (_id==0) { 
// An empty name cancels and nothing is inserted.
String _name = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Neuer Schüler","Bitte einen Namen eingeben","");
if ((_name).equals("")) { 
return "";};
// The new pupil gets this screen's _i_placeid as its place, and its ID then follows the same
// link-or-open path as a tapped row.
_id = mostCurrent._modg._insertitem(mostCurrent.activityBA,mostCurrent._modg._itemype_schueler,_i_placeid,_name);
 };
// While an App-ID waits, the tap writes it into this row's ID2 and clears it so it is linked only
// once. The list then closes instead of opening the item.
if (mostCurrent._modg._i_temppubid>0) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"ID2",BA.NumberToString(mostCurrent._modg._i_temppubid));
mostCurrent._modg._i_temppubid = (int) (0);
mostCurrent._activity.Finish();
 }else {
// The ID is passed through frmdbitem's static _i_id, which is set before the activity starts.
mostCurrent._frmdbitem._i_id = _id;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdbitem.getObject()));
 };
return "";
}
/**
 * The add row (value 0) of the places asks for a name and adds a place (Typ 2) at this school; an empty
 * name adds nothing. The new item opens as a tapped row does.
 */
public static String  _lstplaces_itemclick(int _position,Object _value) throws Exception{
int _id = 0;
_id = (int)(BA.ObjectToNumber(_value));
if (_id==0) { 
String _name = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Neuer Unterrichtsort","Bitte einen Namen eingeben","");
if ((_name).equals("")) { 
return "";};
// The new place is inserted with type _itemype_ort and this screen's _i_placeid as its parent.
_id = mostCurrent._modg._insertitem(mostCurrent.activityBA,mostCurrent._modg._itemype_ort,_i_placeid,_name);
 };
// Passing the ID on to _lstchoice_itemclick means a waiting App-ID is linked to a place exactly as
// to a pupil, or the place opens in frmdbitem.
_lstchoice_itemclick(_position,(Object)(_id));
return "";
}
/**
 * Place 0 and type 0 stand for any place and any type. The pupils of a place come from modg._getusers
 * and the places below them from modg._getplaces, each with its add row.
 */
public static String  _showitems() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _i = 0;
String _p = "";
String _t = "";
// The title shows whether a tap will link the waiting App-ID or open the item.
if (mostCurrent._modg._i_temppubid>0) { 
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Mit einem Kontakt verknüpfen"));
 }else {
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Schüler / Kontakte / Orte"));
 };
_p = BA.NumberToString(_i_placeid);
_t = BA.NumberToString(_i_typ);
mostCurrent._lstchoice.Clear();
// Visibility is set first and read back on the next line, so the two-list view is chosen only when
// _i_typ is the pupil type and _i_placeid is above 0.
mostCurrent._lstplaces.setVisible(_i_typ==mostCurrent._modg._itemype_schueler && _i_placeid>0);
if (mostCurrent._lstplaces.getVisible()) { 
mostCurrent._modg._getusers(mostCurrent.activityBA,mostCurrent._lstchoice,_i_placeid);
mostCurrent._modg._getplaces(mostCurrent.activityBA,mostCurrent._lstplaces);
// That branch returns before any cursor is opened.
return "";};
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Each filter value is bound twice: CAST(? AS INTEGER) = 0 turns the filter off for 0, and
// otherwise the column must match. Example: _p "0" and _t "3" list rows of Typ 3 at every place,
// sorted by Name. [ID] > 0 keeps every listed value apart from the add row's 0.
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_cursor1, mostCurrent._modg._sql1.ExecQuery2("SELECT * FROM Items WHERE [ID] > 0 AND (CAST(? AS INTEGER) = 0 OR [PlaceID] = ?) AND (CAST(? AS INTEGER) = 0 OR [Typ] = ?) ORDER BY [Name]",new String[]{_p,_p,_t,_t})));
{
final int step12 = 1;
// With no rows the limit is -1, so the loop body never runs.
final int limit12 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
_cursor1.setPosition(_i);
// The row value is the item ID, read back in _lstchoice_itemclick. The second line is
// main._cg._getline2 of PlaceID, Typ, Dauer, Wochentag and Zeit.
mostCurrent._lstchoice.AddTwoLines2(BA.ObjectToCharSequence(_cursor1.GetString("Name")),BA.ObjectToCharSequence(mostCurrent._main._cg._getline2(_cursor1.GetInt("PlaceID"),_cursor1.GetInt("Typ"),_cursor1.GetInt("Dauer"),_cursor1.GetInt("Wochentag"),_cursor1.GetInt("Zeit"))),(Object)(_cursor1.GetInt("ID")));
 }
};
// Only this branch opens a cursor, and it is closed after the loop.
_cursor1.Close();
return "";
}
public static String  _process_globals() throws Exception{
// Both fields start at 0 in each process, which lists every item of every place.
_i_placeid = (int) (0);
_i_typ = (int) (0);
return "";
}
//#Region Delegates

static class WaitForLayout implements Runnable {
		public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
        
		// A width of 0 means the layout has not been measured yet; it checks again every 5 ms.
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		// The measured size is fixed into the layout params before afterFirstLayout loads
		// viewFrmDBItems.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
}
//#End Region
