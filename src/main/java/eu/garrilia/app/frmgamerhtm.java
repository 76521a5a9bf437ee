/*
 * Runs a rhythm exercise on a grid of sixteenth-note fields: the target pattern is parsed from
 * `modg._t_mst`, and claps are taken from the microphone or from taps on `pnlklopfen`. Each clap
 * is turned into a millisecond time by `mdrum` and passed to `_schlagauswerung`. That method maps
 * the clap to a grid step, draws it, counts it in `_b_rhtmist` and compares the counts with
 * `_b_rhtmsoll`. From there it ends in `_schlagfehler` or the success sequence `_allesrichtig`.
 * The Android lifecycle methods raise lowercase events such as `activity_create`,
 * `activity_resume` and `activity_pause`, which have matching underscore-prefixed static handlers
 * below. Those handlers share all game state through static fields and reach the views through
 * `mostCurrent`, so they need a live, laid-out instance.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.keywords.Common;

import java.lang.ref.WeakReference;

//Activity module
@SuppressWarnings("deprecation")
public class frmgamerhtm extends AppCompatActivity  implements B4AActivity{
	/**
	 * The instance currently in front, set in `onCreate` and `onResume` and cleared in `onPause`
	 * unless `dontPause` is set. Every static handler below dereferences it to reach views and
	 * `activityBA`, so they only work while an instance is current.
	 */
	public static frmgamerhtm mostCurrent;
	/**
	 * Set to true once the first layout pass has given the root layout a non-zero width.
	 * `WaitForLayout` stops polling as soon as it sees this, and `onCreate` resets it to false for
	 * each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first `activity_create` event has been raised in this process. That value is
	 * passed on as the first-time argument and then cleared, so a recreated activity reports
	 * false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Static, so it survives across activity instances; `onCreate` builds it only when it is still
	 * null.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached lookup of whether an `activity_keypress` handler exists: null means not yet checked.
     * It is filled on the first key press, so the lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next `onCreate` finishes
     * it, so two copies of this screen don't stay on the back stack.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, `onPause` still raises `activity_pause` but keeps `mostCurrent` and does not mark
     * the activity as paused.
     */
    public static boolean dontPause;
    /**
     * True after a whole microphone buffer stayed below the threshold. The next sample at or above
     * the threshold then counts as a new clap; see `_streamer_recordbuffer`.
     */
    public static boolean _b_stille;
    static public String _s_rhythmus = "";
    /**
     * Expected number of hits per grid step; 0 means no beat on that step. Its length equals
     * `mdrum._i_stepsprodurchlauf`, and the group-of-four loops require that length to be a
     * multiple of 4.
     */
    static public byte[] _b_rhtmsoll;
    /**
     * Hits counted per grid step in the current attempt, incremented by `_drawbeat` and replaced
     * with zeros by `_resetistrhythmus`. It is compared element by element with `_b_rhtmsoll`.
     */
    static public byte[] _b_rhtmist;
    /**
     * Passed to `mdrum._getmstorastersteps` in relative timing mode. It is cleared whenever the
     * target is rebuilt or a field at an odd index is toggled.
     */
    static public boolean _b_easy;
    /**
     * Tempo in beats per minute, coded as `value*2+44` both from the pattern letter and from the
     * seek bar.
     */
    static public int _i_metrum;
    /**
     * Expected hit count written into each beat step of `_b_rhtmsoll`, read from the third
     * character of the pattern code.
     */
    static public int _i_runden;
    /**
     * Running grid position of the last clap, before it is wrapped to the grid length. It is reset
     * to 0 on the first clap of an attempt.
     */
    static public int _i_rasterpos;
    /**
     * Sum of the absolute clap deviations in ms for the current attempt. `_getabweichung` divides
     * it by the expected hit count to get the average.
     */
    static public int _i_beatabweichung;
    /**
     * Half the field size in pixels: the x position of a clap drawn with no deviation.
     */
    static public int _i_drawmitte;
    /**
     * Screen mode: 0 shows the settings panel, 1 plays the count-in file, 2 takes claps. It is
     * assigned only at the end of `_setmodus`, so code inside that method still sees the old mode.
     */
    static public short _i_modus;
    /**
     * True between `_startrecordnow` and `_stoprecord`; microphone buffers are ignored while it is
     * false.
     */
    static public boolean _b_recording;
    public static anywheresoftware.b4a.audio.AudioStreamer _streamer;
    public static anywheresoftware.b4a.agraham.byteconverter.ByteConverter _converterbyte;
    public static anywheresoftware.b4a.keywords.StringBuilderWrapper _sbtest;
    public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mp;
    public static anywheresoftware.b4a.objects.Timer _tmrbeat;
    public static anywheresoftware.b4a.objects.RuntimePermissions _rp;
      
	public static Class<?> getObject() {
		return frmgamerhtm.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // First creation in the process: the shared object is built from the application context,
        // and the device scale is stored for later layout sizing.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmgamerhtm");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmgamerhtm).");
				p.finish();
			}
		}
        // The activity counts as paused until `afterFirstLayout` has run `activity_create`, so
        // resume logic does not run on views that are not built yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
		// Drops the reference to the previous instance's activity-level object until
		// `afterFirstLayout` stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Layout-dependent setup is deferred until the view has a size; polling is started here
        // only when `startFromActivity` returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a real width, then runs `afterFirstLayout` once.
	 * It gives up quietly if layout already happened or no instance is current.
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
			// Fixes the layout params to the measured size, so later views are placed against
			// stable dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
    /**
     * Builds the activity-level object and wrapper for this instance, then raises the `globals`,
     * `activity_create` and `activity_resume` events in that order. `_activity_create` depends on
     * the view fields that `_globals` creates. The method returns early when another instance
     * became current while this one was waiting for layout.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmgamerhtm");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for this layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmgamerhtm", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Runs process globals through the main module first, then recreates this screen's view
        // fields.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmgamerhtm) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// `activity_create` may have started another activity or been replaced, so resume runs
		// only if this is still the current instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmgamerhtm) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection so the menu is rebuilt with the items added during
        // `activity_create`; any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Collects menu items added during create; they turn into real menu entries only in
	 * `onCreateOptionsMenu`.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when an `activity_actionbarhomeclick` handler exists,
	 * gives a hook the first chance to build the menu, then adds the collected items. Returns
	 * false when no item was ever added, which leaves the menu empty.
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
				        // Value 1 is `MenuItem.SHOW_AS_ACTION_IF_ROOM`, so items marked `addToBar`
				        // go into the action bar when it has space.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased, so a click on "mnuSettings" raises
			// `mnusettings_click`, handled by `_mnusettings_click`.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 /**
  * The home or up button raises `activity_actionbarhomeclick`; any other item falls back to the
  * default handling.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) { 
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Always returns true so the menu is shown; a hook may change it before that.
 */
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
/**
 * The event is raised only if a handler exists, so the event call is skipped when there is none.
 */
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * Raises `<eventName>_click` with the item title as sender and always consumes the click.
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
    /**
     * A hook gets the first chance at the key, then `activity_keypress` if it exists, then the
     * default handling. On API 18 and up the Back key is posted to the handler queue and reported
     * as consumed at once; the real decision, including finishing, happens later in
     * `HandleKeyDelayed.run`.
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
    /**
     * Raises `activity_keypress` with the key code. A null or true result consumes the key; a
     * false result lets the key through, except for Back, which finishes the activity.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
	/**
	 * Same pattern as `onKeyDown`: a hook first, then `activity_keyup` if it exists, where a null
	 * or true result consumes the key.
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
	/**
	 * Stores the new intent so later calls to `getIntent` return it instead of the launch intent.
	 */
	@Override 
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    /**
     * Skips everything if `activity_create` never ran or another instance is already current. The
     * pause event receives whether the activity is finishing, which `_activity_pause` uses to
     * record a failed task.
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
            BA.LogInfo("** Activity (frmgamerhtm) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmgamerhtm) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless pausing is suppressed, the instance is marked paused and no longer current.
        // Static handlers that still run afterwards will then find `mostCurrent` null.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered, so the next `onCreate` can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Clears the leftover-instance reference, so no later creation tries to finish this one.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
    /**
     * Restores this instance as current. On a normal resume the resume event is posted to the
     * handler queue; during the first creation `afterFirstLayout` raises it instead.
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
     * Posted resume that runs only if the same instance is still current when the message is
     * handled. This avoids a resume event for an activity that has already been replaced or paused
     * again.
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
            BA.LogInfo("** Activity (frmgamerhtm) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Forwards the result first and then notifies hooks; the intent itself is not passed to the
	 * hook.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    /**
     * Raises the `globals` event, handled below by `_globals`, which creates fresh view wrappers
     * for this instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    /**
     * Raises one `activity_permissionresult` event per permission with a granted flag;
     * `_activity_permissionresult` reacts only to the record-audio permission.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			// 0 is `PackageManager.PERMISSION_GRANTED`; every other code is reported as denied.
			if (grantResults[i] == 0)
				o = new Object[] {permissions[i], true};
			else
				o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
        }
        
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Per-instance view fields; `_globals` replaces them with fresh wrappers for each new instance
 * before `_activity_create` loads the layout into them.
 */
