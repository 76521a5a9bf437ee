/*
 * Lets the user assign lesson start times to the items of one place and turns them into dated
 * appointment rows in the database. The lifecycle methods create a shared BA process context and
 * wait for the first layout. They then raise activity_create, which loads the layout and runs
 * _init to fill the static _t_items array and the list. Tapping a row lets _settime give that item
 * a start time and weekday in memory, and nothing is written until _eintragen runs. With
 * _i_zusatztag above zero the screen works on that single day through _insertverlegung; otherwise
 * _inserttermine saves the times and regenerates weekly appointments up to an end day taken from
 * the holiday dates. The planner state lives in static fields, which outlive a recreated activity
 * within the process.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class frmdbplaner extends Activity implements B4AActivity{
	/**
	 * The running instance. It is set in onCreate and onResume and cleared in onPause unless
	 * dontPause is set. The posted runnables check it, so work aimed at an older instance is
	 * dropped.
	 */
	public static frmdbplaner mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a nonzero width, so afterFirstLayout runs once per
	 * onCreate; onCreate resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised, and passed to that
	 * event as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event context, created by the first onCreate and reused by every later
	 * instance.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so only one copy stays alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Cached answers to whether the keypress and keyup handlers exist; null means they have not
     * been checked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnleft = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmiddle = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnright = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lstchoice = null;
/**
 * Place whose items and appointments are planned; every query and insert below filters on it.
 */
public static int _i_placeid = 0;
/**
 * Weekday being planned. Menu option 3 changes it, and _settime stamps it on each item that is
 * given a time.
 */
public static int _i_wochentag = 0;
/**
 * Day number of a one-off change in the form _getday returns. Any value above zero switches the
 * screen to one-off mode through _iseinmalig.
 */
public static int _i_zusatztag = 0;
public static int _i_unterrichtstyp = 0;
public static boolean _b_iskorrektur = false;
/**
 * Start time offered for the next untimed item, in five-minute steps; _settime sets it to the end
 * of the last time entered.
 */
public static int _i_nextdefaultzeit = 0;
/**
 * Counts of inserted appointments and of those skipped for holidays; _inserttermine resets them
 * and shows them in its closing toast.
 */
public static int _i_unterrichtstagecount = 0;
public static int _i_ferientagecount = 0;
/**
 * Items of the place loaded by _init. Array positions double as list row values, so they must
 * match the order _showitems last displayed.
 */
public static modg._itemtype[] _t_items = null;
/**
 * Holiday day numbers as start/end pairs filled by _setferientage. The array is empty until then,
 * which makes _isferien return false for every day.
 */
public static int[] _i_ferientage = null;
public static String _s_ortname = "";
/**
 * Overall start time and length for the place row. _init zeroes them so that _inserttermine
 * derives them from the items.
 */
public static int _i_zeit = 0;
public static int _i_dauer = 0;
public static String _s_notiz = "";
public static String[] _sunterrichtstypen = null;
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
public eu.garrilia.app.frmdbitem _frmdbitem = null;
public eu.garrilia.app.frmdbitems _frmdbitems = null;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first instance in the process builds the shared context and loads its handlers;
        // later instances only finish a leftover paused instance.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmdbplaner");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (frmdbplaner).");
                previous.finish();
            }
        }
        // Marks the activity as paused and drops the old activity context until afterFirstLayout
        // supplies a new one.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // The layout size is unknown until the view is measured, so WaitForLayout polls for it. wl
        // is handed to startFromActivity, and when that call returns true the first check is
        // posted after 5 ms.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    private void afterFirstLayout() {
        // A newer instance may have been created while this one waited for layout; the stale one
        // then does nothing.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmdbplaner");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets view id numbering before the layout is loaded.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmdbplaner", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The process globals of main and this activity's globals must exist before
        // activity_create uses the views and statics.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (frmdbplaner) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may close or replace this instance, so resume is raised only while it is
        // still current.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmdbplaner) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection so the options menu is rebuilt; any failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Class<?> getObject() {
        return frmdbplaner.class;
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

