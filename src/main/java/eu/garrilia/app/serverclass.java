/*
 * Wraps HTTP POST calls to the app server in resumable subs and keeps messages in sync with the
 * server. CallServer and GetServerResponse each build an httpjob, wait for its jobdone event and
 * release the job. Synch chains CallServer calls to fetch and then delete messages, reading and
 * writing flags held on modg, starter, modh and frmmessenger. _callserver, _getserverresponse and
 * _synch each start their state machine at once and return a wrapper that callers can wait on. The
 * instance must be initialized first, because the server address is only set when class_globals
 * runs.
 */
package eu.garrilia.app;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class serverclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table shared by every instance: the first instance to initialize fills it from this
     * class through loadHtSubs, and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Builds the BA context only once per instance, then runs class_globals so that fields such as
	 * the server address get their values. In shell mode that method is called directly by
	 * reflection; otherwise it is raised as an event.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "eu.garrilia.app.serverclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", serverclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _sendermodule = null;
public String _s_eventname = "";
/**
 * Endpoint that every request posts to. It is empty until class_globals assigns it, so a call made
 * before initialization would use an empty address.
 */
public String _appserver = "";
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
// Posts a request to the app server and returns whether it succeeded.
static public class ResumableSub_CallServer extends BA.ResumableSub {
public ResumableSub_CallServer(eu.garrilia.app.serverclass parent,String _request,boolean _mitresponseverarbeitung) {
this.parent = parent;
this._request = _request;
this._mitresponseverarbeitung = _mitresponseverarbeitung;
}
eu.garrilia.app.serverclass parent;
String _request;
boolean _mitresponseverarbeitung;
/**
 * Result handed back to the caller. It stays false unless the job succeeds and the response check
 * passes.
 */
boolean _berfolg = false;
String _sserver = "";
String _srequest = "";
eu.garrilia.app.httpjob _job = null;
String _sresponse = "";
String _serrmsg = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
this._berfolg = false;
// Raised for the whole request and lowered as soon as jobdone arrives, on success and on failure
// alike.
parent._modg._b_requestaktiv = anywheresoftware.b4a.keywords.Common.True;
_sserver = parent._appserver;
_srequest = _request;
_job = new eu.garrilia.app.httpjob();
_job._initialize(ba,"",parent);
_job._poststring(_sserver,_srequest);
// Sends the body as plain text, set through the request that PostString prepared and before the
// wait below.
_job._getrequest().SetContentType("text/plain");
if (true) break;

case 1:
this.state = 6;
// Only calls that process the response show the progress toast.
if (_mitresponseverarbeitung) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Senden/Empfangen ..."),anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 6:
this.state = 7;
;
// Waits only for the jobdone raised by this job. The state set right after WaitFor is where resume
// continues, with the finished job in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_job));
this.state = 25;
return;
case 25:
this.state = 7;
_job = (eu.garrilia.app.httpjob) result[0];
;
parent._modg._b_requestaktiv = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 7:
this.state = 24;
if (_job._success) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
this.state = 10;
_sresponse = _job._getstring();
if (true) break;

case 10:
this.state = 15;
// With processing, modg decides success from the response text. Without it the response only has
// to contain OK-, so "OK-17" gives true while an empty body or "ERR" gives false.
if (_mitresponseverarbeitung) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
_berfolg = parent._modg._serverresponse(parent.getActivityBA(),_sresponse);
 if (true) break;

case 14:
this.state = 15;
_berfolg = _sresponse.contains("OK-");
 if (true) break;

case 15:
this.state = 24;
;
 if (true) break;

case 17:
this.state = 18;
// On failure the result stays false and the error text is shown as a long toast.
_serrmsg = "Error: "+_job._errormessage;
if (true) break;

case 18:
// An error naming the server host points to a missing connection
this.state = 23;
if (_serrmsg.contains("notenserver")) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 23;
_serrmsg = "Bitte die Internet-Verbindung prüfen!";
 if (true) break;

case 23:
this.state = 24;
;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_serrmsg),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 24:
this.state = -1;
;
// Reached on every path, so the job is released exactly once whether the call succeeded or failed.
// The boolean then completes the wrapper the caller waits on.
_job._release();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_berfolg));
return;
}
}
   }
}
// Posts a request to the app server and returns its response, or "" on error.
static public class ResumableSub_GetServerResponse extends BA.ResumableSub {
public ResumableSub_GetServerResponse(eu.garrilia.app.serverclass parent,String _request) {
this.parent = parent;
this._request = _request;
}
eu.garrilia.app.serverclass parent;
String _request;
String _sresponse = "";
String _sserver = "";
eu.garrilia.app.httpjob _job = null;
String _serrmsg = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_sresponse = "";
_sserver = parent._appserver;
_job = new eu.garrilia.app.httpjob();
_job._initialize(ba,"",parent);
_job._poststring(_sserver,_request);
_job._getrequest().SetContentType("text/plain");
// Unlike CallServer, this toast always shows, and modg's request flag is never touched.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Verbinde mit Server ..."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_job));
this.state = 13;
return;
case 13:
this.state = 1;
_job = (eu.garrilia.app.httpjob) result[0];
;
if (true) break;

case 1:
this.state = 12;
// A successful job yields its body unchanged; no OK- check or modg processing is applied here.
if (_job._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
_sresponse = _job._getstring();
 if (true) break;

case 5:
this.state = 6;
_serrmsg = "Error: "+_job._errormessage;
if (true) break;

case 6:
// An error naming the server host points to a missing connection
this.state = 11;
if (_serrmsg.contains("notenserver")) { 
this.state = 8;
;}if (true) break;

case 8:
this.state = 11;
_serrmsg = "Bitte die Internet-Verbindung prüfen!";
 if (true) break;

case 11:
this.state = 12;
;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_serrmsg),anywheresoftware.b4a.keywords.Common.True);
// Failure yields an empty string, which a caller cannot tell apart from a successful call with an
// empty body.
_sresponse = "";
 if (true) break;

