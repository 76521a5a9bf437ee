package eu.garrilia.app;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

public class modg {
    private static modg mostCurrent = new modg();

    public static Map _map_settings;
    public static Map _map_unrecieved;

     public static SQL _sql1;

    public static boolean _b_islehrer = false;
    public static int _i_mypubid = 0;

    public static int _msgtype_private = 0;
    public static int _msgstatus_gesendet = 0;

    public static char _sep1 =(char) 0;
public static char _sep2 =(char) 0;

    public static String _setlehrermodus(BA _ba) throws Exception{
String _strtitle = "";
int _nlehrernew = 0;
boolean _bconfirm = false;
if (_b_islehrer) { 
_strtitle = "Wechsel in Schülermodus";
_nlehrernew = (int) (0);
 }else {
_strtitle = "Wechsel in Lehrermodus";
_nlehrernew = (int) (1);
 };
_bconfirm = modh._getsimplejaneindialog(_ba,_strtitle,"Damit arbeitet die App dauerhaft in einem anderen Modus."+"\n\n"+"App-Modus wirklich umschalten? ","Ja","Nein",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
if (_bconfirm==anywheresoftware.b4a.keywords.Common.True) { 
_setsetting(_ba,"IsLehrer",BA.NumberToString(_nlehrernew));
_finishsettings(_ba);
// The in-memory flag changes only after confirmation and after the new value is stored.
_b_islehrer = (_nlehrernew==1);
 };
return "";
}
public static String  _setsetting(BA _ba,String _key,String _value) throws Exception{
long _dtnow = 0L;
long _dtvorher = 0L;
_dtnow = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Hochkommas im Schlüssel maskieren, damit die Abfrage nicht verändert werden kann
_dtvorher = _getdblong(_ba,"SELECT ChangeTime FROM Settings WHERE Key = '"+String.valueOf(_key).replace("'","''")+"'");
// A ChangeTime of 0 is taken as "no row for this key yet". A stored ChangeTime of 0 would lead to
// a second INSERT for the same key.
if (_dtvorher==0) { 
_sql1.ExecNonQuery2("INSERT INTO Settings VALUES (?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_key),(Object)(_value),(Object)(_dtnow)}));
 }else {
_sql1.ExecNonQuery2("UPDATE Settings SET [Value] = ?, [ChangeTime] = ? WHERE [Key] = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_value),(Object)(_dtnow),(Object)(_key)}));
 };
return "";
}
/**
 * This writes only to the in-memory map, and nothing is stored in the Settings table.
 */
public static String  _setsetting_alt(BA _ba,String _key,String _value) throws Exception{
_map_settings.Put((Object)(_key),(Object)(_value));
return "";
}
public static boolean  _settarif(BA _ba,int _itemid) throws Exception{
String[] _input = null;
int _itarifalt = 0;
int _itarif = 0;
boolean _btariflisteold = false;
boolean _bleerertarif = false;
int _idauer = 0;
anywheresoftware.b4a.objects.collections.List _inputlist = null;
int _i = 0;
int _ngruppenunterrichtordnr = 0;
int _nzahlung = 0;
int _nzahlungstyp = 0;
_input = _gettarife(_ba);
_itarifalt = _getdbint(_ba,"SELECT [Tarif] FROM Items WHERE [ID] = "+BA.NumberToString(_itemid));
_inputlist = anywheresoftware.b4a.keywords.Common.ArrayToList(_input);
_itarif = anywheresoftware.b4a.keywords.Common.InputList(_inputlist,BA.ObjectToCharSequence("Tarif wählen"),_itarifalt,_ba);
// Index 0 and negative (cancelled) results both return false without changing anything, so the
// first entry of the tariff list can never be chosen as a tariff.
if (_itarif>0) { 
if (_itarif==_itarifalt) { 
_btariflisteold = anywheresoftware.b4a.keywords.Common.True;
 };
// leerer oder eingeklammerter Eintrag: Tarif wird neu angelegt
if ((_input[_itarif]).equals("") || (_input[_itarif]).startsWith("(")) { 
_bleerertarif = anywheresoftware.b4a.keywords.Common.True;
 };
// An existing, non-empty tariff that differs from the item's current one is only assigned.
// Re-choosing the current tariff or choosing an empty slot asks for its details again.
if (_btariflisteold==anywheresoftware.b4a.keywords.Common.False && _bleerertarif==anywheresoftware.b4a.keywords.Common.False) { 
_updatetarif(_ba,_itemid,_itarif);
 }else {
// Initialize replaces the tariff list, so the same variable now holds the 23 duration entries from
// 10 to 120 minutes.
_inputlist.Initialize();
{
final int step96 = (int) (5);
final int limit96 = (int) (120);
for (_i = (int) (10) ; (step96 > 0 && _i <= limit96) || (step96 < 0 && _i >= limit96); _i = ((int)(0 + _i + step96)) ) {
_inputlist.Add((Object)(" "+BA.NumberToString(_i)+" Min."));
 }
};
// The preselected index is Dauer/5 - 2, because the list starts at 10 Min. in steps of 5. For
// example, a Dauer of 45 gives 9 - 2 = 7, which is the " 45 Min." entry.
_idauer = anywheresoftware.b4a.keywords.Common.InputList(_inputlist,BA.ObjectToCharSequence("Unterrichtsdauer"),(int) (_getdbint(_ba,"SELECT [Dauer] FROM Items WHERE [ID] = "+BA.NumberToString(_itemid))/(double)5-2),_ba);
if (_idauer<0) { 
return anywheresoftware.b4a.keywords.Common.False;};
// This turns the chosen index back into minutes. Index 7 gives 10 + 7*5 = 45, and the highest
// index, 22, gives 120.
_idauer = (int) (10+_idauer*5);
_inputlist = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Einzelunterricht","zu zweit","zu dritt","zu viert","Gruppenunterricht"});
_ngruppenunterrichtordnr = anywheresoftware.b4a.keywords.Common.InputList(_inputlist,BA.ObjectToCharSequence("Unterrichtsart"),(int) (-1),_ba);
if (_ngruppenunterrichtordnr<0) { 
return anywheresoftware.b4a.keywords.Common.False;};
// This shifts to 1-based, so Einzelunterricht is 1 and Gruppenunterricht is 5.
_ngruppenunterrichtordnr = (int) (1+_ngruppenunterrichtordnr);
_nzahlung = modh._getsimpleinputnumber2(_ba,"Optional Abrechnung","Wie wird der Unterricht abgerechnet? Optional noch Betrag eingeben.","Monatlich","pro Unterricht");
// 1 = monatlich, 2 = pro Unterricht, 0 = ohne Angabe
if (_nzahlung>0) { 
_nzahlungstyp = (int) (1);}
else if(_nzahlung<0) { 
// A negative number means billing per lesson. The sign carries the type and the amount is stored
// positive, so -30 becomes Zahlung 30 with Zahlungstyp 2.
_nzahlung = anywheresoftware.b4a.keywords.Common.Abs(_nzahlung);_nzahlungstyp = (int) (2);}
else {
_nzahlungstyp = (int) (0);};
// The item and its tariff row get the same values. The tariff ID is the index chosen in the list.
_sql1.ExecNonQuery2("UPDATE Items SET [Tarif] = ?, [Dauer] = ?, [Gruppe] = ?, [Zahlung] = ?, [Zahlungstyp] = ? WHERE [ID]="+BA.NumberToString(_itemid),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_itarif),(Object)(_idauer),(Object)(_ngruppenunterrichtordnr),(Object)(_nzahlung),(Object)(_nzahlungstyp)}));
if (_bleerertarif) { 
// A new tariff row is inserted with the list index as its ID, so the index must not already exist
// in Tarife.
_sql1.ExecNonQuery2("INSERT INTO Tarife VALUES (?, ?, ?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_itarif),(Object)(_idauer),(Object)(_ngruppenunterrichtordnr),(Object)(_nzahlung),(Object)(_nzahlungstyp)}));
 }else {
_sql1.ExecNonQuery2("UPDATE Tarife SET [Dauer] = ?, [Gruppe] = ?, [Zahlung] = ?, [Zahlungstyp] = ? WHERE [ID]="+BA.NumberToString(_itarif),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_idauer),(Object)(_ngruppenunterrichtordnr),(Object)(_nzahlung),(Object)(_nzahlungstyp)}));
 };
 };
return anywheresoftware.b4a.keywords.Common.True;
}else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public static Map  _settingsloadtomap(BA _ba) throws Exception{
Map _settings = null;
_settings = new Map();
_settings.Initialize();
// IsLehrer is stored as "1" or "0" but held in the map as a boolean. _settingssavefrommap converts
// it back.
_settings.Put((Object)("IsLehrer"),(Object)((_getsettingint(_ba,"IsLehrer")==1)));
_settings.Put((Object)("MyName"),(Object)(_getsetting(_ba,"MyName")));
_settings.Put((Object)("MyEmail"),(Object)(_getsetting(_ba,"MyEmail")));
_settings.Put((Object)("Bundesland"),(Object)(_getsetting(_ba,"Bundesland")));
return _settings;
}
public static String  _settingssavefrommap(BA _ba,Map _settings) throws Exception{
_setsetting(_ba,"IsLehrer",BA.NumberToString(BA.ObjectToBoolean(_settings.Get((Object)("IsLehrer"))) ? 1 : 0));
_setsetting(_ba,"MyName",BA.ObjectToString(_settings.Get((Object)("MyName"))));
_setsetting(_ba,"MyEmail",BA.ObjectToString(_settings.Get((Object)("MyEmail"))));
_setsetting(_ba,"Bundesland",BA.ObjectToString(_settings.Get((Object)("Bundesland"))));
return "";
}
public static int  _showallmessages(BA _ba,ListViewWrapper _listview1) throws Exception{
int _mypubid = 0;
CanvasWrapper.BitmapWrapper[] _imglist = null;
int _n = 0;
SQL.CursorWrapper _cursor1 = null;
int _i = 0;
int _fromid = 0;
int _toid = 0;
int _typ = 0;
int _status = 0;
long _datum = 0L;
String _value = "";
String _date1 = "";
String _time1 = "";
String _msgheader = "";
String _msgfrom = "";
String _strtemp = "";
_listview1.getTwoLinesAndBitmap().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_mypubid = _i_mypubid;
_imglist = new CanvasWrapper.BitmapWrapper[(int) (5)];
{
int d0 = _imglist.length;
for (int i0 = 0;i0 < d0;i0++) {
_imglist[i0] = new CanvasWrapper.BitmapWrapper();
}
}
;
{
final int step124 = 1;
final int limit124 = (int) (4);
for (_i = (int) (0) ; (step124 > 0 && _i <= limit124) || (step124 < 0 && _i >= limit124); _i = ((int)(0 + _i + step124)) ) {
_imglist[_i].Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"msg_typ_"+BA.NumberToString(_i)+".png");
 }
};
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_listview1.Clear();
// Only types up to _msgtype_private are shown, sent or received by this app ID, newest first.
_cursor1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),_sql1.ExecQuery("SELECT * FROM Msg WHERE Typ <= "+BA.NumberToString(_msgtype_private)+" AND (ToID  = "+BA.NumberToString(_mypubid)+" OR FromID = "+BA.NumberToString(_mypubid)+") ORDER BY Datum DESC"));
_n = _cursor1.getRowCount();
{
final int step132 = 1;
final int limit132 = (int) (_n-1);
for (_i = (int) (0) ; (step132 > 0 && _i <= limit132) || (step132 < 0 && _i >= limit132); _i = ((int)(0 + _i + step132)) ) {
_cursor1.setPosition(_i);
_fromid = _cursor1.GetInt("FromID");
_toid = _cursor1.GetInt("ToID");
_typ = _cursor1.GetInt("Typ");
_status = _cursor1.GetInt("Status");
_datum = _cursor1.GetLong("Datum");
_value = _cursor1.GetString("Value");
_date1 = anywheresoftware.b4a.keywords.Common.DateTime.Date(_datum);
_time1 = anywheresoftware.b4a.keywords.Common.DateTime.Time(_datum);
// Kopfdaten der Nachricht als Tag des Listeneintrags
_msgheader = BA.NumberToString(_fromid)+";"+BA.NumberToString(_toid)+";"+BA.NumberToString(_typ)+";"+BA.NumberToString(_datum)+";"+_value;
_date1 = anywheresoftware.b4a.keywords.Common.DateTime.Date(_datum);
_time1 = anywheresoftware.b4a.keywords.Common.DateTime.Time(_datum);
if (_fromid==_mypubid) { 
_strtemp = _getnamefrompubid(_ba,_toid);
if ((_strtemp).equals("") || _strtemp== null) { 
_strtemp = "ID "+_getidformated(_ba,_toid);};
if (_typ==_msgtype_private) { 
_msgfrom = "Notiz: "+_strtemp+", "+_date1+", "+_time1;
// Own notes always show icon 0, whatever their stored status.
_status = (int) (0);
 }else {
_msgfrom = "An "+_strtemp+", "+_date1+", "+_time1;
 };
 }else {
_strtemp = _getnamefrompubid(_ba,_fromid);
if ((_strtemp).equals("") || _strtemp== null) { 
_strtemp = "ID "+_getidformated(_ba,_fromid);};
_msgfrom = "Von "+_strtemp+", "+_date1+", "+_time1;
 };
// Status is used directly as an icon index, so it must be 0 to 4 here. Any other value throws.
_listview1.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_gettextvorschau(_ba,_value,(int) (32))),BA.ObjectToCharSequence(_msgfrom),_imglist[_status].getObject(),(Object)(_msgheader));
 }
};
_cursor1.Close();
return _n;
}
public static int  _showallmessagesgruppiert(BA _ba,ListViewWrapper _listview1) throws Exception{
Map _view_data = null;
int _mypubid = 0;
int _n = 0;
SQL.ResultSetWrapper _cursor1 = null;
int _gruppe = 0;
_msgtype _gruppe_parameter = null;
CanvasWrapper.BitmapWrapper[] _imglist = null;
int _i = 0;
String _date1 = "";
String _strtemp = "";
short _status = 0;
String _msgheader = "";
_view_data = new Map();
_view_data.Initialize();
_mypubid = _i_mypubid;
_cursor1 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),_sql1.ExecQuery("SELECT * FROM Msg WHERE Typ <= "+BA.NumberToString(_msgtype_private)+" AND (ToID  = "+BA.NumberToString(_mypubid)+" OR FromID = "+BA.NumberToString(_mypubid)+") ORDER BY Datum DESC"));
_n = (int) (0);
while (_cursor1.NextRow()) {
_n = (int) (_n+1);
// gruppiert wird nach dem Gesprächspartner
_gruppe = _cursor1.GetInt("FromID");
if (_gruppe==0 || _gruppe==_mypubid) { 
_gruppe = _cursor1.GetInt("ToID");};
// nur die neueste Nachricht je Gruppe übernehmen
if (_view_data.ContainsKey((Object)(_gruppe))==anywheresoftware.b4a.keywords.Common.False) { 
_gruppe_parameter = new _msgtype();
_gruppe_parameter.Initialize();
_gruppe_parameter.vonID = _cursor1.GetInt("FromID");
_gruppe_parameter.anID = _cursor1.GetInt("ToID");
_gruppe_parameter.ZEIT = _cursor1.GetLong("Datum");
_gruppe_parameter.msg = _cursor1.GetString("Value");
_gruppe_parameter.typ = (short) _cursor1.GetInt("Typ");
_gruppe_parameter.status = (short) _cursor1.GetInt("Status");
// Sent messages get icon 5 or 6 depending on whether the partner has an entry in _map_unrecieved.
// This applies only while that map is not empty.
if (_gruppe_parameter.status==_msgstatus_gesendet && _map_unrecieved.getSize()>0) {
if (_map_unrecieved.ContainsKey((Object)(_gruppe))) { 
_gruppe_parameter.status = 5;
 }else {
_gruppe_parameter.status = 6;
 };
 };
_view_data.Put((Object)(_gruppe),(Object)(_gruppe_parameter));
 };
 }