public de.amberhome.objects.appcompat.ACActionBar _toolbarhelper = null;
public de.amberhome.objects.appcompat.ACToolbarLightWrapper _actoolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblbeat1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblbeat2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinfo = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlrasterarray = null;
/**
 * One button per grid step, rebuilt by `_drawitems`; its index equals the step index in
 * `_b_rhtmsoll` and `_b_rhtmist`.
 */
public anywheresoftware.b4a.objects.ButtonWrapper[] _buttons = null;
/**
 * One canvas per grid button, used by `_drawbeat` to paint monsters and clap dots onto that field.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper[] _cvngrafics = null;
/**
 * The monster images `monster_1.png` to `monster_18.png`, held at indexes 0 to 17.
 */
public anywheresoftware.b4a.objects.drawable.BitmapDrawable[] _btmmonsters = null;
/**
 * Target rectangle of one field size at the origin, built in `_drawitems` and used to draw a
 * monster over a whole field.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect_destrect = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnlike = null;
public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _rhythmusfont = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblrhythmus = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltempo = null;
public anywheresoftware.b4a.objects.SeekBarWrapper _sbrtempo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmodus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnstart = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnopt2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlklopfen = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnleinstellungen = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblviertel1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblviertel2 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _imghand = null;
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
 * Calls `initializeProcessGlobals` on the package's `main` class through reflection; any failure
 * is rethrown unchecked and stops creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        
       }
/**
 * Builds the screen: layout, toolbar, menu, audio helpers, font and images. It then splits the
 * width into three columns and finally parses the task and shows the settings mode. The monster
 * array must be filled before any `_drawbeat` call, and `_init` needs the seek bar and labels from
 * the layout.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewGameRhtm",mostCurrent.activityBA);
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(true);
mostCurrent._toolbarhelper.setTitle(BA.ObjectToCharSequence(mostCurrent._modg._getgametitleandnr(mostCurrent.activityBA)));
mostCurrent._actoolbar.InitMenuListener();
// Added with the last argument true, so the microphone settings entry asks to be shown in the
// action bar; the restart entry is added without that.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Mikro-Einstellung"),"mnuSettings",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"mic.png").getObject(),true);
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Neu starten"),"mnuNeuStarten");
// Microphone buffers are decoded as little-endian 16-bit samples in `_streamer_recordbuffer`, so
// this must be set before recording starts.
_converterbyte.setLittleEndian(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._mdrum._clearbeats(mostCurrent.activityBA);
_sbtest.Initialize();
// Starts at 500 ms; `_metronoman` and the tempo seek bar set the real interval before the timer is
// enabled.
_tmrbeat.Initialize(processBA,"tmrBeat",(long) (500));
mostCurrent._rhythmusfont = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("RHYTHMS_.TTF"));
int _i = 0;
// All 18 wrappers are created before the loop below fills them, since the loop initializes entries
// in place.
anywheresoftware.b4a.objects.drawable.BitmapDrawable[] _loadedmonster = new anywheresoftware.b4a.objects.drawable.BitmapDrawable[(int) (18)];
{
int d1 = _loadedmonster.length;
for (int i1 = 0;i1 < d1;i1++) {
_loadedmonster[i1] = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
}
}
;
_i = (int) (1);
// File numbers run from 1 to 18 and are stored at index `_i-1`, e.g. `monster_18.png` goes to
// index 17.
while (_i<=18) {
_loadedmonster[(int) (_i-1)].Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"monster_"+BA.NumberToString(_i)+".png").getObject()));
_i = (int) (_i+1);
}
;
mostCurrent._btmmonsters = _loadedmonster;
// With a 1080 px wide screen, x is 356: `lblbeat1` keeps its layout left position, `lbltempo` sits
// at 356, `lblbeat2` at 712, each 356 wide.
int _x = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (33),mostCurrent.activityBA));
mostCurrent._lblbeat1.setWidth(_x);
mostCurrent._lblbeat2.setWidth(_x);
mostCurrent._lbltempo.setWidth(_x);
mostCurrent._lbltempo.setLeft(_x);
mostCurrent._lblbeat2.setLeft((int) (_x*2));
// Stores the start time of this task in `modg`.
mostCurrent._modg._i_starttime = anywheresoftware.b4a.keywords.DateTime.getNow();
_init();
_setmodus((short) (0));
return "";
}
/**
 * Stops the microphone and the metronome on every pause. Only when the user is leaving is the task
 * recorded as not solved.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_stoprecord();
_metronomaus();
if (_userclosed==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._modg._updatetaskresult(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * On a grant for record audio, recording starts right away; a refusal shows a message and leaves
 * recording off.
 */
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
if ((_permission).equals(_rp.PERMISSION_RECORD_AUDIO)) {
if (_result==anywheresoftware.b4a.keywords.Common.True) {
_startrecordnow();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Ohne Zugriff auf das Mikrophon kann das Rhythmus-Klatschen nicht erfasst werden"),BA.ObjectToCharSequence("Fehlende Berechtigung"),mostCurrent.activityBA);
 };
 };
