package eu.garrilia.app;

import anywheresoftware.b4a.BA;
import b4a.example.dateutils;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import java.security.SecureRandom;
import java.util.Arrays;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.JSONParser;
import android.graphics.Bitmap;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import b4a.util.BClipboard;




public class modg {
    private static modg mostCurrent = new modg();
    public Common __c;
    public static String _appserver = "";
    public static char _sep1 = '\u0000';
    public static char _sep2 = '\u0000';
    public static boolean _isinitready = false;
    public static anywheresoftware.b4a.objects.collections.Map _map_settings = null;
    public static anywheresoftware.b4a.objects.collections.Map _map_translation = null;
    public static anywheresoftware.b4a.objects.collections.Map _map_unrecieved = null;
    public static anywheresoftware.b4a.sql.SQL _sql1 = null;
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
    public dateutils _dateutils = null;
    public main _main = null;
    public modh _modh = null;
    public frmmessenger _frmmessenger = null;
    public frmkontakt _frmkontakt = null;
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

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _addtwolinesevtlbitmap(BA ba, anywheresoftware.b4a.objects.ListViewWrapper _evtlb,String _s,String _assetdatei) throws Exception{
String _evt = "";
String _text = _s.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
try {
// the tag keeps the text as it was passed in, line breaks included
_evt = _assetdatei+" = "+_s;
_evtlb.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_text),BA.ObjectToCharSequence(_gettrans(ba,_assetdatei)),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_assetdatei+".png").getObject()),_evt);
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
// no bitmap available: show the entry without it
_evtlb.AddTwoLines2(BA.ObjectToCharSequence(_text),BA.ObjectToCharSequence(_gettrans(ba,_assetdatei)),_evt);
 };
return "";
}
public static String  _allebriefegelesen(anywheresoftware.b4a.BA _ba,int _vonidinclsteuer) throws Exception{
_sqlexecute(_ba,"UPDATE MSG SET [Status] = "+BA.NumberToString(_msgstatus_gelesen)+" WHERE [FromID] = "+BA.NumberToString(_vonidinclsteuer)+" AND [Status] = "+BA.NumberToString(_msgstatus_ungelesen));
return "";
}
public static String  _allebriefeversendet(anywheresoftware.b4a.BA _ba) throws Exception{
_sql1.ExecNonQuery("UPDATE Msg SET [Status]="+BA.NumberToString(_msgstatus_gesendet)+" WHERE [Status]="+BA.NumberToString(_msgstatus_ungesendet));
return "";
}
public static int  _anzahlschueler(anywheresoftware.b4a.BA _ba) throws Exception{
return _getdbint(_ba,"SELECT COUNT(*) FROM Items WHERE [Typ] = "+BA.NumberToString(_itemype_schueler));
}
public static boolean  _checkfordatabase(anywheresoftware.b4a.BA _ba,String _dbfilename) throws Exception{
boolean _erg = false;
_erg = anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_dbfilename);
if (_erg) { 
_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_dbfilename,anywheresoftware.b4a.keywords.Common.False);
 }else {
// new database: create the tables and fill in the games
_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_dbfilename,anywheresoftware.b4a.keywords.Common.True);
_createdatabase(_ba);
_insertgamestodb(_ba);
 };
