/*
 * Builds the rows of a custom list view that shows one contact record, and runs the delete and
 * invite dialogs for that record. Each add method gives a fixed height in dip to a create method.
 * The create method makes a panel as wide as the list, loads a named layout, fills the label
 * fields and returns the panel. The add method then appends that panel to the list with the
 * caller's id as its value. _initialize must run first, because it supplies the list, the root
 * panel, the contact record and the width used by every row. _delete and _einladenfortschritt are
 * resumable state machines that wait on dialog results, and they finish by calling _goback, which
 * forwards to frmkontakt.
 */
package eu.garrilia.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class kontaktx extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Lookup table of this class's subs, shared by all instances as a static field. It is filled
     * from the first instance's BA and reused by every later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only on the first call, so it runs once per instance. It always reruns
     * class_globals after that, which resets every field to a fresh object. Anything assigned
     * before this call is therefore lost.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "eu.garrilia.app.kontaktx");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection; otherwise it is raised as an
        // event. Both paths end up resetting the same fields.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", eu.garrilia.app.kontaktx.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public Object _sendermodule = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _rootpanel = null;
public b4a.example3.customlistview _clvchoice = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label6 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label7 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label8 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label9 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label10 = null;
/**
 * Width in pixels given to every row panel. It stays 0 until _initialize copies the list's width,
 * so rows built before that would be zero-wide.
 */
public int _i_listwidth = 0;
/**
 * The contact shown on this page. Its userID, typ and pubID drive the delete and invite flows, and
 * the record itself is passed to the modg delete helpers.
 */
public frmkontakt._kontakttype _tkontakt = null;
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
 * Runs on every initialize and replaces all views and the contact record with empty instances. It
 * returns an empty string like the other subs.
 */
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_sendermodule = new Object();
_rootpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_clvchoice = new b4a.example3.customlistview();
_panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_label1 = new anywheresoftware.b4a.objects.LabelWrapper();
_label2 = new anywheresoftware.b4a.objects.LabelWrapper();
_label3 = new anywheresoftware.b4a.objects.LabelWrapper();
_label4 = new anywheresoftware.b4a.objects.LabelWrapper();
_label5 = new anywheresoftware.b4a.objects.LabelWrapper();
_label6 = new anywheresoftware.b4a.objects.LabelWrapper();
_label7 = new anywheresoftware.b4a.objects.LabelWrapper();
_label8 = new anywheresoftware.b4a.objects.LabelWrapper();
_label9 = new anywheresoftware.b4a.objects.LabelWrapper();
_label10 = new anywheresoftware.b4a.objects.LabelWrapper();
_i_listwidth = 0;
_tkontakt = new frmkontakt._kontakttype();
return "";
}
/**
 * Appends a one-line row 60 dip high, storing _id as the item value so a tap handler can identify
 * it.
 */
public String  _clv_add1(String _sname,String _id) throws Exception{
_clvchoice._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_clv_createitem1(_sname,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))).getObject()))),_id);
return "";
}
public String  _clv_add2(String _sname,String _sone,String _id) throws Exception{
_clvchoice._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_clv_createitem2(_sname,_sone,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))).getObject()))),_id);
return "";
}
/**
 * Header rows use the same 60 dip height as one-line rows but load the header layout.
 */
public String  _clv_addheader(String _sname,String _id) throws Exception{
_clvchoice._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_clv_createheader(_sname,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))).getObject()))),_id);
return "";
}
/**
 * Add-contact rows are 80 dip high and show the name in label2, not label1.
 */
public String  _clv_additmkontaktadd(String _sname,String _id) throws Exception{
_clvchoice._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_clv_createitmkontaktadd(_sname,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))).getObject()))),_id);
return "";
}
/**
 * Builds a 140 dip row for an entry that is not a student. The type or app-id text comes from modx
 * using typ and pubID, and the last-change value is formatted as a date string before display.
 */