return "";
}
/**
 * Re-creates the media player and the audio streamer each time, because `_stoprecord` releases the
 * player on pause. It then redraws the grid and restarts microphone capture if that input is
 * selected and nothing is playing.
 */
public static String  _activity_resume() throws Exception{
_mp.Initialize2(processBA,"mp");
// 16 bit mono
_streamer.Initialize(processBA,"streamer",mostCurrent._mdrum._samplerate,anywheresoftware.b4a.keywords.Common.True,16,3);
// Ends recording when the microphone threshold is still 0.
if (mostCurrent._mdrum._i_schwellwerty==0 && _b_recording==anywheresoftware.b4a.keywords.Common.True) { 
_stoprecord();};
_drawitems();
if (_mp.IsPlaying()==anywheresoftware.b4a.keywords.Common.False && mostCurrent._mdrum._b_usemicro==anywheresoftware.b4a.keywords.Common.True) { 
_startrecord();};
// The button that plays a 16-count tempo file is shown only for touch input, not when the
// microphone is used.
mostCurrent._btnopt2.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._mdrum._b_usemicro));
_metronoman();
return "";
}
/**
 * The toolbar's navigation item leaves the screen the same way as after a solved task.
 */
public static String  _actoolbar_navigationitemclick() throws Exception{
_goback();
return "";
}
public static String  _activity_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static void  _complete(int _result) throws Exception{
}
/**
 * Starts the success sequence as a resumable routine; it runs until the dialog wait and then
 * returns control to the caller.
 */
public static void  _allesrichtig() throws Exception{
ResumableSub_AllesRichtig rsub = new ResumableSub_AllesRichtig(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the success sequence. State 0 records the solved task, shows the praise text
 * and animation, and waits for the confirm dialog. State 7 reads the answer, state 1 compares it
 * with OK, and state 3 leaves the screen; state 6 ends the routine.
 */
public static class ResumableSub_AllesRichtig extends BA.ResumableSub {
public ResumableSub_AllesRichtig(eu.garrilia.app.frmgamerhtm parent) {
this.parent = parent;
}
eu.garrilia.app.frmgamerhtm parent;
String _srichtigtext = "";
eu.garrilia.app.dialogclass _dlg = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
mostCurrent._modg._updatetaskresult(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnlike.setVisible(anywheresoftware.b4a.keywords.Common.True);
_setmodus((short) (0));
_srichtigtext = _getrichtigtext();
_metronoman();
mostCurrent._btnlike.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblinfo.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(_srichtigtext));
_richtiganimation();
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(mostCurrent.activityBA,frmgamerhtm.getObject(),"");
// waits for the user's answer in the confirm dialog
Common.WaitFor("complete", processBA, this, _dlg._confirmdialog(_srichtigtext+"\n\nZur\u00fcck zu den Aufgaben?","Abweichung: ca. "+BA.NumberToString(_getabweichung())+" ms"));
this.state = 7;
return;
case 7:
//C
this.state = 1;
// The first element of the result carries the dialog's answer code.
_result = (Integer) result[0];
;
if (true) break;

case 1:
//if
this.state = 6;
// Any answer other than OK ends the routine without leaving, so the player stays on the grid in
// settings mode.
if (_result==_dlg._result_ok) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
_goback();
 if (true) break;

case 6:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Opens a fixed web page in the browser.
 */
public static String  _btnlike_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,anywheresoftware.b4a.phone.Phone.PhoneIntents.OpenBrowser("https://www.facebook.com/example-page"));
return "";
}
/**
 * Resets the attempt, switches to clapping mode and, with the metronome off, plays a 16-count
 * tempo file. `_metronoman` inside `_setmodus` stops the player first, which is why the tempo file
 * is played after `_setmodus(2)`.
 */
public static String  _btnopt2_click() throws Exception{
_restart();
_setmodus((short) (2));
_metronomaus();
_playtempo((int) (16));
return "";
}
/**
 * Resets the attempt and starts clapping mode with the metronome.
 */
public static String  _btnstart_click() throws Exception{
_restart();
_setmodus((short) (2));
return "";
}
/**
 * Shows `mdrum`'s beat list in the info label.
 */
public static String  _btntest1_click() throws Exception{
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(mostCurrent._mdrum._getbeatsfordebug(mostCurrent.activityBA)));
return "";
}
/**
 * Lets the player edit the target: the tapped field's expected count switches between 0 and 1, and
 * the attempt restarts. Tapping a field at an odd index turns off `_b_easy`. If the sender isn't
 * found among the grid buttons, `_getbuttonpos` returns 0 and field 0 is toggled.
 */
public static String  _button_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _but = null;
int _ifeld = 0;
_but = (anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_ifeld = _getbuttonpos(_but);
if (_ifeld%2==1) { 
_b_easy = anywheresoftware.b4a.keywords.Common.False;};
// toggles the beat on the tapped field
if (_b_rhtmsoll[_ifeld]==0) { 
_b_rhtmsoll[_ifeld] = (byte) (1);}
else {
_b_rhtmsoll[_ifeld] = (byte) (0);};
_restart();
mostCurrent._lblrhythmus.setText(BA.ObjectToCharSequence(_getrhythmusstringfromarray(anywheresoftware.b4a.keywords.Common.True)));
return "";
}
/**
 * Marks one clap on step `_tschlag`: a monster is drawn if a beat is expected there, then a red
 * dot, and the step's hit count goes up by one. The monster index is `(step % 8) + 10`, so steps 0
 * and 8 both show index 10, the image from `monster_11.png`.
 */
