/*
 * Shows the tasks of one game type in two tabs: a task list read from the local GameTask table for
 * the level stored in _tglt, and a trophy list with one row per thousand task numbers. Tapping a
 * task stores it in modg._t_mst and starts the matching game activity. On resume,
 * _checkletzteaufgabe writes the returned result back and sets _i_nextdownload, which decides
 * whether the download button fetches the next block of tasks from the server or starts the last
 * open task. Waits for the server, dialogs or timers run as ResumableSub state machines that
 * return at each wait and continue in a later state when processBA resumes them. The Android
 * lifecycle methods at the end create the BA objects and raise the activity_create,
 * activity_resume and activity_pause events that drive the static subs.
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
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class frmgametasks extends AppCompatActivity implements B4AActivity{
	/**
	 * Instance whose views the static subs use. Set in onCreate and onResume, and cleared in
	 * onPause unless dontPause is set.
	 */
	public static frmgametasks mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a laid-out view, so afterFirstLayout runs only once
	 * per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag, then cleared, so only the first creation
	 * in a process sees true.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process in onCreate. It raises the events and resumes the ResumableSubs, so
	 * it outlives each activity instance.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. onCreate finishes that instance
     * when a different one is created.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked unpaused and
     * keeps mostCurrent.
     */
    public static boolean dontPause;

    /**
     * Cached on the first key event so subExists is asked only once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set on the first-time create and cleared after the success sound in _checkletzteaufgabe has
 * played once.
 */
public static boolean _b_applaus = false;
public de.amberhome.objects.appcompat.ACActionBar _toolbarhelper = null;
public de.amberhome.objects.appcompat.ACToolbarLightWrapper _actoolbar = null;
public anywheresoftware.b4a.objects.TabHostWrapper _tabhost1 = null;
/**
 * Game type and level shown here. activity_create reads gametyp for the title, _init builds the
 * filter from both fields, and _clvstufen_itemclick changes Stufe.
 */
public static eu.garrilia.app.frmgametasks._gamelisttype _tglt = null;
/**
 * Tab restored in activity_create. Only _showtab updates it, so switching tabs in other ways
 * leaves it unchanged.
 */
public static int _i_tabindex = 0;
/**
 * List index of the last solved task row found by _fillgamesitems. _scrolltolastitem scrolls only
 * when it is above 0.
 */
public static int _i_lastsolveditempos = 0;
/**
 * Counts consecutive fast first-try solves. It is reset to 0 by any slower solve and after every
 * third fast one.
 */
public static int _i_superfastcounter = 0;
/**
 * First task number of the next block to download, or -1 when none is available. The download
 * button uses it to choose between requesting tasks and starting the next open task.
 */
public static int _i_nextdownload = 0;
/**
 * Introduction pages collected by _addintroduction from data-type-1 rows. _showintroductionalt
 * pages through them.
 */
public static anywheresoftware.b4a.objects.collections.List _li_introduction = null;
/**
 * SQL WHERE fragment built by _init from _tglt. _fillgamesitems appends it to its GameTask query.
 */
public static String _s_gamefilter = "";
public b4a.example3.customlistview _clvstufen = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lbltrophstufe = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _imgtrophstufe = null;
public b4a.example3.customlistview _clvtasks = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _imgstatus = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblnr = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblitminfo = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnldownload = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndownload = null;
/**
 * Maps each task record to the status image view of its list row, so _startetask can find the view
 * to animate once the task is solved.
 */
public anywheresoftware.b4a.objects.collections.Map _map_imgnewstatus = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittext1 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkzuleicht = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _imgtrophinfo = null;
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
 * Selection passed into this screen: a game type and a level. A negative Stufe selects every task
 * number in _init.
 */
public static class _gamelisttype{
public boolean IsInitialized;
public int gametyp;
public int Stufe;
public void Initialize() {
IsInitialized = true;
gametyp = 0;
Stufe = 0;
}
@Override
 public String toString() {
			  return BA.TypeToString(this, false);
		}
}
/**
 * One GameTask row. datentyp picks how _fillgamesitems shows it, and status 1 counts as solved in
 * the SQL counts. status also indexes the status_0..status_2 images, so it must stay within 0 to
 * 2.
 */
public static class _musikspieltype{
public boolean IsInitialized;
public int gametyp;
public int nr;
public int status;
public int datentyp;
public String value;
public long solvedate;
public int solvetime;
public int versuche;
public void Initialize() {
IsInitialized = true;
gametyp = 0;
nr = 0;
status = 0;
datentyp = 0;
value = "";
solvedate = 0L;
solvetime = 0;
versuche = 0;
}
@Override
 public String toString() {
			  return BA.TypeToString(this, false);
		}
}
/**
 * The order matters. The layout must load before the toolbar, tabs and lists it binds are used.
 * _li_introduction must be initialized before _fillgamesitems adds to it. _init must build the
 * filter before _fillgamesitems queries, and _fillgamesitems sets _i_lastsolveditempos before
 * _scrolltolastitem reads it. The menu item named mnuInfo raises mnuinfo_click.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
_b_applaus = anywheresoftware.b4a.keywords.Common.True;};
mostCurrent._activity.LoadLayout("viewFrmGameTasks",mostCurrent.activityBA);
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._toolbarhelper.setTitle(BA.ObjectToCharSequence(mostCurrent._modg._getgametitle(mostCurrent.activityBA,_tglt.gametyp)));
mostCurrent._actoolbar.InitMenuListener();
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Aufgaben","viewTabTasks1.bal");
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Stufen","viewTabTasks2.bal");
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Info"),"mnuInfo",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"frage_small.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
_li_introduction.Initialize();
_fillauszeichnungen();
_init();
_fillgamesitems();
_scrolltolastitem();
mostCurrent._tabhost1.setCurrentTab(_i_tabindex);
_showintroductionautomatisch();
return "";
}
/**
 * Nothing is saved here, because the state this screen keeps lives in static fields.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Also runs right after activity_create, because afterFirstLayout raises activity_resume as well.
 * A result left by a finished game is therefore processed before the button label is chosen from
 * _i_nextdownload.
 */
public static String  _activity_resume() throws Exception{
_checkletzteaufgabe();
if ((_i_nextdownload>=0)) { 
mostCurrent._btndownload.setText(BA.ObjectToCharSequence("\ue2c4"));
_downloadbuttonanimation();
 }else {
mostCurrent._btndownload.setText(BA.ObjectToCharSequence("\ue037"));
 };
return "";
}
/**
 * The toolbar's up arrow closes this screen.
 */
public static String  _actoolbar_navigationitemclick() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Splits on "/" and keeps only non-empty parts. For example, "A/B//C" adds A, B and C. The empty
 * array made first is replaced by the result of the split.
 */
