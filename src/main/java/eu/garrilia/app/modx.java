/*
 * Static helpers for a music-school app. They build appointment reports as HTML, text or CSV and
 * render message histories as HTML. They also convert _kontakttypeplus item records between the
 * local Items table, form maps, JSON and separator-delimited server records, and they correct item
 * lists around a server sync. Nearly every method reads the current place ID from
 * mostCurrent._main._cg._i_placeid and queries through mostCurrent._modg._sql1, so those objects
 * must exist before any call. The sync path builds a request with _getspeedulerequest2, then
 * _speeduleresponse2 parses the answer, assigns places with _speedulekorrektur and passes the
 * items on for updating. Notes from the corrections collect in the shared logger buffer
 * _cg._sb_datenlogger through _loggeradd, and that buffer is cleared at the start of each parse.
 */
package eu.garrilia.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example.dateutils;

public class modx {
	/**
	 * The single static instance through which every static method reaches the other modules. None
	 * of its fields is assigned in this file, so they must be set elsewhere before any method that
	 * dereferences them runs.
	 */
	private static modx mostCurrent = new modx();
    /**
     * Created in _process_globals. _getzeitcode reads it to detect the B4i platform.
     */
    public static B4XViewWrapper.XUI _xui = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public dateutils _dateutils = null;
    public eu.garrilia.app.main _main = null;
    public modg _modg = null;
    public modh _modh = null;
    public frmmessenger _frmmessenger = null;
    public frmkontakt _frmkontakt = null;
    public frmkalender _frmkalender = null;
    public frmmusikschule _frmmusikschule = null;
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
    public eu.garrilia.app.serverservice _serverservice = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;
/**
 * This module keeps all its state in statics and exposes no instance, so this method only ever
 * throws.
 */
public static Object getObject() {
		throw(new RuntimeException("Code module does not support this method."));}
/**
 * Builds an appointment report for the current place over the day range _idaystart.._idayend. It
 * picks row, cell and header delimiters for the requested format, writes a header row, then one
 * row per appointment with a spacer and a date row at each new day. An unknown format returns a
 * German notice text instead of a report.
 */
public static String  _createreport(anywheresoftware.b4a.BA _ba,String _sformat,String _saddress,int _idaystart,int _idayend,int _ityp,int _itypart,int _itypgrp,boolean _bwithnotes,boolean _btypgrp,boolean _btypart,boolean _btypmin) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _iplaceid = 0;
anywheresoftware.b4a.BA.IterableList _li = null;
int _imaxday = 0;
String _stablestart = "";
String _stableend = "";
String _srowstart = "";
String _srowend = "";
String _scellstart = "";
// These defaults matter where a case leaves them alone. Text keeps ',' as the cell end and CSV
// keeps ';' as the header end, so every cell and header in one format ends with the same
// separator.
String _scellend = ",";
String _sheadstart = "";
String _sheadend = ";";
String _snotiz = "";
frmkalender._termintype _tt = null;
_kontakttypeplus _t2 = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_iplaceid = mostCurrent._main._cg._i_placeid;
// A day header is written only when an appointment's tag exceeds the highest day seen so far. The
// returned list must therefore be ordered by day ascending; otherwise earlier days would get no
// header.
_li = mostCurrent._main._cg._fillterminelist2(_iplaceid,_idaystart,_idayend,_btypgrp);
_imaxday = (int) (0);
// switchObjectToInt returns the index of the matching string (HTML 0, Text 1, CSV 2) or -1 for
// anything else, which falls to default. The match is case-sensitive, so "html" gets the notice
// text.
switch (BA.switchObjectToInt(_sformat,"HTML","Text","CSV")) {
case 0: {
_sb.Append("<html><head>"+Common.CRLF);
// The HTML output declares iso-8859-1, and the inline style gives every cell 15px padding and a
// collapsed black border.
_sb.Append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\" />"+Common.CRLF);
_sb.Append("<meta name='viewport' content='initial-scale=1.0'/> "+Common.CRLF);
_sb.Append(Common.CRLF+"<style>table, th, td {padding: 15px; border: 1px solid black; border-collapse: collapse;}</style></head><body>"+Common.CRLF);
_stablestart = "<table>";
_scellstart = "<td>";
_sheadstart = "<th>";
_srowstart = "<tr>";
_stableend = "</table>";
_sheadend = "</th>";
_srowend = "</tr>";
_scellend = "</td>";
break; }
case 1: {
_sheadend = ",";
_scellstart = " ";
_sheadstart = " ";
// In Text mode each row starts with CRLF and each cell with a space. The header row becomes CRLF +
// " Typ, Zeit, Details," + CRLF.
_srowstart = Common.CRLF;
_stablestart = "";
_stableend = "";
_srowend = "";
break; }
case 2: {
// In CSV mode the header row becomes CRLF + "Typ;Zeit;Details;" + CRLF, with a trailing separator
// after the last column.
_scellend = ";";
_srowstart = Common.CRLF;
_stablestart = "";
_scellstart = "";
_stableend = "";
_srowend = "";
_sheadstart = "";
break; }
default: {
// Returns before anything is appended, so the caller gets only this message and no partial report.
if (true) return "Sorry, im kostenlosen Basic-Account sind nur HTML-, Text- und einfaches CSV-Format möglich. Auch  optionale Parameter wie Nachrichten-Export werden nur im Premium-Account unterstützt. <br><br>Empfohlen ist das HTML-Formnat. Die Tabelle kann an beliebige E-Mail versendet und von da über Copy-Paste z.B. nach Word oder Excel portiert werden.";
break; }
}
;
// The recipient line comes before the table start in every format, so in HTML it sits as plain
// text in the body above the table.
_sb.Append("An: "+_saddress+Common.CRLF+Common.CRLF);
_sb.Append(_stablestart+Common.CRLF);
_sb.Append(_srowstart+_sheadstart+"Typ"+_sheadend+_sheadstart+"Zeit"+_sheadend+_sheadstart+"Details"+_sheadend+_srowend+Common.CRLF);
final int groupLenTermine = _li.getSize();
for (int indexTermine = 0; indexTermine < groupLenTermine; indexTermine++) {
_tt = (frmkalender._termintype)(_li.Get(indexTermine));
// Loads the item the appointment belongs to. Its regular zeit and dauer are compared below to mark
// appointments that were moved.
_t2 = _getkontaktplus(_ba,_tt.userID);
// first appointment of a new day: blank row plus a day header with the day note
if (_tt.tag>_imaxday) { 
// _imaxday starts at 0, so the first appointment with a positive day always opens a day group.
_imaxday = _tt.tag;
// The day note is the Notiz of the Termine row with UserID 0 and PlaceID 0 for that day. A note
// starting with "#" is blanked and not shown.
_snotiz = mostCurrent._modg._getdbstring(_ba,"SELECT Notiz FROM Termine WHERE Tag = "+BA.NumberToString(_tt.tag)+" AND UserID = 0 AND PlaceID = 0");
if (_snotiz.startsWith("#")) { 
_snotiz = "";};
// Spacer row of three empty cells that separates day groups.
_sb.Append(_srowstart+_scellstart+_scellend+_sheadstart+_scellend+_scellstart+_scellend+_srowend+Common.CRLF);
// Day header row: empty type column, the date formatted by _modh._getdatum, then the day note.
_sb.Append(_srowstart+_sheadstart+_sheadend+_sheadstart+mostCurrent._modh._getdatum(_ba,_tt.tag)+_sheadend+_sheadstart+_snotiz+_sheadend+_srowend+Common.CRLF);
 };
// The first column holds only the bracketed tag of the type string, e.g. "[P1]" from "[P1]-OK".
// The second column gets a leading "*" when the appointment's duration or time differs from the
// item's. The third column holds the name plus the note, and notes starting with "-" are dropped
// unless _bwithnotes is set.
_sb.Append(_srowstart+_scellstart+_getterminshorttypstring(_ba,_gettermintypstring(_ba,_tt.typ))+_scellend+_scellstart+_getdauerundzeit(_ba,_tt.zeit,_tt.dauer,_t2.dauer!=_tt.dauer || _t2.zeit!=_tt.zeit)+_scellend+_scellstart+_getterminnamenotizextras(_ba,_tt,_bwithnotes,_t2)+_scellend+_srowend+Common.CRLF);
 }
;
_sb.Append(_stableend+Common.CRLF);
// Only HTML gets the footer and closing tags. Text and CSV end right after the (empty) table-end
// line.
if (_sformat.equals("HTML")) { 
_sb.Append("<br><i>(Kostenlose Basic-Account. Einige Funktionen, wie Format-Wahl, Statistik und Nachrichten-Integration nur im erweiterten Premium-Account)</i>"+Common.CRLF);
_sb.Append("<br><br></body></html>"+Common.CRLF);
 };
if (true) return _sb.ToString();
return "";
}
/**
 * Blanks name and userID in place. _iskorrectitem requires a non-empty name and userID > 0, so an
 * item passed here is rejected by that check from then on.
 */
public static String  _eintragentwerten(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
_t.name = "";
_t.userID = (long) (0);
return "";
}
/**
 * Returns only the FROM/WHERE part of a query for active pupil items at a place, excluding the
 * item itself. A row matches by equal name, ID2, SpeeduleID or ID, or by having the item as
 * parent. The caller prepends its own SELECT list, as _getpubidadvanced does with "SELECT [ID2]".
 */
public static String  _findverknsql(anywheresoftware.b4a.BA _ba,int _iplaceid,int _iuserid,int _igrp,int _ipesr,String _sname,int _iid) throws Exception{
int _ipes = 0;
int _igr2 = 0;
int _iid2 = 0;
String _sn2 = "";
_ipes = _ipesr;
_igr2 = _igrp;
_iid2 = _iid;
// -6789 is a placeholder that never matches
if (_ipes==0) { 
_ipes = (int) (-6789);};
if (_igr2==0) { 
_igr2 = (int) (-6789);};
if (_iid2==0) { 
_iid2 = (int) (-6789);};
if (_sname.equals("")) { 
_sn2 = "-6789";}
else {
_sn2 = _sname;};
// The name is quoted through _todbstring. The numbers are inlined as text, and zero inputs were
// already replaced so they cannot match rows whose column is 0.
if (true) return " FROM Items WHERE [Status] > 0 AND [Typ] = "+BA.NumberToString(mostCurrent._modg._itemype_schueler)+" AND [PlaceID] = "+BA.NumberToString(_iplaceid)+" AND [ID] <> "+BA.NumberToString(_iuserid)+" AND ([Name] = "+_todbstring(_ba,_sn2)+" OR [ID2] = "+BA.NumberToString(_igr2)+" OR [SpeeduleID] = "+BA.NumberToString(_ipes)+" OR [ID] = "+BA.NumberToString(_iid2)+" OR [ParentID] = "+BA.NumberToString(_iuserid)+")";
return "";
}
/**
 * Returns the current time in seconds on the app's own epoch. The same unit is stored in
 * Items.Datum3 by _updateitemparameter and read back by _getdatumstring.
 */
public static long  _getaktdatum(anywheresoftware.b4a.BA _ba) throws Exception{
long _l1 = 0L;
// seconds since 1.1.2000
_l1 = (long) ((Common.DateTime.getNow()/(double)1000-946684800));
// A device clock set before that epoch would give a negative value, so the result is clamped to 0.
if (_l1<0) { 
_l1 = (long) (0);};
if (true) return _l1;
return 0L;
}
public static int  _getanzahlschueler(anywheresoftware.b4a.BA _ba,int _iplaceid) throws Exception{
// Counts items of pupil type with Status >= 1 at the given place.
if (true) return mostCurrent._modg._getdbint(_ba,"SELECT COUNT(*) FROM Items WHERE [Status] >= 1 AND [PlaceID] = "+BA.NumberToString(_iplaceid)+" AND [Typ] = "+BA.NumberToString(mostCurrent._modg._itemype_schueler));
return 0;
}
public static String  _getanzahlschuelertext(anywheresoftware.b4a.BA _ba) throws Exception{
int _i = 0;
// Always counts for the current place. Zero gives the "no pupils" text, any other count gives e.g.
// "12 Schüler".
_i = _getanzahlschueler(_ba,mostCurrent._main._cg._i_placeid);
if (_i==0) { 
if (true) return "Keine Schüler!";}
else if(Common.True) {
if (true) return BA.NumberToString(_i)+" Schüler";}
else {
if (true) return "";};
return "";
}
public static int  _getanzahltermine(anywheresoftware.b4a.BA _ba,int _istichtag) throws Exception{
// Counts Termine rows from the given day onward, with no place or user filter.
if (true) return mostCurrent._modg._getdbint(_ba,"SELECT COUNT(*) FROM Termine WHERE Tag >= "+BA.NumberToString(_istichtag));
return 0;
}
public static String  _getanzahlterminetext(anywheresoftware.b4a.BA _ba) throws Exception{
int _i = 0;
// The reference day is today in days since 1970, so today's appointments are included.
_i = _getanzahltermine(_ba,mostCurrent._modh._getdaysfrom1970(_ba,Common.DateTime.getNow()));
if (_i==0) { 
if (true) return "Keine Termine!";}
else if(Common.True) {
if (true) return BA.NumberToString(_i)+" Termine";}
else {
if (true) return "";};
return "";
}
/**
 * Decides the place an incoming item belongs to. School items always get 0. For any other type, a
 * current place above 9999 is used directly. Otherwise the item's own stored PlaceID is taken, and
 * 0 falls back to placetyp_privat. Example: current place 123456 gives 123456; current place 1500
 * triggers the database lookup.
 */