public static String  _drawbeat(short _tschlag,short _abweichung,short _verschiebung) throws Exception{
int _pos = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("866519041","Schlagzeit: "+BA.NumberToString(_tschlag)+", Abweichung: "+BA.NumberToString(_abweichung),0);
if (_b_rhtmsoll[_tschlag]>0) { 
_pos = (int) (((_tschlag%8)+10));
mostCurrent._cvngrafics[_tschlag].DrawDrawable((android.graphics.drawable.Drawable)(mostCurrent._btmmonsters[_pos].getObject()),mostCurrent._rect_destrect.getObject());
 };
// the dot is shifted from the field centre by the deviation
mostCurrent._cvngrafics[_tschlag].DrawCircle((float) (_i_drawmitte+(int) ((_abweichung*1)/(double)mostCurrent._mdrum._i_rasterstepms*_i_drawmitte)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_b_rhtmist[_tschlag] = (byte) (_b_rhtmist[_tschlag]+1);
// Invalidates the activity so the new drawing on the field canvas is shown.
mostCurrent._activity.Invalidate();
return "";
}
/**
 * Rebuilds the grid from scratch: one square button per step, eight per row, each with its own
 * canvas, inside a panel placed against the bottom of the screen. Afterwards the field array, the
 * canvas array and the half-field size are stored, and the rhythm glyphs are painted on the
 * buttons. Any drawings from an earlier attempt are lost because every button is new.
 */
public static String  _drawitems() throws Exception{
int _i = 0;
int _ibuttons = 0;
anywheresoftware.b4a.objects.ButtonWrapper _but = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
_pnl = mostCurrent._pnlrasterarray;
_pnl.RemoveAllViews();
_pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// Arrays sized from `mdrum._i_stepsprodurchlauf`, so the grid follows `mdrum`'s step count.
final anywheresoftware.b4a.objects.ButtonWrapper[] _buttons = new anywheresoftware.b4a.objects.ButtonWrapper[mostCurrent._mdrum._i_stepsprodurchlauf];
{
int d0 = _buttons.length;
for (int i0 = 0;i0 < d0;i0++) {
_buttons[i0] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
final anywheresoftware.b4a.objects.drawable.CanvasWrapper[] _cvngrafics = new anywheresoftware.b4a.objects.drawable.CanvasWrapper[mostCurrent._mdrum._i_stepsprodurchlauf];
{
int d0 = _cvngrafics.length;
for (int i0 = 0;i0 < d0;i0++) {
_cvngrafics[i0] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
}
}
;
final int _panelwidth = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA);
final int _paneltop = (int) (0);
// eight fields per row
final int _buttonsize = (int) (_panelwidth/8.0);
mostCurrent._rect_destrect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
mostCurrent._rect_destrect.Initialize((int) (0),(int) (0),_buttonsize,_buttonsize);
{
final int step10 = 1;
final int limit10 = (int) (mostCurrent._mdrum._i_stepsprodurchlauf-1);
_i = (int) (0) ;
for (;_i <= limit10 ;_i = _i + step10 ) {
// Example: with 1080 px width the field is 135 px; step 11 goes to column 3 and row 1, i.e. left
// 405 and top 135.
_ibuttons = (int) ((_i%8));
final int _zeilen = (int) (anywheresoftware.b4a.keywords.Common.Floor(_i/(double)8));
_but = new anywheresoftware.b4a.objects.ButtonWrapper();
_but.Initialize(mostCurrent.activityBA,"Button");
_buttons[_i] = _but;
_pnl.AddView((android.view.View)(_but.getObject()),(int) (_ibuttons*_buttonsize),(int) ((_zeilen*_buttonsize)+_paneltop),_buttonsize,_buttonsize);
_cvngrafics[_i].Initialize((android.view.View)(_buttons[_i].getObject()));
if (_b_rhtmsoll[_i]>100) { 
 };
 }
};
// Panel height is whole rows times field size, e.g. 16 steps give 2 rows and 270 px. The top is
// then set so the panel ends at 99% of the screen height.
_pnl.setHeight((int) ((int) (mostCurrent._mdrum._i_stepsprodurchlauf/(double)8)*_buttonsize+_paneltop));
_pnl.setTop((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (99),mostCurrent.activityBA)-_pnl.getHeight()));
mostCurrent._buttons = _buttons;
_showrhythmus();
mostCurrent._cvngrafics = _cvngrafics;
// Half a field, e.g. 67 for a 135 px field.
_i_drawmitte = (int) (anywheresoftware.b4a.keywords.Common.Floor(_buttonsize/(double)2));
mostCurrent._activity.Invalidate();
return "";
}
/**
 * Average absolute deviation per expected hit in ms, e.g. a total of 240 ms over 8 expected hits
 * gives 30.
 */
public static int  _getabweichung() throws Exception{
if (true) return (int) (_i_beatabweichung/(double)_getbeatanz());
return 0;
}
/**
 * Sums the expected counts, so a pattern with 4 beats and `_i_runden` 2 gives 8.
 */
public static int  _getbeatanz() throws Exception{
int _i = 0;
int _anz = 0;
{
final int step5 = 1;
final int limit5 = (int) (_b_rhtmsoll.length-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_anz = (int) (_anz+_b_rhtmsoll[_i]);
 }
};
if (true) return _anz;
return 0;
}
/**
 * Finds a button's step index by comparing it against each grid button in order; returns 0 when
 * none matches.
 */
public static int  _getbuttonpos(anywheresoftware.b4a.objects.ButtonWrapper _themebtn) throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (mostCurrent._buttons.length-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (mostCurrent._buttons[_i].equals((java.lang.Object)(_themebtn))==anywheresoftware.b4a.keywords.Common.True) { 
if (true) return _i;
 };
 }
};
return 0;
}
/**
 * Lists each step as "index. hits-expected", e.g. "3. 1-1, ".
 */
public static String  _getrhythmtest() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step3 = 1;
final int limit3 = (int) (_b_rhtmist.length-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_sb.Append(BA.NumberToString(_i)+". "+BA.NumberToString(_b_rhtmist[_i])+"-"+BA.NumberToString(_b_rhtmsoll[_i])+", ");
 }
};
if (true) return _sb.ToString();
return "";
}
/**
 * Builds the notation for the whole target four steps at a time, each group turned into one glyph
 * string by `mdrum._getpatternstring3`. Reading `_i+1` to `_i+3` requires the step count to be a
 * multiple of 4.
 */
public static String  _getrhythmusstringfromarray(boolean _allsteps) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sbnew = null;
byte[] _rhtm = null;
int _i = 0;
_sbnew = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sbnew.Initialize();
_rhtm = _b_rhtmsoll;
{
final int step4 = (int) (4);
final int limit4 = (int) (mostCurrent._mdrum._i_stepsprodurchlauf-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_sbnew.Append(mostCurrent._mdrum._getpatternstring3(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Not(_rhtm[_i]<=0),anywheresoftware.b4a.keywords.Common.Not(_rhtm[(int) (_i+1)]<=0),anywheresoftware.b4a.keywords.Common.Not(_rhtm[(int) (_i+2)]<=0),anywheresoftware.b4a.keywords.Common.Not(_rhtm[(int) (_i+3)]<=0),_allsteps));
 }
};
if (true) return _sbnew.ToString();
return "";
}
/**
 * Picks one praise phrase at random for the success message.
 */