;
_cursor1.Close();
_imglist = new CanvasWrapper.BitmapWrapper[(int) (7)];
{
int d0 = _imglist.length;
for (int i0 = 0;i0 < d0;i0++) {
_imglist[i0] = new CanvasWrapper.BitmapWrapper();
}
}
;
{
final int step32 = 1;
final int limit32 = (int) (6);
for (_i = (int) (0) ; (step32 > 0 && _i <= limit32) || (step32 < 0 && _i >= limit32); _i = ((int)(0 + _i + step32)) ) {
_imglist[_i].Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"msg_typ_"+BA.NumberToString(_i)+".png");
 }
};
_listview1.Clear();
_listview1.getTwoLinesAndBitmap().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
{
final int step45 = 1;
// Groups are listed in the order they were first put into the map, which is newest conversation
// first.
final int limit45 = (int) (_view_data.getSize()-1);
for (_i = (int) (0) ; (step45 > 0 && _i <= limit45) || (step45 < 0 && _i >= limit45); _i = ((int)(0 + _i + step45)) ) {
_gruppe_parameter = (_msgtype) _view_data.GetValueAt(_i);
_date1 = anywheresoftware.b4a.keywords.Common.DateTime.Date(_gruppe_parameter.ZEIT);
if (_gruppe_parameter.vonID==_mypubid) { 
_strtemp = _getnamefrompubid(_ba,_gruppe_parameter.anID);
if ((_strtemp).equals("") || _strtemp== null) { 
_strtemp = "ID "+_getidformated(_ba,_gruppe_parameter.anID);};
_status = _gruppe_parameter.status;
_msgheader = "An "+_strtemp;
 }else {
_strtemp = _getnamefrompubid(_ba,_gruppe_parameter.vonID);
if ((_strtemp).equals("") || _strtemp== null) { 
_strtemp = "ID "+_getidformated(_ba,_gruppe_parameter.vonID);};
_status = _gruppe_parameter.status;
_msgheader = "Von "+_strtemp;
 };
// Status indexes the seven icons, so it must be between 0 and 6.
_listview1.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_msgheader),BA.ObjectToCharSequence(_gettextvorschau(_ba,_date1+", "+"\""+_gruppe_parameter.msg+"\"",(int) (32))),_imglist[_status].getObject(),(Object)(_gruppe_parameter));
 }
};
// This returns the number of message rows read, not the number of groups shown.
return _n;
}
public static String  _showinstruction(BA _ba,int _gamesid) throws Exception{
anywheresoftware.b4a.objects.collections.List _lst = null;
SQL.CursorWrapper _cursor1 = null;
int _n = 0;
int _i = 0;
String _strtitel = "";
String _strinhalt = "";
String _strbtn = "";
int _nclick = 0;
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
// The pages are the info-0… keys of this game, sorted as text.
_cursor1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),_sql1.ExecQuery("SELECT * FROM Translation WHERE [GamesID] = "+BA.NumberToString(_gamesid)+" AND [Key] LIKE 'info-0%' ORDER BY [Key]"));
{
final int step5 = 1;
final int limit5 = (int) (_cursor1.getRowCount()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_cursor1.setPosition(_i);
_lst.Add((Object)(_cursor1.GetString("Msg")));
 }
};
_cursor1.Close();
_n = _lst.getSize();
_i = (int) (0);
// -1 bedeutet Abbruch
while (_i!=-1 && _i<_n) {
_strtitel = "Intro "+BA.NumberToString(_i+1)+"/"+BA.NumberToString(_n);
_strinhalt = BA.ObjectToString(_lst.Get(_i));
if (_i==_n-1) { 
_strbtn = "Fertig";
 }else {
_strbtn = "Weiter";
 };
// Each "|" in the stored text becomes a line break.
_nclick = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_strinhalt.replace("|","\n")),BA.ObjectToCharSequence(_strtitel),_strbtn,"OK","Zurück",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),_ba);
switch (BA.switchObjectToInt(_nclick,anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL,anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE,anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE)) {
case 0:
_i = (int) (-1);
 break;
case 1:
_i = (int) (_i+1);
 break;
case 2:
// "Zurück" on the first page makes the index -1, which ends the intro the same way cancelling
// does.
_i = (int) (_i-1);
 break;
}
;
 }
