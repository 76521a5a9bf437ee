/*
 * Runs a two-player note-recognition duel screen and connects the Android activity lifecycle to
 * the B4A event runtime through `processBA` and a per-instance `activityBA`. After layout,
 * `activity_create` builds five answer buttons per player, and `_start` plays a countdown before
 * `_setnextnote` shows and plays a random one of five notes. A tap or the computer timer goes
 * through `_spielerton`. A correct answer scores for the tapping player and a wrong one scores for
 * the opponent. An animation then hands off to `_addpunkt`, which either draws the next note or
 * calls `_stop` once a player reaches `_i_maxpunkte`. All game state lives in static fields, and
 * the UI is reached through `mostCurrent`, so game subs need a live, non-paused instance.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class frmgameduell extends AppCompatActivity implements B4AActivity{
	/**
	 * Points at the instance being created or in the foreground; `onPause` sets it to null unless
	 * `dontPause` is set, and every static game sub reaches its views through it.
	 */
	public static frmgameduell mostCurrent;
	/**
	 * Set by `WaitForLayout` once the layout has a size; it is reset on each `onCreate` so that
	 * `afterFirstLayout` runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first `activity_create` of the process has been raised, and is passed
	 * to that event as FirstTime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by every instance in the process and created only by the first `onCreate`;
	 * `activityBA` is rebuilt for each instance in `afterFirstLayout`.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Holds a paused, unfinished instance so that the next `onCreate` can finish it, leaving at
     * most one live instance.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    public Common __c = null;
/**
 * Indexed by player number, so slots 1 and 2 hold the two players' points and slot 0 is never
 * written by the game subs.
 */
public static int _i_score[] = null;
/**
 * Added to a note index (0..4) to select the glyph position passed to `_getnote`; it is set per
 * mode by `_setmodus`.
 */
public static int _i_notenoffset = 0;
/**
 * Holds the note shown before the current one, so that `_setnextnote` can avoid repeating either
 * of the last two notes.
 */
public static int _i_prevnr = 0;
/**
 * Holds the index (0..4) of the note players must answer; -1 means no round is running, so taps
 * only show and play notes and the timer does not answer.
 */
public static int _i_aktnr = 0;
/**
 * Five pitch steps, one per answer button index, added to 12 before playback; the values depend on
 * the mode.
 */
public static int[] _i_toene = null;
/**
 * True only between showing a note and its first answer, so only one answer per note can score.
 */
public static boolean _b_waiting = false;
/**
 * The number of points that ends a game, checked in `_addpunkt`.
 */
public static int _i_maxpunkte = 0;
/**
 * Timestamp taken when a note is shown; `_addtime` measures the reaction time from it.
 */
public static long _i_lasttime = 0L;
/**
 * Reaction times in ms for the current game; it is cleared by `_start` and averaged by
 * `_getdurchschnittszeit`.
 */
public static anywheresoftware.b4a.objects.collections.List _li_zeiten = null;
/**
 * Current note range, 1..3, cycled by `btnRight`.
 */
public static int _i_modus = 0;
/**
 * The computer opponent; an interval of 0 means it is off, because `_setnextnote` only enables it
 * when the interval is greater than 0.
 */
public static anywheresoftware.b4a.objects.Timer _tmrcomputergegner = null;
public de.amberhome.objects.appcompat.ACActionBar _toolbarhelper = null;
public de.amberhome.objects.appcompat.ACToolbarLightWrapper _actoolbar = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnleft = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmiddle = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnright = null;
/**
 * Replaced in `_drawbuttons` with five buttons per player; player 2's buttons are rotated 180
 * degrees.
 */
