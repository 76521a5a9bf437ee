/*
 * Shows one entry (contact, pupil, course, place or school) in a two-tab screen: tab 0 lists its
 * messages as HTML with a text field for sending a message or a private note, and tab 1 lists its
 * stored properties. The opener sets the static _i_tabindex and _i_id; _activity_create resolves
 * them into _tkontakt, gives that record to the kontaktx helper and fills the title and messages.
 * Taps on a property row go through _kontaktparameterchoice, which picks an editor or action by
 * the row's key; most of these write through modg and then reload the view with _inititemprops.
 * The Android lifecycle methods first wait for the first layout and then raise activity_create and
 * activity_resume through processBA, and every static sub reaches the views through mostCurrent.
 * Dialog flows run as resumable state machines that pause on a "complete" event and continue when
 * the dialog returns its result.
 */
package eu.garrilia.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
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
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example3.customlistview;
import b4a.util.BClipboard;

import de.amberhome.objects.appcompat.ACActionBar;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;

import java.lang.ref.WeakReference;

/**
 * Static fields hold state for the whole process and outlive any one instance; instance fields
 * hold the view wrappers that _globals creates and the loaded layouts bind.
 */
public class frmkontakt extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; every static
	 * sub reads its views through it, so those subs need a current instance.
	 */
	public static frmkontakt mostCurrent;
	/**
	 * Makes WaitForLayout call afterFirstLayout only once per creation; onCreate sets it back to
	 * false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; it is passed on as
	 * _firsttime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built by the first onCreate in the process and reused afterwards; it dispatches events by
	 * sub name and keeps the paused flag.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * The last instance that paused without finishing; the next onCreate finishes it if it is a
     * different instance, so only one frmkontakt stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public Common __c = null;
    public ACActionBar _toolbarhelper = null;
    public ACToolbarLightWrapper _actoolbar = null;
    public TabHostWrapper _tabhost1 = null;
    public EditTextWrapper _txtmsg = null;
    public WebViewWrapper _webmsg = null;
    public ButtonWrapper _btnsend = null;
    public ListViewWrapper _lstchoice = null;
    public customlistview _clvchoice = null;
    public kontaktx _ckontakt = null;
    public preferencesdialog _prefdialog = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public modg _modg = null;
    public modh _modh = null;
    public frmmessenger _frmmessenger = null;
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
/**
 * Set by the opener before the start; _kontaktinit reads it as an App-ID (pubID) when _i_tabindex
 * is 0 and as a local item id when it is 1.
 */
public static int _i_id = 0;
/**
 * Also tracks the selected tab (0 messages, 1 data); _settab and _tabhost1_tabchanged keep it in
 * step with the tab host.
 */
public static int _i_tabindex = 0;
/**
 * The entry on screen; _kontaktinit resets it on each creation, and navigation subs replace its
 * userID and pubID in place.
 */
public static frmkontakt._kontakttype _tkontakt = null;
public static boolean _b_send = false;
/**
 * Used here for the DialogResponse constants that the three-button dialogs return.
 */
public static B4XViewWrapper.XUI _xui = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first onCreate in the process builds processBA and sets the device scale; later
		// ones instead finish a stale earlier instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "eu.garrilia.app", "eu.garrilia.app.frmkontakt");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmkontakt).");
				p.finish();
			}
		}
        // The activity stays marked paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Clears the reference to the old activity BA until afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that a flag left by an earlier instance does not make the new WaitForLayout
		// return at once.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is queued here, with a first delay of 5 ms, only when the starter helper
        // returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then pins the layout size and calls
	 * afterFirstLayout once. It stops quietly if the flag is already set or no instance is
	 * current.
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
			// Fixes the layout params to the measured size so that later layouts keep these
			// dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity-level BA and activity wrapper, runs the process and activity globals,
	 * then raises activity_create and activity_resume in that order; it returns early if another
	 * instance has become current meanwhile.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "eu.garrilia.app", "eu.garrilia.app.frmkontakt");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids start again from 0 for the views that the layout loading creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL event is raised for the first creation only, and CREATE is
        // raised on every creation before the wrapper is reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "eu.garrilia.app.frmkontakt", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Globals must exist before activity_create, because LoadLayout binds views into the
        // wrappers that _globals creates.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (frmkontakt) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Handlers run during activity_create can make another instance current; resume is then
		// skipped for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmkontakt) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu through reflection so that the items added in activity_create
        // show up.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
/**
 * The order matters: the layout binds the views, the menu and tabs are added, _kontaktinit fills
 * _tkontakt from _i_tabindex and _i_id, and only then does kontaktx receive that record, before
 * the properties, messages, send mode and tab are applied.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("viewFrmKontakt",mostCurrent.activityBA);
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._actoolbar.InitMenuListener();
// Each item's event name becomes the lower-case click sub through B4AMenuItemsClickListener, for
// example "mnuEntfernen" raises mnuentfernen_click.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Entfernen"),"mnuEntfernen");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Kontaktinfo"),"mnuItemInfo");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Einladen"),"mnuEinladung");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Punktestand"),"mnuOnline");
// The tab order sets the tab indexes: 0 holds the message view and 1 the data list, which matches
// the values of _i_tabindex.
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Nachricht","viewMsg.bal");
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,"Daten","viewList.bal");
_kontaktinit(_i_tabindex,_i_id);
mostCurrent._ckontakt._initialize(mostCurrent.activityBA,frmkontakt.getObject(),mostCurrent._activity.getObject(),mostCurrent._clvchoice,_tkontakt);
_inititemprops();
_showmessages();
// The opener's _b_send (modh._userverlauf) chooses between sending a message and a private note.
_showsendornotiz(_b_send);
// _settab switches only when the index differs from the current tab, so an opening on tab 0 keeps
// the first tab as it is.
_initanzeigemodus(_i_tabindex);
// An opening by App-ID marks all letters from that pubID as read.
if (_i_tabindex==0) { 
mostCurrent._modg._allebriefegelesen(mostCurrent.activityBA,(int) (_tkontakt.pubID));
 };
return "";
}
/**
 * Back key only: an open preferences dialog may consume it first; otherwise, when main's current
 * contact has a parentID, the parent is shown instead of closing. Returning False makes
 * HandleKeyDelayed finish the activity, and an exception is logged and also leads to False.
 */
