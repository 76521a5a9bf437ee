/*
 * Wraps the platform's asynchronous message boxes, input dialogs and list pickers as resumable
 * subs that a caller can wait on, and builds contact, pupil and school pickers on top of them.
 * Each public dialog method creates a ResumableSub_* state machine and runs its first step at once
 * with the instance's BA. That step shows the dialog, suspends in WaitFor, and the method hands
 * back a ResumableSubWrapper. When the dialog's event arrives, resume runs again with the answer
 * in result[0], and the value passed to ReturnFromResumableSub becomes the caller's result. The
 * higher-level pickers wait on the lower-level ones through the 'complete' event; for example,
 * SelectKontakt waits on InputListDialog and then on ConfirmDialog2. _initialize must run first,
 * because it creates the BA that every resumable sub uses and stores the sender module and event
 * name that OnListSelect and OnTextInput use for callbacks.
 */
package eu.garrilia.app;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * One instance serves one caller module. All its dialogs share the BA, the sender module with its
 * event name prefix, the XUI object, and the values set in _class_globals.
 */
public class dialogclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances. It is filled from the first instance's BA and
     * reused by later ones, so the method table is built once per process rather than once per
     * instance.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only once per instance. Calling _initialize again keeps the BA but
        // still reruns the globals below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "eu.garrilia.app.dialogclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is invoked by reflection; otherwise it runs through the BA
        // event mechanism. Either way, _class_globals resets every field it assigns, including the
        // sender module and event name.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", eu.garrilia.app.dialogclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Module that receives the OnListSelect and OnTextInput callbacks. It holds a placeholder object
 * until _initialize stores the real sender.
 */
public Object _sendermodule = null;
/**
 * Prefix for callback sub names; for example, 'dlg' leads to 'dlg_ListSelect' and 'dlg_Textinput'.
 */
public String _s_eventname = "";
/**
 * Set to 0 and 1 in _class_globals. ConfirmDialog returns 1 for OK and leaves 0, the same number
 * as this field, for any other answer.
 */
public int _result_cancel = 0;
public int _result_ok = 0;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.ButtonWrapper _dummybutton = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _rootpanel = null;
/**
 * Text that InputDialog returns when the user does not confirm; it is '(cancel)' once
 * _class_globals has run. InputDialogX returns an empty string in that case instead.
 */
public String _cancelstring = "";
/**
 * These module references start as null and are never assigned in this class. Of them, only _modg
 * is read, for the contact and school lists and for formatting ids.
 */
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
/**
 * Records the sender and reports SubNotFound for every name, so no sub is dispatched through this
 * method.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * State machine behind ConfirmDialog. Each case sets the next state before breaking or returning,
 * and the while loop keeps running cases until a WaitFor suspends it or a result is returned.
 */
public static class ResumableSub_ConfirmDialog extends BA.ResumableSub {
public ResumableSub_ConfirmDialog(eu.garrilia.app.dialogclass parent,String _msg,String _titel) {
this.parent = parent;
this._msg = _msg;
this._titel = _titel;
}
eu.garrilia.app.dialogclass parent;
String _msg;
String _titel;
String _sok = "";
String _scancel = "";
/**
 * Stays 0 for every answer except OK.
 */
int _ires = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                // State -1 means finished: resuming again only returns null.
                case -1:
                    Common.ReturnFromResumableSub(this,null);
                    return;
                case 0:
                    state = 1;
                    _sok = "OK";
                    _scancel = "Abbruch";
                    _ires = 0;
                    // Shows a box with the fixed captions OK and Abbruch and no icon. The empty
                    // negative caption leaves out the third button.
                    Common.Msgbox2Async(BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence(_titel),_sok,_scancel,"",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),ba,false);
                    // Suspends until msgbox_result arrives. The null sender filter lets any
                    // msgbox_result on this BA resume the sub. The state set right after this is
                    // where resume continues, with the pressed button in result[0].
                    Common.WaitFor("msgbox_result", ba, this, null);
                    this.state = 7;
                    return;
                case 7:
                    this.state = 1;
                    _result = (Integer) result[0];
                    break;
                case 1:
                    this.state = 6;
                    // Only the positive button maps to _result_ok; cancel, or any other response,
                    // skips to state 6 with _ires still 0.
                    if (_result==Common.DialogResponse.POSITIVE) {
                        this.state = 3;
                    }
                    break;
                case 3:
                    this.state = 6;
                    _ires = parent._result_ok;
                    break;
                case 6:
                    this.state = -1;
                    // Example: pressing OK gives 1, and pressing Abbruch gives 0.
                    Common.ReturnFromResumableSub(this,_ires);
                    return;
            }
        }
        
    }
}
/**
 * Works like ConfirmDialog, but with caller-chosen captions for all three buttons, shown through
 * XUI. The raw button response is returned unchanged instead of being mapped to 1 or 0.
 */