case 12:
this.state = -1;
;
// Reached on both outcomes, so the job is always released before the string is returned.
_job._release();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_sresponse));
return;
}
}
   }
}
// Fetches new messages, deletes received ones on the server and rechecks the token.
static public class ResumableSub_Synch extends BA.ResumableSub {
public ResumableSub_Synch(eu.garrilia.app.serverclass parent,boolean _immer) {
this.parent = parent;
this._immer = _immer;
}
eu.garrilia.app.serverclass parent;
boolean _immer;
/**
 * _berfolg keeps the result of the latest server call and is what the caller receives; _erfolg
 * mirrors it for the branch tests.
 */
boolean _berfolg = false;
boolean _erfolg = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// Stays false when the guard below skips the server, so a sync with nothing to do reports false.
this._berfolg = false;
if (true) break;

case 1:
// Contact the server only when forced, with pending outgoing mail, a requested sync or no token
this.state = 24;
if (_immer || parent._modg._b_postausgang || parent._starter._b_synchneeded || parent._modg._gettoken(parent.getActivityBA()).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The shared map is emptied before every fetch.
parent._modg._map_unrecieved.Initialize();
// Fetches with response processing, so modg judges success. The complete event carries that
// boolean back in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(parent._callserver(parent._modg._getmsgrequeststring(parent.getActivityBA()),anywheresoftware.b4a.keywords.Common.True)));
this.state = 29;
return;
case 29:
this.state = 4;
this._berfolg = (Boolean) result[0];
this._erfolg = this._berfolg;
;
if (true) break;

case 4:
this.state = 23;
// A failed fetch skips deletion, leaves the starter's sync flag set and the map as it is, and goes
// straight to the token check.
if (_erfolg) { 
this.state = 6;
}else {
this.state = 22;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 14;
// Deletion runs only when modg's inbox flag is set after the fetch.
if (parent._modg._b_posteingang) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Neue Nachrichten, bitte warten..."),anywheresoftware.b4a.keywords.Common.False);
// Pauses half a second after the toast, before the delete call.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,500);
this.state = 30;
return;
case 30:
this.state = 10;
;
// Deletes without response processing, so success only means the response contains OK-. Its result
// replaces the fetch result, so a failed delete makes the sync return false even though messages
// arrived.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(parent._callserver(parent._modg._getmsgdeletestring(parent.getActivityBA()),anywheresoftware.b4a.keywords.Common.False)));
this.state = 31;
return;
case 31:
this.state = 10;
this._berfolg = (Boolean) result[0];
this._erfolg = this._berfolg;
;
 if (true) break;

case 10:
this.state = 13;
if (_erfolg) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Neue Nachrichten empfangen und am Server gelöscht."),anywheresoftware.b4a.keywords.Common.False);
// The messenger module's tab index is set to 0 only after the received messages were deleted on
// the server.
parent._frmmessenger._i_tabindex = (int) (0);
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = 15;
// Cleared after every successful fetch, whether or not deletion ran or succeeded.
parent._starter._b_synchneeded = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 15:
this.state = 20;
// After a successful fetch the map never stays empty: when nothing else was put in, a single entry
// with key 0 and value 0 is added.
if (parent._modg._map_unrecieved.getSize()==0) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 20;
parent._modg._map_unrecieved.Put(0, 0);
 if (true) break;

case 20:
this.state = 23;
;
if (true) break;

case 22:
this.state = 23;
if (true) break;

case 23:
this.state = 24;
;
 if (true) break;

case 24:
this.state = 25;
;
// The token check runs on every path, including when the server was skipped or the fetch failed.
anywheresoftware.b4a.keywords.Common.LogImpl("8134742041","Token-OK? "+BA.ObjectToString(parent._modh._b_tokenok),0);
if (true) break;

case 25:
this.state = 28;
if (parent._modh._b_tokenok==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
// The flag is set before sleeping so that the forced sync started below does not repeat this step
// unless something clears the flag again.
parent._modh._b_tokenok = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,1000);
this.state = 32;
return;
case 32:
this.state = 28;
;
// The nested sync is started but not awaited; this sync returns its own result right after.
parent._synch(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 28:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_berfolg));
return;
}
}
   }
}
/**
 * Runs once per instance through innerInitialize and sets the endpoint that both request subs post
 * to.
 */
