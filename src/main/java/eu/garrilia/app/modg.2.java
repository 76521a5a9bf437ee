package eu.garrilia.app;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

/**
 * Shared module state: one database handle, the user's public ID, the separators and the default
 * item. The separators start as '\0', so they must hold real values before any request string is
 * built.
 */
public class modg {
private static modg mostCurrent = new modg();
public static char _sep1 = '\0';
public static char _sep2 = '\0';
public static SQL _sql1 = null;
public static boolean _b_islehrer = false;
public static int _i_mypubid = 0;
public static _itemtype _t_defaultitem = null;
public static eu.garrilia.app.frmgametasks._musikspieltype _t_mst = null;
public static int _msgtype_private = 0;
public static int _msgstatus_ungesendet = 0;

public static String  _getgamehochladenstring(BA _ba,int _gametyp,int _nr,String _daten) throws Exception{
// Field order after the command: public ID, PIN setting, game number, game type, data. The command
// ends with _sep2.
return "#cad_updateGame"+BA.ObjectToString(_sep2)+BA.NumberToString(_i_mypubid)+_sep1+BA.NumberToString(_getsettingint(_ba,"MyPin"))+_sep1+BA.NumberToString(_nr)+_sep1+BA.NumberToString(_gametyp)+_sep1+_daten+_sep2;
}
public static String  _getgamesrequeststring(BA _ba,int _gametyp,int _owner,int _anzahl) throws Exception{
// Fields: game type, owner, count. A trailing _sep1 precedes the closing _sep2.
return _getrequeststartstring(_ba)+"getGames"+BA.ObjectToString(_sep1)+BA.NumberToString(_gametyp)+BA.ObjectToString(_sep1)+BA.NumberToString(_owner)+BA.ObjectToString(_sep1)+BA.NumberToString(_anzahl)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep2);
}
public static int  _getgametaskscore(BA _ba,int _gametyp,boolean _ownerscore) throws Exception{
int _r = 0;
// This is the highest task Nr for the game type, not a count of tasks.
_r = _getdbint(_ba,"SELECT MAX(Nr) FROM GameTask WHERE [GameTyp]="+BA.NumberToString(_gametyp));
// the owner's score only counts finished tasks
if (_ownerscore) { 
_r = _getdbint(_ba,"SELECT MAX(Nr) FROM GameTask WHERE [GameTyp]="+BA.NumberToString(_gametyp)+" AND [Status]=1");
 };
return _r;
}
public static String  _getgametitleandnr(BA _ba) throws Exception{
// A game that is not initialized shows a placeholder instead of a title and number.
if (!_t_mst.IsInitialized) { 
return "Game?";};
return _getgametitle(_ba,_t_mst.gametyp)+" Nr. "+BA.NumberToString(_t_mst.nr);
}
public static int  _getgoodschulitemid(BA _ba,int _id,int _id2,int _speeduleid) throws Exception{
// Only an ID outside 1000..9999 on an item without a public ID2 of 100000 or more is replaced. For
// example, id=5 and id2=0 gets a fresh ID.
if (_id2<100000 && (_id<1000 || _id>9999)) { 
if (_speeduleid>0) { 
_id = (int) (_getdbint(_ba,"SELECT [ID] FROM Items WHERE [Typ] = 1 AND [SpeeduleID] = "+BA.NumberToString(_speeduleid)+" AND [ID] BETWEEN 1000 AND 9999"));};
// Covers both no speedule ID and a lookup that found no row in range. Either way a new ID is taken
// from 1000..1999.
if (_id<1000 || _id>9999) { 
_id = (int) (_getnewid(_ba,"Items",1000,1999));};
 };
return _id;
}
public static String  _gethtmlnachrichtenheader(BA _ba) throws Exception{
return File.GetText(File.getDirAssets(),"MessageHeader.txt");
}
public static String  _getidformated(BA _ba,int _id) throws Exception{
// ID 0 is shown as blank. 123456789 becomes "123 456 789". Other lengths are returned unchanged.
if (_id==0) { 
return "";};
String _s = BA.NumberToString(_id);
// nine digits are shown in groups of three
if (_s.length()==9) { 
return _s.substring((int) (0),(int) (3))+" "+_s.substring((int) (3),(int) (6))+" "+_s.substring((int) (6),(int) (9));};
return _s;
}
public static int  _getidfrompubid(BA _ba,int _id2) throws Exception{
return _getdbint(_ba,"SELECT [ID] FROM Items WHERE [ID2] = "+BA.NumberToString(_id2));
}
public static String  _getidtitel(BA _ba) throws Exception{
if (_b_islehrer) { 
return "Lehrer-Modus ID: "+_getmyidformated(_ba);
 }else {
return "Meine Kontakt-ID: "+_getmyidformated(_ba);
 }
}
public static int  _getint(BA _ba,String _s) throws Exception{
try {
// Parsing goes through double, so "3.7" gives 3 and "-2.5" gives -2. Values outside int range
// clamp to Integer.MAX_VALUE or MIN_VALUE. Text that does not parse returns 0 and is recorded as
// the last exception.
return (int) (Double.parseDouble(_s));
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
return (int) (0);
 }
}
public static int  _getitemint(BA _ba,int _id,String _fieldname) throws Exception{
String _s = "";
_s = _sql1.ExecQuerySingleResult("SELECT "+_fieldname+" FROM Items WHERE [ID] = "+BA.NumberToString(_id));
// An item not found, or a NULL field, gives 0.
if (_s== null) { 
return (int) (0);};
return (int) (BA.ObjectToNumber(_s));
}
/**
 * Fills the list with one entry per property of the item's type and returns that type. It returns
 * 0 for a missing item, leaving the list as it was. An unknown type clears the list and adds
 * nothing.
 */