public static String  _addintroduction(String _s) throws Exception{
String[] _sparts = null;
String _x = "";
_sparts = new String[(int) (0)];
java.util.Arrays.fill(_sparts,"");
_sparts = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_s);
{
final String[] group4 = _sparts;
final int groupLen4 = group4.length
;int index4 = 0;
;
for (; index4 < groupLen4;index4++){
_x = group4[index4];
if ((_x).equals("") == false) { 
_li_introduction.Add((Object)(_x));};
 }
};
return "";
}
/**
 * With a block available it is requested from the server. For example, 300 makes the server sub
 * ask for numbers 300 to 399. Reaching 1200 also calls modh._feedback. Without a block the last
 * open task is started.
 */
public static String  _btndownload_click() throws Exception{
int _nextdownload = _i_nextdownload;
if ((_nextdownload>=0)) { 
_callserverforgames(_tglt.gametyp,_nextdownload,(int) (0));
if (_nextdownload==1200) { 
mostCurrent._modh._feedback(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True);};
 }else {
_startenext();
 };
return "";
}
/**
 * Runs the sub until its first wait and then returns. The request finishes later, when the job
 * completes.
 */
public static void  _callserverforgames(int _gametyp,int _punkte,int _punktebis) throws Exception{
ResumableSub_CallServerforGames rsub = new ResumableSub_CallServerforGames(null,_gametyp,_punkte,_punktebis);
rsub.resume(processBA, null);
}
/**
 * Downloads one range of tasks. Each case sets the next state before it breaks, and the sub
 * returns at WaitFor and continues in state 29 with the finished job.
 */
public static class ResumableSub_CallServerforGames extends BA.ResumableSub {
public ResumableSub_CallServerforGames(eu.garrilia.app.frmgametasks parent,int _gametyp,int _punkte,int _punktebis) {
this.parent = parent;
this._gametyp = _gametyp;
this._punkte = _punkte;
this._punktebis = _punktebis;
}
eu.garrilia.app.frmgametasks parent;
boolean _bzuleichtmodus = false;
String _srequest = "";
int _gametyp;
int _punkte;
int _punktebis;
httpjob _job = null;
String _sserver = "";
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
// a range above 1000 points means the "too easy" skip download
_bzuleichtmodus = (_punktebis>1000);
if (true) break;

case 1:
this.state = 6;
// A punktebis of 0 means one block of 100. State 3 then sets the end to punkte+99, so punkte 300
// gives 300 to 399.
if (_punktebis==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_punktebis = (int) (_punkte+99);
 if (true) break;

case 6:
this.state = 7;
// modg builds the request text from game type and range, and it is posted as text/plain to the
// server address held in modg._appserver.
_srequest = mostCurrent._modg._getgamesrequeststring(mostCurrent.activityBA,_gametyp,_punkte,_punktebis);
_job = new httpjob();
_job._initialize(processBA,"",frmgametasks.getObject());
_sserver = mostCurrent._modg._appserver;
_job._poststring(_sserver,_srequest);
_job._getrequest().SetContentType("text/plain");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Verbinde mit Server ..."),anywheresoftware.b4a.keywords.Common.False);
// The sub returns here. When the job raises jobdone, resume is called again and result[0] holds
// the job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _job);
this.state = 29;
return;
case 29:
this.state = 7;
_job = (httpjob) result[0];
;
if (true) break;

case 7:
this.state = 18;
// On success the response text goes to modg._inserttogamestable. On failure the error text is
// shown in a toast.
if (_job._success) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 18;
_sresponse = _job._getstring();
mostCurrent._modg._inserttogamestable(mostCurrent.activityBA,_sresponse);
 if (true) break;

case 11:
this.state = 12;
_serrmsg = ("Error: "+_job._errormessage);
if (true) break;

case 12:
this.state = 17;
// An error text containing this word is replaced by a connection hint. Any other error is shown
// with its "Error: " prefix.
if (_serrmsg.contains("klangschule")) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 17;
_serrmsg = "Please, check your internet connection!";
 if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_serrmsg),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

// Reached after success and after failure alike. The job is released, the task list is rebuilt
// from the table, and the button gets the label that activity_resume uses when no block is
// pending.
case 18:
this.state = 19;
_job._release();
_fillgamesitems();
mostCurrent._btndownload.setText(BA.ObjectToCharSequence("\ue037"));
if (true) break;

case 19:
this.state = 28;
// A message appears only for a skip request or when the range starts on a multiple of 1000. For
// example, punkte 2000 gives the level message and punkte 2100 gives none. Both cases then rebuild
// the trophies and switch to the Stufen tab.
if (_punkte%1000==0 || _bzuleichtmodus) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 27;
if (_bzuleichtmodus) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
this.state = 27;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("OK, nun gibt es schwierigere Aufgaben für Dich."),BA.ObjectToCharSequence("Aufgaben übersprungen"),mostCurrent.activityBA);
 if (true) break;

case 26:
this.state = 27;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Bravo, Du hast eine höhere Stufe erreicht. Es warten neue Aufgaben auf Dich!"),BA.ObjectToCharSequence("Auszeichnung"),mostCurrent.activityBA);
 if (true) break;

case 27:
this.state = 28;
_fillauszeichnungen();
_showtab((int) (1));
 if (true) break;

case 28:
this.state = -1;
;
// Cleared at the end, so until the next resume recomputes it, the button starts a task instead of
// downloading again.
_i_nextdownload = (int) (-1);
 if (true) break;

            }
        }
    }
}
/**
 * Handles the result of the game started from this list. modg._t_mst holds the task and
 * modg._b_updatetaskresult marks a pending result. The flag is cleared first so that each result
 * is written back only once.
 */