_s_dbfile = _dbfilename;
return _erg;
}
public static int  _checkforsteuerungsnachricht(anywheresoftware.b4a.BA _ba) throws Exception{
int _z = 0;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_z = (int) (0);
try {
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(_sql1.ExecQuery("SELECT * FROM Msg WHERE Typ = "+BA.NumberToString(_msgtype_steuerung)+" AND Status = "+BA.NumberToString(_msgstatus_ungelesen)+" AND ToID  = "+BA.NumberToString(_i_mypubid)+" ORDER BY Datum DESC")));
while (_rs.NextRow()) {
_z = (int) (_z+1);
String _val = _rs.GetString("Value");
_steuerungsnachricht(_ba,_rs.GetInt("FromID"),_val);
 }
;
_rs.Close();
_sql1.ExecNonQuery2("UPDATE Msg SET Status = ? WHERE Typ = ? AND Status = ? AND ToID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_msgstatus_gelesen,_msgtype_steuerung,_msgstatus_ungelesen,_i_mypubid}));
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("87012363",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
return _z;
}
public static String  _copyfilesfromassets(anywheresoftware.b4a.BA _ba) throws Exception{
_filetransferfromassets(_ba,"Schulferien.txt",anywheresoftware.b4a.keywords.Common.False);
_filetransferfromassets(_ba,"Musikschullogo.png",anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _createdatabase(anywheresoftware.b4a.BA _ba) throws Exception{
_sql1.ExecNonQuery("CREATE TABLE Items(ID INTEGER PRIMARY KEY NOT NULL, ID2 INTEGER, Typ INTEGER, Status INTERGER, SpeeduleID INTEGER, PlaceID INTEGER, ParentID INTEGER, OrtID INTEGER, InstrumentID INTERGER, Name TEXT, Wochentag INTEGER, Zeit INTEGER, Tarif INTEGER, Dauer INTEGER, Gruppe INTEGER, Zahlung INTEGER, Zahlungstyp INTEGER, Tel TEXT, Email TEXT, Adr1 TEXT, Adr2 TEXT, Zeiten TEXT, Notiz TEXT, Geburtstag INTEGER, SpieltSeit INTEGER, Datum3 INTEGER)");
_sql1.ExecNonQuery("CREATE TABLE Msg(FromID INTEGER, ToID INTEGER, Typ INTEGER, Status INTEGER, Value TEXT, Datum DateTime, Datum2 DateTime)");
_sql1.ExecNonQuery("CREATE TABLE Termine(Typ INTEGER, Wochentag INTEGER, Tag INTEGER, Zeit INTEGER, Dauer INTEGER, UserID INTEGER, PlaceID INTEGER, Gruppe INTEGER, Name TEXT, Notiz TEXT)");
_sql1.ExecNonQuery("CREATE TABLE Termin(Wochentag INTEGER, PlaceID INTEGER, Von INTEGER, Bis INTEGER, FerienID INTEGER, Notiz TEXT)");
_sql1.ExecNonQuery("CREATE TABLE Tarife(ID INTEGER PRIMARY KEY NOT NULL, Dauer INTEGER, Gruppe INTEGER, Zahlung INTEGER, Zahlungstyp INTEGER)");
_sql1.ExecNonQuery("CREATE TABLE Ferien(ID INTEGER PRIMARY KEY NOT NULL, Jahr INTEGER, Name TEXT, Details TEXT)");
_sql1.ExecNonQuery("CREATE TABLE Games(ID INTEGER PRIMARY KEY NOT NULL, Typ INTEGER, Free INTEGER, Solved INTEGER, Score INTEGER, Trophy INTEGER, Title TEXT, Info TEXT, Footer TEXT)");
_sql1.ExecNonQuery("CREATE TABLE Lektion(GamesID INTEGER, Nr INTEGER, Points INTEGER, Title TEXT, Info TEXT, Value TEXT)");
_sql1.ExecNonQuery("CREATE TABLE Translation(GamesID INTEGER, Key TEXT, Msg TEXT)");
_sql1.ExecNonQuery("CREATE TABLE GameTask(GameTyp INTEGER, DatenTyp INTEGER, Nr INTEGER, Status INTEGER, Value TEXT, SolveDate INTEGER, SolveTime INTEGER, Versuche INTEGER)");
_sql1.ExecNonQuery("CREATE TABLE Settings(Key Text, Value TEXT, ChangeTime INTEGER)");
return "";
}
public static String  _createtranslations(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
String _s = "";
String[] _n = null;
_map_translation.Initialize();
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Ressourcen_DE.txt").getObject()));
_s = "";
_n = new String[(int) (0)];
java.util.Arrays.fill(_n,"");
// each line holds "key;translation"
_s = _tr.ReadLine();
while (_s!= null) {
_n = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_s);
if (_n.length>=2) { 
_map_translation.Put((Object)(_n[(int) (0)]),(Object)(_n[(int) (1)]));
 };
_s = _tr.ReadLine();
 }
;
_tr.Close();
return "";
}
// Returns true when the user chose to delete the data instead of converting it.
public static boolean  _datenreset(anywheresoftware.b4a.BA _ba,int _datendb_version,int _app_version) throws Exception{
String _dat = "Versionskorrektur von "+BA.NumberToString(_datendb_version)+" auf "+BA.NumberToString(_app_version);
int _answer = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Sie verwendeten vorher eine ältere Version der App. Wegen neuen Funktionen könnten einige alte Daten nicht kompatibel sein. Es wird nun versucht, diese Daten anzupassen. \n\nNur falls dies NICHT funktioniert (die App danach nicht ordentlich arbeitet), sollten Sie hier 'Daten löschen' wählen.\n\nDaten-Konvertierung versuchen?"),BA.ObjectToCharSequence(_dat),"","OK","Daten löschen",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),_ba);
if (_answer==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
_answer = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Achtung: Es gehen dabei alle vorher angelegten Daten verloren. \n\nWenn Sie das nicht möchten, wählen Sie 'Abbrechen' und kontaktieren Sie die Entwickler (entwickler@mail.example). Vielleicht können wir Ihnen bei der Daten-Konvertierung helfen."),BA.ObjectToCharSequence("Wirklich Reset?"),"Daten wirklich löschen","Abbrechen","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),_ba);
if (_answer==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_sql1.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"cadenzo.db");
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Daten wurden zurückgesetzt. Bitte nun neu starten."),BA.ObjectToCharSequence("Daten Reset"),_ba);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
return anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _deletealtenachrichten(anywheresoftware.b4a.BA _ba,frmkontakt._kontakttype _kontakt,int _tage) throws Exception{
long _cutoff = 0L;
_cutoff = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-(_tage*86400000L));
if (_kontakt.pubID!=0 && _kontakt.pubID!=_i_mypubid) { 
_sql1.ExecNonQuery("DELETE FROM Msg WHERE ([FromID] = "+BA.NumberToString(_kontakt.pubID)+" OR [ToID] = "+BA.NumberToString(_kontakt.pubID)+") AND [Datum] < "+BA.NumberToString(_cutoff));
 };
return "";
}
public static boolean  _deleteitem(anywheresoftware.b4a.BA _ba,frmkontakt._kontakttype _kontakt) throws Exception{
int _anzahl = 0;
if (_kontakt.typ==_itemype_schule) { 
// a school that still has entries assigned cannot be deleted
_anzahl = _getdbint(_ba,"SELECT COUNT(*) FROM Items WHERE [PlaceID] = "+BA.NumberToString(_kontakt.userID));
if (_anzahl>0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Der Eintrag ist eine Schule, welcher noch "+BA.NumberToString(_anzahl)+" andere Einträge (z.B. Schüler) zugeordnet sind. Diese müssen zuerst entfernt oder einer anderen Schule zugewiesen werden."),BA.ObjectToCharSequence("Löschen nicht möglich"),(_ba.processBA==null ? _ba : _ba.processBA));
return anywheresoftware.b4a.keywords.Common.False;
 };
 };
_sql1.ExecNonQuery("DELETE FROM Termine WHERE [UserID] = "+BA.NumberToString(_kontakt.userID));
_sql1.ExecNonQuery("DELETE FROM Items WHERE [ID] = "+BA.NumberToString(_kontakt.userID));
return anywheresoftware.b4a.keywords.Common.True;
}
public static boolean  _deleteitem2(anywheresoftware.b4a.BA _ba,int _userid,int _typ) throws Exception{
int _anzahl = 0;
// an item without App-ID has no messages to delete
if (_getpubid(_ba,_userid)!=0 && _deletemsg(_ba,_userid)==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;};
if (_typ==_itemype_schule) { 
if (modh._getsimplejaneindialog2(_ba,"Schule löschen","Soll diese Schule mit allen verknüpften Daten unwiderruflich gelöscht werden?")==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;
 };
_anzahl = _getdbint(_ba,"SELECT COUNT(*) FROM Items WHERE [PlaceID] = "+BA.NumberToString(_userid));
if (_anzahl>0) { 
// move the entries of this school to place 1
_sql1.ExecNonQuery("UPDATE Items SET [PlaceID]=1 WHERE [PlaceID]="+BA.NumberToString(_userid));
 };
 }else {
if (modh._getsimplejaneindialog2(_ba,"Eintrag löschen","Soll dieser Eintrag mit Terminen und allen verknüpften Daten unwiderruflich gelöscht werden?")==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;
 };
 };
_sql1.ExecNonQuery("DELETE FROM Termine WHERE [UserID] = "+BA.NumberToString(_userid));
_sql1.ExecNonQuery("DELETE FROM Items WHERE [ID] = "+BA.NumberToString(_userid));
return anywheresoftware.b4a.keywords.Common.True;
}
public static boolean  _deletemsg(anywheresoftware.b4a.BA _ba,int _userid) throws Exception{
int _pubid = 0;
_pubid = _getpubid(_ba,_userid);
if (_pubid==0) { 
return anywheresoftware.b4a.keywords.Common.False;};
if (_pubid==_i_mypubid) { 
return anywheresoftware.b4a.keywords.Common.False;};
if (modh._getsimplejaneindialog2(_ba,"Nachrichten löschen","Sollen nun alle Nachrichten und Notizen an und von diesem Eintrag unwiderruflich gelöscht werden?")==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;
 };
_sql1.ExecNonQuery("DELETE FROM Msg WHERE [FromID] = "+BA.NumberToString(_pubid)+" OR [ToID] = "+BA.NumberToString(_pubid));
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _endlektion(anywheresoftware.b4a.BA _ba,boolean _korrekt) throws Exception{
modh._debugmeldung(_ba,"falscher Aufruf von 'EndLektion'");
return "";
}
public static String  _filetransferfromassets(anywheresoftware.b4a.BA _ba,String _filename,boolean _overwrite_hard) throws Exception{
if (_overwrite_hard==anywheresoftware.b4a.keywords.Common.False && anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename)) { 
return "";
 };
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename);
return "";
}
public static String  _getadresse(anywheresoftware.b4a.BA _ba,String _adr1,String _adr2) throws Exception{
if ((_adr1).equals("") == false && (_adr2).equals("") == false) { 
return _adr1+", "+_adr2;
 }else {
return _adr1+_adr2;
 }
}
public static int  _getaffectedrows(anywheresoftware.b4a.BA _ba,String _tab) throws Exception{
return _getdbint(_ba,"SELECT changes() FROM "+_tab);
}
public static String  _getaktplace(anywheresoftware.b4a.BA _ba,int _placeid) throws Exception{
if (_placeid<=2) { 
return "Privat";
 }else {
return _getitemstring(_ba,_placeid,"Name");
 }
}
public static String  _getdauer(anywheresoftware.b4a.BA _ba,int _dauer,int _gruppe) throws Exception{
String _s = "";
_s = "";
switch (BA.switchObjectToInt(_gruppe,(int) (1),(int) (5))) {
case 0: {
_s = "Einzelunterricht";
 break; }
case 1: {
_s = "Gruppenunterricht";
 break; }
default: {
_s = BA.NumberToString(_gruppe)+"er Unterricht";
 break; }
}
;
return BA.NumberToString(_dauer)+" Min. "+_s;
}
public static int  _getdbint(anywheresoftware.b4a.BA _ba,String _sql) throws Exception{
String _value2 = "";
_value2 = _sql1.ExecQuerySingleResult(_sql);
if (_value2== null) { 
return (int) (0);
 };
return (int) (BA.ObjectToNumber(_value2));
}
public static long  _getdblong(anywheresoftware.b4a.BA _ba,String _sql) throws Exception{
String _value2 = "";
_value2 = _getdbstring(_ba,_sql);
if ((_value2).equals("")) { 
return (long) (0);
 };
if (anywheresoftware.b4a.keywords.Common.IsNumber(_value2)==anywheresoftware.b4a.keywords.Common.False) { 
return (long) (0);
 };
return (long) (Double.parseDouble(_value2));
}
public static String  _getdbstring(anywheresoftware.b4a.BA _ba,String _sql) throws Exception{
String _value2 = "";
_value2 = _sql1.ExecQuerySingleResult(_sql);
if (_value2== null) { 
return "";};
return BA.ObjectToString(_value2);
}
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
IsInitialized = true;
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
			return BA.TypeToString(this, false);
		}}