public static void initializeProcessGlobals() {
             try {
                // Finds main through reflection from the package name. Any failure is rethrown
                // unchecked, which stops creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
/**
 * LoadLayout binds the buttons and the list, which _init then fills.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewNavigationAndList",mostCurrent.activityBA);
_init();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Spreads the three bottom buttons each time the activity resumes.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._modh._verteilen3buttons(mostCurrent.activityBA,mostCurrent._btnleft,mostCurrent._btnmiddle,mostCurrent._btnright);
return "";
}
/**
 * Inserts one appointment per week for one weekday, from _tagvon to _tagbis inclusive, and skips
 * holiday days. It returns at once when the time, weekday or duration is zero or less, so items
 * without a time are never planned.
 */
public static String  _addunterrichtstermine(int _tagvon,int _tagbis,int _placeid,int _userid,String _ortname,int _dauer,int _wochentag,int _zeit,int _gruppe) throws Exception{
int _tag = 0;
if (_zeit<=0 || _wochentag<=0 || _dauer<=0) { 
if (true) return "";};
_tag = 0;
_tag = _tagvon;
// Moves to the first matching weekday on or after _tagvon. For example, if _tagvon falls on
// weekday 5 and _wochentag is 3, then 3-5 is -2, and adding 7 gives 5 days ahead.
_tag = (int) (_tag+_getdaystowochentag(_tagvon,_wochentag));
while (_tag<=_tagbis) {
// Holiday days are counted but not inserted. Both branches advance one week, so the loop ends
// after the last week that is not past _tagbis.
if (Common.Not(_isferien(_tag))) { 
// Type 1 marks a regular appointment; a _userid of 0 marks the place-level row.
mostCurrent._modg._inserttermin(mostCurrent.activityBA,(int) (1),_wochentag,_tag,_zeit,_dauer,_userid,_placeid,_gruppe,_ortname,"");
_tag = (int) (_tag+7);
_i_unterrichtstagecount = (int) (_i_unterrichtstagecount+1);
 }else {
_i_ferientagecount = (int) (_i_ferientagecount+1);
_tag = (int) (_tag+7);
 };
 }
;
return "";
}
/**
 * Adds one two-line row whose value is index _i; _lstchoice_itemclick passes that value to
 * _settime.
 */
public static String  _adduser(int _i,String _name,String _zeiten,int _wochentag,int _zeit,int _dauer,int _gruppe) throws Exception{
String _sname = "";
// Names of 17 or more characters keep their first 15 characters plus "...", so a 20-character name
// shows as 18 characters. A 16-character name is shown whole.
if (_name.length()>=17) { 
_sname = _name.substring((int) (0),(int) (15))+"...";
 }else {
_sname = _name;
 };
// The second line shows the duration in minutes, the group number only when it is above 1, and the
// times text for the weekday being planned.
mostCurrent._lstchoice.AddTwoLines2(BA.ObjectToCharSequence(mostCurrent._modh._getwochentagshortundzeitvonbis(mostCurrent.activityBA,_wochentag,_zeit,_dauer)+" "+_sname),BA.ObjectToCharSequence(BA.NumberToString(_t_items[_i].dauer)+" Min. "+(_t_items[_i].gruppe>1?" zu "+BA.NumberToString(_t_items[_i].gruppe)+". ":"")+mostCurrent._modg._getzeiten(mostCurrent.activityBA,_t_items[_i].zeiten,_i_wochentag)),(Object)(_i));
return "";
}
public static String  _btnleft_click() throws Exception{
_goback();
return "";
}
/**
 * The middle button does the same as menu option 1, choosing one-off or weekly mode.
 */
public static String  _btnmiddle_click() throws Exception{
_eintragen(_iseinmalig());
return "";
}
public static String  _btnright_click() throws Exception{
boolean _einmalig = false;
String[] _menu = null;
int _i = 0;
_einmalig = _iseinmalig();
// Each menu index equals the case number below. In one-off mode option 4 gets a different label
// and a different action.
_menu = new String[]{"Kontext-Hilfe","Eintragen","Ferien","Wochentag festlegen","Diesen"+" Tag löschen","Alle künftigen löschen"};
if (_einmalig) { 
_menu[4] = "Zeiten"+" temporär zurücksetzen";};
// -1 preselects no entry. A cancelled dialog returns a negative value, which matches no case.
int _selectoption = Common.InputList(Common.ArrayToList(_menu),BA.ObjectToCharSequence("Option wählen"),-1,mostCurrent.activityBA);
switch (_selectoption) {
case 0: {
mostCurrent._modh._showhelp2(mostCurrent.activityBA,"Bitte Schüler auswählen und eine Zeit zuweisen."+"\n"+"\n"+"Anschließend werden durch '"+"Eintragen' die Termine übernommen, lassen sich jedoch auch später"+" noch ändern.","","#Terminplaner");
 break; }
case 1: {
_eintragen(_einmalig);
 break; }
case 2: {
mostCurrent._modh._selectferien(mostCurrent.activityBA,true);
 break; }
case 3: {
_i = mostCurrent._modh._inputwochentag(mostCurrent.activityBA,_i_wochentag);
// A negative result means the dialog was cancelled and the weekday stays as it was.
if (_i>=0) { 
_i_wochentag = _i;};
_showitems(mostCurrent._lstchoice);
 break; }
case 4: {
// Clears the start times of all items in memory only; nothing reaches the database until
// Eintragen.
if (_einmalig) { 
{
final int step19 = 1;
final int limit19 = (int) (_t_items.length-1);
_i = 0 ;
for (;(step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19) ;_i = ((int)(0 + _i + step19))  ) {
_t_items[_i].ZEIT = (int) (0);
 }
};
_showitems(mostCurrent._lstchoice);
 }else {
// In weekly mode option 4 removes the whole lesson day after a confirmation.
_termineremove();
 };
 break; }
case 5: {
// Removes the future type-1 appointments of this place and weekday without asking; the items keep
// their times.
_deleteallnormalfromplaceandday();
 break; }
}
;
return "";
}
/**
 * Deletes the regular appointments of this place from yesterday on, for every weekday, before
 * _inserttermine rebuilds them.
 */
public static String  _deleteallnormalfromplace() throws Exception{
int _tag = 0;
// Yesterday's day number, so the deleted range matches the range _inserttermine refills from
// _tagvon-1.
_tag = (int) (mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,DateTime.getNow())-1);
mostCurrent._modg._sql1.ExecNonQuery("DELETE FROM Termine WHERE Tag >= "+BA.NumberToString(_tag)+" AND PlaceID ="+" "+BA.NumberToString(_i_placeid)+" AND Typ"+" = "+BA.NumberToString(1));
return "";
}
/**
 * Same as _deleteallnormalfromplace, but limited to the weekday being planned.
 */
public static String  _deleteallnormalfromplaceandday() throws Exception{
int _tag = 0;
_tag = (int) (mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,DateTime.getNow())-1);
mostCurrent._modg._sql1.ExecNonQuery("DELETE FROM Termine WHERE Tag >= "+BA.NumberToString(_tag)+" AND PlaceID ="+" "+BA.NumberToString(_i_placeid)+" AND Wochentag = "+BA.NumberToString(_i_wochentag)+" AND Typ"+" = "+BA.NumberToString(1));
return "";
}
/**
 * One-off mode rewrites only the chosen day. Weekly mode first saves the item times, then
 * regenerates appointments, then stores the place's template row. _inserttermine requests
 * finishing the activity, but the call returns and this method still stores that row.
 */