public String  _clv_additmkontaktanderetypen(eu.garrilia.app.modx._kontakttypeplus _k,String _id) throws Exception{
_clvchoice._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_clv_createitmkontaktanderetypen(_k.name,eu.garrilia.app.modx._gettyporappid(ba,_k.typ,(int) (_k.pubID)),eu.garrilia.app.modx._getdatumstring(ba,_k.lastchange),_k.aktiv,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (140))).getObject()))),_id);
return "";
}
/**
 * Builds the tallest row, 220 dip, from the record's fields. The lesson time is built from weekday
 * and time, the duration is formatted, and the place name is looked up from ortID. Type/app id and
 * the change date are formatted the same way as in the other-types row.
 */
public String  _clv_additmkontaktdaten(eu.garrilia.app.modx._kontakttypeplus _k,String _id) throws Exception{
_clvchoice._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_clv_createitmkontaktdaten(_k.name,eu.garrilia.app.main._cg._getunterrichtszeit(_k.wochentag,_k.zeit),eu.garrilia.app.main._cg._getdauer2(_k.dauer),eu.garrilia.app.modg._getnamefromid(ba,_k.ortID),eu.garrilia.app.modx._gettyporappid(ba,_k.typ,(int) (_k.pubID)),eu.garrilia.app.modx._getdatumstring(ba,_k.lastchange),_k.aktiv,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (220))).getObject()))),_id);
return "";
}
/**
 * A 90 dip row whose five strings are passed through unchanged to the create method.
 */
public String  _clv_additmkontaktdatenweitere(String _s2,String _s3,String _s4,String _s5,String _s6,String _id) throws Exception{
_clvchoice._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_clv_createitmkontaktdatenweitere(_s2,_s3,_s4,_s5,_s6,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90))).getObject()))),_id);
return "";
}
/**
 * Plain text item: the list's own text item builder is used, so no layout is loaded.
 */
public String  _clv_addtextfeld(String _stext,String _tag) throws Exception{
_clvchoice._addtextitem(_stext,_tag);
return "";
}
public String  _clv_addtextfeld2(String _stext,String _tag,int _ncolor) throws Exception{
// Saves the list's default color so it can be restored after the single item is added.
int _n_old = 0;
_n_old = _clvchoice._defaulttextcolor;
// temporarily switch the list's text color for this one item
_clvchoice._defaulttextcolor = _ncolor;
_clvchoice._addtextitem(_stext,_tag);
// Restoring the color keeps later text items in the default color. If _addtextitem throws, the
// restore is skipped.
_clvchoice._defaulttextcolor = _n_old;
return "";
}
/**
 * Removes all rows, including headers and text items.
 */