public static int  _getcorrectplaceid(anywheresoftware.b4a.BA _ba,int _ityp,int _iuserid) throws Exception{
int _i = 0;
int _i2 = 0;
_i2 = mostCurrent._main._cg._i_placeid;
switch (BA.switchObjectToInt(_ityp,mostCurrent._modg._itemype_schule)) {
case 0: {
_i = (int) (0);
break; }
default: {
if (_i2>9999) { 
_i = _i2;}
else {
_i = _getplaceidfromid(_ba,_iuserid);};
if (_i==0) { 
_i = mostCurrent._modg._placetyp_privat;};
break; }
}
;
if (true) return _i;
return 0;
}
public static String  _getdatumstring(anywheresoftware.b4a.BA _ba,long _ldatum) throws Exception{
long _ldatum2 = 0L;
// 0 stands for "no date" and prints as "-".
if (_ldatum==0) { 
if (true) return "-";};
// Converts seconds on the app's epoch back to milliseconds since 1970 for DateTime.
_ldatum2 = (long) ((_ldatum+946684800)*1000);
// These setters change the global DateTime formats, so every later Date/Time call, including those
// in _geteintragmsg, prints dd.MM.yy and HH:mm until something else resets them.
Common.DateTime.setDateFormat("dd.MM.yy");
Common.DateTime.setTimeFormat("HH:mm");
if (true) return Common.DateTime.Date(_ldatum2)+" "+Common.DateTime.Time(_ldatum2);
return "";
}
/**
 * Duration 0 means a course participant and prints "KT". Otherwise zeit 198 with dauer 45 prints
 * "(45) 16:30", or "*(45) 16:30" when the slot was moved.
 */
public static String  _getdauerundzeit(anywheresoftware.b4a.BA _ba,int _izeit,int _idauer,boolean _bverschoben) throws Exception{
if (_idauer==0) { 
if (true) return "KT";};
if (_bverschoben) { 
if (true) return "*("+BA.NumberToString(_idauer)+") "+_gettime(_ba,_izeit);}
else {
if (true) return "("+BA.NumberToString(_idauer)+") "+_gettime(_ba,_izeit);};
return "";
}
/**
 * _smsg must already start with the class attribute and its closing ">", because it is appended
 * straight after "<p ". Only line breaks are converted here; escaping the text is the caller's
 * job, while the label _works is escaped here.
 */
public static String  _geteintragmsg(anywheresoftware.b4a.BA _ba,String _smsg,String _works,long _ldatum) throws Exception{
String _so = "";
String _sl = "";
_so = _smsg.replace(Common.CRLF,"<br>");
_sl = "<p "+_so+"<br/><span>"+_htmlescape(_works)+", "+Common.DateTime.Date(_ldatum)+", "+Common.DateTime.Time(_ldatum)+"</span></p>"+Common.CRLF;
if (true) return _sl;
return "";
}
/**
 * Returns the type strings for _iextratyp plus 0..3, i.e. the four state variants of one extra
 * appointment kind. Example: a base of termin_vorspiel gives "[V?]-Noch ausstehend", "[V1]-OK",
 * "[V2]-Ausfall geregelt", "[V3]-Ausfall ungeregelt".
 */
public static anywheresoftware.b4a.objects.collections.List  _getextratermintyparray(anywheresoftware.b4a.BA _ba,int _iextratyp) throws Exception{
anywheresoftware.b4a.objects.collections.List _li = null;
int _i = 0;
_li = new anywheresoftware.b4a.objects.collections.List();
_li.Initialize();
{
final int step4 = 1;
final int limit4 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_li.Add((Object)(_gettermintypstring(_ba,_iextratyp+_i)));
 }
};
if (true) return _li;
return null;
}
public static String  _gethtmlnachrichtenheader(anywheresoftware.b4a.BA _ba) throws Exception{
// The file is read from the assets on every call. Callers append "<body>" right after it, so it
// has to hold the document head.
if (true) return Common.File.ReadString(Common.File.getDirAssets(),"MessageHeader.txt");
return "";
}
/**
 * A nine-digit ID is split into groups of three, e.g. 123456789 becomes "123.456.789". 0 gives ""
 * and any other length is returned unchanged.
 */
public static String  _getidformated(anywheresoftware.b4a.BA _ba,int _i) throws Exception{
String _id = "";
_id = "";
if (_i==0) { 
_id = "";}
else {
_id = BA.NumberToString(_i);};
if (_id.length()==9) { 
if (true) return _id.substring((int) (0),(int) (3))+"."+_id.substring((int) (3),(int) (6))+"."+_id.substring((int) (6),(int) (9));
 }else {
if (true) return _id;
 };
return "";
}
/**
 * Builds the app's info page from stored settings. The teacher block is added only when the
 * IsLehrer setting is exactly 1.
 */
public static String  _getinfohtml(anywheresoftware.b4a.BA _ba) throws Exception{
boolean _lehrer = false;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String _st = "";
long _ipin = 0L;
String _pin = "";
_lehrer = (mostCurrent._modg._getsettingint(_ba,"IsLehrer")==1);
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("<html><head>");
_sb.Append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\" />");
_sb.Append("<meta name='viewport' content='initial-scale=1.0'/> ");
_sb.Append("<title>Info</title>");
_sb.Append("</head><body>"+Common.CRLF);
_sb.Append(mostCurrent._modg._getversion(_ba)+" <b><a href=\"https://www.musikapp.example/appfaq\">Online-Info</a></b><br><br>"+Common.CRLF);
_sb.Append("<b>App-ID: "+mostCurrent._modg._getmyidformated(_ba)+"</b><br>"+Common.CRLF);
_sb.Append("(Deine Kontakt-ID für Nachrichten)<br><br>"+Common.CRLF);
_sb.Append("<b>Name: </b>"+mostCurrent._modg._getsetting(_ba,"MyName")+"<br>"+Common.CRLF);
_ipin = mostCurrent._modg._getsettingint(_ba,"MyPin");
_pin = BA.NumberToString(_ipin);
// Only the first four digits of the PIN are shown, and only for PINs above 10000; shorter PINs are
// not shown at all.
if (_ipin>10000) { 
_sb.Append("<b>PIN: </b>"+_pin.substring((int) (0),(int) (4))+"...<br>"+Common.CRLF);};
_st = mostCurrent._modg._gettoken(_ba);
// Tokens longer than 40 characters are cut to 30. A token of 31 to 40 characters is shown in full,
// and an empty token omits the line.
if (_st.length()>40) { 
_st = _st.substring((int) (0),(int) (30));};
if ((_st).equals("") == false) { 
_sb.Append("<b>Token: </b>"+_st+" ...<br>"+Common.CRLF);};
_sb.Append("<b>E-Mail: </b>"+mostCurrent._modg._getsetting(_ba,"MyEmail")+"<br>"+Common.CRLF);
_sb.Append("<b>Musikschule: </b>"+mostCurrent._modg._getsetting(_ba,"musikschule")+"<br>"+Common.CRLF);
_sb.Append("<b>Musikschule-ID: </b>"+BA.NumberToString(mostCurrent._main._cg._i_placeid)+"<br>"+Common.CRLF);
_sb.Append("<br>"+Common.CRLF);
if (_lehrer) { 
_sb.Append("Diese App läuft im 'Lehrermodus'<br>"+Common.CRLF);
_sb.Append("<b>Speedule-E-Mail: </b>"+mostCurrent._modg._getsetting(_ba,"spd_email")+"<br>"+Common.CRLF);
_sb.Append("<b>Ferien: </b>"+mostCurrent._modg._getsetting(_ba,"Bundesland")+"<br>"+Common.CRLF);
_sb.Append("<br>"+Common.CRLF);
 };
_sb.Append("<b>Fragen zur App?</b>");
_sb.Append(" Falls die <a href=\"https://www.musikapp.example/appfaq\">online-Info</a> keine Antwort enthält, bitte uns persönlich über den Feedback-Button fragen.<br><br>");
_sb.Append("App-Assionato ist entwickelt von Jan Muster und Lea Beispiel als eine App für Musiker von Musikern zur digitalen Unterrichtsunterstützung.<br><br>Bei Fragen, Tipps, Unklarheiten, Wünschen oder Lob freuen wir uns über Feedback.<br><br>");
_sb.Append(Common.CRLF+"</body></html>");
if (true) return _sb.ToString();
return "";
}
/**
 * Classifies an internal ID by its numeric range; later checks override earlier ones. 1 gives 100.
 * 100000–999999 gives 10. A seven-digit ID gives its leading digit, e.g. 3456789 gives 3.
 * 1000–9999 gives 10 plus its thousands digit, e.g. 2345 gives 12. Anything else gives 0.
 */
public static int  _getinternidtype(anywheresoftware.b4a.BA _ba,int _iid) throws Exception{
int _ityp = 0;
_ityp = (int) (0);
if (_iid==1) { 
_ityp = (int) (100);};
if (_iid>=100000 && _iid<=999999) { 
_ityp = (int) (10);};
if (_iid>=1000000 && _iid<=9999999) { 
_ityp = (int) (Common.Floor(_iid/(double)1000000));};
if (_isprivateplaceid(_ba,_iid)) { 
_ityp = (int) (10+Common.Floor(_iid/(double)1000));};
if (true) return _ityp;
return 0;
}
/**
 * Serialises one item into a server record: typ, lastchange, name, userID and a JSON object of the
 * optional fields, each followed by sep1. Two further empty fields follow, then sep2 ends the
 * record. _getkontaktplus5 reads back exactly this field order.
 */
public static String  _getitemforserverrequest(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
char _sep1 = '\0';
char _sep2 = '\0';
short _ityp = 0;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _js = null;
// A null or invalid item (empty name, userID <= 0 or negative placeID) contributes an empty
// string, so list builders simply skip it.
if (_t== null) { 
if (true) return "";};
if (Common.Not(_iskorrectitem(_ba,_t))) { 
if (true) return "";};
_sep1 = mostCurrent._modg._sep1;
_sep2 = mostCurrent._modg._sep2;
_ityp = _t.typ;
// Inactive items of pupil type or higher are sent with typ 0.
// _itemskorrekturaftersynchbeforeupdate later restores the type from the local row and sets status
// 0.
if (_t.status==0 && _t.typ>=mostCurrent._modg._itemype_schueler) { 
_ityp = (short) (0);};
// The map holds only non-zero fields, and _getkontaktplusfromjson defaults absent keys to 0, so
// the zero values survive the round trip.
_map1 = _getmapfromkontaktplus(_ba,_t);
_js = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_js.Initialize(_map1);
{
final anywheresoftware.b4a.keywords.StringBuilderWrapper _sbwrap = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sbwrap.Initialize();
_sbwrap.Append(BA.NumberToString(_ityp)).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.lastchange)).Append(BA.ObjectToString(_sep1)).Append(_t.name).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.userID)).Append(BA.ObjectToString(_sep1)).Append(_js.ToString()).Append(BA.ObjectToString(_sep1)).Append(BA.ObjectToString(_sep1)).Append(BA.ObjectToString(_sep1)).Append(BA.ObjectToString(_sep2));
return _sbwrap.ToString();}
}
/**
 * Older flat record layout without JSON: typ, name, lastchange, userID, pubID, persID, an empty
 * field, ortID, parentID, dauer, wochentag, zeit. This is the index order _getkontaktplus4 reads.
 * Unlike the JSON variant, it does not check the item for validity.
 */
