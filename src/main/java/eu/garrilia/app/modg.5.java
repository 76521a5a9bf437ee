package eu.garrilia.app;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import b4a.util.BClipboard;

public class modg {
    private static modg mostCurrent = new modg();
    public static int _msgtype_normal = 0;
    public static int _msgtype_revers = 0;
    public static int _msgstatus_ungesendet = 0;
    public static int _msgstatus_gesendet = 0;
    public static int _msgstatus_ungelesen = 0;
    public static int _itemype_schule = 0;
    public static int _itemype_kontakt = 0;
    public static int _itemype_schueler = 0;
    public static int _placetyp_privat = 0;
    public static char _sep1 = '\u0000';
    public static char _sep2 = '\u0000';
    public static SQL _sql1 = null;
    public static boolean _b_islehrer = false;
    public static int _i_mypubid = 0;
    public static int _i_aktsendpubid = 0;
    public static String _s_lektionscode = "";
    public static int _i_tempplaceid = 0;

  public static String  _insertmsg(BA ba,int _frompubid,int _topubid,int _typ,String _inhalt,int _stat,long _dtm) throws Exception{
int _pubid = 0;
// by default this app is the sender
_pubid = _i_mypubid;
if ((_inhalt).equals("")) { 
return "";};
if (_topubid==0) { 
// incoming message
switch (BA.switchObjectToInt(_typ,(int)(1),(int)(10),_msgtype_revers)) {
case 0: {
_setsetting(ba,"MyLehrerID",BA.NumberToString(_frompubid));
if ((_inhalt).equals("-")) { 
_inhalt = "Ein Kontakt hat Deine ID eingetragen. Du kannst nun darüber Nachrichten austauschen.";};
_topubid = _pubid;
_pubid = _frompubid;
 break; }
case 1: {
// new list of possible appointments received
_sql1.ExecNonQuery2("UPDATE Items SET [Zeiten] = ? WHERE [ID2]="+BA.NumberToString(_frompubid),Common.ArrayToList(new Object[]{(Object)(_inhalt)}));
_inhalt = "Es wurden neue Terminmöglichkeiten zugesendet.";
_topubid = _pubid;
_pubid = _frompubid;
 break; }
case 2: {
_typ = _msgtype_normal;
_stat = _msgstatus_gesendet;
_topubid = _frompubid;
 break; }
default: {
_topubid = _pubid;
_pubid = _frompubid;
 break; }
}
;
// keep the earliest date of incoming messages
if (_dtm<main._cg._i_datummsgeingang) { 
main._cg._i_datummsgeingang = _dtm;}
else 
{ 
if (main._cg._i_datummsgeingang==0) { 
main._cg._i_datummsgeingang = _dtm;};
};
if (_pubid>=100000000 && _getsettingint(ba,"MyLehrerID")==0) { 
_setsetting(ba,"MyLehrerID",BA.NumberToString(_pubid));};
if (_stat<=1) { 
_stat = _msgstatus_ungelesen;};
 }else {
if (_frompubid==0) { 
// outgoing message
if (_stat==0) { 
_stat = _msgstatus_ungesendet;};
if (_dtm==0) { 
_dtm = DateTime.getNow();};
 }else {
_pubid = _frompubid;
 };
 };
if (_typ==0) { 
_typ = _msgtype_normal;};
if (_pubid==_topubid) { 
return "";};
_sql1.ExecNonQuery2("INSERT INTO Msg VALUES (?, ?, ?, ?, ?, ?, 0)",Common.ArrayToList(new Object[]{(Object)(_pubid),(Object)(_topubid),(Object)(_typ),(Object)(_stat),(Object)(_inhalt),(Object)(_dtm)}));
return "";
}
  public static boolean  _insertorupdatefromspeedule(BA ba,int _typ,int _id1,int _pubid,int _speeduleid,String _name,int _dauer,int _wochentag,int _zeit) throws Exception{
int _id2 = 0;
boolean _allemuss = false;
String _sqlname = _name.replace("'","''");
if (_id1==0 && _speeduleid!=0) { 
_id1 = _getdbint(ba,"SELECT [ID] FROM Items WHERE [Typ] = "+BA.NumberToString(_typ)+" AND [SpeeduleID] = "+BA.NumberToString(_speeduleid));
 };
if (_typ==_itemype_schule) { 
if (_id1==0) { 
_id1 = _getdbint(ba,"SELECT [ID] FROM Items WHERE [Typ] = "+BA.NumberToString(_typ)+" AND [Name] = '"+_sqlname+"'");};
_i_tempplaceid = _getgoodschulitemid(ba,_id1,_pubid,_speeduleid);
_id1 = _i_tempplaceid;
 }else {
if (_id1==0) { 
_id1 = _getdbint(ba,"SELECT [ID] FROM Items WHERE [Status] > 0 AND [Typ] = "+BA.NumberToString(_typ)+" AND [Name] = '"+_sqlname+"'");};
if (_id1==0) { 
_id1 = _getnewid(ba,"Items",(int)(2000000),(int)(2999999));};
// place of the item, falls back to 1
_id2 = _i_tempplaceid;
if (_id2==0) { 
_id2 = (int)(1);};
 };
_allemuss = !modx._itemexists(ba,_id1);
if (_allemuss) { 
// no insert if an item of this type and name already exists at the place (except pupils)
if (_typ==_itemype_schueler || !modx._itemexists2(ba,_id2,_typ,_name)) { 
if (_speeduleid!=0) { 
_id1 = _insertitem2(ba,_id1,_typ,_pubid,_speeduleid,_id2,_name,(int)(0),_wochentag,_zeit,_dauer,(int)(0),(int)(0));
 };
 };
 }else if (_getdbint(ba,"SELECT [ID] FROM Items WHERE [ID] = "+BA.NumberToString(_id1)+" AND [Typ] = "+BA.NumberToString(_typ)+" AND [Name] = '"+_sqlname+"' AND [Wochentag] = "+BA.NumberToString(_wochentag)+" AND [Zeit] = "+BA.NumberToString(_zeit)+" AND [Dauer] = "+BA.NumberToString(_dauer))==0 && (_typ<_itemype_schueler || _wochentag>0 && _zeit>0)) { 
_updateitempropspeedule(ba,_id1,_speeduleid,_name,_dauer,_wochentag,_zeit);
 };
if (_speeduleid!=0 && _id1!=0) { 
_sql1.ExecNonQuery("UPDATE Items SET [SpeeduleID] = "+BA.NumberToString(_speeduleid)+" WHERE [ID] = "+BA.NumberToString(_id1));
 };
return _allemuss;
}
  public static String  _insertorupdateitems(BA ba,int _placeid,int _typ,int _id,int _pubid,int _speeduleid,String _name,int _dauer,int _wochentag,int _zeit) throws Exception{
// only insert when the item does not exist yet
if (_getdbint(ba,"SELECT [ID] FROM Items WHERE [ID] = "+BA.NumberToString(_id))==0) { 
_insertitem2(ba,(int)(0),_typ,_pubid,_speeduleid,_placeid,_name,(int)(0),_wochentag,_zeit,_dauer,(int)(0),(int)(0));
 };
return "";
}
  public static String  _insertschuelerundkollegen(BA ba,int _pid,int _typ,String _name,int _pubid) throws Exception{
// only insert when the item does not exist yet
if (_getdbint(ba,"SELECT [ID] FROM Items WHERE [ID2] = "+BA.NumberToString(_pubid))==0) { 
_insertitem2(ba,(int)(0),_typ,_pubid,(int)(0),_getidfrompubid(ba,_pid),_name,(int)(0),(int)(0),(int)(0),(int)(0),(int)(0),(int)(0));
 };
return "";
}
  public static int  _insertschule(BA ba,int _id,String _name) throws Exception{
int _i = 0;
if (_getdbint(ba,"SELECT [ID] FROM Items WHERE [Name] = '"+_name.replace("'","''")+"' OR [ID2] = "+BA.NumberToString(_id))==0) { 
_i = _insertitem(ba,_itemype_schule,(int)(0),_name);
_updatepubid(ba,_i,_id);
 };
return (int)(0);
}
  public static String  _inserttermin(BA ba,int _id,int _typ,int _datum,int _zeitvon,int _zeitbis,int _tage,int _ganztag,int _farbe,String _name,String _notiz) throws Exception{
_sql1.ExecNonQuery2("INSERT INTO Termine VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",Common.ArrayToList(new Object[]{(Object)(_id),(Object)(_typ),(Object)(_datum),(Object)(_zeitvon),(Object)(_zeitbis),(Object)(_tage),(Object)(_ganztag),(Object)(_farbe),(Object)(_name),(Object)(_notiz)}));
return "";
}
  public static String  _inserttogamestable(BA ba,String _s) throws Exception{
String[] _u = null;
_u = Regex.Split(BA.ObjectToString(_sep2),_s);
// error message from the download
if (_s.contains("Err_") && _u.length==2) { 
_u = Regex.Split(BA.ObjectToString(_sep1),_u[(int)(1)]);
Common.Msgbox(BA.ObjectToCharSequence(_u[(int)(1)]),BA.ObjectToCharSequence("Download-Info"),ba);
return "";
 };
for (int _i = 2; _i <= _u.length-1; _i++) {
_inserttogamestable2(ba,Regex.Split(BA.ObjectToString(_sep1),_u[_i]));
 }
return "";
}
  public static String  _inserttogamestable2(BA ba,String[] _word) throws Exception{
if (_word.length==4) { 
_sql1.ExecNonQuery2("INSERT INTO GameTask VALUES (?, ?, ?, 0, ?, 0, 0, 0)",Common.ArrayToList(_word));
 };
return "";
}
  public static String  _insertunterrichtstag(BA ba,int _tag,int _placeid,int _zeit1,int _zeit2,int _themaid,String _bemerkung) throws Exception{
_sql1.ExecNonQuery("DELETE FROM Termin WHERE [Wochentag]="+BA.NumberToString(_tag)+" AND [PlaceID]="+BA.NumberToString(_placeid));
_sql1.ExecNonQuery2("INSERT INTO Termin VALUES (?, ?, ?, ?, ?, ?)",Common.ArrayToList(new Object[]{(Object)(_tag),(Object)(_placeid),(Object)(_zeit1),(Object)(_zeit2),(Object)(_themaid),(Object)(_bemerkung)}));
return "";
}
  public static String  _lektionsenden1(BA ba,int _pubid) throws Exception{
_s_lektionscode = "?";
_i_aktsendpubid = _pubid;
Common.StartActivity(ba.processBA!=null ? ba.processBA : ba,(Object)(frmthemen.getObject()));
return "";
}
  public static String  _lektionsenden2(BA ba) throws Exception{
int _pubid = 0;
String _munr = "";
String _s = "";
if (_s_lektionscode.length()>1) { 
_pubid = _i_aktsendpubid;
_munr = _s_lektionscode;
_i_aktsendpubid = (int)(0);
_s_lektionscode = "";
_s = modh._getsimpleinputtext(ba,"Übung versenden","","Mach mal diese Übung");
if ((_s).equals("") == false) { 
_sendmsg(ba,_pubid,(int)(101),_s+" <a href=\"lekcode="+_munr+"\">hier</a> ",Common.False);
 };
 };
return "";
}
  public static int  _listitemneu(BA ba,ListViewWrapper _clv,String _filter) throws Exception{
List _kl = null;
String _emblemdir = "";
CanvasWrapper.BitmapWrapper _bmp_aktiv = null;
CanvasWrapper.BitmapWrapper _bmp_inaktiv = null;
String[] _kon = null;
_emblemdir = File.getDirAssets();
_bmp_aktiv = new CanvasWrapper.BitmapWrapper();
_bmp_inaktiv = new CanvasWrapper.BitmapWrapper();
_bmp_aktiv.Initialize(_emblemdir,"place_aktiv.png");
_bmp_inaktiv.Initialize(_emblemdir,"place_inaktiv.png");
_kl = main._cg._fillkontaktlist(_filter,Common.True);
_clv.Clear();
for (int _i = 0; _i <= _kl.getSize()-1; _i++) {
_kon = (String[])(_kl.Get(_i));
// "-" as second line marks a place
if ((_kon[(int)(1)]).equals("-")) { 
if (_kon[(int)(0)].startsWith("Inaktiv")) { 
_clv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_kon[(int)(0)]),BA.ObjectToCharSequence(""),_bmp_inaktiv.getObject(),(Object)(_kon[(int)(2)]));
 }else {
_clv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_kon[(int)(0)]),BA.ObjectToCharSequence(""),_bmp_aktiv.getObject(),(Object)(_kon[(int)(2)]));
 };
 }else {
_clv.AddTwoLines2(BA.ObjectToCharSequence(_kon[(int)(0)]),BA.ObjectToCharSequence(_kon[(int)(1)]),(Object)(_kon[(int)(2)]));
 };
 }
