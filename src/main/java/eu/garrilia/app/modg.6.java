package eu.garrilia.app;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import java.util.Arrays;

public class modg {
private static modg mostCurrent = new modg();
public static char _sep1 = '\0';
public static char _sep2 = '\0';
public static boolean _isinitready = false;
public static Map _map_settings = null;
public static Map _map_translation = null;
public static Map _map_unrecieved = null;
public static SQL _sql1 = null;
public static String _s_dbfile = "";
public static boolean _b_islehrer = false;
public static int _i_mypubid = 0;
public static int _i_aktsendpubid = 0;
public static int _i_temppubid = 0;
public static String[] _s_monate = null;
public static String[] _s_wochentage = null;
public static String[] _s_wochentageshort = null;
public static String[] _s_unterrichtstypen = null;
public static int[] _i_ids = null;
public static String[] _s_names = null;
public static _itemtype _t_defaultitem = null;
public static String _s_lektionscode = "";
public static boolean _b_postausgang = false;
public static boolean _b_posteingang = false;
public static boolean _b_requestaktiv = false;
public static int _i_gameid = 0;
public static int _i_leknr = 0;
public static frmgametasks._musikspieltype _t_mst = null;
public static boolean _b_updatetaskresult = false;
public static boolean _b_musikschule_changed = false;
public static long _i_starttime = 0L;
public static int _i_tempplaceid = 0;
public static int _zeiteinheit = 0;
public static int _msgtype_first = 0;
public static int _msgtype_normal = 0;
public static int _msgtype_steuerung = 0;
public static int _msgtype_private = 0;
public static int _msgtype_revers = 0;
public static int _msgstatus_ungesendet = 0;
public static int _msgstatus_gesendet = 0;
public static int _msgstatus_ungelesen = 0;
public static int _msgstatus_gelesen = 0;
public static int _itemype_schule = 0;
public static int _itemype_ort = 0;
public static int _itemype_kontakt = 0;
public static int _itemype_schueler = 0;
public static int _itemype_kurs = 0;
public static int _placetyp_privat = 0;
public static int _termin_normal = 0;
public static int _termin_ersatz = 0;
public static int _termin_ausfall = 0;
public static int _termin_ausfall2 = 0;
public static int _termin_offen = 0;
public static int _termin_ok = 0;
public static int _termin_entschuldigt = 0;
public static int _termin_unentschuldigt = 0;
public static int _termin_extra = 0;
public static int _termin_probestunde = 0;
public static int _termin_vorspiel = 0;
public static int _termin_event = 0;
public static String _appserver = "";

public static class _itemtype{
public boolean IsInitialized;
public int userID;
public String name;
public int wochentag;
public int ZEIT;
public int tarif;
public int dauer;
public int gruppe;
public String zeiten;
public int zahlung;
public int zahlungstyp;
public void Initialize() {
this.IsInitialized = true;
userID = 0;
name = "";
wochentag = 0;
ZEIT = 0;
tarif = 0;
dauer = 0;
gruppe = 0;
zeiten = "";
zahlung = 0;
zahlungstyp = 0;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);}
}