public anywheresoftware.b4a.objects.ButtonWrapper[] _btnspieler1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper[] _btnspieler2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlspieler1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlspieler2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpunkte = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnote = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcomputer = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcomputergegner = null;
public anywheresoftware.b4a.objects.SeekBarWrapper _skbcomputer = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmenu = null;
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
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in the process creates the shared BA and sets the device scale;
		// later instances reuse them.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmgameduell");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmgameduell).");
				p.finish();
			}
		}
        // The runtime treats the activity as paused until `afterFirstLayout` has raised the create
        // and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// The old weak reference is cleared because this instance's `activityBA` does not exist
		// until the first layout pass.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When this returns true, the layout wait is scheduled 5 ms later; `WaitForLayout` then
        // keeps rescheduling itself until the view has a width.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// retry until the layout has been measured
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured size is pinned into the layout params, so that layouts loaded later see
			// fixed dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; in that case
        // it does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmgameduell");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity BA.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmgameduell", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must be in place before `_globals` creates the view wrappers, and
        // `activity_create` loads the layout into those wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmgameduell) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// `activity_create` may have finished this activity or let another instance take over, so
		// resume is skipped in that case.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmgameduell) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The call goes through reflection so that menu items added during `activity_create` are
        // shown in the options menu.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Items are queued here and only turned into real menu entries when `onCreateOptionsMenu`
	 * runs.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an `activity_actionbarhomeclick`
            // handler exists; reflection errors are logged and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu, and the queued items are not added.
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
				        // The value 1 asks the platform to show the item in the action bar if
				        // there is room.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises `<eventname>_click` in lower case; for example, `mnuInfo` leads to
			// `mnuinfo_click`.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This is the platform id of the action bar home or up item (`android.R.id.home`).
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
		return frmgameduell.class;
	}
    /**
     * Each lookup is cached on first use, so `subExists` runs at most once per instance.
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
			// On API 18 and above the Back key is handled on a later handler pass and always
			// consumed here; `runDirectly` then decides whether to finish.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled at once; the key only reaches the platform when the event
				// returns false.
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
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result (no value returned) or true consumes the key; false on Back finishes
			// the activity instead of leaving it to the platform.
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
		// Stores the new intent, so that later `getIntent` calls see it rather than the launching
		// one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before the first layout has no activity wrapper yet, so no event is raised.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmgameduell) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmgameduell) Pause event (activity is not paused). **");
		if (mostCurrent != null)
			processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With `dontPause` the event is still raised, but the runtime stays unpaused and
        // `mostCurrent` is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so the next `onCreate` can close
        // it.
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
			// The resume event is dropped if another instance became current, or if this one was
			// paused, before the post ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmgameduell) Resume **");
		    if (mostCurrent != activity.get())
		    	return;
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results go to the runtime first, so that waiting handlers get them before the hook runs.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            // A grant result of 0 is `PackageManager.PERMISSION_GRANTED`; one event is raised for
            // each permission, with true or false.
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

/**
 * The process globals of the package's main module are initialized through reflection; any
 * failure, such as a missing class, becomes an unchecked exception.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// Layout loading must come first, because every following line works on views bound by the layout.
mostCurrent._activity.LoadLayout("viewFrmGameDuell",mostCurrent.activityBA);
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._actoolbar.InitMenuListener();
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Info"),"mnuInfo",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"frage_small.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblnote.setTypeface((android.graphics.Typeface)(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("STAFCPE_.TTF")));
mostCurrent._lblnote.setTextSize((float) (48));
// The note label is centred after its text size is set, because the centring uses the label's
// height.
_notenzentrieren();
// Buttons must exist before `_setmodus` writes their captions.
_drawbuttons();
// The timer starts with interval 0, which leaves the computer opponent off until the seek bar is
// moved.
_tmrcomputergegner.Initialize(processBA,"tmrComputerGegner",(long) (0));
_setmodus((int) (1));
// With `_i_aktnr` at -1, taps before a game only show and play the tapped note.
_i_aktnr = (int) (-1);
_setspielstart(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnleft.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_resume() throws Exception{
// This runs on every resume so the three menu buttons are laid out again for the current screen
// size.
mostCurrent._modh._verteilen3buttons(mostCurrent.activityBA,mostCurrent._btnleft,mostCurrent._btnmiddle,mostCurrent._btnright);
return "";
}
public static String  _actoolbar_navigationitemclick() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Called after the score animation ends; for example, with `_i_maxpunkte` at 5, a player's fifth
 * point ends the game, and anything lower draws the next note.
 */