public static class ResumableSub_ConfirmDialog2 extends BA.ResumableSub {
public ResumableSub_ConfirmDialog2(eu.garrilia.app.dialogclass parent,String _msg,String _titel,String _pos,String _cancel,String _neg) {
this.parent = parent;
this._msg = _msg;
this._titel = _titel;
this._pos = _pos;
this._cancel = _cancel;
this._neg = _neg;
}
eu.garrilia.app.dialogclass parent;
String _msg;
String _titel;
String _pos;
String _cancel;
String _neg;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this,null);
                    return;
                case 0:
                    state = -1;
                    // XUI's Msgbox2Async returns an object that identifies this box. Passing it to
                    // WaitFor makes only this box's msgbox_result resume the sub.
                    _sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence(_titel),_pos,_cancel,_neg,(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
                    Common.WaitFor("msgbox_result", ba, this, _sf);
                    this.state = 1;
                    return;
                case 1:
                    this.state = -1;
                    _result = (Integer) result[0];
                    // Callers compare this value with XUI DialogResponse values, as SelectKontakt
                    // does with DialogResponse_Positive.
                    Common.ReturnFromResumableSub(this,_result);
                    return;
            }
        }
        
    }
}
/**
 * Sets each instance field to its start value. It runs on every _initialize, through
 * innerInitialize, before the sender and event name are stored.
 */
public String  _class_globals() throws Exception{
_sendermodule = new Object();
_s_eventname = "";
_result_cancel = (int) (0);
_result_ok = (int) (1);
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_dummybutton = new anywheresoftware.b4a.objects.ButtonWrapper();
_rootpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancelstring = "(cancel)";
return "";
}
/**
 * Empty. 'complete', 'dialog_result', 'inputlist_result' and 'msgbox_result' are the event names
 * the WaitFor calls in this class wait on, and their values reach the waiting sub through resume's
 * result array, not through these bodies.
 */
public void  _complete(int _result) throws Exception{
}
public void  _dialog_result(int _value) throws Exception{
}
/**
 * The first resume call runs synchronously until the box is shown and WaitFor suspends. The
 * returned wrapper is what a caller waits on, through 'complete', to receive 1 or 0.
 */