public static String _process_globals() throws Exception{
modg._sep1 = '\0';
modg._sep2 = '\0';
modg._isinitready = false;
modg._map_settings = new Map();
modg._map_translation = new Map();
modg._map_unrecieved = new Map();
modg._sql1 = new SQL();
modg._s_dbfile = "";
modg._b_islehrer = false;
modg._i_mypubid = 0;
modg._i_aktsendpubid = 0;
modg._i_temppubid = 0;
// Sizes 13 and 8 allow indices 0 to 12 and 0 to 7.
modg._s_monate = new String[13];
Arrays.fill(_s_monate,"");
modg._s_wochentage = new String[8];
Arrays.fill(_s_wochentage,"");
modg._s_wochentageshort = new String[8];
Arrays.fill(_s_wochentageshort,"");
modg._s_unterrichtstypen = new String[5];
Arrays.fill(_s_unterrichtstypen,"");
modg._i_ids = new int[0];
modg._s_names = new String[0];
Arrays.fill(_s_names,"");
// Created without calling Initialize, so IsInitialized stays false here.
modg._t_defaultitem = new _itemtype();
modg._s_lektionscode = "";
modg._b_postausgang = false;
modg._b_posteingang = false;
modg._b_requestaktiv = false;
modg._i_gameid = 0;
modg._i_leknr = 0;
modg._t_mst = new frmgametasks._musikspieltype();
modg._b_updatetaskresult = false;
modg._b_musikschule_changed = false;
modg._i_starttime = 0L;
modg._i_tempplaceid = 0;
modg._zeiteinheit = 5;
modg._msgtype_first = 1;
modg._msgtype_normal = 2;
modg._msgtype_steuerung = 101;
modg._msgtype_private = 200;
modg._msgtype_revers = 102;
modg._msgstatus_ungesendet = 1;
modg._msgstatus_gesendet = 2;
modg._msgstatus_ungelesen = 3;
modg._msgstatus_gelesen = 4;
modg._itemype_schule = 1;
modg._itemype_ort = 2;
modg._itemype_kontakt = 3;
modg._itemype_schueler = 4;
modg._itemype_kurs = 5;
modg._placetyp_privat = 1;
modg._termin_normal = 1;
modg._termin_ersatz = 2;
// Both this and _termin_ausfall are 4. _termin_normal/_termin_ok and
// _termin_ersatz/_termin_entschuldigt also share values, so these codes are not unique.
modg._termin_ausfall2 = 4;
modg._termin_offen = 0;
modg._termin_ok = 1;
modg._termin_entschuldigt = 2;
modg._termin_unentschuldigt = 3;
modg._termin_ausfall = 4;
modg._termin_extra = 110;
modg._termin_probestunde = 120;
modg._termin_vorspiel = 130;
modg._termin_event = 140;
modg._appserver = "https://app.lessonhub.example/datainput";
return "";
}

public static int  _selectplace(BA ba,String errormsg) throws Exception{
boolean b_empty = errormsg.equals("");
SQL.CursorWrapper sql0 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT ID, Name FROM Items WHERE [Typ] = 1"));
int rowcount = sql0.getRowCount();
// entries 0 and 1 are fixed, the schools follow from index 2
int[] i_table = new int[rowcount + 2];
String[] s_table = new String[rowcount + 2];
Arrays.fill(s_table,"");
int i_result = 0;
i_table[0] = 0;
s_table[0] = errormsg;
i_table[1] = 1;
s_table[1] = "Privat";
if (b_empty) {
s_table[0] = "[Schule hinzuf\u00fcgen...]";
}
for (int ii = 0; ii <= rowcount - 1; ii++) {
sql0.setPosition(ii);
i_table[ii + 2] = sql0.GetInt("ID");
s_table[ii + 2] = sql0.GetString("Name");
}
sql0.Close();
int i_inputresult = Common.InputList(Common.ArrayToList(s_table),BA.ObjectToCharSequence("Schule ausw\u00e4hlen"),-1,ba);
// A cancelled list returns -1.
if (i_inputresult < 0) {
return -1;
}
if (i_inputresult != 0) {
// 1 stands for "Privat"
i_result = i_inputresult != 1 ? i_table[i_inputresult] : i_inputresult;
} else if (b_empty) {
i_result = _newplace(ba);
}
return i_result;
}