public static boolean _activity_keypress(int _keycode) throws Exception{
try { if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._prefdialog.IsInitialized()) { 
if (mostCurrent._prefdialog._backkeypressed()) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }}
;
// go up to the parent entry instead of closing
if (mostCurrent._main._cg._t_aktkontakt.parentID!=0) { 
// Only userID is replaced here; _inititemprops then reloads the title, the name and the pubID for
// the parent.
_tkontakt.userID = (long) (mostCurrent._main._cg._t_aktkontakt.parentID);
_inititemprops();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 };
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
anywheresoftware.b4a.keywords.Common.LogImpl("823068683",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * _userclosed is the isFinishing value that onPause passes along.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
// A non-zero temporary pubID makes _inititemprops offer _pasteappid on the data tab; clearing it
// here limits that offer to the current visit.
if (mostCurrent._modg._i_temppubid>0) { 
mostCurrent._modg._i_temppubid = (int) (0);};
// A note mode holds for this opening only: other openers, which leave _b_send alone, open for sending.
if (_userclosed) { 
_b_send = anywheresoftware.b4a.keywords.Common.True;};
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _actoolbar_navigationitemclick() throws Exception{
_goback();
return "";
}
/**
 * Empty text returns False, so _sendmsg keeps the field and the screen; otherwise the result of
 * modg._sendmsg2 for the entry's pubID is returned.
 */
public static boolean  _addmsg(String _s) throws Exception{
if ((_s).equals("")) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
// Without _b_send the text is stored as a private note (_msgtype_private), which is never sent.
if (true) return mostCurrent._modg._sendmsg2(mostCurrent.activityBA,(int) (_tkontakt.pubID),_s,anywheresoftware.b4a.keywords.Common.False,_b_send);
return false;
}
/**
 * Starts the state machine and returns at once; the dialog continues after this sub has returned.
 */
public static void  _addweitere() throws Exception{
ResumableSub_AddWeitere rsub = new ResumableSub_AddWeitere(null);
rsub.resume(processBA, null);
}
/**
 * State 0 opens the item-insert dialog for the current userID and waits; state 5 reads the new
 * item id, and states 1 and 3 reload the properties only when that id is non-zero.
 */
public static class ResumableSub_AddWeitere extends BA.ResumableSub {
public ResumableSub_AddWeitere(frmkontakt parent) {
this.parent = parent;
}
frmkontakt parent;
int _iid = 0;
eu.garrilia.app.dialogclassx _dlgx = null;
int _itemid = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_iid = (int) (parent._tkontakt.userID);
_dlgx = new eu.garrilia.app.dialogclassx();
_dlgx._initialize(parent.mostCurrent.activityBA,frmkontakt.getObject(),"",parent.mostCurrent._activity.getObject());
// Points _prefdialog at the dialog's own preferences dialog so that the back key and
// keyboard-height events reach it.
parent.mostCurrent._prefdialog = _dlgx._prefdialog;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlgx._insertitemdata(_iid,anywheresoftware.b4a.keywords.Common.False));
this.state = 5;
return;
case 5:
this.state = 1;
_itemid = (Integer)result[0];
;
 if (true) break;

case 1:
this.state = 4;
if (_itemid!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_inititemprops();
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;
}
}
    }
}
public static String  _adresseaufrufen(String _s) throws Exception{
String _sadr = "";
// The address is URL-encoded as UTF8 and appended as the query of a map search link, which then
// opens in the browser.
_sadr = "https://maps.google.de/maps?q="+new anywheresoftware.b4a.objects.StringUtils().EncodeUrl(_s,"UTF8");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,anywheresoftware.b4a.phone.Phone.PhoneIntents.OpenBrowser(_sadr));
return "";
}
public static String  _anrufen() throws Exception{
// When modg._makecall returns false, the sub falls back to modh._updatetext with code 1, the same
// call that the "Tel" row uses for editing.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._modg._makecall(mostCurrent.activityBA,(int) (_tkontakt.userID)))) { 
mostCurrent._modh._updatetext(mostCurrent.activityBA,(int) (_tkontakt.userID),(int) (1));};
return "";
}
public static String  _btnsend_click() throws Exception{
_sendmsg();
return "";
}
public static String  _clvchoice_itemclick(int _index,Object _value) throws Exception{
// A tap passes _changevalue True (edit); a long click passes False, which for a row with a value
// runs its action, such as mailing, calling or opening a map.
_kontaktparameterchoice(BA.ObjectToString(_value),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static void  _complete(int _result) throws Exception{
}
public static String  _correcttextsize(boolean _b) throws Exception{
int _i = 0;
// Without focus the field is 70 dip high and with focus 140 dip; the message view's top follows
// that height so that it starts right below the field.
_i = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70));
if (_b) { 
_i = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (140));};
mostCurrent._txtmsg.setHeight(_i);
mostCurrent._webmsg.setTop(_i);
return "";
}
/**
 * Starts the deletion dialog flow; the flow continues after this sub returns.
 */
public static void  _delete() throws Exception{
ResumableSub_Delete rsub = new ResumableSub_Delete(null);
rsub.resume(processBA, null);
}
/**
 * The list dialog preselects index 2. Result 0 asks for confirmation and then deletes the whole
 * entry; a result k > 0 deletes messages older than k*14 days; a negative result (dismissed)
 * changes nothing.
 */
public static class ResumableSub_Delete extends BA.ResumableSub {
public ResumableSub_Delete(frmkontakt parent) {
this.parent = parent;
}
frmkontakt parent;
eu.garrilia.app.dialogclass _dlg = null;
int _result = 0;
int _idays = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(parent.mostCurrent.activityBA,frmkontakt.getObject(),"");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._inputlistdialog(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Alle Nachrichten + Kontakt","Älter als 2 Wochen","Älter als 4 Wochen","Älter als 6 Wochen","Älter als 8 Wochen","Älter als 10 Wochen","Älter als 12 Wochen"}),"Nachrichten löschen",2,anywheresoftware.b4a.keywords.Common.True));
this.state = 15;
return;
case 15:
this.state = 1;
_result = (Integer)result[0];
;
if (true) break;

case 1:
this.state = 14;
if (_result==0) { 
this.state = 3;
}else if(_result>0) { 
this.state = 13;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._confirmdialog("Den Eintrag und alle damit ggf. verbundenen Verkn"+"ü"+"pfungen (z.B. Nachrichten, Termine) wirklich komplett entfernen?","Löschen von "+parent._tkontakt.name));
this.state = 16;
return;
case 16:
this.state = 4;
_result = (Integer)result[0];
;
if (true) break;

case 4:
this.state = 11;
// Deletion goes ahead only when the confirmation returns the dialog's OK value.
if (_result==_dlg._result_ok) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
if (parent.mostCurrent._modg._deleteitem(parent.mostCurrent.activityBA,parent._tkontakt)) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
// Set only when modg._deleteitem reports success, so that the messenger list rebuilds without the
// entry.
parent.mostCurrent._frmmessenger._b_refreshcontent = anywheresoftware.b4a.keywords.Common.True;
_goback();
 if (true) break;

case 10:
this.state = 11;
;
 if (true) break;

case 11:
this.state = 14;
;
 if (true) break;

case 13:
this.state = 14;
// the list index counts in steps of two weeks
_idays = (int) (_result*14);
parent.mostCurrent._modg._deletealtenachrichten(parent.mostCurrent.activityBA,parent._tkontakt,_idays);
_goback();
 if (true) break;

case 14:
this.state = -1;
;
if (true) break;
}
}
    }
}
/**
 * Starts the tab-dependent deletion flow; the flow continues after this sub returns.
 */
public static void  _delete2() throws Exception{
ResumableSub_Delete2 rsub = new ResumableSub_Delete2(null);
rsub.resume(processBA, null);
}
/**
 * On the message tab only messages are deleted: index 0 gives 0 days, which removes all of them,
 * and index k removes those older than k*14 days. On the data tab a three-button dialog offers
 * full deletion, setting the status to inactive, or cancelling.
 */
public static class ResumableSub_Delete2 extends BA.ResumableSub {
public ResumableSub_Delete2(frmkontakt parent) {
this.parent = parent;
}
frmkontakt parent;
eu.garrilia.app.dialogclass _dlg = null;
int _result = 0;
int _idays = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(parent.mostCurrent.activityBA,frmkontakt.getObject(),"");
if (true) break;

case 1:
this.state = 20;
if (_i_tabindex==0) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._inputlistdialog(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Alle Nachrichten","Älter als 2 Wochen","Älter als 4 Wochen","Älter als 6 Wochen","Älter als 8 Wochen","Älter als 10 Wochen","Älter als 12 Wochen"}),"Nachrichten löschen",2,anywheresoftware.b4a.keywords.Common.True));
this.state = 21;
return;
case 21:
this.state = 4;
_result = (Integer)result[0];
;
if (true) break;

case 4:
this.state = 7;
// Index 0 is accepted here too, unlike in ResumableSub_Delete, because the first entry deletes
// only messages.
if (_result>=0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_idays = (int) (_result*14);
parent.mostCurrent._modg._deletealtenachrichten(parent.mostCurrent.activityBA,parent._tkontakt,_idays);
_goback();
 if (true) break;

case 7:
this.state = 20;
;
 if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._confirmdialog2("Den Eintrag und alle damit ggf. verbundenen Verkn"+"ü"+"pfungen wirklich komplett löschen?\n\nWählen Sie zunächst 'Inaktiv', um auch die Server-Seite zu benachrichtigen.","Löschen von "+parent._tkontakt.name,"Löschen","Abbruch","Inaktiv"));
this.state = 22;
return;
case 22:
this.state = 10;
_result = (Integer)result[0];
;
if (true) break;

case 10:
this.state = 19;
// Any response other than Positive or Negative, such as cancelling, leaves the entry unchanged.
switch (BA.switchObjectToInt(_result,parent._xui.DialogResponse_Positive,parent._xui.DialogResponse_Negative)) {
case 0: {
this.state = 12;
break;
}
case 1: {
this.state = 18;
break;
}
}
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
if (parent.mostCurrent._modg._deleteitem(parent.mostCurrent.activityBA,parent._tkontakt)) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent.mostCurrent._frmmessenger._b_refreshcontent = anywheresoftware.b4a.keywords.Common.True;
_goback();
 if (true) break;

case 16:
this.state = 19;
;
 if (true) break;

case 18:
this.state = 19;
// "Inaktiv": only set the status to 0 instead of deleting
parent.mostCurrent._modx._updateitemparameter(parent.mostCurrent.activityBA,(int) (parent._tkontakt.userID),"[Status]",(int) (0));
parent.mostCurrent._frmmessenger._b_refreshcontent = anywheresoftware.b4a.keywords.Common.True;
_goback();
 if (true) break;

case 19:
this.state = 20;
;
 if (true) break;

case 20:
this.state = -1;
;
if (true) break;
}
}
    }
}
/**
 * Starts the invitation flow; _punkteinfo selects the score-query variant.
 */