;
return "";
}
public static String  _showmyappid(BA _ba) throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Diese App-ID ist Dein persönliches App-Assionato-Postfach, an welches Du Nachrichten empfangen kannst. Gib diese Zahl allen, für die Du über den Messenger der App erreichbar sein möchtest."),BA.ObjectToCharSequence("App-ID: "+_getmyidformated(_ba)),_ba);
return "";
}
public static boolean  _speeduleresponse(BA _ba,String _response) throws Exception{
String[] _lines = null;
int _n_parsed = 0;
String _transactionopen = "";
int _n_new = 0;
String _line = "";
String[] _parts = null;
// Any "Err:" prefix or "#error" marker rejects the whole response before anything is written.
if (_response.startsWith("Err:") || _response.contains("#error")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Server-Fehlermeldung"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+_response),anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;
 }else {
// Records are separated by _sep2 and fields by _sep1. Both are used as regex patterns.
_lines = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(_sep2),_response);
_n_parsed = (int) (0);
_transactionopen = "#response";
_n_new = (int) (0);
{
final String[] group18 = _lines;
final int groupLen18 = group18.length
;int index18 = 0;
;
for (; index18 < groupLen18;index18++) {
_line = group18[index18];
// Zeilen mit "#" leiten einen neuen Abschnitt ein
if (_line.contains("#")) { 
_transactionopen = _line;
 }else if(!(_line).equals("")) { 
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(_sep1),_line);
if (_transactionopen.contains("#synch_OK")) { 
if (_n_parsed==0) { 
// The transaction starts at the first imported row and is committed once after the loop, so all
// rows land together.
_sql1.BeginTransaction();};
_n_parsed = (int) (_n_parsed+1);
// Each imported line needs at least 8 fields. Field 4 is passed as text and the rest as numbers.
if (_insertorupdatefromspeedule(_ba,(int) (BA.ObjectToNumber(_parts[(int) (0)])),(int) (BA.ObjectToNumber(_parts[(int) (1)])),(int) (BA.ObjectToNumber(_parts[(int) (2)])),(int) (BA.ObjectToNumber(_parts[(int) (3)])),_parts[(int) (4)],(int) (BA.ObjectToNumber(_parts[(int) (5)])),(int) (BA.ObjectToNumber(_parts[(int) (6)])),(int) (BA.ObjectToNumber(_parts[(int) (7)])))) { 
_n_new = (int) (_n_new+1);
 };
 };
 };
 }
};
if (_n_parsed>0) { 
_sql1.TransactionSuccessful();
_sql1.EndTransaction();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(BA.NumberToString(_n_parsed)+" Einträge, "+BA.NumberToString(_n_new)+" davon  neu"),anywheresoftware.b4a.keywords.Common.True);
// The result is true only when at least one row was imported. Success without data rows returns
// false.
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
 }
}
public static String  _sqlexecute(BA _ba,String _sql) throws Exception{
_sql1.ExecNonQuery(_sql);
return "";
}
public static String  _sqlexecute2(BA _ba,String _sql,Object[] _args) throws Exception{
_sql1.ExecNonQuery2(_sql,anywheresoftware.b4a.keywords.Common.ArrayToList(_args));
return "";
}
public static void  _startlektion(BA ba,String _strid,int _nutype,boolean _btermine,boolean _bteilnehmer) throws Exception{
// This runs as a resumable sub on the process BA when there is one, so the caller does not wait
// for it to finish.
new ResumableSub_StartLektion(null,ba,_strid,_nutype,_btermine,_bteilnehmer).resume(ba.processBA != null ? ba.processBA : ba, null);
}
public static String  _steuerungsnachricht(BA _ba,int _absenderid,String _msg) throws Exception{
int _nanfang = 0;
int _nende = 0;
String _befehl = "";
String _inhalt = "";
String[] _strsplit = null;
// Befehl mit JSON-Inhalt, z. B. "Kontakt: {...}"
_nanfang = _msg.indexOf("{");
if (_nanfang>=0) { 
_nende = _msg.lastIndexOf("}");
if (_nende>_nanfang) { 
_befehl = _msg.substring((int) (0),_nanfang);
_inhalt = _msg.substring(_nanfang,(int) (_nende+1));
// The match is exact, including the trailing space after the colon.
switch (BA.switchObjectToInt(_befehl,"Kontakt: ")) {
case 0:
_insertitemautomatisch(_ba,_inhalt);
 break;
}
;
 };
 }else if (_msg.startsWith("#")) { 
// Here "|" is treated like ";". Field 1 is the command and, for Mitgliedereintrag, field 3 is the
// name.
_strsplit = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_msg.replace("|",";"));
if (_strsplit[(int) (0)].startsWith("#") && _strsplit.length>2) { 
switch (BA.switchObjectToInt(_strsplit[(int) (1)],"Mitgliedereintrag")) {
case 0:
if (_strsplit.length>3) { 
_steuerungsnachrichtmembername(_ba,_absenderid,_strsplit[(int) (3)]);
 };
 break;
}
;
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Steuerungsnachricht konnte nicht ausgeführt werden."),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * This holds the newest message of one conversation for the grouped list. Status is later used as
 * an icon index.
 */
public static class _msgtype{
public boolean IsInitialized;
public int vonID;
public int anID;
public short typ;
public short status;
public long ZEIT;
public String msg;
public void Initialize() {
IsInitialized = true;
vonID = 0;
anID = 0;
typ = 0;
status = 0;
ZEIT = 0L;
msg = "";
}
@Override
public String toString() {
  return BA.TypeToString(this, false);
}}
}