public static String  _getitemforserverrequestalt(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
char _sep1 = '\0';
char _sep2 = '\0';
short _ityp = 0;
if (_t== null) { 
if (true) return "";};
_sep1 = mostCurrent._modg._sep1;
_sep2 = mostCurrent._modg._sep2;
_ityp = _t.typ;
if (_t.status==0 && _t.typ>=mostCurrent._modg._itemype_schueler) { 
_ityp = (short) (0);};
{
final anywheresoftware.b4a.keywords.StringBuilderWrapper _sbwrap = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sbwrap.Initialize();
_sbwrap.Append(BA.NumberToString(_ityp)).Append(BA.ObjectToString(_sep1)).Append(_t.name).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.lastchange)).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.userID)).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.pubID)).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.persID)).Append(BA.ObjectToString(_sep1)).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.ortID)).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.parentID)).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.dauer)).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.wochentag)).Append(BA.ObjectToString(_sep1)).Append(BA.NumberToString(_t.zeit)).Append(BA.ObjectToString(_sep1)).Append(BA.ObjectToString(_sep1)).Append(BA.ObjectToString(_sep1)).Append(BA.ObjectToString(_sep2));
return _sbwrap.ToString();}
}
/**
 * Builds a plain-text multi-line summary of one item for display. IDs are formatted by
 * _modg._getidformated, and the type label comes from _gettypbezeichnung.
 */
public static String  _getiteminfo(anywheresoftware.b4a.BA _ba,int _iuserid) throws Exception{
modx._kontakttypeplus _t = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String _stypexp = "";
_t = _getkontaktplus(_ba,_iuserid);
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_stypexp = _gettypbezeichnung(_ba,_t);
_sb.Append("Name: ");
_sb.Append(_t.name).Append(Common.CRLF);
_sb.Append("Typ: ");
_sb.Append(_stypexp).Append(Common.CRLF);
_sb.Append("Intern ID: ");
_sb.Append(mostCurrent._modg._getidformated(_ba,(int) (_t.userID))).Append(Common.CRLF);
_sb.Append("App ID: ").Append(mostCurrent._modg._getidformated(_ba,(int) (_t.pubID))).Append(Common.CRLF);
_sb.Append("SchulID: ").Append(mostCurrent._modg._getidformated(_ba,(int) (_t.placeID))).Append(Common.CRLF);
_sb.Append("OrtID: ").Append(mostCurrent._modg._getidformated(_ba,_t.ortID)).Append(Common.CRLF);
_sb.Append("ParID: ").Append(mostCurrent._modg._getidformated(_ba,_t.parentID)).Append(Common.CRLF);
_sb.Append("PersID: ").Append(mostCurrent._modg._getidformated(_ba,(int) (_t.persID))).Append(Common.CRLF);
_sb.Append("Status: ");
_sb.Append(BA.NumberToString(_t.status)).Append(Common.CRLF);
if (true) return _sb.ToString();
return "";
}
public static int  _getitemschulpubid(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
// Looks up the public ID of the school the item is placed in.
if (true) return _getschulepubid(_ba,(int) (_t.placeID));
return 0;
}
/**
 * Concatenates the server records of all items in list order. Invalid items add nothing.
 */
public static String  _getitemsserverrequest(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _li) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_i = 0;
{
final double step3 = 1;
final double limit3 = _li.getSize()-1;
for (_i = (int) (0) ;_i <= limit3 ;_i += step3 ) {
_sb.Append(_getitemforserverrequest(_ba,(_kontakttypeplus)(_li.Get(_i))));
 }
};
if (true) return _sb.ToString();
return "";
}
/**
 * Maps ID2 to Name for active items. _sadd is appended after "Status > 0", so it must start with
 * AND or ORDER BY, or be empty.
 */
public static anywheresoftware.b4a.objects.collections.Map  _getkontaktemap(anywheresoftware.b4a.BA _ba,String _sadd) throws Exception{
anywheresoftware.b4a.objects.collections.Map _k = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
long _l1 = 0L;
String _s1 = "";
_k = new anywheresoftware.b4a.objects.collections.Map();
_k.Initialize();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._modg._sql1.ExecQuery("SELECT [ID2], [Name] FROM Items WHERE Status > 0 "+_sadd)));
while (_rs.NextRow()) {
_l1 = _rs.GetLong2((int) (0));
_s1 = _rs.GetString2((int) (1));
// Rows with ID2 0 are skipped. For a duplicate ID2 the later row overwrites the earlier name.
if (_l1!=0) { 
_k.Put((Object)(_l1),(Object)(_s1));};
 }
;
_rs.Close();
if (true) return _k;
return null;
}
/**
 * Loads one Items row into a new record. Initialize is not called, so when no row matches, only
 * userID is set, the string fields stay null and IsInitialized stays false.
 */
public static modx._kontakttypeplus  _getkontaktplus(anywheresoftware.b4a.BA _ba,int _iuserid) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
modx._kontakttypeplus _t = null;
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Items WHERE ID = "+BA.NumberToString(_iuserid))));
_t = new _kontakttypeplus();
_t.userID = (long) (_iuserid);
if (_rs.NextRow()) { 
_t.pubID = (long) (_rs.GetInt("ID2"));
_t.placeID = (long) (_rs.GetInt("PlaceID"));
_t.name = _rs.GetString("Name");
_t.wochentag = (short) (_rs.GetInt("Wochentag"));
_t.zeit = (short) (_rs.GetInt("Zeit"));
_t.dauer = (short) (_rs.GetInt("Dauer"));
_t.typ = (short) (_rs.GetInt("Typ"));
_t.status = (short) (_rs.GetInt("Status"));
_t.persID = (long) (_rs.GetInt("SpeeduleID"));
// Datum3 holds seconds on the app's epoch, as written by _updateitemparameter.
_t.lastchange = (long) (_rs.GetInt("Datum3"));
_t.ortID = _rs.GetInt("OrtID");
_t.parentID = _rs.GetInt("ParentID");
_t.notiz = _rs.GetString("Notiz");
_t.adr1 = _rs.GetString("Adr1");
_t.adr2 = _rs.GetString("Adr2");
_t.email = _rs.GetString("Email");
_t.tel = _rs.GetString("Tel");
// aktiv is derived from status here and is not stored as its own column.
_t.aktiv = _t.status>0;
 };
_rs.Close();
if (true) return _t;
return null;
}
/**
 * Builds a record from form values where weekday and time arrive as display strings. An unknown
 * weekday name maps to index 0. The place is always the current one, and status becomes 1 only
 * when Aktiv is true, otherwise it keeps the field default 0.
 */