public String  _clv_clear() throws Exception{
_clvchoice._clear();
return "";
}
/**
 * Every create method follows the same pattern: make an empty panel, size it, load one layout,
 * then write the labels. The label fields are set after LoadLayout because loading a layout binds
 * the named view fields to the new panel's views. Earlier panels keep the text they were given.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _clv_createheader(String _sname,int _height) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = _xui.CreatePanel(ba,"");
// Sizing happens before the layout loads, with zero animation duration at position 0,0, so the
// layout is laid out against the final row size.
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_i_listwidth,_height);
_pnl.LoadLayout("viewItmheader",ba);
_label1.setText(BA.ObjectToCharSequence(_sname));
return (anywheresoftware.b4a.objects.PanelWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (java.lang.Object)(_pnl.getObject())));
}
/**
 * Same steps as the header, but with the one-line layout.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _clv_createitem1(String _sname,int _height) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = _xui.CreatePanel(ba,"");
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_i_listwidth,_height);
_pnl.LoadLayout("viewItmOneLine",ba);
_label1.setText(BA.ObjectToCharSequence(_sname));
return (anywheresoftware.b4a.objects.PanelWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (java.lang.Object)(_pnl.getObject())));
}
/**
 * Two-line layout: label1 receives the main text and label2 the secondary text.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _clv_createitem2(String _sname,String _sone,int _height) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = _xui.CreatePanel(ba,"");
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_i_listwidth,_height);
_pnl.LoadLayout("viewItmTwoLines",ba);
_label1.setText(BA.ObjectToCharSequence(_sname));
_label2.setText(BA.ObjectToCharSequence(_sone));
return (anywheresoftware.b4a.objects.PanelWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (java.lang.Object)(_pnl.getObject())));
}
/**
 * The add-contact layout puts the name into label2.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _clv_createitmkontaktadd(String _sname,int _height) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = _xui.CreatePanel(ba,"");
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_i_listwidth,_height);
_pnl.LoadLayout("viewItmKontaktAdd",ba);
_label2.setText(BA.ObjectToCharSequence(_sname));
return (anywheresoftware.b4a.objects.PanelWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (java.lang.Object)(_pnl.getObject())));
}
/**
 * The name goes into label2, the type text into label5 and the change date into label10.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _clv_createitmkontaktanderetypen(String _sname,String _typ,String _lastchange,boolean _aktiv,int _height) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = _xui.CreatePanel(ba,"");
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_i_listwidth,_height);
_pnl.LoadLayout("viewItmKontaktAndereTypen",ba);
_label2.setText(BA.ObjectToCharSequence(_sname));
_label5.setText(BA.ObjectToCharSequence(_typ));
_label10.setText(BA.ObjectToCharSequence(_lastchange));
// Inactive entries are shown with a light gray background on panel1. Active entries keep the color
// set in the layout.
if (anywheresoftware.b4a.keywords.Common.Not(_aktiv)) { 
_panel1.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 };
return (anywheresoftware.b4a.objects.PanelWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (java.lang.Object)(_pnl.getObject())));
}
/**
 * Parameter order does not follow label order. From _clv_additmkontaktdaten, the name goes to
 * label2, the lesson time to label3 and the duration to label4. The place name arrives as _sdaten5
 * and goes to label8, the type/app id arrives as _sort and goes to label5, and the date arrives as
 * _stag and goes to label10.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _clv_createitmkontaktdaten(String _name,String _sdaten1,String _sdaten2,String _sdaten5,String _sort,String _stag,boolean _aktiv,int _height) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = _xui.CreatePanel(ba,"");
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_i_listwidth,_height);
_pnl.LoadLayout("viewItmKontaktdaten",ba);
_label2.setText(BA.ObjectToCharSequence(_name));
_label3.setText(BA.ObjectToCharSequence(_sdaten1));
_label4.setText(BA.ObjectToCharSequence(_sdaten2));
_label8.setText(BA.ObjectToCharSequence(_sdaten5));
_label5.setText(BA.ObjectToCharSequence(_sort));
_label10.setText(BA.ObjectToCharSequence(_stag));
if (anywheresoftware.b4a.keywords.Common.Not(_aktiv)) { 
_panel1.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 };
return (anywheresoftware.b4a.objects.PanelWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (java.lang.Object)(_pnl.getObject())));
}
/**
 * The second argument is only a fallback text for label3; it is never shown next to the first.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _clv_createitmkontaktdatenweitere(String _label2text,String _alternativeslabel2text,String _label4text,String _label5text,String _label10text,int _height) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = _xui.CreatePanel(ba,"");
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_i_listwidth,_height);
_pnl.LoadLayout("viewItmKontaktdatenweitere",ba);
// empty or unresolved text: hide label6 and show the alternative text instead
if (_label2text.equals("") || _label2text.contains("?")) { 
_label6.setVisible(anywheresoftware.b4a.keywords.Common.False);
_label3.setText(BA.ObjectToCharSequence(_alternativeslabel2text));
 }else {
_label3.setText(BA.ObjectToCharSequence(_label2text));
 };
_label4.setText(BA.ObjectToCharSequence(_label4text));
_label5.setText(BA.ObjectToCharSequence(_label5text));
_label10.setText(BA.ObjectToCharSequence(_label10text));
return (anywheresoftware.b4a.objects.PanelWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (java.lang.Object)(_pnl.getObject())));
}
/**
 * Reads the list's current width, which can differ from _i_listwidth, the value cached at
 * initialize.
 */
public int  _clv_getwidth() throws Exception{
return _clvchoice._asview().getWidth();
}
/**
 * Starts the delete state machine, which returns to the caller at its first dialog wait.
 */
public void  _delete(final int _tabindex) throws Exception{
ResumableSub_Delete rsub = new ResumableSub_Delete(this,_tabindex);
rsub.resume(ba, null);
}
/**
 * Each local of the delete flow is a field so that it survives the returns at each WaitFor. The
 * state value selects where resume continues, and -1 ends the flow.
 */