public static String  _eintragen(boolean _einmalig) throws Exception{
if (_einmalig) { 
_insertverlegung();
 }else {
_savezeiten();
_inserttermine();
mostCurrent._modg._insertunterrichtstag(mostCurrent.activityBA,_i_wochentag,_i_placeid,_i_zeit,_i_dauer,(int) (1),_s_notiz);
 };
return "";
}
/**
 * Asks for a planning span and returns it in weeks. Cancel gives 0, the first entry gives 1, and
 * entry k from 1 up gives 4*k: "ein Monat" gives 4 and "3 Monate" at index 3 gives 12. Index 3 is
 * preselected.
 */
public static int  _getanzwochen() throws Exception{
anywheresoftware.b4a.objects.collections.List _auswahl = null;
int _auswahlid = 0;
String[] _menu = null;
int _i = 0;
_auswahl = new anywheresoftware.b4a.objects.collections.List();
_auswahlid = 0;
_menu = new String[(int) (13)];
java.util.Arrays.fill(_menu,"");
_menu[(int) (0)] = "eine Woche";
_menu[(int) (1)] = "ein Monat";
{
final int step3 = 1;
final int limit3 = (int) (12);
_i = (int) (2) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_menu[_i] = BA.NumberToString(_i)+" Monate";
 }
};
_auswahl.InitializeFromArray((Object[])(_menu));
_auswahlid = Common.InputList(_auswahl,BA.ObjectToCharSequence("Welcher Zeitraum ab jetzt?"),(int) (3),mostCurrent.activityBA);
if (_auswahlid<0) { 
if (true) return (int) (0);
 }else 
{ if (_auswahlid==0) { 
if (true) return (int) (1);
 }else {
// every further entry counts as months of four weeks
if (true) return (int) (4*_auswahlid);
 }};
return 0;
}
/**
 * Parses with the current date format, which _setferientage sets to dd.MM.yy before calling this,
 * and converts the instant to a day number.
 */
public static int  _getday(String _datum) throws Exception{
long _dtmap = 0L;
_dtmap = DateTime.DateParse(_datum);
if (true) return mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,_dtmap);
return 0;
}
/**
 * Returns 0 to 6 days until _wochentag, and 0 when _tag already falls on it. Weekdays are compared
 * as the numbers _getwochentagint2 returns.
 */