public static modx._kontakttypeplus  _getkontaktplus2(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.Map _map1) throws Exception{
modx._kontakttypeplus _t = null;
_t = new _kontakttypeplus();
_t.userID = BA.ObjectToLongNumber(_map1.GetDefault((Object)("ID"),(Object)(0)));
_t.pubID = BA.ObjectToLongNumber(_map1.GetDefault((Object)("ID2"),(Object)(0)));
_t.placeID = (long) (mostCurrent._main._cg._i_placeid);
_t.name = BA.ObjectToString(_map1.GetDefault((Object)("Name"),(Object)("")));
// Converts the weekday name to its position in the weekday array. When a name is missing or not
// found, the default index 0 is used.
_t.wochentag = (short) (_getselectedindex(_ba,anywheresoftware.b4a.keywords.Common.ArrayToList(_getwochentage(_ba)),BA.ObjectToString(_map1.GetDefault((Object)("Wochentag"),(Object)(""))),(int) (0)));
_t.zeit = (short) (_getzeitcode(_ba,BA.ObjectToString(_map1.GetDefault((Object)("Zeit"),(Object)("")))));
_t.dauer = (short) (BA.ObjectToNumber(_map1.GetDefault((Object)("Dauer"),(Object)(0))));
_t.typ = (short) (BA.ObjectToNumber(_map1.GetDefault((Object)("Typ"),(Object)(0))));
_t.lastchange = BA.ObjectToLongNumber(_map1.GetDefault((Object)("lastchange"),(Object)(0)));
_t.aktiv = BA.ObjectToBoolean(_map1.GetDefault((Object)("Aktiv"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
if (_t.aktiv) { 
_t.status = (short) (1);};
// The location arrives as a name and is resolved to its ID through _cg._getidfromortname.
_t.ortID = mostCurrent._main._cg._getidfromortname(BA.ObjectToString(_map1.GetDefault((Object)("Ort"),(Object)(""))));
_t.notiz = BA.ObjectToString(_map1.GetDefault((Object)("Notiz"),(Object)("")));
_t.adr1 = BA.ObjectToString(_map1.GetDefault((Object)("Adr1"),(Object)("")));
_t.adr2 = BA.ObjectToString(_map1.GetDefault((Object)("Adr2"),(Object)("")));
_t.email = BA.ObjectToString(_map1.GetDefault((Object)("Email"),(Object)("")));
_t.tel = BA.ObjectToString(_map1.GetDefault((Object)("Tel"),(Object)("")));
if (true) return _t;
return null;
}
/**
 * Builds a record directly from field values. A place of 0 means the current place, so callers can
 * pass 0 when they have no place.
 */
public static modx._kontakttypeplus  _getkontaktplus3(anywheresoftware.b4a.BA _ba,long _iuserid,int _ityp,long _ipubid,long _ipersid,String _sname,int _idauer,int _iwochentag,int _izeit,int _iort,int _iparentid,int _status,int _ilastchange,int _iplaceid) throws Exception{
modx._kontakttypeplus _t = null;
if (_iplaceid==0) { 
_iplaceid = mostCurrent._main._cg._i_placeid;};
_t = new _kontakttypeplus();
_t.placeID = (long) (_iplaceid);
_t.userID = _iuserid;
_t.typ = (short) (_ityp);
_t.pubID = _ipubid;
_t.persID = _ipersid;
_t.name = _sname;
_t.dauer = (short) (_idauer);
_t.wochentag = (short) (_iwochentag);
_t.zeit = (short) (_izeit);
_t.ortID = _iort;
_t.parentID = _iparentid;
_t.status = (short) (_status);
_t.lastchange = (long) (_ilastchange);
if (true) return _t;
return null;
}
/**
 * Reads the flat layout written by _getitemforserverrequestalt by fixed indices, so the array
 * needs at least 12 elements or this throws. Status is always set to 2 and the place is the
 * current one.
 */
public static modx._kontakttypeplus  _getkontaktplus4(anywheresoftware.b4a.BA _ba,String[] _arr) throws Exception{
long _iuserid = 0L;
int _ityp = 0;
long _ipubid = 0L;
long _ipersid = 0L;
String _sname = "";
int _idauer = 0;
int _iwochentag = 0;
int _izeit = 0;
int _iort = 0;
int _iparentid = 0;
int _ilastchange = 0;
_iuserid = (long) (BA.ObjectToNumber(_arr[(int) (3)]));
_ityp = (int) (BA.ObjectToNumber(_arr[(int) (0)]));
_ipubid = (long) (BA.ObjectToNumber(_arr[(int) (4)]));
_ipersid = (long) (BA.ObjectToNumber(_arr[(int) (5)]));
_sname = _arr[(int) (1)];
_idauer = (int) (BA.ObjectToNumber(_arr[(int) (9)]));
_iwochentag = (int) (BA.ObjectToNumber(_arr[(int) (10)]));
_izeit = (int) (BA.ObjectToNumber(_arr[(int) (11)]));
_iort = (int) (BA.ObjectToNumber(_arr[(int) (7)]));
_iparentid = (int) (BA.ObjectToNumber(_arr[(int) (8)]));
_ilastchange = (int) (BA.ObjectToNumber(_arr[(int) (2)]));
if (true) return _getkontaktplus3(_ba,_iuserid,_ityp,_ipubid,_ipersid,_sname,_idauer,_iwochentag,_izeit,_iort,_iparentid,(int) (2),_ilastchange,mostCurrent._main._cg._i_placeid);
return null;
}
/**
 * Reads the layout written by _getitemforserverrequest: [0] typ, [1] lastchange, [2] name, [3]
 * userID, [4] JSON of the optional fields.
 */
public static modx._kontakttypeplus  _getkontaktplus5(anywheresoftware.b4a.BA _ba,String[] _arr) throws Exception{
int _ityp = 0;
int _ilastchange = 0;
int _iuserid = 0;
_ityp = (int) (BA.ObjectToNumber(_arr[(int) (0)]));
_ilastchange = (int) (BA.ObjectToNumber(_arr[(int) (1)]));
_iuserid = (int) (BA.ObjectToNumber(_arr[(int) (3)]));
if (true) return _getkontaktplusfromjson(_ba,_ityp,_ilastchange,_arr[(int) (2)],_iuserid,_arr[(int) (4)]);
return null;
}
/**
 * Builds a record from server fields plus the JSON object of optional fields. Status is always 1
 * and the place is chosen by _getcorrectplaceid. Keys absent from the JSON leave 0.
 */
public static modx._kontakttypeplus  _getkontaktplusfromjson(anywheresoftware.b4a.BA _ba,int _ityp,int _ilastchange,String _sname,int _iuserid,String _stext) throws Exception{
modx._kontakttypeplus _t = null;
String _stext2 = "";
anywheresoftware.b4a.objects.collections.JSONParser _js = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
_t = new _kontakttypeplus();
_t.Initialize();
_t.typ = (short) (_ityp);
_t.lastchange = (long) (_ilastchange);
_t.name = _sname;
_t.userID = _iuserid;
_t.status = (short) (1);
_t.placeID = _getcorrectplaceid(_ba,_ityp,_iuserid);
_stext2 = _stext;
_js = new anywheresoftware.b4a.objects.collections.JSONParser();
// Every single quote becomes a double quote before parsing, so an object written as {'dauer':45}
// parses like {"dauer":45}.
_stext2 = _stext2.replace("'",BA.ObjectToString(Common.Chr((int) (34))));
_js.Initialize(_stext2);
_map1 = _js.NextObject();
_t.pubID = BA.ObjectToLongNumber(_map1.GetDefault((Object)("AAID"),(Object)(0)));
_t.persID = BA.ObjectToLongNumber(_map1.GetDefault((Object)("persID"),(Object)(0)));
_t.ortID = (int) (BA.ObjectToNumber(_map1.GetDefault((Object)("ortID"),(Object)(0))));
_t.parentID = (int) (BA.ObjectToNumber(_map1.GetDefault((Object)("parID"),(Object)(0))));
_t.dauer = (short) (BA.ObjectToNumber(_map1.GetDefault((Object)("dauer"),(Object)(0))));
_t.wochentag = (short) (BA.ObjectToNumber(_map1.GetDefault((Object)("tag"),(Object)(0))));
_t.zeit = (short) (BA.ObjectToNumber(_map1.GetDefault((Object)("zeit"),(Object)(0))));
if (true) return _t;
return null;
}
/**
 * Maps each public ID in the input list to its name, preserving order.
 */
public static anywheresoftware.b4a.objects.collections.List  _getlistnamesfrompubid(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _lii) throws Exception{
anywheresoftware.b4a.objects.collections.List _li1 = null;
int _i = 0;
_li1 = new anywheresoftware.b4a.objects.collections.List();
_li1.Initialize();
{
final int step2 = 1;
final int limit2 = (int) (_lii.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_li1.Add((Object)(mostCurrent._modg._getnamefrompubid(_ba,(int) (BA.ObjectToNumber(_lii.Get(_i))))));
 }
};
if (true) return _li1;
return null;
}
/**
 * Fills _li for a school picker. Entry 0 is the "new school" label, entry 1 is the private account
 * and school names follow sorted by name. Returns the index of the current place, defaulting to 1.
 */
public static int  _getlistschulen(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _li) throws Exception{
int _iplaceid = 0;
int _ipos = 0;
int _izeile = 0;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_iplaceid = mostCurrent._main._cg._i_placeid;
// Initialize resets the caller's list, so any earlier contents are lost.
_li.Initialize();
_li.Add((Object)(_gettextneueschule(_ba)));
_li.Add((Object)(_getnameprivataccount(_ba)));
_ipos = (int) (1);
_izeile = (int) (1);
// ID 1 is excluded because the private account already sits at index 1.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Items WHERE [ID] > 1 AND [Typ] = "+BA.NumberToString(mostCurrent._modg._itemype_schule)+" ORDER BY Name")));
while (_rs.NextRow()) {
// _izeile starts at 1 and is incremented before use, so the first school row gets index 2,
// matching its position after the two fixed entries.
_izeile = (int) (_izeile+1);
if (_rs.GetInt("ID")==_iplaceid) { 
_ipos = _izeile;};
_li.Add((Object)(_rs.GetString("Name")));
 }
;
_rs.Close();
if (true) return _ipos;
return 0;
}
public static anywheresoftware.b4a.objects.collections.List  _getlistschulen2(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.List _li = null;
_li = new anywheresoftware.b4a.objects.collections.List();
_getlistschulen(_ba,_li);
if (true) return _li;
return null;
}
/**
 * Returns the non-zero keys of _modg._map_unrecieved, or an empty list when that map was never
 * initialized.
 */
public static anywheresoftware.b4a.objects.collections.List  _getlistunrecived(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.List _li = null;
int _k = 0;
_li = new anywheresoftware.b4a.objects.collections.List();
_li.Initialize();
if (mostCurrent._modg._map_unrecieved.IsInitialized()) { 
final anywheresoftware.b4a.BA.IterableList groupKeys = mostCurrent._modg._map_unrecieved.Keys();
final int groupLenKeys = groupKeys.getSize();
for (int indexKeys = 0; indexKeys < groupLenKeys; indexKeys++) {
_k = (int)(BA.ObjectToNumber(groupKeys.Get(indexKeys)));
if (_k!=0) { 
_li.Add((Object)(_k));};
 }
;
 };
if (true) return _li;
return null;
}
/**
 * Only non-zero fields are written, which keeps the JSON in server records short.
 */
public static anywheresoftware.b4a.objects.collections.Map  _getmapfromkontaktplus(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m1 = null;
_m1 = new anywheresoftware.b4a.objects.collections.Map();
_m1.Initialize();
if (_t.pubID!=0) { 
_m1.Put((Object)("AAID"),(Object)(_t.pubID));};
if (_t.persID!=0) { 
_m1.Put((Object)("persID"),(Object)(_t.persID));};
if (_t.ortID!=0) { 
_m1.Put((Object)("ortID"),(Object)(_t.ortID));};
if (_t.parentID!=0) { 
_m1.Put((Object)("parID"),(Object)(_t.parentID));};
if (_t.dauer!=0) { 
_m1.Put((Object)("dauer"),(Object)(_t.dauer));};
if (_t.wochentag!=0) { 
_m1.Put((Object)("tag"),(Object)(_t.wochentag));};
if (_t.zeit!=0) { 
_m1.Put((Object)("zeit"),(Object)(_t.zeit));};
if (true) return _m1;
return null;
}
/**
 * Returns "noPubID" for ID 0. Lists normal to control messages and private notes with this contact, newest first.
 * Styles: 0 received, 1 sent, 2 received unread, 3 sent but not yet received.
 */
public static String  _getmessageshtml(anywheresoftware.b4a.BA _ba,int _ipubid) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String[] _s7 = null;
String[] _s8 = null;
int _imypubid = 0;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _ipos = 0;
boolean _gelesenok = false;
long _ldatum = 0L;
int _istatus = 0;
int _itfrom = 0;
int _istyp = 0;
if (_ipubid==0) { 
if (true) return "noPubID";};
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_s7 = new String[]{"class = \"an\">","class = \"von\">","class = \"an\">","class = \"von\">"};
_s8 = new String[]{"Empfangen","Gesendet","* Empfangen","* Gesendet"};
_imypubid = mostCurrent._modg._i_mypubid;
// Selects types from msgtype_normal through msgtype_steuerung plus msgtype_private, sent either
// from or to the contact.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Msg WHERE (Typ BETWEEN "+BA.NumberToString(mostCurrent._modg._msgtype_normal)+" AND "+BA.NumberToString(mostCurrent._modg._msgtype_steuerung)+" OR Typ = "+BA.NumberToString(mostCurrent._modg._msgtype_private)+") And (FromID  = "+BA.NumberToString(_ipubid)+" Or ToID = "+BA.NumberToString(_ipubid)+") ORDER BY Datum DESC")));
_sb.Append(_gethtmlnachrichtenheader(_ba)+"<body>"+Common.CRLF);
_ipos = (int) (0);
_gelesenok = Common.False;
while (_rs.NextRow()) {
_ipos = (int) (_ipos+1);
_ldatum = _rs.GetLong("Datum");
_istatus = _rs.GetInt("Status");
_itfrom = _rs.GetInt("FromID");
// separator line before the first message that is no longer unread
if ((_gelesenok==Common.False) && (_istatus!=mostCurrent._modg._msgstatus_ungelesen)) { 
_sb.Append("<hr>"+Common.CRLF);
_gelesenok = Common.True;
 };
// A message from someone else is received: style 2 when still unread, 0 otherwise. A row with
// FromID 0 or the own ID is treated as sent: style 3 while the recipient has not received it yet,
// else 1.
if (_itfrom!=0 && _itfrom!=_imypubid) { 
if (_istatus==mostCurrent._modg._msgstatus_ungelesen) { 
_istyp = (int) (2);}
else {
_istyp = (int) (0);};
 }else {
if (_nachrichtnochungelesen(_ba,_rs.GetInt("ToID"),_ldatum)) { 
_istyp = (int) (3);}
else {
_istyp = (int) (1);};
_gelesenok = Common.True;
 };
// _s7 supplies the class attribute that _geteintragmsg expects at the start of the text, and _s8
// supplies the label shown under the message.
_sb.Append(_geteintragmsg(_ba,_s7[_istyp]+mostCurrent._modg._escapemsg(_ba,_rs.GetString("Value"),_rs.GetInt("Typ")),_s8[_istyp],_ldatum));
 }
;
_rs.Close();
if (_ipos==0) { 
_sb.Append("<i>(keine Nachrichten)</i>");
 };
_sb.Append(Common.CRLF+"</bod></html>");
if (true) return _sb.ToString();
return "";
}
/**
 * Renders all messages matching Typ > 0 plus the extra SQL in _sadd, newest first. Each label
 * names the other party, taken from the ID2-to-name map of all active items.
 */
public static String  _getmessageshtmlall(anywheresoftware.b4a.BA _ba,String _sadd) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m1 = null;
String _so = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String[] _s7 = null;
String[] _s8 = null;
int _imypubid = 0;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
long _ldatum = 0L;
int _istatus = 0;
long _itfrom = 0L;
int _istyp = 0;
String _sa = "";
_m1 = _getkontaktemap(_ba,"");
_so = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_s7 = new String[]{"class = \"an\">","class = \"von\">","class = \"an\">","class = \"von\">"};
_s8 = new String[]{"Von ","An ","* Von ","* An "};
_imypubid = mostCurrent._modg._i_mypubid;
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Msg WHERE Typ > 0 "+_sadd+" ORDER BY Datum DESC")));
_sb.Append(_gethtmlnachrichtenheader(_ba)+"<body>"+Common.CRLF);
while (_rs.NextRow()) {
_ldatum = _rs.GetLong("Datum");
_istatus = _rs.GetInt("Status");
_itfrom = (long) (_rs.GetInt("FromID"));
if ((_itfrom!=0) && (_itfrom!=_imypubid)) { 
if (_istatus==mostCurrent._modg._msgstatus_ungelesen) { 
_istyp = (int) (2);}
else {
_istyp = (int) (0);};
 }else {
// For sent messages the label must name the recipient, so ToID replaces the sender ID. An ID
// missing from the map prints as the number itself.
_itfrom = (long) (_rs.GetInt("ToID"));
if (_nachrichtnochungelesen(_ba,(int) (_itfrom),_ldatum)) { 
_istyp = (int) (3);}
else {
_istyp = (int) (1);};
 };
_sa = _rs.GetString("Value");
// repeated text is shown as ditto marks
if (_sa.equals(_so)) { 
_sa = "'' ''";
 }else {
_so = _sa;
 };
_sb.Append(_geteintragmsg(_ba,_s7[_istyp]+_htmlescape(_sa),_s8[_istyp]+BA.ObjectToString(_m1.GetDefault((Object)(_itfrom),(Object)(_itfrom))),_ldatum));
 }
;
_rs.Close();
_sb.Append(Common.CRLF+"</bod></html>");
if (true) return _sb.ToString();
return "";
}
/**
 * Older message view. _ball selects all types above 0, otherwise only normal messages. An empty
 * result returns "" rather than an empty page.
 */
public static String  _getmessageshtmlalt(anywheresoftware.b4a.BA _ba,int _iuserid,boolean _ball) throws Exception{
String _sql1 = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _ipos = 0;
int _itfrom = 0;
int _ito = 0;
int _ityp = 0;
int _istatus = 0;
long _ldatum = 0L;
String _sl = "";
String _so = "";
if (_iuserid==0) { 
if (true) return "noPubID";};
_sql1 = "";
if (_ball) { 
_sql1 = "SELECT * FROM Msg WHERE Typ > 0 And (FromID  = "+BA.NumberToString(_iuserid)+" Or ToID = "+BA.NumberToString(_iuserid)+") ORDER BY Datum DESC";
 }else {
_sql1 = "SELECT * FROM Msg WHERE Typ = "+BA.NumberToString(mostCurrent._modg._msgtype_normal)+" And (FromID  = "+BA.NumberToString(_iuserid)+" Or ToID = "+BA.NumberToString(_iuserid)+") ORDER BY Datum DESC";
 };
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._modg._sql1.ExecQuery(_sql1)));
_sb.Append(_gethtmlnachrichtenheader(_ba)+"<body>"+Common.CRLF);
_ipos = (int) (0);
while (_rs.NextRow()) {
_ipos = (int) (_ipos+1);
_itfrom = _rs.GetInt("FromID");
_ito = _rs.GetInt("ToID");
_ityp = _rs.GetInt("Typ");
_istatus = _rs.GetInt("Status");
_ldatum = _rs.GetLong("Datum");
_sl = _rs.GetString("Value");
// Puts one divider before the first message older than _cg._i_datummsgeingang, then resets that
// shared value to 0. After one call the divider no longer appears on any later call.
if (_ldatum<mostCurrent._main._cg._i_datummsgeingang) { 
_sb.Append("<hr>"+Common.CRLF);
mostCurrent._main._cg._i_datummsgeingang = (long) (0);
 };
_so = "";
// Messages sent to the given ID get class "von" and label "Gesendet", those from it get "an" and
// "Empfangen". Any other row gets no paragraph tag from this step.
if (_ito==_iuserid) { 
_sb.Append("<p class = \"von\">");
_so = "Gesendet";
 }else if(_itfrom==_iuserid) { 
_sb.Append("<p class = \"an\">");
_so = "Empfangen";
 };
// Type 10 is shown with a blue background and a fixed text in place of its body. Private notes get
// a green background and the label "Notiz".
switch (BA.switchObjectToInt(_ityp,10,mostCurrent._modg._msgtype_private)) {
case 0: {
_sb.Append("<div style=\"background-color:#33ccff\">");
_sl = "Neue Terminmöglichkeiten";
break; }
case 1: {
_sb.Append("<div style=\"background-color:#99ffcc\">");
_so = "Notiz";
break; }
}
;
_sl = _htmlescape(_sl).replace(Common.CRLF,"<br>")+"<br/><span>"+_so+", "+Common.DateTime.Date(_ldatum)+", "+Common.DateTime.Time(_ldatum)+"</span>"+Common.CRLF;
_sb.Append(_sl).Append("</p>"+Common.CRLF);
 }