public static String  _checkletzteaufgabe() throws Exception{
boolean _bcheck = false;
boolean _bsolved = false;
boolean _bsuperfast = false;
boolean _bapplaus = false;
_bcheck = anywheresoftware.b4a.keywords.Common.False;
_bsuperfast = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._modg._b_updatetaskresult && mostCurrent._modg._t_mst.gametyp>0) { 
mostCurrent._modg._b_updatetaskresult = anywheresoftware.b4a.keywords.Common.False;
// switchObjectToInt returns the position of the matching value: case 0 handles status 1 (solved)
// and case 1 handles status 0.
switch (BA.switchObjectToInt(mostCurrent._modg._t_mst.status,(Object)(1),(Object)(0))) {
case 0: {
anywheresoftware.b4a.keywords.Common.LogImpl("868943881","Solvetime: "+BA.NumberToString(mostCurrent._modg._t_mst.solvetime),0);
// three first-try solves under five seconds in a row count as superfast
if (mostCurrent._modg._t_mst.versuche==1 && mostCurrent._modg._t_mst.solvetime<5000) { 
_i_superfastcounter = (int) (_i_superfastcounter+1);
// On the third fast solve in a row the counter restarts and bsuperfast makes _downloadavailible
// offer the next block whatever the solved share is.
if (_i_superfastcounter>=3) { 
_i_superfastcounter = (int) (0);
_bsuperfast = anywheresoftware.b4a.keywords.Common.True;
_bcheck = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_i_superfastcounter = (int) (0);
 };
_bcheck = anywheresoftware.b4a.keywords.Common.True;
_bsolved = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 1: {
_bcheck = anywheresoftware.b4a.keywords.Common.True;
 break; }
}
;
if (_bcheck) { 
// Writes the task's status, solve date, solve time and attempts back to the database through
// modg._taskupdate.
mostCurrent._modg._taskupdate(mostCurrent.activityBA,mostCurrent._modg._t_mst.gametyp,mostCurrent._modg._t_mst.datentyp,mostCurrent._modg._t_mst.nr,mostCurrent._modg._t_mst.status,mostCurrent._modg._t_mst.solvedate,mostCurrent._modg._t_mst.solvetime,mostCurrent._modg._t_mst.versuche);};
if (_bsolved) { 
// Animates the status image that _startetask pointed _imgstatus at.
_setnewsolveditem();};
// True when no block was offered before this result. The sound plays only when this result newly
// unlocks a block and _b_applaus is still set. For example, the value goes from -1 to 400.
_bapplaus = (_i_nextdownload<=0);
_i_nextdownload = _downloadavailible(_bsuperfast);
if (_bapplaus && _i_nextdownload>0 && _b_applaus) { 
mostCurrent._modpiano._playerfolg(mostCurrent.activityBA);
_b_applaus = anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
// No pending result, so the download state is recomputed without the fast-solve override.
_i_nextdownload = _downloadavailible(anywheresoftware.b4a.keywords.Common.False);
 };
// Redraws the task list only when a result was handled or a download is offered.
if (_bcheck || _bsolved || _i_nextdownload>=0) { 
mostCurrent._clvtasks._refresh();
 };
return "";
}
/**
 * The trophy rows are added in level order starting at 0, so the tapped index is used directly as
 * the level. The tab is switched without updating _i_tabindex.
 */
public static String  _clvstufen_itemclick(int _index,Object _value) throws Exception{
_tglt.Stufe = _index;
_init();
_fillgamesitems();
mostCurrent._tabhost1.setCurrentTab((int) (0));
return "";
}
/**
 * Every row carries its task record as its value. _startetask acts only on records with datentyp
 * 9, so text rows start nothing.
 */
public static String  _clvtasks_itemclick(int _index,Object _value) throws Exception{
eu.garrilia.app.frmgametasks._musikspieltype _mst = null;
if (_value== null) { 
if (true) return "";};
_mst = new eu.garrilia.app.frmgametasks._musikspieltype();
_mst = (eu.garrilia.app.frmgametasks._musikspieltype)(_value);
_startetask(_mst);
return "";
}
/**
 * LoadLayout into the new panel rebinds mostCurrent._lblnr and _imgstatus to this row's views.
 * _fillgamesitems relies on this to record _imgstatus for the row just created.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitem(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _img,int _nr,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _ret = null;
_ret = new anywheresoftware.b4a.objects.PanelWrapper();
_ret.Initialize(mostCurrent.activityBA,"");
_ret.SetLayout((int) (0),(int) (0),_width,_height);
_ret.LoadLayout("viewItmTask",mostCurrent.activityBA);
mostCurrent._lblnr.setText(BA.ObjectToCharSequence(_nr));
mostCurrent._imgstatus.SetBitmap((android.graphics.Bitmap)(_img.getObject()));
return _ret;
}
/**
 * Same as _createlistitem, but it loads the rhythm row layout and also fills _lblitminfo. The
 * typeface given and the text come from mdrum._getrhythmusstring.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitemrhythmus(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _img,int _nr,anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tf,String _s,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _ret = null;
_ret = new anywheresoftware.b4a.objects.PanelWrapper();
_ret.Initialize(mostCurrent.activityBA,"");
_ret.SetLayout((int) (0),(int) (0),_width,_height);
_ret.LoadLayout("viewItmTaskRhtm",mostCurrent.activityBA);
mostCurrent._lblnr.setText(BA.ObjectToCharSequence(_nr));
mostCurrent._imgstatus.SetBitmap((android.graphics.Bitmap)(_img.getObject()));
mostCurrent._lblitminfo.setTypeface(_tf.getObject());
mostCurrent._lblitminfo.setText(BA.ObjectToCharSequence(mostCurrent._mdrum._getrhythmusstring(mostCurrent.activityBA,_s,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False)));
return _ret;
}
/**
 * Builds a trophy row for level nr. Level 0 shows no number, and the picture is picPreis_<nr>.png,
 * for example picPreis_3.png. The level is stored in the info icon's tag for _imgtrophinfo_click.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitemtrophy(int _nr,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _ret = null;
_ret = new anywheresoftware.b4a.objects.PanelWrapper();
_ret.Initialize(mostCurrent.activityBA,"");
_ret.SetLayout((int) (0),(int) (0),_width,_height);
_ret.LoadLayout("viewItmTaskTroph",mostCurrent.activityBA);
mostCurrent._lbltrophstufe.setText(BA.ObjectToCharSequence(_nr));
if (_nr==0) { 
mostCurrent._lbltrophstufe.setText(BA.ObjectToCharSequence(""));};
mostCurrent._imgtrophstufe.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._imgtrophstufe.SetBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"picPreis_"+BA.NumberToString(_nr)+".png").getObject()));
anywheresoftware.b4a.objects.ImageViewWrapper _img = new anywheresoftware.b4a.objects.ImageViewWrapper();
_img = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(mostCurrent._imgtrophstufe.getObject()));
// The same view is wrapped as an ImageViewWrapper only to set FILL gravity on the picture.
_img.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._imgtrophinfo.setTag((Object)(_nr));
return _ret;
}
/**
 * Returns the first number of the next block when at least three quarters of the newest block is
 * solved, or when bitemsolvedcheck is true. Otherwise it returns -1. For example, a maximum task
 * number of 357 gives the block 300 to 399, and 15 solved out of 20 gives 0.75, so the result is
 * 400.
 */
public static int  _downloadavailible(boolean _bitemsolvedcheck) throws Exception{
int _ret = 0;
int _nmax = 0;
int _nmin = 0;
String _spfilter = "";
int _ianz = 0;
int _isolved = 0;
_ret = (int) (-1);
_nmin = 0;
_spfilter = "";
_ianz = 0;
_isolved = 0;
_nmax = mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT MAX(Nr) FROM GameTask WHERE [DatenTyp] = 9 AND [GameTyp] = "+BA.NumberToString(_tglt.gametyp));
// only the newest block of 100 tasks decides about the next download
_nmax = (int) (anywheresoftware.b4a.keywords.Common.Floor(_nmax/(double)100)*100);
_nmin = _nmax;
_spfilter = "[DatenTyp] = 9 AND [GameTyp]="+BA.NumberToString(_tglt.gametyp)+" AND [Nr] BETWEEN "+BA.NumberToString(_nmin)+" AND "+BA.NumberToString((_nmin+99));
_ianz = mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT COUNT(*) FROM GameTask WHERE "+_spfilter);
_isolved = mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT COUNT(*) FROM GameTask WHERE [Status] = 1 AND "+_spfilter);
// When the counted block holds no tasks the result is 0, so the download button requests numbers
// from 0.
if (_ianz==0) { 
if (true) return (int) (0);};
if ((double)(_isolved)/(double)_ianz>=0.75 || _bitemsolvedcheck) { 
_ret = (int) (_nmax+100);};
return _ret;
}
/**
 * Starts the blinking and returns at its first sleep. The rest runs on the message loop.
 */
public static void  _downloadbuttonanimation() throws Exception{
ResumableSub_DownloadButtonAnimation rsub = new ResumableSub_DownloadButtonAnimation(null);
rsub.resume(processBA, null);
}
/**
 * A counted loop in state form. States 5 and 6 test and advance _i, and each pass waits 50 ms,
 * hides the button, waits 50 ms and shows it again, so eight passes take about 800 ms.
 */
public static class ResumableSub_DownloadButtonAnimation extends BA.ResumableSub {
public ResumableSub_DownloadButtonAnimation(eu.garrilia.app.frmgametasks parent) {
this.parent = parent;
}
eu.garrilia.app.frmgametasks parent;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
int _i = 0;
int step2;
int limit2;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn = mostCurrent._btndownload;
if (true) break;

case 1:
// let the download button blink eight times
this.state = 4;
step2 = 1;
limit2 = (int) (8);
_i = (int) (1) ;
this.state = 5;
if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (50));
this.state = 7;
return;

case 4:
this.state = -1;
if (true) break;

case 5:
this.state = 4;
// Loop test written for either step sign. With step 1 it runs while _i is at most 8.
if ((step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2)) { 
this.state = 3;
}if (true) break;

case 6:
this.state = 5;
_i = ((int)(0 + _i + step2));
if (true) break;

case 7:
this.state = 6;
_btn.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (50));
this.state = 8;
return;

case 8:
this.state = 6;
_btn.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

            }
        }
    }
}
/**
 * Rebuilds the trophy list. Row x stands for task numbers x*1000 and up, and the tapped row's
 * index is later taken as the level.
 */