public static int  _getdaystowochentag(int _tag,int _wochentag) throws Exception{
int _dayswoch = 0;
_dayswoch = (int) (_wochentag-mostCurrent._modh._getwochentagint2(mostCurrent.activityBA,_tag));
if (_dayswoch<0) { 
_dayswoch = (int) (_dayswoch+7);
 };
if (true) return _dayswoch;
return 0;
}
/**
 * Fresh wrappers; LoadLayout in _activity_create binds them to the views.
 */
public static String  _globals() throws Exception{
mostCurrent._btnleft = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmiddle = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnright = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lstchoice = new anywheresoftware.b4a.objects.ListViewWrapper();
return "";
}
public static String  _goback() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Must run after _i_placeid, _i_wochentag and _i_zusatztag are set, because it reads all three.
 */
public static String  _init() throws Exception{
_s_ortname = mostCurrent._modg._getplace(mostCurrent.activityBA,_i_placeid);
_i_zeit = (int) (0);
_i_dauer = (int) (0);
_s_notiz = mostCurrent._modg._getterminnotiz(mostCurrent.activityBA,_i_wochentag,_i_placeid);
mostCurrent._btnmiddle.setText(BA.ObjectToCharSequence("Eintragen"));
mostCurrent._btnright.setText(BA.ObjectToCharSequence("Mehr..."));
if (_iseinmalig()) { 
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Verlegungsplaner "+mostCurrent._modh._getdatum(mostCurrent.activityBA,_i_zusatztag)));
// One-off mode loads every item that has a duration; weekly mode loads only student and course
// items.
_t_items = mostCurrent._modg._getusers2(mostCurrent.activityBA,_i_placeid," AND [Dauer]>0");
 }else {
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Planer "));
_t_items = mostCurrent._modg._getusers2(mostCurrent.activityBA,_i_placeid," AND (Typ = "+BA.NumberToString(mostCurrent._modg._itemype_schueler)+" OR  Typ = "+BA.NumberToString(mostCurrent._modg._itemype_kurs)+") AND [Dauer]>0");
 };
_showitems(mostCurrent._lstchoice);
return "";
}
/**
 * Rebuilds the weekly appointments inside one transaction. It resets the counters, derives the
 * overall time if missing and sets the span. It then deletes the old regular rows from yesterday
 * on and inserts place rows per used weekday and one series per item. EndTransaction runs after
 * success or failure, and the activity then closes.
 */
public static String  _inserttermine() throws Exception{
long _jetzt = 0L;
int _tagvon = 0;
int _tagbis = 0;
int _wochentag = 0;
int _userindex = 0;
_i_unterrichtstagecount = (int) (0);
_i_ferientagecount = (int) (0);
// _init zeroes both values, so this normally runs and derives the place row's start and length
// from the items.
if (_i_zeit==0 || _i_dauer==0) { 
_setgesamtzeitunddauer();};
_jetzt = DateTime.getNow();
_tagvon = mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,_jetzt);
// The default span is 90 days. It is replaced whenever at least one holiday period is loaded,
// whether that makes the span shorter or longer.
_tagbis = (int) (_tagvon+90);
_setferientage();
// plan up to the day before the last holiday period begins
if (_i_ferientage.length>=2) { 
// For example, with days [100,110,200,215] the last period starts on day 200, so planning ends on
// day 199.
_tagbis = (int) (_i_ferientage[(int) (_i_ferientage.length-2)]-1);
 };