public Common.ResumableSubWrapper  _confirmdialog(String _msg,String _titel) throws Exception{
ResumableSub_ConfirmDialog rsub = new ResumableSub_ConfirmDialog(this,_msg,_titel);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Same start-up pattern as ConfirmDialog: the box is already showing when the wrapper is returned.
 */
public Common.ResumableSubWrapper  _confirmdialog2(String _msg,String _titel,String _pos,String _cancel,String _neg) throws Exception{
ResumableSub_ConfirmDialog2 rsub = new ResumableSub_ConfirmDialog2(this,_msg,_titel,_pos,_cancel,_neg);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Returns the name of each contact in list order, or null for a list that is not initialized or is
 * empty. Every element must be a frmkontakt._kontakttype, otherwise the cast fails. Example: three
 * contacts give an array of three names whose index i matches list index i, which lets the pickers
 * map a chosen row back to its record.
 */
public String[]  _getnamesfromkontaktlist(anywheresoftware.b4a.objects.collections.List _list) throws Exception{
String[] _snames = null;
int _i = 0;
if (_list.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return (String[]) (anywheresoftware.b4a.keywords.Common.Null);};
int _n = _list.getSize();
if (_n==0) { 
if (true) return (String[]) (anywheresoftware.b4a.keywords.Common.Null);};
_snames = new String[_n];
java.util.Arrays.fill(_snames,"");
{
final int step4 = 1;
final int limit4 = (int) (_n-1);
// Runs i from 0 to n-1; with a step of 1, only the first half of the condition ever applies.
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_snames[_i] = ((eu.garrilia.app.frmkontakt._kontakttype)(_list.Get(_i))).name;
 }
};
if (true) return _snames;
return null;
}
/**
 * Must be called before any dialog method, since it creates the BA the state machines run on. The
 * sender and event name are stored after innerInitialize because _class_globals, which it runs,
 * resets both fields; in the opposite order they would be wiped.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _sender,String _eventname) throws Exception{
innerInitialize(_ba);
_sendermodule = _sender;
_s_eventname = _eventname;
return "";
}
/**
 * Passes on the caller's own list object, so when a destructive item is given the caller's list
 * ends up one element longer.
 */
public Common.ResumableSubWrapper  _inputchoicex(anywheresoftware.b4a.objects.collections.List _items,String _cancelitem,String _destructiveitem,String _titel,int _selected) throws Exception{
ResumableSub_InputChoiceX rsub = new ResumableSub_InputChoiceX(this,_items,_cancelitem,_destructiveitem,_titel,_selected);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Returns -1 when nothing was chosen, -2 for the destructive item (shown first), otherwise the index of the chosen item.
public static class ResumableSub_InputChoiceX extends BA.ResumableSub {
public ResumableSub_InputChoiceX(eu.garrilia.app.dialogclass parent,anywheresoftware.b4a.objects.collections.List _items,String _cancelitem,String _destructiveitem,String _titel,int _selected) {
this.parent = parent;
this._items = _items;
this._cancelitem = _cancelitem;
this._destructiveitem = _destructiveitem;
this._titel = _titel;
this._selected = _selected;
}
eu.garrilia.app.dialogclass parent;
anywheresoftware.b4a.objects.collections.List _items;
String _cancelitem;
String _destructiveitem;
String _titel;
int _selected;
int _ires = 0;
boolean _bmitdestritem = false;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this,null);
                    return;
                case 0:
                    state = 1;
                    // -1 is the result when the user cancels or picks nothing.
                    _ires = (int) (-1);
                    break;
                case 1:
                    this.state = 6;
                    if ((_cancelitem).equals("")) { 
                        this.state = 3;
                    }
                    break;
                case 3:
                    this.state = 6;
                    _ires = (int) (-1);
                    break;
                case 6:
                    this.state = 7;
                    // Only a non-empty destructive item is shown, as the first row.
                    _bmitdestritem = !(_destructiveitem).equals("");
                    break;
                case 7:
                    this.state = 12;
                    if (_bmitdestritem) { 
                        this.state = 9;
                    }
                    break;
                case 9:
                    this.state = 12;
                    // The insertion changes the caller's list, not a copy made here.
                    _items.InsertAt((int) (0),(Object)(_destructiveitem));
                    break;
                case 12:
                    this.state = 13;
                    break;
                case 13:
                    this.state = 18;
                    // A negative preselection is left as it is, so no row is preselected in that
                    // case.
                    if (_bmitdestritem && _selected>=0) { 
                        this.state = 15;
                    }
                    break;
                case 15:
                    // the preselection moves down by one because of the inserted destructive item
                    this.state = 18;
                    _selected++;
                    break;
                case 18:
                    this.state = 19;
                    // The final True makes the list cancelable. The null filter in WaitFor lets
                    // any inputlist_result resume the sub, with the picked row or the cancel
                    // response in result[0].
                    anywheresoftware.b4a.keywords.Common.InputListAsync(_items,BA.ObjectToCharSequence(_titel),_selected,ba,anywheresoftware.b4a.keywords.Common.True);
                    anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", ba, this, null);
                    this.state = 35;
                    return;
                case 35:
                    this.state = 19;
                    _index = (Integer) result[0];
                    break;
                case 19:
                    this.state = 34;
                    // A cancel leaves _ires at -1.
                    if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
                        this.state = 21;
                    }
                    break;
                case 21:
                    this.state = 22;
                    _ires = _index;
                    break;
                case 22:
                    this.state = 27;
                    // When a destructive item was inserted, row 0 is that item.
                    if (_bmitdestritem && _ires==0) { 
                        this.state = 24;
                    }
                    break;
                case 24:
                    this.state = 27;
                    _ires = (int) (-2);
                    break;
                case 27:
                    this.state = 28;
                    break;
                case 28:
                    this.state = 33;
                    // Other rows move back by one to undo the insertion. Example: items A and B
                    // with destructive item X are shown as X, A, B; picking B gives row 2, minus
                    // 1, so 1 is returned; picking X returns -2.
                    if (_bmitdestritem && _ires>0) { 
                        this.state = 30;
                    }
                    break;
                case 30:
                    this.state = 33;
                    _ires--;
                    break;
                case 33:
                    this.state = 34;
                    break;
                case 34:
                    this.state = -1;
                    Common.ReturnFromResumableSub(this,_ires);
                    return;
            }
        }
        
    }
}
/**
 * _uikeyboardtype goes unchanged to the dialog's setInputType, so it takes that library's
 * input-type codes.
 */