return (int)(_kl.getSize()-4);
}
  public static int  _listitems(BA ba,ListViewWrapper _clv,int _pid,int _pid2,String _filter) throws Exception{
return _listitemneu(ba,_clv,_filter);
}
  public static CanvasWrapper.BitmapWrapper  _loadinternbitmap(BA ba,String _dateiname) throws Exception{
CanvasWrapper.BitmapWrapper _a = null;
try { 
_a = Common.LoadBitmap(File.getDirAssets(),_dateiname);
 } 
       catch (Exception e) {
			(ba.processBA!=null ? ba.processBA : ba).setLastException(e);
// fallback image
_a = Common.LoadBitmap(File.getDirAssets(),"typ_0.png");
 };
return _a;
}
  public static boolean  _makecall(BA ba,int _itemid) throws Exception{
String _s = "";
String[] _tel = null;
int _a = 0;
_s = _getdbstring(ba,"SELECT Tel FROM Items WHERE [ID] = "+BA.NumberToString(_itemid));
if ((_s).equals("") == false) { 
_tel = Regex.Split("\n",_s);
_a = Common.InputList(Common.ArrayToList(_tel),BA.ObjectToCharSequence("Anrufen"),(int)(-1),ba);
if (_a>=0 && _tel[_a].length()>6) { 
return _makecallsimulate(ba,_tel[_a]);};
 }else {
if (modh._getsimplejaneindialog(ba,"Keine Tel angegeben","Bitte bei den 'Daten' zu Person oder Ort mindestens eine Telefonnummer angeben.","Jetzt","Später",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null))) { 
modh._updatetext(ba,_itemid,(int)(1));
 };
 };