public static class ResumableSub_Delete extends BA.ResumableSub {
public ResumableSub_Delete(eu.garrilia.app.kontaktx parent,int _tabindex) {
this.parent = parent;
this._tabindex = _tabindex;
}
eu.garrilia.app.kontaktx parent;
int _tabindex;
eu.garrilia.app.dialogclass _dlg = null;
eu.garrilia.app.modx._kontakttypeplus _tkp = null;
int _result = 0;
int _idays = 0;
String _spos = "";
String _sneg = "";
String _stitel = "";
String _smsg = "";
int _result2 = 0;
int _idatum = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
//C
this.state = 1;
_dlg = new eu.garrilia.app.dialogclass();
_dlg._initialize(ba,parent,"");
_dlg._rootpanel = parent._rootpanel;
// Loads the extended record by the contact's userID, because its name and typ drive the messages
// below.
_tkp = eu.garrilia.app.modx._getkontaktplus(ba,(int) (parent._tkontakt.userID));
break;

case 1:
//if
this.state = 34;
// Tab index 0 deletes messages; any other tab deletes or deactivates the entry itself.
if (_tabindex==0) { 
this.state = 3;
}else {
this.state = 9;
}break;

case 3:
//C
this.state = 4;
// Offers seven choices, indexed 0 to 6. The dialog result comes back in case 35 as result[0].
Common.WaitFor("complete", ba, this, _dlg._inputchoicex(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Alle Nachrichten l\u00f6schen","\u00c4lter als 2 Wochen","\u00c4lter als 4 Wochen","\u00c4lter als 6 Wochen","\u00c4lter als 8 Wochen","\u00c4lter als 10 Wochen","\u00c4lter als 12 Wochen"}),"","","Nachrichten l\u00f6schen",(int) (-1)));
this.state = 35;
return;
case 35:
//C
this.state = 4;
_result = (Integer) result[0];
break;

case 4:
//if
this.state = 7;
// A negative result skips the deletion entirely and does not go back.
if (_result>=0) { 
this.state = 6;
}break;

case 6:
//C
this.state = 7;
// each choice step stands for two weeks
_idays = _result*14;
// Index 0 gives 0 days, which the menu labels as all messages. Index 3 gives 42 days, which is six
// weeks.
eu.garrilia.app.modg._deletealtenachrichten(ba,parent._tkontakt,_idays);
parent._goback();
break;

case 7:
//C
this.state = 34;
break;

case 9:
//C
this.state = 10;
// Default button texts and message. The two branches below may replace or extend them.
_spos = "L\u00f6schen";
_sneg = "Inaktiv";
_stitel = "L\u00f6schen von "+_tkp.name;
_smsg = "Den Eintrag wirklich l\u00f6schen?";
break;

case 10:
//if
this.state = 15;
// Schools get an explanatory message and an empty positive button text, so only cancel and
// inactive are offered. Entries that modx reports as on the server get a note appended instead.
if (_tkp.typ==eu.garrilia.app.modg._itemype_schule) { 
this.state = 12;
}else if (eu.garrilia.app.modx._itemisonserver(ba,_tkp)) { 
this.state = 14;
}
break;

case 12:
//C
this.state = 15;
_smsg = "Schulen/Accounts k\u00f6nnen hier nur (inkl. aller ihrer Eintr\u00e4ge wie z.B. Sch\u00fcler) 'Inaktiv' gesetzt, und dann ggf. duch Tippen auf den Musikschul-Button (oben auf der Startseite der App) entfernt werden.";
_spos = "";
break;

case 14:
//C
this.state = 15;
_smsg = _smsg+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Dieser Eintag ist innerhalb eines Accounts und k\u00f6nnte daher doppelt gespeichert sein. W\u00e4hlen Sie zun\u00e4chst 'Inaktiv', um auch die Server-Seite zu benachrichtigen.";
break;

case 15:
//C
this.state = 16;
// The positive, cancel and negative labels map to the results that the switch below tests.
Common.WaitFor("complete", ba, this, _dlg._confirmdialog2(_smsg,_stitel,_spos,"Abbruch",_sneg));
this.state = 36;
return;
case 36:
//C
this.state = 16;
_result = (Integer) result[0];
break;

case 16:
//select
this.state = 33;
// -1 = positive (delete), -2 = negative (set inactive)
switch (BA.switchObjectToInt(_result,new Object[]{(Object)(-1),(Object)(-2)})) {
case 0: {
this.state = 18;
break;
}
case 1: {
this.state = 24;
break;
}
}
break;

case 18:
//C
this.state = 19;
break;

case 19:
//if
this.state = 22;
// Only a successful delete refreshes the messenger and goes back. On failure the flow ends
// silently on the current page.
if (eu.garrilia.app.modg._deleteitem(ba,parent._tkontakt)==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 21;
}break;

case 21:
//C
this.state = 22;
eu.garrilia.app.frmmessenger._b_refreshcontent = anywheresoftware.b4a.keywords.Common.True;
parent._goback();
break;

case 22:
//C
this.state = 33;
break;

case 24:
//C
this.state = 25;
// Setting [Status] to 0 marks the entry inactive through modx.
eu.garrilia.app.modx._updateitemparameter(ba,(int) (parent._tkontakt.userID),"[Status]",(int) (0));
break;

case 25:
//if
this.state = 32;
// For a school, the user is asked whether its contained entries should also be set inactive.
if (_tkp.typ==eu.garrilia.app.modg._itemype_schule) { 
this.state = 27;
}break;

case 27:
//C
this.state = 28;
Common.WaitFor("complete", ba, this, _dlg._confirmdialog2(_tkp.name+" nun inaktiv. Auch deren Inhalte (z.B. alle Sch\u00fcler) inaktiv setzen?","Eintr\u00e4ge deaktivieren","Ja","","Nein"));
this.state = 37;
return;
case 37:
//C
this.state = 28;
_result2 = (Integer) result[0];
break;

case 28:
//if
this.state = 31;
// -1 is the positive "Ja" answer; any other answer leaves the contained entries unchanged.
if (_result2==-1) { 
this.state = 30;
}break;

case 30:
//C
this.state = 31;
_idatum = (int) (eu.garrilia.app.modx._getaktdatum(ba));
// Deactivates only rows that are still active and belong to this school through PlaceID, and
// stamps Datum3 with today's date value. The numbers are concatenated directly into the SQL text.
eu.garrilia.app.modg._sql1.ExecNonQuery("UPDATE Items SET [Status] = 0, [Datum3] = "+BA.NumberToString(_idatum)+" WHERE [Status] > 0 AND [PlaceID] = "+BA.NumberToString(_tkp.userID));
break;

case 31:
//C
this.state = 32;
break;

case 32:
//C
this.state = 33;
// Runs whether or not the cascade was chosen, so the messenger refreshes after any deactivation.
eu.garrilia.app.frmmessenger._b_refreshcontent = anywheresoftware.b4a.keywords.Common.True;
parent._goback();
break;

case 33:
//C
this.state = 34;
break;

case 34:
//C
this.state = -1;
break;

default:
break;
            }
        }
    }
}
public void  _complete(int _result) throws Exception{
}
/**
 * Returns a wrapper around the running sub so the caller can wait for its boolean result, which is
 * true when the invite may proceed.
 */