;
_rs.Close();
if (_ipos==0) { 
if (true) return "";
 };
_sb.Append(Common.CRLF+"</bod></html>");
if (true) return _sb.ToString();
return "";
}
/**
 * Resolves a school name to its ID. An unknown name gives placetyp_privat.
 */
public static int  _getmusikschulid(anywheresoftware.b4a.BA _ba,String _musikschule) throws Exception{
int _i = 0;
_i = mostCurrent._main._cg._getdbint("SELECT [ID] FROM Items WHERE [Typ] = "+BA.NumberToString(mostCurrent._modg._itemype_schule)+" AND [Name] = "+_todbstring(_ba,_musikschule));
if (_i==0) { 
_i = mostCurrent._modg._placetyp_privat;};
if (true) return _i;
return 0;
}
/**
 * _getplaceid may first load the place from the settings. When the place has no name, the fallback
 * text depends on whether the app runs in teacher mode.
 */
public static String  _getmusikschulnameandsetplaceid(anywheresoftware.b4a.BA _ba) throws Exception{
int _iplaceid = 0;
String _ret = "";
_iplaceid = _getplaceid(_ba);
_ret = mostCurrent._modg._getnamefromid(_ba,_iplaceid);
if ((_ret).equals("")) { 
if (mostCurrent._modg._b_islehrer) { 
_ret = "Mein Account";}
else {
_ret = "Meine Musikschule";};
 };
if (true) return _ret;
return "";
}
public static String  _getnameprivataccount(anywheresoftware.b4a.BA _ba) throws Exception{
String _s1 = "";
// Reads the name of the school item with ID 1, the private account. An empty result falls back to
// "Mein Account".
_s1 = mostCurrent._modg._getdbstring(_ba,"SELECT [Name] FROM Items WHERE [Typ] = "+BA.NumberToString(mostCurrent._modg._itemype_schule)+" AND [ID] = 1");
if (_s1.equals("")) { 
if (true) return "Mein Account";};
if (true) return _s1;
return "";
}
/**
 * Schools get an ID from 1000–1999, which _isprivateplaceid counts as private. Other items get an
 * ID from 1000000–1999999, which _getinternidtype classifies as 1.
 */
public static int  _getnewuserid(anywheresoftware.b4a.BA _ba,boolean _bschule) throws Exception{
int _i1 = 0;
int _i2 = 0;
_i1 = 0;
_i2 = 0;
if (_bschule) { 
_i1 = (int) (1000);
_i2 = (int) (1999);}
else {
_i1 = (int) (1000000);
_i2 = (int) (1999999);};
if (true) return mostCurrent._modg._getnewid(_ba,"Items",_i1,_i2);
return 0;
}
public static anywheresoftware.b4a.objects.collections.List  _getortnamen(anywheresoftware.b4a.BA _ba) throws Exception{
if (true) return mostCurrent._main._cg._getortnames();
return null;
}
/**
 * A current place of 0 means it was not loaded yet; _managesettingsaktschule then reads or creates
 * it and stores it.
 */
public static int  _getplaceid(anywheresoftware.b4a.BA _ba) throws Exception{
int _i = 0;
_i = mostCurrent._main._cg._i_placeid;
if (_i==0) { 
_i = _managesettingsaktschule(_ba);};
if (true) return _i;
return 0;
}
public static int  _getplaceidfromid(anywheresoftware.b4a.BA _ba,int _iuserid) throws Exception{
if (true) return mostCurrent._modg._getitemint(_ba,_iuserid,"PlaceID");
return 0;
}
/**
 * Finds a public ID for an item, trying the item's own ID2 first.
 */
public static int  _getpubidadvanced(anywheresoftware.b4a.BA _ba,int _iuserid) throws Exception{
int _i = 0;
modx._kontakttypeplus _t = null;
_i = mostCurrent._modg._getpubid(_ba,_iuserid);
if (_i!=0) { 
if (true) return _i;};
_t = _getkontaktplus(_ba,_iuserid);
// A school with an internal ID type above 10 (private IDs 1000–9999 give 11–19) uses the private
// account's public ID. A pupil takes the ID2 of a linked pupil row found by _findverknsql. Any
// other type returns 0.
switch (BA.switchObjectToInt(_t.typ,(short) (mostCurrent._modg._itemype_schule),(short) (mostCurrent._modg._itemype_schueler))) {
case 0: {
if (_getinternidtype(_ba,_iuserid)>10) { 
_i = mostCurrent._modg._getpubid(_ba,mostCurrent._modg._placetyp_privat);
 };
 break; }
case 1: {
_i = mostCurrent._modg._getdbint(_ba,"SELECT [ID2]"+_findverknsql(_ba,(int) (_t.placeID),_iuserid,(int) (0),(int) (_t.persID),_t.name,_t.parentID));
 break; }
}
;
if (true) return _i;
return 0;
}
/**
 * Returns the public ID of a place. Every private place ID collapses to placetyp_privat first, so
 * all private places share one public ID; 0 stays 0.
 */
public static int  _getschulepubid(anywheresoftware.b4a.BA _ba,int _iplaceid) throws Exception{
if (_iplaceid==0) { 
if (true) return (int) (0);};
if (_isprivateplaceid(_ba,_iplaceid)) { 
_iplaceid = mostCurrent._modg._placetyp_privat;};
if (true) return mostCurrent._modg._getpubid(_ba,_iplaceid);
return 0;
}
public static int  _getschulepubid2(anywheresoftware.b4a.BA _ba) throws Exception{
if (true) return _getschulepubid(_ba,mostCurrent._main._cg._i_placeid);
return 0;
}
/**
 * Returns the index of the last element equal to _name, or _igrundindex when none matches.
 * Elements are compared by equals, so they must be Strings.
 */
public static int  _getselectedindex(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _li,String _name,int _igrundindex) throws Exception{
int _ret = 0;
int _i = 0;
_ret = _igrundindex;
_i = 0;
{
final double step3 = 1;
final double limit3 = _li.getSize()-1;
for (_i = (int) (0) ;_i <= limit3 ;_i += step3 ) {
if ((_li.Get(_i)).equals((Object)(_name))) { 
_ret = _i;};
 }
};
if (true) return _ret;
return 0;
}
/**
 * Builds the sync request. The header record carries "#speedule_synch2", the own public ID, the
 * stored login and 0. Each active school record then follows, directly followed by the records of
 * its non-contact items ordered by OrtID and ParentID.
 */
public static String  _getspeedulerequest2(anywheresoftware.b4a.BA _ba) throws Exception{
long _chaveid = 0L;
String _semail = "";
String _pw = "";
anywheresoftware.b4a.objects.collections.List _liserver = null;
anywheresoftware.b4a.objects.collections.List _li = null;
int _i1 = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
modx._kontakttypeplus _t = null;
_chaveid = mostCurrent._modg._i_mypubid;
_semail = mostCurrent._modg._getsetting(_ba,"spd_email");
_pw = mostCurrent._modg._getsetting(_ba,"spd_pw");
_liserver = new anywheresoftware.b4a.objects.collections.List();
_liserver.Initialize();
mostCurrent._main._cg._additemstolist(_liserver,"SELECT * FROM Items WHERE ([Typ] = "+BA.NumberToString(mostCurrent._modg._itemype_schule)+" AND [Status] >= 1) ORDER BY [ID]");
_li = new anywheresoftware.b4a.objects.collections.List();
_li.Initialize();
_i1 = 0;
{
final double step5 = 1;
final double limit5 = _liserver.getSize()-1;
for (_i1 = (int) (0) ;_i1 <= limit5 ;_i1 += step5 ) {
_t = (_kontakttypeplus)(_liserver.Get(_i1));
_li.Add((Object)(_t));
// The list grows inside this loop. Each school is added before its items, which lets
// _speedulekorrektur derive the place of following items from the preceding school.
mostCurrent._main._cg._additemstolistandcheckinaktiv(_li,"SELECT * FROM Items WHERE ([Typ] BETWEEN "+BA.NumberToString(mostCurrent._modg._itemype_ort)+" AND "+BA.NumberToString(mostCurrent._modg._itemype_kurs)+" AND [Typ] <> "+BA.NumberToString(mostCurrent._modg._itemype_kontakt)+" AND [PlaceID] = "+BA.NumberToString(_t.userID)+" AND [Status] >= 0) ORDER BY [OrtID], [ParentID]");
 }
};
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("#speedule_synch2").Append(BA.ObjectToString(mostCurrent._modg._sep1)).Append(BA.NumberToString(_chaveid)).Append(BA.ObjectToString(mostCurrent._modg._sep1)).Append(_semail).Append(BA.ObjectToString(mostCurrent._modg._sep1)).Append(_pw).Append(BA.ObjectToString(mostCurrent._modg._sep1)).Append(BA.NumberToString(0)).Append(BA.ObjectToString(mostCurrent._modg._sep2));
{
final double step20 = 1;
final double limit20 = _li.getSize()-1;
for (_i = (int) (0) ;_i <= limit20 ;_i += step20 ) {
_sb.Append(_getitemforserverrequest(_ba,(_kontakttypeplus)(_li.Get(_i))));
 }
};
if (true) return _sb.ToString();
return "";
}
public static String  _getterminnamenotizextras(anywheresoftware.b4a.BA _ba,frmkalender._termintype _t,boolean _bfullnotiz,modx._kontakttypeplus _t2) throws Exception{
// A note starting with "-" counts as internal and is cleared on the appointment object itself, not
// just in the output.
if (_t.notiz.startsWith("-") && _bfullnotiz==Common.False) { 
_t.notiz = "";};
// The result always has a space between name and note, so an empty note leaves a trailing space.
if (true) return _t.name+" "+_t.notiz;
return "";
}
public static String  _getterminshorttypstring(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
int _i = 0;
// Returns the prefix up to and including the first "]", e.g. "[P1]-OK" gives "[P1]". No "]" or one
// at position 0 gives "".
_i = _s.indexOf("]");
if (_i>0) { 
if (true) return _s.substring((int) (0),(int) (_i+1));};
if (true) return "";
return "";
}
/**
 * Codes inside _cg._s_unterrichtstypen return that entry. Codes of 100 and above are composed from
 * a kind letter and a state. Any other code gives "".
 */