public Common.ResumableSubWrapper  _inputdialog(String _msg,String _titel,String _vorgabe,String _hint,int _uikeyboardtype) throws Exception{
ResumableSub_InputDialog rsub = new ResumableSub_InputDialog(this,_msg,_titel,_vorgabe,_hint,_uikeyboardtype);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Text input dialog that returns the entered text on OK and the instance's _cancelstring for any
 * other response.
 */
public static class ResumableSub_InputDialog extends BA.ResumableSub {
public ResumableSub_InputDialog(eu.garrilia.app.dialogclass parent,String _msg,String _titel,String _vorgabe,String _hint,int _uikeyboardtype) {
this.parent = parent;
this._msg = _msg;
this._titel = _titel;
this._vorgabe = _vorgabe;
this._hint = _hint;
this._uikeyboardtype = _uikeyboardtype;
}
eu.garrilia.app.dialogclass parent;
String _msg;
String _titel;
String _vorgabe;
String _hint;
int _uikeyboardtype;
String _spositive = "";
String _scancel = "";
String _snegativ = "";
String _stext = "";
InputDialog _inputdlg = null;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this,null);
                    return;
                case 0:
                    state = 1;
                    _spositive = "OK";
                    _scancel = "Abbruch";
                    // The empty negative caption leaves out the third button.
                    _snegativ = "";
                    _stext = "";
                    _inputdlg = new InputDialog();
                    _inputdlg.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
                    _inputdlg.setInputType(_uikeyboardtype);
                    break;
                case 1:
                    this.state = 6;
                    // The default text and the hint are each applied only when they are non-empty.
                    if ((_vorgabe).equals("") == false) { 
                        this.state = 3;
                    }
                    break;
                case 3:
                    this.state = 6;
                    _inputdlg.setInput(_vorgabe);
                    break;
                case 6:
                    this.state = 7;
                    break;
                case 7:
                    this.state = 12;
                    if ((_hint).equals("") == false) { 
                        this.state = 9;
                    }
                    break;
                case 9:
                    this.state = 12;
                    _inputdlg.setHint(_hint);
                    break;
                case 12:
                    this.state = 13;
                    // ShowAsync returns the object passed to WaitFor, so only this dialog's
                    // dialog_result resumes the sub. The Null bitmap means no icon is shown.
                    _sf = _inputdlg.ShowAsync(_msg,_titel,_spositive,_scancel,_snegativ,ba,(Bitmap)(Common.Null),anywheresoftware.b4a.keywords.Common.False);
                    anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", ba, this, _sf);
                    this.state = 19;
                    return;
                case 19:
                    this.state = 13;
                    _result = (Integer) result[0];
                    break;
                case 13:
                    // Every response other than positive takes the cancel branch.
                    if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
                        this.state = 15;
                    }else 
{this.state = 17;
}
                    break;
                case 15:
                    this.state = 18;
                    // The text is read from the dialog object after it closes, which is why the
                    // dialog is kept in a field across the wait.
                    _stext = _inputdlg.getInput();
                    break;
                case 17:
                    this.state = 18;
                    // Example: on cancel the caller gets '(cancel)', which it can tell apart from
                    // an empty entry ''.
                    _stext = parent._cancelstring;
                    break;
                case 18:
                    this.state = -1;
                    Common.ReturnFromResumableSub(this,_stext);
                    return;
            }
        }
        
    }
}
public Common.ResumableSubWrapper  _inputdialogx(String _msg,String _titel,String _vorgabe,boolean _onlynumbers) throws Exception{
ResumableSub_InputDialogX rsub = new ResumableSub_InputDialogX(this,_msg,_titel,_vorgabe,_onlynumbers);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Like InputDialog, but it chooses the input type itself from _onlynumbers, and returns an empty
 * string when the user does not confirm.
 */
public static class ResumableSub_InputDialogX extends BA.ResumableSub {
public ResumableSub_InputDialogX(eu.garrilia.app.dialogclass parent,String _msg,String _titel,String _vorgabe,boolean _onlynumbers) {
this.parent = parent;
this._msg = _msg;
this._titel = _titel;
this._vorgabe = _vorgabe;
this._onlynumbers = _onlynumbers;
}
eu.garrilia.app.dialogclass parent;
String _msg;
String _titel;
String _vorgabe;
boolean _onlynumbers;
InputDialog _inputdlg = null;
String _spositive = "";
String _scancel = "";
String _snegativ = "";
int _iuikeyboardtype = 0;
String _stext = "";
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this,null);
                    return;
                case 0:
                    state = 1;
                    _inputdlg = new InputDialog();
                    _spositive = "OK";
                    _scancel = "Abbruch";
                    _snegativ = "";
                    // plain text input
                    _iuikeyboardtype = 1;
                    _stext = "";
                    break;
                case 1:
                    this.state = 6;
                    // When only numbers are wanted, the type switches to the numeric one set in
                    // state 3.
                    if (_onlynumbers) { 
                        this.state = 3;
                    }
                    break;
                case 3:
                    this.state = 6;
                    // signed decimal number input
                    _iuikeyboardtype = 12290;
                    break;
                case 6:
                    this.state = 7;
                    _inputdlg.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
                    // The input type is applied after that choice, so the numeric type wins when
                    // it was chosen.
                    _inputdlg.setInputType(_iuikeyboardtype);
                    break;
                case 7:
                    this.state = 12;
                    if ((_vorgabe).equals("") == false) { 
                        this.state = 9;
                    }
                    break;
                case 9:
                    this.state = 12;
                    _inputdlg.setInput(_vorgabe);
                    break;
                case 12:
                    this.state = 13;
                    _sf = _inputdlg.ShowAsync(_msg,_titel,_spositive,_scancel,_snegativ,ba,(Bitmap)(Common.Null),anywheresoftware.b4a.keywords.Common.False);
                    anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", ba, this, _sf);
                    this.state = 19;
                    return;
                case 19:
                    this.state = 13;
                    _result = (Integer) result[0];
                    break;
                case 13:
                    this.state = 18;
                    // _stext keeps its start value '' unless OK was pressed, so a cancel and an
                    // empty entry both give ''.
                    if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
                        this.state = 15;
                    }
                    break;
                case 15:
                    this.state = 18;
                    _stext = _inputdlg.getInput();
                    break;
                case 18:
                    this.state = -1;
                    Common.ReturnFromResumableSub(this,_stext);
                    return;
            }
        }
        
    }
}
public String  _textpicdialog(String _title,String _text,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _picture) throws Exception{
return "";
}
/**
 * Awaitable wrapper over InputListAsync that turns a cancel into -1.
 */