try { mostCurrent._modg._sql1.BeginTransaction();
_deleteallnormalfromplace();
// Starting from yesterday means a weekday equal to yesterday's gets its first appointment on
// yesterday, inside the range just deleted.
_tagvon = (int) (_tagvon-1);
{
final int step20 = 1;
final int limit20 = (int) (7);
_wochentag = (int) (1) ;
for (;(step20 > 0 && _wochentag <= limit20) || (step20 < 0 && _wochentag >= limit20) ;_wochentag = ((int)(0 + _wochentag + step20))  ) {
// Adds one place row per weekday that has at least one item, with its group set to the total item
// count.
if (_isunterrichtandiesemwochentag(_wochentag)) { 
_addunterrichtstermine(_tagvon,_tagbis,_i_placeid,(int) (0),_s_ortname,_i_dauer,_wochentag,_i_zeit,_t_items.length);
 };
 }
};
{
final int step23 = 1;
final int limit23 = (int) (_t_items.length-1);
_userindex = (int) (0) ;
for (;(step23 > 0 && _userindex <= limit23) || (step23 < 0 && _userindex >= limit23) ;_userindex = ((int)(0 + _userindex + step23))  ) {
// Items whose time or weekday is 0 are skipped inside _addunterrichtstermine.
_addunterrichtstermine(_tagvon,_tagbis,_i_placeid,_t_items[_userindex].userID,_t_items[_userindex].name,_t_items[_userindex].dauer,_t_items[_userindex].wochentag,_t_items[_userindex].ZEIT,_t_items[_userindex].gruppe);
 }
};
// Marks the transaction for commit. If an earlier step throws, this is skipped, EndTransaction
// discards the changes and the error is shown instead.
mostCurrent._modg._sql1.TransactionSuccessful();
Common.ToastMessageShow(BA.ObjectToCharSequence("Unterrichtsstunden: "+BA.NumberToString(_i_unterrichtstagecount)+"\n"+"Ferienstunden: "+BA.NumberToString(_i_ferientagecount)),true);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.ToastMessageShow(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getObject()),true);
 };
mostCurrent._modg._sql1.EndTransaction();
_goback();
return "";
}
/**
 * Deletes that day's rows for the place and the current lesson type. It then inserts a regular
 * place row and one row under the lesson type for each item that has a start time.
 */
public static String  _insertverlegung() throws Exception{
int _placeid = 0;
int _unterrichtstyp = 0;
int _dauer = 0;
int _tag = 0;
int _wochentag = 0;
int _i = 0;
// one-off correction of a single lesson day
_placeid = _i_placeid;
_unterrichtstyp = _i_unterrichtstyp;
_dauer = _i_dauer;
_tag = _i_zusatztag;
_wochentag = _i_wochentag;
mostCurrent._modg._sql1.ExecNonQuery("DELETE FROM Termine WHERE Tag = "+BA.NumberToString(_tag)+" AND PlaceID ="+" "+BA.NumberToString(_i_placeid)+" AND Typ"+" = "+BA.NumberToString(_unterrichtstyp));
mostCurrent._modg._inserttermin(mostCurrent.activityBA,(int) (1),_wochentag,_tag,_i_zeit,_dauer,(int) (0),_placeid,_t_items.length,_s_ortname,"");
{
final int step8 = 1;
final int limit8 = (int) (_t_items.length-1);
_i = (int) (0) ;
for (;(step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8) ;_i = ((int)(0 + _i + step8))  ) {
// Items without a time get no appointment that day, so clearing times with menu option 4 takes
// students out of this day only.
if (_t_items[_i].ZEIT>0) { 
mostCurrent._modg._inserttermin(mostCurrent.activityBA,_unterrichtstyp,_wochentag,_tag,_t_items[_i].ZEIT,_t_items[_i].dauer,_t_items[_i].userID,_placeid,_t_items[_i].gruppe,_t_items[_i].name,"");
 };
 }
};
_goback();
return "";
}
/**
 * A positive _i_zusatztag selects one-off mode; 0 or a negative value means weekly planning.
 */
public static boolean  _iseinmalig() throws Exception{
if (_i_zusatztag>0) { 
if (true) return true;
 }else {
if (true) return false;
 };
return false;
}
/**
 * Checks the day against each start/end pair, ends included: with [100,110], days 100 and 110 are
 * holidays and 111 is not. An empty array gives a limit of -2, so the loop never runs.
 */
public static boolean  _isferien(int _tag) throws Exception{
int _i = 0;
{
final int step1 = 2;
final int limit1 = (int) (_i_ferientage.length-2);
_i = (int) (0) ;
for (;(step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1) ;_i = ((int)(0 + _i + step1))  ) {
if (_tag>=_i_ferientage[_i] && _tag<=_i_ferientage[(int) (_i+1)]) { 
if (true) return true;
 };
 }
};
if (true) return false;
return false;
}
/**
 * True when any item is set to this weekday; items with weekday 0 match no day from 1 to 7.
 */
public static boolean  _isunterrichtandiesemwochentag(int _wochentag) throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (_t_items.length-1);
_i = (int) (0) ;
for (;(step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1) ;_i = ((int)(0 + _i + step1))  ) {
if (_t_items[_i].wochentag==_wochentag) { 
if (true) return true;
 };
 }
};
if (true) return false;
return false;
}
/**
 * Sorts in place by exchange, O(n²). It reorders _t_items, so list row values from earlier are
 * stale until _showitems adds the rows again.
 */