public static int  _getitemprops(BA _ba,int _id,ListViewWrapper _list) throws Exception{
SQL.CursorWrapper _cursor = null;
String _v = "";
String _s = "";
_cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM Items WHERE [ID] = "+BA.NumberToString(_id)));
if (_cursor.getRowCount()==0) { 
return (int) (0);};
_cursor.setPosition((int) (0));
String[] _props = new String[0];
int _t = _cursor.GetInt("Typ");
// the properties shown depend on the item type
switch (_t) {
case 1: {
_props = new String[]{"ID2","Name","Zeiten","Email","Tel","Adr","Notiz"};
 break; }
case 2: {
_props = new String[]{"Name","ParentPlace","Zeiten","Email","Tel","Adr","Notiz"};
 break; }
case 3: {
_props = new String[]{"ID2","Name","Place","Geburtstag","Email","Tel","Adr","Notiz"};
 break; }
case 4: {
_props = new String[]{"ID2","Verbindung","Name","Place","Tarif","Zeit","Zeiten","Geburtstag","SpieltSeit","Email","Tel","Adr","Notiz"};
 break; }
case 5: {
_props = new String[]{"Name","Place","Tarif","Zeit","Zeiten","Notiz"};
 break; }
}
;
_list.Clear();
{
final String[] _s2 = _props;
final int _s2_len = _s2.length;
for (int _s_i = 0;_s_i < _s2_len;_s_i++) {
_s = _s2[_s_i];
_v = "";
switch (BA.switchObjectToInt(_s,"ID2","Verbindung","Adr","Tel","Place","ParentPlace","Tarif","Dauer","Zeit","Zeiten","Geburtstag","SpieltSeit","Notiz")) {
case 0: {
_v = _getidformated(_ba,_cursor.GetInt(_s));
 break; }
case 1: {
_v = "Einladung, Fortschritt, ...";
 break; }
case 2: {
_v = _getadresse(_ba,_cursor.GetString("Adr1"),_cursor.GetString("Adr2"));
 break; }
case 3: {
_v = modh._gettextvorschau(_ba,_cursor.GetString(_s),(int) (30));
 break; }
case 4: {
_v = _getplace(_ba,_cursor.GetInt("PlaceID"));
 break; }
case 5: {
_v = _getitemstring(_ba,_cursor.GetInt("ParentID"),"Name");
 break; }
case 6: {
_v = _gettariftext(_ba,_cursor.GetInt("Dauer"),_cursor.GetInt("Gruppe"),_cursor.GetInt("Zahlung"),_cursor.GetInt("Zahlungstyp"));
 break; }
case 7: {
_v = _getdauer(_ba,_cursor.GetInt("Dauer"),_cursor.GetInt("Gruppe"));
 break; }
case 8: {
_v = _getunterrichtszeit(_ba,_cursor.GetInt("Wochentag"),_cursor.GetInt("Zeit"));
 break; }
case 9: {
_v = _getzeiten(_ba,_cursor.GetString("Zeiten"),_cursor.GetInt("Wochentag"));
 break; }
case 10: {
_v = modh._getdatum(_ba,_cursor.GetInt(_s));
 break; }
case 11: {
_v = modh._getdatum2(_ba,_cursor.GetInt(_s));
 break; }
case 12: {
_v = modh._gettextvorschau(_ba,_cursor.GetString(_s),(int) (30));
 break; }
default: {
_v = _cursor.GetString(_s);
 break; }
}
;
_addtwolinesevtlbitmap(_ba,_list,_v,_s);
 }
};
// The shown item's tariff settings become the defaults for items created next. They must be read
// before the cursor is closed.
_t_defaultitem.tarif = _cursor.GetInt("Tarif");
_t_defaultitem.dauer = _cursor.GetInt("Dauer");
_t_defaultitem.zahlung = _cursor.GetInt("Zahlung");
_t_defaultitem.zahlungstyp = _cursor.GetInt("Zahlungstyp");
_cursor.Close();
return _t;
}
public static String  _getitemssql(BA _ba,int _typ,int _placeid,String _filter) throws Exception{
String _standardfilter = "";
String _fields = "*";
_standardfilter = "[Typ] = "+BA.NumberToString(_typ);
switch (_typ) {
case 0: {
// Type 0 lists every item type from 1 to 5.
_standardfilter = "[Typ] BETWEEN 1 AND 5";
 break; }
case 2: {
_fields = "ID, Adr1, Adr2, Name";
 break; }
case 3:
case 4:
case 5: {
 break; }
default: {
_fields = "";
 break; }
}
;
if (_filter.length()>0) { 
// Single quotes are doubled so the text stays inside the SQL literal: O'Neil becomes '%O''Neil%'.
// A % or _ in the filter keeps its LIKE wildcard meaning.
_filter = " LIKE '%"+_filter.replace("'","''")+"%'";
_standardfilter = _standardfilter+" AND ([Name] "+_filter+" OR [Tel] "+_filter+" OR [Notiz] "+_filter+" OR [Email] "+_filter+")";
 };
// 0 means any place
if (_placeid!=0) { 
_standardfilter = _standardfilter+" AND [PlaceID] = "+BA.NumberToString(_placeid);
 };
return "SELECT "+_fields+" FROM Items WHERE "+_standardfilter+" ORDER BY [Name]";
}
public static String  _getitemstring(BA _ba,int _id,String _fieldname) throws Exception{
String _s = "";
_s = _sql1.ExecQuerySingleResult("SELECT "+_fieldname+" FROM Items WHERE [ID] = "+BA.NumberToString(_id));
// An item not found gives an empty string rather than null.
if (_s== null) { 
return "";};
return BA.ObjectToString(_s);
}
public static String  _getitemstring2(BA _ba,int _id2,String _fieldname) throws Exception{
String _s = "";
_s = _sql1.ExecQuerySingleResult("SELECT "+_fieldname+" FROM Items WHERE [ID2] = "+BA.NumberToString(_id2));
if (_s== null) { 
return "";};
return BA.ObjectToString(_s);
}
/**
 * Returns null when no item has this ID. Weekday, time, duration and type are narrowed to short.
 */