public Common.ResumableSubWrapper  _inputlistdialog(anywheresoftware.b4a.objects.collections.List _items,String _titel,int _default,boolean _cancelable) throws Exception{
ResumableSub_InputListDialog rsub = new ResumableSub_InputListDialog(this,_items,_titel,_default,_cancelable);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Returns the chosen index into _items, or -1 on cancel.
 */
public static class ResumableSub_InputListDialog extends BA.ResumableSub {
public ResumableSub_InputListDialog(eu.garrilia.app.dialogclass parent,anywheresoftware.b4a.objects.collections.List _items,String _titel,int _default,boolean _cancelable) {
this.parent = parent;
this._items = _items;
this._titel = _titel;
this._default = _default;
this._cancelable = _cancelable;
}
eu.garrilia.app.dialogclass parent;
anywheresoftware.b4a.objects.collections.List _items;
String _titel;
int _default;
boolean _cancelable;
int _ires = 0;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this,null);
                    return;
                case 0:
                    state = 1;
                    _ires = (int) (-1);
                    // _default is the preselected row, and _cancelable decides whether the list
                    // may be dismissed without a choice.
                    anywheresoftware.b4a.keywords.Common.InputListAsync(_items,BA.ObjectToCharSequence(_titel),_default,ba,_cancelable);
                    anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", ba, this, null);
                    this.state = 7;
                    return;
                case 7:
                    this.state = 1;
                    _index = (Integer) result[0];
                    break;
                case 1:
                    this.state = 6;
                    // The cancel response is replaced by -1, so callers only need to test for a
                    // negative result; SelectKontakt, SelectSchueler and SelectSchule do exactly
                    // that.
                    if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
                        this.state = 3;
                    }
                    break;
                case 3:
                    this.state = 6;
                    _ires = _index;
                    break;
                case 6:
                    this.state = -1;
                    Common.ReturnFromResumableSub(this,_ires);
                    return;
            }
        }
        
    }
}
/**
 * Like InputChoiceX, but without a preselection. Here too the caller's list gets the destructive
 * item inserted.
 */