public String  _class_globals() throws Exception{
_sendermodule = new Object();
_s_eventname = "";
_appserver = "https://app.notenserver.example/datainput";
return "";
}
/**
 * Runs the state machine up to its first wait right away and returns a wrapper that completes with
 * the boolean result.
 */
public Common.ResumableSubWrapper  _callserver(String _request,boolean _mitresponseverarbeitung) throws Exception{
ResumableSub_CallServer rsub = new ResumableSub_CallServer(this,_request,_mitresponseverarbeitung);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Body stays empty: Synch waits for the complete event and takes CallServer's boolean from the
 * result array instead.
 */
public void  _complete(boolean _berfolg) throws Exception{
}
public Common.ResumableSubWrapper  _getserverresponse(String _request) throws Exception{
ResumableSub_GetServerResponse rsub = new ResumableSub_GetServerResponse(this,_request);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
// Also empties modg's shared map, so initializing another instance discards entries left by
// earlier syncs.
_modg._map_unrecieved.Initialize();
return "";
}
/**
 * Body stays empty: both request subs wait for jobdone and read the finished job from the result
 * array.
 */
public void  _jobdone(eu.garrilia.app.httpjob _job) throws Exception{
}
/**
 * Runs the first sync step at once. The wrapper completes with the result of the last server call,
 * or false when none was made.
 */
public Common.ResumableSubWrapper  _synch(boolean _immer) throws Exception{
ResumableSub_Synch rsub = new ResumableSub_Synch(this,_immer);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender for the current thread, then reports every name as not handled here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
	}
}