public static String  _itemssortieren() throws Exception{
int _i = 0;
int _j = 0;
modg._itemtype _auxi;
_i = 0;
_j = 0;
// sort by weekday, then by start time
{
final int step6 = 1;
final int limit6 = (int) (_t_items.length-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((int)(0 + _i + step6))  ) {
{
final int step7 = 1;
final int limit7 = (int) (_t_items.length-1);
_j = (int) (_i+1) ;
for (;(step7 > 0 && _j <= limit7) || (step7 < 0 && _j >= limit7) ;_j = ((int)(0 + _j + step7))  ) {
if (_t_items[_i].wochentag>_t_items[_j].wochentag || (_t_items[_i].wochentag==_t_items[_j].wochentag && _t_items[_i].ZEIT>_t_items[_j].ZEIT)) { 
_auxi = _t_items[_i];
_t_items[_i] = _t_items[_j];
_t_items[_j] = _auxi;
 };
 }
};
 }
};
return "";
}
/**
 * The row value is the item's array index as of the last _showitems.
 */
public static String  _lstchoice_itemclick(int _position,Object _value) throws Exception{
_settime((int)(BA.ObjectToNumber(_value)));
return "";
}
/**
 * Resets all statics at process start; _t_items starts empty, so the fill loop below does nothing.
 */
public static String  _process_globals() throws Exception{
_i_placeid = (int) (0);
_i_wochentag = (int) (0);
_i_zusatztag = (int) (0);
_i_unterrichtstyp = (int) (0);
_b_iskorrektur = false;
_i_nextdefaultzeit = (int) (0);
_i_unterrichtstagecount = (int) (0);
_i_ferientagecount = (int) (0);
_t_items = new modg._itemtype[(int) (0)];
{
int d0 = _t_items.length;
for (int i0 = 0;i0 < d0;i0++) {
_t_items[i0] = new modg._itemtype();
}
}
;
// two values per holiday period
_i_ferientage = new int[(int) (0)];
_s_ortname = "";
_i_zeit = (int) (0);
_i_dauer = (int) (0);
_s_notiz = "";
// Index 0 is a placeholder that _setunterrichttyp never accepts.
_sunterrichtstypen = new String[(int) (3)];
java.util.Arrays.fill(_sunterrichtstypen,"");
_sunterrichtstypen[(int) (0)] = "-";
_sunterrichtstypen[(int) (1)] = "Normal";
_sunterrichtstypen[(int) (2)] = "Eratztermin";
return "";
}
/**
 * Saves each item's time. An item without a time gets weekday 0, so it is not planned on any day.
 */
public static String  _savezeiten() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (_t_items.length-1);
_i = (int) (0) ;
for (;(step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1) ;_i = ((int)(0 + _i + step1))  ) {
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_t_items[_i].userID,"Zeit",BA.NumberToString(_t_items[_i].ZEIT));
if (_t_items[_i].ZEIT>0) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_t_items[_i].userID,"Wochentag",BA.NumberToString(_t_items[_i].wochentag));
 }else {
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_t_items[_i].userID,"Wochentag",BA.NumberToString(0));
 };
 }
};
return "";
}
/**
 * Reads the holiday list for the "Bundesland" setting and turns it into day-number pairs. An empty
 * list returns early and leaves the earlier pairs in place.
 */
public static String  _setferientage() throws Exception{
String _sferien = "";
String[] _sferien2 = null;
int[] _tage = null;
int _i = 0;
int _p = 0;
_sferien = mostCurrent._modh._getferien(mostCurrent.activityBA,mostCurrent._modg._getsetting(mostCurrent.activityBA,"Bundesland"));
if ((_sferien).equals("")) { 
if (true) return "";};
// Comma-separated entries: n entries give n-1 periods and an array of 2*(n-1) days.
_sferien2 = Regex.Split(",",_sferien);
_i = 0;
_p = 0;
// start and end day per holiday period; the first entry is skipped
_tage = new int[(int) ((_sferien2.length-1)*2)];
// The format stays set after return, and _getday parses with it below.
DateTime.setDateFormat("dd.MM.yy");
{
final int step10 = 1;
final int limit10 = (int) (_sferien2.length-1);
_i = (int) (1) ;
for (;(step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10) ;_i = ((int)(0 + _i + step10))  ) {
// Characters 1 to 8 and 12 to 19 of each entry are parsed as the start date and the end date.
_tage[_p] = _getday(_sferien2[_i].substring((int) (1),(int) (9)));
_tage[(int) (_p+1)] = _getday(_sferien2[_i].substring((int) (12),(int) (20)));
_p = (int) (_p+2);
 }
};
_i_ferientage = _tage;
return "";
}
/**
 * Example: items (156, 30 min) and (162, 45 min) give a start of 156. The end becomes 156+6=162
 * and then 162+9=171, so _i_dauer=(171-156)*5=75 minutes. Only an item starting at or after the
 * latest end so far moves the end.
 */