public Common.ResumableSubWrapper  _inputlistdialogx(anywheresoftware.b4a.objects.PanelWrapper _pnl,anywheresoftware.b4a.objects.collections.List _items,String _cancelitem,String _destructiveitem,String _titel) throws Exception{
ResumableSub_InputListDialogX rsub = new ResumableSub_InputListDialogX(this,_pnl,_items,_cancelitem,_destructiveitem,_titel);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Returns -1 when nothing was chosen, -2 for the destructive item (shown first), otherwise the list index.
public static class ResumableSub_InputListDialogX extends BA.ResumableSub {
public ResumableSub_InputListDialogX(eu.garrilia.app.dialogclass parent,anywheresoftware.b4a.objects.PanelWrapper _pnl,anywheresoftware.b4a.objects.collections.List _items,String _cancelitem,String _destructiveitem,String _titel) {
this.parent = parent;
this._pnl = _pnl;
this._items = _items;
this._cancelitem = _cancelitem;
this._destructiveitem = _destructiveitem;
this._titel = _titel;
}
eu.garrilia.app.dialogclass parent;
anywheresoftware.b4a.objects.PanelWrapper _pnl;
anywheresoftware.b4a.objects.collections.List _items;
String _cancelitem;
String _destructiveitem;
String _titel;
int _ires = 0;
boolean _bmitdestritem = false;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this,null);
                    return;
                case 0:
                    state = 1;
                    _ires = (int) (-1);
                    // Same insertion rule as InputChoiceX: only a non-empty destructive item goes
                    // in at row 0.
                    _bmitdestritem = !(_destructiveitem).equals("");
                    break;
                case 1:
                    this.state = 6;
                    if (_bmitdestritem) { 
                        this.state = 3;
                    }
                    break;
                case 3:
                    this.state = 6;
                    _items.InsertAt((int) (0),(Object)(_destructiveitem));
                    break;
                case 6:
                    this.state = 7;
                    // -1 shows the list with no row preselected, and True makes the list
                    // cancelable.
                    anywheresoftware.b4a.keywords.Common.InputListAsync(_items,BA.ObjectToCharSequence(_titel),(int) (-1),ba,anywheresoftware.b4a.keywords.Common.True);
                    anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", ba, this, null);
                    this.state = 17;
                    return;
                case 17:
                    this.state = 7;
                    _index = (Integer) result[0];
                    break;
                case 7:
                    this.state = 16;
                    if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
                        this.state = 9;
                    }
                    break;
                case 9:
                    this.state = 10;
                    _ires = _index;
                    break;
                case 10:
                    this.state = 15;
                    // Unlike InputChoiceX, the other rows are not moved back, so the result is the
                    // row as shown. Example: items A and B with destructive item X are shown as X,
                    // A, B; picking A returns 1, picking X returns -2, and a cancel returns -1.
                    if (_bmitdestritem && _ires==0) { 
                        this.state = 12;
                    }
                    break;
                case 12:
                    this.state = 15;
                    _ires = (int) (-2);
                    break;
                case 15:
                    this.state = 16;
                    break;
                case 16:
                    this.state = -1;
                    Common.ReturnFromResumableSub(this,_ires);
                    return;
            }
        }
        
    }
}
public void  _inputlist_result(int _index) throws Exception{
}
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Calls <eventname>_ListSelect(item, index) in the sender module, but only if a sub with that name
 * and two parameters exists there; otherwise nothing happens. Example: event name 'dlg' calls
 * dlg_ListSelect.
 */
public String  _onlistselect(String _item,int _index) throws Exception{
String _s_list = "";
_s_list = "";
_s_list = _s_eventname+"_ListSelect";
if (_xui.SubExists(ba,_sendermodule,_s_list,(int) (2))) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_sendermodule,_s_list,(Object)(_item),(Object)(_index));
 };
return "";
}
/**
 * Calls <eventname>_Textinput(text) in the sender module if a sub with that name and one parameter
 * exists there. The index argument is not passed on.
 */
public String  _ontextinput(String _text,int _index) throws Exception{
String _s_texttxt = "";
_s_texttxt = "";
_s_texttxt = _s_eventname+"_Textinput";
if (_xui.SubExists(ba,_sendermodule,_s_texttxt,(int) (1))) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_sendermodule,_s_texttxt,(Object)(_text));
 };
return "";
}
/**
 * Awaitable contact picker limited to contact types from _vontyp to _bistyp.
 */