public static String  _addpunkt(int _spieler) throws Exception{
_i_score[_spieler] = (int) (_i_score[_spieler]+1);
_showpunktestand();
if (_i_score[_spieler]>=_i_maxpunkte) { 
mostCurrent._modpiano._playerfolg(mostCurrent.activityBA);
// The toast shows the average of all reaction times recorded this game, not just the winner's.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bedenkzeit ca. "+BA.NumberToString(_getdurchschnittszeit())+" ms."),anywheresoftware.b4a.keywords.Common.True);
_stop();
 }else {
_setnextnote();
 };
return "";
}
public static String  _addtime() throws Exception{
// reaction time since the note was shown, clamped to 10..10000 ms
long _i_time = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_i_lasttime);
if (_i_time>10000) { 
_i_time = (long) (10000);};
if (_i_time<10) { 
_i_time = (long) (10);};
// The clamped time is stored as an int in the list that `_getdurchschnittszeit` averages.
_li_zeiten.Add((Object)((int) _i_time));
return "";
}
public static String  _btnmiddle_click() throws Exception{
_start();
return "";
}
public static String  _btnright_click() throws Exception{
// Modes cycle 1, 2, 3, 1, because `_setmodus` wraps any value above 3 back to 1.
_setmodus((int) (_i_modus+1));
return "";
}
/**
 * Builds two rows of five buttons side by side. Each button is 20% of the screen width and as tall
 * as its player panel, so a row spans the full width.
 */