public static int  _selectschule(BA ba,boolean erstellbar) throws Exception{
SQL.CursorWrapper sql0 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT ID, Name FROM Items WHERE [Typ] = 1"));
int rowcount = sql0.getRowCount();
int[] i_table = new int[rowcount + 2];
String[] s_table = new String[rowcount + 2];
Arrays.fill(s_table,"");
int i_result = 0;
i_table[0] = 0;
s_table[0] = "[Schule hinzuf\u00fcgen...]";
i_table[1] = 1;
s_table[1] = "Privat";
if (!erstellbar) {
// The first entry stays in the list but is blank, and picking it returns 0.
s_table[0] = "";
}
for (int ii = 0; ii <= rowcount - 1; ii++) {
sql0.setPosition(ii);
i_table[ii + 2] = sql0.GetInt("ID");
s_table[ii + 2] = sql0.GetString("Name");
}
sql0.Close();
int i_inputresult = Common.InputList(Common.ArrayToList(s_table),BA.ObjectToCharSequence("Schule ausw\u00e4hlen"),-1,ba);
if (i_inputresult < 0) {
return -1;
}
if (i_inputresult != 0) {
i_result = i_inputresult != 1 ? i_table[i_inputresult] : i_inputresult;
} else if (erstellbar) {
i_result = _newplace(ba);
}
return i_result;
}

public static int  _selectuser(BA ba,int parentid) throws Exception{
SQL.CursorWrapper sql0 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT ID, Name FROM Items WHERE [PlaceID] = "+BA.NumberToString(parentid)));
int rowcount = sql0.getRowCount();
int[] i_table = new int[rowcount];
String[] s_table = new String[rowcount];
Arrays.fill(s_table,"");
for (int ii = 0; ii <= rowcount - 1; ii++) {
sql0.setPosition(ii);
i_table[ii] = sql0.GetInt("ID");
s_table[ii] = sql0.GetString("Name");
}
sql0.Close();
int iresult = Common.InputList(Common.ArrayToList(s_table),BA.ObjectToCharSequence("Sch\u00fcler"),-1,ba);
if (iresult < 0) {
return -1;
}
// An empty result gives an empty list. Any choice maps straight to the row's ID.
return i_table[iresult];
}

public static String  _sendmessages(BA ba,int[] items,String text) throws Exception{
int i_origine = _msgtype_normal;
int count = 0;
int i_noneid = 0;
for (int i = 0; i <= items.length - 1; i++) {
int idsen = items[i];
// Entries of 0 are only counted as lacking an ID. Nonzero IDs are queued only when
// _nochnichtgesendet allows it for that position.
if (idsen != 0) {
if (_nochnichtgesendet(ba,items,i)) {
_insertmsg(ba,0,idsen,i_origine,text,0,0L);
count++;
}
} else {
i_noneid++;
}
}
Common.ToastMessageShow(BA.ObjectToCharSequence(BA.NumberToString(count)+" Nachrichten im Ausgang, "+BA.NumberToString(i_noneid)+" ohne Kontakt-IDs"),false);
// The outbox flag is raised only if at least one message was queued.
if (count > 0) {
_b_postausgang = true;
}
return "";
}

public static boolean  _sendmsg(BA ba,int pubid_or_itemid,int msgtype,String text,boolean pubid) throws Exception{
int i_id;
if (!pubid) {
i_id = _getpubid(ba,pubid_or_itemid);
} else {
i_id = pubid_or_itemid;
}
String s_title = "Nachricht schreiben";
// Applies to every type below _msgtype_private (200), including control messages. Without an ID,
// only a first message (type 1) is queued. The text parameter is ignored here, and an empty input
// is stored as "-".
if (i_id == 0 && msgtype < _msgtype_private) {
// without a contact ID the user may enter one now
if (modh._getsimplejaneindialog(ba,"Keine Kontakt-ID","Bitte zun\u00e4chst die Kontakt-ID der Person erfragen und diese in deren 'Daten' angeben","Jetzt","Sp\u00e4ter",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null))) {
i_id = _inputid(ba,pubid_or_itemid);
}
if (i_id == 0) {
return false;
}
String s_inputresult = modh._getsimpleinputtext(ba,"Nachricht schreiben","Eine erste Nachricht schreiben","");
_insertmsg(ba,0,i_id,1,s_inputresult.equals("") ? "-" : s_inputresult,0,0L);
} else {
// A private note needs no contact ID and falls back to the raw item ID as its target.
int i_target = msgtype == _msgtype_private && i_id == 0 ? pubid_or_itemid : i_id;
// A type of 0 means a normal message (2).
if (msgtype == 0) {
msgtype = 2;
}
String s_vorgabe;
String s_text;
switch (BA.switchObjectToInt(msgtype,_msgtype_private)) {
case 0:
s_title = "Pers\u00f6nliche Notiz";
s_vorgabe = "Diese Notiz ist nur f\u00fcr Dich und wird nicht versendet.";
s_text = text;
break;
default:
s_text = text;
s_vorgabe = "";
break;
}
if (text.equals("")) {
s_text = modh._getsimpleinputtext(ba,s_title,s_vorgabe,"");
}
if (s_text.equals("")) {
return false;
}
_insertmsg(ba,0,i_target,msgtype,s_text,0,0L);
if (msgtype < _msgtype_private) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Nachricht nun im Postausgang"),false);
}
}
// Also set for private notes, which never leave the device.
_b_postausgang = true;
return true;
}