public static void  _einladenfortschritt(boolean _punkteinfo) throws Exception{
ResumableSub_EinladenFortschritt rsub = new ResumableSub_EinladenFortschritt(null,_punkteinfo);
rsub.resume(processBA, null);
}
/**
 * With an existing pubID and no score query, the user may reset ID2 to 0; with a score query and
 * no pubID, the user must agree to invite first or the flow ends. Every other path, including a
 * "no" on the reset question, ends by opening frmschueleronline for the entry's userID.
 */
public static class ResumableSub_EinladenFortschritt extends BA.ResumableSub {
public ResumableSub_EinladenFortschritt(frmkontakt parent,boolean _punkteinfo) {
this.parent = parent;
this._punkteinfo = _punkteinfo;
}
frmkontakt parent;
boolean _punkteinfo;
eu.garrilia.app.dialogclassx _dlg = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclassx();
_dlg._initialize(parent.mostCurrent.activityBA,frmkontakt.getObject(),"",anywheresoftware.b4a.keywords.Common.Null);
if (true) break;

case 1:
this.state = 18;
if (_punkteinfo==anywheresoftware.b4a.keywords.Common.False && parent._tkontakt.pubID!=0) { 
this.state = 3;
}else if(_punkteinfo && parent._tkontakt.pubID==0) { 
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._showjaneindialog("Die vorhandene App-ID deutet darauf hin, dass die Person bereits eingeladen wurde. Zur"+"ü"+"cksetzen und neu einladen?","App-ID: "+parent.mostCurrent._modg._getidformated(parent.mostCurrent.activityBA,(int) (parent._tkontakt.pubID))));
this.state = 19;
return;
case 19:
this.state = 4;
_result = (Integer)result[0];
;
if (true) break;

case 4:
this.state = 9;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
// Only the stored ID2 parameter is cleared; _tkontakt.pubID keeps its old value for the rest of
// this visit.
parent.mostCurrent._modx._updateitemparameter(parent.mostCurrent.activityBA,(int) (parent._tkontakt.userID),"[ID2]",(int) (0));
 if (true) break;

case 9:
this.state = 18;
;
 if (true) break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._showjaneindialog("Zunächst muss die Person eingeladen werden, damit künftig hier der Punktestand abgefragt werden kann. Jetzt einladen?","Keine App-ID"));
this.state = 20;
return;
case 20:
this.state = 12;
_result = (Integer)result[0];
;
if (true) break;

case 12:
this.state = 17;
// Anything but a Positive answer ends the flow here, so frmschueleronline is not opened.
if (_result!=parent._xui.DialogResponse_Positive) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 17;
if (true) return ;

case 17:
this.state = 18;
;
 if (true) break;

case 18:
this.state = -1;
// frmschueleronline reads this static field when it starts, so it has to be set before
// StartActivity.
parent.mostCurrent._frmschueleronline._i_userid = (int) (parent._tkontakt.userID);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._frmschueleronline.getObject()));
 if (true) break;
}
}
    }
}
public static boolean  _emailschreiben(String _email) throws Exception{
int _iat = 0;
String _s = "";
_iat = _email.indexOf(",");
if (_iat>=0) { 
_email = _email.substring((int) (0),_iat);};
if (_email.length()<6) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
BClipboard.setText(mostCurrent.activityBA,_email);
_s = "Die E-Mail "+_email+" ist nun im Zwischenspeicher. Bitte die Email-App aufrufen und die Mail durch langes Tippen auf das Adressfeld dort einfügen!";
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_s),BA.ObjectToCharSequence("E-Mail schreiben"),mostCurrent.activityBA);
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Runs on every creation through initializeGlobals. kontaktx and preferencesdialog start out
 * uninitialized, so the IsInitialized checks in the key and keyboard handlers stay false until a
 * dialog is set up.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbarhelper = new de.amberhome.objects.appcompat.ACActionBar();
mostCurrent._actoolbar = new de.amberhome.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._tabhost1 = new anywheresoftware.b4a.objects.TabHostWrapper();
mostCurrent._txtmsg = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._webmsg = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._btnsend = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lstchoice = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._clvchoice = new b4a.example3.customlistview();
mostCurrent._ckontakt = new eu.garrilia.app.kontaktx();
mostCurrent._prefdialog = new eu.garrilia.app.preferencesdialog();
return "";
}
public static String  _goback() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Reads the given item's PlaceID; only a positive id switches the view to that place, then
 * resolves its pubID and reloads.
 */
public static String  _gotoschule(int _iappid) throws Exception{
int _iid = 0;
_iid = mostCurrent._modg._getitemint(mostCurrent.activityBA,_iappid,"PlaceID");
if (_iid>0) { 
_tkontakt.userID = (long) (_iid);
_tkontakt.pubID = mostCurrent._modg._getpubid(mostCurrent.activityBA,(int) (_tkontakt.userID));
_inititemprops();
 };
return "";
}
/**
 * Passes the keyboard height on to an open preferences dialog so that it can resize; errors are
 * only logged.
 */
public static String  _ime_heightchanged(int _newheight,int _oldheight) throws Exception{
try { if (mostCurrent._prefdialog.IsInitialized()) { 
mostCurrent._prefdialog._keyboardheightchanged(_newheight);};
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
anywheresoftware.b4a.keywords.Common.LogImpl("823003140",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Sets the static index first and then selects the tab through _settab.
 */
public static String  _initanzeigemodus(int _index) throws Exception{
_i_tabindex = _index;
_settab(_index);
return "";
}
/**
 * modg's cg._getitemprops fills the kontaktx list for userID and returns the item type; 0 leaves
 * the screen unchanged. The title lookup covers types 1 to 5. Example: type 5 named "Gitarre"
 * gives "Kurs: Gitarre", and with pubID 0 it gives "Kurs: (kein Postfach)".
 */
public static String  _inititemprops() throws Exception{
int _iart = 0;
String[] _sstype = null;
String _sname = "";
_iart = mostCurrent._main._cg._getitemprops((int) (_tkontakt.userID),mostCurrent._ckontakt);
if (_iart==0) { 
if (true) return "";};
if (_iart>=1) { 
_tkontakt.typ = (short) (_iart);};
_sstype = new String[]{"","Schule","Ort","Kontakt","Schüler","Kurs"};
// The shown entry may have changed (place, parent, linked App-ID, edited name): take its name and App-ID.
_tkontakt.name = mostCurrent._modg._getnamefromid(mostCurrent.activityBA,(int) (_tkontakt.userID));
_tkontakt.pubID = mostCurrent._modg._getpubid(mostCurrent.activityBA,(int) (_tkontakt.userID));
_sname = _tkontakt.name;
if (_tkontakt.pubID==0) { 
_sname = "(kein Postfach)";}
else if((_sname).equals("")) { 
_sname = "(anonym)";};
mostCurrent._toolbarhelper.setTitle(BA.ObjectToCharSequence(_sstype[_iart]+": "+_sname));
// On the data tab, a pending temporary App-ID leads to the offer to link it to this entry.
if (mostCurrent._modg._i_temppubid!=0 && _i_tabindex==1) { 
_pasteappid(mostCurrent._modg._i_temppubid);};
return "";
}
/**
 * Sizes the preferences dialog to 90% of the width and 40% of the height and turns on the vertical
 * scrollbar of its inner scroll view through JavaObject.
 */
public static String  _initprefdialog(String _typ) throws Exception{
JavaObject _jo = null;
mostCurrent._prefdialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(mostCurrent._activity.getObject()))),_typ,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (40),mostCurrent.activityBA));
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (Object)(mostCurrent._prefdialog._customlistview1._sv.getObject()));
_jo.RunMethod("setVerticalScrollBarEnabled",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.True)});
return "";
}
/**
 * Starts the App-ID input flow; the flow continues after this sub returns.
 */