public static String  _fillauszeichnungen() throws Exception{
int _x = 0;
int _imaxnr = 0;
int _h = 0;
int _w = 0;
mostCurrent._clvstufen._clear();
_x = 0;
_imaxnr = 0;
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80));
// The list width is read from its view, so the layout must already be loaded.
_w = mostCurrent._clvstufen._asview().getWidth();
_imaxnr = mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT MAX(Nr) FROM GameTask WHERE [GameTyp] = "+BA.NumberToString(_tglt.gametyp));
// one trophy per 1000 points
{
final int step9 = 1;
// For example, a highest number of 2345 gives rows 0, 1 and 2. Row 0 is added even when there are
// no tasks.
final int limit9 = (int) (anywheresoftware.b4a.keywords.Common.Floor(_imaxnr/(double)1000));
_x = (int) (0) ;
for (;(step9 > 0 && _x <= limit9) || (step9 < 0 && _x >= limit9) ;_x = ((int)(0 + _x + step9))  ) {
mostCurrent._clvstufen._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _createlistitemtrophy(_x,_w,_h).getObject()),(Object)(_x));
 }
};
// Below 1000 only row 0 exists, so an explanatory text row is added after it.
if (_imaxnr<1000) { 
mostCurrent._clvstufen._addtextitem("Es gibt noch keine Auszeichnungen. Für die erste Auszeichnung musst Du 10 Lektionen gelöst haben, also mindestens 1000 Punkte erreichen.",(Object)(0));
 };
return "";
}
/**
 * Rebuilds the task list from the rows matched by _s_gamefilter. Introduction rows go to
 * _li_introduction, text rows become plain items, and task rows become image rows whose status
 * view is recorded in _map_imgnewstatus.
 */
public static String  _fillgamesitems() throws Exception{
int _h = 0;
int _w = 0;
anywheresoftware.b4a.objects.collections.List _statusbmp = null;
int _n = 0;
boolean _brhythmus = false;
anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tf_rhythmus = null;
eu.garrilia.app.frmgametasks._musikspieltype _mst = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _cur = null;
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));
_w = mostCurrent._clvtasks._asview().getWidth();
mostCurrent._clvtasks._clear();
mostCurrent._map_imgnewstatus.Initialize();
_statusbmp = new anywheresoftware.b4a.objects.collections.List();
_n = 0;
// The bitmaps status_0 to status_2 are loaded in order, so a task's status is used directly as the
// index.
_statusbmp.Initialize();
{
final int step6 = 1;
final int limit6 = (int) (2);
_n = (int) (0) ;
for (;(step6 > 0 && _n <= limit6) || (step6 < 0 && _n >= limit6) ;_n = ((int)(0 + _n + step6))  ) {
_statusbmp.Add((Object)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"status_"+BA.NumberToString(_n)+".png").getObject()));
 }
};
// Game type 2 uses the rhythm row with a font from the assets and 80 dip rows. All other types use
// 60 dip rows.
_brhythmus = (_tglt.gametyp==2);
_tf_rhythmus = null;
if (_brhythmus) { 
_tf_rhythmus = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("RHYTHMS_.TTF"));
 };
// Sorting by Nr and then DatenTyp puts introduction and text rows (types 1 and 2) before the task
// (type 9) that shares their number.
_cur = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._modg._sql1.ExecQuery("SELECT * FROM GameTask WHERE "+_s_gamefilter+" ORDER BY Nr, DatenTyp"));
while (_cur.NextRow()) {
_mst = new eu.garrilia.app.frmgametasks._musikspieltype();
_mst.Initialize();
_mst.gametyp = _cur.GetInt("GameTyp");
_mst.datentyp = _cur.GetInt("DatenTyp");
_mst.nr = _cur.GetInt("Nr");
_mst.status = _cur.GetInt("Status");
_mst.value = _cur.GetString("Value");
_mst.solvedate = _cur.GetLong("SolveDate");
_mst.solvetime = _cur.GetInt("SolveTime");
_mst.versuche = _cur.GetInt("Versuche");
// data type 1 = introduction text, 2 = text item, 9 = task
switch (BA.switchObjectToInt(_mst.datentyp,(Object)(1),(Object)(2),(Object)(9))) {
case 0: {
_addintroduction(_mst.value);
 break; }
case 1: {
mostCurrent._clvtasks._addtextitem(_mst.value,(Object)(_mst));
 break; }
case 2: {
if (_brhythmus) { 
// The first nine characters of the value are dropped before it is passed to
// mdrum._getrhythmusstring.
mostCurrent._clvtasks._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _createlistitemrhythmus((anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_statusbmp.Get(_mst.status))),_mst.nr,_tf_rhythmus,_mst.value.substring((int) (9)),_w,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))).getObject()),(Object)(_mst));
 }else {
mostCurrent._clvtasks._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _createlistitem((anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_statusbmp.Get(_mst.status))),_mst.nr,_w,_h).getObject()),(Object)(_mst));
 };