public static String  _drawbuttons() throws Exception{
double _dbl = 0;
int _iwidth = 0;
int _left = 0;
int _i = 0;
_i = 0;
_dbl = 0;
_iwidth = 0;
_left = 0;
// The tone table is reset to zeros here, and `_setmodus`, called afterwards in `activity_create`,
// fills in the real values.
_i_toene = new int[]{(int) (0),(int) (0),(int) (0),(int) (0),(int) (0)};
mostCurrent._btnspieler1 = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (5)];
{
int length = mostCurrent._btnspieler1.length;
for (int j = 0;j < length;j++) {
mostCurrent._btnspieler1[j] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
mostCurrent._btnspieler2 = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (5)];
{
int length = mostCurrent._btnspieler2.length;
for (int j = 0;j < length;j++) {
mostCurrent._btnspieler2[j] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
_dbl = mostCurrent._pnlspieler1.getHeight();
_iwidth = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA);
{
final int step = 1;
final int limit = (int) (4);
for (_i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
mostCurrent._btnspieler1[_i].Initialize(mostCurrent.activityBA,"Spieler1");
mostCurrent._btnspieler2[_i].Initialize(mostCurrent.activityBA,"Spieler2");
mostCurrent._btnspieler1[_i].setTag((Object)(_i));
// player 2 sits opposite, so the tags run in reverse order
mostCurrent._btnspieler2[_i].setTag((Object)(5-_i-1));
mostCurrent._pnlspieler1.AddView((android.view.View)(mostCurrent._btnspieler1[_i].getObject()),_left,(int) (0),_iwidth,(int) (_dbl));
mostCurrent._pnlspieler2.AddView((android.view.View)(mostCurrent._btnspieler2[_i].getObject()),_left,(int) (0),_iwidth,(int) (_dbl));
// Buttons are placed left to right; for example, index 2 starts at 40% of the width.
_left = (int) (_left+_iwidth);
 }
};
// Player 2's buttons are turned upside down so their captions read correctly from the opposite
// side.
_rotatebuttons();
return "";
}
/**
 * Returns 0 for an empty list; otherwise it returns the integer mean. For example, times of 300,
 * 450 and 451 sum to 1201, and 1201 / 3 = 400.33 is cut to 400.
 */
public static int  _getdurchschnittszeit() throws Exception{
int _i_summe = 0;
Object _zeit = null;
if (_li_zeiten.getSize()==0) { 
if (true) return (int) (0);};
_i_summe = (int) (0);
_zeit = null;
final BA.IterableList list = _li_zeiten;
final int listSize = list.getSize()
;int index = 0;
;
for (; index < listSize;index++){
_zeit = list.Get(index);
_i_summe = (int) (_i_summe+BA.ObjectToNumber(_zeit));
 }
;
if (true) return (int) (_i_summe/(double)_li_zeiten.getSize());
return 0;
}
/**
 * `_oktave` indexes a six-character table, so it must be 0..5, and `_ton` must be 1..29 because it
 * is shifted down by one. Callers pass octave 1 and `_nr + _i_notenoffset`; for example, mode 1
 * with note 0 gives `_ton` 7.
 */
public static String  _getnote(int _oktave,int _ton) throws Exception{
// maps octave and note index to characters of the music font
if (true) return BA.ObjectToString(" &?}{p".charAt(_oktave))+BA.ObjectToString("xcvbnmasdfghjqwertyu123456789".charAt((int) (_ton-1)));
return "";
}
/**
 * Replaces every view wrapper with a fresh, empty one before the layout binds them. The player
 * arrays start empty until `_drawbuttons` fills them.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbarhelper = new de.amberhome.objects.appcompat.ACActionBar();
mostCurrent._actoolbar = new de.amberhome.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._btnleft = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmiddle = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnright = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnspieler1 = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (0)];
{
int length = mostCurrent._btnspieler1.length;
for (int j = 0;j < length;j++) {
mostCurrent._btnspieler1[j] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
mostCurrent._btnspieler2 = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (0)];
{
int length = mostCurrent._btnspieler2.length;
for (int j = 0;j < length;j++) {
mostCurrent._btnspieler2[j] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
mostCurrent._pnlspieler1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlspieler2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblpunkte = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnote = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcomputer = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlcomputergegner = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._skbcomputer = new anywheresoftware.b4a.objects.SeekBarWrapper();
mostCurrent._pnlmenu = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _goback() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _mnuinfo_click() throws Exception{
_showhelp();
return "";
}
public static String  _notenzentrieren() throws Exception{
// Top is half the screen height minus half the label height, which centres the label vertically.
mostCurrent._lblnote.setTop((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-mostCurrent._lblnote.getHeight()/(double)2));
return "";
}
/**
 * Runs once per process; the score array gets three slots so that player numbers 1 and 2 can be
 * used as indices directly.
 */
public static String  _process_globals() throws Exception{
_i_toene = new int[(int) (0)];
;
_i_aktnr = (int) (0);
_i_prevnr = (int) (0);
_i_notenoffset = (int) (0);
_i_modus = (int) (0);
_i_score = new int[(int) (3)];
;
_i_maxpunkte = (int) (5);
_i_lasttime = 0L;
_li_zeiten = new anywheresoftware.b4a.objects.collections.List();
_tmrcomputergegner = new anywheresoftware.b4a.objects.Timer();
_b_waiting = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Runs as a resumable sub; it returns at the first `Sleep`, and the point is only added after the
 * last step has run.
 */
public static void  _punkteanimation(int _spieler) throws Exception{
ResumableSub_PunkteAnimation rsub = new ResumableSub_PunkteAnimation(null,_spieler);
rsub.resume(processBA, null);
}
/**
 * Each `Sleep` returns from `resume`, which continues later in the state set just before that
 * return. This lets the 20-step loop run without blocking the UI thread.
 */
public static class ResumableSub_PunkteAnimation extends BA.ResumableSub {
public ResumableSub_PunkteAnimation(eu.garrilia.app.frmgameduell parent,int _spieler) {
this.parent = parent;
this._spieler = _spieler;
}
eu.garrilia.app.frmgameduell parent;
int _spieler;
int _iraster = 0;
int _idiff = 0;
int _iy = 0;
int _i = 0;
int step5;
int limit5;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
_iraster = (int) (20);
// The step is a twentieth of half the screen height. For example, on a 1000 px tall screen, half
// is 500 and each step is 25 px, so the label moves about 500 px in roughly one second.
_idiff = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA)/(double)_iraster);
if (true) break;

case 1:
//if
this.state = 6;
// the note moves towards the scoring player
if (_spieler==2) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
// Player 2's point moves the label upward; player 1's moves it downward.
_idiff = (int) (_idiff*-1);
if (true) break;

case 6:
//C
this.state = 7;
_iy = mostCurrent._lblnote.getTop();
if (true) break;

case 7:
//for
this.state = 10;
step5 = 1;
limit5 = _iraster;
_i = (int) (1) ;
this.state = 11;
if (true) break;
case 11:
//C
this.state = 10;
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 9;
if (true) break;
case 12:
//C
this.state = 11;
_i = ((int)(0 + _i + step5)) ;
if (true) break;

case 9:
//C
this.state = 12;
_iy = (int) (_iy+_idiff);
mostCurrent._lblnote.setTop(_iy);
// With 20 steps of 50 ms, the animation lasts about one second, during which `_b_waiting` is false
// so taps don't score.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (50));
this.state = 13;
return;
case 13:
//C
this.state = 12;
 if (true) break;

case 10:
//C
this.state = -1;
;
// The label goes back to the centre before `_addpunkt` may show the next note there.
_notenzentrieren();
_addpunkt(_spieler);
if (true) break;
            }
        }
    }
}
public static String  _rotatebuttons() throws Exception{
int _i = 0;
_i = 0;
{
final int step = 1;
final int limit = (int) (mostCurrent._btnspieler2.length-1);
for (_i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
// Each view is wrapped so that `_setrotation` can call `setRotation` on it through `JavaObject`.
_setrotation((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._btnspieler2[_i].getObject()))),180f);
 }
};
return "";
}
public static String  _setmodus(int _modus) throws Exception{
int _i = 0;
String _notation = "";
// Any value above 3 wraps to 1, which is how `btnRight` cycles the modes. Mode 0 is never selected
// here.
if (_modus>3) { 
_modus = (int) (1);};
_i_modus = _modus;
// The caption array is indexed by mode, so entry 0 is only a placeholder for index alignment.
mostCurrent._btnright.setText(BA.ObjectToCharSequence(new String[]{"-","Tief","Mitte","Hoch"}[_modus]));
_i = 0;
_notation = "";
switch (_modus) {
case 1: {
// For each mode, the tone steps, glyph offset and note letters line up index by index. For
// example, in mode 2, button 1 plays step 9 + 12 = 21, shows glyph position 1 + 11 = 12, and reads
// A.
_i_toene = new int[]{(int) (0),(int) (2),(int) (4),(int) (5),(int) (7)};
_i_notenoffset = (int) (7);
_notation = "CDEFG";
 break; }
case 2: {
_i_toene = new int[]{(int) (7),(int) (9),(int) (11),(int) (12),(int) (14)};
_i_notenoffset = (int) (11);
_notation = "GAHCD";
 break; }
case 3: {
_i_toene = new int[]{(int) (14),(int) (16),(int) (17),(int) (19),(int) (21)};
_i_notenoffset = (int) (15);
_notation = "DEFGA";
 break; }
}
;
{
final int step = 1;
final int limit = (int) (4);
for (_i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
mostCurrent._btnspieler1[_i].setText(BA.ObjectToCharSequence(_notation.charAt(_i)));
// Player 2's captions run in reverse, matching their reversed tags, so each button's caption names
// the note its tag plays.
mostCurrent._btnspieler2[_i].setText(BA.ObjectToCharSequence(_notation.charAt((int) (4-_i))));
 }
};
return "";
}
/**
 * Starts a round by picking a new note, playing it as player 0, resetting the reaction clock and
 * opening the answer window.
 */