public static void  _inputpubid() throws Exception{
ResumableSub_InputPubID rsub = new ResumableSub_InputPubID(null);
rsub.resume(processBA, null);
}
/**
 * Cancel skips the update. Otherwise the parsed number is stored as ID2 when it is 0 (clearing it)
 * or lies between 100000 and 999999999; any other number shows an error. Example: 12345 is
 * rejected and 123456789 is stored. Every path ends with _goback.
 */
public static class ResumableSub_InputPubID extends BA.ResumableSub {
public ResumableSub_InputPubID(frmkontakt parent) {
this.parent = parent;
}
frmkontakt parent;
eu.garrilia.app.dialogclass _dlg = null;
String _result = "";
long _iid = 0L;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(parent.mostCurrent.activityBA,frmkontakt.getObject(),"");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._inputdialog("Die App-ID für "+parent._tkontakt.name+" eingeben?","Keine App-ID","","",(int) (2)));
this.state = 11;
return;
case 11:
this.state = 1;
_result = (String)result[0];
;
if (true) break;

case 1:
this.state = 10;
if ((_result).equals(_dlg._cancelstring) == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_iid = parent.mostCurrent._modg._getnumberfromformatedstring(parent.mostCurrent.activityBA,_result);
if (true) break;

case 4:
this.state = 9;
if (_iid!=0 && (_iid<100000 || _iid>999999999)) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Eine App-ID besteht immer aus genau neun Ziffern, bzw. sechs Ziffern bei Institutionen."),BA.ObjectToCharSequence("Da stimmt was nicht"),parent.mostCurrent.activityBA);
 if (true) break;

case 8:
this.state = 9;
parent.mostCurrent._modg._updateitemprop(parent.mostCurrent.activityBA,(int) (parent._tkontakt.userID),"ID2",BA.NumberToString(_iid));
 if (true) break;

case 9:
this.state = 10;
;
 if (true) break;

case 10:
this.state = -1;
;
_goback();
if (true) break;
}
}
    }
}
/**
 * With index 0, _typeid is the pubID and the local userID is looked up from it; with index 1, it
 * is the userID and the pubID is looked up. Other indexes leave both at 0. With no local item, the
 * title shows the formatted App-ID instead of a name.
 */
public static String  _kontaktinit(int _typeindex,int _typeid) throws Exception{
_tkontakt.Initialize();
switch (_typeindex) {
case 0: {
_tkontakt.pubID = (long) (_typeid);
_tkontakt.userID = (long) (mostCurrent._modg._getidfrompubid(mostCurrent.activityBA,_typeid));
 break; }
case 1: {
_tkontakt.userID = (long) (_typeid);
_tkontakt.pubID = mostCurrent._modg._getpubid(mostCurrent.activityBA,_typeid);
 break; }
}
;
_tkontakt.typ = (short) (mostCurrent._modg._gettypfromid(mostCurrent.activityBA,(int) (_tkontakt.userID)));
_tkontakt.name = mostCurrent._modg._getnamefromid(mostCurrent.activityBA,(int) (_tkontakt.userID));
if (_tkontakt.userID==0) { 
_tkontakt.name = "App-ID: "+mostCurrent._modg._getidformated(mostCurrent.activityBA,(int) (_tkontakt.pubID));};
// This sets the ACToolbar title; _inititemprops later sets the title through the toolbar helper.
mostCurrent._actoolbar.setTitle(BA.ObjectToCharSequence(_tkontakt.name));
_i_tabindex = _typeindex;
return "";
}
/**
 * Starts the row-action flow for one list entry; _changevalue is true for a tap and false for a
 * long click.
 */
public static void  _kontaktparameterchoice(String _s,boolean _changevalue) throws Exception{
ResumableSub_KontaktParameterChoice rsub = new ResumableSub_KontaktParameterChoice(null,_s,_changevalue);
rsub.resume(processBA, null);
}
public static class ResumableSub_KontaktParameterChoice extends BA.ResumableSub {
public ResumableSub_KontaktParameterChoice(frmkontakt parent,String _value,boolean _changevalue) {
this.parent = parent;
this._value = _value;
this._changevalue = _changevalue;
}
frmkontakt parent;
String _value;
boolean _changevalue;
String[] _sval = null;
int _iid = 0;
String _sprop = "";
String _swert = "";
int _ipropvaltrenner = 0;
boolean _bneuzeigen = false;
eu.garrilia.app.dialogclassx _dlgx = null;
int _itemid = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// the entry has the form "<Property> ... = <value>"
_sval = Regex.Split(" ",_value);
_iid = (int) (parent._tkontakt.userID);
_sprop = _sval[(int) (0)];
_swert = "";
_ipropvaltrenner = _value.indexOf("=");
if (true) break;

case 1:
this.state = 6;
// The value is taken only when text follows the "=", so "Tel =" leaves _swert empty.
if (_ipropvaltrenner>=0 && _value.length()>_ipropvaltrenner+1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_swert = _value.substring((int) (_ipropvaltrenner+1)).trim();
 if (true) break;

case 6:
this.state = 7;
// Stays true on every branch except the two contact-dialog branches, which set it from the dialog
// result; state 84 reloads the properties when it is set. Unknown keys also reach state 84 and
// only reload.
_bneuzeigen = anywheresoftware.b4a.keywords.Common.True;
_dlgx = new eu.garrilia.app.dialogclassx();
_dlgx._initialize(parent.mostCurrent.activityBA,frmkontakt.getObject(),"",parent.mostCurrent._activity.getObject());
parent.mostCurrent._prefdialog = _dlgx._prefdialog;
if (true) break;

case 7:
this.state = 84;
// "Kontaktdaten" and "KontaktdatenEinfach" share one branch. In several branches a long click on a
// row that has a value runs an action, and a tap or an empty value opens an editor.
switch (BA.switchObjectToInt(_sprop,"Kontaktdaten","KontaktdatenEinfach","WeitereZeiten","KursteilnehmerSelect","Optional","ID","ID2","Verbindung","Name","ParentPlace","Email","Tel","Notiz","Place","Adr","Zahlung","Dauer","Tarif","Zeit","Geburtstag","SpieltSeit","Zeiten")) {
case 0: 
case 1: {
this.state = 9;
break;
}
case 2: {
this.state = 11;
break;
}
case 3: {
this.state = 13;
break;
}
case 4: {
this.state = 15;
break;
}
case 5: {
this.state = 17;
break;
}
case 6: {
this.state = 19;
break;
}
case 7: {
this.state = 25;
break;
}
case 8: {
this.state = 27;
break;
}
case 9: {
this.state = 35;
break;
}
case 10: {
this.state = 43;
break;
}
case 11: {
this.state = 51;
break;
}
case 12: {
this.state = 59;
break;
}
case 13: {
this.state = 61;
break;
}
case 14: {
this.state = 63;
break;
}
case 15: {
this.state = 71;
break;
}
case 16: {
this.state = 73;
break;
}
case 17: {
this.state = 75;
break;
}
case 18: {
this.state = 77;
break;
}
case 19: {
this.state = 79;
break;
}
case 20: {
this.state = 81;
break;
}
case 21: {
this.state = 83;
break;
}
}
if (true) break;

case 9:
this.state = 84;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlgx._showkontaktdialog(_iid,(int) (0),anywheresoftware.b4a.keywords.Common.True));
this.state = 90;
return;
case 90:
this.state = 84;
_itemid = (Integer)result[0];
;
_bneuzeigen = _itemid!=0;
 if (true) break;

case 11:
this.state = 84;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlgx._showkontaktdialog(_iid,parent.mostCurrent._modg._itemype_schueler,anywheresoftware.b4a.keywords.Common.False));
this.state = 91;
return;
case 91:
this.state = 84;
_itemid = (Integer)result[0];
;
_bneuzeigen = _itemid!=0;
 if (true) break;

case 13:
this.state = 84;
_kursteilnehmerselect();
 if (true) break;