// remember the status image of each task for the later status change
mostCurrent._map_imgnewstatus.Put((Object)(_mst),(Object)(mostCurrent._imgstatus.getObject()));
// Size minus one is the index of the row just added. The last solved task wins, and the field
// keeps its previous value when no row is solved.
if (_mst.status==1) { 
_i_lastsolveditempos = (int) (mostCurrent._clvtasks._getsize()-1);};
 break; }
}
;
 }
;
// The cursor is closed after the last row.
_cur.Close();
return "";
}
/**
 * Gives each new activity instance fresh view wrappers. afterFirstLayout raises this before
 * activity_create, and LoadLayout then binds them to real views.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbarhelper = new de.amberhome.objects.appcompat.ACActionBar();
mostCurrent._actoolbar = new de.amberhome.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._tabhost1 = new anywheresoftware.b4a.objects.TabHostWrapper();
mostCurrent._clvstufen = new b4a.example3.customlistview();
mostCurrent._lbltrophstufe = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._imgtrophstufe = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._clvtasks = new b4a.example3.customlistview();
mostCurrent._imgstatus = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lblnr = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lblitminfo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnldownload = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._btndownload = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._map_imgnewstatus = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._edittext1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._chkzuleicht = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._imgtrophinfo = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
/**
 * Shows the info text of the tapped trophy level and offers the "zu leicht!" button, which starts
 * the skip flow.
 */
public static void  _imgtrophinfo_click() throws Exception{
ResumableSub_imgTrophInfo_Click rsub = new ResumableSub_imgTrophInfo_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_imgTrophInfo_Click extends BA.ResumableSub {
public ResumableSub_imgTrophInfo_Click(eu.garrilia.app.frmgametasks parent) {
this.parent = parent;
}
eu.garrilia.app.frmgametasks parent;
anywheresoftware.b4a.objects.B4XViewWrapper _img = null;
int _inr = 0;
String _stext = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_img = new anywheresoftware.b4a.objects.B4XViewWrapper();
_img = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
// Sender is the tapped info icon. Its tag holds the level, so tag 2 looks up the data-type-1 row
// with Nr 2000.
_inr = (int) (BA.ObjectToNumber(_img.getTag()))*1000;
// Slashes separate introduction pages in stored values, so here they are turned into spaces for a
// single message.
_stext = mostCurrent._modg._getdbstring(mostCurrent.activityBA,"SELECT Value FROM GameTask WHERE DatenTyp = 1 AND GameTyp = "+BA.NumberToString(_tglt.gametyp)+" AND Nr = "+BA.NumberToString(_inr)).replace("/"," ");
if (true) break;

case 1:
this.state = 6;
if ((_stext).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_stext = "Keine besendore Info zu dieser Stufe vorhanden.";
 if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(_stext),BA.ObjectToCharSequence("Info"),"","OK","zu leicht!",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,false);
// Returns here and resumes in state 11 with the button code once the dialog closes.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 7;
_result = (int) (BA.ObjectToNumber(result[0]));
;
if (true) break;

case 7:
this.state = 10;
// NEGATIVE is the third button, labeled "zu leicht!".
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_zuleicht(_tglt.gametyp);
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
 * Builds the SQL range for the current level. For example, Stufe 2 gives numbers 2000 to 2999, and
 * any negative Stufe gives 0 to 99999.
 */
public static String  _init() throws Exception{
int _imin = 0;
int _imax = 0;
_imin = 0;
_imax = 0;
// each level covers 1000 task numbers
if (_tglt.Stufe>=0) { 
_imin = (int) (_tglt.Stufe*1000);
_imax = (int) ((_tglt.Stufe+1)*1000-1);
 }else {
_imin = (int) (0);
_imax = (int) (99999);
 };
_s_gamefilter = "[GameTyp]="+BA.NumberToString(_tglt.gametyp)+" AND [Nr] BETWEEN "+BA.NumberToString(_imin)+" AND "+BA.NumberToString(_imax);
return "";
}
/**
 * Returns the asset bitmap, or an uninitialized wrapper after logging the error when loading
 * fails. Callers check IsInitialized before use.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _loadfile(String _file) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _img = null;
_img = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
try {
_img = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_file);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
anywheresoftware.b4a.keywords.Common.LogImpl("868616197",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return _img;
}
/**
 * Replaces _li_introduction with fixed help texts, one page each, since none of them contains "/".
 */
public static String  _loadhilfe() throws Exception{
_li_introduction.Initialize();
_addintroduction("Tippe auf Download ('+'), um neue Herausforderungen auf Dein Gerät zu laden.");
_addintroduction("Du musst mindestens 3/4 gelöst haben, bevor der Download erneut möglich ist.");
_addintroduction("Wenn Du dieses Gehörbildungsprogramm absolvierst, wirst Du künftig jeden Tonsprung erkennen und jeden Ton von einem anderen ableiten können.");
_addintroduction("Dies ist enorm wichtig, egal, welches Instrument Du spielst. So kannst Du z.B. auch jede Melodie aus dem Gehör aufschreiben oder nachspielen.");
_addintroduction("Zunächst kommen nur kleine Tonsprünge ohne Vorzeichen, also nur weiße Tasten.");
_addintroduction("Falls Dir dies zu leicht sein sollte, löse drei Aufgaben in unter 5 Sekunden. Dann kommst Du sofort zur nächsten Lektion.");
return "";
}
/**
 * The menu item registered as mnuInfo reaches this sub through its lowercased event name.
 */
public static String  _mnuinfo_click() throws Exception{
_showintroduction();
return "";
}
/**
 * Sets this screen's static state to its defaults. _tglt gets zero type and level, and
 * _i_nextdownload starts at 0.
 */
public static String  _process_globals() throws Exception{
_tglt = new eu.garrilia.app.frmgametasks._gamelisttype();
_i_tabindex = (int) (0);
_i_lastsolveditempos = (int) (0);
_i_superfastcounter = (int) (0);
_i_nextdownload = 0;
_li_introduction = new anywheresoftware.b4a.objects.collections.List();
_s_gamefilter = "";
_b_applaus = false;
return "";
}
/**
 * Starts the delayed scroll and returns at its sleep.
 */
public static void  _scrolltolastitem() throws Exception{
ResumableSub_ScrollToLastItem rsub = new ResumableSub_ScrollToLastItem(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ScrollToLastItem extends BA.ResumableSub {
public ResumableSub_ScrollToLastItem(eu.garrilia.app.frmgametasks parent) {
this.parent = parent;
}
eu.garrilia.app.frmgametasks parent;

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
this.state = 4;
// Scrolls only when a solved row was recorded and its index is still inside the current list.
if (frmgametasks._i_lastsolveditempos>0 && mostCurrent._clvtasks._getsize()>frmgametasks._i_lastsolveditempos) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// wait one cycle so the list is laid out before scrolling
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1));
this.state = 5;
return;
case 5:
this.state = 4;
;
mostCurrent._clvtasks._scrolltoitem(_i_lastsolveditempos);
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Starts the status animation for the task just solved and returns at its first sleep.
 */
public static void  _setnewsolveditem() throws Exception{
ResumableSub_SetNewSolvedItem rsub = new ResumableSub_SetNewSolvedItem(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_SetNewSolvedItem extends BA.ResumableSub {
public ResumableSub_SetNewSolvedItem(eu.garrilia.app.frmgametasks parent) {
this.parent = parent;
}
eu.garrilia.app.frmgametasks parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// Waits half a second after returning to this screen.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 1;
return;
case 1:
this.state = -1;
;
// _imgstatus was pointed at the started task's row by _startetask. Its image is set to the solved
// image and turned once over one second.
mostCurrent._imgstatus.SetBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"status_1.png").getObject()));
mostCurrent._imgstatus.SetRotationAnimated((int) (1000),(float) (360*1));
if (true) break;

            }
        }
    }
}
/**
 * Starts the paged introduction and returns at its first wait.
 */