public static String  _gettermintypstring(anywheresoftware.b4a.BA _ba,int _itermin) throws Exception{
int _i = 0;
String _stp = "";
if (_itermin>=0 && _itermin<mostCurrent._main._cg._s_unterrichtstypen.length) { 
if (true) return mostCurrent._main._cg._s_unterrichtstypen[_itermin];
 };
_stp = "";
// extra appointments: the last digit is the state, the rest the kind
if (_itermin>=100) { 
// State digits 4–9 leave the state text empty, so e.g. termin_vorspiel + 5 gives only "[V".
_i = (int) (_itermin%10);
switch (_i) {
case 0: {
_stp = "?]-Noch ausstehend";
break; }
case 1: {
_stp = "1]-OK";
break; }
case 2: {
_stp = "2]-Ausfall geregelt";
break; }
case 3: {
_stp = "3]-Ausfall ungeregelt";
break; }
}
;
// Removing the last digit leaves the tens base, which must equal one of the four constants; any
// other base gives "[-".
_i = (int) (_itermin-_i);
switch (BA.switchObjectToInt(_i,mostCurrent._modg._termin_extra,mostCurrent._modg._termin_probestunde,mostCurrent._modg._termin_vorspiel,mostCurrent._modg._termin_event)) {
case 0: {
_stp = "[Z"+_stp;
break; }
case 1: {
_stp = "[P"+_stp;
break; }
case 2: {
_stp = "[V"+_stp;
break; }
case 3: {
_stp = "[E"+_stp;
break; }
default: {
_stp = "[-"+_stp;
break; }
}
;
 };
if (true) return _stp;
return "";
}
public static String  _getterminwhere(anywheresoftware.b4a.BA _ba,frmkalender._termintype _t) throws Exception{
// Identifies an appointment row by day and time only, so two appointments in the same slot match
// the same WHERE clause.
if (true) return "Tag = "+BA.NumberToString(_t.tag)+" AND Zeit = "+BA.NumberToString(_t.zeit);
return "";
}
public static String  _gettime(anywheresoftware.b4a.BA _ba,int _zeit) throws Exception{
int _h = 0;
int _min = 0;
_h = 0;
_min = 0;
// time code in 5-minute steps
_h = (int) (Common.Floor(_zeit/(double)12));
// Example: code 102 gives 102/12 = 8 hours and (102 % 12) * 5 = 30 minutes, i.e. "8:30".
_min = (int) ((_zeit%12)*5);
// Codes 0–11 would mean hour 0 and print "?", so 0 also serves as "no time".
if (_h<1) { 
if (true) return "?";};
if (true) return BA.NumberToString(_h)+":"+Common.NumberFormat(_min,(int) (2),(int) (0));
return "";
}
public static String[]  _gettimearray(anywheresoftware.b4a.BA _ba) throws Exception{
// Returns the time strings from _cg._gettimearray. _getzeitcode relies on their order to turn a
// selected string back into a code.
if (true) return mostCurrent._main._cg._gettimearray((int) (96),(int) (264),(int) (1));
return null;
}
public static String  _gettypbezeichnung(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
String _s = "";
_s = "";
// The base label is indexed by typ, so a typ outside 0–7 throws.
_s = new String[]{"-","Schule","Ort","Kontakt","Schüler","Kurs","6?","7?"}[_t.typ];
switch (BA.switchObjectToInt(_t.typ,(short) (mostCurrent._modg._itemype_schueler),(short) (mostCurrent._modg._itemype_schule))) {
case 0: {
// For pupil items, dauer 0 means course participant and dauer 1 means contact person. Any other
// duration keeps the base label.
switch (BA.switchObjectToInt(_t.dauer,(short) (0),(short) (1))) {
case 0: {
_s = "Kursteilnehmer";
break; }
case 1: {
_s = "Kontaktperson";
break; }
}
;
break; }
case 1: {
// School labels follow the ID ranges: 1 is the private account (with or without a public ID),
// 1000–9999 a school and 100000–999999 a school account.
if (_t.userID==1) { 
if (_t.pubID==0) { 
_s = "Privat";}
else {
_s = "Privataccount";};
 }else if(_t.userID>=1000 && _t.userID<=9999) { 
_s = "Schule";
 }else if(_t.userID>=100000 && _t.userID<=999999) { 
_s = "Schulaccount";
 };
break; }
}
;
if (true) return _s;
return "";
}
public static int  _gettypfromid(anywheresoftware.b4a.BA _ba,int _iuserid) throws Exception{
// Reads the stored Typ column of the given item.
if (true) return mostCurrent._modg._getitemint(_ba,_iuserid,"Typ");
return 0;
}
/**
 * Out-of-range codes give "??" instead of throwing.
 */
public static String  _gettypname(anywheresoftware.b4a.BA _ba,int _itym) throws Exception{
String[] _typ = null;
_typ = mostCurrent._main._cg._s_kontakttypen;
if (_itym<0 || _itym>=_typ.length) { 
if (true) return "??";};
if (true) return _typ[_itym];
return "";
}
/**
 * Shows the formatted public ID when there is one, otherwise the type name.
 */
public static String  _gettyporappid(anywheresoftware.b4a.BA _ba,int _ityp,int _ipubid) throws Exception{
if (_ipubid>0) { 
if (true) return _getidformated(_ba,_ipubid);}
else {
if (true) return _gettypname(_ba,_ityp);};
return "";
}
public static String  _gettypstring(anywheresoftware.b4a.BA _ba,int _ityp) throws Exception{
// Index 4 is an empty string; a typ outside 0–6 throws.
if (true) return new String[]{"-","Schule","Ort","Kontakt","","Kurs","Kursteilnehmer"}[_ityp];
return "";
}
public static String  _gettypundnotiz(anywheresoftware.b4a.BA _ba,int _itermin,String _snotiz) throws Exception{
// A non-empty note replaces the type text entirely.
if ((_snotiz).equals("") == false) { 
if (true) return _snotiz;};
if (true) return _gettermintypstring(_ba,_itermin);
return "";
}
public static String  _getwochentag(anywheresoftware.b4a.BA _ba,int _itag) throws Exception{
// The weekday index is used as is, so it must be within the weekday array.
if (true) return _getwochentage(_ba)[_itag];
return "";
}
public static String[]  _getwochentage(anywheresoftware.b4a.BA _ba) throws Exception{
if (true) return mostCurrent._main._cg._s_wochentage;
return null;
}
/**
 * dauer 0 and 1 are the special pupil kinds. Any other value is the lesson length in minutes, and
 * weekday 0 means no slot has been fixed yet.
 */
public static String  _getwochentagshortundzeitvonbis(anywheresoftware.b4a.BA _ba,int _wochentag,int _zeit,int _dauer) throws Exception{
switch (_dauer) {
case 0: {
if (true) return "Kursteilnehmer: "+mostCurrent._modg._s_wochentageshort[_wochentag]+", "+_gettime(_ba,_zeit);
 break;
 }
case 1: {
if (true) return "Kontaktperson";
 break;
 }
default: {
if (_wochentag==0) { 
if (true) return BA.NumberToString(_dauer)+" Min. (Zeit nicht festgelegt)";
 }else {
if (true) return BA.NumberToString(_dauer)+" Min. "+mostCurrent._modg._s_wochentageshort[_wochentag]+", "+_getzeitvonbis(_ba,_zeit,_dauer);
 };
 break;
 }
}
;
return "";
}
/**
 * Turns a displayed time string back into a time code.
 */
public static int  _getzeitcode(anywheresoftware.b4a.BA _ba,String _szeit) throws Exception{
int _ret = 0;
_ret = (int) (_getselectedindex(_ba,anywheresoftware.b4a.keywords.Common.ArrayToList(_gettimearray(_ba)),_szeit,(int) (0)));
// Index 0 maps to 95, and an unknown string also gets index 0, so it maps to 95 too. On B4i the
// code is multiplied by 5.
_ret = (int) (_ret+95);
if (_xui.getIsB4i()) { 
if (true) return (int) (_ret*5);};
if (true) return _ret;
return 0;
}
/**
 * Start 0 means no time. The end code adds dauer/5 steps, so start 198 with 45 minutes gives 207:
 * "16:30 - 17:15". Durations that are not multiples of 5 are truncated, e.g. 47 minutes also gives
 * 207.
 */
public static String  _getzeitvonbis(anywheresoftware.b4a.BA _ba,int _start,int _dauer) throws Exception{
if (_start==0) { 
if (true) return "?";};
if (true) return _gettime(_ba,_start)+" - "+_gettime(_ba,(int) (_start+_dauer/(double)5));
return "";
}
public static boolean  _isitemaktive(anywheresoftware.b4a.BA _ba,int _iuserid) throws Exception{
// True when the stored Status of the item is positive.
if (true) return (mostCurrent._modg._getdbint(_ba,"SELECT [Status] FROM Items WHERE [ID] = "+BA.NumberToString(_iuserid))>0);
return false;
}
public static boolean  _iskontaktdirty(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
// Looks for a stored row equal in all nine listed fields. The item is dirty when none matches,
// i.e. when it changed locally or has no row. Changes to the note, address or contact fields are
// not detected.
if (true) return (mostCurrent._main._cg._getdbint2("SELECT ID FROM Items WHERE ID = ? AND Name = ? AND ID2 = ? AND Dauer = ? AND Wochentag = ? AND Zeit = ? AND PlaceID = ? AND OrtID = ? AND Status = ?",new String[]{BA.NumberToString(_t.userID),_t.name,BA.NumberToString(_t.pubID),BA.NumberToString(_t.dauer),BA.NumberToString(_t.wochentag),BA.NumberToString(_t.zeit),BA.NumberToString(_t.placeID),BA.NumberToString(_t.ortID),BA.NumberToString(_t.status)})==0);
return false;
}
public static boolean  _iskorrectitem(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
// The minimum for an item to be sent or kept: a name, a positive userID and a place that is not
// negative.
if (true) return (_t.name.length()>0 && _t.userID>0 && _t.placeID>=0);
return false;
}
public static boolean  _iskursteilnehmer(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
// A course participant is a pupil item with dauer 0.
if (true) return _t.typ==mostCurrent._modg._itemype_schueler && _t.dauer==0;
return false;
}
public static boolean  _ismyaccountorprivateplaceid(anywheresoftware.b4a.BA _ba,int _iplaceid) throws Exception{
// True for placetyp_privat itself or any place ID in 1000–9999.
if (true) return (_iplaceid==mostCurrent._modg._placetyp_privat || _isprivateplaceid(_ba,_iplaceid));
return false;
}
public static boolean  _isprivatschule(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
// A private school is a school item without a public ID whose own ID lies in 1000–9999.
if (true) return (_t.typ==mostCurrent._modg._itemype_schule && _t.pubID==0 && _isprivateplaceid(_ba,(int) (_t.userID)));
return false;
}
public static boolean  _itemiseinteilbar(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
// Only durations of 5 minutes or more can be scheduled, since time codes step in 5-minute units.
if (true) return (_t.dauer>=5);
return false;
}
public static boolean  _itemexists(anywheresoftware.b4a.BA _ba,int _iuserid) throws Exception{
// ID 0 is rejected without querying.
if (_iuserid==0) { 
if (true) return Common.False;};
if (true) return (mostCurrent._modg._getdbint(_ba,"SELECT [ID] FROM Items WHERE [ID] = "+BA.NumberToString(_iuserid))!=0);
return false;
}
public static boolean  _itemexists2(anywheresoftware.b4a.BA _ba,int _iplaceid,int _ityp,String _sname) throws Exception{
// Matches on place, type and exact name, with the name quoted by _todbstring.
if (true) return (mostCurrent._modg._getdbint(_ba,"SELECT [ID] FROM Items WHERE [PlaceID] = "+BA.NumberToString(_iplaceid)+" AND [Typ] = "+BA.NumberToString(_ityp)+" AND [Name] = "+_todbstring(_ba,_sname))!=0);
return false;
}
public static boolean  _itemisaktiv(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
if (true) return (_t.status>0);
return false;
}
public static boolean  _itemcaninvite(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
// Only pupils without a public ID can be invited, and only when their school already has a public
// ID on the server.
if (true) return (_t.typ==mostCurrent._modg._itemype_schueler && _t.pubID==0 && _itemisonserver(_ba,_t));
return false;
}
public static boolean  _itemcanhaveappid(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
// Locations and courses never get an app ID; every other type can.
if (true) return (_t.typ!=mostCurrent._modg._itemype_ort && _t.typ!=mostCurrent._modg._itemype_kurs);
return false;
}
public static boolean  _itemisonserver(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
// An item counts as on the server when the school it belongs to has a public ID.
if (true) return (_getitemschulpubid(_ba,_t)>0);
return false;
}
/**
 * Corrects each received item in place before it is written. Items that need a change get
 * lastchange set to now, and invalid ones are blanked through _eintragentwerten. Each note goes to
 * the shared logger. Always returns "".
 */