case 15:
this.state = 84;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Folgende, optionale Daten werden nur auf dem Gerät gespeichert und nicht mit der Musikschule synchronisiert.\n\nAus Gründen des Datenschutzes werden nur die wirklich notwendigen Daten mit der Musikschule abgeglichen. Diese können auch auf ein neues Gerät übernommen werden. Es sind pro SchülerIn: Name, App-ID, Unterrichtsdauer, Tag und Zeit."),BA.ObjectToCharSequence("Optionale Angaben"));
 if (true) break;

case 17:
this.state = 84;
// The value is parsed as a number and becomes the shown userID; the reload at state 84 then shows
// that item, for example "ID = 12" shows item 12.
parent._tkontakt.userID = (long) (Double.parseDouble(_swert));
 if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = 23;
// A long click on a row that already holds an ID2 does nothing; a tap or an empty value opens
// _updateid2.
if (_changevalue==anywheresoftware.b4a.keywords.Common.False && (_swert).equals("") == false) { 
if (true) break;
}
this.state = 22;
if (true) break;

case 22:
this.state = 23;
_updateid2(_swert);
 if (true) break;

case 23:
this.state = 84;
;
 if (true) break;

case 25:
this.state = 84;
parent.mostCurrent._frmschueleronline._i_userid = (int) (parent._tkontakt.userID);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._frmschueleronline.getObject()));
 if (true) break;

case 27:
this.state = 28;
if (true) break;

case 28:
this.state = 33;
if (_changevalue==anywheresoftware.b4a.keywords.Common.False && (_swert).equals("") == false) { 
this.state = 32;
}else {
this.state = 30;
}if (true) break;

case 30:
this.state = 33;
_updatename(_swert);
 if (true) break;

case 32:
this.state = 33;
// A long click on a named row opens the user history through modh._userverlauf instead of
// renaming.
parent.mostCurrent._modh._userverlauf(parent.mostCurrent.activityBA,_iid,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 33:
this.state = 84;
;
 if (true) break;

case 35:
this.state = 36;
if (true) break;

case 36:
this.state = 41;
if (_changevalue==anywheresoftware.b4a.keywords.Common.False && (_swert).equals("") == false) { 
this.state = 40;
}else {
this.state = 38;
}if (true) break;

case 38:
this.state = 41;
_updateparentplace();
 if (true) break;

case 40:
this.state = 41;
// A long click on a set ParentPlace moves the view to the item's PlaceID and that place's pubID.
parent._tkontakt.userID = (long) (parent.mostCurrent._modg._getitemint(parent.mostCurrent.activityBA,_iid,"PlaceID"));
parent._tkontakt.pubID = parent.mostCurrent._modg._getpubid(parent.mostCurrent.activityBA,(int) (parent._tkontakt.userID));
_inititemprops();
 if (true) break;

case 41:
this.state = 84;
;
 if (true) break;

case 43:
this.state = 44;
if (true) break;

case 44:
this.state = 49;
if (_changevalue==anywheresoftware.b4a.keywords.Common.False && (_swert).equals("") == false) { 
this.state = 48;
}else {
this.state = 46;
}if (true) break;

case 46:
this.state = 49;
_setemail(_swert);
 if (true) break;

case 48:
this.state = 49;
_emailschreiben(_swert);
 if (true) break;

case 49:
this.state = 84;
;
 if (true) break;

case 51:
this.state = 52;
if (true) break;

case 52:
this.state = 57;
if (_changevalue==anywheresoftware.b4a.keywords.Common.False && (_swert).equals("") == false) { 
this.state = 56;
}else {
this.state = 54;
}if (true) break;

case 54:
this.state = 57;
parent.mostCurrent._modh._updatetext(parent.mostCurrent.activityBA,(int) (parent._tkontakt.userID),(int) (1));
 if (true) break;

case 56:
this.state = 57;
parent.mostCurrent._modg._makecall(parent.mostCurrent.activityBA,_iid);
 if (true) break;

case 57:
this.state = 84;
;
 if (true) break;

case 59:
this.state = 84;
parent.mostCurrent._modh._updatetext(parent.mostCurrent.activityBA,(int) (parent._tkontakt.userID),(int) (10));
 if (true) break;

case 61:
this.state = 84;
// The reload at state 84 then shows the place.
parent._tkontakt.userID = (long) (parent.mostCurrent._modg._getitemint(parent.mostCurrent.activityBA,_iid,"PlaceID"));
 if (true) break;

case 63:
this.state = 64;
if (true) break;

case 64:
this.state = 69;
if (_changevalue==anywheresoftware.b4a.keywords.Common.False && (_swert).equals("") == false) { 
this.state = 68;
}else {
this.state = 66;
}if (true) break;

case 66:
this.state = 69;
_updateadresse();
 if (true) break;

case 68:
this.state = 69;
_adresseaufrufen(_swert);
 if (true) break;

case 69:
this.state = 84;
;
 if (true) break;

case 71:
this.state = 84;
_updatezahlung();
 if (true) break;

case 73:
this.state = 84;
_updateunterrichtsdauer();
 if (true) break;

case 75:
this.state = 84;
_updatetarif();
 if (true) break;

case 77:
this.state = 84;
_updateunterrichtszeit();
 if (true) break;

case 79:
this.state = 84;
// The row key itself ("Geburtstag") is passed on as the property name that _updatedatum stores.
_updatedatum(_sprop);
 if (true) break;

case 81:
this.state = 84;
_updatespieltseit();
 if (true) break;

case 83:
this.state = 84;
// Opens frmdbfrei for the item and returns at once, so the reload at state 84 is skipped.
parent.mostCurrent._frmdbfrei._i_id = _iid;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._frmdbfrei.getObject()));
if (true) return ;

case 84:
this.state = 89;
if (_bneuzeigen) { 
this.state = 86;
}if (true) break;

case 86:
this.state = 89;
_inititemprops();
 if (true) break;

case 89:
this.state = -1;
;
 if (true) break;
}
}
    }
}
public static void  _kursteilnehmerselect() throws Exception{
ResumableSub_KursteilnehmerSelect rsub = new ResumableSub_KursteilnehmerSelect(null);
rsub.resume(processBA, null);
}
/**
 * Waits for the course dialog's count of added participants and reloads only when it is above 0.
 */
public static class ResumableSub_KursteilnehmerSelect extends BA.ResumableSub {
public ResumableSub_KursteilnehmerSelect(frmkontakt parent) {
this.parent = parent;
}
frmkontakt parent;
eu.garrilia.app.dialogclassx _dlgx = null;
int _anz = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlgx = new eu.garrilia.app.dialogclassx();
_dlgx._initialize(parent.mostCurrent.activityBA,frmkontakt.getObject(),"",parent.mostCurrent._activity.getObject());
parent.mostCurrent._prefdialog = _dlgx._prefdialog;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlgx._inserttokurs(BA.NumberToString(parent._tkontakt.userID)));
this.state = 5;
return;
case 5:
this.state = 1;
_anz = (Integer)result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_anz>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_inititemprops();
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;
}
}
    }
}
public static String  _clvchoice_itemlongclick(int _index,Object _value) throws Exception{
_kontaktparameterchoice(BA.ObjectToString(_value),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static void  _mnueinladung_click() throws Exception{
ResumableSub_mnuEinladung_Click rsub = new ResumableSub_mnuEinladung_Click(null);
rsub.resume(processBA, null);
}
/**
 * Waits for the boolean that kontaktx returns from its invitation flow and opens frmschueleronline
 * only when it is true.
 */
public static class ResumableSub_mnuEinladung_Click extends BA.ResumableSub {
public ResumableSub_mnuEinladung_Click(frmkontakt parent) {
this.parent = parent;
}
frmkontakt parent;
boolean _okay = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._ckontakt._einladenfortschritt(anywheresoftware.b4a.keywords.Common.False));
this.state = 7;
return;
case 7:
this.state = 1;
_okay = (Boolean)result[0];
;
if (true) break;

case 1:
this.state = 6;
if (_okay) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._frmschueleronline.getObject()));
 if (true) break;