public Common.ResumableSubWrapper  _selectkontakt(int _vontyp,int _bistyp) throws Exception{
ResumableSub_SelectKontakt rsub = new ResumableSub_SelectKontakt(this,_vontyp,_bistyp);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Returns the UserID of the chosen contact, or 0 when nothing was chosen.
public static class ResumableSub_SelectKontakt extends BA.ResumableSub {
public ResumableSub_SelectKontakt(eu.garrilia.app.dialogclass parent,int _vontyp,int _bistyp) {
this.parent = parent;
this._vontyp = _vontyp;
this._bistyp = _bistyp;
}
eu.garrilia.app.dialogclass parent;
int _vontyp;
int _bistyp;
anywheresoftware.b4a.objects.collections.List _liuser = null;
String[] _soptions = null;
int _result = 0;
int _ikontaktid = 0;
eu.garrilia.app.frmkontakt._kontakttype _t = null;
int _result2 = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this,null);
                    return;
                case 0:
                    state = 1;
                    _liuser = new anywheresoftware.b4a.objects.collections.List();
                    // The filter text goes to modg._getkontaktlist. Example: types 1 and 3 give '
                    // AND [Typ] BETWEEN 1 AND 3 ORDER BY Name', and SQL's BETWEEN includes both
                    // ends.
                    _liuser = parent._modg._getkontaktlist(ba," AND [Typ] BETWEEN "+BA.NumberToString(_vontyp)+" AND "+BA.NumberToString(_bistyp)+" ORDER BY Name");
                    break;
                case 1:
                    this.state = 4;
                    // With no contacts at all, the user is told how to create them and the sub
                    // ends with 0.
                    if (_liuser.getSize()==0) { 
                        this.state = 3;
                    }
                    break;
                case 3:
                    this.state = 4;
                    // The message box is not awaited, so 0 is returned while it is still showing.
                    anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Es gibt noch keine lokalen Kontakte. Du kannst diese im Messenger bei den Kontakten mit \"+\" anlegen."),BA.ObjectToCharSequence("Keine Kontakte"),ba);
                    Common.ReturnFromResumableSub(this,0);
                    return;
                case 4:
                    this.state = 5;
                    // The names are built in list order, so the index chosen in the next step is
                    // also the index into _liuser.
                    _soptions = parent._getnamesfromkontaktlist(_liuser);
                    // Waits for InputListDialog's result through 'complete'. A negative value
                    // means the user cancelled.
                    anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._inputlistdialog(anywheresoftware.b4a.keywords.Common.ArrayToList(_soptions),"Kontakt wählen",(int) (-1),anywheresoftware.b4a.keywords.Common.True));
                    this.state = 21;
                    return;
                case 21:
                    this.state = 5;
                    _result = (Integer) result[0];
                    break;
                case 5:
                    this.state = 10;
                    if (_result<0) { 
                        this.state = 7;
                    }
                    break;
                case 7:
                    this.state = 10;
                    Common.ReturnFromResumableSub(this,0);
                    return;
                case 10:
                    this.state = 11;
                    _t = (eu.garrilia.app.frmkontakt._kontakttype) _liuser.Get(_result);
                    break;
                case 11:
                    this.state = 20;
                    // A non-zero pubID means the contact already has an app id.
                    if (_t.pubID!=0L) { 
                        this.state = 13;
                    }
                    break;
                case 13:
                    // the contact already has an app id: ask before replacing it
                    this.state = 14;
                    // The existing id is cast to int and formatted by modg for the question. Only
                    // Ja and Nein buttons are shown.
                    anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._confirmdialog2("Die App-ID "+parent._modg._getidformated(ba,(int) (_t.pubID))+" ersetzen?","Eintrag besitzt schon App-ID","Ja","","Nein"));
                    this.state = 22;
                    return;
                case 22:
                    this.state = 14;
                    _result2 = (Integer) result[0];
                    break;
                case 14:
                    this.state = 19;
                    // Any answer other than Ja, including dismissing the box, ends with 0.
                    if (_result2!=parent._xui.DialogResponse_Positive) { 
                        this.state = 16;
                    }
                    break;
                case 16:
                    this.state = 19;
                    Common.ReturnFromResumableSub(this,0);
                    return;
                case 19:
                    this.state = 20;
                    break;
                case 20:
                    this.state = -1;
                    // The userID is cast to int for the result. Example: a contact whose pubID is
                    // 0 returns its userID without any question.
                    _ikontaktid = (int) (_t.userID);
                    Common.ReturnFromResumableSub(this,_ikontaktid);
                    return;
            }
        }
        
    }
}
/**
 * Awaitable picker over the contacts of one place whose Dauer is greater than 0. It returns the
 * chosen contact's userID, or 0 when nothing is chosen.
 */
