package eu.garrilia.app;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.security.SecureRandom;
import java.util.Arrays;

public class modg {
private static modg mostCurrent = new modg();
public static char _sep1 = '\0';
public static char _sep2 = '\0';
public static Map _map_settings = null;
public static SQL _sql1 = null;
public static int _i_mypubid = 0;
public static int _itemype_schule = 0;
public static int _itemype_ort = 0;
public static int _itemype_schueler = 0;
public static int _itemype_kurs = 0;
public static int _placetyp_privat = 0;

public static String  _getmsitemsrequeststring(BA ba) throws Exception{
String _s = "";
String _itemsstring = "";
int _imsid = _getsettingmusikschulid(ba);
if (_imsid==0) { 
return "";}
// Items are selected by the ID that _getidfrompubid returns for the school, while the request text
// carries the school's public ID.
_itemsstring = _getschuelerkurseandortefromschule2(ba,_getidfrompubid(ba,_imsid));
// The full string chains a request header with a second #cad_setItems command for the same school.
_s = _getrequeststartstring(ba)+BA.ObjectToString(_sep1)+BA.NumberToString(_imsid)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep2)+"#cad_setItems"+BA.ObjectToString(_sep1)+BA.NumberToString(_imsid)+BA.ObjectToString(_sep2)+_itemsstring+BA.ObjectToString(_sep2);
// without any items, ask the server for them instead
if ((_itemsstring).equals("")) { 
_s = _getrequeststartstring(ba)+"getItems"+BA.ObjectToString(_sep1)+BA.NumberToString(_imsid)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep2);
 }