public static String  _itemskorrekturaftersynchbeforeupdate(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _liin) throws Exception{
long _ilastchange = 0L;
int _iplaceidaktschule = 0;
int _i = 0;
modx._kontakttypeplus _t = null;
boolean _b2 = false;
int _i2 = 0;
boolean _bfehler = false;
_ilastchange = _getaktdatum(_ba);
_iplaceidaktschule = mostCurrent._main._cg._i_placeid;
_b2 = false;
_i = (int) (0);
{
final double step5 = 1;
final double limit5 = _liin.getSize()-1;
for (_i = (int) (0) ;_i <= limit5 ;_i += step5 ) {
_t = (_kontakttypeplus)(_liin.Get(_i));
_bfehler = Common.False;
_b2 = Common.False;
if (_iskorrectitem(_ba,_t)==Common.False) { 
_bfehler = Common.True;
_loggeradd(_ba,"ungültiger Eintrag ignoriert: "+_t.name+", ID: "+BA.NumberToString(_t.userID));
 };
// Typ 0 arrives for items sent as inactive. The type is restored from the local row and the item
// stays inactive. An item unknown locally is blanked.
if (_t.typ==0) { 
_t.typ = (short) (_gettypfromid(_ba,(int) (_t.userID)));
_t.status = (short) (0);
if (_t.typ==0) { 
_bfehler = Common.True;};
 };
// A course participant takes over place, weekday and time from its course. Only a real difference
// counts as a change.
if (_iskursteilnehmer(_ba,_t)) { 
if (_kursteilnehmerchangewiekurs(_ba,_t)) { 
_b2 = Common.True;
 };
 };
if (_t.typ!=mostCurrent._modg._itemype_schule) { 
if (_ortnamepunktentfernen(_ba,_t)) { 
_b2 = Common.True;};
// When working in the own account or a private place, the location decides the school. Example: an
// item with place 0 whose location lies in private place 1234 is moved to 1234, and a location
// with no known place sends the item to placetyp_privat.
if (_ismyaccountorprivateplaceid(_ba,_iplaceidaktschule) && _t.ortID!=0) { 
_i2 = _getplaceidfromid(_ba,_t.ortID);
if (_ismyaccountorprivateplaceid(_ba,_i2) && _i2!=_t.placeID) { 
_loggeradd(_ba,"andere Schul-ID "+BA.NumberToString(_t.placeID)+" -> "+BA.NumberToString(_i2)+" für "+_t.name+", ID: "+BA.NumberToString(_t.userID));
_t.placeID = (long) (_i2);
_b2 = Common.True;
 }else if(_i2==0) { 
_loggeradd(_ba,"zu privat, da Ort-ID unbekannt: "+BA.NumberToString(_t.ortID)+" für "+_t.name+", ID: "+BA.NumberToString(_t.userID));
_t.placeID = (long) (mostCurrent._modg._placetyp_privat);
_b2 = Common.True;
 };
 };
// A missing place, or one whose stored status is not positive, also sends the item to the private
// account.
if (_t.placeID==0 || mostCurrent._modg._getitemint(_ba,(int) (_t.placeID),"Status")<=0) { 
_loggeradd(_ba,"zu privat, da Place-ID ( "+BA.NumberToString(_t.placeID)+").Status = 0: "+_t.name+", ID: "+BA.NumberToString(_t.userID));
_t.placeID = (long) (mostCurrent._modg._placetyp_privat);
_b2 = Common.True;
 };
 }else {
// Schools instead get the leading dot of private names, and a school whose name matches another
// active school is blanked.
if (_privatschulennamenskorrektur(_ba,_t)) { 
_b2 = Common.True;};
if (_schulegleichnamigvorhanden(_ba,_t.name,(int) (_t.userID))) { 
_bfehler = Common.True;
_loggeradd(_ba,"Schule gleichnamig entfernt: "+_t.name+", ID: "+BA.NumberToString(_t.userID));
 };
 };
if (_b2) { 
_t.lastchange = _ilastchange;};
if (_bfehler) { 
_eintragentwerten(_ba,_t);};
}
};
if (true) return "";
return "";
}
public static String  _itemskorrekturbeforesynch(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _liin) throws Exception{
int _i = 0;
modx._kontakttypeplus _t = null;
modx._kontakttypeplus _tfehler = null;
boolean _bfehler = false;
_i = (int) (0);
_bfehler = Common.False;
{
final double step3 = 1;
final double limit3 = _liin.getSize()-1;
for (_i = (int) (0) ;_i <= limit3 ;_i += step3 ) {
_t = (_kontakttypeplus)(_liin.Get(_i));
_bfehler = (_iskorrectitem(_ba,_t)==Common.False);
// Inactive items go out with typ 0, the same convention _getitemforserverrequest uses for inactive
// pupils.
if (_t.status==0) { 
_t.typ = (short) (0);};
}
};
if (_bfehler) { 
_tfehler = _t;
_eintragentwerten(_ba,_tfehler);
 };
if (true) return "";
return "";
}
public static String  _kontaktelog(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _li) throws Exception{
int _k = 0;
_k = 0;
{
final double step2 = 1;
final double limit2 = _li.getSize()-1;
for (_k = (int) (0) ;_k <= limit2 ;_k += step2 ) {
// Writes one log line per item through _kontaktlog.
_kontaktlog(_ba,(_kontakttypeplus)(_li.Get(_k)));
 }
};
if (true) return "";
return "";
}
public static String  _kontaktlog(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
// Logs typ, userID, name, dauer, placeID and ortID on one line.
Common.LogImpl("833161217",BA.NumberToString(_t.typ)+", "+BA.NumberToString(_t.userID)+", "+_t.name+", "+BA.NumberToString(_t.dauer)+", "+BA.NumberToString(_t.placeID)+", "+BA.NumberToString(_t.ortID),0);
if (true) return "";
return "";
}
/**
 * Copies location, weekday, time and status from the parent course. Returns true only when
 * location, weekday or time differed; a changed status alone returns false.
 */
public static boolean  _kursteilnehmerchangewiekurs(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
boolean _bnochmalchange = false;
modx._kontakttypeplus _t2 = null;
_bnochmalchange = false;
// course participants take over place, weekday, time and status of their course
_t2 = _getkontaktplus(_ba,_t.parentID);
// A parent with dauer 0, including a parent that does not exist, is not treated as a course, and
// the item stays untouched.
if (_t2.dauer==0) { 
if (true) return Common.False;};
if (_t.ortID!=_t2.ortID || _t.zeit!=_t2.zeit || _t.wochentag!=_t2.wochentag) { 
_bnochmalchange = Common.True;};
_t.ortID = _t2.ortID;
_t.wochentag = _t2.wochentag;
_t.zeit = _t2.zeit;
_t.status = _t2.status;
if (true) return _bnochmalchange;
return false;
}
public static String  _listitemsdebug(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("Typ, Name, ID, persID, LastChange"+Common.CRLF+Common.CRLF);
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._modg._sql1.ExecQuery("SELECT * FROM Items ORDER BY Name")));
while (_rs.NextRow()) {
// One line per item with its Datum3 shown through _getdatumstring, so 0 prints "-".
_sb.Append(BA.NumberToString(_rs.GetInt("Typ"))+", "+_rs.GetString("Name")+", "+BA.NumberToString(_rs.GetInt("ID"))+", "+BA.NumberToString(_rs.GetInt("SpeeduleID"))+", "+_getdatumstring(_ba,_rs.GetInt("Datum3"))+Common.CRLF+Common.CRLF);
 }
;
_rs.Close();
if (true) return _sb.ToString();
return "";
}
/**
 * Appends "[text]" plus CRLF to the shared logger buffer, creating the buffer on first use, and
 * also writes it to the device log.
 */
public static String  _loggeradd(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = mostCurrent._main._cg._sb_datenlogger;
if (_sb.IsInitialized()==Common.False) { 
_sb.Initialize();};
_sb.Append("["+_s+"]"+Common.CRLF);
Common.LogImpl("837879812","Logger: "+_s,0);
if (true) return "";
return "";
}
public static String  _loggerclear(anywheresoftware.b4a.BA _ba) throws Exception{
// Initialize empties the shared buffer; _verarbeiteitemsynchresponse calls this so each sync shows
// only its own notes.
mostCurrent._main._cg._sb_datenlogger.Initialize();
if (true) return "";
return "";
}
public static String  _loggershow(anywheresoftware.b4a.BA _ba) throws Exception{
// Returns "" when nothing has been logged since start.
if (Common.Not(mostCurrent._main._cg._sb_datenlogger.IsInitialized())) { 
if (true) return "";};
if (true) return mostCurrent._main._cg._sb_datenlogger.ToString();
return "";
}
/**
 * Loads the current place from the placeID setting into _cg._i_placeid. When the setting is 0, it
 * stores placetyp_privat and, if that place has a name, also stores the name as the school
 * setting.
 */
public static int  _managesettingsaktschule(anywheresoftware.b4a.BA _ba) throws Exception{
String _smusikschule = "";
String _s1 = "";
int _iplaceid = 0;
_smusikschule = mostCurrent._modg._getsetting(_ba,"musikschule");
_s1 = "";
_iplaceid = (int) ((mostCurrent._modg._getsettingint(_ba,"placeID")));
if (_iplaceid==0) { 
_iplaceid = mostCurrent._modg._placetyp_privat;
_s1 = mostCurrent._modg._getnamefromid(_ba,_iplaceid);
if ((_s1).equals("") == false) { 
mostCurrent._modg._setsetting(_ba,"musikschule",_s1);};
mostCurrent._modg._setsetting(_ba,"placeID",BA.NumberToString(_iplaceid));
 };
mostCurrent._main._cg._i_placeid = _iplaceid;
if (true) return _iplaceid;
return 0;
}
public static boolean  _nachrichtnochungelesen(anywheresoftware.b4a.BA _ba,int _ipubid,long _ldatum) throws Exception{
long _i1 = 0L;
// _map_unrecieved holds, per public ID, the time from which that contact has not received messages
// yet. Example: a stored 5000 marks a message dated 6000 as not yet received, while 4000 or a
// missing entry does not.
_i1 = BA.ObjectToLongNumber(mostCurrent._modg._map_unrecieved.GetDefault((Object)(_ipubid),(Object)(0)));
if (true) return (_i1>0 && _ldatum>=_i1);
return false;
}
public static boolean  _ortnamepunktentfernen(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
boolean _ok = false;
_ok = false;
// Only location names longer than two characters lose a leading dot, e.g. ".Ab" becomes "Ab" while
// ".A" stays.
if (_t.typ==mostCurrent._modg._itemype_ort && _t.name.length()>2 && _t.name.startsWith(".")) { 
_ok = Common.True;};
if (_ok) { 
_t.name = _t.name.substring((int) (1));};
if (true) return _ok;
return false;
}
/**
 * Prefixes private school names with a dot and returns true when the name was changed, e.g.
 * "Musik" becomes ".Musik". An empty name stays empty.
 */
public static boolean  _privatschulennamenskorrektur(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t) throws Exception{
boolean _bfehler = false;
_bfehler = Common.False;
// names of private schools start with a dot
if (_isprivatschule(_ba,_t)) { 
if (!_t.name.equals("") && !_t.name.startsWith(".")) { 
_bfehler = Common.True;};
if (_bfehler) { 
_t.name = "."+_t.name;};
 };
if (true) return _bfehler;
return false;
}
public static String  _process_globals() throws Exception{
// Runs before any method that reads _xui.
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
/**
 * Returns an open cursor over active pupils of type 4 at a place that either belong to the given
 * course or share its weekday and time. The caller must close it.
 */
public static anywheresoftware.b4a.sql.SQL.ResultSetWrapper  _querysqlkursteilnehmer(anywheresoftware.b4a.BA _ba,int _iplaceid,int _iuserid,int _iwochentag,int _izeit) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
// With weekday 0 and time 0 the time becomes 1. A course without a slot then no longer matches
// every pupil without a slot, only its own children.
if (_iwochentag==0 && _izeit==0) { 
_izeit = (int) (1);};
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._modg._sql1.ExecQuery2("SELECT * FROM Items WHERE [Typ]=4 AND [Status]=1  AND [PlaceID] = ? AND ([ParentID] = ? OR ([Wochentag] = ? AND [Zeit] = ?)) ORDER BY [Name]",new String[]{BA.NumberToString(_iplaceid),BA.NumberToString(_iuserid),BA.NumberToString(_iwochentag),BA.NumberToString(_izeit)})));
if (true) return _rs;
return null;
}
/**
 * Checks whether another school with a positive status already uses the name, both with and
 * without a leading dot. Example: ".Abc" checks "Abc" and ".Abc". A name of two characters or
 * fewer is not stripped, so ".A" checks ".A" and "..A".
 */