public static void  _showintroduction() throws Exception{
ResumableSub_ShowIntroduction rsub = new ResumableSub_ShowIntroduction(null);
rsub.resume(processBA, null);
}
/**
 * Shows the introduction pages for the current game type in a full-screen dialog. Forward and back
 * move between pages, OK ends the tour, and a checked box on a "_D " page starts the skip flow.
 */
public static class ResumableSub_ShowIntroduction extends BA.ResumableSub {
public ResumableSub_ShowIntroduction(eu.garrilia.app.frmgametasks parent) {
this.parent = parent;
}
eu.garrilia.app.frmgametasks parent;
anywheresoftware.b4a.objects.collections.List _li = null;
int _igametyp = 0;
String[] _stexte = null;
int _ianz = 0;
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog _cd = null;
String _stitel = "";
String _stext = "";
String _sfile = "";
String _sforward = "";
String _sback = "";
int _iakt = 0;
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _dialogpanel = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _btm = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_li = new anywheresoftware.b4a.objects.collections.List();
// Each line of GamesIntro.txt is taken as the text of one game type, and the game type number is
// used as the line index.
_li = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"GamesIntro.txt");
_igametyp = _tglt.gametyp;
// one line per game type, pages separated by "/"
_stexte = anywheresoftware.b4a.keywords.Common.Regex.Split("/",BA.ObjectToString(_li.Get(_igametyp)));
_ianz = _stexte.length;
_cd = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog();
_stitel = "";
_stext = "";
_sfile = "";
_sforward = "";
_sback = "";
_iakt = 0;
if (true) break;

case 1:
this.state = 43;
// Moving forward on the last page, or back on the first, leaves the range and ends the loop.
if (_iakt>=0 && _iakt<_ianz) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// For example, page 2 of 5 for game type 4 gets the title "Intro 2/5" and the picture
// picGame_intro_4_2.jpg.
_stitel = "Intro "+BA.NumberToString((_iakt+1))+"/"+BA.NumberToString(_ianz);
_stext = _stexte[_iakt];
_sfile = "picGame_intro_"+BA.NumberToString(_igametyp)+"_"+BA.NumberToString((_iakt+1))+".jpg";
_sforward = "weiter";
_sback = "zurück";
if (true) break;

case 4:
this.state = 9;
if (_iakt==0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
// The first page gets an empty back label. The last page gets "fertig" as its forward label, and
// pressing it also ends the loop.
_sback = "";
 if (true) break;

case 9:
this.state = 10;
;
if (true) break;

case 10:
this.state = 15;
if (_iakt==_ianz-1) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
_sforward = "fertig";
 if (true) break;

case 15:
this.state = 16;
;
// The positive button moves forward, the cancel button "OK" closes and the negative button moves
// back. The dialog is then sized to the whole screen.
_sf = _cd.ShowAsync(_stitel,_sforward,"OK",_sback,mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
_cd.SetSize(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// Returns here and resumes in state 44 with the dialog panel, into which viewDlgIntro is loaded.
// That rebinds _edittext1, _imageview1 and _chkzuleicht.
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 44;
return;
case 44:
this.state = 16;
_dialogpanel = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
_dialogpanel.LoadLayout("viewDlgIntro",mostCurrent.activityBA);
if (true) break;

case 16:
this.state = 25;
if (_stext.startsWith("_")) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
// a "_D " or "_L " prefix selects a special picture
this.state = 24;
// Only the first three characters are compared, so a text that starts with "_" must be at least
// three characters long.
switch (BA.switchObjectToInt(_stext.substring((int) (0),(int) (3)),"_D ","_L ")) {
case 0: 
this.state = 21;
 break;
case 1: 
this.state = 23;
 break;
}
if (true) break;

case 21:
this.state = 24;
_sfile = "picGame_intro_D.jpg";
// Only "_D " pages make the "too easy" checkbox visible.
mostCurrent._chkzuleicht.setVisible(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 23:
this.state = 24;
_sfile = "picGame_intro_L.jpg";
 if (true) break;

case 24:
this.state = 25;
;
// The three-character prefix is removed from every text starting with "_", whether or not it
// matched.
_stext = _stext.substring((int) (3));
 if (true) break;

case 25:
this.state = 26;
;
_btm = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_btm = _loadfile(_sfile);
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(_stext));
if (true) break;

case 26:
this.state = 31;
// The page picture is set only when it loaded.
if (_btm.IsInitialized()) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 31;
mostCurrent._imageview1.setBitmap((android.graphics.Bitmap)(_btm.getObject()));
 if (true) break;

case 31:
this.state = 32;
;
// Returns here and resumes in state 45 with the pressed button's code.
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 45;
return;
case 45:
this.state = 32;
_result = (int) (BA.ObjectToNumber(result[0]));
;
if (true) break;

case 32:
this.state = 35;
// A checked box ends the introduction before the button is looked at and runs the skip flow
// instead.
if (mostCurrent._chkzuleicht.getVisible() && mostCurrent._chkzuleicht.getChecked()) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
_zuleicht(_igametyp);
return;

case 35:
this.state = 42;
switch (BA.switchObjectToInt(_result,anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL,anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE)) {
case 0: 
this.state = 37;
 break;
case 1: 
this.state = 39;
 break;
case 2: 
this.state = 41;
 break;
}
if (true) break;

case 37:
this.state = 42;
if (true) return ;
 if (true) break;

case 39:
this.state = 42;
_iakt = (int) (_iakt+1);
 if (true) break;

case 41:
this.state = 42;
_iakt = (int) (_iakt-1);
 if (true) break;

case 42:
this.state = 1;
;
 if (true) break;

case 43:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _showintroductionalt() throws Exception{
int _ianz = 0;
int _iakt = 0;
String _stitel = "";
String _stext = "";
String _sforward = "";
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _btm = null;
int _result = 0;
_ianz = _li_introduction.getSize();
_iakt = (int) (0);
while (_iakt>=0 && _iakt<_ianz) {
_stitel = "Intro "+BA.NumberToString((_iakt+1))+"/"+BA.NumberToString(_ianz);
_stext = BA.ObjectToString(_li_introduction.Get(_iakt));
if (_iakt==_ianz-1) { 
_sforward = "Fertig";}
else {
_sforward = "Weiter";};
_btm = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_btm = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"test1.png");
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_stext.replace("|","\n")),BA.ObjectToCharSequence(_stitel),_sforward,"OK","Zurück",(android.graphics.Bitmap)(_btm.getObject()),mostCurrent.activityBA);
switch (BA.switchObjectToInt(_result,anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL,anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE)) {
case 0: 
if (true) return "";
 break;
case 1: 
_iakt = (int) (_iakt+1);
 break;
case 2: 
_iakt = (int) (_iakt-1);
 break;
}
;
 }
;
return "";
}
/**
 * Starts the check and returns at its sleep, or right away when no introduction is due.
 */