public static String  _getrichtigtext() throws Exception{
String[] _richtigsaetze = null;
int _i = 0;
_richtigsaetze = new String[]{"Sehr gut!","Bravo!","Genial!","Genau!","Gut geschlagen!","Sehr richtig!","Treffer!","Hätte ich nicht besser gemacht!","Ja sauber!","Mensch, genial!","Nicht übel!","Du Rhytmus-Genie!","Nahezu perfekt!","Kein Problem für Dich!","Welch ein Rhythmus-Feeling!"};
_i = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (_richtigsaetze.length));
if (true) return _richtigsaetze[_i];
return "";
}
/**
 * Creates fresh wrappers for every view field of this instance. The arrays start empty and are
 * replaced later by `_drawitems` and `_activity_create`.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbarhelper = new de.amberhome.objects.appcompat.ACActionBar();
mostCurrent._actoolbar = new de.amberhome.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._lblbeat1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblbeat2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblinfo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlrasterarray = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._buttons = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (0)];
{
int d0 = mostCurrent._buttons.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._buttons[i0] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
mostCurrent._cvngrafics = new anywheresoftware.b4a.objects.drawable.CanvasWrapper[(int) (0)];
{
int d0 = mostCurrent._cvngrafics.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._cvngrafics[i0] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
}
}
;
mostCurrent._btmmonsters = new anywheresoftware.b4a.objects.drawable.BitmapDrawable[(int) (0)];
{
int d0 = mostCurrent._btmmonsters.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._btmmonsters[i0] = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
}
}
;
mostCurrent._rect_destrect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
mostCurrent._btnlike = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._rhythmusfont = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
mostCurrent._lblrhythmus = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltempo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._sbrtempo = new anywheresoftware.b4a.objects.SeekBarWrapper();
mostCurrent._lblmodus = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnstart = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnopt2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlklopfen = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnleinstellungen = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblviertel1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblviertel2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imghand = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
/**
 * Starts the leave sequence as a resumable routine.
 */
public static void  _goback() throws Exception{
ResumableSub_GoBack rsub = new ResumableSub_GoBack(null);
rsub.resume(processBA, null);
}
/**
 * Stops recording, waits 500 ms in state 0, then finishes the activity in state 1.
 */
public static class ResumableSub_GoBack extends BA.ResumableSub {
public ResumableSub_GoBack(eu.garrilia.app.frmgamerhtm parent) {
this.parent = parent;
}
eu.garrilia.app.frmgamerhtm parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = -1;
_stoprecord();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 1;
return;
case 1:
//C
this.state = -1;
mostCurrent._activity.Finish();
if (true) break;

            }
        }
    }
}
/**
 * Parses the task code from `modg._t_mst` after skipping its first five characters. The character
 * at index 1 of the rest gives the tempo, and the digit at index 2 gives the expected hits per
 * beat. It then loads the rhythm string from `mdrum`, builds the target and resets the attempt;
 * `_setmetrum` must run before the rhythm string and the target are read, since both depend on
 * `mdrum`'s grid.
 */
public static String  _init() throws Exception{
String _s_mst = "";
_s_mst = mostCurrent._modg._t_mst.value.substring((int) (5));
// tempo is coded as a letter, 'A' = 44 bpm, in steps of 2
_i_metrum = (int) ((anywheresoftware.b4a.keywords.Common.Asc(_s_mst.charAt((int) (1)))-65)*2+44);
// Keeps the seek bar in step with the parsed tempo; the grid is set here too, since the slider's
// event comes only when its value changes.
_settempoanzeige(_i_metrum);
mostCurrent._mdrum._setmetrum(mostCurrent.activityBA,_i_metrum);
// The character must be a digit; anything else makes `parseDouble` throw.
_i_runden = (int) (Double.parseDouble(BA.ObjectToString(_s_mst.charAt((int) (2)))));
_s_rhythmus = mostCurrent._mdrum._getrhythmusstrichcode(mostCurrent.activityBA);
_initsollrhythmus();
_restart();
return "";
}
/**
 * Builds the expected counts from `_s_rhythmus`: each '-' becomes `_i_runden`, and every other
 * character becomes 0. Only the first `min(steps, string length)` characters are read; any further
 * steps stay 0. It also clears `_b_easy` and the hit counts.
 */
public static String  _initsollrhythmus() throws Exception{
byte[] _b_rhtm = null;
int _i = 0;
_b_rhtm = new byte[mostCurrent._mdrum._i_stepsprodurchlauf];
{
final int step6 = 1;
final int limit6 = (int) (anywheresoftware.b4a.keywords.Common.Min(mostCurrent._mdrum._i_stepsprodurchlauf,_s_rhythmus.length())-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
if (_s_rhythmus.charAt(_i)==BA.ObjectToChar("-")) { 
_b_rhtm[_i] = (byte) (_i_runden);
if (_i%2==0) { 
 };};
 }
};
_b_rhtmsoll = _b_rhtm;
_b_easy = anywheresoftware.b4a.keywords.Common.False;
_resetistrhythmus();
return "";
}
/**
 * A clap at step `_schlag` is wrong if that step now has more hits than expected. It is also wrong
 * if any earlier or equal step that expects a beat has a different hit count than this one.
 * Example: target [1,0,1] and a first clap at step 2: step 0 has 0 hits while step 2 has 1, so it
 * counts as an error.
 */
public static boolean  _isschlagfehler(int _schlag) throws Exception{
int _i = 0;
if (_b_rhtmist[_schlag]>_b_rhtmsoll[_schlag]) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;};
{
final int step2 = 1;
final int limit2 = _schlag;
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (_b_rhtmsoll[_i]>0 && _b_rhtmist[_i]!=_b_rhtmist[_schlag]) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;};
 }
};
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * Sets the timer interval from `mdrum._getmetrum`, turns the timer on and flips the beat labels
 * once at once. It also stops the media player, so any count-in or tempo file ends when the
 * metronome starts.
 */
public static String  _metronoman() throws Exception{
_tmrbeat.setInterval(mostCurrent._mdrum._getmetrum(mostCurrent.activityBA,mostCurrent._mdrum._i_metrum));
_tmrbeat.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_switchmetronombeat();
_mp.Stop();
return "";
}
/**
 * Stops the timer and hides both beat labels, so no beat indicator stays visible.
 */
