package eu.garrilia.app;

import anywheresoftware.b4a.BA;

import b4a.example.dateutils;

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
if (_deletemsg(_ba,_userid)==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;};
if (_typ==_itemype_schule) { 
_anzahl = _getdbint(_ba,"SELECT COUNT(*) FROM Items WHERE [PlaceID] = "+BA.NumberToString(_userid));
if (_anzahl>0) { 
// move the entries of this school to place 1
_sql1.ExecNonQuery("UPDATE Items SET [PlaceID]=1 WHERE [PlaceID]="+BA.NumberToString(_userid));
 };
if (modh._getsimplejaneindialog2(_ba,"Schule löschen","Soll diese Schule mit allen verknüpften Daten unwiderruflich gelöscht werden?")==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;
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
}