public static String  _setnextnote() throws Exception{
int _nr = 0;
_nr = 0;
// Only indices 0..4 are valid, since they index the five-entry `_i_toene`.
_nr = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (5));
// avoid repeating the current or the previous note
while ((_nr==_i_aktnr || _nr==_i_prevnr)) {
_nr = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (5));
 }
;
_i_prevnr = _i_aktnr;
_i_aktnr = _nr;
_spielerton(_nr,(int) (0));
_i_lasttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// The computer opponent is armed only when the seek bar has set a non-zero interval.
if (_tmrcomputergegner.getInterval()>0) { 
_tmrcomputergegner.setEnabled(anywheresoftware.b4a.keywords.Common.True);};
_b_waiting = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _setrotation(anywheresoftware.b4a.objects.ConcreteViewWrapper _v,float _degree) throws Exception{
// `setRotation` is called through `JavaObject` reflection on the underlying Android view.
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(_v.getObject())));
_jo.RunMethod("setRotation",new Object[]{(Object)(_degree)});
return "";
}
public static String  _setspielstart(boolean _start) throws Exception{
// True shows player 2's panel and hides the three menu buttons; false does the opposite.
mostCurrent._pnlspieler2.setVisible(_start);
mostCurrent._btnleft.setVisible(anywheresoftware.b4a.keywords.Common.Not(_start));
mostCurrent._btnmiddle.setVisible(anywheresoftware.b4a.keywords.Common.Not(_start));
mostCurrent._btnright.setVisible(anywheresoftware.b4a.keywords.Common.Not(_start));
return "";
}
public static String  _showhelp() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_l.Add((Object)("Versuche, am schnellsten den richtigen aus fünf möglichen Tönen zu erkennen!"));
_l.Add((Object)("Spiele allein auf Zeit, gegen die App, indem Du den Regler auf die gewünschte Reaktionszeit des Gegners ziehst (je weiter nach rechts, desto schwerer) oder spiele gegen einen menschlichen Gegner, der auf der anderen Seite des Displays sitzt."));
_l.Add((Object)("Du kannst damit sowohl Notennamen lernen als auch das Gehör schulen. Decke im zweiten Fall die Noten einfach mit einem Stück Papier ab. Wenn Du es schaffst, die Töne nach Gehör zu erkennen, wirst Du schneller sein, als beim Lesen der Noten."));
_l.Add((Object)("Du kannst es auch gut im Unterricht als kleine Auflockerung mit Deinem Lehrer / Deiner Lehrerin spielen."));
mostCurrent._modh._showintroduction(mostCurrent.activityBA,_l);
return "";
}
public static String  _showpunktestand() throws Exception{
// The score reads player 2, then "zu", then player 1, on separate lines; for example, 3, zu, 1
// means player 2 leads 3 to 1.
mostCurrent._lblpunkte.setText(BA.ObjectToCharSequence(BA.NumberToString(_i_score[(int) (2)])+anywheresoftware.b4a.keywords.Common.CRLF+"zu"+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(_i_score[(int) (1)])));
return "";
}
public static String  _skbcomputer_valuechanged(int _value,boolean _userchanged) throws Exception{
int _i = 0;
// Only user moves change the timer, so setting the value from code leaves the opponent as it was.
if (_userchanged) { 
_i = 0;
if (_value==0) { 
_i = (int) (0);
mostCurrent._lblcomputer.setText(BA.ObjectToCharSequence("Aus"));
 }else {
// further right means a faster computer opponent
_i = (int) (200+((100-_value)*20));
mostCurrent._lblcomputer.setText(BA.ObjectToCharSequence(BA.NumberToString(_i)+" ms"));
 };
// For example, value 100 gives 200 ms, value 50 gives 1200 ms, and value 0 gives interval 0, which
// turns the opponent off.
_tmrcomputergegner.setInterval(_i);
 };
return "";
}
public static String  _spieler1_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn = (anywheresoftware.b4a.objects.ButtonWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
// The button's tag holds the note index it stands for, so the same handler serves all five buttons
// of a row.
_spielerton((int)(BA.ObjectToNumber(_btn.getTag())),(int) (1));
return "";
}
public static String  _spieler2_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn = (anywheresoftware.b4a.objects.ButtonWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
_spielerton((int)(BA.ObjectToNumber(_btn.getTag())),(int) (2));
return "";
}
/**
 * Handles a note press for player 0 (the presenter), 1 or 2: it always plays the sound, and for a
 * player's answer during a running round it decides who scores.
 */