case 6:
this.state = -1;
;
if (true) break;
}
}
    }
}
public static String  _mnuentfernen_click() throws Exception{
// Deletion is handed to kontaktx together with the current tab index.
mostCurrent._ckontakt._delete(_i_tabindex);
return "";
}
public static String  _mnuiteminfo_click() throws Exception{
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._modx._getiteminfo(mostCurrent.activityBA,(int) (_tkontakt.userID))+"\n\n(nur für Debuging notwendig)"),BA.ObjectToCharSequence("Interne Kontaktinfos"));
return "";
}
public static void  _mnuonline_click() throws Exception{
ResumableSub_mnuOnline_Click rsub = new ResumableSub_mnuOnline_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same as the invitation menu but asks kontaktx for the score variant (True).
 */
public static class ResumableSub_mnuOnline_Click extends BA.ResumableSub {
public ResumableSub_mnuOnline_Click(frmkontakt parent) {
this.parent = parent;
}
frmkontakt parent;
boolean _okay = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._ckontakt._einladenfortschritt(anywheresoftware.b4a.keywords.Common.True));
this.state = 7;
return;
case 7:
this.state = 1;
_okay = (Boolean)result[0];
;
if (true) break;

case 1:
this.state = 6;
if (_okay) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._frmschueleronline.getObject()));
 if (true) break;

case 6:
this.state = -1;
;
if (true) break;
}
}
    }
}
public static String  _mnuplus_click() throws Exception{
// Pupils get more lesson units and courses get more participants; for every other type only a
// notice is shown.
switch (BA.switchObjectToInt(_tkontakt.typ,(short) mostCurrent._modg._itemype_schueler,(short) mostCurrent._modg._itemype_kurs)) {
case 0: {
_addweitere();
 break; }
case 1: {
_kursteilnehmerselect();
 break; }
default: {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Diese Funktion kann nur genutzt werden, um Schülern weitere Unterrichtseinheiten, oder Kursen weitere Kursteilnehmer hinzuzufügen."),BA.ObjectToCharSequence("Hier nicht möglich"));
 break; }
}
;
return "";
}
public static void  _pasteappid(int _appid) throws Exception{
ResumableSub_PasteAppID rsub = new ResumableSub_PasteAppID(null,_appid);
rsub.resume(processBA, null);
}
/**
 * A confirmed link stores the App-ID as ID2 and finishes the activity; state 4 then clears the
 * temporary pubID whatever the answer, so each App-ID is offered only once.
 */
public static class ResumableSub_PasteAppID extends BA.ResumableSub {
public ResumableSub_PasteAppID(frmkontakt parent,int _appid) {
this.parent = parent;
this._appid = _appid;
}
frmkontakt parent;
int _appid;
eu.garrilia.app.dialogclass _dlg = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(parent.mostCurrent.activityBA,frmkontakt.getObject(),"dlg");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._confirmdialog("Die App-ID nun mit "+parent._tkontakt.name+" verknüpfen?","App-ID: "+parent.mostCurrent._modg._getidformated(parent.mostCurrent.activityBA,_appid)));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer)result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result==_dlg._result_ok) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._modg._updateitemprop(parent.mostCurrent.activityBA,(int) (parent._tkontakt.userID),"ID2",BA.NumberToString(_appid));
_goback();
 if (true) break;

case 4:
this.state = -1;
;
parent.mostCurrent._modg._i_temppubid = (int) (0);
if (true) break;
}
}
    }
}
/**
 * Runs once per process; _b_send starts out True, so openings send messages unless an opener sets
 * note mode.
 */
public static String  _process_globals() throws Exception{
_i_id = 0;
_i_tabindex = 0;
_tkontakt = new eu.garrilia.app.frmkontakt._kontakttype();
_b_send = anywheresoftware.b4a.keywords.Common.True;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
public static String  _quit() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _sendmsg() throws Exception{
if (_addmsg(mostCurrent._txtmsg.getText())) { 
// On success the field is cleared, main's "NachichtenVersenden" sub is queued through
// CallSubDelayed, and the activity finishes.
mostCurrent._txtmsg.setText(BA.ObjectToCharSequence(""));anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"NachichtenVersenden");_quit();};
return "";
}
public static String  _setemail(String _semail) throws Exception{
String _s = "";
_s = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"E-Mail-Adresse","Bitte E-Mail-Adresse eingeben",_semail);
// An empty result leaves the stored address unchanged.
if ((_s).equals("") == false) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,(int) (_tkontakt.userID),"Email",_s);
 };
return "";
}
public static void  _setkontakttoappid(int _appid) throws Exception{
ResumableSub_SetKontaktToAppID rsub = new ResumableSub_SetKontaktToAppID(null,_appid);
rsub.resume(processBA, null);
}
/**
 * By default the App-ID is linked to an item from the contact to pupil type range; a six-digit id
 * (100000 to 999999) allows only schools. A confirmed pick above 0 stores ID2, switches the view
 * to that item and reloads; a refusal finishes the activity.
 */
public static class ResumableSub_SetKontaktToAppID extends BA.ResumableSub {
public ResumableSub_SetKontaktToAppID(frmkontakt parent,int _appid) {
this.parent = parent;
this._appid = _appid;
}
frmkontakt parent;
int _appid;
eu.garrilia.app.dialogclass _dlg = null;
int _ivontyp = 0;
int _ibistyp = 0;
String _smsg = "";
int _result = 0;
int _userid = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(parent.mostCurrent.activityBA,frmkontakt.getObject(),"");
_ivontyp = parent.mostCurrent._modg._itemype_kontakt;
_ibistyp = parent.mostCurrent._modg._itemype_schueler;
_smsg = "Dieser App-ID einen lokalen Kontakt zuweisen?"+"\n"+""+"\n"+"Falls dieser Kontakt noch nicht angelegt ist, bitte \"Abbruch\" wählen und bei \"Kontakte\" mit \"+\" zunächst den Kontaktnamen eingeben.";
if (true) break;

case 1:
this.state = 4;
// six-digit App-IDs belong to schools
if (_appid>=100000 && _appid<=999999) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_smsg = "Diese 6-stellige App-ID einer Schule zuweisen?"+"\n"+""+"\n"+"Alle Inhalte dieser Schule werden dann über die App-ID synchronisiert.";
_ivontyp = parent.mostCurrent._modg._itemype_schule;
_ibistyp = parent.mostCurrent._modg._itemype_schule;
 if (true) break;

case 4:
this.state = 5;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._confirmdialog(_smsg,parent.mostCurrent._modg._getidformated(parent.mostCurrent.activityBA,_appid)+" verknüpfen"));
this.state = 15;
return;
case 15:
this.state = 5;
_result = (Integer)result[0];
;
if (true) break;

case 5:
this.state = 14;
if (_result==_dlg._result_ok) { 
this.state = 7;
}else {
this.state = 13;
}if (true) break;

case 7:
this.state = 8;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._selectkontakt(_ivontyp,_ibistyp));
this.state = 16;
return;
case 16:
this.state = 8;
_userid = (Integer)result[0];
;
if (true) break;

case 8:
this.state = 11;
if (_userid>0) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
parent.mostCurrent._modg._updateitemint(parent.mostCurrent.activityBA,_userid,"ID2",_appid);
// _tkontakt takes both ids directly, so _inititemprops then works on the newly linked item.
parent._tkontakt.pubID = (long) (_appid);
parent._tkontakt.userID = (long) (_userid);
_inititemprops();
 if (true) break;

case 11:
this.state = 14;
;
 if (true) break;

case 13:
this.state = 14;
_goback();
 if (true) break;

case 14:
this.state = -1;
;
if (true) break;
}
}
    }
}
public static String  _setplace() throws Exception{
int _id = 0;
int _iplaceid = 0;
_id = (int) (_tkontakt.userID);
// A positive place id is stored as PlaceID; otherwise the view moves on through _gotoschule to the
// entry's current place.
_iplaceid = mostCurrent._modg._selectplace(mostCurrent.activityBA,"[Zur Musikschule]");
if (_iplaceid>0) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"PlaceID",BA.NumberToString(_iplaceid));
 }else {
_gotoschule((int) (_tkontakt.userID));
 };
return "";
}
public static String  _settab(int _index) throws Exception{
_i_tabindex = _index;
// Checking first avoids setting the tab again when it is already selected.
if (mostCurrent._tabhost1.getCurrentTab()!=_index) { 
mostCurrent._tabhost1.setCurrentTab(_index);};
return "";
}
public static String  _showmessages() throws Exception{
String _s = "";
// Messages are looked up by pubID; links in this HTML are handled by _webmsg_overrideurl.
_s = mostCurrent._modx._getmessageshtml(mostCurrent.activityBA,(int) (_tkontakt.pubID));
mostCurrent._webmsg.LoadHtml(_s);
return "";
}
public static String  _showsendornotiz(boolean _bsend) throws Exception{
_b_send = _bsend;
// _b_send switches hint and button glyph between sending a message and a private note (_addmsg stores either).
if (_b_send) { 
mostCurrent._txtmsg.setHint("Nachricht senden");
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("\uf27b"));
 }else {
mostCurrent._txtmsg.setHint("private Notiz");
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("\uf2c2"));
 };