public static boolean  _schulegleichnamigvorhanden(anywheresoftware.b4a.BA _ba,String _schulenameornull,int _suserid) throws Exception{
int _i = 0;
String _sname = "";
boolean _b2 = false;
_sname = _schulenameornull;
if (_sname.startsWith(".") && _sname.length()>2) { 
_sname = _sname.substring((int) (1));};
_i = mostCurrent._main._cg._getdbint2("SELECT Status FROM Items WHERE Typ = ? AND Name = ? AND ID <> ?",new String[]{BA.NumberToString(mostCurrent._modg._itemype_schule),_sname,BA.NumberToString(_suserid)});
if (_i<=0) { 
_i = mostCurrent._main._cg._getdbint2("SELECT Status FROM Items WHERE Typ = ? AND Name = ? AND ID <> ?",new String[]{BA.NumberToString(mostCurrent._modg._itemype_schule),"."+_sname,BA.NumberToString(_suserid)});
 };
_b2 = (_i>0);
if (_b2) { 
Common.LogImpl("833751045","SchuleGleichnamigVorhanden: "+_sname,0);};
if (true) return _b2;
return false;
}
/**
 * Sets the current place (0 becomes placetyp_privat) and persists both the place's public ID and
 * the place ID.
 */
public static String  _setaktmusikschuleids(anywheresoftware.b4a.BA _ba,int _iplaceid) throws Exception{
int _i = 0;
if (_iplaceid==0) { 
_iplaceid = mostCurrent._modg._placetyp_privat;};
mostCurrent._main._cg._i_placeid = _iplaceid;
_i = mostCurrent._modg._getpubid(_ba,_iplaceid);
mostCurrent._modg._setsetting(_ba,"schulid",BA.NumberToString(_i));
mostCurrent._modg._setsetting(_ba,"placeID",BA.NumberToString(_iplaceid));
return "";
}
/**
 * Fills the combo box with the school list and selects the current place. With no current place
 * among the schools, the private account at index 1 is selected.
 */
public static String  _setschule(anywheresoftware.b4a.BA _ba,b4xcombobox _timetable1) throws Exception{
anywheresoftware.b4a.objects.collections.List _li = null;
int _i = 0;
_li = new anywheresoftware.b4a.objects.collections.List();
_i = _getlistschulen(_ba,_li);
_timetable1._setitems(_li);
_timetable1._setselectedindex(_i);
return "";
}
/**
 * The name is stored first and the IDs are then derived from it, so an unknown name sets the
 * private place.
 */
public static String  _setsettingsaktmusikschule(anywheresoftware.b4a.BA _ba,String _musikschule) throws Exception{
mostCurrent._modg._setsetting(_ba,"musikschule",_musikschule);
_setaktmusikschuleids(_ba,_getmusikschulid(_ba,_musikschule));
return "";
}
/**
 * Assigns places while walking the response in order. A school returns its own ID, which the
 * caller keeps as the place for the items that follow it. Other items receive that running place,
 * with 0 meaning placetyp_privat. An item without an ID gets a new one from the range for its
 * kind.
 */
public static int  _speedulekorrektur(anywheresoftware.b4a.BA _ba,modx._kontakttypeplus _t,int _iplaceid) throws Exception{
if (_iplaceid==0) { 
_iplaceid = mostCurrent._modg._placetyp_privat;};
if (_t.typ==mostCurrent._modg._itemype_schule) { 
_iplaceid = (int) (_t.userID);
if (_t.userID==0) { 
// A school without an ID returns -1 before any new ID is assigned.
if (true) return (int) (-1);};
 }else {
_t.placeID = _iplaceid;
 };
if (_t.userID==0) { 
_t.userID = _getnewuserid(_ba,(_t.typ==mostCurrent._modg._itemype_schule));
 };
if (true) return _iplaceid;
return 0;
}
/**
 * Starts the sync-response handler and returns its wrapper. No step waits, so it runs to
 * completion within this call.
 */
public static Common.ResumableSubWrapper  _speeduleresponse2(anywheresoftware.b4a.BA _ba,String _response) throws Exception{
ResumableSub_SpeeduleResponse2 rsub = new ResumableSub_SpeeduleResponse2(null,_ba,_response);
rsub.resume((_ba.processBA == null ? _ba : _ba.processBA), null);
return (Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for the sync answer. Errors are passed back unchanged. Otherwise the items are
 * parsed, their places assigned, the changed items applied, and the result is the names of the
 * changed items plus the logger text.
 */
public static class ResumableSub_SpeeduleResponse2 extends BA.ResumableSub {
public ResumableSub_SpeeduleResponse2(eu.garrilia.app.modx parent,anywheresoftware.b4a.BA _ba,String _response) {
this.parent = parent;
this._ba = _ba;
this._response = _response;
}
eu.garrilia.app.modx parent;
anywheresoftware.b4a.BA _ba;
String _response;
String _sout = "";
int _iplaceid = 0;
anywheresoftware.b4a.objects.collections.List _liin = null;
modx._kontakttypeplus _t = null;
anywheresoftware.b4a.objects.collections.List _lichange = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.BA.IterableList groupIn;
int indexIn;
int groupLenIn;
anywheresoftware.b4a.BA.IterableList groupChange;
int indexChange;
int groupLenChange;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_sout = "";
continue;
case 1:
this.state = 4;
// A response starting with "Err:" or containing "#error" is returned as the result unchanged.
if (_response.startsWith("Err:") || _response.contains("#error")) { 
this.state = 3;
}
continue;
case 3:
this.state = 4;
Common.ReturnFromResumableSub(this,_response);
return;
case 4:
this.state = 5;
_iplaceid = (int) (0);
// Parsing also clears the logger, so the text appended at the end holds only notes from this
// answer.
_liin = _verarbeiteitemsynchresponse(_ba,_response);
continue;
case 5:
this.state = 8;
groupIn = _liin;
indexIn = 0;
groupLenIn = groupIn.getSize();
this.state = 19;
continue;
case 7:
this.state = 20;
// _iplaceid carries across iterations, so each item gets the place of the last school before it.
_iplaceid = _speedulekorrektur(_ba,_t,_iplaceid);
continue;
case 8:
this.state = 9;
// _cg._updateitemsfromserver returns the items it changed, which are logged and then listed by
// name.
_lichange = mostCurrent._main._cg._updateitemsfromserver(_liin,Common.False);
_kontaktelog(_ba,_lichange);
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
continue;
case 9:
this.state = 12;
groupChange = _lichange;
indexChange = 0;
groupLenChange = groupChange.getSize();
this.state = 21;
continue;
case 11:
this.state = 22;
// Each changed item is listed as "Name (ID)" on its own line.
_sb.Append(_t.name+" ("+BA.NumberToString(_t.userID)+")"+Common.CRLF);
continue;
case 12:
this.state = 13;
_sout = _sb.ToString();
continue;
case 13:
this.state = 18;
// An empty response replaces the name list with "Keine Daten empfangen".
if (_response.equals("")) { 
this.state = 15;
}
continue;
case 15:
this.state = 18;
_sout = "Keine Daten empfangen";
continue;
case 18:
this.state = -1;
Common.ReturnFromResumableSub(this,_sout+_loggershow(_ba));
return;
case 19:
this.state = 8;
if (indexIn < groupLenIn) {
this.state = 7;
_t = (modx._kontakttypeplus)(groupIn.Get(indexIn));
}
continue;
case 20:
this.state = 19;
indexIn++;
continue;
case 21:
this.state = 12;
if (indexChange < groupLenChange) {
this.state = 11;
_t = (modx._kontakttypeplus)(groupChange.Get(indexChange));
}
continue;
case 22:
this.state = 21;
indexChange++;
continue;
default:
continue;
}
}
}
}
public static boolean  _terminisextern(anywheresoftware.b4a.BA _ba,frmkalender._termintype _t) throws Exception{
// User IDs 1–999 mark external appointments.
if (true) return (_t.userID>0 && _t.userID<1000);
return false;
}
public static boolean  _terminisort(anywheresoftware.b4a.BA _ba,frmkalender._termintype _t) throws Exception{
// An appointment with place 0 counts as a location appointment.
if (true) return _t.placeID==0;
return false;
}
public static String  _todbstring(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
// Doubling single quotes keeps the value inside one SQL literal, e.g. O'Neil becomes 'O''Neil'.
if (true) return "'"+_s.replace("'","''")+"'";
return "";
}
public static String  _updateitemparameter(anywheresoftware.b4a.BA _ba,int _iuserid,String _sparam,int _iwert) throws Exception{
// Stamps Datum3 with the current time and sets one column. _sparam is inserted as written, so it
// must be a column name.
mostCurrent._modg._sql1.ExecNonQuery("UPDATE Items SET [Datum3] = "+BA.NumberToString(_getaktdatum(_ba))+", "+_sparam+" = "+BA.NumberToString(_iwert)+" WHERE [ID] = "+BA.NumberToString(_iuserid));
return "";
}
/**
 * Splits the response into records by sep2 and each record into fields by sep1. Header records
 * start with "#", and "#syncItems-OK" passes its count and date to _itemsynchheader. Records after
 * that header are parsed into items in order.
 */
public static anywheresoftware.b4a.objects.collections.List  _verarbeiteitemsynchresponse(anywheresoftware.b4a.BA _ba,String _response) throws Exception{
anywheresoftware.b4a.objects.collections.List _li = null;
String[] _arr = null;
String _htyp = "";
String[] _arritem = null;
_li = new anywheresoftware.b4a.objects.collections.List();
_li.Initialize();
_arr = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(mostCurrent._modg._sep2),_response);
_htyp = "";
_loggerclear(_ba);
for (String _s : _arr) {
// Regex.Split drops trailing empty fields. A record written by _getitemforserverrequest (five
// values, then empty fields) therefore arrives as exactly five fields.
_arritem = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(mostCurrent._modg._sep1),_s);
if (_arritem[(int) (0)].startsWith("#")) { 
_htyp = _arritem[(int) (0)];
switch (BA.switchObjectToInt(_htyp,"#syncItems-OK")) {
case 0: {
_itemsynchheader(_ba,(int) (Double.parseDouble(_arritem[(int) (1)])),_arritem[(int) (2)]);
 break; }
}
;
 }else {
// lines without a known header are treated as item lines
if (_htyp.equals("") && _arritem.length==5) { 
_htyp = "#syncItems-OK";
 };
if (_htyp.equals("\uFEFF#synch_OK") && _arritem.length==5) { 
_htyp = "#syncItems-OK";
 };
switch (BA.switchObjectToInt(_htyp,"#syncItems-OK")) {
case 0: {
_li.Add((Object)(_getkontaktplus5(_ba,_arritem)));
 break; }
}
;
 };
 }
;
if (true) return _li;
return null;
}
private static String _htmlescape(String _s) {
// A null input is returned as null.
if (_s == null) return _s;
// "&" is replaced first so the entities produced by the later replacements are not escaped again.
return _s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
}
public static String  _gettextneueschule(anywheresoftware.b4a.BA _ba) throws Exception{
if (true) return "(+ neue Schule)";
return "";
}
public static boolean  _isprivateplaceid(anywheresoftware.b4a.BA _ba,int _iplaceid) throws Exception{
// IDs 1000–9999 are private places, the range _getnewuserid gives to new schools.
if (_iplaceid>=1000 && _iplaceid<=9999) { 
if (true) return Common.True;};
return false;
}
public static String  _itemsynchheader(anywheresoftware.b4a.BA _ba,int _icount,String _sdate) throws Exception{
return "";
}

/**
 * One Items row. pubID is the ID2 column, persID the SpeeduleID column and lastchange the Datum3
 * column in seconds on the app's epoch. Status above 0 means active. For pupils, dauer 0 and 1
 * mark course participants and contact persons.
 */
public static class _kontakttypeplus{
public boolean IsInitialized;
public long userID;
public long pubID;
public long placeID;
public short typ;
public String name;
public short wochentag;
public short zeit;
public short dauer;
public short gruppe;
public short status;
public int ortID;
public long persID;
public int parentID;
public String notiz;
public String email;
public String adr1;
public String adr2;
public String tel;
public boolean aktiv;
public long lastchange;
/**
 * Sets every field to 0 or "". Records built with new alone, as in _getkontaktplus, keep null
 * strings and IsInitialized false.
 */
public void Initialize() {
IsInitialized = true;
userID = 0L;
pubID = 0L;
placeID = 0L;
typ = 0;
name = "";
wochentag = 0;
zeit = 0;
dauer = 0;
gruppe = 0;
status = 0;
ortID = 0;
persID = 0L;
parentID = 0;
notiz = "";
email = "";
adr1 = "";
adr2 = "";
tel = "";
aktiv = false;
lastchange = 0L;
}
@Override
 public String toString() {
  // Formats the fields through BA.TypeToString for logging.
  return BA.TypeToString(this, false);
}}
}