public static String  _metronomaus() throws Exception{
_tmrbeat.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblbeat1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblbeat2.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _mnuneustarten_click() throws Exception{
_restart();
return "";
}
public static String  _mnusettings_click() throws Exception{
_startmicsettings();
return "";
}
/**
 * When the count-in file of mode 1 ends, clapping mode starts; in any other mode the end of
 * playback is ignored.
 */
public static String  _mp_complete() throws Exception{
if (_i_modus==1) { 
_setmodus((short) (2));
 };
return "";
}
/**
 * Plays a metronome wave for the current tempo. The file name holds both numbers, e.g.
 * `Tempofile_48_16.wav` for 48 bpm and tempo argument 16. It is created in the internal cache only
 * when missing and then loaded into the shared player.
 */
public static String  _playtempo(int _tempo) throws Exception{
eu.garrilia.app.wavetools _wt = null;
String _sdir = "";
String _sfile = "";
int _metrum = 0;
_wt = new eu.garrilia.app.wavetools();
_wt._initialize(processBA,frmgamerhtm.getObject(),"WT");
_metrum = _i_metrum;
_sdir = anywheresoftware.b4a.keywords.Common.File.getDirInternalCache();
_sfile = "Tempofile"+"_"+BA.NumberToString(_metrum)+"_"+BA.NumberToString(_tempo)+".wav";
// the metronome wave file is created once and then reused from the cache
if (anywheresoftware.b4a.keywords.Common.File.Exists(_sdir,_sfile)==anywheresoftware.b4a.keywords.Common.False) { 
_wt._createmetrumfile(_sdir,_sfile,_metrum,_tempo);
 };
_mp.Load(_sdir,_sfile);
_mp.Play();
return "";
}
/**
 * Only touch-down is handled. With microphone input the panel instead opens the microphone
 * settings; otherwise, in clapping mode, the tap is registered with sample offset 0 and evaluated
 * like a clap.
 */
public static String  _pnlklopfen_touch(int _action,float _x,float _y) throws Exception{
int _rtzeit = 0;
switch (BA.switchObjectToInt(_action,mostCurrent._activity.ACTION_DOWN,mostCurrent._activity.ACTION_UP)) {
case 0: {
if (mostCurrent._mdrum._b_usemicro==anywheresoftware.b4a.keywords.Common.True) { 
_startmicsettings();
 }else {
if (_i_modus==2) { 
_rtzeit = mostCurrent._mdrum._addnewbeattime(mostCurrent.activityBA,(int) (0));
_schlagauswerung(_rtzeit);
 };
 };
 break; }
default: {
 break; }
}
;
return "";
}
/**
 * Sets up the shared audio objects and resets all game state once per process; the per-screen
 * setup happens later in `_activity_create`.
 */
public static String  _process_globals() throws Exception{
_mp = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_streamer = new anywheresoftware.b4a.audio.AudioStreamer();
_converterbyte = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_sbtest = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_tmrbeat = new anywheresoftware.b4a.objects.Timer();
_i_drawmitte = (int) (0);
_i_modus = (short) (0);
_i_metrum = 0;
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_b_stille = anywheresoftware.b4a.keywords.Common.False;
_b_rhtmsoll = new byte[(int) (0)];
;
_b_rhtmist = new byte[(int) (0)];
;
_s_rhythmus = "";
_b_easy = anywheresoftware.b4a.keywords.Common.False;
_i_runden = (int) (1);
_i_rasterpos = (int) (0);
_i_beatabweichung = (int) (0);
_b_recording = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Replaces the hit counts with a zeroed array sized to the current grid.
 */
public static String  _resetistrhythmus() throws Exception{
_b_rhtmist = new byte[mostCurrent._mdrum._i_stepsprodurchlauf];
return "";
}
/**
 * Starts a new attempt: a new grid, zero hits, no stored clap times, the like button hidden and
 * the deviation total at 0. Because `_drawitems` creates new buttons, all dots and monsters from
 * the previous attempt disappear.
 */
public static String  _restart() throws Exception{
_drawitems();
_resetistrhythmus();
mostCurrent._mdrum._clearbeats(mostCurrent.activityBA);
mostCurrent._btnlike.setVisible(anywheresoftware.b4a.keywords.Common.False);
_i_beatabweichung = (int) (0);
return "";
}
/**
 * True only when every step's hit count equals its expected count; steps are compared over the
 * length of `_b_rhtmist`.
 */
public static boolean  _rhythmuscorrect() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (_b_rhtmist.length-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
if (_b_rhtmist[_i]!=_b_rhtmsoll[_i]) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 }
};
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Starts the field animation as a resumable routine that runs alongside the caller.
 */
public static void  _richtiganimation() throws Exception{
ResumableSub_RichtigAnimation rsub = new ResumableSub_RichtigAnimation(null);
rsub.resume(processBA, null);
}
/**
 * Loops over the grid with 100 ms pauses: each step shows the previously hidden button, hides the
 * current one and blinks the info label on even steps. At the end, state 4 makes the last button
 * and the label visible again. With 16 fields the run lasts about 1.6 s.
 */
public static class ResumableSub_RichtigAnimation extends BA.ResumableSub {
public ResumableSub_RichtigAnimation(eu.garrilia.app.frmgamerhtm parent) {
this.parent = parent;
}
eu.garrilia.app.frmgamerhtm parent;
int _ioldfeld = 0;
int _i = 0;
int step5;
int limit5;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
_ioldfeld = (int) (0);
if (true) break;

case 1:
//for
this.state = 4;
step5 = 1;
limit5 = (int) (mostCurrent._buttons.length-1);
_i = (int) (0) ;
this.state = 5;
if (true) break;

case 5:
//C
this.state = 4;
// Loop test: while `_i` is within the limit, the body state 3 runs next; otherwise state 4 ends
// the loop.
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 3;
if (true) break;

case 6:
//C
this.state = 5;
_i = ((int)(0 + _i +step5)) ;
if (true) break;

case 3:
//C
this.state = 6;
// the hidden field runs across the grid while the info label blinks
mostCurrent._buttons[_ioldfeld].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._buttons[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
_ioldfeld = _i;
mostCurrent._lblinfo.setVisible(_i%2==0);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 7;
return;
case 7:
//C
this.state = 6;
;
if (true) break;

case 4:
//C
this.state = -1;
;
mostCurrent._buttons[_ioldfeld].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblinfo.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) break;
            }
        }
    }
}
/**
 * Maps the seek bar value to bpm, e.g. value 2 gives 48 bpm and a 60000/48 = 1250 ms timer
 * interval. It updates `mdrum`'s tempo and restarts the attempt, since recorded claps belong to
 * the old tempo.
 */
public static String  _sbrtempo_valuechanged(int _value,boolean _userchanged) throws Exception{
_i_metrum = (short) (_value*2+44);
mostCurrent._lbltempo.setText(BA.ObjectToCharSequence(_i_metrum));
_tmrbeat.setInterval((int) (60000/(double)_i_metrum));
mostCurrent._mdrum._setmetrum(mostCurrent.activityBA,(short) _i_metrum);
_restart();
return "";
}
/**
 * Evaluates one clap time in ms relative to the first clap. A time of 0 or less marks the first
 * clap: the grid restarts at step 0 and that clap is counted there. Later claps are mapped to a
 * step, drawn, added to the deviation total and then judged as an error, a solved pattern, or
 * neither.
 */