return "";
}
public static String  _tabhost1_tabchanged() throws Exception{
String _s = "";
String _stitle = "";
// On tab 0 without a pubID, one is looked up through modx._getpubidadvanced; if that also finds
// none, a hint chosen by type is shown and, when a local item exists, the view goes back to the
// data tab. On tab 1 without a local item, the App-ID can be linked to a local contact.
_i_tabindex = mostCurrent._tabhost1.getCurrentTab();
switch (_i_tabindex) {
case 0: {
if (_tkontakt.pubID==0 && _tkontakt.userID!=0) { 
_tkontakt.pubID = mostCurrent._modx._getpubidadvanced(mostCurrent.activityBA,(int) (_tkontakt.userID));};
if (_tkontakt.pubID==0) { 
_stitle = "Keine App-ID";
switch (BA.switchObjectToInt(_tkontakt.typ,(short) mostCurrent._modg._itemype_schueler,(short) mostCurrent._modg._itemype_kontakt,(short) mostCurrent._modg._itemype_kurs)) {
case 0: {
_s = "Die App-ID ihrer Schüler bekommen Sie vorzugshalber über einen Einladungscode, welchen Sie ihnen im Menü-Punkt 'Einladung' zukommen lassen können.";
 break; }
case 1: {
_s = "Schreiben Sie dem Kontakt bei 'Nachrichten' über '+' eine Nachricht oder lassen Sie sich an Ihre App-ID anschreiben. Ausgehend on dieser Nachricht wechseln Sie dann wieder auf den Reiter 'Daten' um schließlich diesen Kontakt zuzuweisen.";
 break; }
case 2: {
_stitle = "Gruppennachrichten";
_s = "Nachrichten an Kursteilnehmer lassen sich über die Gruppennachrichten verfassen (Startfenster, dann oben auf Musikschul-Button, dann Reiter 'Kommunikation').";
 break; }
default: {
_s = "Für diese Kategorie lassen sich keine Nachrichten verfassen.";
 break; }
}
;
if ((_s).equals("")) { 
_inputpubid();
 }else {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_s),BA.ObjectToCharSequence(_stitle));
if (_tkontakt.userID!=0) { 
_settab((int) (1));};
 };
 };
 break; }
case 1: {
if (_tkontakt.userID==0) { 
_setkontakttoappid((int) (_tkontakt.pubID));
 };
 break; }
}
;
return "";
}
public static String  _txtmsg_enterpressed() throws Exception{
return "";
}
public static String  _txtmsg_focuschanged(boolean _bhasfocus) throws Exception{
_correcttextsize(_bhasfocus);
return "";
}
public static boolean  _updateadresse() throws Exception{
int _id = 0;
String _s1 = "";
String _s2 = "";
_id = (int) (_tkontakt.userID);
// Both prompts always appear; each non-empty answer is stored on its own as Adr1 or Adr2, and the
// sub returns True either way.
_s1 = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"PLZ + Ort","Bitte PLZ und Ort eingeben","");
_s2 = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Strasse + Nr","Bitte Strasse und Hausnummer eingeben","");
if ((_s1).equals("") == false) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Adr1",_s1);};
if ((_s2).equals("") == false) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Adr2",_s2);};
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
public static void  _updatedatum(String _iitem) throws Exception{
ResumableSub_UpdateDatum rsub = new ResumableSub_UpdateDatum(null,_iitem);
rsub.resume(processBA, null);
}
/**
 * DateTime.setDateFormat changes the date format for the whole process. The parsed ticks are moved
 * forward by one day, and by a second day if still below 0, before modh turns them into days since
 * 1970, which are stored under the given key before the reload.
 */
public static class ResumableSub_UpdateDatum extends BA.ResumableSub {
public ResumableSub_UpdateDatum(frmkontakt parent,String _iitem) {
this.parent = parent;
this._iitem = _iitem;
}
frmkontakt parent;
String _iitem;
eu.garrilia.app.dialogclass _dlg = null;
String _sdatum = "";
long _idate = 0L;
int _idatum = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
DateTime.setDateFormat("dd.MM.yyyy");
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(parent.mostCurrent.activityBA,frmkontakt.getObject(),"");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dlg._inputdialog("Datum eingeben","z.B. 12.04.1995","","",(int) (1)));
this.state = 11;
return;
case 11:
this.state = 1;
_sdatum = (String)result[0];
;
if (true) break;

case 1:
this.state = 10;
// Both an empty entry and the dialog's cancel string skip the update.
if ((_sdatum).equals("") == false && (_sdatum).equals(_dlg._cancelstring) == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_idate = DateTime.DateParse(_sdatum);
_idate = (long) (_idate+DateTime.TicksPerDay);
if (true) break;

case 4:
this.state = 9;
if (_idate<0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
_idate = (long) (_idate+DateTime.TicksPerDay);
 if (true) break;

case 9:
this.state = 10;
_idatum = parent.mostCurrent._modh._getdaysfrom1970(parent.mostCurrent.activityBA,_idate);
parent.mostCurrent._modg._updateitemprop(parent.mostCurrent.activityBA,(int) (parent._tkontakt.userID),_iitem,BA.NumberToString(_idatum));
_inititemprops();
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
 * Same storage as _updatedatum but with a blocking text prompt and without the day shift or
 * reload.
 */
public static String  _updatedatum_alt(String _iitem) throws Exception{
String _sdatum = "";
long _idatum = 0L;
DateTime.setDateFormat("dd.MM.yyyy");
_sdatum = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Datum eingeben","z.B. 12.04.1995","");
if ((_sdatum).equals("") == false) { 
_idatum = mostCurrent._modh._getdaysfrom1970(mostCurrent.activityBA,DateTime.DateParse(_sdatum));
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,(int) (_tkontakt.userID),_iitem,BA.NumberToString(_idatum));
 };
return "";
}
public static String  _updatedatum2(String _iitem) throws Exception{
InputDialog.DateDialog _d = new InputDialog.DateDialog();
_d.Show("Datum eingeben","Datum","OK","Abbruch","",mostCurrent.activityBA,(Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_d.getResponse();
return "";
}
public static String  _updateid2(String _svalue) throws Exception{
String _sid = "";
int _id = 0;
// Spaces are removed before prefilling, so a formatted "123 456 789" appears as "123456789".
_svalue = _svalue.replace(" ","");
_sid = BA.NumberToString(mostCurrent._modh._getsimpleinputnumber(mostCurrent.activityBA,"ID eingeben","Bitte die App-ID eingeben",_svalue));
if ((_sid).equals("") == false) { 
_id = (int) (mostCurrent._modg._getnumberfromformatedstring(mostCurrent.activityBA,_sid));
// A negative result ends the sub without storing anything.
if (_id<0) { 
if (true) return "";};
// 0 is stored and clears the link; other values must lie between 100000 and 999999999, the same
// rule that ResumableSub_InputPubID uses.
if (_id!=0 && (_id<100000 || _id>999999999)) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Eine App-ID besteht immer aus genau neun Ziffern, bzw. sechs Ziffern bei Institutionen."),BA.ObjectToCharSequence("Da stimmt was nicht"),mostCurrent.activityBA);
 }else {
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,(int) (_tkontakt.userID),"ID2",BA.NumberToString(_id));
 };
 };
return "";
}
public static String  _updatename(String _current) throws Exception{
String _s = "";
_s = mostCurrent._modh._getsimpleinputtext(mostCurrent.activityBA,"Name ändern","Bitte den Namen eingeben",_current);
if ((_s).equals("") == false) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,(int) (_tkontakt.userID),"Name",_s);
 };