public static void  _showintroductionautomatisch() throws Exception{
ResumableSub_ShowIntroductionAutomatisch rsub = new ResumableSub_ShowIntroductionAutomatisch(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ShowIntroductionAutomatisch extends BA.ResumableSub {
public ResumableSub_ShowIntroductionAutomatisch(eu.garrilia.app.frmgametasks parent) {
this.parent = parent;
}
eu.garrilia.app.frmgametasks parent;
int _ipunkte = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The score from modg._getgametaskscore decides whether the introduction opens on its own.
_ipunkte = mostCurrent._modg._getgametaskscore(mostCurrent.activityBA,_tglt.gametyp,anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 1:
this.state = 6;
if (_ipunkte>=100) { 
this.state = 3;
}if (true) break;

case 3:
// players with at least 100 points get no automatic introduction
this.state = 6;
return;

case 6:
this.state = -1;
// The introduction opens one second after the screen is created.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 7;
return;
case 7:
this.state = -1;
;
_showintroduction();
if (true) break;

            }
        }
    }
}
/**
 * The only place that records the tab, so activity_create can restore it.
 */
public static String  _showtab(int _nr) throws Exception{
mostCurrent._tabhost1.setCurrentTab(_nr);
_i_tabindex = _nr;
return "";
}
/**
 * Walks the list from the last row backwards and starts the first record with status 0. For
 * example, statuses [1,1,0,0] start the row at index 3, and the loop stops after the first match.
 */
public static String  _startenext() throws Exception{
eu.garrilia.app.frmgametasks._musikspieltype _mst = null;
int _n = 0;
_mst = new eu.garrilia.app.frmgametasks._musikspieltype();
_n = 0;
// start the last open task in the list
{
final int step2 = -1;
final int limit2 = (int) (0);
_n = (int) (mostCurrent._clvtasks._getsize()-1) ;
for (;(step2 > 0 && _n <= limit2) || (step2 < 0 && _n >= limit2) ;_n = ((int)(0 + _n + step2))  ) {
_mst = (eu.garrilia.app.frmgametasks._musikspieltype)(mostCurrent._clvtasks._getvalue(_n));
if (_mst.status==0) { 
_startetask(_mst);
if (true) break;};
 }
};
return "";
}
/**
 * Starts the game activity for one task and returns at its 250 ms sleep.
 */
public static void  _startetask(eu.garrilia.app.frmgametasks._musikspieltype _mst) throws Exception{
ResumableSub_StarteTask rsub = new ResumableSub_StarteTask(null,_mst);
rsub.resume(processBA, null);
}
/**
 * Prepares and opens the game screen for a data-type-9 record. Game types without a case leave
 * _sfrm empty and start nothing.
 */
public static class ResumableSub_StarteTask extends BA.ResumableSub {
public ResumableSub_StarteTask(eu.garrilia.app.frmgametasks parent,eu.garrilia.app.frmgametasks._musikspieltype _mst) {
this.parent = parent;
this._mst = _mst;
}
eu.garrilia.app.frmgametasks parent;
eu.garrilia.app.frmgametasks._musikspieltype _mst;
String _sfrm = "";
String _scode = "";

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
this.state = 22;
if (_mst.datentyp==9) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_sfrm = "";
// The record's status is set back to 0 before the game. The game screen sets the outcome in
// modg._t_mst, and _checkletzteaufgabe reads it on return.
_mst.status = (int) (0);
// remembered so the result can be written back after the game
mostCurrent._modg._t_mst = _mst;
// The status view recorded for this record becomes _imgstatus, which _setnewsolveditem animates
// after a solve.
mostCurrent._imgstatus = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._map_imgnewstatus.Get((Object)(_mst)));
_scode = _mst.value;
if (true) break;

case 4:
this.state = 15;
switch (BA.switchObjectToInt(_mst.gametyp,(Object)(1),(Object)(2),(Object)(4),(Object)(5),(Object)(6))) {
case 0: 
this.state = 6;
 break;
case 1: 
this.state = 8;
 break;
case 2: 
this.state = 10;
 break;
case 3: 
this.state = 12;
 break;
case 4: 
this.state = 14;
 break;
}
if (true) break;

case 6:
this.state = 15;
_sfrm = "FrmPiano2";
mostCurrent._frmpiano2._s_playcode = _mst.value;
 if (true) break;

case 8:
this.state = 15;
_sfrm = "FrmGameRhtm";
if (true) break;

case 10:
this.state = 15;
_sfrm = "FrmGameBlitz";
// For game types 4, 5 and 6 the first five characters of the value are dropped before it is handed
// to the game activity's static field. Game type 1 gets the whole value, and game type 2 gets
// nothing.
mostCurrent._frmgameblitz._s_playcode = _scode.substring((int) (5));
 if (true) break;