public static String  _spielerton(int _nr,int _spieler) throws Exception{
int _i = 0;
_i = 0;
// The tone step is raised by 12 before playback; for example, mode 1 note 3 plays step 5 + 12 =
// 17.
_i = (int) (_i_toene[_nr]+12);
mostCurrent._modpiano._playsound(mostCurrent.activityBA,_i);
// player 0 is the computer presenting a note; otherwise a player answered
if (_i_aktnr<0 || _spieler==0) { 
mostCurrent._lblnote.setText(BA.ObjectToCharSequence(_getnote((int) (1),(int) (_nr+_i_notenoffset))));
 }else {
// Any player answer cancels the computer's pending answer for this note.
_tmrcomputergegner.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// A second answer to the same note only plays its sound; scoring already started with the first
// answer.
if (anywheresoftware.b4a.keywords.Common.Not(_b_waiting)) { 
if (true) return "";};
_b_waiting = anywheresoftware.b4a.keywords.Common.False;
// a wrong answer gives the point to the other player
if (_nr!=_i_aktnr) { 
_spieler = (int) (_spieler+1);};
// Player 2 answering wrong becomes 3, which wraps to 1, so player 1 gets the point.
if (_spieler>2) { 
_spieler = (int) (1);};
// The time is recorded for every first answer, right or wrong, and also when the computer answers.
_addtime();
_punkteanimation(_spieler);
 };
return "";
}
/**
 * The whole intro runs as a resumable sub and only draws the first note after about 5.5 seconds.
 */