return "";
}
public static String  _updateparentplace() throws Exception{
int _iplaceid = 0;
_iplaceid = mostCurrent._modg._selectschule(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
// Unlike most pickers here, a result of 0 is also stored as ParentID.
if (_iplaceid>=0) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,(int) (_tkontakt.userID),"ParentID",BA.NumberToString(_iplaceid));};
return "";
}
public static String  _updatespieltseit() throws Exception{
int _useryear = 0;
long _idatum = 0L;
_useryear = DateTime.GetYear(DateTime.getNow());
// offer the last 20 years
_idatum = mostCurrent._modh._selectdate(mostCurrent.activityBA,(int) (_useryear-20),_useryear);
// Only a positive result from modh._selectdate is stored, unchanged, as SpieltSeit.
if (_idatum>0) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,(int) (_tkontakt.userID),"SpieltSeit",BA.NumberToString(_idatum));
 };
return "";
}
public static boolean  _updatetarif() throws Exception{
if (true) return mostCurrent._modg._settarif(mostCurrent.activityBA,(int) (_tkontakt.userID));
return false;
}
public static boolean  _updateunterrichtsdauer() throws Exception{
int _id = 0;
String[] _sval = null;
int _iind = 0;
String[] _sgruppe = null;
int _ig = 0;
_id = (int) (_tkontakt.userID);
// List index i is stored as (i+1)*15 minutes and group index g as g+1; for example "45 Min."
// (index 2) gives 45 and "zu zweit" (index 1) gives 2. Cancelling either list returns False and
// stores neither.
_sval = new String[]{"15 Min.","30 Min.","45 Min.","60 Min.","75 Min.","90 Min."};
_iind = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(_sval),BA.ObjectToCharSequence("Unterrichtsdauer"),(int) (-1),mostCurrent.activityBA);
if (_iind<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_sgruppe = new String[]{"Einzelunterricht","zu zweit","zu dritt","zu viert","Gruppenunterricht"};
_ig = anywheresoftware.b4a.keywords.Common.InputList(anywheresoftware.b4a.keywords.Common.ArrayToList(_sgruppe),BA.ObjectToCharSequence("Unterrichtsart"),(int) (-1),mostCurrent.activityBA);
if (_ig<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Dauer",BA.NumberToString((_iind+1)*15));
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Gruppe",BA.NumberToString((_ig+1)));
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
public static boolean  _updateunterrichtszeit() throws Exception{
int _id = 0;
int _iwochentag = 0;
int _izeit = 0;
int _inewzeit = 0;
_id = (int) (_tkontakt.userID);
_iwochentag = mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT [Wochentag] FROM Items WHERE [ID]="+BA.NumberToString(_id));
// A missing weekday (0 or less) is passed on as -1.
if (_iwochentag<=0) { 
_iwochentag = (int) (-1);};
_iwochentag = mostCurrent._modh._inputwochentag(mostCurrent.activityBA,_iwochentag);
if (_iwochentag<0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
// The weekday is stored before the time is asked for; the time dialog appears only for a weekday
// of 1 or higher.
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Wochentag",BA.NumberToString(_iwochentag));
if (_iwochentag>=1) { 
_izeit = mostCurrent._modg._getdbint(mostCurrent.activityBA,"SELECT [Zeit] FROM Items WHERE [ID]="+BA.NumberToString(_id));
// time is counted in 5-minute steps; default 13:00
if (_izeit<=0) { 
_izeit = (int) (13*12);};
// Values are 5-minute steps from midnight, so a stored 102 means 102*5 = 510 minutes, which is
// 8:30.
_inewzeit = mostCurrent._modh._inputzeit5minstep(mostCurrent.activityBA,"Unterrichtszeit",_izeit,(int) (0));
if (_inewzeit>=0) { 
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Zeit",BA.NumberToString(_inewzeit));};
 };
// Set whenever a weekday was accepted, even if the time dialog was cancelled.
mostCurrent._frmmessenger._b_refreshcontent = anywheresoftware.b4a.keywords.Common.True;
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
public static boolean  _updatezahlung() throws Exception{
int _id = 0;
int _izahlungvomtyp = 0;
int _izahlung = 0;
_id = (int) (_tkontakt.userID);
_izahlungvomtyp = 0;
// positive: monthly, negative: per lesson
_izahlung = mostCurrent._modh._getsimpleinputnumber2(mostCurrent.activityBA,"Zahlung","Bitte Betrag eingeben","Monatlich","pro Unterricht");
// 0 aborts. A positive amount becomes type 1 and a negative one type 2 stored as its absolute
// value, for example -25 gives type 2 and 25.
if (_izahlung==0) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;}
else if(_izahlung>0) { 
_izahlungvomtyp = (int) (1);}
else {
_izahlungvomtyp = (int) (2);
_izahlung = (int) (anywheresoftware.b4a.keywords.Common.Abs(_izahlung));};
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Zahlungstyp",BA.NumberToString(_izahlungvomtyp));
mostCurrent._modg._updateitemprop(mostCurrent.activityBA,_id,"Zahlung",BA.NumberToString(_izahlung));
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Links that hold a lesson code start that lesson and return True, so the WebView does not load
 * them; all other URLs return False and load normally.
 */
public static boolean  _webmsg_overrideurl(String _url) throws Exception{
String _lekid = "";
_lekid = mostCurrent._modh._getlekcode(mostCurrent.activityBA,_url);
if ((_lekid).equals("") == false) { 
mostCurrent._modg._startlektion(mostCurrent.activityBA,_lekid,(int) (0),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public static String  _webmsg_pagefinished(String _url) throws Exception{
return "";
}

private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
@Override
public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	// A hook can consume the key first. On SDK 18 and later the back key is consumed at once and
	// activity_keypress runs later on the handler; other keys run directly, and their result
	// decides whether the event is passed on.
	if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
		return true;
	// Whether the sub exists is looked up once and then cached for this instance.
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
@Override
public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
	// Same pattern for key-up, using activity_keyup; a null or true result consumes the event.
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
 * A result of null or true from activity_keypress consumes the key; a false result for the back
 * key finishes the activity, which is how _activity_keypress returning False closes the screen.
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
 * Called while activity_create adds menu items; the list is created on the first call.
 */
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new java.util.ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
/**
 * Enables the home button when an activity_actionbarhomeclick sub exists, then adds each stored
 * item with its icon, shows it in the bar if addToBar is set, and wires its click to the
 * lower-case "<event>_click" sub.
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
    // Only the home button is turned into an event; other items go through their own click
    // listeners.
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
public static Class<?> getObject() {
	return frmkontakt.class;
}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	/**
	 * Message boxes are dismissed, then activity_pause is raised with isFinishing as UserClosed.
	 * Unless dontPause is set, the activity is then marked paused and mostCurrent is cleared. A
	 * pause without finishing records this instance in previousOne.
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
            BA.LogInfo("** Activity (frmkontakt) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
		    BA.LogInfo("** Activity (frmkontakt) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<Activity>(this);
        }
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
    public void onDestroy() {
        // With the instance gone, the next onCreate has no earlier instance to finish.
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
/**
 * Holds the activity weakly and raises activity_resume only if that activity is still mostCurrent
 * when the message runs.
 */
private static class ResumeMessage implements Runnable {
	private final WeakReference<Activity> activity;
	public ResumeMessage(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}
	public void run() {
		frmkontakt mc = mostCurrent;
		if (mc == null || mc != activity.get())
			return;
		processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmkontakt) Resume **");
        if (mc != mostCurrent)
            return;
	    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
	}
}
	/**
	 * mostCurrent is set again before the resume message is posted, so ResumeMessage finds this
	 * instance.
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
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
          processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals for the new instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises activity_permissionresult once per permission, with true when its grant result is 0
     * (granted).
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Calls main's initializeProcessGlobals through reflection; any failure is rethrown as a
 * RuntimeException and stops the creation.
 */
public static void initializeProcessGlobals() {
    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}

/**
 * Record for the entry on screen. Initialize resets every field to 0 or "", and in this class only
 * userID, pubID, typ and name are read or written.
 */
public static class _kontakttype{
public boolean IsInitialized;
public long userID;
public long pubID;
public long placeID;
public short typ;
public String name;
public short wochentag;
public short zeit;
public short dauer;
public short gruppe;
public void Initialize() {
IsInitialized = true;
userID = 0L;
pubID = 0L;
placeID = 0L;
typ = (short) 0;
name = "";
wochentag = (short) 0;
zeit = (short) 0;
dauer = (short) 0;
gruppe = (short) 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