public static boolean  _sendmsg2(BA ba,int pubid_or_itemid,String text,boolean isItemid,boolean normal) throws Exception{
int adressaten;
if (isItemid) {
adressaten = _getpubid(ba,pubid_or_itemid);
} else {
adressaten = pubid_or_itemid;
}
// If the lookup yields 0, the given number itself is used as the address.
if (adressaten == 0) {
adressaten = pubid_or_itemid;
}
if (adressaten == 0 || text.equals("")) {
return false;
}
int msgtype = _msgtype_normal;
if (!normal) {
msgtype = _msgtype_private;
}
_insertmsg(ba,0,adressaten,msgtype,text,0,0L);
_b_postausgang = true;
return true;
}

public static boolean  _sendmsgtoteacher(BA ba,int msgtype,String text) throws Exception{
// A value of 0 means no teacher is set, and nothing is queued.
int adressat = _getsettingint(ba,"MyLehrerID");
if (adressat == 0) {
Common.Msgbox(BA.ObjectToCharSequence("Es wurde noch kein Lehrer angegeben. Dein Lehrer muss zun\u00e4chst Deine ID in seiner App eingeben."),BA.ObjectToCharSequence("Kein Lehrer"),ba);
return false;
}
if (text.equals("")) {
text = modh._getsimpleinputtext(ba,"Nachricht schreiben","","");
}
if (text.equals("")) {
return false;
}
_insertmsg(ba,0,adressat,msgtype,text,0,0L);
_b_postausgang = true;
return true;
}

public static String  _sendsteuernachrichtunterrichtsstunde(BA ba,int untertyp,int unterrichtsform,int tagint,int zeitint,int dauer,int userid,int schulepubid_oder_leer) throws Exception{
int schulsoftware_usersoorange = _getpubid(ba,userid);
int schulsoftware_schulestehtnichttexact = _getpubid(ba,schulepubid_oder_leer);
// the school needs a 6-digit ID to take part
if (schulsoftware_schulestehtnichttexact > 0 && schulsoftware_schulestehtnichttexact <= 999999) {
String s_schreibtip = schulsoftware_usersoorange == 0 ? _getnamefromid(ba,userid)+" (ohne App-ID) " : "";
String s_inputtext = modh._getsimpleinputtext(ba,"Nachricht an Schule","\u00c4nderungen oder Bemerkungen zum regul\u00e4ren Unterricht wie z.B. Ausfall f\u00fcr einen Sch\u00fcler k\u00f6nnen hier an die zust\u00e4ndige Musikschule gesendet werden.",s_schreibtip);
if (!s_inputtext.equals("")) {
String s_where = "TYP = "+BA.NumberToString(untertyp)+" AND Tag = "+BA.NumberToString(tagint)+" AND Zeit = "+BA.NumberToString(zeitint)+" AND Dauer = "+BA.NumberToString(dauer)+" AND UserID = "+BA.NumberToString(userid)+" AND PlaceID = "+BA.NumberToString(schulepubid_oder_leer);
_sql1.ExecNonQuery2("UPDATE Termine SET [Typ] = ?, [Notiz] = ? WHERE "+s_where,Common.ArrayToList(new Object[]{Integer.valueOf(untertyp),s_inputtext}));
// Field order: "Meldung", school ID, user ID, untertyp, unterrichtsform, tag, time, item user ID,
// an empty field, then the text. "|" is stripped from the text because it separates the fields.
_sendsteuerungsnachricht(ba,schulsoftware_schulestehtnichttexact,new String[]{"Meldung",BA.NumberToString(schulsoftware_schulestehtnichttexact),BA.NumberToString(schulsoftware_usersoorange),BA.NumberToString(untertyp),BA.NumberToString(unterrichtsform),BA.NumberToString(tagint),BA.NumberToString(zeitint),BA.NumberToString(userid),"",s_inputtext.replace("|","")});
}
} else {
Common.MsgboxAsync(BA.ObjectToCharSequence("F\u00fcr die \u00dcbertragung zur Musikschule muss diese am Angebot teilnehmen und eine 6-stellige ID beantragen. Diese bitte dann hier als ID der Schule eingeben."),BA.ObjectToCharSequence("Service nicht m\u00f6glich"),(ba.processBA != null ? ba.processBA : ba));
}
return "";
}