public Common.ResumableSubWrapper  _einladenfortschritt(boolean _punkteinfo) throws Exception{
ResumableSub_EinladenFortschritt rsub = new ResumableSub_EinladenFortschritt(this,_punkteinfo);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}

public static class ResumableSub_EinladenFortschritt extends BA.ResumableSub {
public ResumableSub_EinladenFortschritt(eu.garrilia.app.kontaktx parent,boolean _punkteinfo) {
this.parent = parent;
this._punkteinfo = _punkteinfo;
}
eu.garrilia.app.kontaktx parent;
boolean _punkteinfo;
boolean _bok = false;
/**
 * This flow uses dialogclassx, not dialogclass as the delete flow does.
 */
eu.garrilia.app.dialogclassx _dlg = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
//C
this.state = 1;
_bok = anywheresoftware.b4a.keywords.Common.False;
_dlg = new eu.garrilia.app.dialogclassx();
_dlg._initialize(ba,parent,"",anywheresoftware.b4a.keywords.Common.Null);
break;

case 1:
//if
this.state = 22;
// Non-students are refused. For students, a stored app id without points info prompts a reset, and
// points info without an app id prompts an invite. In every other case the flow proceeds directly.
// For example, a student with pubID 0 asked without points info, or with pubID set and points
// info, returns true at once.
if (parent._tkontakt.typ!=eu.garrilia.app.modg._itemype_schueler) { 
this.state = 3;
}else if ((_punkteinfo==anywheresoftware.b4a.keywords.Common.False) && (parent._tkontakt.pubID!=0)) { 
this.state = 5;
}else if ((_punkteinfo) && (parent._tkontakt.pubID==0)) { 
this.state = 13;
}else {
this.state = 21;
}
break;

case 3:
//C
this.state = 22;
// Only a cancel button is labelled, so the result is read and ignored; _bok stays false.
Common.WaitFor("complete", ba, this, _dlg._confirmdialog2("Dies ist nur f\u00fcr Sch\u00fclerInnen m\u00f6glich.","Funktion hier unerlaubt","","Abbruch",""));
this.state = 28;
return;
case 28:
//C
this.state = 22;
_result = (Integer) result[0];
break;

case 5:
//C
this.state = 6;
// The current app id is shown in the dialog title, formatted by modg.
Common.WaitFor("complete", ba, this, _dlg._showjaneindialog("Die vorhandene App-ID deutet darauf hin, dass die Person bereits eingeladen wurde. Zur\u00fccksetzen und neu einladen?","App-ID: "+eu.garrilia.app.modg._getidformated(ba,(int) (parent._tkontakt.pubID))));
this.state = 29;
return;
case 29:
//C
this.state = 6;
_result = (Integer) result[0];
break;

case 6:
//if
this.state = 11;
if (_result==-1) { 
this.state = 8;
}break;

case 8:
//C
this.state = 11;
// reset the stored app id
eu.garrilia.app.modx._updateitemparameter(ba,(int) (parent._tkontakt.userID),"[ID2]",(int) (0));
break;

case 11:
//C
this.state = 22;
break;

case 13:
//C
this.state = 14;
Common.WaitFor("complete", ba, this, _dlg._showjaneindialog("Zun\u00e4chst muss die Person eingeladen werden, damit k\u00fcnftig hier der Punktestand abgefragt werden kann. Jetzt einladen?","Keine App-ID"));
this.state = 30;
return;
case 30:
//C
this.state = 14;
_result = (Integer) result[0];
break;

case 14:
//if
this.state = 19;
if (_result==-1) { 
this.state = 16;
}break;

case 16:
//C
this.state = 19;
// Agreeing to invite makes the flow continue exactly like the direct case.
_bok = anywheresoftware.b4a.keywords.Common.True;
break;

case 19:
//C
this.state = 22;
break;

case 21:
//C
this.state = 22;
_bok = anywheresoftware.b4a.keywords.Common.True;
break;

case 22:
//if
this.state = 27;
if (_bok) { 
this.state = 24;
}break;

case 24:
//C
this.state = 27;
// Hands the contact's userID to frmschueleronline through its static field before reporting
// success.
eu.garrilia.app.frmschueleronline._i_userid = (int) (parent._tkontakt.userID);
break;

case 27:
//C
this.state = -1;
// Completes the caller's wait with the final flag.
Common.ReturnFromResumableSub(this, _bok);
return;

default:
break;
            }
        }
}
}
public String  _goback() throws Exception{
// Calls GoBack only if frmkontakt defines it with no parameters, so a missing sub is skipped
// instead of raising an error.
if (_xui.SubExists(ba,eu.garrilia.app.frmkontakt.getObject(),"GoBack",(int) (0))) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(eu.garrilia.app.frmkontakt.getObject()),"GoBack");};
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _sender,Object _rootpanel,b4a.example3.customlistview _clv,eu.garrilia.app.frmkontakt._kontakttype _tk) throws Exception{
// Must come first, because innerInitialize resets every field that the following lines assign.
innerInitialize(_ba);
_sendermodule = _sender;
this._rootpanel = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_rootpanel)));
_tkontakt = _tk;
_clvchoice = _clv;
// The width is captured once here. Rows built after the list is resized still use this value.
_i_listwidth = _clv._asview().getWidth();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "GOBACK"))
	return _goback();
return BA.SubDelegator.SubNotFound;
}
}