public Common.ResumableSubWrapper  _selectschueler(anywheresoftware.b4a.objects.PanelWrapper _pnl,int _placeid) throws Exception{
ResumableSub_SelectSchueler rsub = new ResumableSub_SelectSchueler(this,_pnl,_placeid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SelectSchueler extends BA.ResumableSub {
public ResumableSub_SelectSchueler(eu.garrilia.app.dialogclass parent,anywheresoftware.b4a.objects.PanelWrapper _pnl,int _placeid) {
this.parent = parent;
this._pnl = _pnl;
this._placeid = _placeid;
}
eu.garrilia.app.dialogclass parent;
anywheresoftware.b4a.objects.PanelWrapper _pnl;
int _placeid;
anywheresoftware.b4a.objects.collections.List _liuser = null;
int _result = 0;
eu.garrilia.app.frmkontakt._kontakttype _t = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this,null);
                    return;
                case 0:
                    state = 1;
                    _liuser = new anywheresoftware.b4a.objects.collections.List();
                    _liuser = parent._modg._getkontaktlist(ba," AND PlaceID = "+BA.NumberToString(_placeid)+" AND Dauer > 0 ORDER BY Name");
                    // An empty list is passed on as it is, because _getnamesfromkontaktlist
                    // returns null for an empty list. The dialog then shows no rows.
                    anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._inputlistdialog((_liuser.getSize()==0 ? _liuser : anywheresoftware.b4a.keywords.Common.ArrayToList(parent._getnamesfromkontaktlist(_liuser))),"Kontakt wählen",(int) (-1),anywheresoftware.b4a.keywords.Common.True));
                    this.state = 7;
                    return;
                case 7:
                    this.state = 1;
                    _result = (Integer) result[0];
                    break;
                case 1:
                    this.state = 6;
                    // A cancel comes back from InputListDialog as -1, and the sub ends with 0.
                    if (_result<0) { 
                        this.state = 3;
                    }
                    break;
                case 3:
                    this.state = 6;
                    Common.ReturnFromResumableSub(this,0);
                    return;
                case 6:
                    this.state = -1;
                    // The names shown are built in list order, so the picked index refers directly to _liuser.
                    _t = (eu.garrilia.app.frmkontakt._kontakttype) _liuser.Get(_result);
                    Common.ReturnFromResumableSub(this,_t.userID);
                    return;
            }
        }
        
    }
}
/**
 * Awaitable school picker. The two flags go unchanged to modg._getschulenlist, which supplies the
 * list.
 */
public Common.ResumableSubWrapper  _selectschule(boolean _mitalles,boolean _mitprivat) throws Exception{
ResumableSub_SelectSchule rsub = new ResumableSub_SelectSchule(this,_mitalles,_mitprivat);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Returns the id of the chosen school, or -1 when nothing was chosen.
public static class ResumableSub_SelectSchule extends BA.ResumableSub {
public ResumableSub_SelectSchule(eu.garrilia.app.dialogclass parent,boolean _mitalles,boolean _mitprivat) {
this.parent = parent;
this._mitalles = _mitalles;
this._mitprivat = _mitprivat;
}
eu.garrilia.app.dialogclass parent;
boolean _mitalles;
boolean _mitprivat;
anywheresoftware.b4a.objects.collections.List _lischulen = null;
String[] _soptions = null;
int _result = 0;
int _iplaceid = 0;
eu.garrilia.app.frmkontakt._kontakttype _t = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this,null);
                    return;
                case 0:
                    state = 1;
                    _lischulen = new anywheresoftware.b4a.objects.collections.List();
                    _lischulen = parent._modg._getschulenlist(ba,_mitalles,_mitprivat);
                    // Schools arrive as contact records, so their names are taken with the same
                    // helper, and each name's index matches its record in the list.
                    _soptions = parent._getnamesfromkontaktlist(_lischulen);
                    anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._inputlistdialog(anywheresoftware.b4a.keywords.Common.ArrayToList(_soptions),"Schule wählen",(int) (-1),anywheresoftware.b4a.keywords.Common.True));
                    this.state = 7;
                    return;
                case 7:
                    this.state = 1;
                    _result = (Integer) result[0];
                    break;
                case 1:
                    this.state = 6;
                    // A cancel, which InputListDialog turns into -1, is returned as -1.
                    if (_result<0) { 
                        this.state = 3;
                    }
                    break;
                case 3:
                    this.state = 6;
                    Common.ReturnFromResumableSub(this,-1);
                    return;
                case 6:
                    this.state = -1;
                    _t = (eu.garrilia.app.frmkontakt._kontakttype) _lischulen.Get(_result);
                    // A school's id is read from the record's userID field and cast to int.
                    _iplaceid = (int) (_t.userID);
                    Common.ReturnFromResumableSub(this,_iplaceid);
                    return;
            }
        }
        
    }
}
}