case 12:
this.state = 15;
_sfrm = "FrmPinton";
mostCurrent._frmpinton._s_verstimmungscode = _scode.substring((int) (5));
 if (true) break;

case 14:
this.state = 15;
_sfrm = "FrmGameFelder";
mostCurrent._frmgamefelder._s_playcode = _scode.substring((int) (5));
 if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (250));
this.state = 23;
return;
case 23:
this.state = 16;
;
if (true) break;

case 16:
this.state = 21;
if ((_sfrm).equals("") == false) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 21;
_startform(_sfrm);
 if (true) break;

case 21:
this.state = 22;
;
 if (true) break;

case 22:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Starts the activity named by the string and ignores an empty name.
 */
public static String  _startform(String _s) throws Exception{
if ((_s).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_s));};
return "";
}
/**
 * Asks for confirmation and returns at the dialog. The server request follows only after the user
 * confirms.
 */
public static void  _zuleicht(int _gametyp) throws Exception{
ResumableSub_zuLeicht rsub = new ResumableSub_zuLeicht(null,_gametyp);
rsub.resume(processBA, null);
}
/**
 * Skips ahead by downloading a larger range. It first requires that the highest score reaches the
 * start of the current thousand.
 */
public static class ResumableSub_zuLeicht extends BA.ResumableSub {
public ResumableSub_zuLeicht(eu.garrilia.app.frmgametasks parent,int _gametyp) {
this.parent = parent;
this._gametyp = _gametyp;
}
eu.garrilia.app.frmgametasks parent;
int _gametyp;
eu.garrilia.app.dialogclass _dlg = null;
int _result = 0;
int _imaxgamenr = 0;
int _imaxscore = 0;
int _ibasis = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(mostCurrent.activityBA,frmgametasks.getObject(),"");
// Returns here until the dialog's complete event resumes the sub in state 9 with the chosen
// button.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dlg._confirmdialog("Sind die Aufgaben wirklich zu leicht? Dann kannst Du hier zehn komplette Lektionen herunterladen.","Aufgaben überspringen")));
this.state = 9;
return;
case 9:
this.state = 1;
_result = (int) (BA.ObjectToNumber(result[0]));
;
if (true) break;

case 1:
this.state = 8;
if (_result==_dlg._result_ok) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_imaxgamenr = mostCurrent._modg._getgametaskscore(mostCurrent.activityBA,_gametyp,anywheresoftware.b4a.keywords.Common.False);
_imaxscore = mostCurrent._modg._getgametaskscore(mostCurrent.activityBA,_gametyp,anywheresoftware.b4a.keywords.Common.True);
// The thousand that the highest game number falls in. For example, 2345 gives 2000.
_ibasis = (int) (anywheresoftware.b4a.keywords.Common.Floor(_imaxgamenr/(double)1000)*1000);
if (true) break;

case 4:
this.state = 7;
// For example, with a base of 2000 the score from modg._getgametaskscore with true must be at
// least 2000, or a message ends the sub.
if (_imaxscore<_ibasis) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Es muss wenigstens eine Aufgabe des letzten Pakets gelöst sein."),BA.ObjectToCharSequence("Eine Lösung notwendig"),processBA);
if (true) return ;
 if (true) break;

case 7:
this.state = 8;
;
// request the next ten lessons in one go
_callserverforgames(_gametyp,(int) (_imaxgamenr+1),_ibasis+1099);
 if (true) break;

case 8:
this.state = -1;
;
if (true) break;

            }
        }
    }
}

    /**
     * processBA is made only once per process, together with the device scale. A later instance
     * finishes the previous one that is still alive. The layout work is posted only when
     * StarterHelper.startFromActivity returns true.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmgametasks");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmgametasks).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

/**
 * Retries every 5 ms until the root layout has a width. It then fixes the layout parameters to the
 * measured size and runs afterFirstLayout once.
 */
static class WaitForLayout implements Runnable{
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
     * Creates the activity BA and ActivityWrapper, initializes the process and activity globals,
     * and raises activity_create and then activity_resume. If another instance became current
     * during create, it stops before resume.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
			
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmgametasks");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart for this instance's layouts.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode gets its own SHELL and CREATE events, and the wrapper is reinitialized for
        // it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmgametasks", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmgametasks) Create "  + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmgametasks) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called through reflection so the menu items added during activity_create appear
				// in the action bar.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	/**
	 * Collects the items added through AddMenuItem3. onCreateOptionsMenu turns them into Android
	 * menu items.
	 */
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
    // This item id raises activity_actionbarhomeclick, and every other item goes to the default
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
	 * Raises the lowercased event name plus "_click" when its item is tapped. The title is passed
	 * as the sender.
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
     * Returns the class object that the http job and dialog use as their event target.
     */
    public static Class<?> getObject() {
		return frmgametasks.class;
	}
	/**
	 * A hook can consume the key first. When activity_keypress exists, Back on API 18 and later is
	 * posted to the handler and consumed at once. Other keys are passed to the event directly.
	 */
	private Boolean onKeyDownHandler(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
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
		return false;
		
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result consumes the key. A false result for key code 4 (Back) finishes
		 * the activity.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == 4) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (onKeyDownHandler(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Same scheme as key down, for activity_keyup, but with no posting and no special Back case.
	 */
	private Boolean onKeyUpHandler(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return false;
		
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (onKeyUpHandler(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	/**
	 * Only the current, fully created instance handles the pause. It closes open message boxes,
	 * raises activity_pause with isFinishing as the user-closed flag, and keeps itself as
	 * previousOne when it is not finishing.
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
            BA.LogInfo("** Activity (frmgametasks) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmgametasks) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * The stored previous instance is dropped when any instance is destroyed.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * The first creation raises its resume from afterFirstLayout. Later resumes post
     * ResumeMessage.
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
     * Raises activity_resume only when the instance it was posted for is still the current one.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            frmgametasks mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmgametasks) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
    
     /**
      * Hands activity results to processBA and then to any registered hook.
      */
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event that the _globals sub handles.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises activity_permissionresult once per permission. Result code 0, which is
 * PackageManager.PERMISSION_GRANTED, becomes true.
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

/**
 * Runs the main module's process-global setup through reflection. Any failure becomes a
 * RuntimeException.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
    }

/**
 * Empty. Its name matches the complete event that _zuleicht waits for.
 */
public static void  _complete(int _c) throws Exception{
}
/**
 * Empty. Its name matches the dialog_ready event that the introduction dialog waits for.
 */
public static void  _dialog_ready(anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
}
/**
 * Empty. Its name matches the dialog_result event that the introduction dialog waits for.
 */
public static void  _dialog_result(int _result) throws Exception{
}
/**
 * Empty. Its name matches the jobdone event that the server download waits for.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Empty. Its name matches the msgbox_result event that the trophy info dialog waits for.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
}