public static String  _setgesamtzeitunddauer() throws Exception{
int _i = 0;
int _lastzeit = 0;
int _startzeit = 0;
_i = 0;
_lastzeit = (int) (0);
_startzeit = (int) (0);
{
final int step3 = 1;
final int limit3 = (int) (_t_items.length-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
if (_startzeit==0 || _t_items[_i].ZEIT<_startzeit) { 
_startzeit = _t_items[_i].ZEIT;};
// times are counted in 5-minute steps
if (_t_items[_i].ZEIT>=_lastzeit) { 
// The sum is cut to whole steps, so 32 minutes adds 6 steps, not 6.4.
_lastzeit = (int) (_t_items[_i].ZEIT+_t_items[_i].dauer/(double)5);};
 }
};
_i_zeit = _startzeit;
_i_dauer = (int) ((_lastzeit-_startzeit)*5);
return "";
}
/**
 * Empty input changes nothing. Otherwise the note is kept in memory and written to the place's
 * template rows for this weekday.
 */
public static String  _setnotiz() throws Exception{
String _notiz = "";
_notiz = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Notiz","Raumnummer und/oder beliebige Notiz","");
if ((_notiz).equals("") == false) { 
_s_notiz = _notiz;
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Termin SET [Notiz]=? WHERE [Wochentag]="+BA.NumberToString(_i_wochentag)+" AND [PlaceID]="+BA.NumberToString(_i_placeid),anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_notiz}));
_showitems(mostCurrent._lstchoice);
 };
return "";
}
/**
 * Offers the item's own time first, then the end of the previous entry, then the default below. A
 * negative result means the dialog was cancelled and leaves the item unchanged.
 */
public static String  _settime(int _id) throws Exception{
int _zeit = 0;
_zeit = _t_items[_id].ZEIT;
if (_zeit<=0) { 
_zeit = _i_nextdefaultzeit;};
// default start: 156 five-minute steps, i.e. 13:00
if (_zeit==0) { 
_zeit = (int) (156);};
_zeit = mostCurrent._modh._inputzeit5minstep(mostCurrent.activityBA,"Unterrichtsbeginn?",_zeit,(int) (0));
if (_zeit<0) { 
if (true) return "";};
_t_items[_id].ZEIT = _zeit;
_t_items[_id].wochentag = _i_wochentag;
// Chains the entries: 156 with 45 minutes gives 165 as the next default.
_i_nextdefaultzeit = (int) (_zeit+_t_items[_id].dauer/(double)5);
_showitems(mostCurrent._lstchoice);
return "";
}
/**
 * Picks the lesson type that _insertverlegung and _termineintrag use; cancelling or choosing "-"
 * keeps the current one.
 */
public static String  _setunterrichttyp() throws Exception{
int _id = 0;
_id = 0;
_id = Common.InputList(Common.ArrayToList(_sunterrichtstypen),BA.ObjectToCharSequence("Unterrichtstyp"),_i_unterrichtstyp,mostCurrent.activityBA);
if (_id>0) { 
_i_unterrichtstyp = _id;
mostCurrent._btnmiddle.setText(BA.ObjectToCharSequence(_sunterrichtstypen[_id]));
 };
return "";
}
public static String  _showitems(anywheresoftware.b4a.objects.ListViewWrapper _lstchoice1) throws Exception{
int _i = 0;
_i = 0;
if (Common.Not(_iseinmalig())) { 
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Planer "+mostCurrent._modg._s_wochentage[_i_wochentag]));
 };
_itemssortieren();
_lstchoice1.Clear();
{
final int step5 = 1;
final int limit5 = (int) (_t_items.length-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_adduser(_i,_t_items[_i].name,_t_items[_i].zeiten,_t_items[_i].wochentag,_t_items[_i].ZEIT,_t_items[_i].dauer,_t_items[_i].gruppe);
 }
};
return "";
}
/**
 * Inserts one place row and one row per timed item for day _tag with type _utyp, without deleting
 * any existing rows for that day.
 */