return _s;
}
public static String  _getmsitemssetstring(BA ba) throws Exception{
String _s = "";
String _itemsstring = "";
int _imsid = _getsettingmusikschulid(ba);
if (_imsid==0) { 
return "";}
_itemsstring = _getschuelerkurseandortefromschule2(ba,_getidfrompubid(ba,_imsid));
// Here cad_setItems is the command of the request header itself, not a separate #-prefixed
// command.
_s = _getrequeststartstring(ba)+"cad_setItems"+BA.ObjectToString(_sep1)+BA.NumberToString(_imsid)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep2)+_itemsstring+BA.ObjectToString(_sep2);
return _s;
}
public static String  _getmusikschulcoderequeststring(BA ba,String _mscode) throws Exception{
return _getrequeststartstring(ba)+"getSchuldaten"+BA.ObjectToString(_sep1)+_mscode+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep2);
}
public static String  _getmyidformated(BA ba) throws Exception{
return _getidformated(ba,_i_mypubid);
}
public static String  _getnameaslink(BA ba,int _id,boolean _an) throws Exception{
String _s = "";
// The lookup uses ID2. When no name is found, the formatted ID is shown instead.
_s = _getdbstring(ba,"SELECT [Name] FROM Items WHERE [ID2] = "+BA.NumberToString(_id));
if ((_s).equals("")) { 
_s = "ID "+_getidformated(ba,_id);}
// _an picks the "An" (to) label and otherwise "Von" (from). Both links carry the ID in the href.
if (_an) { 
return "<a href=\"userid="+BA.NumberToString(_id)+"\">An "+_s+"</a>";
 }else {
return "<a href=\"userid="+BA.NumberToString(_id)+"\">Von "+_s+"</a>";
 }
}
public static String  _getnamefromid(BA ba,int _id) throws Exception{
return _getdbstring(ba,"SELECT [Name] FROM Items WHERE [ID] = "+BA.NumberToString(_id));
}
public static String  _getnamefrompubid(BA ba,int _id) throws Exception{
String _s = "";
// Public ID 0 is shown as "?". An unknown ID is shown formatted.
if (_id==0) { 
return "?";}
_s = _getdbstring(ba,"SELECT [Name] FROM Items WHERE [ID2] = "+BA.NumberToString(_id));
if ((_s).equals("")) { 
return _getidformated(ba,_id);}
return _s;
}
public static int  _getnewid(BA ba,String _tab,int _min,int _max) throws Exception{
int _id = 0;
// Common.Rnd excludes the upper bound, so IDs fall in min..max-1. If every value in that range is
// already used, the loop below never ends.
_id = Common.Rnd(_min,_max);
// draw again until the ID is not yet used in the table
while (_getdbint(ba,"SELECT [ID] FROM "+_tab+" WHERE [ID] = "+BA.NumberToString(_id))!=0) {
_id = Common.Rnd(_min,_max);
 }
return _id;
}
public static long  _getnewpin(BA ba) throws Exception{
long _p = 0L;
// nextInt(899999999) yields 0..899999998, so the PIN always has nine digits, 100000000..999999998.
// It is stored as "MyPin" before being returned.
_p = new SecureRandom().nextInt(999999999 - 100000000) + 100000000;
_setsetting(ba,"MyPin",BA.NumberToString(_p));
return _p;
}
public static int  _getnextid(BA ba,String _tab) throws Exception{
int _i = 0;
_i = (int) (_getdbint(ba,"SELECT max(ID) FROM "+_tab)+1);
return _i;
}
public static long  _getnumberfromformatedstring(BA ba,String _s) throws Exception{
if ((_s).equals("")) { 
return (long) (0);}
// Dots and spaces are stripped first, so "1.234 567" becomes 1234567. Empty or non-numeric input
// returns 0.
_s = _s.replace(".","").replace(" ","");
if (!Common.IsNumber(_s)) { 
return (long) (0);}
return _getint(ba,_s.replace(".","").replace(" ",""));
}
public static String  _getplace(BA ba,int _id) throws Exception{
// Place ID 1 is shown as "Privat" without a database lookup.
if (_id==1) { 
return "Privat";}
return _getitemstring(ba,_id,"Name");
}
public static int  _getplaces(BA ba,ListViewWrapper _lvy) throws Exception{
SQL.CursorWrapper _cur = null;
int _cnt = 0;
int _i = 0;
int _id = 0;
String _s = "";
String _a = "";
_cur = new SQL.CursorWrapper();
// Items of Typ 2 are listed here.
_cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT ID, Adr1, Adr2, Name FROM Items WHERE [Typ] = 2"));
_cnt = _cur.getRowCount();
_lvy.Clear();
// Tag 0 marks the "add place" entry at the top. The returned count excludes it.
_lvy.AddSingleLine2(BA.ObjectToCharSequence("[Unterrichtsort hinzufügen...]"),(Object)(0));
for (_i = 0; _i <= _cnt-1; _i++) {
_cur.setPosition(_i);
_id = _cur.GetInt("ID");
_s = _cur.GetString("Name");
_a = _getadresse(ba,_cur.GetString("Adr1"),_cur.GetString("Adr2"));
_lvy.AddTwoLines2(BA.ObjectToCharSequence(_s),BA.ObjectToCharSequence(_a),(Object)(_id));
 }
_cur.Close();
return _cnt;
}
public static int  _getpubid(BA ba,int _id) throws Exception{
return _getdbint(ba,"SELECT [ID2] FROM Items WHERE [ID] = "+BA.NumberToString(_id));
}
public static String  _getrequeststartstring(BA ba) throws Exception{
long _me = 0L;
long _mypin = 0L;
String _s = "";
_me = _i_mypubid;
_mypin = _getsettingint(ba,"MyPin");
// The PIN is created on first use and persisted, so later requests reuse the same one.
if (_mypin==0) { 
_mypin = _getnewpin(ba);}
_s = "#cad_request"+BA.ObjectToString(_sep1)+BA.NumberToString(_me)+BA.ObjectToString(_sep1)+BA.NumberToString(_mypin)+BA.ObjectToString(_sep1);
return _s;
}
public static String  _getrequeststringalt(BA ba) throws Exception{
long _me = 0L;
long _mypin = 0L;
String _s = "";
_me = _i_mypubid;
_mypin = _getsettingint(ba,"MyPin");
if (_mypin==0) { 
// This matches _getnewpin and gives the same nine-digit range.
_mypin = new SecureRandom().nextInt(999999999 - 100000000) + 100000000;
_setsetting(ba,"MyPin",BA.NumberToString(_mypin));}
// Two commands go in one string: a request header (sep2 after the tag, client type "Android"),
// then the pending messages, then #cad_getMsg with the stored token.
_s = "#cad_request"+BA.ObjectToString(_sep2)+BA.NumberToString(_me)+BA.ObjectToString(_sep1)+BA.NumberToString(_mypin)+BA.ObjectToString(_sep1)+BA.NumberToString(1)+BA.ObjectToString(_sep1)+"Android"+BA.ObjectToString(_sep2)+_getmessagestosend(ba)+"#cad_getMsg"+BA.ObjectToString(_sep2)+BA.NumberToString(_me)+BA.ObjectToString(_sep1)+starter._s_token+BA.ObjectToString(_sep2);
return _s;
}
public static String  _getschuelerfromschule(BA ba,int _placeid) throws Exception{
StringBuilderWrapper _sb = null;
SQL.ResultSetWrapper _res = null;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_res = new SQL.ResultSetWrapper();
_res = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery("SELECT * FROM Items WHERE [Typ] = "+BA.NumberToString(_itemype_schueler)+" AND [PlaceID] = "+BA.NumberToString(_placeid)+" ORDER BY [Typ]"));
while (_res.NextRow()) {
_sb.Append(BA.NumberToString(_res.GetInt("Typ"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("ID"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("ID2"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("SpeeduleID"))+BA.ObjectToString(_sep1)+_res.GetString("Name")+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetInt("Dauer"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetInt("Zeit"))+BA.ObjectToString(_sep2));
 }
_res.Close();
return _sb.ToString();
}
public static String  _getschuelerkurseandortefromschule(BA ba,int _placeid) throws Exception{
StringBuilderWrapper _sb = null;
SQL.ResultSetWrapper _res = null;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_res = new SQL.ResultSetWrapper();
// Unlike the variant below, this one skips students with Dauer under 5 and any item with Status 0
// or less. It also leaves out Wochentag, so its records have one field fewer.
_res = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery("SELECT * FROM Items WHERE (([Typ] = "+BA.NumberToString(_itemype_schueler)+" AND [Dauer] >= 5) OR  [Typ] = "+BA.NumberToString(_itemype_ort)+" OR  [Typ] = "+BA.NumberToString(_itemype_kurs)+") AND [Status] > 0 AND [PlaceID] = "+BA.NumberToString(_placeid)+" ORDER BY [Typ]"));
while (_res.NextRow()) {
_sb.Append(BA.NumberToString(_res.GetInt("Typ"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("ID"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("ID2"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("SpeeduleID"))+BA.ObjectToString(_sep1)+_res.GetString("Name")+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetInt("Dauer"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetInt("Zeit"))+BA.ObjectToString(_sep2));
 }
_res.Close();
return _sb.ToString();
}
public static String  _getschuelerkurseandortefromschule2(BA ba,int _placeid) throws Exception{
StringBuilderWrapper _sb = null;
SQL.ResultSetWrapper _res = null;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_res = new SQL.ResultSetWrapper();
// Field order per record is Typ, ID, ID2, SpeeduleID, Name, Dauer, Wochentag, Zeit. Fields are
// split by sep1 and each record ends with sep2. Name is written as it is, so a name containing
// either separator shifts the fields.
_res = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery("SELECT * FROM Items WHERE ([Typ] = "+BA.NumberToString(_itemype_schueler)+" OR  [Typ] = "+BA.NumberToString(_itemype_ort)+" OR  [Typ] = "+BA.NumberToString(_itemype_kurs)+") AND [PlaceID] = "+BA.NumberToString(_placeid)+" ORDER BY [Typ]"));
while (_res.NextRow()) {
_sb.Append(BA.NumberToString(_res.GetInt("Typ"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("ID"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("ID2"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("SpeeduleID"))+BA.ObjectToString(_sep1)+_res.GetString("Name")+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetInt("Dauer"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetInt("Wochentag"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetInt("Zeit"))+BA.ObjectToString(_sep2));
 }
_res.Close();
return _sb.ToString();
}
public static List  _getschulenlist(BA ba,boolean _alles_im_liste,boolean _privat_im_liste) throws Exception{
List _lst = null;
frmkontakt._kontakttype _k = null;
_lst = new List();
_lst = _getkontaktlist(ba," AND [Typ] = "+BA.NumberToString(_itemype_schule)+" ORDER BY Name");
if (_privat_im_liste) { 
_k = new frmkontakt._kontakttype();
_k.Initialize();
_k.userID = _placetyp_privat;
_k.name = "Privat";
// Both entries are inserted at index 0, so the final order is "(Alles)", "Privat", then the
// schools by name.
_lst.InsertAt((int) (0),(Object)(_k));
 }
if (_alles_im_liste) { 
_k = new frmkontakt._kontakttype();
_k.Initialize();
// UserID 0 marks the "(Alles)" entry.
_k.userID = (long) (0);
_k.name = "(Alles)";
_lst.InsertAt((int) (0),(Object)(_k));
 }
return _lst;
}
public static String  _getsetting(BA ba,String _key) throws Exception{
String _s = "";
try {
_s = _sql1.ExecQuerySingleResult2("SELECT Value FROM Settings WHERE Key = ?", new String[]{_key});
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e); 
// fall back to the settings file
_map_settings.Initialize();
if (File.Exists(File.getDirInternal(),"Settings.txt")) { 
_map_settings = File.ReadMap(File.getDirInternal(),"Settings.txt");}
_s = _getsetting_alt(ba,_key);
 }
// Callers get "" for both a missing value and a stored literal "null".
if (_s== null) { 
_s = "";}
if ((_s).equals("null")) { 
_s = "";}
return _s;
}
public static String  _getsetting_alt(BA ba,String _key) throws Exception{
String _s = "";
if (!_map_settings.IsInitialized()) { 
_startsettings(ba);}
_s = BA.ObjectToString(_map_settings.Get((Object)(_key)));
if ((_s).equals("null")) { 
_s = "";}
return _s;
}
public static int  _getsettingint(BA ba,String _key) throws Exception{
String _s = "";
int _i = 0;
_s = _getsetting(ba,_key);
try {
// The value is parsed as a double and truncated, so "12.7" gives 12. Non-numeric text gives 0.
if (!Common.IsNumber(_s)) { 
return (int) (0);}
if (_s.equals("null") || _s.equals("")) { 
return (int) (0);}
_i = (int)(Double.parseDouble(_s));
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e); 
Common.LogImpl("8589832",BA.ObjectToString(Common.LastException(ba)),0);
 }
return _i;
}
public static int  _getsettingint_alt(BA ba,String _key) throws Exception{
String _s = "";
_s = _getsetting_alt(ba,_key);
if (!(_s).equals("null") && !(_s).equals("")) { 
// There is no IsNumber check here, so a non-numeric value makes parseDouble throw.
return (int) (Double.parseDouble(_s));
 }
return (int) (0);
}
public static int  _getsettingmusikschulid(BA ba) throws Exception{
return _getsettingint(ba,"schulid");
}
public static String  _getspeedulerequest(BA ba) throws Exception{
long _me = 0L;
String _email = "";
String _pw = "";
StringBuilderWrapper _sb = null;
SQL.ResultSetWrapper _res = null;
long _id = 0L;
String _s = "";
_me = _i_mypubid;
_email = _getsetting(ba,"spd_email");
_pw = _getsetting(ba,"spd_pw");
_sb = new StringBuilderWrapper();
_sb.Initialize();
_res = new SQL.ResultSetWrapper();
// Only schools with Status >= 1 and ID >= 1 are sent. Each school record is followed directly by
// its students, courses and places.
_res = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery("SELECT * FROM Items WHERE [Typ] = "+BA.NumberToString(_itemype_schule)+" AND [Status] >= 1 AND [ID] >= 1"));
while (_res.NextRow()) {
_id = _res.GetInt("ID");
_sb.Append(BA.NumberToString(_res.GetInt("Typ"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("ID"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("ID2"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetLong("SpeeduleID"))+BA.ObjectToString(_sep1)+_res.GetString("Name")+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetInt("Dauer"))+BA.ObjectToString(_sep1)+BA.NumberToString(_res.GetInt("Zeit"))+BA.ObjectToString(_sep2));
_sb.Append(_getschuelerkurseandortefromschule(ba,(int) (_id)));
 }
_res.Close();
_s = _sb.ToString();
// The e-mail and password from settings go into the header as they are.
return "#speedule_synch"+BA.ObjectToString(_sep1)+BA.NumberToString(_me)+BA.ObjectToString(_sep1)+_email+BA.ObjectToString(_sep1)+_pw+BA.ObjectToString(_sep2)+_s+BA.ObjectToString(_sep2);
}
public static String  _getspeedulerequest_alt(BA ba) throws Exception{
long _me = 0L;
String _email = "";
String _pw = "";
StringBuilderWrapper _sb = null;
SQL.CursorWrapper _cur = null;
int _cnt = 0;
int _i = 0;
long _id = 0L;
String _s = "";
_me = _i_mypubid;
_email = _getsetting(ba,"spd_email");
_pw = _getsetting(ba,"spd_pw");
_sb = new StringBuilderWrapper();
_sb.Initialize();
_cur = new SQL.CursorWrapper();
_cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM Items WHERE [Typ] = "+BA.NumberToString(_itemype_schule)+" AND [Status] >= 1 AND [ID] >= 1"));
// The count is reduced by one and the loop runs inclusively, so an empty result runs no
// iterations.
_cnt = (int) (_cur.getRowCount()-1);
for (_i = 0; _i <= _cnt; _i++) {
_cur.setPosition(_i);
_id = _cur.GetInt("ID");
_sb.Append(BA.NumberToString(_cur.GetInt("Typ"))+BA.ObjectToString(_sep1)+BA.NumberToString(_cur.GetLong("ID"))+BA.ObjectToString(_sep1)+BA.NumberToString(_cur.GetLong("ID2"))+BA.ObjectToString(_sep1)+BA.NumberToString(_cur.GetLong("SpeeduleID"))+BA.ObjectToString(_sep1)+_cur.GetString("Name")+BA.ObjectToString(_sep1)+BA.NumberToString(_cur.GetInt("Dauer"))+BA.ObjectToString(_sep1)+BA.NumberToString(_cur.GetInt("Zeit"))+BA.ObjectToString(_sep2));
_sb.Append(_getschuelerkurseandortefromschule(ba,(int) (_id)));
 }
_cur.Close();
_s = _sb.ToString();
return "#speedule_synch"+BA.ObjectToString(_sep1)+BA.NumberToString(_me)+BA.ObjectToString(_sep1)+_email+BA.ObjectToString(_sep1)+_pw+BA.ObjectToString(_sep2)+_s+BA.ObjectToString(_sep2);
}
public static String[]  _gettarife(BA ba) throws Exception{
SQL.CursorWrapper _cur = null;
int _cnt = 0;
String[] _s = null;
int _i = 0;
_cur = new SQL.CursorWrapper();
_cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM Tarife WHERE ID  < "+BA.NumberToString(10)));
_cnt = _cur.getRowCount();
// The array has one slot per row plus two, and each tariff text goes into the slot of its ID. With
// IDs 1, 2, 3 the length is 5: [0] is "", [1]..[3] hold texts and [4] is "(neu)". IDs with gaps
// leave "" slots. An ID above cnt+1 is out of range, and an ID equal to cnt+1 is overwritten by
// "(neu)".
_s = new String[(int) (_cnt+2)];
Arrays.fill(_s,"");
_s[0] = "";
for (_i = 0; _i <= _cnt-1; _i++) {
_cur.setPosition(_i);
// the tariff ID is used as the index into the array
_s[_cur.GetInt("ID")] = _gettariftext(ba,_cur.GetInt("Dauer"),_cur.GetInt("Gruppe"),_cur.GetInt("Zahlung"),_cur.GetInt("Zahlungstyp"));
 }
_s[(int) (_cnt+1)] = "(neu)";
_cur.Close();
return _s;
}
public static String  _gettariftext(BA ba,int _dauer,int _gruppe,int _gebuehr,int _zahlungstyp) throws Exception{
StringBuilderWrapper _sb = null;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append(BA.NumberToString(_dauer)+" Min. ");
// The group size appears only above 1 and the fee only above 0. Payment type 1 adds "pro Monat", 2
// adds "pro Unterricht", and any other type adds nothing. Example: 45, 2, 30, 1 gives "45 Min. /2
// 30,- pro Monat".
if (_gruppe>1) { 
_sb.Append("/"+BA.NumberToString(_gruppe)+" ");}
if (_gebuehr>0) { 
_sb.Append(BA.NumberToString(_gebuehr)+",- ");}
switch (_zahlungstyp) {
case 1: {
_sb.Append("pro Monat");
 break; }
case 2: {
_sb.Append("pro Unterricht");
 break; }
}
return _sb.ToString();
}
}