public static void  _start() throws Exception{
ResumableSub_Start rsub = new ResumableSub_Start(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Start extends BA.ResumableSub {
public ResumableSub_Start(eu.garrilia.app.frmgameduell parent) {
this.parent = parent;
}
eu.garrilia.app.frmgameduell parent;
int _i = 0;
int step11;
int limit11;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
parent.mostCurrent._toolbarhelper.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._pnlmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._pnlcomputergegner.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Scores and reaction times are reset before the first note, so `_addpunkt` and the final average
// count only this game.
parent._i_score[(int) (1)] = (int) (0);
parent._i_score[(int) (2)] = (int) (0);
parent._setspielstart(anywheresoftware.b4a.keywords.Common.True);
// `Initialize` on the existing list starts it over empty.
parent._li_zeiten.Initialize();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 5;
return;
case 5:
//C
this.state = 1;
// Both answer panels are hidden during the countdown, so taps can't land while notes are being
// played.
parent.mostCurrent._pnlspieler1.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._pnlspieler2.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 1:
//for
this.state = 4;
step11 = 1;
limit11 = (int) (4);
_i = (int) (0) ;
this.state = 6;
if (true) break;
case 6:
//C
this.state = 4;
if ((step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11)) this.state = 3;
if (true) break;
case 7:
//C
this.state = 6;
_i = ((int)(0 + _i + step11)) ;
if (true) break;

case 3:
//C
this.state = 7;
// countdown: plays the five notes while showing 5..1
_spielerton(_i,(int) (0));
// The label counts 5, 4, 3, 2, 1 as `_i` runs from 0 to 4.
parent.mostCurrent._lblpunkte.setText(BA.ObjectToCharSequence((6-(_i+1))));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 8;
return;
case 8:
//C
this.state = 7;
 if (true) break;

case 4:
//C
this.state = -1;
;
parent.mostCurrent._lblnote.setText(BA.ObjectToCharSequence("& "));
_showpunktestand();
parent.mostCurrent._pnlspieler1.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._pnlspieler2.setVisible(anywheresoftware.b4a.keywords.Common.True);
// The panels come back 2 seconds before the first note, so players can get ready.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (2000));
this.state = 9;
return;
case 9:
//C
this.state = -1;
;
_setnextnote();
if (true) break;
            }
        }
    }
}
/**
 * Ends the game; because it is resumable, the blinking and the menu restore happen after
 * `_addpunkt` has returned.
 */
public static void  _stop() throws Exception{
ResumableSub_Stop rsub = new ResumableSub_Stop(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Stop extends BA.ResumableSub {
public ResumableSub_Stop(eu.garrilia.app.frmgameduell parent) {
this.parent = parent;
}
eu.garrilia.app.frmgameduell parent;
int _i = 0;
int step4;
int limit4;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// Setting -1 first stops the timer and any tap from scoring while the end screen blinks.
parent._i_aktnr = (int) (-1);
parent.mostCurrent._lblnote.setText(BA.ObjectToCharSequence("& "));
parent._setspielstart(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 1:
//for
this.state = 4;
step4 = 1;
// There are 16 steps of 200 ms; the score is shown on even steps, so the blinking ends with it
// visible.
limit4 = (int) (16);
_i = (int) (1) ;
this.state = 5;
if (true) break;
case 5:
//C
this.state = 4;
if ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)) this.state = 3;
if (true) break;
case 6:
//C
this.state = 5;
_i = ((int)(0 + _i + step4)) ;
if (true) break;

case 3:
//C
this.state = 6;
// let the final score blink
parent.mostCurrent._lblpunkte.setVisible((_i%2==0));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 7;
return;
case 7:
//C
this.state = 6;
 if (true) break;

case 4:
//C
this.state = -1;
;
// The menu, opponent panel and up arrow come back only after the blinking, so a new game can't
// start during it.
parent.mostCurrent._pnlmenu.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._pnlcomputergegner.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._toolbarhelper.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
if (true) break;
            }
        }
    }
}
/**
 * The timer always answers with the correct note as player 2, so when it fires first player 2 gets
 * the point.
 */
public static String  _tmrcomputergegner_tick() throws Exception{
// the computer opponent answers for player 2 when the timer runs out
if (_i_aktnr>=0) { 
_spielerton(_i_aktnr,(int) (2));};
// The timer is switched off after each tick, so it answers at most once per note until
// `_setnextnote` turns it on again.
_tmrcomputergegner.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Pausing keeps all game state, because it is held in static fields that survive the activity
 * instance.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
}