public static String  _sendsteuerungsnachricht(BA ba,int pubid_schule,String[] array_steuerdaten) throws Exception{
StringBuilderWrapper sb = new StringBuilderWrapper();
sb.Initialize();
sb.Append("#Steuerungsnachricht (kann ignoriert werden) ");
// the control data are joined with "|"
for (int i = 0; i <= array_steuerdaten.length - 1; i++) {
sb.Append("|");
sb.Append(array_steuerdaten[i]);
}
String s_steuernachricht = sb.ToString();
// The ID is passed as a pub ID, so no lookup is done. If it is 0, the contact-ID dialog of
// _sendmsg applies.
_sendmsg(ba,pubid_schule,_msgtype_steuerung,s_steuernachricht,true);
return "";
}

public static boolean  _serverresponse(BA ba,String s_response) throws Exception{
if (!s_response.startsWith("Err:") && s_response.contains("#")) {
long i_now = DateTime.getNow();
// Counted before any packet is processed, so the toast reports what was pending when the reply
// arrived.
int i_unsentchecked = _unversendetebriefe(ba);
// packets are separated by sep2, the fields of a packet by sep1
String[] s_packs = Regex.Split(BA.ObjectToString(_sep2),s_response);
String[] c_header = new String[0];
Arrays.fill(c_header,"");
String pubidversion = "#response";
int i_newmsgs = 0;
boolean b_anytransaktion = false;
boolean res = false;
int i_volatileschuleidfrompubid = 0;
for (String c_pack : s_packs) {
if (c_pack.equals("")) {
continue;
}
String[] s_fields = Regex.Split(BA.ObjectToString(_sep1),c_pack);
int i_fieldcount = s_fields.length;
if (c_pack.startsWith("#")) {
// a header packet selects how the following data packets are handled
pubidversion = s_fields[0];
if (i_fieldcount > 1) {
switch (BA.switchObjectToInt(pubidversion,"#response","#Schuldaten_ok","#items")) {
case 0: {
// Numeric fields go through Double.parseDouble and a cast, so "12.0" gives 12. Non-numeric text
// throws NumberFormatException.
int i_pubid = (int) Double.parseDouble(s_fields[1]);
// server time, parsed but not used
Double.parseDouble(s_fields[4]);
// Only a #response header whose fourth field is exactly "OK-" counts as success. Only then is the
// outbox cleared and _b_postausgang reset.
res = s_fields[3].equals("OK-");
// The own ID is taken only while none is set. It is stored even when the server sent 0, and in
// that case the user is warned.
if (_i_mypubid == 0) {
_i_mypubid = i_pubid;
_setsetting(ba,"MyPubID",BA.NumberToString(i_pubid));
if (i_pubid == 0) {
Common.Msgbox(BA.ObjectToCharSequence("Dir konnte keine Kontakt-ID zugewiesen werden. Das ist aber n\u00f6tig, wenn Du mit anderen \u00fcber diese App kommunizieren m\u00f6chtest.\n\nEventuell hast Du keine Internet-Verbindung."),BA.ObjectToCharSequence("Keine Internetverbindung?"),ba);
}
}
break; }
case 1:
_musikschuleeintrag(ba,(int) Double.parseDouble(s_fields[1]),(int) Double.parseDouble(s_fields[2]),(int) Double.parseDouble(s_fields[3]),s_fields[4],s_fields[5]);
break;
case 2:
// Stays 0 until an "#items" header with a second field arrives, so earlier #items data are stored
// with school ID 0.
i_volatileschuleidfrompubid = _getidfrompubid(ba,(int) Double.parseDouble(s_fields[1]));
break;
}
// c_header changes only on headers with more than one field. #contacts data packets read
// c_header[1], so a header with at least two fields must come before them in the same response.
c_header = s_fields;
}
} else {
// The transaction opens at the first data packet, so a response with headers only never starts
// one. All data packets of one response are committed together at the end.
if (!b_anytransaktion) {
_sql1.BeginTransaction();
b_anytransaktion = true;
}
switch (BA.switchObjectToInt(pubidversion,"#NewMsg_ok","#MsgUnreadSent","#contacts","#items")) {
case 0: {
i_newmsgs++;
long longtime = _getticksfromdate(ba,s_fields[4]);
if (longtime == 0L) {
longtime = i_now;
}
_nachrichteneingang(ba,(int) Double.parseDouble(s_fields[0]),0,(int) Double.parseDouble(s_fields[1]),s_fields[3],0,longtime);
break; }
case 1: {
int i_msgid = (int) Double.parseDouble(s_fields[0]);
long timestamp = _getticksfromdate(ba,s_fields[4]);
// The raw timestamp is recorded, possibly 0, and only the first time an ID is seen. The
// substitution with the current time below applies only to _updateunsentmessage.
if (!_map_unrecieved.ContainsKey(i_msgid)) {
_map_unrecieved.Put(i_msgid,timestamp);
}
if (timestamp == 0L) {
timestamp = i_now;
}
_updateunsentmessage(ba,i_msgid,s_fields[3],timestamp);
break; }
case 2:
_insertschuelerundkollegen(ba,(int) Double.parseDouble(c_header[1]),(int) Double.parseDouble(s_fields[0]),s_fields[1],(int) Double.parseDouble(s_fields[2]));
break;
case 3: {
int i_field0 = (int) Double.parseDouble(s_fields[0]);
int i_field1 = (int) Double.parseDouble(s_fields[1]);
int i_field2 = (int) Double.parseDouble(s_fields[2]);
_insertorupdateitems(ba,i_volatileschuleidfrompubid,i_field0,i_field1,i_field2,modh._getnumber(ba,s_fields[3]),s_fields[4],(int) Double.parseDouble(s_fields[5]),(int) Double.parseDouble(s_fields[6]),(int) Double.parseDouble(s_fields[7]));
break; }
}
}
}
// This is overwritten on every successful response, so a reply without new messages clears it.
_b_posteingang = i_newmsgs > 0;
if (b_anytransaktion) {
_sql1.TransactionSuccessful();
_sql1.EndTransaction();
}
if (res) {
Common.ToastMessageShow(BA.ObjectToCharSequence("OK, "+BA.NumberToString(i_unsentchecked)+" gesendet, "+BA.NumberToString(i_newmsgs)+" neue Nachrichten"),true);
_allebriefeversendet(ba);
_b_postausgang = false;
}
_finishsettings(ba);
return res;
}
// Reached for any reply that starts with "Err:" or contains no "#".
Common.ToastMessageShow(BA.ObjectToCharSequence("Server-Fehlermeldung\n\n"+s_response),false);
return false;
}
}