/**
 * Shared module state: one database handle, the user's public ID, the separators and the default
 * item. The separators start as '\0', so they must hold real values before any request string is
 * built.
 */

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
_cursor.Close();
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
_msg.Close();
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
_msg.Close();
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
_sb.Append(_escapemsg(_ba,_msg.GetString("Value"),_typ));
_sb.Append("</div>\n");
 }
};
_msg.Close();
_sb.Append("\n</bod></html>");
return _sb.ToString();
}
/**
 * A message text as HTML: escaped, except that the app's lesson messages (Typ 101, _lektionsenden2) get
 * their lekcode link back.
 */
public static String  _escapemsg(BA _ba,String _s,int _typ) throws Exception{
String _v = _htmlescape(_s);
if (_typ==_msgtype_steuerung) { 
_v = _v.replaceAll("&lt;a href=&quot;(lekcode=[^&]*)&quot;&gt;hier&lt;/a&gt;","<a href=\"$1\">hier</a>");};
return _v;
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
_s = _htmlescape(_getdbstring(ba,"SELECT [Name] FROM Items WHERE [ID2] = "+BA.NumberToString(_id)));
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




    // ###### Methoden ######
    public static int[] _gettermineids(BA ba, String WhereString) throws Exception {
        List _alist = new List();
        _alist.Initialize();
        SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql1.ExecQuery("SELECT [UserID] FROM Termine WHERE " + WhereString));
        while (_rs.NextRow()) {
            int _id = _rs.GetInt2(0);
            // ID 0 rows are skipped.
            if (_id != 0) {
                _alist.Add(_id);
            }
        }
        _rs.Close();
        int[] _marray = new int[_alist.getSize()];
        for (int _i = 0; _i <= _alist.getSize() - 1; _i++) {
            _marray[_i] = (int) (BA.ObjectToNumber(_alist.Get(_i)));
        }
        if (_marray.length > 0) {
            return _marray;
        }
        // With no non-zero IDs this returns Null, never an empty array; callers must check for it.
        return (int[]) (Common.Null);
    }

    public static String _getterminnotiz(BA ba, int _wochentag, int _placeid) throws Exception {
        return _getdbstring(ba, "SELECT [Notiz] FROM Termin WHERE [Wochentag] = " + BA.NumberToString(_wochentag)
                + " AND [PlaceID] = " + BA.NumberToString(_placeid));
    }

    public static String _gettextvorschau(BA ba, String _txt, int _maxlaenge) throws Exception {
        // 0 means the default of 32. A 40-character text becomes its first 32 characters plus
        // "...".
        if (_maxlaenge == 0) {
            _maxlaenge = 32;
        }
        // Line breaks are replaced before the length check, so each counts as one character.
        _txt = _txt.replace(Common.CRLF, "|");
        if (_txt.length() > _maxlaenge) {
            return _txt.substring(0, _maxlaenge) + "...";
        } else {
            return _txt;
        }
    }

    public static long _getticksfromdate(BA ba, String _alsdatum) throws Exception {
        long _ticks2 = 0L;
        try {
            // These calls change the global DateTime formats, which stays in effect for later
            // formatting elsewhere.
            DateTime.setDateFormat("dd.MM.yyyy");
            DateTime.setTimeFormat("HH:mm:ss");
            // Expects "dd.MM.yyyy HH:mm:ss": date in characters 0-9, one separator, time from
            // character 11. Too short or unparsable input is logged and returns 0.
            _ticks2 = DateTime.DateTimeParse(_alsdatum.substring(0, 10), _alsdatum.substring(11));
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("86619145", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return _ticks2;
    }

    public static String _gettoken(BA ba) throws Exception {
        BA _ba2 = ba;
        if (_ba2.processBA != null) {
            _ba2 = _ba2.processBA;
        }
        String _token = BA.ObjectToString(Common.CallSubNew(_ba2, (Object) (mostCurrent._firebasemessaging.getObject()), "GetToken"));
        // A token longer than 10 characters counts as valid; a shorter one leaves _b_tokenok as it
        // was.
        if (_token.length() > 10) {
            mostCurrent._modh._b_tokenok = Common.True;
        }
        return _token;
    }

    public static String _gettrans(BA ba, String _txt) throws Exception {
        // A text without translation is returned unchanged, so the key doubles as fallback text.
        return BA.ObjectToString(_map_translation.GetDefault((Object) (_txt), (Object) (_txt)));
    }

    public static int _gettypfromid(BA ba, int _zref) throws Exception {
        return _getdbint(ba, "SELECT [Typ] FROM Items WHERE [ID] = " + BA.NumberToString(_zref));
    }

    public static String _getunterrichtszeit(BA ba, int _wochentag, int _zeit) throws Exception {
        return mostCurrent._modh._getwochentage(ba)[_wochentag] + " " + mostCurrent._modh._gettime(ba, _zeit);
    }

    public static int _getusers(BA ba, ListViewWrapper _listview, int _schuleid) throws Exception {
        _listview.Clear();
        SQL.CursorWrapper _cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                _sql1.ExecQuery(_getuserssql(ba, _schuleid)));
        String _termin = "";
        // With a school given, a first row with value 0 opens the add dialog; the returned count
        // does not include it.
        if (_schuleid > 0) {
            _termin = "[Schüler hinzufügen...]";
            _listview.AddSingleLine2(BA.ObjectToCharSequence(_termin), (Object) (0));
        }
        int _count = _cursor.getRowCount();
        for (int _i = 0; _i <= _count - 1; _i++) {
            _cursor.setPosition(_i);
            int _id = _cursor.GetInt("ID");
            String _name = _cursor.GetString("Name");
            _termin = mostCurrent._modh._getwochentagundzeitvonbis(ba, BA.NumberToString(_cursor.GetInt("Wochentag")),
                    _cursor.GetInt("Zeit"), _cursor.GetInt("Dauer"));
            _listview.AddTwoLines2(BA.ObjectToCharSequence(_name), BA.ObjectToCharSequence(_termin), (Object) (_id));
        }
        _cursor.Close();
        return _count;
    }

    public static _itemtype[] _getusers2(BA ba, int _schulid, String _zusatzwherestring) throws Exception {
        // The extra string is appended after an existing WHERE clause, so it has to start with a
        // connector such as " AND".
        String _sql = _getuserssql(ba, _schulid) + _zusatzwherestring;
        SQL.CursorWrapper _cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                _sql1.ExecQuery(_sql));
        int _count = _cursor.getRowCount();
        _itemtype[] _users = new _itemtype[_count];
        for (int _i = 0; _i < _count; _i++) {
            _users[_i] = new _itemtype();
        }
        for (int _ii = 0; _ii <= _count - 1; _ii++) {
            _cursor.setPosition(_ii);
            // Initialize leaves zahlung and zahlungstyp at 0; they are not read from the cursor.
            _users[_ii].Initialize();
            _users[_ii].userID = _cursor.GetInt("ID");
            _users[_ii].tarif = _cursor.GetInt("Tarif");
            _users[_ii].name = _cursor.GetString("Name");
            _users[_ii].zeiten = _cursor.GetString("Zeiten");
            _users[_ii].dauer = _cursor.GetInt("Dauer");
            _users[_ii].gruppe = _cursor.GetInt("Gruppe");
            _users[_ii].wochentag = _cursor.GetInt("Wochentag");
            _users[_ii].ZEIT = _cursor.GetInt("Zeit");
        }
        _cursor.Close();
        return _users;
    }

    public static String _getuserssql(BA ba, int _schulid) throws Exception {
        if (_schulid == 0) {
            // Only items with an ID above 999999 count as users; _insertitem2 gives type 0 items
            // IDs up to 999999, so they never appear here.
            return "SELECT * FROM Items WHERE [ID] > 999999";
        } else {
            return "SELECT * FROM Items WHERE [ID] > 999999" + " AND [PlaceID] = " + BA.NumberToString(_schulid);
        }
    }

    public static String _getversion(BA ba) throws Exception {
        return B4AApplication.getVersionName() + " (" + BA.NumberToString(B4AApplication.getVersionCode()) + ")";
    }

    public static String _getzahlung(BA ba, int _zahlung, int _zahlungstyp) throws Exception {
        String _txt = "";
        // Type 1 is monthly, type 2 per lesson; any other type gives an empty text.
        switch (BA.switchObjectToInt(_zahlungstyp, 1, 2)) {
            case 0: {
                _txt = "monatlich durchbezahlt";
                break;
            }
            case 1: {
                _txt = "pro Unterricht";
                break;
            }
        }
        if (_zahlung == 0) {
            return _txt;
        }
        // For example 50 and type 1 give "50 € monatlich durchbezahlt".
        return BA.NumberToString(_zahlung) + " € " + _txt;
    }

    public static String _getzeiten(BA ba, String _zeiten, int _nummerzeit) throws Exception {
        String[] _zeit = Regex.Split(";", _zeiten);
        // Fewer than 20 fields counts as "not given". Each time slot takes three fields; slot 2
        // gives _start 4 and reads fields 5 and 6.
        if (_zeit.length < 20) {
            return "(nicht angegeben)";
        }
        // je Zeit drei Einträge; Start- und Endzeit folgen auf die erste Position
        int _start = 3 * (_nummerzeit - 1) + 1;
        // Only happens for _nummerzeit 0 or below; slot 0 gives _start -2.
        if (_start < 0) {
            return "?";
        }
        // The fields are parsed as decimals and truncated, so both "630" and "630.0" are accepted.
        return mostCurrent._modh._gettime(ba, (int) (Double.parseDouble(_zeit[_start + 1]))) + " - "
                + mostCurrent._modh._gettime(ba, (int) (Double.parseDouble(_zeit[_start + 2])));
    }

    public static String _initialisieren(BA ba) throws Exception {
        _sep1 = Common.Chr(17);
        _sep2 = Common.Chr(18);
        if (_checkfordatabase(ba, "cadenzo.db")) {
            _versionskontrolle(ba);
        } else {
            _setsetting(ba, "Version", BA.NumberToString(B4AApplication.getVersionCode()));
            _copyfilesfromassets(ba);
        }
        _i_mypubid = _getint(ba, _getsetting(ba, "MyPubID"));
        _b_islehrer = _getsettingint(ba, "IsLehrer") != 0;
        // Must run before _objectstoglobal below, which receives the translation map.
        _createtranslations(ba);
        _map_unrecieved.Initialize();
        // Index 0 stays empty so months 1-12 and weekdays 1-7 (Monday = 1) can be used directly as
        // indexes.
        _s_monate = new String[]{"", "Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember"};
        _s_wochentage = new String[]{"", "Montags", "Dienstags", "Mittwochs", "Donnerstags", "Freitags", "Samstags", "Sonntags"};
        _s_wochentageshort = new String[]{"", "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"};
        _s_unterrichtstypen = new String[]{"zum löschen markiert", "Unterricht normal", "Unterricht Nachholstunde", "Unterrichtsausfall", "Unterrichtsausfall, ersatzlos", "Probestunde", "Vorspiel, Event"};
        _t_defaultitem.Initialize();
        mostCurrent._main._cg._objectstoglobal(_sql1, _map_translation);
        // Set last, so it is true only after every step above has finished without an exception.
        _isinitready = Common.True;
        return "";
    }

    public static int _inputid(BA ba, int _placeid) throws Exception {
        int _pubidold = _getpubid(ba, _placeid);
        String _msg = _pubidold > 0 ? BA.NumberToString(_pubidold) : "";
        int _pubidnew = (int) mostCurrent._modh._getsimpleinputnumber(ba, "Kontakt-ID eingeben",
                "Bitte die ID (nur Zahlen, ohne Leerstellen) hier eingeben, welche diesem Kontakt in seiner Version der App angezeigt wird.\n\nDarüber können dann einfach Nachrichten, Termine usw. ausgetauscht werden.",
                _msg);
        int _result = 0;
        // Zero or negative input leaves the stored ID unchanged and returns 0.
        if (_pubidnew <= 0) {
            return 0;
        }
        // IDs unter 1000 setzen die ID zurück
        if (_pubidnew < 1000) {
            _pubidnew = 0;
        }
        if (_pubidnew < 1000) {
            _updatepubid(ba, _placeid, 0);
            Common.ToastMessageShow(BA.ObjectToCharSequence("ID zurückgesetzt"), Common.False);
        } else {
            _updatepubid(ba, _placeid, _pubidnew);
            // Only a newly stored valid ID triggers the first message to the contact.
            _sendmsg(ba, _placeid, _msgtype_first, "-", Common.False);
            Common.ToastMessageShow(BA.ObjectToCharSequence("ID gespeichert"), Common.False);
            _result = _pubidnew;
        }
        return _result;
    }

    public static String _insertdbgame(BA ba, List _list1) throws Exception {
        // The list must hold exactly five values, in column order.
        _sql1.ExecNonQuery2("INSERT INTO Games VALUES (?, ?, 0, 0, 0, 0, ?, ?, ?)", _list1);
        return "";
    }

    public static String _insertdblektion(BA ba, int _gamesid, int _lektionid, List _list1) throws Exception {
        // The list must hold the four values for the remaining columns.
        _sql1.ExecNonQuery2("INSERT INTO Lektion VALUES (" + BA.NumberToString(_gamesid) + ", " + BA.NumberToString(_lektionid) + ", ?, ?, ?, ?)", _list1);
        return "";
    }

    public static String _insertdbtranslation(BA ba, int _gamesid, List _list1) throws Exception {
        for (int _i = 0; _i <= _list1.getSize() - 1; _i++) {
            String _txt = BA.ObjectToString(_list1.Get(_i));
            int _doppelpunkt = _txt.indexOf(":");
            // Lines without a colon or starting with one are skipped. The split is at the first
            // colon, so "titel:Hallo: Welt" gives key "titel" and text "Hallo: Welt".
            if (_doppelpunkt <= 0) {
                continue;
            }
            String _kennung = _txt.substring(0, _doppelpunkt);
            Object _translation = _txt.substring(_doppelpunkt + 1);
            _txt = "INSERT INTO Translation VALUES (?, ?, ?)";
            _sql1.ExecNonQuery2(_txt, Common.ArrayToList(new Object[]{(Object) (_gamesid), (Object) (_kennung), _translation}));
        }
        return "";
    }

    public static String _insertdbtranslation2(BA ba, int _gamesid, int _lektionid, List _list1) throws Exception {
        for (int _i = 0; _i <= _list1.getSize() - 1; _i++) {
            // Keys are numbered from 1 per lesson, e.g. lesson 3, second row gives "info-3/2".
            String _s_kennung = "info-" + BA.NumberToString(_lektionid) + "/" + BA.NumberToString(_i + 1);
            _sql1.ExecNonQuery2("INSERT INTO Translation VALUES (?, ?, ?)", Common.ArrayToList(new Object[]{(Object) (_gamesid), (Object) (_s_kennung), _list1.Get(_i)}));
        }
        return "";
    }

    public static String _insertgamestodb(BA ba) throws Exception {
        _sql1.ExecNonQuery("DELETE FROM Translation WHERE [GamesID] >= 0");
        _sql1.ExecNonQuery("DELETE FROM GameTask WHERE [Nr] >= 0");
        List _list1 = File.ReadList(File.getDirAssets(), "Games.dat");
        String _nexttxt = "";
        _sql1.BeginTransaction();
        for (int _i = 0; _i <= _list1.getSize() - 1; _i++) {
            _nexttxt = BA.ObjectToString(_list1.Get(_i));
            // Empty lines in the asset file are skipped.
            if (_nexttxt.equals("")) {
                continue;
            }
            _inserttogamestable2(ba, Regex.Split(";", _nexttxt));
        }
        _sql1.TransactionSuccessful();
        _sql1.EndTransaction();
        return "";
    }

    public static String _insertgamestodb_alt(BA ba) throws Exception {
        _sql1.ExecNonQuery("DELETE FROM Translation WHERE [GamesID] >= 0");
        List _list1 = File.ReadList(File.getDirAssets(), "Games.dat");
        String _row = "";
        int _gamesid = 0;
        int _lektion = 0;
        String _caseerr = "";
        List _liste1 = new List();
        _liste1.Initialize();
        _sql1.BeginTransaction();
        for (int _i = 0; _i <= _list1.getSize() - 1; _i++) {
            _row = BA.ObjectToString(_list1.Get(_i));
            if (_row.startsWith("-")) {
                // bei neuem Abschnitt die gesammelten Zeilen des vorigen Abschnitts eintragen
                if (_liste1.getSize() > 0) {
                    switch (BA.switchObjectToInt(_caseerr, "-game:", "-Items:", "-translation:", "-intro:")) {
                        case 0: {
                            // The first row of a game section is its ID; later Items and intro
                            // sections are filed under it, and the lesson counter starts again at
                            // 1.
                            _gamesid = (int) (BA.ObjectToNumber(_liste1.Get(0)));
                            _insertdbgame(ba, _liste1);
                            _lektion = 0;
                            break;
                        }
                        case 1: {
                            _lektion = _lektion + 1;
                            _insertdblektion(ba, _gamesid, _lektion, _liste1);
                            break;
                        }
                        case 2: {
                            _insertdbtranslation(ba, _gamesid, _liste1);
                            break;
                        }
                        case 3: {
                            // Intro rows belong to the most recently counted lesson, so an intro
                            // section must follow its Items section.
                            _insertdbtranslation2(ba, _gamesid, _lektion, _liste1);
                            break;
                        }
                    }
                    _liste1.Clear();
                }
                if (_row.endsWith(":")) {
                    _caseerr = _row;
                }
            } else if (!_row.startsWith("'") && !_caseerr.equals("") && !_row.equals("")) {
                // Zeilen mit ' sind Kommentare
                _liste1.Add((Object) (_row));
            }
        }
        _sql1.TransactionSuccessful();
        _sql1.EndTransaction();
        return "";
    }

    private static boolean _isitemcolumn(String _key) throws Exception {
        SQL.CursorWrapper _cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                _sql1.ExecQuery("SELECT * FROM Items LIMIT 0"));
        try {
            for (int _i = 0; _i < _cursor.getColumnCount(); _i++) {
                if (_cursor.GetColumnName(_i).equalsIgnoreCase(_key)) {
                    return true;
                }
            }
        } finally {
            _cursor.Close();
        }
        return false;
    }

    public static int _insertitem(BA ba, int _schuleid, int _itemypeid, String _name) throws Exception {
        // Tariff, duration and payment come from the default item.
        return _insertitem2(ba, 0, _schuleid, 0, 0, _itemypeid, _name, _t_defaultitem.tarif, 0, 0, _t_defaultitem.dauer, _t_defaultitem.zahlung, _t_defaultitem.zahlungstyp);
    }

    public static int _insertitem2(BA ba, int _itemid, int _inhaberid, int _nr, int _startzeit, int _itemtyp, String _name, int _tarif, int _gruppe, int _wochentag, int _dauer, int _zahlung, int _zahlungstyp) throws Exception {
        // neue ID, falls 0: Typ 0 im Bereich 100000-999999, sonst 100000000-999999999
        if (_itemid == 0) {
            if (_itemtyp == 0) {
                _itemid = _getnewid(ba, "Items", 100000, 999999);
            } else {
                _itemid = _getnewid(ba, "Items", 100000000, 999999999);
            }
        }
        List _list1 = new List();
        _list1.Initialize();
        _list1.AddAll(Common.ArrayToList(new Object[]{(Object) (_itemid), (Object) (_nr), (Object) (_inhaberid), (Object) (_startzeit), (Object) (_itemtyp), (Object) (_name), (Object) (_gruppe), (Object) (_wochentag), (Object) (_tarif), (Object) (_dauer), (Object) (1), (Object) (_zahlung), (Object) (_zahlungstyp), (Object) (""), (Object) (""), (Object) (""), (Object) (""), (Object) (""), (Object) ("")}));
        // The 19 list values fill the "?" placeholders in order; the literal 1 and the zeros fill
        // the remaining fixed columns, so adding a column means changing both this string and the
        // list above.
        _sql1.ExecNonQuery2("INSERT INTO Items VALUES (?, ?, ?,            1,                ?,                  ?,               0,                0,            0,                      ?,         ?,                 ?,            ?,            ?,             ?,               ?,               ?,                   ?,         ?,        ?,          ?,         ?,          ?,          0,                  0,                   0)", _list1);
        return _itemid;
    }

    public static String _insertitemautomatisch(BA ba, String _itemstext) throws Exception {
        try {
            JSONParser _p = new JSONParser();
            _p.Initialize(_itemstext);
            Map _m = _p.NextObject();
            // Missing JSON keys fall back to 0, "Namenlos" or the contact type.
            int _p_itemintern = (int) (BA.ObjectToNumber(_m.GetDefault((Object) ("Intern-ID"), (Object) (0))));
            int _p_itemapp = (int) (BA.ObjectToNumber(_m.GetDefault((Object) ("App-ID"), (Object) (0))));
            String _name = BA.ObjectToString(_m.GetDefault((Object) ("Name"), (Object) ("Namenlos")));
            int _typ = (int) (BA.ObjectToNumber(_m.GetDefault((Object) ("Kontakt-Typ"), (Object) (_itemype_kontakt))));
            int _schuleid = (int) (BA.ObjectToNumber(_m.GetDefault((Object) ("Schule-ID"), (Object) (0))));
            if (_schuleid != 0) {
                _schuleid = _getidfrompubid(ba, _schuleid);
            }
            // A school ID that cannot be resolved to a local ID falls back to the private place,
            // except when the item is itself a school.
            if (_schuleid == 0 && _typ != _itemype_schule) {
                _schuleid = _placetyp_privat;
            }
            int _anlagedatum = (int) (mostCurrent._modx._getaktdatum(ba));
            // The existence check uses the Intern-ID from the JSON before the App-ID lookup below,
            // so an item found only by App-ID still gets the lowered creation date.
            if (!mostCurrent._modx._itemexists(ba, _p_itemintern)) {
                // Items not found locally get a creation date 1209600 lower than the current
                // value.
                _anlagedatum = _anlagedatum - 1209600;
            }
            // ohne Intern-ID das Item über die App-ID suchen
            if (_p_itemintern == 0) {
                _p_itemintern = _getdbint(ba, "SELECT [ID] FROM Items WHERE [ID2] = " + BA.NumberToString(_p_itemapp));
            }
            int _newinternid = mostCurrent._main._cg._insertorupdateitem(_p_itemintern, _typ, _p_itemapp, 0, _schuleid, 0, _name, 0, 0, 0, 0, 1, _anlagedatum);
            if (_newinternid != 0) {
                if (_p_itemapp != 0) {
                    _updateitemprop(ba, _newinternid, "ID2", BA.NumberToString(_p_itemapp));
                }
                _sql1.BeginTransaction();
                // zusätzliche Eigenschaften übernehmen, bereits verarbeitete Schlüssel überspringen
                final BA.IterableList _keys = _m.Keys();
                final int _keycount = _keys.getSize();
                for (int _index = 0; _index < _keycount; _index++) {
                    String _key = BA.ObjectToString(_keys.Get(_index));
                    String _value = BA.ObjectToString(_m.Get(_key));
                    // Keys already handled above, plus Code, ID and Typ, are never written as
                    // columns.
                    switch (BA.switchObjectToInt(_key, "Name", "Intern-ID", "App-ID", "Kontakt-Typ", "Schule-ID", "Code", "ID", "Typ")) {
                        case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: {
                            break;
                        }
                        default: {
                            // Other JSON keys are written only if Items has a column of that name,
                            // so unknown keys are dropped.
                            if (_isitemcolumn(_key)) {
                                _updateitemprop(ba, _newinternid, _key, _value);
                            }
                            break;
                        }
                    }
                }
                _sql1.TransactionSuccessful();
                _sql1.EndTransaction();
            }
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("85767216", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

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
_insertitem2(ba,_id,_typ,_pubid,_speeduleid,_placeid,_name,(int)(0),_wochentag,_zeit,_dauer,(int)(0),(int)(0));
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
Common.CallSubDelayed(ba.processBA!=null ? ba.processBA : ba,(Object)(main.getObject()),"SetMusikschule");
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
_nzahlung = (int) (anywheresoftware.b4a.keywords.Common.Abs(_nzahlung));_nzahlungstyp = (int) (2);}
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

























    /**
     * An empty input writes nothing and sends nothing. Otherwise the school is stored locally
     * before the control message goes out. Always returns "".
     */
    public static String _steuerungsnachrichtmembername(BA ba, int _userid, String _msg) throws Exception {
        String membermsg = _msg + " (ID: " + _getidformated(ba, _userid) + ") hat für künftige Organisationserleichterungen Deine ID eingetragen. Um die Mitgliedschaft zu bestätigen, gib bitte den Namen an, den die Musikschule hinter Deiner ID sehen darf.\n\nOhne Namensangabe oder durch 'Abbruch' widerrufst Du die Mitgliedschaft.";
        String myname = _getsetting(ba, "MyName");
        String inputresult = modh._getsimpleinputtext(ba, "Mitgliedschaft bestätigen", membermsg, myname);
        if (!inputresult.equals("")) {
            _insertschule(ba, _userid, _msg);
            _setsetting(ba, "musikschule", _msg);
            _sendsteuerungsnachricht(ba, _userid, new String[]{"Mitgliedername", BA.NumberToString(_userid), BA.NumberToString(_i_mypubid), inputresult.replace("|", "")});
        }
        return "";
    }

    /**
     * Every row matching the three keys gets the same result. If no row matches, nothing is
     * written.
     */
    public static String _taskupdate(BA ba, int _gametyp, int _datentyp, int _nr, int _status, long _solvedate, int _solvetime, int _versuche) throws Exception {
        _sql1.ExecNonQuery("UPDATE GameTask SET [Status] = " + BA.NumberToString(_status) + ", [SolveDate] = " + BA.NumberToString(_solvedate) + ", [SolveTime] = " + BA.NumberToString(_solvetime) + ", Versuche = " + BA.NumberToString(_versuche) + " WHERE [GameTyp] = " + BA.NumberToString(_gametyp) + " AND [Datentyp] = " + BA.NumberToString(_datentyp) + " AND [Nr] = " + BA.NumberToString(_nr));
        return "";
    }

    /**
     * The column name goes into the statement text and only the value is bound. _feld must name an
     * existing column of Items.
     */
    public static String _updateitemint(BA ba, int _itemid, String _feld, int _value) throws Exception {
        _sql1.ExecNonQuery2("UPDATE Items SET [" + _feld + "] = ? WHERE [ID]=" + BA.NumberToString(_itemid), Common.ArrayToList(new Object[]{(Object)(_value)}));
        return "";
    }

    public static String _updateitemprop(BA ba, int _itemid, String _feld, String _value) throws Exception {
        _sql1.ExecNonQuery2("UPDATE Items SET [" + _feld + "] = ? WHERE [ID]=" + BA.NumberToString(_itemid), Common.ArrayToList(new Object[]{_value}));
        return "";
    }

    /**
     * Always returns 1. When wochentag or zeit is 0, nothing is written. Otherwise Datum3 is set
     * to the current date from modx.
     */
    public static int _updateitempropspeedule(BA ba, int _itemid, int _speeduleid, String _speedulename, int _tdauer, int _wochentag, int _zeit) throws Exception {
        int toffen = (int) modx._getaktdatum(ba);
        if (_wochentag == 0 || _zeit == 0) {return 1;
        } else {_sql1.ExecNonQuery2("UPDATE Items SET [SpeeduleID]=?, [Name] = ?, [Wochentag] = ?, [Zeit] = ?, [Dauer] = ?, [Datum3] = ? WHERE [ID]=" + BA.NumberToString(_itemid), Common.ArrayToList(new Object[]{_speeduleid, _speedulename, _wochentag, _zeit, _tdauer, toffen}));}
        return 1;
    }

    /**
     * Both the table name and the column name go into the statement text. Only the value is bound.
     */
    public static String _updateprop(BA ba, String _tablename, int _itemid, String _feld, String _value) throws Exception {
        _sql1.ExecNonQuery2("UPDATE " + _tablename + " SET [" + _feld + "] = ? WHERE [ID]=" + BA.NumberToString(_itemid), Common.ArrayToList(new Object[]{_value}));return "";
    }

    public static String _updatepubid(BA ba, int _userid, int _pubmyid) throws Exception {
        _sqlexecute2(ba, "UPDATE Items SET [ID2] = ? WHERE [ID] = " + BA.NumberToString(_userid), new Object[]{_pubmyid});return "";
    }

    /**
     * If no tariff row has this ID, the item gets this tariff ID with Dauer, Gruppe, Zahlung and
     * Zahlungstyp all 0. The Tarife update then matches no row.
     */
    public static String _updatetarif(BA ba, int _userid, int _id_tarif) throws Exception {
        SQL.CursorWrapper neztarif = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM Tarife WHERE ID = " + BA.NumberToString(_id_tarif)));
        int tdauer = 0;
        int tgruppe = 0;
        int tzahlung = 0;
        int tzahlungstyp = 0;
        if (neztarif.getRowCount() > 0) {neztarif.setPosition(0);
            tdauer = neztarif.GetInt("Dauer");tgruppe = neztarif.GetInt("Gruppe");tzahlung = neztarif.GetInt("Zahlung");tzahlungstyp = neztarif.GetInt("Zahlungstyp");}
        // Closed before the updates, after the values have been read into locals.
        neztarif.Close();
        _sql1.ExecNonQuery2("UPDATE Items SET [Tarif] = ?, [Dauer] = ?, [Gruppe] = ?, [Zahlung] = ?, [Zahlungstyp] = ? WHERE [ID]=" + BA.NumberToString(_userid), Common.ArrayToList(new Object[]{_id_tarif, tdauer, tgruppe, tzahlung, tzahlungstyp}));
        _sql1.ExecNonQuery2("UPDATE Tarife SET [Dauer] = ?, [Gruppe] = ?, [Zahlung] = ?, [Zahlungstyp] = ? WHERE [ID]=" + BA.NumberToString(_id_tarif), Common.ArrayToList(new Object[]{tdauer, tgruppe, tzahlung, tzahlungstyp}));
        return "";
    }

    /**
     * Counts only the first correct answer and the wrong answers before it. Status 0 means not yet
     * solved. The first right answer stamps solvedate and sets status 1. Once status is 1, neither
     * kind of answer changes solvetime or versuche again.
     */
    public static String _updatetaskresult(BA ba, boolean _isright) throws Exception {
        boolean newallesrichtig = _t_mst.status == 0;
        boolean doupdate = false;
        if (_isright == true) {
            if (newallesrichtig == true) {
                _t_mst.solvedate = DateTime.getNow();
                _t_mst.status = 1;
                doupdate = true;
            }
        } else if (newallesrichtig == true) {
            doupdate = true;
        }
        if (!doupdate) {return "";}
        // Set only when an answer was counted. The flag is never cleared here.
        _b_updatetaskresult = true;
        // solving time is capped at one hour
        long solvetime = (long) (_t_mst.solvetime) + (DateTime.getNow() - _i_starttime);
        _t_mst.solvetime = (int) (solvetime > 60 * 60 * 1000 ? 60 * 60 * 1000 : solvetime);
        _t_mst.versuche = _t_mst.versuche + 1;
        return "";
    }

    public static int _ungelesenebriefe(BA ba) throws Exception {
        return _getdbint(ba, "SELECT COUNT(*) FROM MSG WHERE [Status] = " + BA.NumberToString(_msgstatus_ungelesen));
    }

    /**
     * Only types below _msgtype_private count, so private messages and higher types are never
     * reported as unsent.
     */
    public static int _unversendetebriefe(BA ba) throws Exception {
        return _getdbint(ba, "SELECT COUNT(*) FROM MSG WHERE  [Typ] < " + BA.NumberToString(_msgtype_private) + " AND [Status] = " + BA.NumberToString(_msgstatus_ungesendet));
    }

    /**
     * Marks as sent only rows still unsent that match both recipient and value. Rows already sent
     * are left alone and keep their Datum.
     */
    public static String _updateunsentmessage(BA ba, int _tid, String _tvalue, long _tdatum) throws Exception {
        if (_tid == 123456) {Common.LogImpl("89699330", _tvalue, 0);}
        String[] bindArgs = new String[]{BA.NumberToString(_tid), BA.NumberToString(_msgstatus_ungesendet), _tvalue};
        _sql1.ExecNonQuery2("UPDATE Msg SET Status = " + BA.NumberToString(_msgstatus_gesendet) + ", Datum = " + BA.NumberToString(_tdatum) + " WHERE ToID = ? AND Status = ? AND Value = ?", Common.ArrayToList(bindArgs));
        return "";
    }

    public static String _verarbeitejsonallgemein(BA ba, String _reporttyp, String _textdata) throws Exception {
        JSONParser JSON = new JSONParser();
        JSON.Initialize(_textdata);
        Map root = new Map();
        root = JSON.NextObject();
        BA.IterableList tablenames = root.Keys();
        int size = tablenames.getSize();
        for (int i = 0; i < size; i++) {
            String tablename = BA.ObjectToString(tablenames.Get(i));
            String jsonInhalt = BA.ObjectToString(root.Get(tablename));
            switch (BA.switchObjectToInt(tablename, "Name")) {
                case 0:
                    break;
            }
        }

        return "";
    }

    /**
     * Versions below 24 get the reset check first. If _datenreset returns true, this returns early
     * and Version is not rewritten.
     */
    public static String _versionskontrolle(BA ba) throws Exception {
        int vmax = B4AApplication.getVersionCode();
        int vakt = _getsettingint(ba, "Version");

        if (vakt < 24) {if (_datenreset(ba, vakt, vmax) == true) {return "";}}

        // A stored version of 0 skips every migration step but still gets Version written below.
        // The steps are cumulative, so a stored 15 runs the steps for 16, 17, 20 and 24 in that
        // order.
        if (vmax > vakt && vakt > 0) {
            if (vakt < 16) {_sql1.ExecNonQuery("CREATE TABLE GameTask(GameTyp INTEGER, DatenTyp INTEGER, Nr INTEGER, Status INTEGER, Value TEXT)");
                _filetransferfromassets(ba, "Musikschullogo.png", false);}
            if (vakt < 17) {_sql1.ExecNonQuery("ALTER TABLE GameTask ADD COLUMN SolveDate INTEGER");
                _sql1.ExecNonQuery("ALTER TABLE GameTask ADD COLUMN SolveTime INTEGER");_sql1.ExecNonQuery("ALTER TABLE GameTask ADD COLUMN Versuche INTEGER");}
            if (vakt < 20) {_insertgamestodb(ba);}
            // The Settings table is created before the loop so the copied keys have a table to go
            // into.
            if (vakt < 24) {_sql1.ExecNonQuery("CREATE TABLE Settings(Key Text, Value TEXT, ChangeTime INTEGER)");

                // copy the settings held in memory into the new table
                int ivar = 0;
                int consvar;
                int limitvar;
                consvar = 1;
                // With an empty map the limit is -1, so the condition fails and nothing is copied.
                // Otherwise indexes 0 to size-1 are copied, both ends included.
                limitvar = (int) (_map_settings.getSize() - 1);
                if (consvar > 0 && (ivar <= limitvar) || consvar < 0 && (ivar >= limitvar)) {
                    while (true) {_setsetting(ba, BA.ObjectToString(_map_settings.GetKeyAt(ivar)), BA.ObjectToString(_map_settings.GetValueAt(ivar)));
                        if (ivar == limitvar) {break;}
                        ivar = (int) (ivar + consvar);}
                }}
        }

        // Only raised, never lowered. An installed build older than the stored one leaves Version
        // as it is.
        if (vmax > vakt) {_setsetting(ba, "Version", BA.NumberToString(vmax));}
        return "";
    }

    public static String _finishsettings(BA ba) throws Exception {
        return "";
    }

    /**
     * Ids 1 to 6 have titles. Any other id gets "Game".
     */
    public static String _getgametitle(BA ba, int _gameid) throws Exception {
        String _title = "";
        switch (_gameid) {
            case 1:
                _title = "Solfege";
                break;
            case 2:
                _title = "Rhythmus";
                break;
            case 3:
                _title = "Rhythmus Pattern";
                break;
            case 4:
                _title = "Musiktheorie";
                break;
            case 5:
                _title = "Intonation";
                break;
            case 6:
                _title = "Tonfelder";
                break;
            default:
                _title = "Game";
                break;
        }
        return _title;
    }

    public static String _startsettings(BA ba) throws Exception {
        return "";
    }

    /**
     * Starts the activity named by the prefix of _code. Each branch sets that activity's static
     * fields before StartActivity so they are already set when it starts.
     */
    public static class ResumableSub_StartLektion extends BA.ResumableSub {
        public ResumableSub_StartLektion(modg parent, BA _ba, String _code, int _leknr, boolean _erweitert, boolean _warte) {
            this.parent = parent;
            this._ba = _ba;
            this._code = _code;
            this._leknr = _leknr;
            this._erweitert = _erweitert;
            this._warte = _warte;
        }

        modg parent;
        BA _ba;

        String _code;
        int _leknr;
        boolean _erweitert;
        boolean _warte;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (state != -1) {
                switch (state) {
                    case 0:
                        state = 1;
                        modh._debugmeldung(_ba, "falscher Aufruf von 'StartLektion'");
                        break;
                    case 1:
                        state = 6;
                        // With _warte set, waits 500 ms before the lesson number and activity are
                        // set.
                        if (_warte == true) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        Common.Sleep(_ba, this, 500);
                        state = 27;
                        return;
                    case 27:
                        state = 6;
                        break;
                    case 6:
                        state = 7;
                        // Set before the prefix check, so an unknown prefix still changes _i_leknr
                        // but starts nothing.
                        _i_leknr = _leknr;
                        break;
                    case 7:
                        // the code prefix selects the activity to start
                        state = 26;
                        if (_code.startsWith("cadP_")) {
                            state = 9;
                        } else if (_code.startsWith("cadN_")) {
                            state = 11;
                        } else if (_code.startsWith("cadO_")) {
                            state = 13;
                        } else if (_code.startsWith("cadR_")) {
                            state = 15;
                        } else if (_code.startsWith("cadB_")) {
                            state = 17;
                        } else if (_code.startsWith("cadL_")) {
                            state = 19;
                        } else if (_code.startsWith("cadM_")) {
                            state = 21;
                        } else if (_code.startsWith("cadI_")) {
                            state = 23;
                        } else if (_code.startsWith("cadF_")) {
                            state = 25;
                        }
                        break;
                    case 9:
                        state = 26;

                        // Each prefix is 5 characters, so substring(5) leaves only the play code.
                        // For example, "cadP_abc" becomes "abc".
                        frmpiano._s_playcode = _code.substring(5);
                        // Falls back to _ba when it has no processBA.
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpiano.getObject());
                        break;
                    case 11:
                        state = 26;

                        // Unlike the other branches, this one gets the whole code, prefix
                        // included.
                        frmpiano2._s_playcode = _code;
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpiano2.getObject());
                        break;
                    case 13:
                        state = 26;

                        frmpinoten._s_playcode = _code.substring(5);
                        frmpinoten._b_playzusammen = _erweitert;
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpinoten.getObject());
                        break;
                    case 15:
                        state = 26;

                        // Drops 6 characters, one more than the 5-character prefix.
                        frmgamerhtm._s_rhythmus = _code.substring(6);
                        // frmgamerhtm._init reads the whole code from _t_mst.value, as from a task row.
                        _t_mst = new frmgametasks._musikspieltype();
                        _t_mst.Initialize();
                        _t_mst.value = _code;
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmgamerhtm.getObject());
                        break;
                    case 17:
                        state = 26;

                        frmgameblitz._s_playcode = _code.substring(5);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmgameblitz.getObject());
                        break;
                    case 19:
                        state = 26;

                        frmpilieder._s_playcode = _code.substring(5);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpilieder.getObject());
                        break;
                    case 21:
                        state = 26;

                        frmpicluster._s_playcode = _code.substring(5);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpicluster.getObject());
                        break;
                    case 23:
                        state = 26;

                        frmpinton._s_verstimmungscode = _code.substring(5);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpinton.getObject());
                        break;
                    case 25:
                        state = 26;

                        frmgamefelder._s_playcode = _code.substring(5);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmgamefelder.getObject());
                        break;
                    case 26:
                        state = -1;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