public static String  _schlagauswerung(int _rztime) throws Exception{
int _raster = 0;
int _abweichung = 0;
if (_rztime>0) { 
if (mostCurrent._mdrum._b_tempokontrolleabslolut==anywheresoftware.b4a.keywords.Common.True) { 
// Absolute mode: the step is the rounded clap time over the step length, e.g. 1250 ms / 125 ms =
// step 10.
_i_rasterpos = (int) (anywheresoftware.b4a.keywords.Common.Round(_rztime/(double)mostCurrent._mdrum._i_rasterstepms));
anywheresoftware.b4a.keywords.Common.LogImpl("865798148","ms: "+BA.NumberToString(_rztime),0);
 }else {
// Relative mode adds the steps since the previous clap, so timing errors carry over from clap to
// clap.
_i_rasterpos = (int) (_i_rasterpos+mostCurrent._mdrum._getmstorastersteps(mostCurrent.activityBA,_rztime,_b_easy));
 };
// Wraps the position into the grid, e.g. position 18 on a 16-step grid is step 2.
_raster = (int) (_i_rasterpos%mostCurrent._mdrum._i_stepsprodurchlauf);
_abweichung = (int) (mostCurrent._mdrum._get16rasterabweichung(mostCurrent.activityBA,_rztime));
_i_beatabweichung = (int) (_i_beatabweichung+anywheresoftware.b4a.keywords.Common.Abs(_abweichung));
_drawbeat((short) (_raster),(short) (_abweichung),(short) (0));
// The error check runs first, so a pattern is reported as solved only when the last clap was not
// wrong.
if (_isschlagfehler(_raster)==anywheresoftware.b4a.keywords.Common.True) { 
_schlagfehler(_raster);
 }else if(_rhythmuscorrect()==anywheresoftware.b4a.keywords.Common.True) { 
_allesrichtig();
 };
 }else {
// first beat: restart the grid
_i_rasterpos = (int) (0);
// In absolute mode the first clap time is aligned to a playing tempo file.
if (mostCurrent._mdrum._b_tempokontrolleabslolut==anywheresoftware.b4a.keywords.Common.True) { 
_synchmetrumwave();};
// The counts are reset before the first clap is drawn, so step 0 starts with exactly one hit.
_resetistrhythmus();
_drawbeat((short) (0),(short) (0),(short) (0));
_metronomaus();
 };
return "";
}
/**
 * Ends the attempt on a wrong clap: back to settings mode, a red "Schlagfehler" message, and the
 * metronome running.
 */
public static String  _schlagfehler(int _step) throws Exception{
_setmodus((short) (0));
mostCurrent._lblinfo.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence("Schlagfehler"));
_metronoman();
return "";
}
/**
 * Shows the grid, shows the clap panel for modes 1 and 2 and the settings panel only for mode 0.
 * It sets `mdrum`'s first beat time for every mode; mode 1 plays a count-in file and mode 2 starts
 * the metronome and the hint animations. Only then is the mode stored.
 */
public static String  _setmodus(short _modus) throws Exception{
mostCurrent._pnlrasterarray.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlklopfen.setVisible(_modus>0);
mostCurrent._pnleinstellungen.setVisible(_modus==0);
mostCurrent._mdrum._setfirstbeattime(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_modus,(short) (0),(short) (1),(short) (2))) {
case 0: {
 break; }
case 1: {
mostCurrent._lblmodus.setText(BA.ObjectToCharSequence("\ue050"));
_metronomaus();
// Plays a tempo file with argument 7 with the metronome off; `_mp_complete` switches to mode 2
// when it ends.
_playtempo((int) (7));
 break; }
case 2: {
if (mostCurrent._mdrum._b_usemicro==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lblmodus.setText(BA.ObjectToCharSequence("\ue029"));
 }else {
mostCurrent._lblmodus.setText(BA.ObjectToCharSequence("\ue913"));
 };
_metronoman();
_viertelanimation();
_showhint((int) (200),(int) (2));
 break; }
}
;
_i_modus = _modus;
return "";
}
/**
 * Inverse of the tempo coding, e.g. 48 bpm sets the seek bar to 2.
 */
public static String  _settempoanzeige(int _metrum) throws Exception{
mostCurrent._sbrtempo.setValue((int) ((_metrum-44)/(double)2));
return "";
}
/**
 * Starts the hand hint as a resumable routine.
 */
public static void  _showhint(int _waiting,int _blinkanz) throws Exception{
ResumableSub_ShowHint rsub = new ResumableSub_ShowHint(null,_waiting,_blinkanz);
rsub.resume(processBA, null);
}
/**
 * Hides the hand image, waits `_waiting` ms, then shows and hides it `_blinkanz` times for 200 ms
 * each. `_setmodus(2)` passes 200 and 2, so the hint ends after about 1000 ms.
 */
public static class ResumableSub_ShowHint extends BA.ResumableSub {
public ResumableSub_ShowHint(eu.garrilia.app.frmgamerhtm parent,int _waiting,int _blinkanz) {
this.parent = parent;
this._waiting = _waiting;
this._blinkanz = _blinkanz;
}
eu.garrilia.app.frmgamerhtm parent;
int _waiting;
int _blinkanz;
int _i = 0;
int step3;
int limit3;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
mostCurrent._imghand.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,_waiting);
this.state = 5;
return;
case 5:
//C
this.state = 1;
;
if (true) break;

case 1:
//for
this.state = 4;
step3 = 1;
limit3 = _blinkanz;
_i = (int) (1) ;
this.state = 6;
if (true) break;

case 6:
//C
this.state = 4;
// With `_blinkanz` 0 or less the loop test fails at once and the hand stays hidden.
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) this.state = 3;
if (true) break;

case 7:
//C
this.state = 6;
_i = ((int)(0 + _i +step3)) ;
if (true) break;

case 3:
//C
this.state = 7;
mostCurrent._imghand.setVisible(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 8;
return;
case 8:
//C
this.state = 7;
mostCurrent._imghand.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 9;
return;
case 9:
//C
this.state = 7;
;
 if (true) break;

case 4:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Puts the explanatory intro text into the info label.
 */
public static String  _showintrotext() throws Exception{
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence("Intro: "+anywheresoftware.b4a.keywords.Common.CRLF+"Jedes Feld repräsentiert ein 16el, jede Zeile zwei Viertelnoten. Klatsche den passenden Rhythmus, der alle Monster trifft und schreibe ihn auch auf!"+anywheresoftware.b4a.keywords.Common.CRLF+"Durch Tippen auf die Felder wird der Rhythmus langsam komplexer. Versuche, ihn vor Deinen Freunden zu beherrschen!"));
return "";
}
/**
 * Writes the rhythm glyphs onto the grid buttons four steps at a time, in the rhythm font.
 * Characters equal to their upper-case form are coloured green, others blue. It also makes the
 * first button of each group 2 dip taller than the next one and shows the full notation of the
 * task in `lblrhythmus`.
 */
public static String  _showrhythmus() throws Exception{
String _s_anz = "";
int _i = 0;
int _j = 0;
String _s = "";
// each group of four fields shows one beat of the pattern
{
final int step2 = (int) (4);
final int limit2 = (int) (mostCurrent._mdrum._i_stepsprodurchlauf-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
// The fields in each group of four must exist, so the step count has to be a multiple of 4; the
// returned string needs at least four characters.
_s_anz = mostCurrent._mdrum._getpatternstring3(mostCurrent.activityBA,_b_rhtmsoll[_i]>0,_b_rhtmsoll[(int) (_i+1)]>0,_b_rhtmsoll[(int) (_i+2)]>0,_b_rhtmsoll[(int) (_i+3)]>0,anywheresoftware.b4a.keywords.Common.False);
mostCurrent._buttons[_i].setHeight((int) (mostCurrent._buttons[(int) (_i+1)].getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
{
final int step5 = 1;
final int limit5 = (int) (3);
_j = (int) (0) ;
for (;_j <= limit5 ;_j = _j + step5 ) {
_s = BA.ObjectToString(_s_anz.charAt(_j));
mostCurrent._buttons[(int) (_i+_j)].setTypeface((android.graphics.Typeface)(mostCurrent._rhythmusfont.getObject()));
mostCurrent._buttons[(int) (_i+_j)].setText(BA.ObjectToCharSequence(_s));
mostCurrent._buttons[(int) (_i+_j)].setTextSize((float) (16));
mostCurrent._buttons[(int) (_i+_j)].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM));
if ((_s).equals(_s.toUpperCase())) { 
mostCurrent._buttons[(int) (_i+_j)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);}
else {
mostCurrent._buttons[(int) (_i+_j)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
 }
;
 }
};
 }
};
mostCurrent._lblrhythmus.setTypeface((android.graphics.Typeface)(mostCurrent._rhythmusfont.getObject()));
// The notation is taken from the task code after its first nine characters.
mostCurrent._lblrhythmus.setText(BA.ObjectToCharSequence(mostCurrent._mdrum._getrhythmusstring(mostCurrent.activityBA,mostCurrent._modg._t_mst.value.substring((int) (9)),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False)));
return "";
}
/**
 * Opens the FrmRhtmBasics activity for microphone settings; this screen pauses while it is shown.
 */
public static String  _startmicsettings() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"FrmRhtmBasics");
return "";
}
/**
 * Does nothing for touch input. For the microphone it checks or requests record-audio permission,
 * and the result arrives in `_activity_permissionresult`, which starts the real recording.
 */