public static String  _termineintrag(int _tag,int _utyp) throws Exception{
int _placeid = 0;
int _dauer = 0;
int _anztschueler = 0;
int _wochentag = 0;
int _i = 0;
_placeid = _i_placeid;
_dauer = _i_dauer;
_anztschueler = _t_items.length;
_wochentag = _i_wochentag;
mostCurrent._modg._inserttermin(mostCurrent.activityBA,(int) (1),_wochentag,_tag,_i_zeit,_dauer,(int) (0),_placeid,_anztschueler,_s_ortname,"");
{
final int step9 = 1;
final int limit9 = (int) (_anztschueler-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ;_i = ((int)(0 + _i + step9))  ) {
if (_t_items[_i].ZEIT>0) { 
mostCurrent._modg._inserttermin(mostCurrent.activityBA,_utyp,_wochentag,_tag,_t_items[_i].ZEIT,_t_items[_i].dauer,_t_items[_i].userID,_placeid,_t_items[_i].gruppe,_t_items[_i].name,"");
 };
 }
};
return "";
}
/**
 * After confirmation it clears the time and weekday of this place's items on that weekday and
 * deletes its template rows. It also deletes the regular appointments from today on, and the
 * screen then closes. Answering no changes nothing.
 */
public static String  _termineremove() throws Exception{
int _placeid = 0;
int _wochentag = 0;
_placeid = _i_placeid;
_wochentag = _i_wochentag;
if (mostCurrent._modh._getsimplejaneindialog(mostCurrent.activityBA,"Unterrichtstag löschen?","Das sollte am Anfang eines neuen Schuljahres geschehen, um danach mit dem Terminplaner alle Zeiten neu festzulegen.","Ja","Nein",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap)(Common.Null))))) { 
mostCurrent._modg._sql1.ExecNonQuery2("UPDATE Items SET [Wochentag] = ?, [Zeit] = ? WHERE [PlaceID] = "+BA.NumberToString(_placeid)+" AND [Wochentag] = "+BA.NumberToString(_wochentag),Common.ArrayToList(new Object[]{(Object)(0),(Object)(0)}));
mostCurrent._modg._sql1.ExecNonQuery("DELETE FROM Termin WHERE [PlaceID] = "+BA.NumberToString(_placeid)+" AND [Wochentag] = "+BA.NumberToString(_wochentag));
mostCurrent._modg._sql1.ExecNonQuery("DELETE FROM Termine WHERE Tag >= "+BA.NumberToString(mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,DateTime.getNow()))+" AND PlaceID ="+" "+BA.NumberToString(_i_placeid)+" AND Wochentag ="+" "+BA.NumberToString(_wochentag)+" AND Typ = 1");
_goback();
 };
return "";
}

 protected void onStart() {
        super.onStart();
        // Lets registered hooks see onStart.
        processBA.runHook("onstart", this, null);
    }

            @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Raises one permission event per requested permission, together with its grant result.
        for (int i = 0;i < permissions.length;i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, 
                        new Object[] {permissions[i], true});
            }
            else {
                processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true,
                    new Object[] {permissions[i], false});
            }
        }
    }
@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // The result goes to the context first, then to the hooks.
		 processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	 }
@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only when a handler exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Routes a menu item's click to the handler named after the item's event name plus _click,
	 * passing the title as the sender.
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
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button through reflection only when a handler for it
            // exists; errors are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the whole menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Without items added through addMenuItem, no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are asked to appear in the action bar; failures are
                    // only printed.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}  
 @Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// An item with this id raises the home-click event and is consumed; every other item gets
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
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * Items are collected here and added to the menu in onCreateOptionsMenu.
     */
    public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    @Override 
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;

		// Whether the handler exists is checked once per instance and then cached.
		if (onKeySubExist == null) 
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On these versions the back key is handled in a posted message rather than inside the
            // key callback, and it is always consumed here. HandleKeyDelayed may then finish the
            // activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
			    if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
@Override 
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null) 
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true result consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
		// Clears the leftover reference, so a later onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
    @Override
    public void onPause() {
		super.onPause();
        // There is nothing to pause if afterFirstLayout has not run yet or a newer instance is
        // current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open dialogs are closed before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmdbplaner) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmdbplaner) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // With dontPause set, pause is raised but the instance stays current and unpaused.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance paused without finishing is remembered so that the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised from a posted message, which checks again that this instance is
        	// still current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }
    /**
     * Holds the instance weakly, so a queued resume does not keep a finished activity alive and
     * does not fire for one that is no longer current.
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
            BA.LogInfo("** Activity (frmdbplaner) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    /**
     * Raises the keypress handler. If it returns false for the back key, the activity finishes
     * itself; for other keys false leaves the key unhandled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int kc) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, kc);
            if (res == null || res == true) {
                return true;
            }
            else if (kc == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
		
    }
    /**
     * Re-posts itself every 5 ms until the layout has a width. It then fixes the layout params to
     * the measured size and runs afterFirstLayout once.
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
}