public static eu.garrilia.app.frmkontakt._kontakttype  _getkontakt(BA _ba,int _id) throws Exception{
eu.garrilia.app.frmkontakt._kontakttype _k = null;
SQL.ResultSetWrapper _rs = null;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery("SELECT * FROM Items WHERE ID = "+BA.NumberToString(_id)));
if (_rs.NextRow()) { 
_k = new eu.garrilia.app.frmkontakt._kontakttype();
_k.userID = _rs.GetInt("ID");
_k.pubID = _rs.GetInt("ID2");
_k.placeID = _rs.GetInt("PlaceID");
_k.name = _rs.GetString("Name");
_k.wochentag = (short) (_rs.GetInt("Wochentag"));
_k.zeit = (short) (_rs.GetInt("Zeit"));
_k.dauer = (short) (_rs.GetInt("Dauer"));
_k.typ = (short) (_rs.GetInt("Typ"));
 }else {
_k = null;
 };
_rs.Close();
return _k;
}
public static List  _getkontaktlist(BA _ba,String _filter) throws Exception{
List _klist = null;
SQL.ResultSetWrapper _rs = null;
eu.garrilia.app.frmkontakt._kontakttype _k = null;
String _lastname = "";
_klist = new List();
_klist.Initialize();
// _filter is appended as raw SQL after the WHERE clause, so it must begin with " AND" or another
// clause keyword, or be empty.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery("SELECT * FROM Items WHERE Typ >= 0"+_filter));
_lastname = "";
while (_rs.NextRow()) {
_k = new eu.garrilia.app.frmkontakt._kontakttype();
_k.Initialize();
_k.userID = _rs.GetInt("ID");
_k.pubID = _rs.GetInt("ID2");
_k.placeID = _rs.GetInt("PlaceID");
_k.name = _rs.GetString("Name");
_k.wochentag = (short) (_rs.GetInt("Wochentag"));
_k.zeit = (short) (_rs.GetInt("Zeit"));
_k.dauer = (short) (_rs.GetInt("Dauer"));
_k.typ = (short) (_rs.GetInt("Typ"));
// consecutive rows with the same name are added only once
if ((_k.name).equals(_lastname) == false) { 
_klist.Add((Object)(_k));
 };
_lastname = _k.name;
 }
;
_rs.Close();
return _klist;
}
public static long  _getlong(BA _ba,String _s) throws Exception{
try {
// Same as _getint but for long. "12.9" gives 12, and text that does not parse gives 0.
return (long) (Double.parseDouble(_s));
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
return (long) (0);
 }
}
public static String  _getmessages(BA _ba,int _id2,int _ergaenzung) throws Exception{
StringBuilderWrapper _sb = null;
SQL.CursorWrapper _msg = null;
int _rowcount = 0;
int _i = 0;
int _fromid = 0;
int _toid = 0;
int _typ = 0;
int _status = 0;
long _datum = 0L;
String _s = "";
String _acc = "";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// A message matches if either of the two IDs is its sender or recipient. Typ must be above 0.
_msg = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM Msg WHERE Typ > 0 AND (FromID  = "+BA.NumberToString(_id2)+" OR FromID = "+BA.NumberToString(_ergaenzung)+" OR ToID = "+BA.NumberToString(_id2)+" OR ToID = "+BA.NumberToString(_ergaenzung)+") ORDER BY Datum DESC"));
_rowcount = _msg.getRowCount();
if (_rowcount==0) { 
return "";};
_sb.Append(_gethtmlnachrichtenheader(_ba)+"<body>\n");
_i = (int) (0);
{
final int step15 = 1;
final int limit15 = (int) (_rowcount-1);
// Rows are walked newest first, because the query orders by Datum descending.
for (_i = (int) (0) ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = ((int)(0 + _i + step15)) ) {
_msg.setPosition(_i);
_fromid = _msg.GetInt("FromID");
_toid = _msg.GetInt("ToID");
_typ = _msg.GetInt("Typ");
_status = _msg.GetInt("Status");
_datum = _msg.GetLong("Datum");
_s = _msg.GetString("Value");
_acc = "";
if (_toid==_id2 || _toid==_ergaenzung) { 
_sb.Append("<p class = \"von\">");
_acc = "Gesendet";
 }else if(_fromid == _id2 || _fromid == _ergaenzung) { 
_sb.Append("<p class = \"an\">");
_acc = "Empfangen";
 };
// Type 10 replaces the stored text with a fixed label. Private messages are labelled as notes.
switch (BA.switchObjectToInt(_typ,(int) (10),_msgtype_private)) {
case 0: {
_sb.Append("<div style=\"background-color:#33ccff\">");
_s = "Neue Terminm\u00f6glichkeiten";
 break; }
case 1: {
_sb.Append("<div style=\"background-color:#99ffcc\">");
_acc = "Notiz";
 break; }
 }
;
// Escaping runs before newlines become <br>, so the inserted tags are not escaped themselves.
_sb.Append(_htmlescape(_s).replace("\n","<br>"));
_sb.Append("<br/><span>"+_acc+", "+DateTime.Date(_datum)+", "+DateTime.Time(_datum)+"</span>\n");
_sb.Append("</p>\n");
 }
};
_msg.Close();
_sb.Append("\n</bod></html>");
return _sb.ToString();
}
public static String  _getmessages2(BA _ba) throws Exception{
int _i2 = 0;
StringBuilderWrapper _sb = null;
SQL.CursorWrapper _msg = null;
int _rowcount = 0;
int _i = 0;
int _fromid = 0;
int _toid = 0;
int _typ = 0;
int _status = 0;
long _datum = 0L;
boolean _outgoing = false;
_i2 = _i_mypubid;
_sb = new StringBuilderWrapper();
_sb.Initialize();
// Only types below the private type are listed, so notes stay out of this view.
_msg = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM Msg WHERE Typ < "+BA.NumberToString(_msgtype_private)+" AND (ToID  = "+BA.NumberToString(_i2)+" OR FromID = "+BA.NumberToString(_i2)+") ORDER BY Datum DESC"));
_rowcount = _msg.getRowCount();
if (_rowcount==0) { 
return "";};
_sb.Append("<html><bod>\n");
_i = (int) (0);
{
final int step7 = 1;
final int limit7 = (int) (_rowcount-1);
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
_msg.setPosition(_i);
_fromid = _msg.GetInt("FromID");
_toid = _msg.GetInt("ToID");
_typ = _msg.GetInt("Typ");
_status = _msg.GetInt("Status");
_datum = _msg.GetLong("Datum");
_sb.Append("<hr>\n");
// A message counts as outgoing only when the sender is the user's own public ID.
_outgoing = (_fromid==_i2);
if (_outgoing) { 
_sb.Append("<div style=\"background-color:#ffcc66\">");
// for own messages the link shows the recipient
_fromid = _toid;
} 
else {
_sb.Append("<div style=\"background-color:#ffff99\">");
 };
_sb.Append("<i>"+_getnameaslink(_ba,_fromid,_outgoing)+", "+DateTime.Date(_datum)+", "+DateTime.Time(_datum)+"</i><br/>\n");
_sb.Append(_htmlescape(_msg.GetString("Value")));
_sb.Append("</div>\n");
 }
};
_msg.Close();
_sb.Append("\n</bod></html>");
return _sb.ToString();
}
private static String _htmlescape(String _s) {
if (_s == null) {
return _s;}
// '&' is replaced first, so the ampersands of the entities added after it are not escaped again.
// "a<b" becomes "a&lt;b". Null comes back as null.
return _s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
}
public static String  _getmessagestosend(BA _ba) throws Exception{
StringBuilderWrapper _sb = null;
SQL.CursorWrapper _msg = null;
int _n = 0;
int _i = 0;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_msg = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM Msg WHERE  [Typ] < "+BA.NumberToString(_msgtype_private)+" AND [Status] = "+BA.NumberToString(_msgstatus_ungesendet)));
_n = _msg.getRowCount();
_i = (int) (0);
{
final int step6 = 1;
final int limit6 = (int) (_n-1);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_msg.setPosition(_i);
// Each pending message becomes one record: ToID, Typ and Value joined by _sep1, ended by _sep2.
_sb.Append(BA.NumberToString((long) _msg.GetInt("ToID"))+BA.ObjectToString(_sep1)+BA.NumberToString(_msg.GetInt("Typ"))+BA.ObjectToString(_sep1)+_msg.GetString("Value")+BA.ObjectToString(_sep2));
 }
};
_msg.Close();
// No pending messages gives an empty string, so no "#cad_sendMsg" header is sent.
if (_n==0) { 
return "";};
return "#cad_sendMsg"+BA.ObjectToString(_sep2)+_sb.ToString();
}
public static String  _getmscontactsrequeststring(BA _ba) throws Exception{
int _mypid = 0;
_mypid = _getsettingmusikschulid(_ba);
// Without a music school ID no contacts request is built, and an empty string is returned.
if (_mypid==0) { 
return "";};
return _getrequeststartstring(_ba)+"getContacts"+BA.ObjectToString(_sep1)+BA.NumberToString(_mypid)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep2);
}
public static String  _getmsgdeletestring(BA _ba) throws Exception{
return _getrequeststartstring(_ba)+"deleteMsg"+BA.ObjectToString(_sep1)+""+BA.ObjectToString(_sep1)+""+BA.ObjectToString(_sep1)+""+BA.ObjectToString(_sep1)+""+BA.ObjectToString(_sep1)+""+BA.ObjectToString(_sep1)+""+BA.ObjectToString(_sep2);
}
public static String  _getmsgrequeststring(BA _ba) throws Exception{
String _token = "";
String _s = "";
String _m1 = "";
String _m2 = "";
_token = _gettoken(_ba);
_s = _getmessagestosend(_ba);
_m1 = _getrequeststartstring(_ba)+"getMsg"+BA.ObjectToString(_sep1)+"Android"+BA.ObjectToString(_sep1)+_token+BA.ObjectToString(_sep1)+""+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep2);
_m2 = "#getUnreadSent"+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+""+BA.ObjectToString(_sep2);
// The order is fixed: the getMsg request first, then any pending messages, then the unread-sent
// query.
return _m1+_s+_m2;
}
}