public static String  _startrecord() throws Exception{
if (mostCurrent._mdrum._b_usemicro==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_rp.CheckAndRequest(processBA,_rp.PERMISSION_RECORD_AUDIO);
return "";
}
/**
 * Marks recording as active before the buffers arrive, because `_streamer_recordbuffer` drops
 * every buffer while the flag is false.
 */
public static String  _startrecordnow() throws Exception{
_b_recording = anywheresoftware.b4a.keywords.Common.True;
_streamer.Initialize(processBA,"streamer",mostCurrent._mdrum._samplerate,anywheresoftware.b4a.keywords.Common.True,16,3);
_streamer.StartRecording();
return "";
}
/**
 * Clears the flag, stops microphone capture and releases the media player. `_activity_resume`
 * creates the player again.
 */
public static String  _stoprecord() throws Exception{
_b_recording = anywheresoftware.b4a.keywords.Common.False;
_streamer.StopRecording();
_mp.Release();
return "";
}
/**
 * Finds claps in one microphone buffer, only while recording in clapping mode. Once a sample at or
 * above the threshold has been found after silence, the silence flag is cleared. Because of that,
 * later loud samples in the same buffer do not count, so one buffer yields at most one clap.
 * Silence is set again only after a whole buffer stays below the threshold. The sample count is
 * then passed on so `mdrum` can keep track of time.
 */
public static String  _streamer_recordbuffer(byte[] _data) throws Exception{
short[] _buffer = null;
int _samples_length = 0;
short _max_amplitude = 0;
short _signal = 0;
int _i = 0;
int _rtzeit = 0;
if (_b_recording==anywheresoftware.b4a.keywords.Common.True && _i_modus==2) { 
// Turns the bytes into 16-bit samples, e.g. a 2048-byte buffer gives 1024 samples.
_buffer = _converterbyte.ShortsFromBytes(_data);
_samples_length = _buffer.length;
if (mostCurrent._mdrum._b_usemicro==anywheresoftware.b4a.keywords.Common.True) { 
_max_amplitude = (short) (0);
{
final int step14 = 1;
final int limit14 = (int) (_samples_length-1);
_i = (int) (0) ;
for (;_i <= limit14 ;_i = _i + step14 ) {
_signal = (short) (anywheresoftware.b4a.keywords.Common.Abs(_buffer[_i]));
if (_signal>=mostCurrent._mdrum._i_schwellwerty) { 
if (_signal>_max_amplitude) { 
_max_amplitude = _signal;};
// a signal above the threshold after silence counts as a new beat
if (_b_stille==anywheresoftware.b4a.keywords.Common.True) { 
_b_stille = anywheresoftware.b4a.keywords.Common.False;
// The sample index within the buffer is passed to `mdrum._addnewbeattime`, which returns the clap
// time used for evaluation.
_rtzeit = mostCurrent._mdrum._addnewbeattime(mostCurrent.activityBA,_i);
_schlagauswerung(_rtzeit);
 };
 };
 }
};
// The loudest sample seen is kept in `mdrum._i_volume`.
if (_max_amplitude>0) { 
if (_max_amplitude>mostCurrent._mdrum._i_volume) { 
mostCurrent._mdrum._i_volume = _max_amplitude;};
_b_stille = anywheresoftware.b4a.keywords.Common.False;
}else 
{ 
if (_b_stille==anywheresoftware.b4a.keywords.Common.False) { 
_b_stille = anywheresoftware.b4a.keywords.Common.True;
 };
 };
// Called for every buffer in clapping mode, loud or silent.
mostCurrent._mdrum._addsampletime(mostCurrent.activityBA,_samples_length);
 };
 };
return "";
}
/**
 * Alternates the two beat labels; each timer tick moves the visible one, giving a left-right beat
 * display.
 */
public static String  _switchmetronombeat() throws Exception{
if (mostCurrent._lblbeat1.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lblbeat1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblbeat2.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._lblbeat1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblbeat2.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Shifts the first clap time to the grid of the playing tempo file. Example: position 1030 ms with
 * a 125 ms step gives 30, so the first beat time moves 30 ms earlier. Nothing changes when no file
 * is playing.
 */
public static String  _synchmetrumwave() throws Exception{
int _temp = 0;
if (_mp.IsPlaying()==anywheresoftware.b4a.keywords.Common.True) { 
// aligns the first beat time with the playing metronome wave
_temp = (int) (_mp.getPosition()%mostCurrent._mdrum._i_rasterstepms);
mostCurrent._mdrum._i_firstbeattime = (long) (mostCurrent._mdrum._i_firstbeattime-_temp);
 };
return "";
}
/**
 * Each metronome tick flips the beat labels.
 */
public static String  _tmrbeat_tick() throws Exception{
_switchmetronombeat();
return "";
}
/**
 * Places both quarter-note labels at the top-left corner at once, makes them visible and moves
 * them over 500 ms to 3% and 53% of the screen width. Their tops end just above the grid panel, so
 * the grid must already be placed.
 */
public static String  _viertelanimation() throws Exception{
int _top = 0;
mostCurrent._lblviertel1.setTypeface((android.graphics.Typeface)(mostCurrent._rhythmusfont.getObject()));
mostCurrent._lblviertel2.setTypeface((android.graphics.Typeface)(mostCurrent._rhythmusfont.getObject()));
// The target top puts the labels directly on top of the grid panel, using the first label's height
// for both.
_top = (int) (mostCurrent._pnlrasterarray.getTop()-mostCurrent._lblviertel1.getHeight());
mostCurrent._lblviertel1.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._lblviertel2.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._lblviertel1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblviertel2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblviertel1.SetLayoutAnimated((int) (500),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._lblviertel2.SetLayoutAnimated((int) (500),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (53),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
return "";
}
}