return Common.False;
}
  public static boolean  _makecall2(BA ba,String _tel) throws Exception{
int _e = 0;
_e = _tel.indexOf(",");
if (_e>=0) { 
_tel = _tel.substring((int)(0),_e);};
if (_tel.length()<6) { 
return Common.False;};
return Common.True;
}
  public static boolean  _makecallsimulate(BA ba,String _tel) throws Exception{
int _e = 0;
_e = _tel.indexOf(",");
// only the part before the first comma is the number
if (_e>=0) { 
_tel = _tel.substring((int)(0),_e);};
if (_tel.length()<6) { 
return Common.False;};
BClipboard.setText(ba,_tel);
Common.Msgbox(BA.ObjectToCharSequence("Die Nummer "+_tel+" ist nun im Zwischenspeicher. Bitte die Telefon-App aufrufen und die Nummer durch langes Tippen auf das Nummernfeld dort einfügen!"),BA.ObjectToCharSequence("Kontakt anrufen"),ba);
return Common.True;
}
  public static String  _markiertetermineloeschen(BA ba) throws Exception{
_sql1.ExecNonQuery("DELETE FROM Termine WHERE Typ = 0");
return "";
}
  public static boolean  _messageexists(BA ba,int _fromid,String _value,long _datum) throws Exception{
String _s = "";
_s = _sql1.ExecQuerySingleResult2("SELECT Status FROM Msg WHERE FromID = ? AND Value = ? AND Datum = ?",new String[]{BA.NumberToString(_fromid),_value,BA.NumberToString(_datum)});
if (_s== null) { 
return Common.False;};
return Common.IsNumber(BA.ObjectToString(_s));
}
  public static String  _musikschuleeintrag(BA ba,int _istlehrer,int _musikschulpubid,int _kontaktpubid,String _kon_name,String _werte) throws Exception{
Map _m = null;
Map _school = null;
Map _person = null;
JSONParser _do1 = null;
JSONParser.JSONGenerator _do2 = null;
BA.IterableList _keys = null;
String _p = "";
String _w = "";
String _schulname = "";
int _schulid = 0;
_b_islehrer = (_istlehrer==1);
_setsetting(ba,"IsLehrer",BA.NumberToString(_istlehrer));
_setsetting(ba,"MyName",_kon_name);
_school = new Map();
_person = new Map();
_school.Initialize();
_person.Initialize();
_school.Put((Object)("App-ID"),(Object)(_musikschulpubid));
_school.Put((Object)("Kontakt-Typ"),(Object)(_itemype_schule));
_do1 = new JSONParser();
// values arrive with single quotes instead of double quotes
_do1.Initialize(_werte.replace("'",BA.ObjectToString(Character.valueOf(Common.Chr((int)(34))))));
_m = _do1.NextObject();
_keys = _m.Keys();
for (int _i = 0; _i <= _keys.getSize()-1; _i++) {
_p = BA.ObjectToString(_keys.Get(_i));
_w = BA.ObjectToString(_m.Get((Object)(_p)));
switch (BA.switchObjectToInt(_p,"NewAppID","NewPin","Schulname","Kontaktname","Website","Ferien")) {
case 0: {
_newappidorpin(ba,"MyPubID",(long)(Double.parseDouble(_w)));
_i_mypubid = (int)(Double.parseDouble(_w));
 break; }
case 1: {
_newappidorpin(ba,"MyPin",(long)(Double.parseDouble(_w)));
 break; }
case 2: {
_school.Put((Object)("Name"),(Object)(_w));
_setsetting(ba,"musikschule",_w);
_schulname = _w;
 break; }
case 3: {
_person.Put((Object)("Name"),(Object)(_w));
 break; }
case 4: {
_setsetting(ba,"website",_w);
 break; }
case 5: {
_setsetting(ba,"Bundesland",_w);
 break; }
}
;
 }
_do2 = new JSONParser.JSONGenerator();
if (_musikschulpubid!=0) { 
_schulid = _musikschulpubid==_i_mypubid ? 1 : _musikschulpubid;
main._cg._insertorupdateitem(_schulid,_itemype_schule,_musikschulpubid,(int)(0),(int)(0),(int)(0),_schulname,(int)(0),(int)(0),(int)(0),(int)(0),(int)(1),(int)(0));
modx._setsettingsaktmusikschule(ba,_schulname);
 };
if (_kontaktpubid!=0) { 
_person.Put((Object)("Kontakt-Typ"),(Object)(_itemype_kontakt));
_person.Put((Object)("App-ID"),(Object)(_kontaktpubid));
_getidfrompubid(ba,_musikschulpubid);
if (_placetyp_privat>0) { 
_person.Put((Object)("PlaceID"),(Object)(_placetyp_privat));};
_do2.Initialize(_person);
_insertitemautomatisch(ba,_do2.ToString());
 };
_finishsettings(ba);
Common.CallSubNew(ba.processBA!=null ? ba.processBA : ba,(Object)(main.getObject()),"SetMusikschule");
return "";
}
  public static String  _nachrichteneingang(BA ba,int _frompubid,int _topubid,int _typ,String _inhalt,int _stat,long _dtm) throws Exception{
// skip messages that are already stored
if (_messageexists(ba,_frompubid,_inhalt,_dtm)==Common.False) { 
_insertmsg(ba,_frompubid,_topubid,_typ,_inhalt,_stat,_dtm);
 };
return "";
}
  public static String  _newappidorpin(BA ba,String _feldname,long _neuentry) throws Exception{
long _a = 0L;
_a = _getsettingint(ba,_feldname);
// keep the previous value under "<name>_old"
if (_a!=_neuentry) { 
_setsetting(ba,_feldname+"_old",BA.NumberToString(_a));
_setsetting(ba,_feldname,BA.NumberToString(_neuentry));
 };
return "";
}
  public static int  _newplace(BA ba) throws Exception{
String _msg = "";
_msg = modh._getsimpleinputtext(ba,"Neue Schule","Bitte einen Namen eingeben","");
if ((_msg).equals("") == false) { 
return _insertitem(ba,_itemype_schule,(int)(0),_msg);
 };
return (int)(-1);
}
  public static boolean  _nochnichtgesendet(BA ba,int[] _ids,int _wie) throws Exception{
// true if ids(wie) does not occur before position wie
for (int _wo = 0; _wo <= _wie-1; _wo++) {
if (_ids[_wo]==_ids[_wie]) { 
return Common.False;};
 }
return Common.True;
}
}
